/*
 * Holds a list of TradeGoldEntity records in the common error code, message and result shape. Each
 * record has a date, a coin amount and two id-name pairs, one prefixed get_ and one give_. Neither
 * class is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Gold sent/received records (getCoinRecord).
 */
public class TradeGoldInfo {

    private String err_code;
    private String err_msg;
    private List<TradeGoldEntity> result;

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

    public List<TradeGoldEntity> getResult() {
        return result;
    }

    public void setResult(List<TradeGoldEntity> result) {
        this.result = result;
    }

    public static class TradeGoldEntity {

        private String date;
        /**
         * coin is a String and must be parsed before arithmetic; for example,
         * Double.parseDouble("20") gives 20.0.
         */
        private String coin;
        /**
         * The get_ and give_ pairs are independent fields. Nothing here ensures that an id matches
         * its name or that the two sides differ, so a record can name the same member on both.
         */
        private String get_id;
        private String get_name;
        private String give_id;
        private String give_name;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getGet_id() {
            return get_id;
        }

        public void setGet_id(String get_id) {
            this.get_id = get_id;
        }

        public String getGet_name() {
            return get_name;
        }

        public void setGet_name(String get_name) {
            this.get_name = get_name;
        }

        public String getGive_id() {
            return give_id;
        }

        public void setGive_id(String give_id) {
            this.give_id = give_id;
        }

        public String getGive_name() {
            return give_name;
        }

        public void setGive_name(String give_name) {
            this.give_name = give_name;
        }
    }
}
