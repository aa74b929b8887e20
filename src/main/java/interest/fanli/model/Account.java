/*
 * Holds a response made of a status code, a message and one nested AccountInfo record with
 * identity, profile, referral, avatar, token and phone fields, all stored as strings behind plain
 * getters and setters. No method does more than read or write its own field, so every value stays
 * null until set, and no check or conversion happens here.
 */
package interest.fanli.model;

/**
 * Login / member info response (login, updateMemberInfo, getMemberInfo); kept in Constant.account.
 */
public class Account {

    /**
     * Kept as a string, so any numeric code is not parsed or range-checked here.
     */
    private String err_code;
    private String err_msg;
    /**
     * A single record rather than a list; it stays null until set, so callers must check it before
     * reading any AccountInfo field.
     */
    private AccountInfo result;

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

    public AccountInfo getResult() {
        return result;
    }

    public void setResult(AccountInfo result) {
        this.result = result;
    }

    /**
     * Static nested, so an instance can be built and passed to setResult without an enclosing
     * Account.
     */
    public static class AccountInfo {

        private String mid;
        private String username;
        private String nickname;
        private String realname;
        private String native_place;
        private String id_number;
        /**
         * recommend_id and recommend_name are separate fields, and nothing here keeps them
         * consistent with each other.
         */
        private String recommend_id;
        private String recommend_name;
        private String avatar;
        /**
         * Like every field here, a plain string with no expiry or validation in this class.
         */
        private String cache_token;
        private String phone;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getNative_place() {
            return native_place;
        }

        public void setNative_place(String native_place) {
            this.native_place = native_place;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        public String getRecommend_name() {
            return recommend_name;
        }

        public void setRecommend_name(String recommend_name) {
            this.recommend_name = recommend_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCache_token() {
            return cache_token;
        }

        public void setCache_token(String cache_token) {
            this.cache_token = cache_token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
