package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import interest.fanli.constant.Constant;
import interest.fanli.ui.ConsumptionRecordActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.StarActivity;
import stubs.api.ApiServer;

public class StatisticsTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
    }

    static MainActivity openStatistics() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.statistics_ll).performClick();
        idleUntil(() -> main.findViewById(R.id.value_tv) != null && shows(main.findViewById(R.id.value_tv), "¥"));
        return main;
    }

    @Test
    public void wheelShowsThePlatformFigures() throws Exception {
        MainActivity main = openStatistics();
        ImageView disk = main.findViewById(R.id.disk_iv);
        assertNotNull(disk.getDrawable());
        assertTrue(shows(main.findViewById(R.id.wheel_title_tv), "昨日消费总额"));
        assertTrue(shows(main.findViewById(R.id.value_tv), "¥15680.00"));
        assertTrue(shows(main.findViewById(R.id.shopConsume_tv), "¥1286000.00"));
        assertTrue(shows(main.findViewById(R.id.star_price_tv), "¥10.00"));
        // a tap left of the centre turns that sector to the top
        disk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, disk.getHeight() / 2f, 0));
        assertTrue(shows(main.findViewById(R.id.wheel_title_tv), "注册人数"));
        assertTrue(shows(main.findViewById(R.id.value_tv), "1286人"));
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
        assertTrue(shows(lv, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(shows(lv, "1.15"));

        star.findViewById(R.id.right_ll).performClick();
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
        idleUntil(() -> lv.getAdapter().getCount() == 5);
        assertEquals(5, lv.getAdapter().getCount());
        assertTrue(shows(records.getWindow().getDecorView(), "消费记录"));
        assertTrue(shows(lv, "15680.00") && shows(lv, "820.00"));
    }
}
