/*
 * The API stand-in's wallet endpoints (see ApiServer): bank cards, star/coin/consumption details,
 * top-ups (with the Alipay notify the billing stand-in sends when a test lets it pay),
 * withdrawals, coin conversions and gifts, referrals, and merchant applications. Balances move on
 * the member: money (金币 balance), recommend_money (referral coins).
 */
package stubs.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Endpoints.money;
import static stubs.api.Endpoints.row;

class WalletEndpoints {

    static void register(ApiServer api) {
        // 71 getBankList [mid] -> BankCardInfo: [{id, card_num, card_name, status}]
        api.on("getBankList", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (State.BankCard c : s.bank_cards) {
                if (c.mid.equals(member.mid)) {
                    rows.add(row("id", c.id, "card_num", c.card_num, "card_name", c.card_name, "status", c.status));
                }
            }
            return rows;
        });

        // 72 bindBand [mid, card_num, realname, id_num, phone, card_name, open_account, validcode]
        api.on("bindBand", (s, form, member) -> {
            String num = form.getOrDefault("card_num", "");
            if (empty(form.get("realname")) || empty(form.get("id_num")) || empty(form.get("card_name"))
                    || empty(form.get("open_account"))) {
                return ApiServer.error("10007", "请填写完整信息");
            }
            if (!num.matches("\\d{12,19}")) {
                return ApiServer.error("10007", "银行卡号有误");
            }
            for (State.BankCard c : s.bank_cards) {
                if (c.mid.equals(member.mid) && c.card_num.equals(num)) {
                    return ApiServer.error("10006", "该银行卡已绑定");
                }
            }
            if (!s.checkCode(form.get("phone"), form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            State.BankCard c = new State.BankCard();
            c.id = s.newId();
            c.mid = member.mid;
            c.card_num = num;
            c.realname = form.get("realname");
            c.id_num = form.get("id_num");
            c.phone = form.get("phone");
            c.card_name = form.get("card_name");
            c.open_account = form.get("open_account");
            s.bank_cards.add(c);
            return "绑定成功";
        });

        // 73 unbindBand [mid, id]
        api.on("unbindBand", (s, form, member) -> {
            State.BankCard c = card(s, member, form.get("id"));
            if (c == null) {
                return ApiServer.error("10003", "银行卡不存在");
            }
            s.bank_cards.remove(c);
            return "解绑成功";
        });

        // 80 getTotalStars [mid] -> PersonalStartInfo: {member_stars, remain_money}
        api.on("getTotalStars", (s, form, member) ->
                row("member_stars", member.total_stars, "remain_money", money(member.rebate_money)));

        // 82 getConsumeDetail [mid, type, time|order]: type 1 -> CostDetailsInfo [{order_sn,
        // confirm_time, order_amount}] of the month time ("yyyy-MM", "" all); type 2 ->
        // StartsDetailsInfo, the stars of each consumption in the period
        api.on("getConsumeDetail", (s, form, member) -> {
            boolean cost = "1".equals(form.get("type"));
            Integer order = cost ? Integer.valueOf(5) : order(form);
            if (order == null || !cost && !"2".equals(form.get("type"))) {
                return ApiServer.error("10005", "参数错误");
            }
            String month = form.getOrDefault("time", "");
            List<Object> rows = new ArrayList<>();
            for (State.Consumption c : s.consumptions) {
                String time = timeOf(null, c.days_ago);
                if (!c.mid.equals(member.mid) || !inPeriod(order, time) || cost && !time.startsWith(month)) {
                    continue;
                }
                rows.add(cost ? row("order_sn", c.order_sn, "confirm_time", time, "order_amount", c.order_amount)
                        : row("consume_date", time.substring(0, 10), "confirm_time", time, "order_sn", c.order_sn,
                        "order_amount", c.order_amount, "consume_money", c.order_amount,
                        "stars_date", time.substring(0, 10), "today_stars", c.today_stars,
                        "complete_stars", c.complete_stars, "reward_money", c.reward_money,
                        "manage_fee", c.manage_fee, "is_complete", c.is_complete));
            }
            return rows;
        });

        // 83 getCoinDetail [mid, type, order]: type 1 -> CostGoldInfo [{rebate_money, date,
        // member_stars}]; type 2 -> RecommendGoldInfo [{date, consumer_id, realname,
        // distribution_money, depth}]
        api.on("getCoinDetail", (s, form, member) -> {
            Integer order = order(form);
            String type = form.get("type");
            if (order == null || !"1".equals(type) && !"2".equals(type)) {
                return ApiServer.error("10005", "参数错误");
            }
            List<Object> rows = new ArrayList<>();
            for (State.CoinIncome c : s.coin_incomes) {
                String date = timeOf(null, c.days_ago).substring(0, 10);
                if (!c.mid.equals(member.mid) || !c.type.equals(type) || !inPeriod(order, date)) {
                    continue;
                }
                State.Member consumer = "2".equals(type) ? s.memberById(c.consumer_id) : null;
                rows.add("1".equals(type) ? row("rebate_money", c.money, "date", date, "member_stars", c.member_stars)
                        : row("date", date, "consumer_id", c.consumer_id,
                        "realname", consumer == null ? "" : consumer.realname, "distribution_money", c.money,
                        "depth", c.depth));
            }
            return rows;
        });

        // 88 MemberRecharge [mid, money, pay_type] -> pay_type 1 Alipay {pay_data: order string},
        // 2 WeiXinPayInfo {pay_data: {...}}; the top-up waits unpaid for the payment's notice
        api.on("MemberRecharge", (s, form, member) -> {
            double amount = number(form.get("money"));
            String type = form.get("pay_type");
            if (!(amount > 0)) {
                return ApiServer.error("10007", "请输入正确金额");
            }
            if (!"1".equals(type) && !"2".equals(type)) {
                return ApiServer.error("10007", "不支持的支付方式");
            }
            State.Recharge r = new State.Recharge();
            r.out_trade_no = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId();
            r.mid = member.mid;
            r.total_paid = money(amount);
            r.pay_type = type;
            s.recharges.add(r);
            if ("1".equals(type)) {
                return row("pay_data", "app_id=stand-in&out_trade_no=" + r.out_trade_no + "&total_amount=" + r.total_paid
                        + "&subject=充值&notify_url=" + api.alipayNotifyUrl() + "&sign=stand-in");
            }
            return row("pay_data", row("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "stand-in",
                    "prepayid", r.out_trade_no, "noncestr", s.newId(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "stand-in"));
        });

        // Alipay's server notice to the shop [out_trade_no, trade_status]: a paid top-up is credited,
        // unpaid orders (out_trade_no: their order_sn, comma-joined) are paid
        api.on("alipayNotify", (s, form, member) -> {
            // Alipay's real notices are signed, and the receiver verifies sign (and the amount)
            // before crediting anything. This handler reads only out_trade_no and trade_status,
            // checks no signature, and credits the total_paid stored on the top-up, not an amount
            // from the notice.
            for (State.Recharge r : s.recharges) {
                if (r.out_trade_no.equals(form.get("out_trade_no")) && !r.paid
                        && "TRADE_SUCCESS".equals(form.get("trade_status"))) {
                    r.paid = true;
                    r.pay_time = now();
                    s.memberById(r.mid).money += Double.parseDouble(r.total_paid);
                    return "success";
                }
            }
            List<String> sns = Arrays.asList(form.getOrDefault("out_trade_no", "").split(","));
            boolean paid = false;
            for (State.Order o : s.orders) {
                if (sns.contains(o.order_sn) && o.order_status.equals("0") && "TRADE_SUCCESS".equals(form.get("trade_status"))) {
                    OrderEndpoints.paid(o, "1");
                    paid = true;
                }
            }
            return paid ? "success" : ApiServer.error("10003", "订单不存在");
        });

        // 89 getRechargeRecord [mid, order] -> RechargeRecordInfo: paid top-ups [{pay_time,
        // total_paid, out_trade_no}], newest first
        api.on("getRechargeRecord", (s, form, member) -> {
            Integer order = order(form);
            if (order == null) {
                return ApiServer.error("10005", "参数错误");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Recharge r : s.recharges) {
                String time = timeOf(r.pay_time, r.days_ago);
                if (r.mid.equals(member.mid) && r.paid && inPeriod(order, time)) {
                    rows.add(0, row("pay_time", time, "total_paid", r.total_paid, "out_trade_no", r.out_trade_no));
                }
            }
            return rows;
        });

        // 75 memberApplyCash [mid, bid, coin, cash, trade_password]: the coins leave the balance
        // at once; fee 5 up to 500 coins, else 1 %
        api.on("memberApplyCash", (s, form, member) -> {
            State.BankCard c = card(s, member, form.get("bid"));
            double coin = number(form.get("coin"));
            if (c == null) {
                return ApiServer.error("10003", "银行卡不存在");
            }
            if (!(coin > 0) || coin % 100 != 0 || coin > 20000) {
                return ApiServer.error("10007", "提现金币须为100的整数倍且不超过2万");
            }
            Object refused = tradePass(member, form.get("trade_password"));
            if (refused != null) {
                return refused;
            }
            if (coin > member.money) {
                return ApiServer.error("10008", "余额不足");
            }
            member.money -= coin;
            double fee = coin <= 500 ? 5 : Math.floor(coin * 0.01);
            State.Withdrawal w = new State.Withdrawal();
            w.trade_num = "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId();
            w.mid = member.mid;
            w.account_holder = c.realname;
            w.phone = c.phone;
            w.bank_name = c.card_name;
            w.card_number = c.card_num;
            w.coin = money(coin);
            w.process_fee = money(fee);
            w.cash = money(coin - fee);
            w.status = "0";
            w.remark = "";
            w.add_time = now();
            s.withdrawals.add(w);
            return "申请成功";
        });

        // 76 getWithDrawCashList [mid, status (1 paid out, 2 applied, 3 refused), order, offset,
        // pagesize] -> ProposedInfo, newest first
        api.on("getWithDrawCashList", (s, form, member) -> {
            Integer order = order(form);
            String status = form.get("status");
            int offset = (int) number(form.get("offset"));
            int size = (int) number(form.get("pagesize"));
            if (order == null || !"1".equals(status) && !"2".equals(status) && !"3".equals(status)
                    || offset < 0 || size < 1) {
                return ApiServer.error("10005", "参数错误");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Withdrawal w : s.withdrawals) {
                String added = timeOf(w.add_time, w.days_ago);
                boolean match = "1".equals(status) ? w.status.equals("2")
                        : "2".equals(status) ? w.status.equals("0") || w.status.equals("1") : w.status.equals("4");
                if (w.mid.equals(member.mid) && match && inPeriod(order, added)) {
                    rows.add(0, row("trade_num", w.trade_num, "account_holder", w.account_holder, "add_time", added,
                            "cash_time", w.cash_time != null ? w.cash_time : timeOf(null, Math.max(w.days_ago - 1, 0)),
                            "phone", w.phone, "bank_name", w.bank_name, "card_number", w.card_number, "coin", w.coin,
                            "process_fee", w.process_fee, "cash", w.cash, "status", w.status, "remark", w.remark));
                }
            }
            return rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size()));
        });

        // 87 transformCoin [mid, validcode, trade_pass, recommend_num]: referral coins into the
        // balance, confirmed with a code sent to the member's phone
        api.on("transformCoin", (s, form, member) -> {
            double num = number(form.get("recommend_num"));
            if (!(num > 0)) {
                return ApiServer.error("10007", "请输入正确的兑换数量");
            }
            if (!s.checkCode(member.phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            Object refused = tradePass(member, form.get("trade_pass"));
            if (refused != null) {
                return refused;
            }
            if (num > member.recommend_money) {
                return ApiServer.error("10008", "推荐金币不足");
            }
            member.recommend_money -= num;
            member.money += num;
            State.Conversion c = new State.Conversion();
            c.trade_num = "ZH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId();
            c.mid = member.mid;
            c.coin = money(num);
            c.time = now();
            s.conversions.add(c);
            return "兑换成功";
        });

        // 90 getTransformCoinRecord [mid, order] -> TransformCoinRecordInfo [{trade_num, time, coin}]
        api.on("getTransformCoinRecord", (s, form, member) -> {
            Integer order = order(form);
            if (order == null) {
                return ApiServer.error("10005", "参数错误");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Conversion c : s.conversions) {
                String time = timeOf(c.time, c.days_ago);
                if (c.mid.equals(member.mid) && inPeriod(order, time)) {
                    rows.add(0, row("trade_num", c.trade_num, "time", time, "coin", c.coin));
                }
            }
            return rows;
        });

        // 78 giveCoin [mid, get_id, coin, trade_pass]: coins from the balance to another member
        api.on("giveCoin", (s, form, member) -> {
            State.Member receiver = s.memberById(form.getOrDefault("get_id", ""));
            double coin = number(form.get("coin"));
            if (receiver == null) {
                return ApiServer.error("10003", "会员不存在");
            }
            if (receiver == member) {
                return ApiServer.error("10007", "不能给自己转赠金币");
            }
            if (!(coin > 0)) {
                return ApiServer.error("10007", "请输入正确的金币数量");
            }
            Object refused = tradePass(member, form.get("trade_pass"));
            if (refused != null) {
                return refused;
            }
            if (coin > member.money) {
                return ApiServer.error("10008", "余额不足");
            }
            member.money -= coin;
            receiver.money += coin;
            State.Gift g = new State.Gift();
            g.give_id = member.mid;
            g.get_id = receiver.mid;
            g.coin = money(coin);
            g.time = now();
            s.gifts.add(g);
            return "转赠成功";
        });

        // 79 getCoinRecord [mid, type (1 given, 2 received), order] -> TradeGoldInfo
        api.on("getCoinRecord", (s, form, member) -> {
            Integer order = order(form);
            String type = form.get("type");
            if (order == null || !"1".equals(type) && !"2".equals(type)) {
                return ApiServer.error("10005", "参数错误");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Gift g : s.gifts) {
                String time = timeOf(g.time, g.days_ago);
                if (("1".equals(type) ? g.give_id : g.get_id).equals(member.mid) && inPeriod(order, time)) {
                    rows.add(0, row("date", time, "coin", g.coin, "get_id", g.get_id, "get_name", name(s, g.get_id),
                            "give_id", g.give_id, "give_name", name(s, g.give_id)));
                }
            }
            return rows;
        });

        // 77 getRecommendRecord [mid, member_id] -> RecommendInfo: the members member_id referred;
        // member_id is the member or one of the member's own referrals (two levels)
        api.on("getRecommendRecord", (s, form, member) -> {
            State.Member of = s.memberById(form.getOrDefault("member_id", ""));
            if (of == null || of != member && !member.mid.equals(of.recommend_id)) {
                return ApiServer.error("10003", "会员不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (State.Member m : s.members) {
                if (of.mid.equals(m.recommend_id)) {
                    rows.add(row("member_id", m.mid, "username", m.username, "realname", m.realname, "phone", m.phone,
                            "add_time", m.add_time));
                }
            }
            return rows;
        });

        // 81 restaurantApply [phone, validcode, password, restaurant_name, legal_person,
        // native_place, email, id_card_number, 7 Base64 images, summary]: kept for review
        api.on("restaurantApply", (s, form, member) -> {
            String phone = form.get("phone");
            for (String key : new String[]{"password", "restaurant_name", "legal_person", "native_place",
                    "id_card_number", "id_card_image_up", "id_card_image_down", "half_image"}) {
                if (empty(form.get(key))) {
                    return ApiServer.error("10007", "请填写完整信息");
                }
            }
            if (s.merchantByPhone(phone) != null) {
                return ApiServer.error("10006", "该手机号已注册");
            }
            for (Map<String, String> a : s.merchant_applications) {
                if (a.get("phone").equals(phone)) {
                    return ApiServer.error("10006", "该手机号已提交申请");
                }
            }
            if (!s.checkCode(phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            Map<String, String> a = new LinkedHashMap<>(form);
            a.put("password", ApiServer.md5(form.get("password")));
            for (String key : new String[]{"id_card_image_up", "id_card_image_down", "half_image", "business_lic_no",
                    "business_lic_copy", "shop_image", "bank_open_image"}) {
                a.put(key, empty(form.get(key)) ? "" : s.saveImage(form.get(key), "apply"));
            }
            a.put("mid", member.mid);
            a.put("add_time", now());
            a.put("status", "0");
            s.merchant_applications.add(a);
            return "提交成功";
        });
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static State.BankCard card(State s, State.Member member, String id) {
        for (State.BankCard c : s.bank_cards) {
            if (c.mid.equals(member.mid) && c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static String name(State s, String mid) {
        State.Member m = s.memberById(mid);
        return m == null ? "" : m.nickname;
    }

    /** null when the trade password (as the app hashes it) is the member's, else the error. */
    private static Object tradePass(State.Member member, String pass) {
        if (empty(member.trade_pass)) {
            return ApiServer.error("10007", "请先设置交易密码");
        }
        return member.trade_pass.equalsIgnoreCase(String.valueOf(pass)) ? null : ApiServer.error("10004", "交易密码错误");
    }

    /** The form's order (SelectPopupWindow: 1 today, 2 week, 3 month, 4 quarter, 5 all), or null. */
    private static Integer order(Map<String, String> form) {
        double order = number(form.get("order"));
        return order >= 1 && order <= 5 && order % 1 == 0 ? Integer.valueOf((int) order) : null;
    }

    /** The period rule of CatalogueEndpoints.records: a record days_ago days old is in the period
     *  of order when days_ago < 1, 7, 30, 90 or any. */
    private static boolean inPeriod(int order, String time) {
        int[] days = {1, 7, 30, 90, Integer.MAX_VALUE};
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd").parse(time.substring(0, 10));
            Date today = new SimpleDateFormat("yyyy-MM-dd").parse(Endpoints.today());
            return Math.round((today.getTime() - day.getTime()) / 86400000.0) < days[order - 1];
        } catch (ParseException e) {
            return false;
        }
    }

    /** A record's time: its own, or 10:00 days_ago days before today (seeded records). */
    private static String timeOf(String time, int daysAgo) {
        if (time != null) {
            return time;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 10:00:00";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
