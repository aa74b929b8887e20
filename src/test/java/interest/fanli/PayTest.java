/*
 * Drives the payment screens against the stubbed API and checks what reaches the stub's state. The
 * tests cover WeChat, Alipay, balance and manual transfer, plus the receipt upload and a failed
 * load. Each test opens a screen on a seed order (301 unpaid, 302 with a transfer record) and taps
 * through it. It then asserts the started Intent, the toast and the stub's order, member or images
 * afterwards. Set-up from the base class logs in the demo member and resets the stub, so every
 * test starts from the seed. Alipay's answer is switched per test and set back to unpaid after
 * each.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.ManualTransferActivity;
import interest.fanli.ui.ManualTransferSubmitActivity;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.ui.OneKeyBuyActivity;
import interest.fanli.wxapi.WXPayEntryActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubs.api.ApiServer;

/** Paying an unpaid order; order 301 costs 90.00 (2 x 12.50 + 45.00 + 20 freight). */
public class PayTest extends OrderScreens {

    /**
     * Opens the pay screen for order 301 and waits until its order number is on screen, so the
     * order has loaded before any tap.
     */
    private static OneKeyBuyActivity order301() {
        OneKeyBuyActivity buy = open(OneKeyBuyActivity.class, "301");
        waitFor(buy, "20171220301");
        return buy;
    }

    @Test
    public void weChatPayIsRequestedButCannotPayHere() {
        // No pay method is chosen here, and the test expects the WeChat path.
        OneKeyBuyActivity buy = order301();
        buy.findViewById(R.id.payBtn).performClick();
        // Set-up put weixin_type and weixin_deliver at 0, so 3 and 1 can only come from this pay
        // request.
        idleUntil(() -> SharedUtil.getInt(buy, Constant.weixin_type) == 3);
        // the pay data came and was handed to WeChat, which is not on this device
        assertEquals(3, SharedUtil.getInt(buy, Constant.weixin_type));
        assertEquals(1, SharedUtil.getInt(buy, Constant.weixin_deliver));
        // Nothing is started and the order stays unpaid ("0"), since WeChat never answers.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals("0", order("301").order_status);
    }

    @Test
    public void alipayPaidOpensTheOrdersToReceive() {
        // Alipay answers paid for this test only; the base class's @After sets it back to unpaid.
        PayTask.answerPaidForTest(true);
        OneKeyBuyActivity buy = order301();
        choosePay(buy, 2);
        buy.findViewById(R.id.payBtn).performClick();
        Intent intent = started(buy);
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Type 2 opens the orders-to-receive tab, and the stub marks the order status "2" with
        // pay_type "1".
        assertEquals(2, intent.getIntExtra("type", -1));
        // Alipay's paid notice has reached the stand-in
        assertEquals("2", order("301").order_status);
        assertEquals("1", order("301").pay_type);
    }

    @Test
    public void alipayNotPaidSaysSoAndOpensTheUnpaidOrders() {
        // Without answerPaidForTest(true), Alipay answers unpaid, so the screen toasts the failure
        // and opens the unpaid tab (type 0).
        OneKeyBuyActivity buy = order301();
        choosePay(buy, 2);
        buy.findViewById(R.id.payBtn).performClick();
        Intent intent = started(buy);
        assertEquals("支付失败", toast());
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals("0", order("301").order_status);
    }

    @Test
    public void balancePayWithTheTradePasswordPaysTheOrder() {
        OneKeyBuyActivity buy = order301();
        // "123456" is the trade password these tests expect to be accepted.
        payFromBalance(buy, "123456");
        Intent intent = started(buy);
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", -1));
        assertEquals("2", order("301").order_status);
        assertEquals("4", order("301").pay_type);
        // The seeded balance of 1000 minus the order's 90 leaves 910.
        assertEquals(910.0, state().memberById("1001").money, 0.001);
    }

