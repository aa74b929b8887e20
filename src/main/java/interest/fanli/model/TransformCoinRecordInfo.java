/*
 * Holds a list of TransformCoinRecord entries, each a trade_num, time and coin string, in the
 * common error code, message and result shape. Neither class is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Coin conversion records (getTransformCoinRecord).
 */
public class TransformCoinRecordInfo {

    private String err_code;
    private String err_msg;
    private List<TransformCoinRecord> result;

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

    public List<TransformCoinRecord> getResult() {
        return result;
    }

    public void setResult(List<TransformCoinRecord> result) {
        this.result = result;
    }

    /**
     * Static nested, with only string fields and no checks. ProposedInfo.ProposedEntity uses the
     * same trade_num and coin names, but the two types are unrelated.
     */
    public static class TransformCoinRecord {

        private String trade_num;
        /**
         * time is an unparsed string, kept as given.
         */
        private String time;
        private String coin;

        public String getTrade_num() {
            return trade_num;
        }

        public void setTrade_num(String trade_num) {
            this.trade_num = trade_num;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }
}
