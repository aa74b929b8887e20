/*
 * Exercises the member's order screens: the six status tabs of MyOrderActivity, cancelling,
 * confirming receipt, the details screen each tab opens, shipment tracking, and recovery of
 * load-more after a failed or refused page. Inherited helpers open the list at a tab, find a row
 * by order number and read the server's orders. The helpers here add orders to the server state
 * and scroll a list to its end to trigger load-more. Failures are injected by naming an API method
 * in ApiServer.down and cleared right after. Expired sessions are produced by opening a new
 * session for member 1001, and the last two tests drive LoadMoreListView directly and check
 * receiver cleanup.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import interest.fanli.ui.EditEvaluateActivity;
import interest.fanli.ui.FinishOrderDetailsActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.LogisticsActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.ui.OrderDetailsActivity;
import interest.fanli.ui.ReturnDetailsActivity;
import interest.fanli.ui.UnFetchOrderDetailsActivity;
import interest.fanli.ui.UnPayOrderDetailsActivity;
import interest.fanli.view.LoadMoreListView;
import stubs.api.ApiServer;
import stubs.api.State;

/** My orders, cancel, confirm receipt, details and tracking. */
public class MyOrderTest extends OrderScreens {

    /** The seed's order of each tab, in tab order. */
    private static final String[] SEED = {"20171220301", "20171218303", "20171217304", "20171215305",
            "20171212306", "20171210307"};

