/*
 * Holds a list of RecommendGoldEntity records in the common error code, message and result shape.
 * Each record pairs a date, a consumer_id and a realname with a distribution_money string and an
 * int depth. Neither class is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Recommendation gold details (getCoinDetail, type=2).
 */
public class RecommendGoldInfo {

    private String err_code;
    private String err_msg;
    private List<RecommendGoldEntity> result;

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

    public List<RecommendGoldEntity> getResult() {
        return result;
    }

    public void setResult(List<RecommendGoldEntity> result) {
        this.result = result;
    }

    public static class RecommendGoldEntity {

        private String date;
        private String consumer_id;
        private String realname;
        /**
         * A String, so it must be parsed before summing, for example across all entries of the
         * result list.
         */
        private String distribution_money;
        /**
         * The only numeric field: a primitive int that reads 0 when never set, so an absent depth
         * and a depth of zero look the same.
         */
        private int depth;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getConsumer_id() {
            return consumer_id;
        }

        public void setConsumer_id(String consumer_id) {
            this.consumer_id = consumer_id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getDistribution_money() {
            return distribution_money;
        }

        public void setDistribution_money(String distribution_money) {
            this.distribution_money = distribution_money;
        }

        public int getDepth() {
            return depth;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }
    }
}
