/*
 * Covers sign-up from the login screen: asking for a code, filling in and submitting the form,
 * going on to real-name verification, reading the agreement, and taking a referrer id from a
 * scanned QR code. PHONE is not registered in the seeded state, while 13800000000 is.
 * openRegister, askCode, fill and submit are static and not private, so other tests in the package
 * can call them. Each test starts with no account, no cached token and a reset server.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.AutonymActivity;
import interest.fanli.ui.DealActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.RegisterActivity;
import interest.fanli.util.CommUtils;
import interest.jzxing.activity.CaptureActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class RegisterTest extends AppTest {

    private static final String PHONE = "13700000001";

    @Before
    public void reset() {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
    }

    /** Login's 注册 button. */
    static RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        return next(login, RegisterActivity.class);
    }

    /** Taps 获取验证码 for the phone and waits for the answer; returns the toast. */
    static String askCode(Activity screen, String phone) {
        // Cleared first so the toast awaited below is the answer to this request.
        ShadowToast.reset();
        type(screen, R.id.phone_et, phone);
        screen.findViewById(R.id.getCode_tv).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the form with a code just sent and the agreement ticked. */
    static void fill(RegisterActivity register, String pw1, String pw2) {
        assertEquals("发送成功", askCode(register, PHONE));
        type(register, R.id.name_et, "新会员");
        // The code is read from the server's codes map, so the form carries the code that was just
        // sent.
        type(register, R.id.code_et, ApiServer.get().state.codes.get(PHONE));
        type(register, R.id.pw_et1, pw1);
        type(register, R.id.pw_et2, pw2);
        // One click ticks the agreement; the field-check test relies on a second click clearing it
        // again.
        register.findViewById(R.id.check_iv).performClick();
    }

    static void submit(RegisterActivity register) {
        ShadowToast.reset();
        register.findViewById(R.id.register_tv).performClick();
        // Either outcome ends the wait: a started screen on success, or a toast on refusal.
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registerMakesTheMemberAndGoesOnToVerification() {
        RegisterActivity register = openRegister();
        fill(register, "654321", "654321");
        submit(register);
        AutonymActivity autonym = next(register, AutonymActivity.class);
        State.Member m = ApiServer.get().state.memberByPhone(PHONE);
        // The verification screen receives the new member's mid and type 1.
        assertEquals(m.mid, autonym.getIntent().getStringExtra("mid"));
        assertEquals(1, autonym.getIntent().getIntExtra("type", 0));
        // The server keeps the MD5 of the plain password.
        assertEquals(ApiServer.md5("654321"), m.password);
        assertEquals("新会员", m.username);
    }

    @Test
    public void verifiedNewMemberIsSentToLoginAndCanSignIn() {
        RegisterActivity register = openRegister();
        fill(register, "654321", "654321");
        submit(register);
        AutonymActivity autonym = next(register, AutonymActivity.class);
        type(autonym, R.id.et_realname, "王五");
        type(autonym, R.id.et_id_number, "110101199303031234");
        type(autonym, R.id.et_native_place, "广州");
        type(autonym, R.id.et_trade_psw, "666666");
        autonym.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> shadowOf(autonym).peekNextStartedActivity() != null);
        LoginActivity login = next(autonym, LoginActivity.class);
        // Finishing verification also closes the registration screen behind it.
        assertTrue(register.isFinishing());
        assertEquals("王五", ApiServer.get().state.memberByPhone(PHONE).realname);
        // verified, the new member goes straight to the main screen
        submit(login, PHONE, "654321");
        next(login, MainActivity.class);
    }

    @Test
    public void agreementPageIsShownAndAgreeTicksTheBox() {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.deal_ll).performClick();
        DealActivity deal = next(register, DealActivity.class);
        WebView page = deal.findViewById(R.id.content_tv);
        // The page URL is set after the screen starts, so the test waits for a load before reading
        // it.
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(ApiServer.get().url + "agreement.html", url);
        assertTrue(ApiServer.get().state.pages.get("agreement.html").contains("用户协议"));
        // Agreeing closes the page and ticks the box on the registration screen; the test waits
        // for the icon's resource id to become R.mipmap.check.
        deal.findViewById(R.id.sure_tv).performClick();
        ImageView check = register.findViewById(R.id.check_iv);
        idleUntil(() -> shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.check);
        assertTrue(deal.isFinishing());
        assertEquals(R.mipmap.check, shadowOf(check.getDrawable()).getCreatedFromResId());
        // closed, the screen no longer listens for the agreement
        register.findViewById(R.id.left_iv).performClick();
        // The close click does not run the destroy callback here, so it is called directly; after
        // it, no receiver for ACTION_SURE may remain.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(register);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(RegisterActivity.ACTION_SURE)));
    }

    @Test
    public void scanningAReferrersQrCodeFillsTheRecommendId() throws Exception {
        // Camera permission is granted first, so the scan button starts the capture screen for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegisterActivity register = openRegister();
        register.findViewById(R.id.scan_iv).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // the camera sees the referrer's QR code: a grey (luminance) frame
        BitMatrix qr = new QRCodeWriter().encode(CommUtils.shareUrl + "1001", BarcodeFormat.QR_CODE, 300, 300);
        // The frame holds one luminance byte per pixel, row by row, at index y times width plus x,
        // so pixel (2, 1) is at 302; dark modules become 0 and light ones 255.
        byte[] frame = new byte[qr.getWidth() * qr.getHeight()];
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                frame[y * qr.getWidth() + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // The decoded frame finishes the capture screen, and its result is handed to the
        // registration screen, which fills id_tv with 1001 and shows the toast 扫描成功.
        capture.onFrame(frame, qr.getWidth(), qr.getHeight());
        assertTrue(capture.isFinishing());
        shadowOf(register).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("1001", ((TextView) register.findViewById(R.id.id_tv)).getText().toString());
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeIsRefusedForARegisteredPhone() {
        RegisterActivity register = openRegister();
        // A registered phone is refused: the button stays enabled with no countdown, and no code
        // is stored for that phone.
        assertEquals("该手机号已注册", askCode(register, "13800000000"));
        assertTrue(register.findViewById(R.id.getCode_tv).isEnabled());
        assertNull(ApiServer.get().state.codes.get("13800000000"));
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity register = openRegister();
        fill(register, "654321", "654321");
        String code = ApiServer.get().state.codes.get(PHONE);
        // Picks a six-digit code that cannot equal the real one.
        type(register, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        submit(register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(ApiServer.get().state.memberByPhone(PHONE));
    }

    @Test
    public void screenChecksItsFieldsAndTheAgreementBeforeSending() {
        RegisterActivity register = openRegister();
        // This first check runs before any request is made, so its toast is read at once without
        // waiting.
        register.findViewById(R.id.register_tv).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // With all fields filled, passwords that differ are caught next.
        fill(register, "654321", "123456");
        submit(register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.pw_et2, "654321");
        // Fixing pw2 leaves only the agreement missing, and this click un-ticks it.
        register.findViewById(R.id.check_iv).performClick();
        submit(register);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(ApiServer.get().state.memberByPhone(PHONE));
    }
}
