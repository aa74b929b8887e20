/*
 * Wraps a version response made of a status code, a message and a result holding one version
 * string.
 */
package interest.fanli.model;

/**
 * App version response (appVersion).
 */
public class AppVersionInfo {

    private String err_code;
    private String err_msg;
    /**
     * Null until set, so getVersion can only be reached after a null check.
     */
    private VersionResult result;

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

    public VersionResult getResult() {
        return result;
    }

    public void setResult(VersionResult result) {
        this.result = result;
    }

    public static class VersionResult {

        /**
         * Stored as text, so comparing it with another version needs parsing outside this class;
         * no format is checked here.
         */
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
