/*
 * Carries the text of one announcement, and is the result item of both Notice and NoticeList.
 */
package interest.fanli.model;

import java.io.Serializable;

/**
 * One announcement.
 */
public class NoticeInfo implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
