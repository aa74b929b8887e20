/*
 * Drives the My Collection screen in Robolectric against the in-process ApiServer stub. Each test
 * seeds collect records straight into the stub's State, opens the screen from the personal tab,
 * and checks the rows, cancelling and navigation against both the views and the stub's records.
 * The @Before step clears the account, cached token, stub state and recorded toasts, so no test
 * sees another test's collections or toasts.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.MyCollectActivity;
import stubs.api.ApiServer;
import stubs.api.State;

/** My collection, opened from the personal centre. */
public class CollectTest extends AppTest {

    @Before
    public void reset() {
        // Static Constant fields outlive a single test in the same JVM, so they are nulled before
        // each test.
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
        ShadowToast.reset();
    }

    private static State state() {
        return ApiServer.get().state;
    }

    /** The demo member has collected the goods. */
    private static void collected(String goodsId) {
        State.Collect c = new State.Collect();
        // Each seeded record takes a fresh id from the stub state.
        c.collect_id = state().newId();
        // 1001 is the mid the stub files for the demo member's own collections (see
        // GoodDetailsTest.collectAndUncollect), so these records belong to the member the personal
        // tab shows.
        c.mid = "1001";
        c.goods_id = goodsId;
        state().collects.add(c);
    }

    /** 我的 → 我的收藏, with its rows loaded. */
    private static ListView myCollection(int rows) throws Exception {
        MainActivity main = PersonalTest.personalTab();
        main.findViewById(R.id.collectBtn).performClick();
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        ListView lv = collect.findViewById(R.id.listView);
        // The rows load asynchronously, so the test idles until exactly the expected count is laid
        // out; the assert after it fails the test if that count was never reached.
        idleUntil(() -> lv.getChildCount() == rows);
        assertEquals(rows, lv.getChildCount());
        return lv;
    }

    @Test
    public void collectedGoodsAreListedAndCancelled() throws Exception {
        collected("1");
        collected("6");
        ListView lv = myCollection(2);
        // Goods 1 and 6 are seeded in that order and are listed in that order, each with its name
        // and price.
        assertTrue(shows(lv.getChildAt(0), "红富士苹果") && shows(lv.getChildAt(0), "12.50"));
        assertTrue(shows(lv.getChildAt(1), "纯棉T恤") && shows(lv.getChildAt(1), "59.00"));

        // Cancelling the first row removes it from the list and from the stub, leaving only goods
        // 6.
        lv.getChildAt(0).findViewById(R.id.cancelBtn).performClick();
        idleUntil(() -> lv.getChildCount() == 1);
        assertTrue(shows(lv.getChildAt(0), "纯棉T恤"));
        assertEquals(1, state().collects.size());
        assertEquals("6", state().collects.get(0).goods_id);
    }

    @Test
    public void aRowOpensTheGoodsDetails() throws Exception {
        collected("6");
        ListView lv = myCollection(1);
        // performItemClick at position 0 goes through the list's item click listener, as a tap
        // would.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        GoodDetailsActivity details = next((MyCollectActivity) lv.getContext(), GoodDetailsActivity.class);
        assertEquals("6", details.getIntent().getStringExtra("gid"));
        assertEquals("1", details.getIntent().getStringExtra("rid"));
        idleUntil(() -> shows(details.findViewById(R.id.name_tv), "纯棉T恤"));
        assertTrue(shows(details.findViewById(R.id.name_tv), "纯棉T恤"));
    }

    @Test
    public void aCollectionGoneElsewhereStaysListedWithTheReason() throws Exception {
        collected("1");
        ListView lv = myCollection(1);
        // Clearing the stub's records after the list has loaded makes the collection vanish
        // server-side, so the cancel request is refused with 收藏不存在 and the row stays.
        state().collects.clear();
        lv.getChildAt(0).findViewById(R.id.cancelBtn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getChildCount());
    }
}
