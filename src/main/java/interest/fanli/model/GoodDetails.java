/*
 * Holds a goods-detail response whose result is a single GoodInfo rather than a list, using the
 * same entity as the list and cart responses.
 */
package interest.fanli.model;

/**
 * Goods detail response (getRestaurantGoodsInfo).
 */
public class GoodDetails {

    private String err_code;
    private String err_msg;
    /**
     * Null until set, so callers must check it before reading any goods field.
     */
    private GoodInfo result;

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

    public GoodInfo getResult() {
        return result;
    }

    public void setResult(GoodInfo result) {
        this.result = result;
    }
}
