/*
 * Holds an error code, a message and a list of NoticeInfo items. Unlike Notice, this wrapper is
 * not Serializable, although its items are.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Announcement list (getAnnounceY).
 */
public class NoticeList {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; the setter keeps the given list reference, so later changes to that list
     * show through getResult.
     */
    private List<NoticeInfo> result;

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

    public List<NoticeInfo> getResult() {
        return result;
    }

    public void setResult(List<NoticeInfo> result) {
        this.result = result;
    }
}
