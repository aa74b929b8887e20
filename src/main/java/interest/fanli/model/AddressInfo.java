/*
 * Holds an address-list response: a status code, a message and a list of Address entries, each
 * with an id, consignee, address, mobile, district, a default marker and a selection flag.
 * Accessors only read and write fields, so no ordering, deduplication or default-address rule is
 * enforced here.
 */
package interest.fanli.model;

import java.io.Serializable;
import java.util.List;

/**
 * Member shipping address list (getMemberAddressList).
 */
public class AddressInfo {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; a null list and an empty list are different states that a caller must handle
     * separately.
     */
    private List<Address> result;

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

    public List<Address> getResult() {
        return result;
    }

    public void setResult(List<Address> result) {
        this.result = result;
    }

    /**
     * Serializable so an entry can be written with Java serialization; all its fields are String
     * or boolean, which keeps that working.
     */
    public static class Address implements Serializable {

        private String address_id;
        private String consignee;
        private String address;
        private String mobile;
        private String district;
        /**
         * A string rather than a boolean, so its value is not interpreted here.
         */
        private String is_default;
        /**
         * Starts false, and nothing here ensures that only one entry in the list is selected.
         */
        private boolean select;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
