/*
 * The API stand-in's order endpoints (see ApiServer): buy now and checkout from the cart, delivery,
 * address and remark of an unpaid order, payment (Alipay and WeChat hand out pay data; balance pays
 * at once with the trade password; manual bank transfer is declared and its receipt uploaded), the
 * order lists and details, cancel, confirm receipt, shipment tracking, returns and reviews.
 * Orders are State.orders; an express order costs its goods plus State.FREIGHT.
 */
package stubs.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Endpoints.money;
import static stubs.api.Endpoints.row;

class OrderEndpoints {

    static void register(ApiServer api) {
        // 25 buyShopGoods [mid, goods_id, goods_number, goods_attr(ids, space-joined)] -> OrderDetailsInfo
        // (the new unpaid order); 10027 when the member has no address
        api.on("buyShopGoods", (s, form, member) -> {
            State.Goods g = s.goodsById(form.get("goods_id"));
            if (g == null) {
                return ApiServer.error("10005", "商品不存在");
            }
            int num = number(form.get("goods_number"));
            if (num <= 0 || num > g.goods_number) {
                return ApiServer.error("10006", "购买数量有误或库存不足");
            }
            if (s.defaultAddress(member) == null) {
                return ApiServer.error("10027", "请先添加收货地址");
            }
            State.Order o = newOrder(s, member, g.rid);
            o.goods.add(line(g, attrText(g, form.getOrDefault("goods_attr", "")), num));
            return entity(s, o, false);
        });

        // 26 setOrder [mid, cart_ids(csv rec_ids)] -> Order: one unpaid order per shop; the rows leave the cart
        api.on("setOrder", (s, form, member) -> {
            List<State.CartItem> cart = s.cart(member.mid);
            List<State.CartItem> chosen = new ArrayList<>();
            for (String id : form.getOrDefault("cart_ids", "").split(",")) {
                for (State.CartItem item : cart) {
                    if (item.rec_id.equals(id.trim()) && !chosen.contains(item)) {
                        chosen.add(item);
                    }
                }
            }
            if (chosen.isEmpty()) {
                return ApiServer.error("10005", "请选择商品");
            }
            if (s.defaultAddress(member) == null) {
                return ApiServer.error("10027", "请先添加收货地址");
            }
            for (State.CartItem item : chosen) {
                State.Goods g = s.goodsById(item.goods_id);
                if (item.goods_number > g.goods_number) {
                    return ApiServer.error("10006", g.goods_name + "库存不足");
                }
            }
            Map<String, State.Order> byShop = new LinkedHashMap<>();
            for (State.CartItem item : chosen) {
                State.Goods g = s.goodsById(item.goods_id);
                State.Order o = byShop.get(g.rid);
                if (o == null) {
                    o = newOrder(s, member, g.rid);
                    byShop.put(g.rid, o);
                }
                o.goods.add(line(g, item.goods_attr, item.goods_number));
                cart.remove(item);
            }
            List<Object> rows = new ArrayList<>();
            for (State.Order o : byShop.values()) {
                rows.add(row("orderId", o.order_id, "order_id", o.order_id, "order_sn", o.order_sn,
                        "add_time", o.add_time, "deliver_type", o.is_deliver, "postscript", o.postscript,
                        "district", o.district, "address", o.address, "consignee", o.consignee, "mobile", o.mobile,
                        "address_id", o.address_id, "order_amount", money(o.amount()), "order_goods", goods(o)));
            }
            return rows;
        });

        // 27 updateOrderAddress [mid, type, order_id] -> General: type 1 self-pickup, else express; the
        // result is the new amount. With [.., address, mobile, consignee, district] it sets the address
        // (express).
        api.on("updateOrderAddress", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !o.order_status.equals("0") || !o.pay_type.isEmpty()) {
                return ApiServer.error("10005", "该订单不能修改");
            }
            if (form.containsKey("address")) {
                if (empty(form.get("address")) || empty(form.get("mobile")) || empty(form.get("consignee"))) {
                    return ApiServer.error("10005", "收货地址不完整");
                }
                o.address = form.get("address");
                o.mobile = form.get("mobile");
                o.consignee = form.get("consignee");
                o.district = form.getOrDefault("district", "");
                o.is_deliver = "1";
                return "收货地址已修改";
            }
            o.is_deliver = "1".equals(form.get("type")) ? "0" : "1";
            return money(o.amount());
        });

        // 40 updateOrderPostscript [mid, order_id, postscript] -> General
        api.on("updateOrderPostscript", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !o.order_status.equals("0")) {
                return ApiServer.error("10005", "该订单不能修改");
            }
            o.postscript = form.getOrDefault("postscript", "");
            return "备注已保存";
        });

        // 28 payMemberOrder [mid, order_id(csv), pay_type, trade_pass when 4]: 1 -> Alipay {pay_data:
        // string whose out_trade_no is the orders' order_sn, comma-joined; the orders are paid when
        // Alipay's notice comes}, 2 -> WeiXinPayInfo {pay_data:{..}} (the order is paid when the pay
        // service says so, which it never does here), 4 -> General: pays from the balance at once; a
        // refused balance payment carries its reason in result too (AffirmActivity toasts it)
        api.on("payMemberOrder", (s, form, member) -> {
            List<State.Order> list = new ArrayList<>();
            List<String> sns = new ArrayList<>();
            double total = 0;
            for (String id : form.getOrDefault("order_id", "").split(",")) {
                State.Order o = s.order(member.mid, id.trim());
                if (o == null || !o.order_status.equals("0")) {
                    return payRefusal(form, "10005", "订单不存在或已支付");
                }
                list.add(o);
                sns.add(o.order_sn);
                total += o.amount();
            }
            String sn = list.get(0).order_sn;
            switch (form.getOrDefault("pay_type", "")) {
                case "1":
                    // Alipay signs an app-pay order string with the merchant's RSA key, but this
                    // stub signs it with an MD5 of "alipay", the first order_sn and the
                    // unformatted total, so the string only looks like Alipay pay data.
                    return row("pay_data", "app_id=2017000000000000&method=alipay.trade.app.pay&out_trade_no="
                            + String.join(",", sns) + "&total_amount=" + money(total) + "&notify_url="
                            + api.alipayNotifyUrl() + "&sign=" + ApiServer.md5("alipay" + sn + total));
                case "2":
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    // WeChat Pay signs the sorted app-pay parameters with the merchant's key, but
                    // this stub uses an upper-cased MD5 of "wxpay", the first order_sn and the
                    // time, so the pay service would not accept this pay_data.
                    return row("pay_data", row("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                            "prepayid", "wx" + time + sn, "noncestr", ApiServer.md5(sn + time).substring(0, 16),
                            "timestamp", time, "sign", ApiServer.md5("wxpay" + sn + time).toUpperCase()));
                case "4":
                    if (member.trade_pass == null || !member.trade_pass.equalsIgnoreCase(form.get("trade_pass"))) {
                        return payRefusal(form, "10006", "支付密码错误");
                    }
                    if (member.money < total) {
                        return payRefusal(form, "10007", "余额不足");
                    }
                    member.money -= total;
                    for (State.Order o : list) {
                        paid(o, "4");
                    }
                    return "支付成功";
                default:
                    return ApiServer.error("10005", "暂不支持该支付方式");
            }
        });

        // 42 getOfflineBankInfo [mid] -> OfflineBankInfo {account, account_num, bank}
        api.on("getOfflineBankInfo", (s, form, member) -> s.offline_bank);

        // 31 setOfflineBankinfo [mid, account, account_num, account_bank, pay_account, pay_account_num,
        // order_id(csv)] -> General: declares a bank transfer to the platform's account (pay_type 5)
        api.on("setOfflineBankinfo", (s, form, member) -> {
            if (empty(form.get("pay_account")) || empty(form.get("pay_account_num"))) {
                return ApiServer.error("10005", "请填写付款账户名称和账号");
            }
            List<State.Order> list = new ArrayList<>();
            for (String id : form.getOrDefault("order_id", "").split(",")) {
                State.Order o = s.order(member.mid, id.trim());
                if (o == null || !o.order_status.equals("0")) {
                    return ApiServer.error("10005", "订单不存在或已支付");
                }
                list.add(o);
            }
            for (State.Order o : list) {
                o.pay_type = "5";
                o.transfer = new State.Transfer();
                o.transfer.account = s.offline_bank.get("account");
                o.transfer.account_num = s.offline_bank.get("account_num");
                o.transfer.account_bank = s.offline_bank.get("bank");
                o.transfer.pay_account = form.get("pay_account");
                o.transfer.pay_account_num = form.get("pay_account_num");
            }
            return "提交成功,请上传转账回执";
        });

        // 39 getOfflineTraninfo [mid, order_id] -> OfflineTransferInfo: the order's declared transfer
        api.on("getOfflineTraninfo", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null) {
                return ApiServer.error("10005", "订单不存在");
            }
            return transfer(o);
        });

        // 85 updateOfflineBankinfo [mid, image(Base64, or the path already kept), pay_account,
        // pay_account_num, order_id] -> StringResultInfo: the transfer receipt
        api.on("updateOfflineBankinfo", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !o.order_status.equals("0") || o.transfer == null) {
                return ApiServer.error("10005", "该订单不是待确认的转账订单");
            }
            String image = form.getOrDefault("image", "");
            if (empty(image) || empty(form.get("pay_account")) || empty(form.get("pay_account_num"))) {
                return ApiServer.error("10005", "请完善信息");
            }
            o.transfer.img = s.images.containsKey(image) ? image : s.saveImage(image, "transfer");
            o.transfer.pay_account = form.get("pay_account");
            o.transfer.pay_account_num = form.get("pay_account_num");
            return "上传成功,等待平台确认";
        });

        // 60 getMemberOrderList [mid, order_status, offset, pagesize] -> OrderInfo, newest first; []
        // for an empty first page (a refreshed list is cleared), null past the last page
        api.on("getMemberOrderList", (s, form, member) -> {
            List<State.Order> mine = new ArrayList<>();
            for (State.Order o : s.orders) {
                if (o.mid.equals(member.mid) && o.order_status.equals(form.get("order_status"))) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> Integer.compare(Integer.parseInt(b.order_id), Integer.parseInt(a.order_id)));
            int offset = number(form.get("offset"));
            int size = number(form.get("pagesize"));
            List<Object> rows = new ArrayList<>();
            for (int i = Math.max(offset, 0); i < mine.size() && rows.size() < size; i++) {
                rows.add(entity(s, mine.get(i), true));
            }
            return rows.isEmpty() && offset > 0 ? null : rows;
        });

        // 64 getMemberOrderInfo [mid, order_id] -> OrderDetailsInfo (without back_order)
        api.on("getMemberOrderInfo", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            return o == null ? ApiServer.error("10005", "订单不存在") : entity(s, o, false);
        });

        // 66 cancelMemberOrder [mid, order_id] -> StringResultInfo: only an unpaid order, not a declared transfer
        api.on("cancelMemberOrder", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !o.order_status.equals("0") || o.pay_type.equals("5")) {
                return ApiServer.error("10005", "只能取消未付款的订单");
            }
            s.orders.remove(o);
            return "订单已取消";
        });

        // 67 confirmReceiptMemberOrder [mid, order_id] -> StringResultInfo: to receive / self-pickup -> to review
        api.on("confirmReceiptMemberOrder", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !(o.order_status.equals("2") || o.order_status.equals("5"))) {
                return ApiServer.error("10005", "该订单不能确认收货");
            }
            o.order_status = "3";
            return "已确认收货";
        });

        // 84 queryShipping [mid, order_id] -> LogisticsInfo {status("1" received), company, no, list}
        api.on("queryShipping", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !"1".equals(o.shipping_status)) {
                return ApiServer.error("10005", "商家尚未发货,暂无物流信息");
            }
            List<Object> list = new ArrayList<>();
            for (State.Track t : o.tracks) {
                list.add(row("datetime", t.datetime, "remark", t.remark));
            }
            String received = o.order_status.equals("2") || o.order_status.equals("4") ? "0" : "1";
            return row("status", received, "company", o.shipping_name, "no", o.shipping_sn, "list", list);
        });

        // 68 applyBackOrder [mid, order_id, contact_name, contact_phone, back_reason, back_image(Base64
        // or "")] -> StringResultInfo: before receipt is confirmed; the order moves to returns
        api.on("applyBackOrder", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !(o.order_status.equals("2") || o.order_status.equals("5"))) {
                return ApiServer.error("10005", "该订单不能申请退货");
            }
            if (empty(form.get("contact_name")) || empty(form.get("contact_phone")) || empty(form.get("back_reason"))) {
                return ApiServer.error("10005", "请填写联系人、联系电话和退货原因");
            }
            State.Back b = new State.Back();
            b.back_id = s.newId();
            b.back_sn = "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + b.back_id;
            b.contact_name = form.get("contact_name");
            b.contact_phone = form.get("contact_phone");
            b.back_reason = form.get("back_reason");
            if (!empty(form.get("back_image"))) {
                b.back_image = s.saveImage(form.get("back_image"), "back");
            }
            b.add_time = now();
            o.back = b;
            o.order_status = "4";
            return "申请成功";
        });

        // 69 getBackOrderInfo [mid, order_id] -> BackOrderInfo
        api.on("getBackOrderInfo", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            return o == null || o.back == null ? ApiServer.error("10005", "没有退货记录") : back(o);
        });

        // 70 updateBackOrderShip [mid, back_id, shipping_name, shipping_sn] -> StringResultInfo: once
        // the shop agreed (back_status 1)
        api.on("updateBackOrderShip", (s, form, member) -> {
            State.Order o = null;
            for (State.Order each : s.orders) {
                if (each.mid.equals(member.mid) && each.back != null && each.back.back_id.equals(form.get("back_id"))) {
                    o = each;
                }
            }
            if (o == null || !o.back.back_status.equals("1") || !o.back.shipping_sn.isEmpty()) {
                return ApiServer.error("10005", "商家同意退货后才能填写退货物流");
            }
            if (empty(form.get("shipping_name")) || empty(form.get("shipping_sn"))) {
                return ApiServer.error("10005", "请填写物流公司和运单号");
            }
            o.back.shipping_name = form.get("shipping_name");
            o.back.shipping_sn = form.get("shipping_sn");
            return "提交成功";
        });

        // 74 memberOrderEvaluationGoods [mid, order_id, goods_stars, attitude_stars, evaluation_content,
        // evaluation_brief] -> StringResultInfo: to review -> finished
        api.on("memberOrderEvaluationGoods", (s, form, member) -> {
            State.Order o = s.order(member.mid, form.get("order_id"));
            if (o == null || !o.order_status.equals("3")) {
                return ApiServer.error("10005", "该订单不能评价");
            }
            double goods = stars(form.get("goods_stars"));
            double attitude = stars(form.get("attitude_stars"));
            if (goods < 1 || attitude < 1) {
                return ApiServer.error("10005", "请为商品和服务打分");
            }
            o.goods_stars = form.get("goods_stars");
            o.attitude_stars = form.get("attitude_stars");
            o.evaluation_content = form.getOrDefault("evaluation_content", "");
            o.evaluation_brief = form.getOrDefault("evaluation_brief", "");
            o.order_status = "6";
            return "评价成功";
        });
    }

    /** A paid order moves to self-pickup or to receive. */
    static void paid(State.Order o, String payType) {
        o.pay_type = payType;
        o.order_status = o.is_deliver.equals("0") ? "5" : "2";
    }

    /** A refused payMemberOrder: balance payment's General result carries the reason too. */
    private static ApiServer.Reply payRefusal(Map<String, String> form, String code, String msg) {
        return new ApiServer.Reply(code, msg, "4".equals(form.get("pay_type")) ? msg : null);
    }

    /** A new unpaid express order of the member, to the default address. */
    private static State.Order newOrder(State s, State.Member m, String rid) {
        State.Address a = s.defaultAddress(m);
        State.Order o = new State.Order();
        o.order_id = s.newId();
        o.order_sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.order_id;
        o.mid = m.mid;
        o.order_status = "0";
        o.add_time = now();
        o.address_id = a.address_id;
        o.consignee = a.consignee;
        o.mobile = a.mobile;
        o.district = a.district;
        o.address = a.address;
        s.orders.add(o);
        return o;
    }

    private static State.OrderLine line(State.Goods g, String attr, int num) {
        State.OrderLine l = new State.OrderLine();
        l.goods_id = g.goods_id;
        l.rid = g.rid;
        l.goods_name = g.goods_name;
        l.goods_attr = attr;
        l.goods_price = g.shop_price;
        l.goods_thumb = g.goods_thumb;
        l.goods_number = num;
        return l;
    }

    /** "name:value" of the chosen attribute ids, space-joined. */
    private static String attrText(State.Goods g, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split("[ ,]+")) {
            for (List<State.Attr> group : g.goods_attribute.values()) {
                for (State.Attr a : group) {
                    if (a.goods_attr_id.equals(id)) {
                        sb.append(sb.length() > 0 ? " " : "").append(a.attr_name).append(":").append(a.attr_value);
                    }
                }
            }
        }
        return sb.toString();
    }

    private static List<Object> goods(State.Order o) {
        List<Object> rows = new ArrayList<>();
        for (State.OrderLine l : o.goods) {
            rows.add(row("goods_id", l.goods_id, "rid", l.rid, "goods_name", l.goods_name, "goods_attr", l.goods_attr,
                    "goods_price", l.goods_price, "goods_number", String.valueOf(l.goods_number), "goods_thumb", l.goods_thumb));
        }
        return rows;
    }

    /** OrderInfo.OrderEntity; back_order only in lists (BackOrderEntity is not Serializable). */
    private static Map<String, Object> entity(State s, State.Order o, boolean withBack) {
        Map<String, Object> row = row("order_id", o.order_id, "order_sn", o.order_sn, "add_time", o.add_time,
                "consignee", o.consignee, "district", o.district, "address", o.address, "mobile", o.mobile,
                "order_amount", money(o.amount()), "is_deliver", o.is_deliver, "postscript", o.postscript,
                "pay_type", o.pay_type, "shipping_status", o.shipping_status,
                "offlineTransfer", o.transfer == null ? null : transfer(o), "order_goods", goods(o));
        if (withBack) {
            List<Object> back = new ArrayList<>();
            if (o.back != null) {
                back.add(back(o));
            }
            row.put("back_order", back);
        }
        return row;
    }

    /** OfflineTransfer of the order (the platform's account when no transfer is declared yet). */
    private static Map<String, Object> transfer(State.Order o) {
        int num = 0;
        for (State.OrderLine l : o.goods) {
            num += l.goods_number;
        }
        State.Transfer t = o.transfer != null ? o.transfer : new State.Transfer();
        return row("order_id", o.order_id, "order_sn", o.order_sn, "goods_number", String.valueOf(num),
                "money", money(o.amount()), "account", t.account, "account_num", t.account_num,
                "account_bank", t.account_bank,
                "pay_account", t.pay_account == null ? "" : t.pay_account,
                "pay_account_num", t.pay_account_num == null ? "" : t.pay_account_num, "img", t.img);
    }

    /** BackOrderInfo.BackOrderEntity of the order's return. */
    private static Map<String, Object> back(State.Order o) {
        State.Back b = o.back;
        return row("back_id", b.back_id, "back_sn", b.back_sn, "order_id", o.order_id, "order_sn", o.order_sn,
                "rid", o.goods.get(0).rid, "restaurant_name", "示例店铺", "lp_mobile", "13900000000",
                "back_status", b.back_status, "back_reason", b.back_reason, "back_image", b.back_image,
                "add_time", b.add_time, "agree_time", b.agree_time, "refuse_time", b.refuse_time,
                "success_time", b.success_time, "refuse_reason", b.refuse_reason, "shipping_status", o.shipping_status,
                "return_addr", b.return_addr, "return_phone", b.return_phone, "return_recipient", b.return_recipient,
                "back_money", money(o.amount()), "shipping_name", b.shipping_name, "shipping_sn", b.shipping_sn);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double stars(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
