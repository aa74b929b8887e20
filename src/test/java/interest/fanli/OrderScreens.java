package interest.fanli;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.MyOrderActivity;
import stubs.api.ApiServer;
import stubs.api.State;

/** Shared set-up and steps of the order tests: the demo member is logged in, the seed's orders are there. */
public abstract class OrderScreens extends AppTest {

    @Before
    public void logInWithSeedOrders() {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
        SharedUtil.putInt(RuntimeEnvironment.getApplication(), Constant.weixin_type, 0);
        SharedUtil.putInt(RuntimeEnvironment.getApplication(), Constant.weixin_deliver, 0);
        logInDemo();
        ShadowToast.reset();
    }

    @After
    public void alipayUnpaidAgain() {
        PayTask.answerPaidForTest(false);
    }

    static State state() {
        return ApiServer.get().state;
    }

    static State.Order order(String id) {
        return state().order("1001", id);
    }

    /** Starts a screen with the order_id extra, as the order lists do. */
    static <T extends Activity> T open(Class<T> cls, String orderId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("order_id", orderId);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void waitFor(Activity a, String text) {
        idleUntil(() -> shows(root(a), text));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** My orders on the tab the personal centre's button opens. */
    static MyOrderActivity myOrders(int tab) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", tab);
        return Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
    }

    /** The order list of a My orders tab. */
    static ListView list(MyOrderActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    /** The row of the list that shows the order number, after the list has loaded it. */
    static View row(ListView list, String orderSn) {
        idleUntil(() -> find(list, orderSn) != null);
        View row = find(list, orderSn);
        assertNotNull("no row " + orderSn, row);
        return row;
    }

    private static View find(ListView list, String orderSn) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), orderSn)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the first goods line of an order row (it opens the order's screen). */
    static void tapGoods(View row) {
        ListView goods = row.findViewById(R.id.childListView);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
    }

    /** Chooses a pay method in a pay list (0 WeChat, 1 manual transfer, 2 Alipay, 3 balance). */
    static void choosePay(Activity a, int index) {
        ListView pay = a.findViewById(R.id.payListView);
        idleUntil(() -> pay.getChildCount() > index);
        pay.getChildAt(index).performClick();
    }

    /** Pays from the balance (pay list index 3) with the trade password. */
    static void payFromBalance(Activity a, String password) {
        choosePay(a, 3);
        a.findViewById(R.id.payBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editPsw)).setText(password);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    static Intent started(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }
}
