/*
 * Checks where the launcher leads: the home screen with its areas list, banner and notice, a guide
 * on the very first start, and the announcement on later starts.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

import interest.fanli.ui.AnnouncementActivity;
import interest.fanli.ui.LeadActivity;
import interest.fanli.ui.MainActivity;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesHomeWithAreasAdsAndNotice() throws Exception {
        MainActivity main = startApp();
        ListView areas = main.findViewById(R.id.shopping_listView);
        ViewPager banner = main.findViewById(R.id.home_bannerVp);
        // Both the list and the banner fill from server answers, so the wait holds until the list
        // counts 4 and the banner has an adapter.
        idleUntil(() -> areas.getAdapter().getCount() == 4 && banner.getAdapter() != null);
        // three areas of the stand-in under the banner header
        assertEquals(4, areas.getAdapter().getCount());
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(shows(main.getWindow().getDecorView(), "欢迎使用返利商城"));
    }

    @Test
    public void guideOnTheFirstStartOnlyThenTheAnnouncement() throws Exception {
        // taken, not peeked: started screens are kept app-wide, and the next start must see its own
        assertEquals(LeadActivity.class.getName(), shadowOf(startLauncher()).getNextStartedActivity().getComponent().getClassName());
        // startApp completes a first start, so the second launcher start goes to
        // AnnouncementActivity instead of the guide.
        startApp();
        Activity splash = startLauncher();
        assertEquals(AnnouncementActivity.class.getName(), nextScreen(splash));
        AnnouncementActivity notice = next(splash, AnnouncementActivity.class);
        assertTrue(shows(notice.getWindow().getDecorView(), "欢迎使用返利商城"));
        notice.findViewById(R.id.enter_btn).performClick();
        next(notice, MainActivity.class);
    }

    private static String nextScreen(Activity splash) {
        // Peeks without taking, so next can still take the same started screen afterwards.
        return shadowOf(splash).peekNextStartedActivity().getComponent().getClassName();
    }
}
