/*
 * Tests of the bank card screens, reached through tile 3 of the wallet. Before each test the
 * account is cleared and the server state is reset, so the demo member starts with one card ending
 * 7890. Binding fills the form, asks for an SMS code, reads the code the server stored for the
 * phone, and submits it. The tests check both the list shown and the server's card list.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.BundCardActivity1;
import interest.fanli.ui.CardActivityDetails;
import interest.fanli.ui.MyCardActivity;
import stubs.api.ApiServer;

public class CardTest extends AppTest {

    @Before
    public void reset() {
        // Every test starts logged out with one seeded card; openCards logs in through the wallet.
        Constant.account = null;
        ApiServer.get().reset();
    }

    static MyCardActivity openCards() throws Exception {
        // Waits for the seeded card's last digits, so the list has loaded before any test taps it.
        MyCardActivity cards = WalletTest.openTile(WalletTest.openWallet(), 3, MyCardActivity.class);
        ListView list = cards.findViewById(R.id.listView);
        idleUntil(() -> shows(list, "7890"));
        return cards;
    }

    /** Opens the bind screen from the list's footer, fills it for the demo member's phone and asks for a code. */
    private static BundCardActivity1 bindForm(MyCardActivity cards, ShadowActivity.IntentForResult[] started) {
        ((View) WalletTest.viewWithText(cards.findViewById(R.id.listView), "添加银行卡").getParent()).performClick();
        // The started intent is stored in the caller's array, because it is needed again to hand
        // the result back; getNextStartedActivityForResult consumes it.
        started[0] = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(BundCardActivity1.class.getName(), started[0].intent.getComponent().getClassName());
        BundCardActivity1 bind = Robolectric.buildActivity(BundCardActivity1.class, started[0].intent).setup().get();
        type(bind, R.id.et_card_num, "6228481234567891");
        type(bind, R.id.et_realname, "张三");
        type(bind, R.id.et_id_num, "110101199001011234");
        type(bind, R.id.et_card_name, "农业银行");
        type(bind, R.id.et_open_account, "北京分行");
        type(bind, R.id.et_phone, "13800000000");
        bind.findViewById(R.id.getCode_tv).performClick();
        // The code request is asynchronous, so this waits until the server has stored a code for
        // the phone.
        idleUntil(() -> ApiServer.get().state.codes.get("13800000000") != null);
        return bind;
    }

    @Test
    public void cardsAreListedAndUnboundInEditMode() throws Exception {
        MyCardActivity cards = openCards();
        ListView list = cards.findViewById(R.id.listView);
        // The list masks the number and shows only its last four digits.
        assertTrue(shows(list, "**** **** *** 7890") && shows(list, "工商银行"));
        cards.findViewById(R.id.btn_edit).performClick();
        ListView edit = cards.findViewById(R.id.EditListView);
        assertEquals(View.VISIBLE, edit.getVisibility());
        idleUntil(() -> edit.getChildCount() > 0);
        // tv_cancle in edit mode unbinds the card of row 0.
        edit.getChildAt(0).findViewById(R.id.tv_cancle).performClick();
        idleUntil(() -> edit.getAdapter().getCount() == 0);
        assertEquals(0, edit.getAdapter().getCount());
        // The unbind reached the server, which now has no cards.
        assertTrue(ApiServer.get().state.bank_cards.isEmpty());
    }

    @Test
    public void aCardsDetailsOnlyShowIt() throws Exception {
        MyCardActivity cards = openCards();
        ListView list = cards.findViewById(R.id.listView);
        // Tapping row 0 opens that card's details.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CardActivityDetails details = next(cards, CardActivityDetails.class);
        assertEquals("工商银行", WalletTest.text(details, R.id.tv_card_name));
        assertEquals("储蓄卡", WalletTest.text(details, R.id.tv_card_type));
        assertEquals("**** **** **** 7890", WalletTest.text(details, R.id.tv_card_num));
        // The details screen only shows the card and offers no unbind action.
        assertFalse(shows(details.getWindow().getDecorView(), "解除绑定"));
    }

    @Test
    public void bindingACardWithTheCodeAddsItToTheList() throws Exception {
        MyCardActivity cards = openCards();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        BundCardActivity1 bind = bindForm(cards, started);
        // The code the server issued for the phone is typed back, so the bind succeeds.
        type(bind, R.id.et_ValidCode, ApiServer.get().state.codes.get("13800000000"));
        bind.findViewById(R.id.commitBtn).performClick();
        idleUntil(bind::isFinishing);
        assertEquals(MyCardActivity.SUCCESS, shadowOf(bind).getResultCode());
        // The bind screen returns no data intent, so null is handed back with its result code.
        shadowOf(cards).receiveResult(started[0].intent, shadowOf(bind).getResultCode(), null);
        ListView list = cards.findViewById(R.id.listView);
        idleUntil(() -> shows(list, "农业银行"));
        // The new card is listed by the last four digits of the typed number, 7891.
        assertTrue(shows(list, "**** **** *** 7891"));
        assertEquals(2, ApiServer.get().state.bank_cards.size());
    }

    @Test
    public void aWrongCodeBindsNoCard() throws Exception {
        BundCardActivity1 bind = bindForm(openCards(), new ShadowActivity.IntentForResult[1]);
        String code = ApiServer.get().state.codes.get("13800000000");
        // Choosing a code that differs from the issued one makes the code wrong whatever the
        // server issued: if it issued 000000, 111111 is typed, otherwise 000000.
        type(bind, R.id.et_ValidCode, code.equals("000000") ? "111111" : "000000");
        // Cleared so the wait below sees the toast for this commit and not one shown when the code
        // was requested.
        ShadowToast.reset();
        bind.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Only the seeded card remains on the server.
        assertEquals(1, ApiServer.get().state.bank_cards.size());
    }
}
