/*
 * Carries a list of ProposedEntity records in the common error code, message and result shape.
 * Each entry has a trade number, holder, bank and card data, two times, three amounts, a status
 * and a remark. Every field is a String, so amounts and times arrive unparsed and a missing one is
 * null. ProposedEntity implements Serializable and holds only strings, so it can go through Java
 * serialization on its own; the outer wrapper cannot.
 */
package interest.fanli.model;

import java.io.Serializable;
import java.util.List;

/**
 * Withdrawal records (getWithDrawCashList).
 */
public class ProposedInfo {

    private String err_code;
    private String err_msg;
    private List<ProposedEntity> result;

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

    public List<ProposedEntity> getResult() {
        return result;
    }

    public void setResult(List<ProposedEntity> result) {
        this.result = result;
    }

    public static class ProposedEntity implements Serializable {

        /**
         * Each field has a plain getter and setter with no checks, so empty strings and nulls are
         * kept as given.
         */
        private String trade_num;
        private String account_holder;
        /**
         * add_time and cash_time are strings with no format enforced, so comparing them needs
         * parsing unless their text happens to sort in time order.
         */
        private String add_time;
        private String cash_time;
        private String phone;
        private String bank_name;
        private String card_number;
        /**
         * coin, process_fee and cash are separate strings with nothing here linking them. Any
         * relation between the amounts must be computed by the caller after parsing each one, for
         * example with Double.parseDouble.
         */
        private String coin;
        private String process_fee;
        private String cash;
        /**
         * status is an uncoded string; this class does not check or list its values.
         */
        private String status;
        private String remark;

        public String getTrade_num() {
            return trade_num;
        }

        public void setTrade_num(String trade_num) {
            this.trade_num = trade_num;
        }

        public String getAccount_holder() {
            return account_holder;
        }

        public void setAccount_holder(String account_holder) {
            this.account_holder = account_holder;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCash_time() {
            return cash_time;
        }

        public void setCash_time(String cash_time) {
            this.cash_time = cash_time;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getProcess_fee() {
            return process_fee;
        }

        public void setProcess_fee(String process_fee) {
            this.process_fee = process_fee;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
