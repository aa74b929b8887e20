/*
 * Holds a list of RecommendEntity records in the common error code, message and result shape. Each
 * record has a member_id, username, realname, phone and add_time, all strings. Neither class
 * implements Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Recommended members (getRecommendRecord).
 */
public class RecommendInfo {

    private String err_code;
    private String err_msg;
    private List<RecommendEntity> result;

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

    public List<RecommendEntity> getResult() {
        return result;
    }

    public void setResult(List<RecommendEntity> result) {
        this.result = result;
    }

    /**
     * Static nested, with the implicit no-argument constructor and setters only, so instances are
     * filled field by field. Nothing is validated, and unset fields stay null.
     */
    public static class RecommendEntity {

        private String member_id;
        private String username;
        private String realname;
        private String phone;
        /**
         * add_time stays a raw string, so the caller must parse it to order or format members by
         * time.
         */
        private String add_time;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
