/*
 * Takes orders from member 1001's cart through checkout, the order review screens AffirmActivity
 * and OneKeyBuyActivity, and payment, using helpers inherited from OrderScreens such as started,
 * next, waitFor, order and state. Cart rows are seeded with putInCart. checkOutAll opens the cart
 * tab, selects everything and taps checkout, and confirmTwoApples runs the common two-apple case
 * up to the loaded confirm screen. Assertions read both the totals on screen and the server's
 * orders, cart and members, so each tap is checked to have reached the server. In these tests an
 * express order costs goods price times quantity plus 20 freight.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import interest.fanli.dialog.NoAddressDialog;
import interest.fanli.model.Order;
import interest.fanli.ui.AddAddressActivity;
import interest.fanli.ui.AffirmActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.ManualTransferSubmit2Activity;
import interest.fanli.ui.OneKeyBuyActivity;
import stubs.api.ApiServer;
import stubs.api.State;

/**
 * Checkout from the cart, reviewing an order before paying, delivery and remark.
 * Buy now and changing the address are in BuyNowTest.
 */
public class CheckoutTest extends OrderScreens {

    /**
     * The caller chooses rec_id, and goods_attr is empty, so rows carry no spec text.
     */
    private static void putInCart(String recId, String goodsId, int num) {
        State.CartItem item = new State.CartItem();
        item.rec_id = recId;
        item.goods_id = goodsId;
        item.goods_number = num;
        item.goods_attr = "";
        state().cart("1001").add(item);
    }

    /** Opens the cart tab from the start, selects all rows and taps checkout. */
    private static MainActivity checkOutAll() throws Exception {
        // The cart tab fills only after its data loads, hence the wait for at least one row.
        MainActivity main = startApp();
        main.findViewById(R.id.car_ll).performClick();
        idleUntil(() -> main.findViewById(R.id.good_lv) != null
                && ((ListView) main.findViewById(R.id.good_lv)).getChildCount() > 0);
        // the select-all circle of the bottom bar (each row has its own circle_iv)
        main.findViewById(R.id.total_ll).findViewById(R.id.circle_iv).performClick();
        // all_num_tv is the checkout button whose label carries the marked count.
        main.findViewById(R.id.all_num_tv).performClick();
        return main;
    }

