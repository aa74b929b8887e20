/*
 * Holds a feedback-list response made of a status code, a message and a list of FeedBack entries,
 * each with a date string and a message string.
 */
package interest.fanli.model;

import java.util.List;

/**
 * The member's own feedback (getFeedbackList), newest first.
 */
public class FeedBackDetail {

    private String err_code;
    private String err_msg;
    /**
     * Entries stay in the order the setter receives them; this class does no sorting.
     */
    private List<FeedBack> result;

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

    public List<FeedBack> getResult() {
        return result;
    }

    public void setResult(List<FeedBack> result) {
        this.result = result;
    }

    public static class FeedBack {

        private String date;
        /**
         * The field, getter and setter all use the spelling feeback as it stands, so all three
         * belong together.
         */
        private String feeback_msg;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFeeback_msg() {
            return feeback_msg;
        }

        public void setFeeback_msg(String feeback_msg) {
            this.feeback_msg = feeback_msg;
        }
    }
}
