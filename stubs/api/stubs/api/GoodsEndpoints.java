/*
 * The API stand-in's goods endpoints (see ApiServer): goods details and reviews, the picture-and-text
 * description, collecting goods, the cart (add, change quantity, delete; stock is checked) and the
 * member's shipping addresses (one default address per member).
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubs.api.Endpoints.row;

class GoodsEndpoints {

    static void register(ApiServer api) {
        // 12 getRestaurantGoodsInfo [restaurant_id, goods_id, mid|""] -> GoodDetails: one goods with its
        // attribute groups and whether the member (if any) collected it
        api.on("getRestaurantGoodsInfo", (s, form, member) -> {
            State.Goods g = s.goodsById(form.get("goods_id"));
            if (g == null) {
                return ApiServer.error("10005", "商品不存在");
            }
            State.Collect c = collect(s, form.getOrDefault("mid", ""), g.goods_id);
            return row("goods_id", g.goods_id, "rid", g.rid, "goods_name", g.goods_name, "shop_price", g.shop_price,
                    "market_price", g.market_price, "goods_number", String.valueOf(g.goods_number),
                    "salenum", String.valueOf(g.salenum), "goods_img", g.goods_img, "goods_thumb", g.goods_thumb,
                    "is_collect", c == null ? 0 : 1, "collect_id", c == null ? "" : c.collect_id,
                    "goods_attribute", g.goods_attribute);
        });

        // 19 getRestaurantGoodEvaluation [good_id] -> Evaluation: [{evaluation_time, evaluation_content, goods_attr}]
        api.on("getRestaurantGoodEvaluation", (s, form, member) -> {
            if (s.goodsById(form.get("good_id")) == null) {
                return ApiServer.error("10005", "商品不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Evaluation e : s.evaluations) {
                if (e.goods_id.equals(form.get("good_id"))) {
                    rows.add(row("evaluation_time", e.evaluation_time, "evaluation_content", e.evaluation_content,
                            "goods_attr", e.goods_attr));
                }
            }
            return rows;
        });

        // 35 getShopGoodsDetail [goods_id] -> General: the description as HTML with the goods' pictures
        api.on("getShopGoodsDetail", (s, form, member) -> {
            State.Goods g = s.goodsById(form.get("goods_id"));
            if (g == null) {
                return ApiServer.error("10005", "商品不存在");
            }
            StringBuilder html = new StringBuilder("<p>" + g.goods_desc + "</p>");
            for (String img : g.goods_img.split("\\|")) {
                html.append("<img src=\"").append(img).append("\" width=\"100%\"/>");
            }
            return html.toString();
        });

        // 13 addMemberCollectGoods [mid, goods_id] -> General: the new collect_id
        api.on("addMemberCollectGoods", (s, form, member) -> {
            State.Goods g = s.goodsById(form.get("goods_id"));
            if (g == null) {
                return ApiServer.error("10005", "商品不存在");
            }
            if (collect(s, member.mid, g.goods_id) != null) {
                return ApiServer.error("10006", "已收藏该商品");
            }
            State.Collect c = new State.Collect();
            c.collect_id = s.newId();
            c.mid = member.mid;
            c.goods_id = g.goods_id;
            s.collects.add(c);
            return c.collect_id;
        });

        // 59 delMemberCollectGoods [mid, collect_ids(csv)] -> General / StringResultInfo
        api.on("delMemberCollectGoods", (s, form, member) -> {
            List<State.Collect> found = new ArrayList<>();
            for (String id : ids(form.get("collect_ids"))) {
                State.Collect c = s.collects.stream()
                        .filter(x -> x.collect_id.equals(id) && x.mid.equals(member.mid)).findFirst().orElse(null);
                if (c == null) {
                    return ApiServer.error("10005", "收藏不存在");
                }
                found.add(c);
            }
            if (found.isEmpty()) {
                return ApiServer.error("10005", "请选择要删除的收藏");
            }
            s.collects.removeAll(found);
            return "删除成功";
        });

        // 58 getMemberCollectGoodsList [mid] -> Good: the collected goods, each with its collect id as "id"
        api.on("getMemberCollectGoodsList", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (State.Collect c : s.collects) {
                State.Goods g = s.goodsById(c.goods_id);
                if (c.mid.equals(member.mid)) {
                    rows.add(row("id", c.collect_id, "goods_id", g.goods_id, "rid", g.rid, "goods_name", g.goods_name,
                            "shop_price", g.shop_price, "market_price", g.market_price, "goods_thumb", g.goods_thumb));
                }
            }
            return rows;
        });

        // 17 addGoodsToCart [mid, goods_id, goods_number, goods_attr_ids(csv)] -> General: one value of each
        // selectable group; the same goods with the same values adds to its cart row, within the stock
        api.on("addGoodsToCart", (s, form, member) -> {
            State.Goods g = s.goodsById(form.get("goods_id"));
            if (g == null) {
                return ApiServer.error("10005", "商品不存在");
            }
            int num = number(form.get("goods_number"));
            if (num < 1) {
                return ApiServer.error("10007", "购买数量有误");
            }
            List<String> chosen = ids(form.get("goods_attr_ids"));
            List<String> text = new ArrayList<>();
            for (List<State.Attr> group : g.goods_attribute.values()) {
                if (!group.get(0).attr_type.equals("1")) {
                    continue;
                }
                State.Attr pick = group.stream().filter(a -> chosen.contains(a.goods_attr_id)).findFirst().orElse(null);
                if (pick == null) {
                    return ApiServer.error("10007", "请选择" + group.get(0).attr_name);
                }
                text.add(pick.attr_name + ":" + pick.attr_value);
            }
            if (text.size() != chosen.size()) {
                return ApiServer.error("10007", "商品属性有误");
            }
            String attrIds = String.join(",", chosen.stream().sorted().toArray(String[]::new));
            State.CartItem item = s.cart(member.mid).stream()
                    .filter(i -> i.goods_id.equals(g.goods_id) && i.goods_attr_ids.equals(attrIds)).findFirst().orElse(null);
            int inCart = item == null ? 0 : item.goods_number;
            if (inCart + num > g.goods_number) {
                return ApiServer.error("10008", "库存不足");
            }
            if (item == null) {
                item = new State.CartItem();
                item.rec_id = s.newId();
                item.goods_id = g.goods_id;
                item.goods_attr_ids = attrIds;
                item.goods_attr = String.join(" ", text);
                s.cart(member.mid).add(item);
            }
            item.goods_number = inCart + num;
            return "添加成功";
        });

        // 16 updCartGoodsNumber [mid, rec_id, type(up|down|num), goods_number when num] -> General:
        // the quantity stays between 1 and the stock
        api.on("updCartGoodsNumber", (s, form, member) -> {
            State.CartItem item = cartItem(s, member, form.get("rec_id"));
            if (item == null) {
                return ApiServer.error("10005", "购物车商品不存在");
            }
            String type = form.getOrDefault("type", "");
            int num = type.equals("up") ? item.goods_number + 1 : type.equals("down") ? item.goods_number - 1
                    : type.equals("num") ? number(form.get("goods_number")) : -1;
            if (num < 1) {
                return ApiServer.error("10007", type.equals("num") || type.equals("down") ? "商品数量不能小于1" : "参数错误");
            }
            if (num > s.goodsById(item.goods_id).goods_number) {
                return ApiServer.error("10008", "库存不足");
            }
            item.goods_number = num;
            return "修改成功";
        });

        // 18 delCartGoods [mid, rec_ids(csv)] -> General
        api.on("delCartGoods", (s, form, member) -> {
            List<State.CartItem> found = new ArrayList<>();
            for (String id : ids(form.get("rec_ids"))) {
                State.CartItem item = cartItem(s, member, id);
                if (item == null) {
                    return ApiServer.error("10005", "购物车商品不存在");
                }
                found.add(item);
            }
            if (found.isEmpty()) {
                return ApiServer.error("10005", "请选择要删除的商品");
            }
            s.cart(member.mid).removeAll(found);
            return "删除成功";
        });

        // 55 getMemberAddressList [mid] -> AddressInfo: [{address_id, consignee, address, mobile, district, is_default}]
        api.on("getMemberAddressList", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (State.Address a : s.addresses) {
                if (a.mid.equals(member.mid)) {
                    rows.add(row("address_id", a.address_id, "consignee", a.consignee, "address", a.address,
                            "mobile", a.mobile, "district", a.district, "is_default", a.is_default));
                }
            }
            return rows;
        });

        // 56 addMemberAddress [mid, consignee, address, mobile, district] -> StringResultInfo; a member's
        // first address is the default
        api.on("addMemberAddress", (s, form, member) -> {
            Object bad = checkAddress(form);
            if (bad != null) {
                return bad;
            }
            State.Address a = new State.Address();
            a.address_id = s.newId();
            a.mid = member.mid;
            a.is_default = s.addresses.stream().anyMatch(x -> x.mid.equals(member.mid)) ? "0" : "1";
            fill(a, form);
            s.addresses.add(a);
            return "添加成功";
        });

        // 57 updMemberAddress [mid, address_id, consignee, address, mobile, district] -> StringResultInfo
        api.on("updMemberAddress", (s, form, member) -> {
            State.Address a = address(s, member, form.get("address_id"));
            if (a == null) {
                return ApiServer.error("10005", "地址不存在");
            }
            Object bad = checkAddress(form);
            if (bad != null) {
                return bad;
            }
            fill(a, form);
            return "修改成功";
        });

        // 62 delMemberAddress [mid, address_id] -> StringResultInfo; when the default goes, the member's
        // first remaining address becomes the default
        api.on("delMemberAddress", (s, form, member) -> {
            State.Address a = address(s, member, form.get("address_id"));
            if (a == null) {
                return ApiServer.error("10005", "地址不存在");
            }
            s.addresses.remove(a);
            if (a.is_default.equals("1")) {
                s.addresses.stream().filter(x -> x.mid.equals(member.mid)).findFirst().ifPresent(x -> x.is_default = "1");
            }
            return "删除成功";
        });

        // 63 setDefaultAddress [mid, address_id] -> StringResultInfo: the member's only default address
        api.on("setDefaultAddress", (s, form, member) -> {
            State.Address a = address(s, member, form.get("address_id"));
            if (a == null) {
                return ApiServer.error("10005", "地址不存在");
            }
            for (State.Address x : s.addresses) {
                if (x.mid.equals(member.mid)) {
                    x.is_default = x == a ? "1" : "0";
                }
            }
            return "设置成功";
        });
    }

    private static State.Collect collect(State s, String mid, String goodsId) {
        return s.collects.stream().filter(c -> c.mid.equals(mid) && c.goods_id.equals(goodsId)).findFirst().orElse(null);
    }

    private static State.CartItem cartItem(State s, State.Member member, String recId) {
        return s.cart(member.mid).stream().filter(i -> i.rec_id.equals(recId)).findFirst().orElse(null);
    }

    private static State.Address address(State s, State.Member member, String id) {
        return s.addresses.stream().filter(a -> a.address_id.equals(id) && a.mid.equals(member.mid))
                .findFirst().orElse(null);
    }

    /** The non-empty values of a comma-joined list. */
    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList((csv == null ? "" : csv).split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The whole number in the text, or -1. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object checkAddress(Map<String, String> form) {
        for (String key : new String[]{"consignee", "mobile", "district", "address"}) {
            if (form.getOrDefault(key, "").trim().isEmpty()) {
                return ApiServer.error("10007", "请填写完整的收货信息");
            }
        }
        if (!form.get("mobile").matches("1\\d{10}")) {
            return ApiServer.error("10007", "手机号格式有误");
        }
        return null;
    }

    private static void fill(State.Address a, Map<String, String> form) {
        a.consignee = form.get("consignee");
        a.address = form.get("address");
        a.mobile = form.get("mobile");
        a.district = form.get("district");
    }
}