    /** 2 x 红富士苹果 from the cart to 确认订单. */
    private static AffirmActivity confirmTwoApples() throws Exception {
        putInCart("91", "1", 2);
        MainActivity main = checkOutAll();
        started(main);
        AffirmActivity affirm = next(main, AffirmActivity.class);
        // Waiting for the goods name means the confirm screen has loaded its order.
        waitFor(affirm, "红富士苹果");
        return affirm;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkoutOfTheCartOpensTheOrderToConfirm() throws Exception {
        // Two rows put in the cart here become a single order holding both goods.
        putInCart("91", "1", 2);
        putInCart("92", "5", 3);
        MainActivity main = checkOutAll();
        Intent intent = started(main);
        List<Order.MyOrderInfo> orders = (List<Order.MyOrderInfo>) intent.getSerializableExtra("orderList");
        assertEquals(1, orders.size());
        State.Order made = order(orders.get(0).getOrderId());
        // A new order starts at status "0", and checkout empties the cart on the server.
        assertEquals("0", made.order_status);
        assertEquals(2, made.goods.size());
        assertTrue(state().cart("1001").isEmpty());

        AffirmActivity affirm = next(main, AffirmActivity.class);
        waitFor(affirm, "红富士苹果");
        // The confirm screen shows the created order's number and the member's address.
        assertTrue(shows(root(affirm), made.order_sn));
        assertTrue(shows(root(affirm), "长安街1号"));
        // 2 x 12.50 + 3 x 19.90 + 20 freight
        assertEquals("¥104.70", ((TextView) affirm.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void balancePayOnTheOrderToConfirmRefusesAWrongTradePasswordThenPays() throws Exception {
        AffirmActivity affirm = confirmTwoApples();
        // The order just created is the last one in the server's list.
        State.Order made = state().orders.get(state().orders.size() - 1);
        ListView page = affirm.findViewById(R.id.listView);
        page.setSelection(page.getAdapter().getCount() - 1); // down to the pay ways
        // A wrong trade password is tried first; the order must stay unpaid.
        payFromBalance(affirm, "654321");
        // Even the failed pay starts an activity, with type extra 0.
        assertEquals(0, started(affirm).getIntExtra("type", -1));
        assertEquals("支付密码错误", toast());
        assertEquals("0", made.order_status);
        shadowOf(affirm).getNextStartedActivity();
        // back from My orders, the right one
        payFromBalance(affirm, "123456");
        // Paying with the right password starts the next screen with type 2 and marks the order
        // status "2".
        assertEquals(2, started(affirm).getIntExtra("type", -1));
        assertEquals("2", made.order_status);
        // Balance goes from 1000 to 955, the 45 being 2 x 12.50 + 20 freight.
        assertEquals(955.0, state().memberById("1001").money, 0.001);
    }

    @Test
    public void checkoutWithoutAnAddressAsksToAddOne() throws Exception {
        // Removing every address of member 1001 makes checkout stop at the no-address dialog.
        state().addresses.removeIf(a -> a.mid.equals("1001"));
        putInCart("91", "1", 1);
        MainActivity main = checkOutAll();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoAddressDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoAddressDialog);
        // Confirming the dialog leads to AddAddressActivity.
        dialog.findViewById(R.id.positiveButton).performClick();
        next(main, AddAddressActivity.class);
        // The cart keeps its row and the order list stays at 7, so the stopped checkout made no
        // order.
        assertEquals(1, state().cart("1001").size());
        assertEquals(7, state().orders.size());
    }

    @Test
    public void anUnpaidOrderIsShownToReviewBeforePaying() {
        // Opens the review screen for order 301 directly; its order number appears once loaded.
        OneKeyBuyActivity buy = open(OneKeyBuyActivity.class, "301");
        waitFor(buy, "20171220301");
        assertTrue(shows(root(buy), "红富士苹果"));
        assertTrue(shows(root(buy), "纯牛奶250ml*12"));
        assertTrue(shows(root(buy), "张三"));
        assertTrue(shows(root(buy), "快递"));
        assertTrue(shows(root(buy), "共3件商品"));
        // The order's shown total, with express delivery and three pieces.
        assertEquals("¥90.00", ((TextView) buy.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void choosingSelfPickupDropsTheFreight() throws Exception {
        AffirmActivity affirm = confirmTwoApples();
        // Express total: 2 x 12.50 + 20 freight = 45.00.
        assertEquals("¥45.00", ((TextView) affirm.findViewById(R.id.tv_total)).getText().toString());
        affirm.findViewById(R.id.distribution_ll).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Delivery is chosen from a popup window, picked up through the application's latest one.
        popup.getContentView().findViewById(R.id.self_pickup_tv).performClick();
        idleUntil(() -> shows(root(affirm), "自提"));
        // Self pickup drops the 20 freight: 45.00 - 20 = 25.00, and the address block hides.
        assertEquals("¥25.00", ((TextView) affirm.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(View.GONE, affirm.findViewById(R.id.address_ll).getVisibility());
        // The choice reaches the server as is_deliver "0".
        assertEquals("0", state().orders.get(state().orders.size() - 1).is_deliver);
    }

    @Test
    public void aRemarkIsSavedOnTheOrder() {
        OneKeyBuyActivity buy = open(OneKeyBuyActivity.class, "301");
        waitFor(buy, "20171220301");
        // The remark dialog reuses the editNum field for its text.
        buy.findViewById(R.id.remark_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editNum)).setText("请下午送货");
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor(buy, "请下午送货");
        // The text is stored on the server as the order's postscript.
        assertEquals("请下午送货", order("301").postscript);
    }

    @Test
    public void aPaidOrderCannotChangeItsDelivery() {
        OneKeyBuyActivity buy = open(OneKeyBuyActivity.class, "301");
        waitFor(buy, "20171220301");
        // The status is changed after the page loaded, so the page still offers the change and the
        // server has to refuse it.
        order("301").order_status = "2";
        buy.findViewById(R.id.deliver_type_rl).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.self_pickup_tv).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("该订单不能修改", toast());
        // Delivery stays express ("1") both on the server and on screen.
        assertEquals("1", order("301").is_deliver);
        assertTrue(shows(root(buy), "快递"));
    }

    @Test
    public void aRowScrolledOnToAnExpressOrderShowsItsAddress() throws Exception {
        state().goodsById("5").rid = "2"; // goods of two more shops make three orders
        state().goodsById("3").rid = "3";
        putInCart("91", "1", 2);
        putInCart("92", "5", 1);
        putInCart("93", "3", 1);
        // With the goods in three shops, checkout makes three orders shown as list rows.
        MainActivity main = checkOutAll();
        started(main);
        AffirmActivity affirm = next(main, AffirmActivity.class);
        waitFor(affirm, "红富士苹果");
        ListView page = affirm.findViewById(R.id.listView);
        // The first order is switched to self pickup, hiding its address block.
        page.getChildAt(0).findViewById(R.id.distribution_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.self_pickup_tv).performClick();
        idleUntil(() -> !page.getChildAt(0).findViewById(R.id.address_ll).isShown());
        // scrolled down, the list hands the first row's view on to the third order
        for (int i = 0; i < 20 && page.getLastVisiblePosition() < 2; i++) {
            page.scrollListBy(200);
        }
        // Child index is position minus first visible position; e.g. with position 1 first, the
        // third order is child 1.
        View third = page.getChildAt(2 - page.getFirstVisiblePosition());
        // A reused view must show the address again for an express order, not keep GONE from the
        // first row.
        assertEquals(View.VISIBLE, third.findViewById(R.id.address_ll).getVisibility());
    }

    @Test
    public void manualTransferOfTheCartsOrderShowsCentsAndSaysWhenItFails() throws Exception {
        putInCart("91", "2", 3); // 3 x 29.90
        MainActivity main = checkOutAll();
        started(main);
        AffirmActivity affirm = next(main, AffirmActivity.class);
        waitFor(affirm, "海南贵妃芒果");
        ListView page = affirm.findViewById(R.id.listView);
        // Jumping to the last list row brings the pay ways on screen.
        page.setSelection(page.getAdapter().getCount() - 1);
        // choosePay picks way 1, and paying then opens the manual transfer screen.
        choosePay(affirm, 1);
        affirm.findViewById(R.id.payBtn).performClick();
        ManualTransferSubmit2Activity transfer = next(affirm, ManualTransferSubmit2Activity.class);
        assertTrue(shows(root(transfer), "¥89.70"));
        // The transfer screen shows goods at 89.70 and the total 89.70 + 20 freight = 109.70.
        assertEquals("¥109.70", ((TextView) transfer.findViewById(R.id.total_tv)).getText().toString());
        // Failing setOfflineBankinfo on the server must surface as a network-failure toast.
        ApiServer.get().down.add("setOfflineBankinfo");
        type(transfer, R.id.et_pay_account, "张三");
        type(transfer, R.id.et_payAccounNnum, "6228480000000000000");
        transfer.findViewById(R.id.payBtn).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("网络连接失败", toast());
    }
}
