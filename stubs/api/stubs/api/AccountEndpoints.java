/*
 * The API stand-in's account endpoints (see ApiServer): verification codes, registration, password
 * reset, real-name verification, the user agreement, the merchant login and the app version.
 * memberLogin is in Endpoints.
 */
package stubs.api;

import java.security.SecureRandom;

class AccountEndpoints {

    static void register(ApiServer api) {
        // 22 sendValidCode [phone, type] -> General/Code: "发送成功"; type "0" (a new account) needs an
        // unregistered phone, any other type a registered one (member or merchant)
        api.on("sendValidCode", (s, form, member) -> {
            String phone = form.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return ApiServer.error("10007", "手机号格式有误");
            }
            boolean registered = s.memberByPhone(phone) != null || s.merchantByPhone(phone) != null;
            if ("0".equals(form.get("type")) && registered) {
                return ApiServer.error("10006", "该手机号已注册");
            }
            if (!"0".equals(form.get("type")) && !registered) {
                return ApiServer.error("10003", "该手机号未注册");
            }
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            s.codes.put(phone, code);
            System.out.println("stand-in: verification code for " + phone + ": " + code);
            return "发送成功";
        });

        // 14 memberRegister [phone, password, username, password_again, validcode, recommend_id]
        // -> General with the new member's top-level mid
        api.on("memberRegister", (s, form, member) -> {
            String phone = form.get("phone");
            String referrer = form.get("recommend_id");
            if (empty(phone) || empty(form.get("password")) || empty(form.get("username"))) {
                return ApiServer.error("10007", "请填写完整信息");
            }
            if (s.memberByPhone(phone) != null) {
                return ApiServer.error("10006", "该手机号已注册");
            }
            if (!form.get("password").equals(form.get("password_again"))) {
                return ApiServer.error("10007", "两次输入的密码不一致");
            }
            if (!empty(referrer) && s.memberById(referrer) == null) {
                return ApiServer.error("10007", "推荐人不存在");
            }
            if (!s.checkCode(phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            State.Member m = new State.Member();
            do {
                m.mid = s.newId();
            } while (s.memberById(m.mid) != null);
            m.phone = phone;
            m.password = form.get("password");
            m.username = form.get("username");
            m.nickname = m.username;
            m.realname = "";
            m.native_place = "";
            m.id_number = "";
            m.recommend_id = empty(referrer) ? "" : referrer;
            m.recommend_name = empty(referrer) ? "" : s.memberById(referrer).nickname;
            m.avatar = "";
            m.total_stars = "0";
            m.add_time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            s.members.add(m);
            return new ApiServer.Reply("10000", "", "注册成功").put("mid", m.mid);
        });

        // 23 forgetPassword [phone, new_password(MD5), validcode, type] -> General; type "member"
        // resets a member's password, any other type a merchant's
        api.on("forgetPassword", (s, form, member) -> {
            String phone = form.get("phone");
            String password = form.get("new_password");
            State.Member m = s.memberByPhone(phone);
            State.Merchant shop = s.merchantByPhone(phone);
            boolean isMember = "member".equals(form.get("type"));
            if (isMember ? m == null : shop == null) {
                return ApiServer.error("10003", "该手机号未注册");
            }
            if (empty(password)) {
                return ApiServer.error("10007", "请输入密码");
            }
            if (!s.checkCode(phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            if (isMember) {
                m.password = password;
            } else {
                shop.password = password;
            }
            return "修改成功";
        });

        // 24 userAgreement -> General: the URL of the agreement page
        api.on("userAgreement", (s, form, member) -> api.url + "agreement.html");

        // 30 memberIdentify [mid, realname, id_number, native_place, email, trade_pass] -> General:
        // the referrer's nickname
        api.on("memberIdentify", (s, form, member) -> {
            State.Member m = s.memberById(form.get("mid"));
            if (m == null) {
                return ApiServer.error("10003", "会员不存在");
            }
            if (empty(form.get("realname")) || empty(form.get("id_number")) || empty(form.get("native_place"))
                    || empty(form.get("trade_pass"))) {
                return ApiServer.error("10007", "请填写完整信息");
            }
            m.realname = form.get("realname");
            m.id_number = form.get("id_number");
            m.native_place = form.get("native_place");
            m.email = form.get("email");
            m.trade_pass = form.get("trade_pass");
            return m.recommend_name;
        });

        // 34 dologin (MRestaurant host) [phone, password(plain)] -> Merchant: {url} of the merchant's
        // console page
        api.on("dologin", (s, form, member) -> {
            State.Merchant shop = s.merchantByPhone(form.get("phone"));
            if (shop == null) {
                return ApiServer.error("10003", "该手机号未注册");
            }
            if (!shop.password.equalsIgnoreCase(ApiServer.md5(String.valueOf(form.get("password"))))) {
                return ApiServer.error("10004", "密码错误");
            }
            String page = "merchant/" + shop.rid + ".html";
            s.pages.put(page, "<html><head><meta charset=\"utf-8\"><title>商家后台</title></head><body><h3>"
                    + shop.restaurant_name + " 商家后台</h3></body></html>");
            return Endpoints.row("url", api.url + page);
        });

        // 61 appVersion [platform] -> AppVersionInfo: {version}
        api.on("appVersion", (s, form, member) -> "android".equals(form.get("platform"))
                ? Endpoints.row("version", s.app_version) : ApiServer.error("10007", "不支持的平台"));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
