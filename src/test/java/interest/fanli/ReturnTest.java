/*
 * Tests returns on seeded orders of member 1001. Order 304 is applied for from tab 2 and moves to
 * the returns tab. Received order 305 is refused. Return 306, already agreed by the shop, takes
 * the return shipping number. OrderScreens supplies the helpers that open My orders on a tab, find
 * rows and read orders from the server state. fillIn supplies the contact name, phone and reason
 * that the application sends.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import interest.fanli.ui.ApplyReturnActivity;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.ui.OrderDetailsActivity;
import interest.fanli.ui.ReturnDetailsActivity;
import stubs.api.State;

/** Returns: apply, follow the progress, send the return shipping number. */
public class ReturnTest extends OrderScreens {

    /**
     * Taps the return button on the order's row in tab 2 and returns the application screen that
     * opens.
     */
    private static ApplyReturnActivity applyFor(MyOrderActivity orders, String orderSn) {
        row(list(orders, 2), orderSn).findViewById(R.id.returnBtn).performClick();
        return next(orders, ApplyReturnActivity.class);
    }

    private static void fillIn(ApplyReturnActivity apply) {
        type(apply, R.id.et_contact_name, "张三");
        type(apply, R.id.et_contact_phone, "13800000000");
        type(apply, R.id.et_back_reason, "尺码不合适");
    }

    @Test
    public void aReturnIsAppliedForAndMovesToTheReturnsTab() {
        MyOrderActivity orders = myOrders(2);
        ApplyReturnActivity apply = applyFor(orders, "20171217304");
        assertTrue(shows(root(apply), "20171217304"));
        fillIn(apply);
        apply.findViewById(R.id.commitBtn).performClick();
        // The screen closes itself once the application is answered, so waiting on isFinishing
        // covers the network reply.
        idleUntil(apply::isFinishing);
        assertEquals("申请成功", toast());
        // Status 4 puts the order among the returns, and the reason is kept on its back record.
        assertEquals("4", order("304").order_status);
        assertEquals("尺码不合适", order("304").back.back_reason);
        // My orders hears the broadcast: the returns tab, now with the order
        row(list(orders, 4), "20171217304");
        assertTrue(shows(list(orders, 4), "状态:申请中"));

        ReturnDetailsActivity details = open(ReturnDetailsActivity.class, "304");
        waitFor(details, "你的退货申请已提交!");
        assertTrue(shows(root(details), "尺码不合适"));
        assertTrue(shows(root(details), "已发货退款"));
    }

    @Test
    public void aReceivedOrderCannotBeReturned() {
        MyOrderActivity orders = myOrders(3);
        tapGoods(row(list(orders, 3), "20171215305"));
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(details, "20171215305");
        // The details screen still offers the return button for a received order; the refusal
        // comes only as a toast after the submit, and the order gets no back record.
        details.findViewById(R.id.applyReturnBtn).performClick();
        ApplyReturnActivity apply = next(details, ApplyReturnActivity.class);
        fillIn(apply);
        apply.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("该订单不能申请退货", toast());
        assertFalse(apply.isFinishing());
        assertNull(order("305").back);
    }

    @Test
    public void anAgreedReturnShowsWhereToSendTheGoods() {
        MyOrderActivity orders = myOrders(4);
        row(list(orders, 4), "20171212306").findViewById(R.id.ReturnStatesBtn).performClick();
        // The returns row opens the details screen with order_id 306.
        Intent intent = started(orders);
        assertEquals("306", intent.getStringExtra("order_id"));
        ReturnDetailsActivity details = next(orders, ReturnDetailsActivity.class);
        waitFor(details, "北京市朝阳区建国路8号");
        assertTrue(shows(root(details), "示例店铺售后"));
        assertTrue(shows(root(details), "商家同意"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_businessConfirm).getVisibility());
    }

    @Test
    public void theReturnShippingNumberIsSent() {
        ReturnDetailsActivity details = open(ReturnDetailsActivity.class, "306");
        waitFor(details, "北京市朝阳区建国路8号");
        type(details, R.id.shipping_name, "圆通速递");
        type(details, R.id.shipping_sn, "YT0001");
        details.findViewById(R.id.commitBtn).performClick();
        waitFor(details, "退货物流信息已提交!");
        assertTrue(shows(root(details), "YT0001"));
        // After the number is sent, the shop's confirmation block is hidden and the server stores
        // YT0001.
        assertEquals(View.GONE, details.findViewById(R.id.layout_businessConfirm).getVisibility());
        assertEquals("YT0001", order("306").back.shipping_sn);
    }

    @Test
    public void theReturnShippingNumberIsRequired() {
        ReturnDetailsActivity details = open(ReturnDetailsActivity.class, "306");
        waitFor(details, "北京市朝阳区建国路8号");
        type(details, R.id.shipping_name, "圆通速递");
        details.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("请填写物流公司和运单号", toast());
        // Without a shipping number nothing is stored, and the order's number stays empty.
        assertEquals("", order("306").back.shipping_sn);
    }

    @Test
    public void aReturnWithoutBackOrderShowsNoOtherOrdersStatus() {
        MyOrderActivity orders = myOrders(4);
        ListView list = list(orders, 4);
        row(list, "20171212306");
        // Adds order 308 in return status 4 with the goods of 306 but no back record.
        State.Order o = new State.Order();
        o.order_id = "308";
        o.order_sn = "20171223308";
        o.mid = "1001";
        o.order_status = "4";
        o.add_time = "2017-12-23 10:00:00";
        o.goods = order("306").goods;
        state().orders.add(o);
        // the list reloads as after an application; the new order takes the first row
        orders.sendBroadcast(new Intent(MyOrderActivity.ACTION_UPDATE_UNFETCH_RETURN_LIST));
        // The row for 308 must show no status line, while 306 keeps its own 等待确认.
        assertFalse(shows(row(list, "20171223308"), "状态:"));
        assertTrue(shows(row(list, "20171212306"), "状态:等待确认"));
    }
}
