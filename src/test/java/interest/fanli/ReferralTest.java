/*
 * Checks the referral screens as member 1001. The personal tab leads to a QR code of the member's
 * share link, and a long press offers to share that link through the system chooser. The referral
 * lists go two levels deep: the member's referrals, then the referrals of a chosen one. Server
 * state and the signed-in account are reset before each test.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import interest.fanli.constant.Constant;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.RecommendActivity;
import interest.fanli.ui.RecommendListActivity1;
import interest.fanli.ui.RecommendListActivity2;
import interest.fanli.util.CommUtils;
import stubs.api.ApiServer;

public class ReferralTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
    }

    @Test
    public void myReferralLinkIsShownAsQrCodeAndShared() throws Exception {
        logInDemo();
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The personal page's button exists only after the tab switch, so the test waits for it
        // before clicking.
        idleUntil(() -> main.findViewById(R.id.recommendBtn) != null);
        main.findViewById(R.id.recommendBtn).performClick();
        RecommendActivity recommend = next(main, RecommendActivity.class);
        ImageView qr = recommend.findViewById(R.id.iv_QRcode);
        // A non-null bitmap shows the QR code was drawn into the image view.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        qr.performLongClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The link is the share base, then the member id, then .html, so here it ends in
        // 1001.html.
        String url = CommUtils.shareUrl + "1001.html";
        assertTrue(shows(share.getContentView(), url));
        share.getContentView().findViewById(R.id.share_tv).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent, and the intent's text is the
        // same link.
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myReferralsOverTwoLevels() {
        logInDemo();
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        recommend.findViewById(R.id.recommendListBtn).performClick();
        RecommendListActivity1 first = next(recommend, RecommendListActivity1.class);
        ListView list = first.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(shows(list, "李四") && shows(list, "赵六") && shows(list, "13800000001"));
        // Tapping the first row passes that referral's id, 1002, to the second level, which lists
        // its one referral: 王五, with id 1003.
        list.performItemClick(list.getChildAt(0), 0, 0);
        RecommendListActivity2 second = next(first, RecommendListActivity2.class);
        assertEquals("1002", second.getIntent().getStringExtra("member_id"));
        ListView list2 = second.findViewById(R.id.listView);
        idleUntil(() -> list2.getAdapter().getCount() == 1);
        assertTrue(shows(list2, "王五") && shows(list2, "1003"));
    }
}
