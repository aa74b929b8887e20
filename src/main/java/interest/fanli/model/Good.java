/*
 * Holds a goods-list response whose result is a list of GoodInfo, the same entity type the cart
 * and detail responses use.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Goods list (getRestaurantGoodsList, getSearchGoodsList, getAreaGoodsList,
 * getMemberCollectGoodsList).
 */
public class Good {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; an empty list is kept as given.
     */
    private List<GoodInfo> result;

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

    public List<GoodInfo> getResult() {
        return result;
    }

    public void setResult(List<GoodInfo> result) {
        this.result = result;
    }
}
