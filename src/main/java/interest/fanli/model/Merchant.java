/*
 * Wraps a response whose result holds one url string, returned as stored with no validation.
 */
package interest.fanli.model;

/**
 * Merchant login response (login_shop): result.url opens the shop web page.
 */
public class Merchant {

    private String err_code;
    private String err_msg;
    /**
     * Null until set, so reading getResult().getUrl() needs a null check on result first.
     */
    private MerchantResult result;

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

    public MerchantResult getResult() {
        return result;
    }

    public void setResult(MerchantResult result) {
        this.result = result;
    }

    public static class MerchantResult {

        /**
         * Not checked for scheme or format here, and an empty value is kept as given.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
