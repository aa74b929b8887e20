/*
 * Holds a list of StairInfo entries, each a cat_id and a cat_name, in the common error code,
 * message and result shape. Neither class is Serializable.
 */
package interest.fanli.model;

import java.util.List;

/**
 * First level categories (getFirstCategory).
 */
public class Stair {

    private String err_code;
    private String err_msg;
    private List<StairInfo> result;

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

    public List<StairInfo> getResult() {
        return result;
    }

    public void setResult(List<StairInfo> result) {
        this.result = result;
    }

    /**
     * Has the same cat_id and cat_name pair as Thirdcategory and Twocategory.TwocategoryInfo, but
     * no logo and no child list.
     */
    public static class StairInfo {

        private String cat_id;
        private String cat_name;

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
    }
}
