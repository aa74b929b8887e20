/*
 * Holds a bank-card list response with a status code, a message and a list of BankCardEntity
 * records, each giving an id, card number, card name and status as strings. There are only getters
 * and setters, so card numbers are not masked, formatted or validated here.
 */
package interest.fanli.model;

import java.io.Serializable;
import java.util.List;

/**
 * Bound bank card list (getBankList).
 */
public class BankCardInfo {

    private String err_code;
    private String err_msg;
    private List<BankCardEntity> result;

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

    public List<BankCardEntity> getResult() {
        return result;
    }

    public void setResult(List<BankCardEntity> result) {
        this.result = result;
    }

    /**
     * Serializable, and all four fields are Strings, so Java serialization of an entry needs
     * nothing further.
     */
    public static class BankCardEntity implements Serializable {

        private String id;
        /**
         * Kept exactly as given, with no masking applied.
         */
        private String card_num;
        private String card_name;
        /**
         * Free text here; its values are not checked against any set.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
