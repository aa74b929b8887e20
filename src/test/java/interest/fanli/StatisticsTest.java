/*
 * Checks the statistics tab and the screens reached from its tiles. The tab shows a turning wheel
 * of platform figures, where the sector at the top picks the title and value shown. Other tests
 * cover the member count growing after a registration, and the star price and consumption record
 * screens. openStatistics starts the app on the tab and waits for a value with ¥, and tapMembers
 * turns the wheel with a touch. The tests then read texts or list counts after idleUntil.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import interest.fanli.constant.Constant;
import interest.fanli.ui.ConsumptionRecordActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.RegisterActivity;
import interest.fanli.ui.StarActivity;
import stubs.api.ApiServer;

public class StatisticsTest extends AppTest {

    @Before
    public void reset() {
        // Only the static account and the server state are reset here; the registration test
        // relies on the server starting from its 4 members.
        Constant.account = null;
        ApiServer.get().reset();
    }

    static MainActivity openStatistics() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.statistics_ll).performClick();
        // The tab's views appear after the switch and the value comes from a server answer, so the
        // wait checks both that value_tv exists and that it shows ¥.
        idleUntil(() -> main.findViewById(R.id.value_tv) != null && shows(main.findViewById(R.id.value_tv), "¥"));
        return main;
    }

    /** A tap left of the centre turns that sector (注册人数) to the top. */
    private static void tapMembers(MainActivity main) {
        ImageView disk = main.findViewById(R.id.disk_iv);
        // A single ACTION_UP at x = 5 and y = half the height lands on the left edge midway down,
        // left of the centre; the time and meta values are 0.
        disk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, disk.getHeight() / 2f, 0));
    }

    @Test
    public void wheelShowsThePlatformFigures() throws Exception {
        MainActivity main = openStatistics();
        assertNotNull(((ImageView) main.findViewById(R.id.disk_iv)).getDrawable());
        // the stand-in's consumption records: 45.00 yesterday, 805.00 in all
        assertTrue(shows(main.findViewById(R.id.wheel_title_tv), "昨日消费总额"));
        assertTrue(shows(main.findViewById(R.id.value_tv), "¥45.00"));
        assertTrue(shows(main.findViewById(R.id.shopConsume_tv), "¥805.00"));
        assertTrue(shows(main.findViewById(R.id.star_price_tv), "¥10.00"));
        tapMembers(main);
        assertTrue(shows(main.findViewById(R.id.wheel_title_tv), "注册人数"));
        // After the turn the title switches and the value counts members: 4 in the starting data.
        assertTrue(shows(main.findViewById(R.id.value_tv), "4人"));
    }

    @Test
    public void aMemberRegisteredThroughTheRegisterScreenIsCounted() throws Exception {
        MainActivity main = openStatistics();
        RegisterActivity register = RegisterTest.openRegister();
        RegisterTest.fill(register, "123456", "123456");
        RegisterTest.submit(register);
        // Leaving the tab and coming back reloads the figures, so the new member counts: 4 becomes
        // 5.
        main.findViewById(R.id.shopping_mall_ll).performClick();
        main.findViewById(R.id.statistics_ll).performClick();
        tapMembers(main);
        idleUntil(() -> shows(main.findViewById(R.id.value_tv), "5人"));
        assertTrue(shows(main.findViewById(R.id.value_tv), "5人"));
    }

    @Test
    public void theWheelTurnsAgainAfterATabRoundTrip() throws Exception {
        MainActivity main = openStatistics();
        main.findViewById(R.id.shopping_mall_ll).performClick();
        // away for longer than a turn's 5 s, so the turning thread ends
        long back = System.currentTimeMillis() + 5500;
        idleUntil(() -> System.currentTimeMillis() > back);
        main.findViewById(R.id.statistics_ll).performClick();
        TextView title = main.findViewById(R.id.wheel_title_tv);
        // Waits until the title is visible and has moved off its first sector before the check
        // below.
        idleUntil(() -> title.isShown() && !shows(title, "昨日消费总额"));
        // one turning thread: one sector on
        assertTrue(shows(title, "注册人数"));
    }

    @Test
    public void starPricesOfThisWeekThenFilteredByPeriod() throws Exception {
        MainActivity main = openStatistics();
        main.findViewById(R.id.star_ll).performClick();
        StarActivity star = next(main, StarActivity.class);
        ListView lv = star.findViewById(R.id.star_lv);
        // first load: the last 7 days (today and 3 days ago)
        idleUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals(2, lv.getAdapter().getCount());
        // Today's row is found by the current date formatted as yyyy-MM-dd, as the list prints it.
        assertTrue(shows(lv, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(shows(lv, "1.15"));

        star.findViewById(R.id.right_ll).performClick();
        // The period filter opens a PopupWindow; the application shadow gives the latest one,
        // whose today option narrows the list to 1 row.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.today).performClick();
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(shows(lv, "1.20"));

        star.findViewById(R.id.right_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.quarter_iv).performClick();
        idleUntil(() -> lv.getAdapter().getCount() == 4);
        assertTrue(shows(lv, "0.96"));
        assertEquals(4, lv.getAdapter().getCount());
    }

    @Test
    public void consumptionRecordsFromTheConsumptionTile() throws Exception {
        MainActivity main = openStatistics();
        main.findViewById(R.id.expendamount_ll).performClick();
        ConsumptionRecordActivity records = next(main, ConsumptionRecordActivity.class);
        ListView lv = records.findViewById(R.id.record_lv);
        // Five records come from the server, among them 15680.00 and 820.00.
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        assertEquals(5, lv.getAdapter().getCount());
        assertTrue(shows(records.getWindow().getDecorView(), "消费记录"));
        assertTrue(shows(lv, "15680.00") && shows(lv, "820.00"));
    }
}
