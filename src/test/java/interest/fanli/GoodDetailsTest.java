/*
 * Exercises the goods details screen against the ApiServer stub. It covers opening the screen from
 * a goods list or directly by intent, the reviews and picture-and-text views, collecting, adding
 * to the cart with and without specs, sending a guest to login, calling customer service under the
 * phone permission, and the timing of early taps and the banner. The package-visible helpers open,
 * icon, tapForToast and popup each wait for, or read, state that the activity produces
 * asynchronously. Tests that need a member call logInDemo before opening the screen; the rest run
 * as a guest, since the account is cleared before each test.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import interest.fanli.constant.Constant;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.GoodListActivity;
import interest.fanli.ui.GraphicActivity;
import interest.fanli.ui.LoginActivity;
import stubs.api.ApiServer;
import stubs.api.State;

public class GoodDetailsTest extends AppTest {

    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
        ShadowToast.reset();
    }

    /** Opens the details of a goods as a goods list item does, and waits for them to show. */
    static GoodDetailsActivity open(String gid) {
        // Builds the extras a list item sends, rid "1" and the goods id, then waits until the name
        // the stub holds for that goods is shown, so callers get loaded details.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
                .putExtra("rid", "1").putExtra("gid", gid);
        GoodDetailsActivity details = Robolectric.buildActivity(GoodDetailsActivity.class, i).setup().get();
        String name = ApiServer.get().state.goodsById(gid).goods_name;
        idleUntil(() -> shows(details.findViewById(R.id.name_tv), name));
        return details;
    }

    static int icon(GoodDetailsActivity details) {
        // Gives the resource id the collect icon's drawable was built from, which tells
        // R.mipmap.collect apart from R.mipmap.collect_red.
        return shadowOf(((ImageView) details.findViewById(R.id.collect__iv)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a button and waits for the answer's toast. */
    static void tapForToast(View button) {
        // Clearing toasts before the click makes the wait end only on the toast this tap produces.
        ShadowToast.reset();
        button.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    static PopupWindow popup() {
        // Takes the latest PopupWindow shown anywhere in the app, then measures its content at
        // exactly 1080 px wide with unbounded height and lays it out at that size, so its child
        // views have sizes before tests read or click them.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return popup;
    }

    @Test
    public void goodsListItemOpensTheDetails() throws Exception {
        GoodListActivity list = GoodListTest.open("北京专区", "1", true);
        RecyclerView rv = GoodListTest.tab(list, 0);
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        GoodDetailsActivity details = next(list, GoodDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        idleUntil(() -> shows(root, "红富士苹果"));

        // Goods 1 shows a price of 12.50 and a second price of 15.00, each with the ¥ prefix.
        assertTrue(shows(root, "¥12.50"));
        assertTrue(shows(root, "¥15.00"));
        assertTrue(shows(details.findViewById(R.id.inventory_tv), "99"));
        assertTrue(shows(details.findViewById(R.id.sales_tv), "35笔"));
        ListView attrs = details.findViewById(R.id.msg_lv);
        assertTrue(shows(attrs, "规格:") && shows(attrs, "5斤装,10斤装"));
        assertTrue(shows(attrs, "产地:") && shows(attrs, "山东烟台"));
        // The banner pager holds two pages for goods 1.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.home_bannerVp)).getAdapter().getCount());
        // A guest sees the uncollected icon.
        assertEquals(R.mipmap.collect, icon(details));
    }

    @Test
    public void reviewsTabListsTheGoodsReviews() {
        GoodDetailsActivity details = open("1");
        // Switching to reviews hides the attribute list; only goods 1's reviews appear, and not
        // 芒果香甜, which belongs to other goods.
        details.findViewById(R.id.evaluate_tv).performClick();
        ListView reviews = details.findViewById(R.id.evaluate_lv);
        idleUntil(() -> shows(reviews, "苹果很甜"));
        assertTrue(shows(reviews, "包装完好,发货快。"));
        assertTrue(shows(reviews, "规格:10斤装"));
        assertFalse(shows(reviews, "芒果香甜"));
        assertFalse(details.findViewById(R.id.msg_lv).isShown());
    }

    @Test
    public void pictureAndTextDescriptionOpensForAMember() {
        logInDemo();
        GoodDetailsActivity details = open("1");
        details.findViewById(R.id.graphic_ll).performClick();
        GraphicActivity graphic = next(details, GraphicActivity.class);
        WebView web = graphic.findViewById(R.id.webView);
        // The description reaches the WebView asynchronously through loadDataWithBaseURL, so the
        // test waits until the shadow has recorded that call.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("烟台红富士,脆甜多汁。"));
        assertTrue(html.contains("upload/goods/1b.jpg"));
    }

    @Test
    public void collectAndUncollect() {
        logInDemo();
        GoodDetailsActivity details = open("1");
        tapForToast(details.findViewById(R.id.collect__ll));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collect_red, icon(details));
        // The new record is filed under the demo member 1001 for goods 1.
        State.Collect c = ApiServer.get().state.collects.get(0);
        assertEquals("1001", c.mid);
        assertEquals("1", c.goods_id);

        // opened again, the goods shows as collected, and a tap removes the collection
        GoodDetailsActivity again = open("1");
        // A fresh screen reads the collected state from the stub, so it starts with the red icon.
        assertEquals(R.mipmap.collect_red, icon(again));
        tapForToast(again.findViewById(R.id.collect__ll));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collect, icon(again));
        assertTrue(ApiServer.get().state.collects.isEmpty());
    }

    @Test
    public void goodsIsCollectedOnceEvenFromTwoScreens() {
        logInDemo();
        GoodDetailsActivity first = open("2");
        GoodDetailsActivity second = open("2");
        // Both screens loaded while goods 2 was uncollected. The first tap collects it; the second
        // screen still shows it as uncollected, so its tap asks to collect again. The stub refuses
        // with 已收藏该商品, the icon stays plain, and a single record remains.
        tapForToast(first.findViewById(R.id.collect__ll));
        tapForToast(second.findViewById(R.id.collect__ll));
        assertEquals("已收藏该商品", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collect, icon(second));
        assertEquals(1, ApiServer.get().state.collects.size());
    }

    @Test
    public void memberActionsSendAGuestToLogin() {
        GoodDetailsActivity details = open("1");
        // Each member-only control, tapped as a guest, toasts 请先登陆 and starts LoginActivity.
        // getNextStartedActivity removes the intent it returns, so each pass of the loop checks
        // the intent from its own tap.
        for (int id : new int[]{R.id.collect__ll, R.id.graphic_ll, R.id.add_buy_car_tv, R.id.buy_tv, R.id.car_ll}) {
            ShadowToast.reset();
            details.findViewById(id).performClick();
            assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(ApiServer.get().state.collects.isEmpty());
    }

    @Test
    public void callCustomerServiceOnceThePhonePermissionIsGranted() {
        GoodDetailsActivity details = open("1");
        details.findViewById(R.id.service__ll).performClick();
        // The dialog names the service number before anything is dialled.
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.message_tv), "是否拨打000-00000000"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // not granted yet: the permission is asked for and no call is placed
        assertEquals(GoodDetailsActivity.REQUEST_TELL, shadowOf(details).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with the
        // REQUEST_PERMISSIONS action. Once that is taken, nothing else was started, so no call
        // intent went out.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(details).getNextStartedActivity().getAction());
        assertNull(shadowOf(details).getNextStartedActivity());

        // After the permission is granted, the same dialog path starts ACTION_CALL with the number
        // as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.service__ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
    }

    @Test
    public void chooseASpecAndAddToCart() {
        logInDemo();
        GoodDetailsActivity details = open("1");
        details.findViewById(R.id.add_buy_car_tv).performClick();
        View popup = popup().getContentView();
        assertTrue(shows(popup, "库存99件"));
        assertTrue(shows(popup, "加入购物车"));
        // These are the tags of the first spec row. The second tag, 10斤装, is picked before the
        // quantity is raised from 1 to 2.
        ViewGroup tags = ((ListView) popup.findViewById(R.id.size_lv)).getChildAt(0).findViewById(R.id.size_tf);
        assertTrue(shows(tags, "5斤装"));
        tags.getChildAt(1).performClick();
        popup.findViewById(R.id.plus_tv).performClick();
        assertEquals("2", ((EditText) popup.findViewById(R.id.num_et)).getText().toString());
        tapForToast(popup.findViewById(R.id.confirm_tv));

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        State.CartItem item = ApiServer.get().state.cart("1001").get(0);
        assertEquals("1", item.goods_id);
        // goods_attr_ids carries the picked tag's attribute id, 102 for 10斤装 of goods 1, and
        // goods_attr carries its label.
        assertEquals("102", item.goods_attr_ids);
        assertEquals("规格:10斤装", item.goods_attr);
        assertEquals(2, item.goods_number);
    }

    @Test
    public void goodsWithoutSpecsGoesStraightToTheCartWithinTheStock() {
        logInDemo();
        // Goods 9 has its stock set to 1, so a second add goes over it; without specs, the tap
        // adds straight away with no popup.
        ApiServer.get().state.goodsById("9").goods_number = 1;
        GoodDetailsActivity details = open("9");
        tapForToast(details.findViewById(R.id.add_buy_car_tv));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiServer.get().state.cart("1001").get(0).goods_number);

        tapForToast(details.findViewById(R.id.add_buy_car_tv));
        // The refused second add leaves one cart line at quantity 1.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiServer.get().state.cart("1001").size());
        assertEquals(1, ApiServer.get().state.cart("1001").get(0).goods_number);
    }

    @Test
    public void tapsBeforeTheDetailsWaitAndTheBannerTurnsFromThemOnUntilTheScreenStops() throws Exception {
        logInDemo();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
                .putExtra("rid", "1").putExtra("gid", "1");
        ActivityController<GoodDetailsActivity> details;
        // the details answer only after the banner's first turn is due (1 s)
        synchronized (ApiServer.get()) {
            details = Robolectric.buildActivity(GoodDetailsActivity.class, i).setup();
            // Both taps come before the details arrive; the collect tap must not create a record,
            // which is checked below.
            details.get().findViewById(R.id.collect__ll).performClick();
            details.get().findViewById(R.id.evaluate_tv).performClick();
            Thread.sleep(1500);
        }
        ViewPager banner = details.get().findViewById(R.id.home_bannerVp);
        // The wait ends once the details have given the banner an adapter and it has turned to
        // item 1.
        idleUntil(() -> banner.getAdapter() != null && banner.getCurrentItem() == 1);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(ApiServer.get().state.collects.isEmpty());

        // once the screen stops, nothing of the banner is left to run
        details.pause().stop();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advancing the main looper by a minute runs anything still queued. A next scheduled time
        // of zero means no task remains, so the banner's repeating turn did not outlive the stop.
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        details.destroy();
    }
}
