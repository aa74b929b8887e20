/*
 * Holds a shipping-trace response on three levels: the outer status code and message, a Logistics
 * result with status, company and number strings, and a list of LogisticsDetails steps, each with
 * a datetime and a remark. Accessors only, so steps keep the order they were given and nothing is
 * parsed.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Shipping trace (queryShipping).
 */
public class LogisticsInfo {

    private String err_code;
    private String err_msg;
    private Logistics result;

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

    public Logistics getResult() {
        return result;
    }

    public void setResult(Logistics result) {
        this.result = result;
    }

    public static class Logistics {

        /**
         * Separate from the outer err_code, and nothing here keeps the two in step.
         */
        private String status;
        private String company;
        private String no;
        /**
         * May be null or empty if set that way, so code that iterates it should check both.
         */
        private List<LogisticsDetails> list;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public List<LogisticsDetails> getList() {
            return list;
        }

        public void setList(List<LogisticsDetails> list) {
            this.list = list;
        }

        public static class LogisticsDetails {

            /**
             * Stored as text, so ordering steps by time means parsing this value first.
             */
            private String datetime;
            private String remark;

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
