/*
 * Tests of buy now from the goods details and of changing an unpaid order's address, using helpers
 * inherited from OrderScreens. A test opens the goods through GoodDetailsTest.open, drives the buy
 * popup or the order screen, and then checks the order kept in the server state as well as what
 * the order screen shows. The refused cases check that the order count stays at its seeded 7.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import interest.fanli.dialog.NoAddressDialog;
import interest.fanli.ui.AddAddressActivity;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.OneKeyBuyActivity;
import interest.fanli.ui.SelectAddressActivity;
import stubs.api.State;

/** Buy now from the goods details and changing the shipping address of an unpaid order. */
public class BuyNowTest extends OrderScreens {

    /** The buy-now popup of the goods' details, laid out as on a 1080 x 1920 screen. */
    private static View buyPopup(GoodDetailsActivity details) {
        details.findViewById(R.id.buy_tv).performClick();
        // The buy popup is the most recent popup window the application opened.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Without this measure and layout pass the spec ListView has no child rows, so pick could
        // not reach them.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /** Taps the value at that place in the popup's spec row. */
    private static void pick(View popup, int row, int value) {
        // row is the spec line (0 = first spec), and value is the tag's place within that line's
        // size_tf group.
        ViewGroup tags = ((ListView) popup.findViewById(R.id.size_lv)).getChildAt(row).findViewById(R.id.size_tf);
        tags.getChildAt(value).performClick();
    }

    @Test
    public void buyNowWithTwoSpecsOpensTheNewOrder() {
        GoodDetailsActivity details = GoodDetailsTest.open("6");
        View popup = buyPopup(details);
        assertTrue(shows(popup, "立即购买"));
        // The second value of each of the two specs is chosen.
        pick(popup, 0, 1);
        pick(popup, 1, 1);
        // Plus raises the quantity from 1 to 2, which is checked on the order's goods.
        popup.findViewById(R.id.plus_tv).performClick();
        popup.findViewById(R.id.confirm_tv).performClick();

        // The details screen opens the order screen with the new order's id as an extra, and this
        // reads that id to look up the order.
        State.Order made = order(started(details).getStringExtra("order_id"));
        // The new order is unpaid, with status "0".
        assertEquals("0", made.order_status);
        // the ids go space-joined ("602 604")
        assertEquals("颜色:黑色 尺码:L", made.goods.get(0).goods_attr);
        assertEquals(2, made.goods.get(0).goods_number);
        OneKeyBuyActivity buy = next(details, OneKeyBuyActivity.class);
        waitFor(buy, made.order_sn);
        assertTrue(shows(root(buy), "纯棉T恤"));
        assertTrue(shows(root(buy), "长安街1号"));
        // 2 x 59.00 + 20 freight
        assertTrue(shows(buy.findViewById(R.id.tv_total), "¥138.00"));
    }

    @Test
    public void buyNowWithoutAnAddressAsksToAddOne() {
        // Removes every address of member 1001, so buy now has no address to use.
        state().addresses.removeIf(a -> a.mid.equals("1001"));
        GoodDetailsActivity details = GoodDetailsTest.open("9");
        details.findViewById(R.id.buy_tv).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoAddressDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoAddressDialog);
        dialog.findViewById(R.id.positiveButton).performClick();
        next(details, AddAddressActivity.class);
        // No order was created, so the seeded seven remain.
        assertEquals(7, state().orders.size());
    }

    @Test
    public void buyNowBeyondTheStockIsRefused() {
        // With stock set to 1, the plus tap asks for 2 and the server refuses.
        state().goodsById("1").goods_number = 1;
        GoodDetailsActivity details = GoodDetailsTest.open("1");
        View popup = buyPopup(details);
        popup.findViewById(R.id.plus_tv).performClick();
        popup.findViewById(R.id.confirm_tv).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("购买数量有误或库存不足", toast());
        assertEquals(7, state().orders.size());
    }

    @Test
    public void anotherAddressIsSetOnTheOrder() {
        AddressTest.second();
        // Order 301 is shown by its order number 20171220301.
        OneKeyBuyActivity buy = open(OneKeyBuyActivity.class, "301");
        waitFor(buy, "20171220301");
        buy.findViewById(R.id.addSelectBtn).performClick();
        SelectAddressActivity select = AddressTest.nextForResult(buy, SelectAddressActivity.class);
        // Row 1 is the address added by second().
        AddressTest.list(select, 2).getChildAt(1).findViewById(R.id.iv_select).performClick();
        select.findViewById(R.id.confirmBtn).performClick();
        AddressTest.giveResult(buy, select);

        waitFor(buy, "李四");
        assertTrue(shows(buy.findViewById(R.id.tv_address), "上海市上海市黄浦区 人民路8号"));
        assertTrue(shows(buy.findViewById(R.id.tv_mobile), "13900001111"));
        // The server order now carries the new consignee, street and phone.
        State.Order o = order("301");
        assertEquals("李四", o.consignee);
        assertEquals("人民路8号", o.address);
        assertEquals("13900001111", o.mobile);
    }
}
