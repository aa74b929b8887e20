/*
 * Tests the goods list screen, whose sort tabs are pages of a ViewPager, each holding a
 * RecyclerView grid. It covers per-tab ordering, opening details from an item, paging a category
 * ten goods at a time, recovering a next page lost to the network, and pull-to-refresh. The
 * helpers tab, name and open are package-visible, so GoodDetailsTest reaches the same screen the
 * same way. pullDown plays a drag gesture and then the end of the spinner's animation.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import interest.fanli.adapter.HeaderBottomAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.GoodListActivity;
import interest.fanli.ui.MainActivity;
import stubs.api.ApiServer;

public class GoodListTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
    }

    /** The goods grid of the sort tab at index. */
    static RecyclerView tab(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Reads the grid from the view of the fragment the pager's adapter gives for that index,
        // so that fragment must already have its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.mRecyclerView);
    }

    static String name(RecyclerView rv, int position) {
        // position counts laid-out children, so it matches the adapter position only while the
        // grid sits at its top.
        return ((TextView) rv.getChildAt(position).findViewById(R.id.name_tv)).getText().toString();
    }

    static GoodListActivity open(String title, String id, boolean isHome) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodListActivity.class)
                .putExtra("title", title).putExtra("id", id);
        // isHome is added only when true, so a category list gets no isHome extra at all.
        if (isHome) {
            i.putExtra("isHome", true);
        }
        return Robolectric.buildActivity(GoodListActivity.class, i).setup().get();
    }

    @Test
    public void areaGoodsSortedPerTabAndTapOpensDetails() throws Exception {
        MainActivity main = startApp();
        ListView areas = main.findViewById(R.id.shopping_listView);
        idleUntil(() -> shows(areas, "北京专区"));
        // Position 1 of the area list is the one that opens 北京专区, as the title check below
        // confirms.
        areas.performItemClick(areas.getChildAt(1), 1, 0);
        GoodListActivity list = next(main, GoodListActivity.class);
        // These are the expected first goods of each of the five sort tabs, in tab order; each tab
        // loads on its own, so each one is waited for.
        String[] first = {"红富士苹果", "国光苹果", "阿克苏冰糖心苹果", "洛川苹果", "新疆苹果"};
        for (int i = 0; i < 5; i++) {
            RecyclerView rv = tab(list, i);
            idleUntil(() -> rv.getChildCount() > 0);
            assertEquals("tab " + i, first[i], name(rv, 0));
        }
        assertTrue(shows(list.getWindow().getDecorView(), "北京专区"));
        assertTrue(shows(tab(list, 1), "¥6.80"));

        tab(list, 0).getChildAt(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("gid"));
        assertEquals("1", details.getStringExtra("rid"));
    }

    @Test
    public void categoryGoodsLoadByPagesOfTenToTheEnd() {
        // category 苹果 (111) holds 11 goods: a page of 10, then a last page of 1
        GoodListActivity list = open("苹果", "111", false);
        RecyclerView rv = tab(list, 0);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("红富士苹果", name(rv, 0));
        // scrolling on asks for the next page before the end shows
        rv.scrollBy(0, 1);
        // Position 10 turns from the bottom item into content once the second page has arrived.
        idleUntil(() -> rv.getAdapter().getItemViewType(10) == HeaderBottomAdapter.ITEM_TYPE_CONTENT);
        assertEquals(HeaderBottomAdapter.ITEM_TYPE_CONTENT, rv.getAdapter().getItemViewType(10));
        rv.scrollToPosition(10);
        idleUntil(() -> shows(rv, "静宁苹果"));
        assertFalse(shows(rv, "正在加载"));
        assertEquals(11, rv.getAdapter().getItemCount());
        // Scrolling past the short last page and idling 1.5 s must not grow the list beyond 11
        // goods.
        rv.scrollBy(0, 2000);
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageLostToTheNetworkLoadsOnTheNextScroll() {
        RecyclerView rv;
        // the network drops as soon as the first page shows, before the next is asked for
        synchronized (ApiServer.get()) {
            // Holding the stub's monitor keeps the first page from answering until the observer is
            // registered, so the observer sees that page's change.
            rv = tab(open("苹果", "111", false), 0);
            rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Marks getRestaurantGoodsList as down, then unregisters itself, so only the
                    // first change cuts the network.
                    ApiServer.get().down.add("getRestaurantGoodsList");
                    rv.getAdapter().unregisterAdapterDataObserver(this);
                }
            });
        }
        idleUntil(() -> rv.getChildCount() > 0);
        long until = System.currentTimeMillis() + 1500;
        // Waits at least 1.5 s and for answered(), so the automatic next-page request has had its
        // reply; that request failed, leaving the bottom item at position 10.
        idleUntil(() -> System.currentTimeMillis() > until && answered());
        assertEquals(HeaderBottomAdapter.ITEM_TYPE_BOTTOM, rv.getAdapter().getItemViewType(10));
        ApiServer.get().down.clear();
        // With the network back, one scroll retries the page, and the 11th goods takes position
        // 10.
        rv.scrollBy(0, 1);
        idleUntil(() -> rv.getAdapter().getItemViewType(10) == HeaderBottomAdapter.ITEM_TYPE_CONTENT);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(HeaderBottomAdapter.ITEM_TYPE_CONTENT, rv.getAdapter().getItemViewType(10));
    }

    @Test
    public void pullToRefreshReloadsTheGoods() throws Exception {
        GoodListActivity list = open("新品专区", "3", true);
        RecyclerView rv = tab(list, 0);
        idleUntil(() -> rv.getChildCount() == 3);
        assertEquals("每日坚果750g", name(rv, 0));
        // Renaming goods 4 in the stub shows that the refresh fetches fresh data and does not
        // reuse the old rows.
        ApiServer.get().state.goodsById("4").goods_name = "每日坚果新款";

        pullDown((SwipeRefreshLayout) rv.getParent());
        idleUntil(() -> name(rv, 0).equals("每日坚果新款"));
        assertEquals("每日坚果新款", name(rv, 0));
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /**
     * A finger drawn down the list from its top. Robolectric draws no frames, so the end of the
     * spinner's animation, which tells the layout's listener, is then played as Android would.
     */
    static void pullDown(SwipeRefreshLayout v) throws Exception {
        // The finger goes down at y 10, moves in 20 px steps from 30 to 610 with event times of t
        // plus y ms, and lifts at 610 after 700 ms. The 600 px drag must start a refresh, which
        // isRefreshing checks.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
        assertTrue(v.isRefreshing());
        // onAnimationEnd is a protected View method, reached by reflection and called on each
        // ImageView child of the layout, which is the spinner.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ImageView) {
                end.invoke(v.getChildAt(i));
            }
        }
    }
}
