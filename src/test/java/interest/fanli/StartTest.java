package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

import interest.fanli.ui.MainActivity;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesHomeWithAreasAdsAndNotice() throws Exception {
        MainActivity main = startApp();
        ListView areas = main.findViewById(R.id.shopping_listView);
        ViewPager banner = main.findViewById(R.id.home_bannerVp);
        idleUntil(() -> areas.getAdapter().getCount() == 4 && banner.getAdapter() != null);
        // three areas of the stand-in under the banner header
        assertEquals(4, areas.getAdapter().getCount());
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(shows(main.getWindow().getDecorView(), "欢迎使用返利商城"));
    }
}
