/*
 * Wraps one bank account record in the common error code, message and result shape. The nested
 * BankResult holds the account, account number and bank as plain strings.
 */
package interest.fanli.model;

/**
 * Receiving account for manual transfer (getOfflineBankInfo).
 */
public class OfflineBankInfo {

    private String err_code;
    private String err_msg;
    private BankResult result;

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

    public BankResult getResult() {
        return result;
    }

    public void setResult(BankResult result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer instance; neither it nor the outer class
     * implements Serializable.
     */
    public static class BankResult {

        private String account;
        /**
         * Kept as a String, so leading zeros and long digit runs survive without any numeric
         * conversion.
         */
        private String account_num;
        private String bank;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccount_num() {
            return account_num;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }
    }
}
