/*
 * Robolectric tests of coin withdrawal from ProposedActivity against the shared ApiServer. A bank
 * card is picked through MyCardActivity, which is started for a result. Coins and a trade password
 * are then submitted and the fee dialog is confirmed. Each test checks both the screens and the
 * server's State, and one test also checks the history tabs with their period filters. pickCard
 * has to run before withdraw, because the commit depends on a chosen card.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.MyCardActivity;
import interest.fanli.ui.ProposedActivity;
import interest.fanli.ui.ProposedDetailsActivity;
import interest.fanli.ui.ProposedListActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class WithdrawTest extends AppTest {

    @Before
    public void reset() {
        // ApiServer is one instance per JVM and tests change its balances and withdrawals, so each
        // test reloads the seed to make values such as 1000.0 and two withdrawals hold in any test
        // order.
        Constant.account = null;
        ApiServer.get().reset();
    }

    /**
     * Looked up on every call because reset() replaces the whole state object, so a member kept
     * from an earlier state would be stale.
     */
    private static State.Member demo() {
        return ApiServer.get().state.memberById("1001");
    }

    /** Picks the demo card in the card list opened as a picker. */
    private static void pickCard(ProposedActivity proposed) {
        proposed.findViewById(R.id.selectBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(proposed).getNextStartedActivityForResult();
        shadowOf(proposed).getNextStartedActivity(); // the picker's start leaves the started list too
        // class_tag 1 opens the card list as a picker, and the same intent is passed on so
        // MyCardActivity runs in that mode.
        assertEquals(1, pick.intent.getIntExtra("class_tag", 0));
        MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class, pick.intent).setup().get();
        ListView list = cards.findViewById(R.id.listView);
        // Waits for the card ending in 7890 to load, because clicking row 0 of an empty list would
        // pick nothing.
        idleUntil(() -> shows(list, "7890"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(cards.isFinishing());
        // The two activities are built separately, so the picker's result code and intent are
        // handed back to proposed by hand.
        shadowOf(proposed).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    /** Fills coins and trade password, submits and confirms the fee dialog. */
    private static void withdraw(ProposedActivity proposed, String coin, String psw) {
        type(proposed, R.id.et_coin, coin);
        type(proposed, R.id.et_psw, psw);
        proposed.findViewById(R.id.commitBtn).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        // Clears earlier toasts so that getTextOfLatestToast stays null until the server's answer
        // arrives; the refusal tests wait on exactly that.
        ShadowToast.reset();
        hint.findViewById(R.id.positiveButton).performClick();
    }

    private static ProposedActivity openProposed() {
        logInDemo();
        ProposedActivity proposed = Robolectric.buildActivity(ProposedActivity.class).setup().get();
        pickCard(proposed);
        return proposed;
    }

    @Test
    public void withdrawingToACardTakesTheCoinsAndOpensTheAppliedList() throws Exception {
        // Reaches the screen through wallet tile 5 so that this navigation path is covered too.
        ProposedActivity proposed = WalletTest.openTile(WalletTest.openWallet(), 5, ProposedActivity.class);
        pickCard(proposed);
        assertEquals("工商银行(7890)", WalletTest.text(proposed, R.id.tv_bank_id));
        type(proposed, R.id.et_coin, "600");
        type(proposed, R.id.et_psw, "123456");
        proposed.findViewById(R.id.commitBtn).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        // A fee of 1%: 600 coins give a fee of 6.
        assertTrue(shows(hint.getWindow().getDecorView(), "手续费: 6 (个)"));
        hint.findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> shadowOf(proposed).peekNextStartedActivity() != null);
        ProposedListActivity list = next(proposed, ProposedListActivity.class);
        assertEquals(1, list.getIntent().getIntExtra("page", 0));
        assertEquals(ProposedActivity.SUCCESS, shadowOf(proposed).getResultCode());
        // The seeded balance of 1000 minus the 600 coins withdrawn gives 400.
        assertEquals(400.0, demo().money, 0.001);
        // Index 2 is the new record, because the seed holds two withdrawals (see
        // aWrongTradePasswordIsRefused).
        State.Withdrawal w = ApiServer.get().state.withdrawals.get(2);
        assertEquals("600.00", w.coin);
        // The cash paid out is the coins minus the fee: 600 - 6 = 594.00.
        assertEquals("594.00", w.cash);
        assertEquals("0", w.status);
        ListView applied = list.findViewById(R.id.applyListView);
        // The list fills after a server round trip, so the test waits until the single new record
        // is in the adapter.
        idleUntil(() -> applied.getAdapter().getCount() == 1);
        assertTrue(shows(applied, "594.00"));
    }

    @Test
    public void aWrongTradePasswordIsRefused() {
        ProposedActivity proposed = openProposed();
        // 654321 differs from 123456, the trade password that succeeds in the first test.
        withdraw(proposed, "600", "654321");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the balance and the withdrawal list unchanged.
        assertEquals(1000.0, demo().money, 0.001);
        assertEquals(2, ApiServer.get().state.withdrawals.size());
    }

    @Test
    public void moreCoinsThanTheBalanceAreRefused() {
        ProposedActivity proposed = openProposed();
        // 2000 coins exceed the seeded balance of 1000.
        withdraw(proposed, "2000", "123456");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1000.0, demo().money, 0.001);
    }

    @Test
    public void historyTabsFilterAndARefusedRecordsDetail() {
        logInDemo();
        ProposedActivity proposed = Robolectric.buildActivity(ProposedActivity.class).setup().get();
        proposed.findViewById(R.id.intentBtn).performClick();
        ProposedListActivity history = next(proposed, ProposedListActivity.class);
        // The view can be absent until the tab content exists, so the null check comes before the
        // count.
        idleUntil(() -> history.findViewById(R.id.finishListView) != null
                && ((ListView) history.findViewById(R.id.finishListView)).getAdapter().getCount() == 1);
        ListView finished = history.findViewById(R.id.finishListView);
        assertTrue(shows(finished, "TX201800000001") && shows(finished, "990.00"));
        // The total is shown as "990.0", unlike the row's "990.00".
        assertEquals("990.0", WalletTest.text(history, R.id.total));
        // this week: the payout of 10 days ago drops out
        WalletTest.choosePeriod(history.findViewById(R.id.ll_select), R.id.week_tv);
        idleUntil(() -> finished.getAdapter().getCount() == 0);
        assertEquals(0, finished.getAdapter().getCount());

        history.findViewById(R.id.tabLayout3).performClick();
        idleUntil(AppTest::answered);
        // refused 45 days ago: not this week, but this quarter
        assertFalse(shows(history.getWindow().getDecorView(), "TX201800000002"));
        WalletTest.choosePeriod(history.findViewById(R.id.ll_select), R.id.quarter_iv);
        idleUntil(() -> shows(history.getWindow().getDecorView(), "TX201800000002"));
        // Climbs three parents from the matching text view to reach the ListView that holds the
        // row.
        ListView refused = (ListView) WalletTest.viewWithText(history.getWindow().getDecorView(), "TX201800000002")
                .getParent().getParent().getParent();
        refused.performItemClick(refused.getChildAt(0), 0, 0);
        ProposedDetailsActivity details = next(history, ProposedDetailsActivity.class);
        assertEquals("拒绝", WalletTest.text(details, R.id.tv_status));
        assertEquals("银行卡信息有误", WalletTest.text(details, R.id.tv_remark));
        // The refused record's cash is 495.00, which the detail screen shows as is.
        assertEquals("495.00", WalletTest.text(details, R.id.tv_cash));
    }
}
