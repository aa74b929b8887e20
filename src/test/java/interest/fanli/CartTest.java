/*
 * Drives the cart tab of MainActivity under Robolectric against the State held by ApiServer. Each
 * test seeds member 1001's cart with put, opens the tab through openCart, then clicks row and page
 * views and checks both the text shown and the CartItem fields on the server side. reset runs
 * before every test, so logins, server state and toasts from one test do not reach the next. The
 * rows field is set only by openCart, so openCart must run before row, edit or swipeRow. page and
 * text search the cart fragment's own bars so that views with the same id inside rows are not
 * found first, and every wait is an idleUntil on a view condition.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import interest.fanli.constant.Constant;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class CartTest extends AppTest {
    /**
     * Activity under test, set by openCart or directly by a test that needs a different start.
     */
    private MainActivity main;
    /**
     * The cart's good_lv list, assigned in openCart and read by row, swipeRow and the delete
     * checks.
     */
    private ListView rows;

    @Before
    public void reset() {
        // Dropping the account logs the app out, so each test decides for itself whether to log
        // in.
        Constant.account = null;
        ApiServer.get().reset();
        // Clears earlier toasts so that getTextOfLatestToast only sees what this test raises.
        ShadowToast.reset();
    }

    /** Puts a row into the demo member's cart on the stand-in. */
    static State.CartItem put(String goodsId, int number, String attrIds, String attr) {
        // rec_id comes from newId so every seeded row has its own id. The same object is returned
        // and later read for goods_number, so tests rely on the server updating this instance in
        // place.
        State s = ApiServer.get().state;
        State.CartItem item = new State.CartItem();
        item.rec_id = s.newId();
        item.goods_id = goodsId;
        item.goods_number = number;
        item.goods_attr_ids = attrIds;
        item.goods_attr = attr;
        s.cart("1001").add(item);
        return item;
    }

    /**
     * Member 1001's cart as the server holds it; deletes and quantity changes are checked here,
     * not just on screen.
     */
    static List<State.CartItem> cart() {
        return ApiServer.get().state.cart("1001");
    }

    /** The demo member opens the cart tab and waits for its rows. */
    private void openCart(int count) throws Exception {
        // Logging in before startApp makes the cart tab load the demo member's rows instead of
        // asking for a login.
        logInDemo();
        main = startApp();
        main.findViewById(R.id.car_ll).performClick();
        // good_lv does not exist until the cart fragment is built, hence the null check. The wait
        // ends only at exactly count rows, so count must equal the number of rows seeded.
        idleUntil(() -> main.findViewById(R.id.good_lv) != null
                && ((ListView) main.findViewById(R.id.good_lv)).getChildCount() == count);
        rows = main.findViewById(R.id.good_lv);
        assertEquals(count, rows.getChildCount());
    }

    /**
     * Index into the list's children, not the adapter; the two agree only while the first visible
     * position is 0.
     */
    private View row(int i) {
        return rows.getChildAt(i);
    }

    /** Switches the cart to edit mode (or back) and waits for the rows to show it. */
    private void edit(boolean on) {
        // The header's right_tv toggles edit mode. The wait below reads row 0, so the cart needs
        // at least one row.
        page(R.id.right_tv).performClick();
        idleUntil(() -> row(0).findViewById(R.id.edit_ll).isShown() == on);
    }

    /** A view of the cart page itself (rows hold views with the same ids). */
    private View page(int id) {
        // Root view of the fragment that main.getOldFragment() returns, which is the cart page
        // here.
        View page = ((Fragment) main.getOldFragment()).getView();
        // findViewById returns the first match in depth-first order, which could be a row's view.
        // The select-all circle and total are therefore looked up inside total_ll, and the header
        // views inside commonheader.
        return id == R.id.total_tv || id == R.id.circle_iv ? page.findViewById(R.id.total_ll).findViewById(id)
                : id == R.id.right_tv || id == R.id.title_tv ? page.findViewById(R.id.commonheader).findViewById(id)
                : page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) page(id)).getText().toString();
    }

    /**
     * Resetting first means the wait ends on a toast raised by this confirm, not one left from an
     * earlier step.
     */
    private static void confirmDialog() {
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Same reset-then-wait pattern as confirmDialog, for a plain tap that is expected to toast.
     */
    private static void tapForToast(View v) {
        ShadowToast.reset();
        v.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** A finger drawn right to left across the row at position i. */
    private void swipeRow(int i) {
        // y is the row's vertical middle, so every event of the gesture stays on this row.
        View r = row(i);
        int y = r.getTop() + r.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Down at x=900; the loop then moves left in 16 steps of 50 px, from 850 to 100.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int x = 850; x >= 100; x -= 50) {
            // Event time t+900-x grows as x falls: 50 ms at x=850 up to 800 ms at x=100, so the
            // moves arrive in time order.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Up at x=100, 900 ms after down, ending an 800 px leftward drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /** The shown TextView under root with exactly this text. */
    static View find(View root, String text) {
        // A TextView with the right text that is not shown is skipped; being a leaf, it then
        // yields null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        // Children are searched depth-first in order and the first match wins; null means no shown
        // match anywhere below root.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Apple at 12.50 x2 and milk at 45.00 x1 give every total checked here.
     */
    @Test
    public void pickItemsAndTheTotalFollows() throws Exception {
        put("1", 2, "101", "规格:5斤装");
        put("3", 1, "301", "口味:原味");
        openCart(2);
        assertTrue(shows(row(0), "红富士苹果") && shows(row(0), "规格:5斤装") && shows(row(0), "x2"));
        assertTrue(shows(row(1), "纯牛奶250ml*12") && shows(row(1), "45.00"));
        assertTrue(page(R.id.total_ll).isShown());

        // Marking the apple row: 2 x 12.50 = 25.0, and the checkout label counts 2 pieces.
        row(0).findViewById(R.id.circle_ll).performClick();
        assertEquals("25.0", text(R.id.total_tv));
        assertEquals("结算(2)", text(R.id.all_num_tv));
        // The bar's select-all circle adds the milk: 25.0 + 45.00 = 70.0, with 2 + 1 = 3 pieces.
        page(R.id.circle_iv).performClick();
        assertEquals("70.0", text(R.id.total_tv));
        assertEquals("结算(3)", text(R.id.all_num_tv));
        // A second tap on select-all clears every mark, so the total and count drop to zero.
        page(R.id.circle_iv).performClick();
        assertEquals("0.0", text(R.id.total_tv));
        assertEquals("结算(0)", text(R.id.all_num_tv));

        // Tapping row 1 opens GoodDetailsActivity for that row's goods, passed as gid, with rid as
        // a second extra.
        rows.performItemClick(row(1), 1, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("gid"));
        assertEquals("1", details.getStringExtra("rid"));
    }

    @Test
    public void changeQuantitiesInEditMode() throws Exception {
        State.CartItem item = put("1", 2, "101", "规格:5斤装");
        openCart(1);
        edit(true);
        assertEquals("完成", text(R.id.right_tv));
        assertTrue(page(R.id.delete_ll).isShown());
        TextView num = row(0).findViewById(R.id.num_et);
        assertTrue(num.isShown());

        // Each tap sends a request; waiting on the field's text and then reading item.goods_number
        // checks that both screen and server moved to 3.
        row(0).findViewById(R.id.add_iv).performClick();
        idleUntil(() -> num.getText().toString().equals("3"));
        assertEquals(3, item.goods_number);
        row(0).findViewById(R.id.minus_iv).performClick();
        idleUntil(() -> num.getText().toString().equals("2"));
        assertEquals(2, item.goods_number);

        // Tapping the number opens a dialog whose editNum field takes the typed quantity.
        num.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editNum)).setText("5");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> num.getText().toString().equals("5"));
        assertEquals(5, item.goods_number);

        // Leaving edit mode, the plain row shows the new quantity as x5.
        edit(false);
        assertTrue(shows(row(0), "x5"));
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() throws Exception {
        State.CartItem full = put("2", 2, "201", "规格:3斤装");
        State.CartItem one = put("3", 1, "301", "口味:原味");
        // Stock of goods 2 is set to 2, the same as the row's quantity, so the row is already at
        // its limit.
        ApiServer.get().state.goodsById("2").goods_number = 2;
        openCart(2);
        edit(true);

        // at the stock the + button sends nothing
        ShadowToast.reset();
        // No toast and an unchanged goods_number show that the + tap raised no request at all.
        row(0).findViewById(R.id.add_iv).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, full.goods_number);
        // a typed number above the stock is refused
        row(0).findViewById(R.id.num_et).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editNum)).setText("3");
        confirmDialog();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(2, full.goods_number);
        // The refused value leaves the field showing the old quantity.
        assertTrue(shows(row(0), "2"));
        // below one is refused
        tapForToast(row(1).findViewById(R.id.minus_iv));
        // Row 1 is at quantity 1, so minus is refused with a toast and the server keeps 1.
        assertEquals("商品数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, one.goods_number);
        assertTrue(shows(row(1).findViewById(R.id.num_et), "1"));
    }

    @Test
    public void swipeARowToDeleteIt() throws Exception {
        put("1", 2, "101", "规格:5斤装");
        State.CartItem milk = put("3", 1, "301", "口味:原味");
        openCart(2);
        // The leftward drag reveals the row's delete button, found by its text since it is
        // searched under the row.
        swipeRow(0);
        find(row(0), "删除").performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.message_tv), "您确定要删除该商品吗?"));
        confirmDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The list shrinks only after the server answers, so the wait comes before the row checks.
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
        assertTrue(shows(row(0), "纯牛奶250ml*12"));
        assertEquals(1, cart().size());
        // The remaining server row is the milk, so the swiped first row was the one removed.
        assertEquals(milk.rec_id, cart().get(0).rec_id);
    }

    @Test
    public void deleteMarkedItemsInEditMode() throws Exception {
        State.CartItem apple = put("1", 2, "101", "规格:5斤装");
        put("3", 1, "301", "口味:原味");
        put("4", 1, "401", "规格:罐装");
        openCart(3);
        edit(true);

        // nothing marked: confirming sends nothing
        page(R.id.delete_tv).performClick();
        // Reset after the dialog opens, so a toast from this confirm would be the only one seen.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // No toast and three rows left means confirming with nothing marked sent no delete.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, cart().size());

        // Marking rows 1 and 2 leaves only the apple unmarked.
        row(1).findViewById(R.id.circle_ll).performClick();
        row(2).findViewById(R.id.circle_ll).performClick();
        page(R.id.delete_tv).performClick();
        confirmDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals(1, cart().size());
        assertEquals(apple.rec_id, cart().get(0).rec_id);

        // The delete bar's own select-all marks the last row, so deleting empties the cart.
        page(R.id.delete_circle_iv).performClick();
        page(R.id.delete_tv).performClick();
        confirmDialog();
        // An empty cart swaps in empty_ll and hides the delete bar.
        idleUntil(() -> page(R.id.empty_ll).isShown());
        assertTrue(page(R.id.empty_ll).isShown());
        assertTrue(cart().isEmpty());
        assertFalse(page(R.id.delete_ll).isShown());
    }

    @Test
    public void quickTapsCountEachAnswer() throws Exception {
        State.CartItem item = put("1", 2, "101", "规格:5斤装");
        openCart(1);
        edit(true);
        TextView num = row(0).findViewById(R.id.num_et);
        // the second tap goes out before the first answer comes
        row(0).findViewById(R.id.add_iv).performClick();
        row(0).findViewById(R.id.add_iv).performClick();
        // AppTest.answered is the condition waited on before reading the results.
        idleUntil(AppTest::answered);
        assertEquals(4, item.goods_number);
        assertEquals("4", num.getText().toString());
        // Two quick minus taps from 4 give 4 - 1 - 1 = 2.
        row(0).findViewById(R.id.minus_iv).performClick();
        row(0).findViewById(R.id.minus_iv).performClick();
        idleUntil(AppTest::answered);
        assertEquals(2, item.goods_number);
        assertEquals("2", num.getText().toString());
    }

    @Test
    public void aFailedReloadSaysSoAndLeavesNoRowsOfTheOldList() throws Exception {
        put("1", 2, "101", "规格:5斤装");
        openCart(1);
        // Adding the call name to down makes the server fail that call.
        ApiServer.get().down.add("getCartGoodsInfo");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(R.id.swipeLayout);
        // Pull-to-refresh is simulated with GoodListTest.pullDown on the page's
        // SwipeRefreshLayout.
        GoodListTest.pullDown(swipe);
        // Both the failure toast and the emptied list are awaited, since either may come first.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && rows.getChildCount() == 0);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getChildCount());
        // The spinner must stop after a failed load as well.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void anEndedSessionSendsToLogin() throws Exception {
        put("1", 2, "101", "规格:5斤装");
        logInDemo();
        // Sessions are cleared after logging in, so the app's login no longer matches any server
        // session.
        ApiServer.get().state.sessions.clear();
        main = startApp();
        main.findViewById(R.id.car_ll).performClick();
        // The first started activity is awaited, then checked to be the login screen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
