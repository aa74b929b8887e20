/*
 * Plain holder for a WeChat pay reply, with getters and setters and no logic. The top level
 * carries an error code and message, and result nests a WxResult whose pay_data holds six string
 * values. The field names are kept in the reply's snake_case, so any mapping that matches by field
 * name depends on them staying as written.
 */
package interest.fanli.model;

/**
 * WeChat pay response (payMemberOrder and MemberRecharge, pay_type 2).
 */
public class WeiXinPayInfo {

    private String err_code;
    private String err_msg;
    /**
     * Nothing in this class guarantees it is set; when no result is supplied it stays null, and
     * pay_data inside it can be null the same way.
     */
    private WxResult result;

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

    public WxResult getResult() {
        return result;
    }

    public void setResult(WxResult result) {
        this.result = result;
    }

    public static class WxResult {

        /**
         * Only this one field sits between the reply's result and the payment values, so readers
         * go through getResult().getPay_data().
         */
        private WxPayData pay_data;

        public WxPayData getPay_data() {
            return pay_data;
        }

        public void setPay_data(WxPayData pay_data) {
            this.pay_data = pay_data;
        }
    }

    public static class WxPayData {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String like every other value here; no class in this document converts it to a
         * number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
