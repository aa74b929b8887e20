/*
 * Covers the first-run flow. The three-page guide keeps a dot indicator, and a swipe past its last
 * page starts the announcement screen and hands on the notice it received. The announcement screen
 * shows that notice and enters the main screen. withNotice builds the intent both screens take: a
 * NoticeInfo with only its content set, passed as the "notice" extra.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import interest.fanli.model.NoticeInfo;
import interest.fanli.ui.AnnouncementActivity;
import interest.fanli.ui.LeadActivity;
import interest.fanli.ui.MainActivity;

public class GuideTest extends AppTest {

    private static Intent withNotice(Class<?> cls, String content) {
        NoticeInfo notice = new NoticeInfo();
        notice.setContent(content);
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("notice", notice);
    }

    @Test
    public void guideShowsThreePagesWithDotsAndHandsTheNoticeOn() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, withNotice(LeadActivity.class, "公告一"))
                .setup().get();
        ViewPager pager = lead.findViewById(R.id.viewPager);
        LinearLayout dots = lead.findViewById(R.id.viewGroup);
        // The pager's page count and the number of dots both equal three.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // a swipe before the last page stays in the guide
        swipeLeft(pager);
        assertNull(shadowOf(lead).getNextStartedActivity());
        // On page 2 the third dot uses rec_dot2, while the first is back on rec_dot.
        pager.setCurrentItem(2);
        assertEquals(R.mipmap.rec_dot2, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.rec_dot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // A left swipe on the last page leaves the guide: it starts the announcement and finishes
        // itself.
        swipeLeft(pager);
        AnnouncementActivity notice = next(lead, AnnouncementActivity.class);
        assertTrue(lead.isFinishing());
        // The notice reaches the announcement as a Serializable extra with the same content.
        assertEquals("公告一", ((NoticeInfo) notice.getIntent().getSerializableExtra("notice")).getContent());
    }

    @Test
    public void announcementShowsTheNoticeAndEntersTheMainScreen() {
        AnnouncementActivity notice = Robolectric.buildActivity(AnnouncementActivity.class,
                withNotice(AnnouncementActivity.class, "元旦期间订单正常发货。")).setup().get();
        assertTrue(shows(notice.getWindow().getDecorView(), "元旦期间订单正常发货。"));
        // The enter button starts the main screen and finishes the announcement.
        notice.findViewById(R.id.enter_btn).performClick();
        next(notice, MainActivity.class);
        assertTrue(notice.isFinishing());
    }
}