    /**
     * This needs an adapter already set, and it assumes the footer is always included. For
     * example, an adapter count of 6 means 5 orders.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 1; // the load-more footer
    }

    /** Drags the list up, screen by screen, until its end shows. */
    private static void scrollToEnd(ListView list) {
        // Capped at 20 half-screen drags so a list that never reaches its end cannot loop forever.
        // Idling the main looper after each drag lets scroll callbacks and any load-more request
        // run.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds six newer orders of the status; answers how many the status then holds. */
    private static int addOrders(String status) {
        for (int i = 0; i < 6; i++) {
            State.Order o = new State.Order();
            // Ids continue from the current order count, so repeated calls never reuse one. With
            // 10 orders present, for example, the new ids run from 411 to 416.
            o.order_id = String.valueOf(401 + state().orders.size());
            o.order_sn = "20171222" + o.order_id;
            o.mid = "1001";
            o.order_status = status;
            o.add_time = "2017-12-22 10:00:00";
            // Reuses the goods of order 301 so each new row has goods to show.
            o.goods = order("301").goods;
            state().orders.add(o);
        }
        // Counts every order of the status, seeded ones included, which is the row total a fully
        // loaded tab should reach.
        int n = 0;
        for (State.Order o : state().orders) {
            n += o.order_status.equals(status) ? 1 : 0;
        }
        return n;
    }

    /** A little up, then to the end again, as a user who tries once more. */
    private static void scrollToEndAgain(ListView list) {
        // Drags back half a screen first, so the next drag to the end is a new scroll that reaches
        // the bottom again.
        list.scrollListBy(-list.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(list);
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatus() {
        MyOrderActivity orders = myOrders(0);
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // Each tab must show its seeded order once it is the current page.
        for (int tab = 0; tab < SEED.length; tab++) {
            pager.setCurrentItem(tab);
            ListView list = list(orders, tab);
            row(list, SEED[tab]);
            assertTrue(shows(list, SEED[tab]));
        }
        // Seeded totals: tab 0 holds two orders (301 and 302) and tab 2 holds one.
        assertEquals(2, rows(list(orders, 0)));
        assertEquals(1, rows(list(orders, 2)));
        assertTrue(shows(list(orders, 4), "状态:等待确认"));
        // Back starts MainActivity with extra type 2.
        orders.findViewById(R.id.iv_backBtn).performClick();
        Intent back = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("type", -1));
    }

    @Test
    public void theListPagesByFiveAndStopsAtTheLastOrder() {
        // Six unpaid orders are added to the two seeded ones, giving eight in tab 0.
        for (int i = 0; i < 6; i++) {
            State.Order o = new State.Order();
            o.order_id = String.valueOf(401 + i);
            o.order_sn = "20171222" + o.order_id;
            o.mid = "1001";
            o.order_status = "0";
            o.add_time = "2017-12-22 10:00:00";
            o.goods = order("301").goods;
            state().orders.add(o);
        }
        MyOrderActivity orders = myOrders(0);
        ListView list = list(orders, 0);
        // Waits for the last added order, which must be on the first page of five.
        row(list, "20171222406");
        assertEquals(5, rows(list));
        scrollToEnd(list);
        // Scrolling to the end brings the remaining three: 5 + 3 = 8.
        idleUntil(() -> rows(list) == 8);
        assertEquals(8, rows(list));
        scrollToEnd(list);
        // A further scroll to the end must ask for nothing. The wait for more than eight is
        // expected to run out, after which the count is still 8.
        idleUntil(() -> rows(list) > 8);
        assertEquals(8, rows(list));
    }

    @Test
    public void anUnpaidOrderIsCancelled() {
        MyOrderActivity orders = myOrders(0);
        ListView list = list(orders, 0);
        // Cancelling removes the row from the list and the order from the server.
        row(list, "20171220301").findViewById(R.id.btn_delete).performClick();
        idleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertNull(order("301"));
        // a declared bank transfer cannot be cancelled from the list
        assertEquals(View.GONE, row(list, "20171221302").findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void anOrderPaidMeanwhileIsNotCancelled() {
        MyOrderActivity orders = myOrders(0);
        View row = row(list(orders, 0), "20171220301");
        // The status changes on the server after the row was drawn, so the row still offers cancel
        // and the server must refuse it.
        order("301").order_status = "2";
        row.findViewById(R.id.btn_delete).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("只能取消未付款的订单", toast());
        // After the refusal both rows stay and the order keeps status 2.
        assertEquals(2, rows(list(orders, 0)));
        assertEquals("2", order("301").order_status);
    }

    @Test
    public void confirmingReceiptLeadsToTheReview() {
        MyOrderActivity orders = myOrders(2);
        row(list(orders, 2), "20171217304").findViewById(R.id.confirmBtn).performClick();
        // The positive button of the confirmation dialog sends the request. On success the review
        // screen opens with the order id, and the server holds status 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent review = started(orders);
        assertEquals(EditEvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("304", review.getStringExtra("order_id"));
        assertEquals("3", order("304").order_status);
    }

    @Test
    public void aPickedUpOrderMovesToTheReviewTab() {
        MyOrderActivity orders = myOrders(1);
        // In tab 1, confirming needs no dialog. The pager then moves to tab 3, where the order now
        // appears.
        row(list(orders, 1), "20171218303").findViewById(R.id.confirmBtn).performClick();
        ViewPager pager = orders.findViewById(R.id.viewpager);
        idleUntil(() -> pager.getCurrentItem() == 3);
        row(list(orders, 3), "20171218303");
        assertEquals(0, rows(list(orders, 1)));
        assertEquals("3", order("303").order_status);
    }

    @Test
    public void aPickedUpOrderConfirmedInItsDetailsLeavesTheSelfPickupList() {
        MyOrderActivity orders = myOrders(1);
        // Tab 1's goods line opens OrderDetailsActivity, and confirming there must also refresh
        // the list underneath.
        tapGoods(row(list(orders, 1), "20171218303"));
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(details, "20171218303");
        details.findViewById(R.id.confirmBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> rows(list(orders, 1)) == 0);
        assertEquals(0, rows(list(orders, 1)));
        assertEquals("3", order("303").order_status);
    }

    @Test
    public void aGoodsLineOpensTheDetailsScreenOfItsList() {
        // The details screen each tab opens, in tab order. shown holds a text expected on each
        // screen; for the return tab it is an address rather than the order number.
        Class<?>[] screens = {UnPayOrderDetailsActivity.class, OrderDetailsActivity.class,
                UnFetchOrderDetailsActivity.class, OrderDetailsActivity.class, ReturnDetailsActivity.class,
                FinishOrderDetailsActivity.class};
        String[] shown = {"20171220301", "20171218303", "20171217304", "20171215305", "北京市朝阳区建国路8号",
                "20171210307"};
        MyOrderActivity orders = myOrders(0);
        for (int tab = 0; tab < screens.length; tab++) {
            tapGoods(row(list(orders, tab), SEED[tab]));
            Intent intent = shadowOf(orders).getNextStartedActivity();
            assertEquals(screens[tab].getName(), intent.getComponent().getClassName());
            // Built from the recorded intent, since a started activity is only queued and not
            // created by Robolectric.
            Activity details = Robolectric.buildActivity(screens[tab].asSubclass(Activity.class), intent).setup().get();
            waitFor(details, shown[tab]);
            assertTrue(screens[tab].getSimpleName(), shows(root(details), shown[tab]));
        }
    }

    @Test
    public void aShipmentIsTrackedNewestFirst() {
        MyOrderActivity orders = myOrders(2);
        row(list(orders, 2), "20171217304").findViewById(R.id.logisticsBtn).performClick();
        Intent intent = started(orders);
        // The tracking intent carries the goods image path of the order.
        assertEquals("upload/goods/6.jpg", intent.getStringExtra("img_url"));
        LogisticsActivity logistics = next(orders, LogisticsActivity.class);
        waitFor(logistics, "SF1234567890");
        assertTrue(shows(root(logistics), "顺丰速运"));
        assertTrue(shows(root(logistics), "运输中"));
        ListView timeline = logistics.findViewById(R.id.listView);
        // The assertions read timeline rows 1 and 3, which places the delivery event before the
        // pickup event.
        idleUntil(() -> timeline.getChildCount() > 1);
        assertTrue(shows(timeline.getChildAt(1), "派送中"));
        assertTrue(shows(timeline.getChildAt(3), "已揽件"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        // The status value of each tab, in tab order. Each tab gets six extra orders so it has
        // more than one page.
        String[] status = {"0", "5", "2", "3", "4", "6"};
        int[] all = new int[status.length];
        for (int tab = 0; tab < status.length; tab++) {
            all[tab] = addOrders(status[tab]);
        }
        MyOrderActivity orders = myOrders(0);
        ViewPager pager = orders.findViewById(R.id.viewpager);
        for (int tab = 0; tab < status.length; tab++) {
            pager.setCurrentItem(tab);
            ListView list = list(orders, tab);
            idleUntil(() -> rows(list) == 5);
            // The next page request is dropped; answered() then waits until the app has handled
            // the failure.
            ApiServer.get().down.add("getMemberOrderList");
            scrollToEnd(list);
            idleUntil(AppTest::answered);
            ApiServer.get().down.clear();
            // then the session has expired: 10032 leads to Login
            state().newSession(state().memberById("1001"));
            scrollToEndAgain(list);
            // The refused page starts LoginActivity. The intent is then consumed so the queue is
            // empty for the next tab's check.
            assertEquals(LoginActivity.class.getName(), started(orders).getComponent().getClassName());
            shadowOf(orders).getNextStartedActivity();
            // After signing in again, one more scroll to the end must load the rest, up to the
            // tab's full count n.
            logInDemo();
            scrollToEndAgain(list);
            int n = all[tab];
            idleUntil(() -> rows(list) == n);
            // The status string is the assertion message, so a failure names the tab.
            assertEquals(status[tab], n, rows(list));
        }
    }

    @Test
    public void aFailedConfirmationLeavesTheListLoadingMore() {
        // Index 0 is unused. Tabs 1 and 2 each get six extra orders, and their totals are kept for
        // the final check.
        int[] all = {0, addOrders("5"), addOrders("2")};
        MyOrderActivity orders = myOrders(1);
        for (int tab = 1; tab <= 2; tab++) {
            ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(tab);
            ListView list = list(orders, tab);
            idleUntil(() -> rows(list) == 5);
            ApiServer.get().down.add("confirmReceiptMemberOrder");
            // The confirm request is dropped. Tab 2 asks through a dialog first, while tab 1 sends
            // at once.
            list.getChildAt(0).findViewById(R.id.confirmBtn).performClick();
            if (tab == 2) {
                ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            }
            idleUntil(AppTest::answered);
            ApiServer.get().down.clear();
            // After the failed confirmation, the list must still load its next page when scrolled
            // to its end.
            scrollToEnd(list);
            int n = all[tab];
            idleUntil(() -> rows(list) == n);
            assertEquals(n, rows(list));
        }
    }

    @Test
    public void theEndOfAListAsksForOnePageAtATime() {
        // The list is driven directly with an empty adapter. onScroll(list, 0, 1, 1) reports first
        // item 0, one visible and one in total, so the end is in view.
        LoadMoreListView list = new LoadMoreListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new ArrayList<String>()));
        int[] asked = {0};
        list.setOnLoadMoreListViewListener(() -> asked[0]++);
        list.doneMore();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, scrolling to the end asks for nothing. The saved NetworkInfo is
        // restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.onScroll(list, 0, 1, 1);
        list.onScroll(list, 0, 1, 1);
        assertEquals(0, asked[0]);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online, two end scrolls make one request, because the second arrives while the
        // first is still pending.
        list.onScroll(list, 0, 1, 1);
        list.onScroll(list, 0, 1, 1);
        assertEquals(1, asked[0]);
        // tap-to-load: a tap asks once, the scroll during that load asks nothing
        list.activateClickMoreRefresh("点击加载更多");
        // The adapter's list is empty, so item 0 is the tap-to-load footer. Its tap raises the
        // count to 2, and the scroll that follows adds none.
        list.getAdapter().getView(0, null, list).performClick();
        list.onScroll(list, 0, 1, 1);
        assertEquals(2, asked[0]);
    }

    @Test
    public void payBeforeTheOrderHasLoadedDoesNothing() {
        // The order info never arrives, so pay is tapped on a screen that has no order. The
        // server's status must stay "0".
        ApiServer.get().down.add("getMemberOrderInfo");
        UnPayOrderDetailsActivity details = open(UnPayOrderDetailsActivity.class, "301");
        idleUntil(AppTest::answered);
        details.findViewById(R.id.payBtn).performClick();
        idleUntil(AppTest::answered);
        assertEquals("0", order("301").order_status);
    }

    @Test
    public void closedMyOrdersHearsNoMoreOrderChanges() {
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // The receiver is captured before destroy so it can be looked for afterwards among the
        // receivers registered for the action.
        BroadcastReceiver receiver = screen.get().updateOrderListBroadcast;
        screen.pause().stop().destroy();
        Intent change = new Intent(MyOrderActivity.ACTION_UPDATE_PAY_UNFETCH_LIST);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).contains(receiver));
    }
}
