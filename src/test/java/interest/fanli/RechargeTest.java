/*
 * Drives the top-up screens end to end against ApiServer: typing an amount, choosing a pay type in
 * the popup, submitting, then checking both the UI and the server's State. Each test starts from a
 * reset server and no signed-in account. After each test the Alipay answer is set back to unpaid,
 * so a paid answer set in one test does not carry into the next. The seeded state gives member
 * 1001 a balance of 1000.0 and two earlier top-ups, so a new top-up lands at index 2 of recharges.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.MyWalletActivity;
import interest.fanli.ui.RechargeActivity;
import interest.fanli.ui.RechargeListActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class RechargeTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
    }

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    /**
     * Reads member 1001 straight from the server state, so balance asserts see what the server
     * stored rather than what a screen shows.
     */
    private static State.Member demo() {
        return ApiServer.get().state.memberById("1001");
    }

    /** Types the amount, picks the pay type in the popup (1 Alipay, 2 WeChat, 3 UnionPay) and submits. */
    private static void topUp(RechargeActivity recharge, String amount, int payId) {
        type(recharge, R.id.et_money, amount);
        // The pay-type popup must be opened before its content can be found as the latest popup
        // window.
        recharge.findViewById(R.id.selectBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(payId).performClick();
        // Cleared just before the commit, so toast checks see only what the submit produced and
        // not toasts from typing or choosing the pay type.
        ShadowToast.reset();
        recharge.findViewById(R.id.commitBtn).performClick();
    }

    private static RechargeActivity openRecharge() {
        logInDemo();
        return Robolectric.buildActivity(RechargeActivity.class).setup().get();
    }

    @Test
    public void alipayTopUpPaidRaisesTheBalanceAndTheWalletShowsIt() throws Exception {
        MyWalletActivity wallet = WalletTest.openWallet();
        RechargeActivity recharge = WalletTest.openTile(wallet, 4, RechargeActivity.class);
        // Makes the Alipay pay task answer paid; the @After hook sets it back.
        PayTask.answerPaidForTest(true);
        topUp(recharge, "50", R.id.alipay_tv);
        assertEquals("支付宝支付", WalletTest.text(recharge, R.id.tv_payType));
        // The screen finishes on its own once the payment is answered, so waiting on isFinishing
        // keeps the result-code check from running too early.
        idleUntil(recharge::isFinishing);
        assertEquals(MyWalletActivity.SUCCESS, shadowOf(recharge).getResultCode());
        // The seeded 1000.0 plus the 50 typed gives 1050.0 on the server.
        assertEquals(1050.0, demo().money, 0.001);
        // Robolectric does not pass results between activities, so the recharge result is handed
        // to the wallet here; the wallet then reloads and shows 1050.00.
        shadowOf(wallet).receiveResult(recharge.getIntent(), MyWalletActivity.SUCCESS, null);
        idleUntil(() -> shows(wallet.findViewById(R.id.recyclerView), "1050.00"));
        assertTrue(shows(wallet.findViewById(R.id.recyclerView), "1050.00"));
    }

    @Test
    public void unpaidAlipayLeavesTheBalanceAndTheTopUpUnpaid() {
        RechargeActivity recharge = openRecharge();
        topUp(recharge, "50", R.id.alipay_tv);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the pay task left unpaid, the screen stays open and the toast reads 6001.
        assertEquals("6001", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        assertEquals(1000.0, demo().money, 0.001);
        // Index 2 is the top-up made by this submit, after the two seeded ones; its amount is kept
        // with two decimals, but it stays unpaid.
        State.Recharge r = ApiServer.get().state.recharges.get(2);
        assertEquals("50.00", r.total_paid);
        assertFalse(r.paid);
    }

    @Test
    public void weChatPayNeedsTheWeChatAppSoNothingIsPaid() {
        RechargeActivity recharge = openRecharge();
        // WeChat is the default pay type
        type(recharge, R.id.et_money, "30");
        recharge.findViewById(R.id.commitBtn).performClick();
        // Waits for both the third record and the stored pay type 2, since the two may arrive at
        // different times.
        idleUntil(() -> ApiServer.get().state.recharges.size() == 3
                && SharedUtil.getInt(recharge, Constant.weixin_type) == 2);
        assertEquals(2, SharedUtil.getInt(recharge, Constant.weixin_type));
        State.Recharge r = ApiServer.get().state.recharges.get(2);
        assertEquals("2", r.pay_type);
        assertFalse(r.paid);
        assertFalse(recharge.isFinishing());
        assertEquals(1000.0, demo().money, 0.001);
    }

    @Test
    public void unionPayIsNotOffered() {
        RechargeActivity recharge = openRecharge();
        topUp(recharge, "30", R.id.unionpay_tv);
        assertEquals("银联支付暂不支持", ShadowToast.getTextOfLatestToast());
        // The count stays at the two seeded top-ups, so no UnionPay order reached the server.
        assertEquals(2, ApiServer.get().state.recharges.size());
    }

    @Test
    public void topUpHistoryListsPaidTopUpsOfThePeriod() {
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.intentBtn).performClick();
        RechargeListActivity history = next(recharge, RechargeListActivity.class);
        ListView list = history.findViewById(R.id.listView);
        // The default period lists both seeded paid top-ups, with a total of 300.0. Choosing the
        // week leaves only CZ201800000002 at 200.0, so CZ201800000001 accounts for the other
        // 100.0.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("300.0", WalletTest.text(history, R.id.total));
        assertTrue(shows(list, "CZ201800000001"));
        WalletTest.choosePeriod(history.findViewById(R.id.ll_select), R.id.week_tv);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("200.0", WalletTest.text(history, R.id.total));
        assertTrue(shows(list, "CZ201800000002") && !shows(list, "CZ201800000001"));
    }
}
