/*
 * Carries a list of RecordInfo rows in the common error code, message and result shape. Each row
 * has a time and four amount strings. One row type serves two record kinds, so any field a given
 * response does not set stays null. Neither class is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Star records (getStarPrice) and shop consumption records (getShopConsumeDetail).
 */
public class Record {

    private String err_code;
    private String err_msg;
    private List<RecordInfo> result;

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

    public List<RecordInfo> getResult() {
        return result;
    }

    public void setResult(List<RecordInfo> result) {
        this.result = result;
    }

    /**
     * Static nested and filled through setters, so callers should check each amount for null
     * before parsing it.
     */
    public static class RecordInfo {

        private String time;
        /**
         * All four amounts are strings. For example, Double.parseDouble("3.5") yields 3.5, while
         * passing a null one throws NullPointerException.
         */
        private String star_rebate_money;
        private String shop_last_business_money;
        private String shop_today_total_stars;
        private String total_consume_coin;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStar_rebate_money() {
            return star_rebate_money;
        }

        public void setStar_rebate_money(String star_rebate_money) {
            this.star_rebate_money = star_rebate_money;
        }

        public String getShop_last_business_money() {
            return shop_last_business_money;
        }

        public void setShop_last_business_money(String shop_last_business_money) {
            this.shop_last_business_money = shop_last_business_money;
        }

        public String getShop_today_total_stars() {
            return shop_today_total_stars;
        }

        public void setShop_today_total_stars(String shop_today_total_stars) {
            this.shop_today_total_stars = shop_today_total_stars;
        }

        public String getTotal_consume_coin() {
            return total_consume_coin;
        }

        public void setTotal_consume_coin(String total_consume_coin) {
            this.total_consume_coin = total_consume_coin;
        }
    }
}
