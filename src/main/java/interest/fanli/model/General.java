/*
 * Holds a generic response: a status code, a message, a string result and an extra mid string, all
 * plain fields with accessors.
 */
package interest.fanli.model;

/**
 * Generic response with a string result; mid is set by register (memberRegister).
 */
public class General {

    private String err_code;
    private String err_msg;
    private String result;
    /**
     * Sits at the top level beside result rather than inside it, and stays null when not set.
     */
    private String mid;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
