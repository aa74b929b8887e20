/*
 * Holds a consumption-detail response: a status code, a message and a list of CostDetailsEntity
 * rows, each with an order serial, a confirm time and an order amount as strings. Accessors only,
 * so no totals or sorting are computed here.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Consumption details (getConsumeDetail, type=1).
 */
public class CostDetailsInfo {

    private String err_code;
    private String err_msg;
    private List<CostDetailsEntity> result;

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

    public List<CostDetailsEntity> getResult() {
        return result;
    }

    public void setResult(List<CostDetailsEntity> result) {
        this.result = result;
    }

    public static class CostDetailsEntity {

        private String order_sn;
        /**
         * Kept as text, so no date parsing or time zone is applied here.
         */
        private String confirm_time;
        /**
         * A string, so summing rows means parsing each amount first, and the caller must handle
         * null or non-numeric values.
         */
        private String order_amount;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }
    }
}
