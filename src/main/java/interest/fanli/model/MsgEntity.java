/*
 * Holds a message-list response with a status code, a message and a list of MsgInfo entries, each
 * with a title, a push time and content as strings. Getters and setters only, so no sorting is
 * done and no read state is kept.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Push message list (getPushList).
 */
public class MsgEntity {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; the list keeps exactly the order the setter receives.
     */
    private List<MsgInfo> result;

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

    public List<MsgInfo> getResult() {
        return result;
    }

    public void setResult(List<MsgInfo> result) {
        this.result = result;
    }

    public static class MsgInfo {

        private String title;
        /**
         * Stored as text, so it must be parsed before dates can be compared or formatted.
         */
        private String push_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPush_time() {
            return push_time;
        }

        public void setPush_time(String push_time) {
            this.push_time = push_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
