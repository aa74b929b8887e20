/*
 * In-memory state of the API stand-in (ApiServer). The fields down to "app_version" are read from
 * /seed.json (stubs/seed.json); the rest is made while the app runs.
 */
package stubs.api;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public List<Category> categories = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Ad> ads = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<String> hot_keywords = new ArrayList<>();
    public Map<String, String> statistics = new LinkedHashMap<>();
    public List<DailyRecord> daily_records = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();
    /** Served HTML pages: relative path -> HTML (the agreement; merchant consoles are added at login). */
    public Map<String, String> pages = new HashMap<>();
    public String app_version;

    /** Verification codes: phone -> the last code sent to it. */
    public Map<String, String> codes = new HashMap<>();
    /** cache_token -> mid; a member has one token at a time. */
    public Map<String, String> sessions = new HashMap<>();
    /** mid -> cart rows. */
    public Map<String, List<CartItem>> carts = new HashMap<>();
    public List<Order> orders = new ArrayList<>();
    /** Uploaded images: relative path (as the app gets it) -> bytes. */
    public Map<String, byte[]> images = new HashMap<>();
    public int nextId = 1000;

    // Goods details, collections and addresses (GoodsEndpoints); evaluations and addresses are seeded.
    public List<Evaluation> evaluations = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();

    public static class Evaluation {
        public String goods_id;
        public String evaluation_time;
        public String evaluation_content;
        public String goods_attr;
    }

    public static class Address {
        public String address_id;
        public String mid;
        public String consignee;
        public String address;
        public String mobile;
        public String district;
        /** "1" for the member's one default address, else "0" */
        public String is_default;
    }

    public static class Collect {
        public String collect_id;
        public String mid;
        public String goods_id;
    }

    // Personal centre: pushed messages and the about text (seed), feedback and phone checks (made at run time).
    public List<Message> messages = new ArrayList<>();
    public String about_app;
    public List<Feedback> feedbacks = new ArrayList<>();
    /** mids whose current phone was just verified by code (updateAccountSafe type 2), for updatePhone. */
    public List<String> phone_verified = new ArrayList<>();

    /** A pushed message; type 1 consumption, 2 withdrawal, 3 notice. */
    public static class Message {
        public String mid;
        public String type;
        public String title;
        public String content;
        public String push_time;
    }

    public static class Feedback {
        public String mid;
        public String content;
        public String add_time;
    }

    // Wallet (WalletEndpoints): seeded records carry days_ago, new ones their time.
    public List<BankCard> bank_cards = new ArrayList<>();
    public List<Consumption> consumptions = new ArrayList<>();
    public List<CoinIncome> coin_incomes = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Gift> gifts = new ArrayList<>();
    public List<Conversion> conversions = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    public List<Map<String, String>> merchant_applications = new ArrayList<>();

    public static class BankCard {
        public String id, mid, card_num, realname, id_num, phone, card_name, open_account;
        /** "0" savings, "1" credit */
        public String status = "0";
    }

    /** A paid order of the member: consumption details (type 1) and the stars it earned (type 2). */
    public static class Consumption {
        public String mid, order_sn, order_amount, today_stars, complete_stars, reward_money, manage_fee, is_complete;
        public int days_ago;
    }

    /** Coins earned: type "1" rebate of the member's own consumption, "2" referral reward. */
    public static class CoinIncome {
        public String mid, type, money, member_stars, consumer_id;
        public int depth;
        public int days_ago;
    }

    public static class Withdrawal {
        public String trade_num, mid, account_holder, phone, bank_name, card_number, coin, process_fee, cash, remark;
        /** "0" pending, "1" under review, "2" paid out, "4" refused */
        public String status;
        public String add_time, cash_time;
        public int days_ago;
    }

    public static class Gift {
        public String give_id, get_id, coin, time;
        public int days_ago;
    }

    public static class Conversion {
        public String trade_num, mid, coin, time;
        public int days_ago;
    }

    public static class Recharge {
        public String out_trade_no, mid, total_paid, pay_type, pay_time;
        public boolean paid;
        public int days_ago;
    }

    public static class Category {
        public String cat_id;
        public String cat_name;
        public String cat_logo;
        public List<Category> children = new ArrayList<>();
    }

    public static class Area {
        public String id;
        public String title;
        public String img;
    }

    public static class Goods {
        public String goods_id;
        public String rid;
        /** third-level category */
        public String cat_id;
        public String area_id;
        public String goods_name;
        public String shop_price;
        public String market_price;
        /** stock */
        public int goods_number;
        public int salenum;
        public String rating;
        public String add_time;
        public String goods_thumb;
        public String goods_img;
        public String goods_desc;
        public Map<String, List<Attr>> goods_attribute = new LinkedHashMap<>();
    }

    public static class Attr {
        public String goods_attr_id;
        public String attr_type;
        public String attr_name;
        public String attr_value;
    }

    public static class Ad {
        public String ad_id;
        public String ad_name;
        public String ad_image;
        public String ad_goods_id;
        public String ad_area_id;
        public String position_id;
    }

    public static class Notice {
        public String content;
        public String add_time;
    }

    /** The platform's figures of one day, days_ago days before today. */
    public static class DailyRecord {
        public int days_ago;
        public String star_rebate_money;
        public String shop_last_business_money;
        public String shop_today_total_stars;
        public String total_consume_coin;
    }

    public static class Member {
        public String mid;
        public String phone;
        /** MD5 of the login password, as the app sends it */
        public String password;
        /** MD5(MD5(plain + "_" + mid)), as the app sends it */
        public String trade_pass;
        public String username;
        public String nickname;
        public String realname;
        public String native_place;
        public String id_number;
        public String email;
        public String recommend_id;
        public String recommend_name;
        /** registration time */
        public String add_time;
        public String avatar;
        /** balance */
        public double money;
        /** referral coins */
        public double recommend_money;
        public String total_stars;
        public double rebate_money;
        public double register_reward;
    }

    public static class Merchant {
        public String rid;
        public String phone;
        /** MD5 of the login password (the app sends it plain at login, MD5 when reset) */
        public String password;
        public String restaurant_name;
    }

    public static class CartItem {
        public String rec_id;
        public String goods_id;
        public int goods_number;
        /** comma-joined goods_attr_id values */
        public String goods_attr_ids;
        /** "name:value" text shown in the cart */
        public String goods_attr;
    }

    public static class Order {
        public String order_id;
        public String order_sn;
        public String mid;
        /** the app's order_status filter: 0 unpaid, 2 to receive, 3 to evaluate, 4 returns, 5 self-pickup, 6 finished */
        public String order_status;
        public String add_time;
        /** "1" express (FREIGHT added), "0" self-pickup */
        public String is_deliver = "1";
        /** "" until paid or a transfer is declared; 1 Alipay, 2 WeChat, 4 balance, 5 manual transfer */
        public String pay_type = "";
        public String postscript = "";
        public String address_id, consignee, mobile, district, address;
        /** "1" once shipped */
        public String shipping_status = "0";
        public String shipping_name, shipping_sn;
        /** shipment timeline, oldest first */
        public List<Track> tracks = new ArrayList<>();
        public List<OrderLine> goods = new ArrayList<>();
        /** the declared bank transfer (pay_type 5), else null */
        public Transfer transfer;
        /** the return, else null */
        public Back back;
        public String goods_stars, attitude_stars, evaluation_content, evaluation_brief;

        /** Goods total plus FREIGHT for express. */
        public double amount() {
            double sum = 0;
            for (OrderLine l : goods) {
                sum += Double.parseDouble(l.goods_price) * l.goods_number;
            }
            return sum + ("1".equals(is_deliver) ? FREIGHT : 0);
        }
    }

    public static State load() {
        try {
            InputStream in = State.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = Files.newInputStream(Paths.get("stubs/seed.json"));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, State.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    public Member memberByPhone(String phone) {
        for (Member m : members) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    public Merchant merchantByPhone(String phone) {
        for (Merchant m : merchants) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    /** True when the code is the one last sent to the phone; a matching code is used up. */
    public boolean checkCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public Member memberById(String mid) {
        for (Member m : members) {
            if (m.mid.equals(mid)) {
                return m;
            }
        }
        return null;
    }

    public Member memberByToken(String token) {
        String mid = token == null ? null : sessions.get(token);
        return mid == null ? null : memberById(mid);
    }

    /** Logs the member in: a new cache_token replaces the old one. */
    public String newSession(Member m) {
        sessions.values().remove(m.mid);
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), m.mid);
        return token.toString();
    }

    public Goods goodsById(String goodsId) {
        for (Goods g : goods) {
            if (g.goods_id.equals(goodsId)) {
                return g;
            }
        }
        return null;
    }

    public Category category(String catId) {
        for (Category c : categories) {
            if (c.cat_id.equals(catId)) {
                return c;
            }
        }
        return null;
    }

    public List<CartItem> cart(String mid) {
        List<CartItem> cart = carts.get(mid);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(mid, cart);
        }
        return cart;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** Keeps an uploaded Base64 image and returns its relative path, e.g. "upload/avatar/1001.jpg". */
    public String saveImage(String base64, String folder) {
        String path = "upload/" + folder + "/" + newId() + ".jpg";
        images.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    // ---- orders (order endpoints: OrderEndpoints) ----
    /** Express freight added to an order's amount. */
    public static final double FREIGHT = 20;
    /** The platform's account for manual bank transfers (getOfflineBankInfo). */
    public Map<String, String> offline_bank = new LinkedHashMap<>();

    public static class OrderLine {
        public String goods_id, rid, goods_name, goods_attr, goods_price, goods_thumb;
        public int goods_number;
    }

    public static class Track {
        public String datetime, remark;
    }

    public static class Transfer {
        public String account, account_num, account_bank, pay_account, pay_account_num, img = "";
    }

    /** A return (BackOrderInfo.BackOrderEntity); back_status 0 applied, 1 agreed, 2 goods back, 3 refunded, 4 refused. */
    public static class Back {
        public String back_id, back_sn, back_status = "0", contact_name, contact_phone, back_reason, back_image = "";
        public String add_time, agree_time, refuse_time, success_time, refuse_reason = "";
        public String return_addr, return_phone, return_recipient, shipping_name = "", shipping_sn = "";
    }

    public Order order(String mid, String orderId) {
        for (Order o : orders) {
            if (o.order_id.equals(orderId) && o.mid.equals(mid)) {
                return o;
            }
        }
        return null;
    }

    /** The member's default address, else the first one, else null. */
    public Address defaultAddress(Member m) {
        Address first = null;
        for (Address a : addresses) {
            if (a.mid.equals(m.mid)) {
                if ("1".equals(a.is_default)) {
                    return a;
                }
                first = first == null ? a : first;
            }
        }
        return first;
    }
}
