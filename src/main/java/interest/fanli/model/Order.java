/*
 * Carries the reply to order creation as an error code, a message and a list of MyOrderInfo
 * entries. Each entry is one order with its consignee details, a double amount and its GoodInfo
 * lines. The outer wrapper is not Serializable while MyOrderInfo is, so a single order can go
 * through Java serialization on its own, provided the GoodInfo items it holds allow it. The
 * Serializable import is used only by the nested class.
 */
package interest.fanli.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders created from the cart (setOrder).
 */
public class Order {

    private String err_code;
    private String err_msg;
    private List<MyOrderInfo> result;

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

    public List<MyOrderInfo> getResult() {
        return result;
    }

    public void setResult(List<MyOrderInfo> result) {
        this.result = result;
    }

    /**
     * Static nested, so instances exist without an Order. It mirrors much of OrderInfo.OrderEntity
     * but names its id orderId rather than order_id. It has deliver_type and address_id where
     * OrderEntity has is_deliver, pay_type and shipping_status.
     */
    public static class MyOrderInfo implements Serializable {

        private String orderId;
        private String order_sn;
        private String add_time;
        private String deliver_type;
        private String postscript;
        private String district;
        private String address;
        private String consignee;
        private String mobile;
        private String address_id;
        /**
         * A primitive double, so it reads 0.0 when never set, and a zero amount cannot be told
         * apart from a missing one. OrderInfo.OrderEntity keeps the same value as a String
         * instead.
         */
        private double order_amount;
        /**
         * Null until set; the setter keeps the given list reference as is.
         */
        private List<GoodInfo> order_goods;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getDeliver_type() {
            return deliver_type;
        }

        public void setDeliver_type(String deliver_type) {
            this.deliver_type = deliver_type;
        }

        public String getPostscript() {
            return postscript;
        }

        public void setPostscript(String postscript) {
            this.postscript = postscript;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(double order_amount) {
            this.order_amount = order_amount;
        }

        public List<GoodInfo> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<GoodInfo> order_goods) {
            this.order_goods = order_goods;
        }
    }
}
