/*
 * Holds a list of TwocategoryInfo entries in the common error code, message and result shape. Each
 * entry has a cat_id, a cat_name and a list of Thirdcategory children, forming a two-level
 * category tree. None of these types is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Second level categories with their third level ones (getShopGood).
 */
public class Twocategory {

    private String err_code;
    private String err_msg;
    private List<TwocategoryInfo> result;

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

    public List<TwocategoryInfo> getResult() {
        return result;
    }

    public void setResult(List<TwocategoryInfo> result) {
        this.result = result;
    }

    public static class TwocategoryInfo {

        private String cat_id;
        private String cat_name;
        /**
         * Null until set, and an empty list is distinct from null, so code walking the tree should
         * guard against both before iterating.
         */
        private List<Thirdcategory> thirdcategory;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public List<Thirdcategory> getThirdcategory() {
            return thirdcategory;
        }

        public void setThirdcategory(List<Thirdcategory> thirdcategory) {
            this.thirdcategory = thirdcategory;
        }
    }
}
