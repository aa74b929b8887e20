/*
 * Wraps a payment response whose result holds a single string, pay_data, which the getter returns
 * without parsing or checks.
 */
package interest.fanli.model;

/**
 * Alipay pay response (payMemberOrder and MemberRecharge, pay_type 1): result.pay_data is the
 * signed order string.
 */
public class Alipay {

    private String err_code;
    private String err_msg;
    /**
     * Null until set, so reading getResult().getPay_data() needs a null check on result first.
     */
    private AlipayResult result;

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

    public AlipayResult getResult() {
        return result;
    }

    public void setResult(AlipayResult result) {
        this.result = result;
    }

    public static class AlipayResult {

        /**
         * Kept opaque: this class neither decodes nor validates it.
         */
        private String pay_data;

        public String getPay_data() {
            return pay_data;
        }

        public void setPay_data(String pay_data) {
            this.pay_data = pay_data;
        }
    }
}
