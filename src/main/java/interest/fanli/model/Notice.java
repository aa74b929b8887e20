/*
 * Holds one announcement response: an error code and a message as strings, plus a single
 * NoticeInfo result. Both this class and NoticeInfo implement Serializable, so a whole Notice can
 * pass through Java serialization.
 */
package interest.fanli.model;

import java.io.Serializable;

/**
 * Announcement response (getAnnounce).
 */
public class Notice implements Serializable {

    private String err_code;
    private String err_msg;
    private NoticeInfo result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public NoticeInfo getResult() {
        return result;
    }

    public void setResult(NoticeInfo result) {
        this.result = result;
    }
}
