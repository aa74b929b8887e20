/*
 * Exercises the app's session handling under Robolectric: restoring a saved login on restart,
 * reacting to a session that has ended on the server, and logging out from settings. Each test
 * starts signed out with a reset server and signs the demo member in through the login screen. It
 * then moves between screens with next and waits on background answers with idleUntil. Finally it
 * checks the static Constant fields, the saved preferences and which screen was started.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.privomex.framework.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import interest.fanli.constant.Constant;
import interest.fanli.fragment.HomeFragment;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.SettingActivity;
import stubs.api.ApiServer;

public class SessionTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Constant.account and Constant.cache_token are static, so a login from an earlier test
        // would otherwise carry over; clearing them and resetting the server makes every test
        // begin signed out.
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
    }

    /** Signs the demo member in and ends on the main screen as the app's start does. */
    private MainActivity signedIn() throws Exception {
        // The login screen leads to MainActivity; startApp then gives the main screen the tests
        // act on.
        next(LoginTest.logIn("13800000000", "123456"), MainActivity.class);
        return startApp();
    }

    /** The personal centre's settings button. */
    private static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.person_ll).performClick();
        // The settings button belongs to the personal centre's view, which exists only after the
        // tab switch settles, so the click waits for it.
        idleUntil(() -> main.findViewById(R.id.iv_settingBtn) != null);
        main.findViewById(R.id.iv_settingBtn).performClick();
        return next(main, SettingActivity.class);
    }

    /** The stand-in ends the session (the member signed in elsewhere). */
    private static void expireSession() {
        // Opens a new server session for member 1001; the tests below expect the app's next member
        // calls to send it back to login.
        ApiServer.get().state.newSession(ApiServer.get().state.memberById("1001"));
    }

    @Test
    public void restartRestoresTheSavedLoginAndMemberCallsWork() throws Exception {
        next(LoginTest.logIn("13800000000", "123456"), MainActivity.class);
        String token = Constant.cache_token;
        // Only the in-memory login is wiped; app.onCreate must rebuild it from what the login
        // saved, with the same member 1001 and the same token.
        Constant.account = null;
        Constant.cache_token = null;
        app.onCreate();
        assertEquals("1001", Constant.account.getResult().getMid());
        assertEquals(token, Constant.cache_token);
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The balance 1000.00 appears only once the personal tab's member call answers; no started
        // screen afterwards means login was not opened.
        idleUntil(() -> shows(main.getWindow().getDecorView(), "1000.00"));
        assertTrue(shows(main.getWindow().getDecorView(), "1000.00"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void expiredSessionAnswers10032AndTheCartOpensLogin() throws Exception {
        MainActivity main = signedIn();
        expireSession();
        main.findViewById(R.id.car_ll).performClick();
        // Opening the cart after the session ended makes the app start a screen, and next checks
        // that it is LoginActivity.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
    }

    @Test
    public void quitFromThePersonalCentreEndsTheLogin() throws Exception {
        MainActivity main = signedIn();
        expireSession();
        main.findViewById(R.id.person_ll).performClick();
        // Opening the personal centre after the session ended clears the login: account becomes
        // null, and the saved phone and user key read back as empty strings.
        idleUntil(() -> Constant.account == null);
        assertNull(Constant.account);
        assertEquals("", SharedUtil.getString(app, Constant.PHONE));
        assertEquals("", SharedUtil.getString(app, Constant.USER_KEY));
        next(main, LoginActivity.class);
    }

    @Test
    public void quitIsHandledOnceByTheTopScreen() throws Exception {
        MainActivity main = signedIn();
        SettingActivity setting = openSettings(main);
        // quit is sent while SettingActivity is on top; only that screen should start login, so
        // the main screen underneath has no started screen to take.
        Constant.sendBroadcastUtil.quit();
        idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        next(setting, LoginActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(Constant.account);
    }

    @Test
    public void logoutFromSettingsClearsTheLoginAndOpensLogin() throws Exception {
        MainActivity main = signedIn();
        SettingActivity setting = openSettings(main);
        idleUntil(() -> shows(setting.getWindow().getDecorView(), "示例店铺:1.0.0"));
        assertTrue(shows(setting.getWindow().getDecorView(), "示例店铺:1.0.0"));
        setting.findViewById(R.id.exit_tv).performClick();
        // The exit tap shows a confirm dialog; the logout happens only after its positive button
        // is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Waiting for the main screen to return to HomeFragment also lets the logout finish before
        // the checks on the settings screen, the account and the saved cached token.
        idleUntil(() -> main.getOldFragment() instanceof HomeFragment);
        assertTrue(setting.isFinishing());
        next(setting, LoginActivity.class);
        assertNull(Constant.account);
        assertEquals("", SharedUtil.getString(app, Constant.USER_CACHETOKEN_KEY));
        // the main screen underneath went back to its home tab
        assertTrue(main.getOldFragment() instanceof HomeFragment);
    }
}
