/*
 * Checks the personal tab logged out and logged in. It covers the login redirects, the loaded
 * figures, the order badges and the new-message dot. Set-up clears the static login and resets the
 * stub, so each test starts logged out with the seed data. It also clears the stored new-message
 * flag.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.privomex.framework.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import interest.fanli.constant.Constant;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.MsgActivity;
import stubs.api.ApiServer;

/** The personal tab, logged out and logged in. */
public class PersonalTest extends AppTest {

    /**
     * Shared preferences are read and written through the test application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
        // The new-message dot depends on this stored flag, so it is cleared before every test.
        SharedUtil.putBoolean(app, "new_msg", false);
    }

    /** The demo member signed in, the app started and its 我的 tab shown with the figures loaded. */
    static MainActivity personalTab() throws Exception {
        // Logs in before the app starts, so the tab opens logged in.
        logInDemo();
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The figure 1000.00 only shows once the member's figures have come back from the stub.
        idleUntil(() -> shows(main.getWindow().getDecorView(), "1000.00"));
        return main;
    }

    @Test
    public void loggedOutEveryTapOpensLogin() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The logged-out block may not be found until the tab has finished setting up, so the test
        // waits for it first.
        idleUntil(() -> main.findViewById(R.id.ll_noLogin) != null);
        assertTrue(main.findViewById(R.id.ll_noLogin).isShown());
        assertFalse(main.findViewById(R.id.ll_Login).isShown());
        // Each tap while logged out must start the login screen.
        main.findViewById(R.id.collectBtn).performClick();
        next(main, LoginActivity.class);
        main.findViewById(R.id.ll_noLogin).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void dashboardShowsProfileFiguresAndOrderBadges() throws Exception {
        // the seed has two unpaid orders and one of each other status; none left to receive
        ApiServer.get().state.orders.removeIf(o -> o.order_status.equals("2"));
        MainActivity main = personalTab();
        View root = main.getWindow().getDecorView();
        idleUntil(() -> main.findViewById(R.id.unPayTv).isShown());
        assertTrue(shows(root, "demo"));
        assertTrue(shows(root, "ID:1001"));
        assertTrue(shows(main.findViewById(R.id.tv_totalStars), "12"));
        assertTrue(shows(main.findViewById(R.id.tv_recommmendMoney), "200.00"));
        assertTrue(shows(main.findViewById(R.id.tv_rebateMoney), "36.50"));
        assertTrue(shows(main.findViewById(R.id.unPayTv), "2"));
        assertFalse(main.findViewById(R.id.unFetchTv).isShown());
        assertFalse(main.findViewById(R.id.ll_noLogin).isShown());
    }

    @Test
    public void newMessageDotShowsUntilMessagesAreOpened() throws Exception {
        // The flag is set before the app starts, so the dot is shown on the first load.
        SharedUtil.putBoolean(app, "new_msg", true);
        MainActivity main = personalTab();
        assertTrue(main.findViewById(R.id.iv_msg).isShown());
        main.findViewById(R.id.iv_msgBtn).performClick();
        next(main, MsgActivity.class);
        // The default is true, so the test passes only if the flag is stored as false.
        assertFalse(SharedUtil.getBoolean(app, "new_msg", true));
    }
}