    @Test
    public void aWrongTradePasswordPaysNothing() {
        OneKeyBuyActivity buy = order301();
        payFromBalance(buy, "654321");
        idleUntil(() -> toast() != null);
        assertEquals("支付密码错误", toast());
        assertEquals("0", order("301").order_status);
        // With a wrong password the balance stays at the seeded 1000 and no screen is started.
        assertEquals(1000.0, state().memberById("1001").money, 0.001);
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void anInsufficientBalancePaysNothing() {
        // Leaves 50 in the balance, less than the 90 due, so the stub refuses with a balance
        // message and keeps the 50.
        state().memberById("1001").money = 50;
        OneKeyBuyActivity buy = order301();
        payFromBalance(buy, "123456");
        idleUntil(() -> toast() != null);
        assertEquals("余额不足", toast());
        assertEquals("0", order("301").order_status);
        assertEquals(50.0, state().memberById("1001").money, 0.001);
    }

    @Test
    public void manualTransferDeclaresThePayersAccount() {
        OneKeyBuyActivity buy = order301();
        // Index 1 is manual transfer; the pay screen hands the whole order entity on as the
        // "order" extra.
        choosePay(buy, 1);
        buy.findViewById(R.id.payBtn).performClick();
        Intent intent = started(buy);
        assertEquals("301", ((OrderInfo.OrderEntity) intent.getSerializableExtra("order")).getOrder_id());
        ManualTransferSubmitActivity transfer = next(buy, ManualTransferSubmitActivity.class);
        waitFor(transfer, "返利商城有限公司");
        assertTrue(shows(root(transfer), "6222020200112233445"));
        assertTrue(shows(root(transfer), "¥90.0"));
        type(transfer, R.id.et_pay_account, "张三");
        type(transfer, R.id.et_payAccounNnum, "6228480000000000000");
        transfer.findViewById(R.id.payBtn).performClick();
        // A declared transfer opens the unpaid tab (type 0) and sets pay_type "5", but the order
        // stays unpaid until the money is checked.
        assertEquals(0, started(transfer).getIntExtra("type", -1));
        assertEquals("5", order("301").pay_type);
        assertEquals("6228480000000000000", order("301").transfer.pay_account_num);
        assertEquals("0", order("301").order_status);
    }

    @Test
    public void aTransferReceiptIsUploaded() throws Exception {
        // Writes a 40x40 PNG into the public pictures folder so the image picker has one image to
        // list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "receipt.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyOrderActivity orders = myOrders(0);
        tapGoods(row(list(orders, 0), "20171221302"));
        ManualTransferActivity manual = next(orders, ManualTransferActivity.class);
        waitFor(manual, "20171221302");
        assertTrue(shows(root(manual), "返利商城有限公司"));

        manual.findViewById(R.id.iv_img).performClick();
        // The avatar tap starts the picker for a result; the picker is built from that same intent
        // so it gets the screen's options.
        Intent pick = shadowOf(manual).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        ListView images = findList((ViewGroup) root(picker));
        images.performItemClick(images.getChildAt(0), 0, 0);
        // the screen asks for one image but sets multi mode last, so the picker wants "完成"
        find((ViewGroup) root(picker), "完成").performClick();
        // Hands the picker's result code and data back to the transfer screen, as the system would
        // on return.
        shadowOf(manual).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(manual, R.id.et_pay_account, "张三");
        type(manual, R.id.et_payAccounNnum, "6228480000000000000");
        manual.findViewById(R.id.btn_pay).performClick();
        // The screen finishes only after the upload and the submit have answered.
        idleUntil(manual::isFinishing);
        assertTrue(manual.isFinishing());
        String img = order("302").transfer.img;
        // The stub stores the receipt under upload/transfer/, and the stored path must match a key
        // in its images map.
        assertTrue(img.startsWith("upload/transfer/"));
        assertTrue(state().images.containsKey(img));
    }

    @Test
    public void aReceiptIsNeededBeforeSubmitting() {
        MyOrderActivity orders = myOrders(0);
        tapGoods(row(list(orders, 0), "20171221302"));
        ManualTransferActivity manual = next(orders, ManualTransferActivity.class);
        waitFor(manual, "20171221302");
        type(manual, R.id.et_pay_account, "张三");
        type(manual, R.id.et_payAccounNnum, "6228480000000000000");
        // No receipt image was picked, so the submit is refused before any request.
        manual.findViewById(R.id.btn_pay).performClick();
        assertEquals("请完善信息", toast());
        assertFalse(manual.isFinishing());
        // Order 302's seeded transfer has an empty img, and it must still be empty.
        assertEquals("", order("302").transfer.img);
    }

    @Test
    public void weChatPaidForASelfPickupOrderOpensTheSelfPickupList() {
        // Stores the values the pay screen saves before calling WeChat: type 3 with deliver 0.
        SharedUtil.putInt(RuntimeEnvironment.getApplication(), Constant.weixin_type, 3);
        SharedUtil.putInt(RuntimeEnvironment.getApplication(), Constant.weixin_deliver, 0);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's success code.
        resp.errCode = 0;
        entry.onResp(resp);
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        // With deliver 0 the entry screen opens the self-pickup tab (type 1).
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("支付成功", toast());
    }

    @Test
    public void anOrderThatDidNotLoadSaysSoAndCannotBePaid() {
        // Naming an API call in the stub's down set makes that call fail, so the order never
        // loads.
        ApiServer.get().down.add("getMemberOrderInfo");
        OneKeyBuyActivity buy = open(OneKeyBuyActivity.class, "301");
        idleUntil(() -> toast() != null);
        assertEquals("网络连接失败", toast());
        // With no order loaded, the pay tap starts nothing.
        buy.findViewById(R.id.payBtn).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void aDeclaredTransferThatFailsSaysSo() {
        OneKeyBuyActivity buy = order301();
        choosePay(buy, 1);
        buy.findViewById(R.id.payBtn).performClick();
        ManualTransferSubmitActivity transfer = next(buy, ManualTransferSubmitActivity.class);
        assertTrue(shows(root(transfer), "¥90.00"));
        // Only the submit call is taken down, after the submit screen has opened, so the screen
        // itself loads normally.
        ApiServer.get().down.add("setOfflineBankinfo");
        type(transfer, R.id.et_pay_account, "张三");
        type(transfer, R.id.et_payAccounNnum, "6228480000000000000");
        transfer.findViewById(R.id.payBtn).performClick();
        idleUntil(() -> toast() != null);
        assertEquals("网络连接失败", toast());
        // Order 301 has no transfer record in the seed, and a failed submit must not create one.
        assertNull(order("301").transfer);
    }

    @Test
    public void theReceiptScreenShowsTheAccountNumberToPayInto() {
        // Changed in the stub before the screen opens, so the screen must show the value it loads,
        // not a fixed one.
        order("302").transfer.account_num = "6222020200998877665";
        ManualTransferActivity manual = open(ManualTransferActivity.class, "302");
        waitFor(manual, "20171221302");
        assertTrue(shows(root(manual), "6222020200998877665"));
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; returns the
     * first match in child order, or null.
     */
    private static View find(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) {
                return find((ViewGroup) v, text);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first ListView under the given group, or null when there is none.
     */
    private static ListView findList(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof ListView) {
                return (ListView) v;
            }
            if (v instanceof ViewGroup && findList((ViewGroup) v) != null) {
                return findList((ViewGroup) v);
            }
        }
        return null;
    }
}
