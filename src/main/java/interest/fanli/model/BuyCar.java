/*
 * Holds a cart response whose result maps each string key to a list of GoodInfo, so goods arrive
 * grouped instead of in one flat list.
 */
package interest.fanli.model;

import java.util.List;
import java.util.Map;

/**
 * Shopping cart (getCartGoodsInfo): goods grouped under a string key.
 */
public class BuyCar {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; iteration order depends on the Map implementation the setter receives.
     */
    private Map<String, List<GoodInfo>> result;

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

    public Map<String, List<GoodInfo>> getResult() {
        return result;
    }

    public void setResult(Map<String, List<GoodInfo>> result) {
        this.result = result;
    }
}
