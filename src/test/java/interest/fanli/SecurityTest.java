/*
 * Exercises the security screens reached from settings as member 1001, whose bound phone is PHONE.
 * The tests cover changing the login password with a phone code, changing the trade password after
 * the old one is checked, resetting a forgotten trade password, and moving the bound phone to
 * NEW_PHONE. @Before resets the server, signs in and opens UserSafeActivity into safe, where every
 * test starts. Codes are read back from the server's codes map, and password hashes are compared
 * with what the server stores.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.privomex.framework.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.BundPhoneActivity;
import interest.fanli.ui.ForgetPayPwActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.SettingActivity;
import interest.fanli.ui.UpdateLoginPswActivity;
import interest.fanli.ui.UpdatePayPswActivity;
import interest.fanli.ui.UserSafeActivity;
import interest.fanli.ui.VerifyPhoneActivity;
import stubs.api.ApiServer;
import stubs.api.State;

/** Login password, trade password (change and reset) and bound phone. */
public class SecurityTest extends AppTest {

    /**
     * PHONE is the demo member's bound phone; NEW_PHONE is unused until a test binds it.
     */
    private static final String PHONE = "13800000000";
    private static final String NEW_PHONE = "13700000001";
    private UserSafeActivity safe;

    @Before
    public void reset() {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
        logInDemo();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.userSafeBtn).performClick();
        safe = next(setting, UserSafeActivity.class);
    }

    private static State.Member demo() {
        return ApiServer.get().state.memberById("1001");
    }

    /**
     * The server stores trade passwords as md5 applied twice to the password plus _1001; for
     * example, 654321 becomes md5(md5("654321_1001")).
     */
    private static String tradeHash(String pw) {
        return ApiServer.md5(ApiServer.md5(pw + "_1001"));
    }

    /** Taps 获取验证码 and waits until the stand-in made a code and its answer is in; returns the code. */
    private static String askCode(Activity screen, String phone) {
        // The old code is removed first, so containsKey turns true only for a code made by this
        // request; a refused request leaves it absent, and null is returned.
        ApiServer.get().state.codes.remove(phone);
        ShadowToast.reset();
        screen.findViewById(R.id.getCode_tv).performClick();
        // answered() must also hold, so the reply has been handled and not only stored.
        idleUntil(() -> (ApiServer.get().state.codes.containsKey(phone) || ShadowToast.getTextOfLatestToast() != null)
                && answered());
        return ApiServer.get().state.codes.get(phone);
    }

    /** Fills code and the two passwords of the password screens and taps the button; returns the toast. */
    private static String submit(Activity screen, int codeId, int pw1Id, int pw2Id, int buttonId,
                                 String code, String pw1, String pw2) {
        // Cleared first so each call returns the toast for this submit, which lets one test check
        // several refusals in a row.
        ShadowToast.reset();
        type(screen, codeId, code);
        type(screen, pw1Id, pw1);
        type(screen, pw2Id, pw2);
        screen.findViewById(buttonId).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private UpdateLoginPswActivity openLoginPassword() {
        safe.findViewById(R.id.updateLoginPswBtn).performClick();
        UpdateLoginPswActivity screen = next(safe, UpdateLoginPswActivity.class);
        // The screen shows the bound phone the code will go to.
        assertTrue(shows(screen.findViewById(R.id.tv_mobile), PHONE));
        return screen;
    }

    private static String changeLogin(UpdateLoginPswActivity screen, String code, String pw1, String pw2) {
        return submit(screen, R.id.et_ValidCode, R.id.tv_psw1, R.id.tv_psw2, R.id.commitBtn, code, pw1, pw2);
    }

    @Test
    public void loginPasswordIsChangedWithTheCodeSentToTheBoundPhone() {
        UpdateLoginPswActivity screen = openLoginPassword();
        String code = askCode(screen, PHONE);
        assertEquals("修改成功", changeLogin(screen, code, "abcdef", "abcdef"));
        assertTrue(screen.isFinishing());
        assertEquals(ApiServer.md5("abcdef"), demo().password);
    }

    @Test
    public void loginPasswordChecksFieldsAndCode() {
        UpdateLoginPswActivity screen = openLoginPassword();
        String code = askCode(screen, PHONE);
        // The checks come in this order: empty code, empty password, passwords that differ, then a
        // wrong code.
        assertEquals("请输入验证码", changeLogin(screen, "", "abcdef", "abcdef"));
        assertEquals("请输入密码", changeLogin(screen, code, "", ""));
        assertEquals("密码不一致", changeLogin(screen, code, "abcdef", "abcdeg"));
        assertEquals("验证码错误", changeLogin(screen, code.equals("000000") ? "111111" : "000000", "abcdef", "abcdef"));
        assertFalse(screen.isFinishing());
        // After every refusal, the stored login password is still the MD5 of the seeded 123456.
        assertEquals(ApiServer.md5("123456"), demo().password);
    }

    /** 修改交易密码: the old trade password in the dialog. */
    private static void checkOldTradePassword(UserSafeActivity safe, String pw) {
        safe.findViewById(R.id.updatePayPswBtn).performClick();
        // The old trade password is entered in a dialog, found as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        type(dialog, pw);
        dialog.findViewById(R.id.positiveButton).performClick();
        // A wrong password ends in a toast and a right one in the next screen, so either one ends
        // the wait.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(safe).peekNextStartedActivity() != null);
    }

    private static void type(Dialog dialog, String text) {
        ((android.widget.EditText) dialog.findViewById(R.id.editPsw)).setText(text);
    }

    @Test
    public void tradePasswordIsChangedAfterTheOldOneIsChecked() {
        checkOldTradePassword(safe, "123456");
        UpdatePayPswActivity screen = next(safe, UpdatePayPswActivity.class);
        String code = askCode(screen, PHONE);
        // no second code while the countdown runs
        assertFalse(screen.findViewById(R.id.getCode_tv).isEnabled());
        assertEquals("修改成功", submit(screen, R.id.et_ValidCode, R.id.tv_psw1, R.id.tv_psw2, R.id.commitBtn,
                code, "654321", "654321"));
        assertTrue(screen.isFinishing());
        // 654321 is stored hashed, as tradeHash computes.
        assertEquals(tradeHash("654321"), demo().trade_pass);
    }

    @Test
    public void wrongOldTradePasswordIsRefused() {
        checkOldTradePassword(safe, "000000");
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(safe).getNextStartedActivity());
    }

    @Test
    public void forgottenTradePasswordIsResetWithACode() {
        safe.findViewById(R.id.findPayPw_ll).performClick();
        ForgetPayPwActivity screen = next(safe, ForgetPayPwActivity.class);
        assertTrue(shows(screen.findViewById(R.id.phone_et), PHONE));
        String code = askCode(screen, PHONE);
        // A six-digit code that cannot equal the real one; the right code then succeeds on the
        // same screen.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", submit(screen, R.id.code_et, R.id.pw_et1, R.id.pw_et2, R.id.reset_tv,
                wrong, "888888", "888888"));
        assertEquals("修改成功", submit(screen, R.id.code_et, R.id.pw_et1, R.id.pw_et2, R.id.reset_tv,
                code, "888888", "888888"));
        assertTrue(screen.isFinishing());
        assertEquals(tradeHash("888888"), demo().trade_pass);
    }

    /** The phone was changed elsewhere: the screens that send a code to the bound phone are refused, and can ask again. */
    @Test
    public void refusedCodeLeavesTheButtonToAskAgain() {
        // Changing the phone in the server state means PHONE is no longer registered there, so
        // both code requests are refused and askCode returns null.
        demo().phone = NEW_PHONE;
        safe.findViewById(R.id.findPayPw_ll).performClick();
        ForgetPayPwActivity forget = next(safe, ForgetPayPwActivity.class);
        assertNull(askCode(forget, PHONE));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.findViewById(R.id.getCode_tv).isEnabled());
        safe.findViewById(R.id.bundPhoneBtn).performClick();
        VerifyPhoneActivity verify = next(safe, VerifyPhoneActivity.class);
        assertNull(askCode(verify, PHONE));
        assertTrue(verify.findViewById(R.id.getCode_tv).isEnabled());
    }

    /** 更换手机号: the bound phone verified with its code, leading to the new-phone screen. */
    private VerifyPhoneActivity verifyOldPhone() {
        safe.findViewById(R.id.bundPhoneBtn).performClick();
        VerifyPhoneActivity verify = next(safe, VerifyPhoneActivity.class);
        assertTrue(shows(verify.findViewById(R.id.tv_mobile), PHONE));
        // Types the code sent to the old phone and submits it; success starts the new-phone
        // screen.
        type(verify, R.id.et_ValidCode, askCode(verify, PHONE));
        verify.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        return verify;
    }

    @Test
    public void boundPhoneIsChangedToANewOne() {
        VerifyPhoneActivity verify = verifyOldPhone();
        BundPhoneActivity bund = next(verify, BundPhoneActivity.class);
        type(bund, R.id.et_phone, NEW_PHONE);
        type(bund, R.id.et_ValidCode, askCode(bund, NEW_PHONE));
        bund.findViewById(R.id.commitBtn).performClick();
        idleUntil(bund::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Binding the new phone also closes the verify screen.
        assertTrue(verify.isFinishing());
        assertEquals(NEW_PHONE, demo().phone);
        // The new phone reaches the server, the in-memory account and the shared preferences.
        assertEquals(NEW_PHONE, Constant.account.getResult().getPhone());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NEW_PHONE, SharedUtil.getString(app, Constant.PHONE));
        // the next login uses the new phone
        assertEquals(MainActivity.class.getName(),
                shadowOf(logIn(NEW_PHONE, "123456")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeForTheOldPhoneStaysOnVerify() {
        safe.findViewById(R.id.bundPhoneBtn).performClick();
        VerifyPhoneActivity verify = next(safe, VerifyPhoneActivity.class);
        String code = askCode(verify, PHONE);
        ShadowToast.reset();
        // Picks a six-digit code that cannot equal the real one.
        type(verify, R.id.et_ValidCode, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void newPhoneAlreadyRegisteredGetsNoCode() {
        BundPhoneActivity bund = next(verifyOldPhone(), BundPhoneActivity.class);
        type(bund, R.id.et_phone, "13900000000");
        // 13900000000 already belongs to a member, so no code is made and the bound phone stays
        // PHONE.
        assertNull(askCode(bund, "13900000000"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, demo().phone);
    }
}
