package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import interest.fanli.constant.Constant;
import interest.fanli.fragment.MsgAllFragment;
import interest.fanli.fragment.MsgNotifyFragment;
import interest.fanli.fragment.MsgProposedFragment;
import interest.fanli.model.MsgEntity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.MsgActivity;
import stubs.api.ApiServer;

/** The message centre's four tabs, paged by five. */
public class MessageTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
    }

    /** 我的 → 消息. */
    private static MsgActivity openMessages() throws Exception {
        MainActivity main = PersonalTest.personalTab();
        main.findViewById(R.id.iv_msgBtn).performClick();
        return next(main, MsgActivity.class);
    }

    private static ListView list(MsgActivity msg, Class<? extends Fragment> tab) {
        for (Fragment f : msg.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Rows of the list, without the load-more footer. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void allTabLoadsEveryMessagePageByPageAndTypeTabsFilter() throws Exception {
        MsgActivity msg = openMessages();
        ListView all = list(msg, MsgAllFragment.class);
        // seven seeded messages: a first page of five, the rest as the list is scrolled to its end
        idleUntil(() -> rows(all) == 5);
        assertEquals(5, rows(all));
        all.setSelection(rows(all) - 1);
        idleUntil(() -> rows(all) == 7);
        assertEquals(7, rows(all));
        // newest first: the oldest message closes the second page
        assertEquals("活动通知", ((MsgEntity.MsgInfo) all.getItemAtPosition(0)).getTitle());
        assertEquals("您的订单已支付 99.00 元", ((MsgEntity.MsgInfo) all.getItemAtPosition(6)).getContent());
        ListView notices = list(msg, MsgNotifyFragment.class);
        idleUntil(() -> rows(notices) == 2);
        assertEquals(2, rows(notices));
        assertTrue(shows(notices, "平台将于本周六凌晨维护两小时"));
        ((ViewPager) msg.findViewById(R.id.viewpager)).setCurrentItem(2);
        idleUntil(() -> rows(list(msg, MsgProposedFragment.class)) == 2);
        assertTrue(shows(list(msg, MsgProposedFragment.class), "提现成功"));
    }

    /** Scrolls the list to its end and waits for the load-more's answer. */
    private static void loadMore(ListView list) {
        list.setSelection(rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(AppTest::answered);
    }

    @Test
    public void pageThatFailedToLoadIsAskedForAgain() throws Exception {
        MsgActivity msg = openMessages();
        ListView all = list(msg, MsgAllFragment.class);
        idleUntil(() -> rows(all) == 5 && answered());
        // the second page is refused for an expired session; the member signs in again
        ApiServer.get().state.newSession(ApiServer.get().state.memberById("1001"));
        loadMore(all);
        logInDemo();
        // then it is lost on the way, and comes as the list is scrolled to its end once more
        ApiServer.get().down.add("getPushList");
        loadMore(all);
        ApiServer.get().down.clear();
        loadMore(all);
        assertEquals(7, rows(all));
    }

    @Test
    public void noMessagesShowsTheEmptyText() throws Exception {
        ApiServer.get().state.messages.clear();
        MsgActivity msg = openMessages();
        idleUntil(() -> shows(msg.getWindow().getDecorView(), "您暂时还没有消息!"));
        assertTrue(shows(msg.getWindow().getDecorView(), "您暂时还没有消息!"));
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        MainActivity main = PersonalTest.personalTab();
        ApiServer.get().state.newSession(ApiServer.get().state.memberById("1001"));
        main.findViewById(R.id.iv_msgBtn).performClick();
        MsgActivity msg = next(main, MsgActivity.class);
        idleUntil(() -> org.robolectric.Shadows.shadowOf(msg).peekNextStartedActivity() != null);
        next(msg, LoginActivity.class);
    }
}
