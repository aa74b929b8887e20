/*
 * Tests password reset reached from the login screen. A code is requested through
 * RegisterTest.askCode, and the code the stub generated is read back out of its state. The new
 * password is then checked by logging in on the same LoginActivity that opened the reset screen.
 */
package interest.fanli;

import static interest.fanli.RegisterTest.askCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.ForgetPwActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import stubs.api.ApiServer;

public class ForgetPwTest extends AppTest {

    private LoginActivity login;

    @Before
    public void reset() {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
        // A fresh login screen is built for each test; openForget starts the reset screen from it,
        // and later logins are submitted on it.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Login's 忘记密码 button. */
    private ForgetPwActivity openForget() {
        login.findViewById(R.id.forget_tv).performClick();
        return next(login, ForgetPwActivity.class);
    }

    /**
     * Types the same password into both fields, so only the code decides the outcome. Toasts are
     * cleared first, so the wait ends on this submit's answer and not on an earlier toast such as
     * the one for sending the code.
     */
    private static void reset(ForgetPwActivity forget, String code, String password) {
        ShadowToast.reset();
        type(forget, R.id.code_et, code);
        type(forget, R.id.pw_et1, password);
        type(forget, R.id.pw_et2, password);
        forget.findViewById(R.id.reset_tv).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void resetPasswordIsTheOneTheNextLoginChecks() {
        ForgetPwActivity forget = openForget();
        assertEquals("发送成功", askCode(forget, "13800000000"));
        reset(forget, ApiServer.get().state.codes.get("13800000000"), "abcdef");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // After the reset, the old password 123456 must be refused and the new one accepted.
        submit(login, "13800000000", "123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000000", "abcdef");
        next(login, MainActivity.class);
    }

    @Test
    public void unregisteredPhoneAndWrongCodeAreRefused() {
        ForgetPwActivity forget = openForget();
        assertEquals("该手机号未注册", askCode(forget, "13700000009"));
        // After a refused request the code button stays enabled, so a second request can follow at
        // once.
        assertTrue(forget.findViewById(R.id.getCode_tv).isEnabled());
        assertEquals("发送成功", askCode(forget, "13800000000"));
        String code = ApiServer.get().state.codes.get("13800000000");
        // Picks a code sure to differ from the issued one: if the stub issued 000000 the wrong
        // code is 111111, otherwise it is 000000.
        reset(forget, code.equals("000000") ? "111111" : "000000", "abcdef");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The stored hash is still md5 of the original 123456, so the refused reset changed
        // nothing.
        assertEquals(ApiServer.md5("123456"), ApiServer.get().state.memberByPhone("13800000000").password);
    }
}
