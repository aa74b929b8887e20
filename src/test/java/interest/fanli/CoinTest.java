/*
 * Tests the wallet's coin screens: converting referral coins into balance with an SMS code and the
 * trade password, giving coins to another member found by id or by a scanned referral QR code, and
 * the histories of both. convert and give fill the form, tap commit and wait until the screen
 * either starts another activity or shows a toast, so each test then checks that toast or the next
 * screen and the member balances held by ApiServer. Results are handed back to the starting
 * activity by hand with receiveResult.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ExpandableListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import interest.fanli.constant.Constant;
import interest.fanli.ui.ConvertGoldActivity;
import interest.fanli.ui.ConvertListActivity;
import interest.fanli.ui.DonationGoldActivity;
import interest.fanli.ui.DonationListActivity;
import interest.fanli.ui.MyWalletActivity;
import interest.fanli.util.CommUtils;
import interest.jzxing.activity.CaptureActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class CoinTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
    }

    /**
     * Member as the server holds it; balances are checked here, not just on screen.
     */
    private static State.Member member(String mid) {
        return ApiServer.get().state.memberById(mid);
    }

    /** Asks for a code, then converts with it (or with wrongCode's other code) and the trade password. */
    private static void convert(ConvertGoldActivity convert, String num, boolean wrongCode) {
        // Requesting a code makes the server store one for 13800000000; the wait ensures it exists
        // before it is typed.
        convert.findViewById(R.id.getCode_tv).performClick();
        idleUntil(() -> ApiServer.get().state.codes.get("13800000000") != null);
        String code = ApiServer.get().state.codes.get("13800000000");
        type(convert, R.id.et_recommend_num, num);
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it never
        // matches by chance.
        type(convert, R.id.et_ValidCode, !wrongCode ? code : code.equals("000000") ? "111111" : "000000");
        type(convert, R.id.et_trade_psw, "123456");
        ShadowToast.reset();
        convert.findViewById(R.id.commitBtn).performClick();
        // Success starts another activity and failure shows a toast, so either one ends the wait.
        idleUntil(() -> shadowOf(convert).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    private static void give(DonationGoldActivity gift, String to, String coin) {
        type(gift, R.id.et_getCoinID, to);
        type(gift, R.id.et_coinNum, coin);
        type(gift, R.id.et_trade_psw, "123456");
        ShadowToast.reset();
        gift.findViewById(R.id.commitBtn).performClick();
        // Same wait as in convert: a started activity or a toast.
        idleUntil(() -> shadowOf(gift).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Logs in, then builds the activity through setup so it is created, started and resumed.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls) {
        logInDemo();
        return Robolectric.buildActivity(cls).setup().get();
    }

    @Test
    public void convertingReferralCoinsMovesThemToTheBalance() throws Exception {
        MyWalletActivity wallet = WalletTest.openWallet();
        // Tile 6 of the wallet opens the conversion screen.
        ConvertGoldActivity convert = WalletTest.openTile(wallet, 6, ConvertGoldActivity.class);
        assertEquals("200.00", WalletTest.text(convert, R.id.tv_recommmendMoney));
        convert(convert, "50", false);
        // Success opened ConvertListActivity; handing its result back makes the conversion screen
        // reload its figures.
        shadowOf(convert).receiveResult(next(convert, ConvertListActivity.class).getIntent(), 0, null);
        idleUntil(() -> WalletTest.text(convert, R.id.tv_recommmendMoney).equals("150.00"));
        assertEquals("150.00", WalletTest.text(convert, R.id.tv_recommmendMoney));
        // Referral coins 200 - 50 = 150 and balance 1000 + 50 = 1050.
        assertEquals(150.0, member("1001").recommend_money, 0.001);
        assertEquals(1050.0, member("1001").money, 0.001);
        assertEquals(MyWalletActivity.SUCCESS, shadowOf(convert).getResultCode());
        // The SUCCESS result passed to the wallet makes it reload and show both new amounts.
        shadowOf(wallet).receiveResult(convert.getIntent(), MyWalletActivity.SUCCESS, null);
        idleUntil(() -> shows(wallet.findViewById(R.id.recyclerView), "150.00"));
        assertTrue(shows(wallet.findViewById(R.id.recyclerView), "1050.00"));
    }

    @Test
    public void aWrongCodeConvertsNothing() {
        convert(open(ConvertGoldActivity.class), "50", true);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The failed conversion leaves the referral coins at 200.
        assertEquals(200.0, member("1001").recommend_money, 0.001);
    }

    @Test
    public void moreThanTheReferralCoinsIsRefused() {
        // 500 exceeds the 200 referral coins, so it is refused and the balance stays 1000.
        convert(open(ConvertGoldActivity.class), "500", false);
        assertEquals("推荐金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1000.0, member("1001").money, 0.001);
    }

    @Test
    public void conversionHistoryOfThePeriod() {
        ConvertGoldActivity convert = open(ConvertGoldActivity.class);
        // right_ll opens the conversion history.
        convert.findViewById(R.id.right_ll).performClick();
        ConvertListActivity history = next(convert, ConvertListActivity.class);
        ExpandableListView list = history.findViewById(R.id.expandableListView);
        idleUntil(() -> WalletTest.rows(list) == 1);
        assertTrue(shows(list, "ZH201800000001"));
        assertEquals("100.0", WalletTest.text(history, R.id.total));
        // Narrowing the period to this week drops the one row, and the total becomes 0.0.
        WalletTest.choosePeriod(history.findViewById(R.id.ll_select), R.id.week_tv);
        idleUntil(() -> WalletTest.rows(list) == 0);
        assertEquals("0.0", WalletTest.text(history, R.id.total));
    }

    @Test
    public void givingCoinsToAScannedMemberMovesThem() throws Exception {
        // Granting the camera permission lets the scan button go on to CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DonationGoldActivity gift = WalletTest.openTile(WalletTest.openWallet(), 7, DonationGoldActivity.class);
        gift.findViewById(R.id.CodeBtn).performClick();
        // The scan intent is kept so the capture screen can be built from it and its result sent
        // back.
        ShadowActivity.IntentForResult scan = shadowOf(gift).getNextStartedActivityForResult();
        shadowOf(gift).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // the camera sees the receiver's referral QR code
        BitMatrix qr = new QRCodeWriter().encode(CommUtils.shareUrl + "1004.html", BarcodeFormat.QR_CODE, 300, 300);
        // One luminance byte per pixel in row order, dark modules 0 and light 255: 300 x 300 =
        // 90000 bytes.
        byte[] frame = new byte[qr.getWidth() * qr.getHeight()];
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                frame[y * qr.getWidth() + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        capture.onFrame(frame, qr.getWidth(), qr.getHeight());
        // The capture screen's result is forwarded to the gift screen, which fills in the receiver
        // id.
        shadowOf(gift).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("1004", WalletTest.text(gift, R.id.et_getCoinID));
        give(gift, "1004", "100");
        next(gift, DonationListActivity.class);
        // 100 coins move: member 1001 goes from 1000 to 900 and member 1004 from 50 to 150.
        assertEquals(900.0, member("1001").money, 0.001);
        assertEquals(150.0, member("1004").money, 0.001);
        assertEquals(MyWalletActivity.SUCCESS, shadowOf(gift).getResultCode());
    }

    @Test
    public void anUnknownReceiverOrOneselfGetsNothing() {
        DonationGoldActivity gift = open(DonationGoldActivity.class);
        // An id with no member is refused.
        give(gift, "9999", "100");
        assertEquals("会员不存在", ShadowToast.getTextOfLatestToast());
        // Giving to one's own id is refused too, so the balance stays at 1000.
        give(gift, "1001", "100");
        assertEquals("不能给自己转赠金币哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1000.0, member("1001").money, 0.001);
    }

    @Test
    public void giftHistoryGivenAndReceivedOfThePeriod() {
        DonationGoldActivity gift = open(DonationGoldActivity.class);
        gift.findViewById(R.id.lisIntentBtn).performClick();
        DonationListActivity history = next(gift, DonationListActivity.class);
        // The first tab lists gifts given; the second tab, tabLayout2, lists gifts received.
        idleUntil(() -> shows(history.getWindow().getDecorView(), "李四"));
        assertTrue(shows(history.getWindow().getDecorView(), "50.00"));
        history.findViewById(R.id.tabLayout2).performClick();
        idleUntil(() -> shows(history.getWindow().getDecorView(), "赵六"));
        assertTrue(shows(history.getWindow().getDecorView(), "30.00"));
        // this week: the gift received 20 days ago drops out, the one given 2 days ago stays
        WalletTest.choosePeriod(history.findViewById(R.id.ll_select), R.id.week_tv);
        idleUntil(() -> !shows(history.getWindow().getDecorView(), "赵六"));
        assertTrue(!shows(history.getWindow().getDecorView(), "30.00"));
        // Back on the given tab, that gift is still listed under this week's filter.
        history.findViewById(R.id.tabLayout1).performClick();
        idleUntil(() -> shows(history.getWindow().getDecorView(), "李四"));
        assertTrue(shows(history.getWindow().getDecorView(), "李四"));
    }
}
