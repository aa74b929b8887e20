/*
 * Wraps one OrderInfo.OrderEntity rather than a list, the same entity type the order list holds,
 * so code written for list entries also accepts this result. The result stays null until set.
 */
package interest.fanli.model;

/**
 * Single order response (buyShopGoods and getMemberOrderInfo).
 */
public class OrderDetailsInfo {

    private String err_code;
    private String err_msg;
    private OrderInfo.OrderEntity result;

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

    public OrderInfo.OrderEntity getResult() {
        return result;
    }

    public void setResult(OrderInfo.OrderEntity result) {
        this.result = result;
    }
}
