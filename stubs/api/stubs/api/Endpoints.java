/*
 * The API stand-in's endpoints (see ApiServer), one on(...) per API name, each answering the JSON
 * shape of the app's model for it. A plain return value is a success result;
 * ApiServer.error(...) or a Reply gives another code.
 */
package stubs.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Endpoints {

    static void register(ApiServer api) {
        // 1 memberLogin [phone, password(MD5)] -> Account
        api.on("memberLogin", (s, form, member) -> {
            State.Member m = s.memberByPhone(form.get("phone"));
            if (m == null) {
                return ApiServer.error("10003", "该手机号未注册");
            }
            if (!m.password.equalsIgnoreCase(form.get("password"))) {
                return ApiServer.error("10004", "密码错误");
            }
            return account(m, s.newSession(m));
        });

        // 2 getAppAdList -> Advertisement: [{ad_id, ad_name, ad_image, ad_goods_id, ad_area_id, position_id}]
        api.on("getAppAdList", (s, form, member) -> s.ads);

        // 3 getArea -> Prefecture: [{id, title, img}]
        api.on("getArea", (s, form, member) -> s.areas);

        // 5 getFirstCategory -> Stair: [{cat_id, cat_name}]
        api.on("getFirstCategory", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (State.Category c : s.categories) {
                rows.add(row("cat_id", c.cat_id, "cat_name", c.cat_name));
            }
            return rows;
        });

        // 6 getShopGoods [cat_id] -> Twocategory: [{cat_id, cat_name, thirdcategory:[{cat_id, cat_name, cat_logo}]}]
        api.on("getShopGoods", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            State.Category first = s.category(form.get("cat_id"));
            if (first != null) {
                for (State.Category second : first.children) {
                    List<Object> third = new ArrayList<>();
                    for (State.Category c : second.children) {
                        third.add(row("cat_id", c.cat_id, "cat_name", c.cat_name, "cat_logo", c.cat_logo));
                    }
                    rows.add(row("cat_id", second.cat_id, "cat_name", second.cat_name, "thirdcategory", third));
                }
            }
            return rows;
        });

        // 9 getAnnounce -> Notice: {content} (the newest notice), null when there is none
        api.on("getAnnounce", (s, form, member) ->
                s.notices.isEmpty() ? null : row("content", s.notices.get(0).content));

        // 15 getCartGoodsInfo [mid] -> BuyCar: {rid: [{rec_id, goods_id, rid, goods_name, goods_number,
        // goods_total_number, shop_price, goods_attr, goods_thumb}]}, {} when empty
        api.on("getCartGoodsInfo", (s, form, member) -> {
            Map<String, List<Object>> shops = new LinkedHashMap<>();
            for (State.CartItem item : s.cart(member.mid)) {
                State.Goods g = s.goodsById(item.goods_id);
                List<Object> rows = shops.get(g.rid);
                if (rows == null) {
                    rows = new ArrayList<>();
                    shops.put(g.rid, rows);
                }
                rows.add(row("rec_id", item.rec_id, "goods_id", g.goods_id, "rid", g.rid, "goods_name", g.goods_name,
                        "goods_number", String.valueOf(item.goods_number),
                        "goods_total_number", String.valueOf(g.goods_number), "shop_price", g.shop_price,
                        "goods_attr", item.goods_attr, "goods_thumb", g.goods_thumb));
            }
            return shops;
        });

        // 29 getShopStatisticalDataY -> Statistics: the platform's figures from the state (members and
        // their stars, the consumption records' amounts and completed stars, paid orders not yet
        // received); only the star price is the seed's
        api.on("getShopStatisticalDataY", (s, form, member) -> {
            int stars = 0;
            for (State.Member m : s.members) {
                stars += Integer.parseInt(m.total_stars);
            }
            int rewardStars = 0;
            double consumed = 0;
            double yesterday = 0;
            for (State.Consumption c : s.consumptions) {
                rewardStars += Integer.parseInt(c.complete_stars);
                consumed += Double.parseDouble(c.order_amount);
                yesterday += c.days_ago == 1 ? Double.parseDouble(c.order_amount) : 0;
            }
            double unconfirmed = 0;
            for (State.Order o : s.orders) {
                unconfirmed += o.order_status.equals("2") || o.order_status.equals("5") ? o.amount() : 0;
            }
            return row("total_member", String.valueOf(s.members.size()), "total_stars", String.valueOf(stars),
                    "total_reward_stars", String.valueOf(rewardStars), "no_confirm_order_money", money(unconfirmed),
                    "lastday_consume_money", money(yesterday), "shop_total_consume_money", money(consumed),
                    "star_price", s.statistics.get("star_price"));
        });

        // 38 getMemberOrderNum [mid] -> MemberOrderNum: counts of the member's orders per order_status
        api.on("getMemberOrderNum", (s, form, member) -> {
            int[] count = new int[7];
            for (State.Order o : s.orders) {
                if (o.mid.equals(member.mid)) {
                    count[Integer.parseInt(o.order_status)]++;
                }
            }
            return row("unpay_num", count[0], "confirm_num", count[2], "unevaluation", count[3],
                    "back_num", count[4], "self_delivery_num", count[5], "recieved", count[6]);
        });

        // 86 getMemberStatisticalData [mid] -> StatisticalDataInfo:
        // {total_stars, money, recommend_money, register_reward, rebate_money, date}
        api.on("getMemberStatisticalData", (s, form, member) ->
                row("total_stars", member.total_stars, "money", money(member.money),
                        "recommend_money", money(member.recommend_money), "register_reward", money(member.register_reward),
                        "rebate_money", money(member.rebate_money), "date", today()));

        AccountEndpoints.register(api);
        CatalogueEndpoints.register(api);
        GoodsEndpoints.register(api);
        PersonalEndpoints.register(api);
        OrderEndpoints.register(api);
        WalletEndpoints.register(api);
    }

    /** Account.AccountInfo of a member. */
    static Map<String, Object> account(State.Member m, String cacheToken) {
        return row("mid", m.mid, "username", m.username, "nickname", m.nickname, "realname", m.realname,
                "native_place", m.native_place, "id_number", m.id_number, "recommend_id", m.recommend_id,
                "recommend_name", m.recommend_name, "avatar", m.avatar, "cache_token", cacheToken, "phone", m.phone);
    }

    /** A JSON object with the given keys and values, in that order. */
    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
