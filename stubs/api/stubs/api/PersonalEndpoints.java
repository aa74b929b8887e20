/*
 * The API stand-in's personal-centre endpoints (see ApiServer): profile, user name and avatar,
 * pushed messages, about text, feedback, and the account-safety changes (login password, trade
 * password, bound phone), each checked against the member's phone and its verification code.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;

import static stubs.api.Endpoints.row;

class PersonalEndpoints {

    static void register(ApiServer api) {
        // 52 getMemberInfo [mid] -> Account: the member's profile
        api.on("getMemberInfo", (s, form, member) -> Endpoints.account(member, null));

        // 51 updateMemberInfo [mid, username] -> Account with a null result
        api.on("updateMemberInfo", (s, form, member) -> {
            String name = form.get("username");
            if (empty(name)) {
                return ApiServer.error("10007", "用户名不能为空");
            }
            member.username = name;
            member.nickname = name;
            return null;
        });

        // 53 updateAvatar [mid, avatar(Base64)] -> StringResultInfo: the stored image's relative path
        api.on("updateAvatar", (s, form, member) -> {
            if (empty(form.get("avatar"))) {
                return ApiServer.error("10007", "请选择头像");
            }
            member.avatar = s.saveImage(form.get("avatar"), "avatar");
            return member.avatar;
        });

        // 32 getPushList [mid, get_type, offset, pagesize] -> MsgEntity: newest first; get_type "0"
        // is every message, else one type; an empty page is null (no more)
        api.on("getPushList", (s, form, member) -> {
            String type = form.get("get_type");
            List<State.Message> mine = new ArrayList<>();
            for (State.Message m : s.messages) {
                if (m.mid.equals(member.mid) && ("0".equals(type) || m.type.equals(type))) {
                    mine.add(m);
                }
            }
            mine.sort((a, b) -> b.push_time.compareTo(a.push_time));
            int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
            int size = Integer.parseInt(form.getOrDefault("pagesize", "5"));
            List<Object> rows = new ArrayList<>();
            for (int i = offset; i < Math.min(offset + size, mine.size()); i++) {
                State.Message m = mine.get(i);
                rows.add(row("title", m.title, "push_time", m.push_time, "content", m.content));
            }
            return rows.isEmpty() ? null : rows;
        });

        // 37 aboutApp -> General: the about text
        api.on("aboutApp", (s, form, member) -> s.about_app);

        // 54 feedback [mid, content] -> StringResultInfo
        api.on("feedback", (s, form, member) -> {
            if (empty(form.get("content"))) {
                return ApiServer.error("10007", "请输入反馈内容");
            }
            State.Feedback f = new State.Feedback();
            f.mid = member.mid;
            f.content = form.get("content");
            f.add_time = Endpoints.today();
            s.feedbacks.add(f);
            return "提交成功";
        });

        // 91 getFeedbackList [mid] -> FeedBackDetail: what the member sent, newest first
        api.on("getFeedbackList", (s, form, member) -> {
            List<Object> rows = new ArrayList<>();
            for (State.Feedback f : s.feedbacks) {
                if (f.mid.equals(member.mid)) {
                    rows.add(0, row("date", f.add_time, "feeback_msg", f.content));
                }
            }
            return rows;
        });

        // 20 updateAccountSafe [mid, type, validcode, phone, password, password_again] -> General:
        // type "1" sets the login password; type "2" only verifies the current phone (for updatePhone)
        api.on("updateAccountSafe", (s, form, member) -> {
            boolean password = "1".equals(form.get("type"));
            if (!member.phone.equals(form.get("phone"))) {
                return ApiServer.error("10007", "手机号与账号不符");
            }
            if (password && empty(form.get("password"))) {
                return ApiServer.error("10007", "请输入密码");
            }
            if (password && !form.get("password").equals(form.get("password_again"))) {
                return ApiServer.error("10007", "两次输入的密码不一致");
            }
            if (!s.checkCode(member.phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            if (password) {
                member.password = form.get("password");
                return "修改成功";
            }
            s.phone_verified.add(member.mid);
            return "验证成功";
        });

        // 21 updateTradePassword: type "1" [mid, type, trade_pass] -> General "ok" when it is the
        // trade password, else "error"; type "2" [mid, type, trade_password, trade_password_again,
        // phone, validcode] sets it
        api.on("updateTradePassword", (s, form, member) -> {
            if ("1".equals(form.get("type"))) {
                return String.valueOf(form.get("trade_pass")).equalsIgnoreCase(member.trade_pass) ? "ok" : "error";
            }
            String pw = form.get("trade_password");
            if (empty(pw)) {
                return ApiServer.error("10007", "请输入密码");
            }
            if (!pw.equals(form.get("trade_password_again"))) {
                return ApiServer.error("10007", "两次输入的密码不一致");
            }
            if (!member.phone.equals(form.get("phone"))) {
                return ApiServer.error("10007", "手机号与账号不符");
            }
            if (!s.checkCode(member.phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            member.trade_pass = pw;
            return "修改成功";
        });

        // 41 updatePhone [mid, type, validcode, phone] -> General: binds a new, unregistered phone
        // after the current one was verified (updateAccountSafe type "2")
        api.on("updatePhone", (s, form, member) -> {
            String phone = form.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return ApiServer.error("10007", "手机号格式有误");
            }
            if (s.memberByPhone(phone) != null || s.merchantByPhone(phone) != null) {
                return ApiServer.error("10006", "该手机号已注册");
            }
            if (!s.phone_verified.contains(member.mid)) {
                return ApiServer.error("10007", "请先验证原手机号");
            }
            if (!s.checkCode(phone, form.get("validcode"))) {
                return ApiServer.error("10005", "验证码错误");
            }
            s.phone_verified.remove(member.mid);
            member.phone = phone;
            return "修改成功";
        });
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
