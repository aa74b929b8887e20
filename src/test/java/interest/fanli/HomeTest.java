/*
 * Drives the main screen under Robolectric against ApiServer. Each test starts the app, taps tabs,
 * area rows, banner pages or the marquee, and checks the texts shown or the Intent queued for the
 * next screen. The @Before step clears the static logged-in account and resets the server's data,
 * because both outlive a single test in the same JVM. Two tests synchronize on the ApiServer
 * instance, which holds back its replies while the screen is built.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import interest.fanli.constant.Constant;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.GoodListActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.NoticeActivity;
import stubs.api.ApiServer;

public class HomeTest extends AppTest {

    @Before
    public void reset() {
        // Constant.account is static, so a member logged in by an earlier test would otherwise
        // carry over. The person-tab and cart checks below expect no member.
        Constant.account = null;
        // Restores the seeded server data, which tests such as the cached-areas one change.
        ApiServer.get().reset();
    }

    @Test
    public void tabsSwitchAndHomeBroadcastGoesBackHome() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.classify_ll).performClick();
        // The classify tab fills in asynchronously, so the test waits for one of its category
        // texts before asserting anything. After that, the home area title must be out of view.
        idleUntil(() -> shows(main.getWindow().getDecorView(), "新鲜水果"));
        assertTrue(shows(main.getWindow().getDecorView(), "水果生鲜"));
        assertTrue(shows(main.getWindow().getDecorView(), "新鲜水果"));
        assertFalse(shows(main.getWindow().getDecorView(), "北京专区"));

        main.findViewById(R.id.statistics_ll).performClick();
        idleUntil(() -> shows(main.getWindow().getDecorView(), "¥805.00"));
        assertTrue(shows(main.getWindow().getDecorView(), "¥805.00"));
        // The selected tab's label takes the title_bg colour, so matching it shows that the
        // statistics tab became the current one.
        assertEquals(main.getResources().getColor(R.color.title_bg),
                ((TextView) main.findViewById(R.id.statistics_tv)).getCurrentTextColor());

        main.findViewById(R.id.person_ll).performClick();
        // findViewById can return null until the person page is attached, hence the null check
        // before isShown.
        idleUntil(() -> main.findViewById(R.id.ll_noLogin) != null && main.findViewById(R.id.ll_noLogin).isShown());
        assertTrue(main.findViewById(R.id.ll_noLogin).isShown());

        // the cart needs a member: logged out it sends to the login screen
        main.findViewById(R.id.car_ll).performClick();
        // peekNextStartedActivity leaves the queued intent in place, so the getNextStartedActivity
        // call below still finds it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The ACTION_HOME broadcast is sent while another tab is selected. It must bring home
        // back: the area list reappears and the home label takes the highlight colour.
        main.sendBroadcast(new Intent(MainActivity.ACTION_HOME));
        idleUntil(() -> shows(main.getWindow().getDecorView(), "北京专区"));
        assertTrue(shows(main.getWindow().getDecorView(), "北京专区"));
        assertEquals(main.getResources().getColor(R.color.title_bg),
                ((TextView) main.findViewById(R.id.shopping_mall_tv)).getCurrentTextColor());
    }

    @Test
    public void homeAreasAndBannerOpenGoodsListsAndDetails() throws Exception {
        MainActivity main = startApp();
        ListView areas = main.findViewById(R.id.shopping_listView);
        ViewPager banner = main.findViewById(R.id.home_bannerVp);
        // Clicking needs both the area rows and at least two banner pages built. Waiting on only
        // one of them could click a view that is not there yet.
        idleUntil(() -> shows(areas, "北京专区") && banner.getChildCount() >= 2);

        areas.performItemClick(areas.getChildAt(1), 1, 0);
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("北京专区", area.getStringExtra("title"));
        assertEquals("1", area.getStringExtra("id"));
        assertTrue(area.getBooleanExtra("isHome", false));

        // first ad: goods (position_id 1); second ad: the Beijing area
        banner.getChildAt(0).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods ad passes both gid and rid, each "1" for the seeded ad.
        assertEquals("1", goods.getStringExtra("gid"));
        assertEquals("1", goods.getStringExtra("rid"));
        // Each getNextStartedActivity call removes the intent it returns, so the intent read next
        // is the one started by this second banner page.
        banner.getChildAt(1).performClick();
        Intent adArea = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), adArea.getComponent().getClassName());
        assertEquals("北京专区", adArea.getStringExtra("title"));
        assertEquals("1", adArea.getStringExtra("id"));
        // The area ad and the area row must produce identical extras, so both paths open the same
        // list the same way.
        assertTrue(adArea.getBooleanExtra("isHome", false));
    }

    @Test
    public void marqueeOpensNoticeList() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.vpText).performClick();
        NoticeActivity notices = next(main, NoticeActivity.class);
        ListView lv = notices.findViewById(R.id.lv);
        // Two notices are seeded, so waiting on the child count keeps the text checks from running
        // before the adapter has filled the list.
        idleUntil(() -> lv.getChildCount() == 2);
        assertTrue(shows(notices.getWindow().getDecorView(), "最新公告"));
        assertTrue(shows(lv, "元旦期间订单正常发货。"));
    }

    @Test
    public void homeShowsCachedAreasUntilTheServerAnswers() throws Exception {
        MainActivity first = startApp();
        ListView areas = first.findViewById(R.id.shopping_listView);
        idleUntil(() -> shows(areas, "北京专区"));
        // The server's first area is renamed after the first screen has shown it. A second screen
        // can then show the earlier title first and the new one only once the server replies.
        ApiServer.get().state.areas.get(0).title = "上海专区";
        MainActivity main;
        // the stand-in answers nothing while its lock is held
        synchronized (ApiServer.get()) {
            // The screen is built while the lock is held, so the assertion inside can only see
            // what the first MainActivity left cached.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(shows(main.findViewById(R.id.shopping_listView), "北京专区"));
        }
        // The lambda below needs an effectively final reference, and main is assigned inside the
        // synchronized block.
        MainActivity home = main;
        idleUntil(() -> shows(home.findViewById(R.id.shopping_listView), "上海专区"));
        // Once the server replies, its list replaces the cached rows rather than being added after
        // them.
        assertFalse(shows(home.findViewById(R.id.shopping_listView), "北京专区"));
    }

    @Test
    public void bannerTurnsByItselfFromLateAdsOnAndStopsWithTheScreen() throws Exception {
        ActivityController<MainActivity> home;
        // the ads answer only after the first turn is due (1 s)
        synchronized (ApiServer.get()) {
            // setup runs create, start and resume. The sleep then lets the 1 s turn fall due
            // before any ads have arrived.
            home = Robolectric.buildActivity(MainActivity.class).setup();
            Thread.sleep(1500);
        }
        ViewPager banner = home.get().findViewById(R.id.home_bannerVp);
        // Even with late ads, the pager must start turning: the adapter appears and the current
        // page moves from 0 to 1.
        idleUntil(() -> banner.getAdapter() != null && banner.getCurrentItem() == 1);
        assertEquals(1, banner.getCurrentItem());

        // once the screen stops, nothing of the banner is left to run
        home.pause().stop();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The main looper is advanced a minute after stop. getNextScheduledTaskTime is zero only
        // when nothing is queued, so a banner timer still scheduled would fail the assertion.
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        home.destroy();
    }
}
