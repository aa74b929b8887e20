/*
 * Covers the login screen for members and merchants against ApiServer. It checks a member login
 * and what it stores on the phone and on the server, the real-name verification detour, merchant
 * login into a web console, and refusals for wrong, unknown or empty input. The static account,
 * cached token and push alias are reset before each test along with the server's data, since all
 * of them outlive a single test.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.privomex.framework.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import cn.jpush.android.api.JPushInterface;
import interest.fanli.constant.Constant;
import interest.fanli.ui.AutonymActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.WebActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class LoginTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        Constant.cache_token = null;
        // The alias is cleared so the alias assertion reflects only this test's login.
        JPushInterface.alias = null;
        ApiServer.get().reset();
    }

    @Test
    public void memberLoginSavesTheAccountAndOpensTheMainScreen() {
        LoginActivity login = logIn("13800000000", "123456");
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The seeded member with phone 13800000000 has mid 1001.
        assertEquals("1001", Constant.account.getResult().getMid());
        // The server maps the token the app cached to mid 1001, which shows the app kept the token
        // of the session it opened.
        assertEquals("1001", ApiServer.get().state.sessions.get(Constant.cache_token));
        assertEquals(Constant.cache_token, SharedUtil.getString(login, Constant.USER_CACHETOKEN_KEY));
        assertEquals("13800000000", SharedUtil.getString(login, Constant.PHONE));
        // The saved password is an empty string, not the typed "123456".
        assertEquals("", SharedUtil.getString(login, Constant.PSW));
        // The push alias is the MD5 of the member id, computed with the server's own md5 helper.
        assertEquals(ApiServer.md5("1001"), JPushInterface.alias);
    }

    /** The date in each request's token is the server's (Gregorian, Latin digits), whatever the phone's language. */
    @Test
    public void memberLogsInOnAPhoneSetToThai() {
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide and affects every formatter the app creates during login.
        // The finally block puts it back so later tests do not run in Thai.
        Locale.setDefault(new Locale("th", "TH"));
        try {
            // Reaching MainActivity is the only check: it shows the server accepted a login made
            // under this locale.
            next(logIn("13800000000", "123456"), MainActivity.class);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void memberWithoutRealNameVerifiesAndGoesOnToTheMainScreen() {
        // An empty realname marks the seeded member as unverified, so login leads to
        // AutonymActivity instead of the main screen.
        ApiServer.get().state.memberByPhone("13800000000").realname = "";
        LoginActivity login = logIn("13800000000", "123456");
        AutonymActivity autonym = next(login, AutonymActivity.class);
        // The member id reaches the verification screen through the intent extra "mid".
        assertEquals("1001", autonym.getIntent().getStringExtra("mid"));
        type(autonym, R.id.et_realname, "李四");
        type(autonym, R.id.et_id_number, "110101199202021234");
        type(autonym, R.id.et_native_place, "上海");
        type(autonym, R.id.et_email, "lisi@example.com");
        type(autonym, R.id.et_trade_psw, "888888");
        autonym.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> shadowOf(autonym).peekNextStartedActivity() != null);
        next(autonym, MainActivity.class);
        // The login screen is finishing once verification completes, so going back does not return
        // to it.
        assertTrue(login.isFinishing());
        State.Member m = ApiServer.get().state.memberById("1001");
        assertEquals("李四", m.realname);
        assertEquals("lisi@example.com", m.email);
        // The trade password is stored as MD5 applied twice to "888888_1001", which is the
        // password and the member id joined by an underscore.
        assertEquals(ApiServer.md5(ApiServer.md5("888888_1001")), m.trade_pass);
        assertEquals("李四", Constant.account.getResult().getRealname());
    }

    @Test
    public void autonymAsksForEachRequiredField() {
        ApiServer.get().state.memberByPhone("13800000000").realname = "";
        AutonymActivity autonym = next(logIn("13800000000", "123456"), AutonymActivity.class);
        // With the form empty, the real name is reported first.
        autonym.findViewById(R.id.commitBtn).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(autonym, R.id.et_realname, "李四");
        type(autonym, R.id.et_id_number, "110101199202021234");
        type(autonym, R.id.et_native_place, "上海");
        autonym.findViewById(R.id.commitBtn).performClick();
        // Email is still empty here, yet the reported field is the trade password, so email is not
        // asked for before it.
        assertEquals("请设置交易密码", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server while a required field is missing: the member's realname
        // stays empty.
        assertEquals("", ApiServer.get().state.memberById("1001").realname);
    }

    @Test
    public void merchantLoginOpensTheMerchantConsole() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(shows(login.getWindow().getDecorView(), "会员"));
        // type_iv opens a popup for the account type. Its merchant entry switches the label from
        // 会员 to 商家.
        login.findViewById(R.id.type_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.merchant_tv).performClick();
        assertTrue(shows(login.getWindow().getDecorView(), "商家"));
        submit(login, "13900000000", "123456");
        WebActivity web = next(login, WebActivity.class);
        // The console URL is the server's base URL followed by merchant/1.html. It must be both
        // the intent extra and the page the WebView loaded.
        String url = ApiServer.get().url + "merchant/1.html";
        assertEquals(url, web.getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(ApiServer.get().state.pages.get("merchant/1.html").contains("示例店铺"));
        // A merchant login leaves Constant.account null; in this class only the member logins fill
        // it.
        assertNull(Constant.account);
        assertEquals("", SharedUtil.getString(login, Constant.PSW));
    }

    @Test
    public void wrongPasswordAndUnregisteredPhoneAreRefused() {
        LoginActivity login = logIn("13800000000", "654321");
        // Each refusal shows only as a toast, and afterwards no screen has been started and no
        // account set.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        submit(login, "13700000000", "123456");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Constant.account);
    }

    @Test
    public void emptyPhoneOrPasswordIsAskedFor() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Phone is checked before password, both before any request.
        login.findViewById(R.id.login_tv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_et, "13800000000");
        login.findViewById(R.id.login_tv).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
