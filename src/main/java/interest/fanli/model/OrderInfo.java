/*
 * Carries a list of OrderEntity records. Each record is an order with its address data, amount,
 * status strings, GoodInfo lines, a list of BackOrderInfo.BackOrderEntity entries and an
 * OfflineTransfer that stays null unless set. OrderDetailsInfo reuses OrderEntity for single
 * results. OrderEntity and the OfflineTransfer it holds implement Serializable; the outer
 * OrderInfo does not.
 */
package interest.fanli.model;

import java.io.Serializable;
import java.util.List;

/**
 * Member order list (getMemberOrderList).
 */
public class OrderInfo {

    private String err_code;
    private String err_msg;
    private List<OrderEntity> result;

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

    public List<OrderEntity> getResult() {
        return result;
    }

    public void setResult(List<OrderEntity> result) {
        this.result = result;
    }

    /**
     * Static nested and Serializable, so one entity can be passed alone through Java
     * serialization. That works only if every non-null value it holds, including the list
     * elements, is serializable too.
     */
    public static class OrderEntity implements Serializable {

        private String order_id;
        private String order_sn;
        private String add_time;
        private String consignee;
        private String district;
        private String address;
        private String mobile;
        /**
         * Kept as a String, unlike Order.MyOrderInfo, which uses a double. A missing amount stays
         * null rather than 0.0, and callers must parse it before arithmetic; for example,
         * Double.parseDouble("12.50") gives 12.5.
         */
        private String order_amount;
        /**
         * is_deliver, pay_type and shipping_status are free strings with no enum or check here, so
         * any value set is kept as given.
         */
        private String is_deliver;
        private String postscript;
        private String pay_type;
        private String shipping_status;
        private List<GoodInfo> order_goods;
        /**
         * Holds BackOrderInfo.BackOrderEntity items, the nested type BackOrderInfo uses, so one
         * order entity can carry its related back orders; null until set.
         */
        private List<BackOrderInfo.BackOrderEntity> back_order;
        /**
         * Null unless set; this is the same OfflineTransfer type that OfflineTransferInfo wraps.
         */
        private OfflineTransfer offlineTransfer;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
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

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getIs_deliver() {
            return is_deliver;
        }

        public void setIs_deliver(String is_deliver) {
            this.is_deliver = is_deliver;
        }

        public String getPostscript() {
            return postscript;
        }

        public void setPostscript(String postscript) {
            this.postscript = postscript;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public void setShipping_status(String shipping_status) {
            this.shipping_status = shipping_status;
        }

        public List<GoodInfo> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<GoodInfo> order_goods) {
            this.order_goods = order_goods;
        }

        public List<BackOrderInfo.BackOrderEntity> getBack_order() {
            return back_order;
        }

        public void setBack_order(List<BackOrderInfo.BackOrderEntity> back_order) {
            this.back_order = back_order;
        }

        public OfflineTransfer getOfflineTransfer() {
            return offlineTransfer;
        }

        public void setOfflineTransfer(OfflineTransfer offlineTransfer) {
            this.offlineTransfer = offlineTransfer;
        }
    }
}
