/*
 * Checks the wallet reached from the personal centre: its balances and eight entries, and three
 * detail screens whose expandable lists are narrowed by period. openWallet logs in and opens the
 * wallet, and openTile taps one grid entry and takes the started screen. choosePeriod picks an
 * option in the filter popup, and rows counts child rows across groups so the tests can wait on a
 * count. The helpers are static and package-visible.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import interest.fanli.constant.Constant;
import interest.fanli.ui.CostDetailsActivity;
import interest.fanli.ui.GoldDetailsActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.MyWalletActivity;
import interest.fanli.ui.StartsDetailsActivity;
import interest.fanli.wheel.WheelView;
import stubs.api.ApiServer;

public class WalletTest extends AppTest {

    @Before
    public void reset() {
        // Only the login and the server state are reset; each test logs in again through
        // openWallet.
        Constant.account = null;
        ApiServer.get().reset();
    }

    /** Logs the demo member in, opens the personal centre and its wallet. */
    static MyWalletActivity openWallet() throws Exception {
        logInDemo();
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The personal centre shows 1000.00 only once member data has loaded, so the wallet entry
        // is tapped after that; the wallet is returned once its 金币余额 label shows.
        idleUntil(() -> shows(main.getWindow().getDecorView(), "1000.00"));
        main.findViewById(R.id.myWalletLayout).performClick();
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        idleUntil(() -> shows(wallet.getWindow().getDecorView(), "金币余额"));
        return wallet;
    }

    /** Taps the wallet's grid entry (0 stars … 7 gift) and starts the screen it opened. */
    static <T extends Activity> T openTile(MyWalletActivity wallet, int index, Class<T> cls) {
        RecyclerView rv = wallet.findViewById(R.id.recyclerView);
        // Grid entry index sits at adapter position index + 1, so entry 0 is position 1;
        // RecyclerView gives a holder only for positions that are laid out.
        rv.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        return next(wallet, cls);
    }

    /** Picks a period in the SelectPopupWindow the screen just opened. */
    static void choosePeriod(View filter, int id) {
        filter.performClick();
        // The popup cannot be reached from the filter view, so the application's latest
        // PopupWindow is used, which is the one the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /** The rows (children) of an expandable list. */
    static int rows(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Counts children only, not group headers: 2 groups with 3 and 1 children give 4, and no
        // groups give 0.
        int n = 0;
        for (int i = 0; i < a.getGroupCount(); i++) {
            n += a.getChildrenCount(i);
        }
        return n;
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown view holding the text, or null. */
    static View viewWithText(View root, String text) {
        // Depth-first: a TextView whose text contains the string returns itself, otherwise
        // children are searched in order and the first match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void walletShowsTheBalancesAndItsEightEntries() throws Exception {
        MyWalletActivity wallet = openWallet();
        View root = wallet.getWindow().getDecorView();
        assertTrue(shows(root, "1000.00") && shows(root, "200.00"));
        // Each entry label is passed as the assertion message, so a failure names the missing
        // entry.
        for (String entry : new String[]{"星星明细", "金币明细", "消费明细", "我的银行卡", "充值", "提现", "转换金币", "转赠金币"}) {
            assertTrue(entry, shows(root, entry));
        }
    }

    @Test
    public void starDetailsShowTheTotalsAndTheStarsOfEachConsumption() throws Exception {
        StartsDetailsActivity stars = openTile(openWallet(), 0, StartsDetailsActivity.class);
        ExpandableListView list = stars.findViewById(R.id.expandableListView);
        // Four consumptions over all time, narrowed later to 2 for this week and 1 for today; the
        // 12 stars and 36.50 are read before any filter.
        idleUntil(() -> rows(list) == 4);
        assertEquals("12", text(stars, R.id.tv_member_stars));
        assertEquals("36.50", text(stars, R.id.tv_remain_money));
        assertEquals(4, rows(list));
        assertTrue(shows(list, "120.00") && shows(list, "月"));
        // this week: the consumptions of today and 5 days ago
        choosePeriod(stars.findViewById(R.id.ll_select), R.id.week_tv);
        idleUntil(() -> rows(list) == 2);
        assertEquals(2, rows(list));
        choosePeriod(stars.findViewById(R.id.ll_select), R.id.today);
        idleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
    }

    @Test
    public void coinDetailsShowConsumptionAndReferralCoinsFilteredByPeriod() throws Exception {
        GoldDetailsActivity gold = openTile(openWallet(), 1, GoldDetailsActivity.class);
        View root = gold.getWindow().getDecorView();
        // The wait checks that the referral list exists and that it has reached 2 rows, since both
        // happen only after the answer.
        idleUntil(() -> gold.findViewById(R.id.RecommenExpandableListView) != null
                && rows(gold.findViewById(R.id.RecommenExpandableListView)) == 2);
        assertEquals("1000.00", text(gold, R.id.tv_money));
        ExpandableListView cost = gold.findViewById(R.id.CostExpandableListView);
        ExpandableListView referral = gold.findViewById(R.id.RecommenExpandableListView);
        assertEquals(2, rows(cost));
        // Both lists use the same total_golds_tv id, so each total is looked up inside its own
        // list's parent: 6.0 for consumption and 6.5 for referral.
        assertEquals("6.0", ((TextView) ((View) cost.getParent()).findViewById(R.id.total_golds_tv)).getText().toString());
        assertEquals("6.5", ((TextView) ((View) referral.getParent()).findViewById(R.id.total_golds_tv)).getText().toString());
        assertTrue(shows(root, "消费金币") && shows(root, "推荐金币"));
        choosePeriod(gold.findViewById(R.id.ll_select), R.id.today);
        // With today picked, consumption keeps 1 row totalling 3.6 and referral has none; both
        // conditions are awaited together.
        idleUntil(() -> rows(referral) == 0 && rows(cost) == 1);
        assertEquals(1, rows(cost));
        assertEquals(0, rows(referral));
        assertEquals("3.6", ((TextView) ((View) cost.getParent()).findViewById(R.id.total_golds_tv)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void consumptionDetailsOfAllTimeThenOfAMonthTurnedToOnTheWheels() throws Exception {
        CostDetailsActivity cost = openTile(openWallet(), 2, CostDetailsActivity.class);
        ExpandableListView list = cost.findViewById(R.id.expandableListView);
        idleUntil(() -> rows(list) == 4);
        // All time gives 4 consumptions summing to 760.0, including order 201800000002.
        assertEquals("760.0", text(cost, R.id.total));
        assertTrue(shows(list, "201800000002"));
        cost.findViewById(R.id.btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the wheels start on this month; turned back to the month of the consumption 40 days ago
        LocalDate now = LocalDate.now(), then = now.minusDays(40);
        WheelView month = popup.findViewById(R.id.month_wv);
        // Month items start at 0, so the current month m is item m - 1.
        assertEquals(now.getMonthValue() - 1, month.getCurrentItem());
        turn(popup.findViewById(R.id.year_wv), now.getYear() - then.getYear());
        // The year wheel goes back by the year difference and the month wheel by floorMod of the
        // month difference: if then is month 12 of the previous year and now is month 2, the year
        // wheel turns 1 and the month wheel floorMod(-10, 12) = 2.
        turn(month, Math.floorMod(now.getMonthValue() - then.getMonthValue(), 12));
        popup.findViewById(R.id.ok_tv).performClick();
        // After ok only that month's consumptions stay: 201800000002 remains, while 201800000004
        // and 201800000001 are gone.
        idleUntil(() -> !shows(list, "201800000004"));
        assertTrue(shows(list, "201800000002"));
        assertFalse(shows(list, "201800000004") || shows(list, "201800000001"));
    }
}
