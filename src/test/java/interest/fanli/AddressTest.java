/*
 * Robolectric tests of the address screens: the member's address list, setting and deleting a
 * default, adding, editing, and picking an address for an order. Each test starts from the
 * ApiServer's seeded state, in which the demo member has one default address. It drives the
 * screens by clicks and typing, then checks both what the screens show and how the server's
 * address list changed. openMyAddresses boots the whole app through AppTest.startApp and the
 * personal centre. nextForResult and giveResult together replay the startActivityForResult round
 * trip that Robolectric does not perform by itself.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import interest.fanli.constant.Constant;
import interest.fanli.model.AddressInfo;
import interest.fanli.ui.AddAddressActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.MyAddressActivity;
import interest.fanli.ui.SelectAddressActivity;
import interest.fanli.ui.UpdateAddrActivity;
import interest.fanli.wheel.WheelView;
import stubs.api.ApiServer;
import stubs.api.State;

public class AddressTest extends AppTest {

    /**
     * Runs before each test, so every test begins logged out, with the seeded addresses and no
     * earlier toast; the idleUntil conditions that wait for a toast rely on the toast being
     * cleared here.
     */
    @Before
    public void reset() {
        Constant.account = null;
        ApiServer.get().reset();
        ShadowToast.reset();
    }

    /** A second address of the demo member on the stand-in. */
    static State.Address second() {
        // Adds an address straight to the live server list, so it must be called before a screen
        // loads the list; the object is returned so a test can later read the fields the server
        // changed on it.
        State.Address a = new State.Address();
        a.address_id = "2";
        a.mid = "1001";
        a.consignee = "李四";
        a.address = "人民路8号";
        a.mobile = "13900001111";
        a.district = "上海市上海市黄浦区";
        a.is_default = "0";
        // Appended after the seeded address, so it shows as row 1 of the list.
        ApiServer.get().state.addresses.add(a);
        return a;
    }

    static List<State.Address> addresses() {
        return ApiServer.get().state.addresses;
    }

    static ListView list(Activity a, int rows) {
        ListView lv = a.findViewById(R.id.address_lv);
        // Rows arrive after an asynchronous request; if the count is never reached, idleUntil
        // gives up after about 10 s and the assertEquals reports the real count.
        idleUntil(() -> lv.getChildCount() == rows);
        assertEquals(rows, lv.getChildCount());
        return lv;
    }

    /** The demo member opens My addresses from the personal centre. */
    static MyAddressActivity openMyAddresses() throws Exception {
        // The member must be logged in before the app starts, or the personal centre does not lead
        // to the address list.
        logInDemo();
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The address button is only found and shown after the personal tab has laid out, so this
        // waits for it instead of clicking at once.
        idleUntil(() -> main.findViewById(R.id.myAddressBtn) != null && main.findViewById(R.id.myAddressBtn).isShown());
        main.findViewById(R.id.myAddressBtn).performClick();
        return next(main, MyAddressActivity.class);
    }

    /** Starts the screen `from` started for a result, as Android would. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        // peek leaves the started intent in place, so next() can still take it after the check
        // that it was started for a result.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return next(from, cls);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void giveResult(Activity from, Activity finished) {
        // A result exists only once the screen has called finish; receiveResult matches the
        // original intent to its request code and calls the starter's onActivityResult.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A finger drawn right to left across the row, then a tap on its menu button with that title. */
    static void swipeMenu(ListView lv, int row, String title) {
        View r = lv.getChildAt(row);
        // The touch goes through the middle of the row, so the list knows which row is being
        // swiped.
        int y = r.getTop() + r.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        // Sixteen moves from x = 850 down to 100 in steps of 50; each event time is t + 900 - x,
        // so the swipe lasts 800 ms before the lift at t + 900.
        for (int x = 850; x >= 100; x -= 50) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, y, 0));
        CartTest.find(r, title).performClick();
    }

    /** Opens the district picker, turns the province wheel to `province` and confirms. */
    static void pickDistrict(Activity a, int province) {
        a.findViewById(R.id.ll_NativePlace).performClick();
        // The picker is the most recent popup window the application opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) popup.findViewById(R.id.province_wv)).setCurrentItem(province);
        popup.findViewById(R.id.ok_tv).performClick();
    }

    static int icon(View row) {
        // getCreatedFromResId names the resource the select icon came from, so the tests compare
        // R.mipmap ids and not pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myAddressesListSetDefaultAndDelete() throws Exception {
        State.Address other = second();
        MyAddressActivity my = openMyAddresses();
        ListView lv = list(my, 2);
        assertTrue(shows(lv.getChildAt(0), "张三") && shows(lv.getChildAt(0), "北京市北京市东城区长安街1号"));
        assertTrue(shows(lv.getChildAt(1), "13900001111"));
        // The default address shows addr_select_n, and any other address shows pay_unselect.
        assertEquals(R.mipmap.addr_select_n, icon(lv.getChildAt(0)));
        assertEquals(R.mipmap.pay_unselect, icon(lv.getChildAt(1)));

        // Tapping the select icon of row 1 asks the server to make that address the default.
        lv.getChildAt(1).findViewById(R.id.iv_select).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("默认地址设置成功", ShadowToast.getTextOfLatestToast());
        // The server changed the object returned by second(), and it cleared the old default, so
        // only one address is the default.
        assertEquals("1", other.is_default);
        assertEquals("0", addresses().get(0).is_default);

        // the default goes: the member's remaining address becomes the default
        swipeMenu(lv, 1, "删除");
        idleUntil(() -> lv.getChildCount() == 1);
        // The deleted row was the default, so the one address left must now carry is_default "1".
        assertEquals(1, addresses().size());
        assertTrue(shows(lv.getChildAt(0), "张三"));
        assertEquals("1", addresses().get(0).is_default);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addAnAddressFromMyAddresses() throws Exception {
        MyAddressActivity my = openMyAddresses();
        list(my, 1);
        my.findViewById(R.id.addBtn).performClick();
        AddAddressActivity add = nextForResult(my, AddAddressActivity.class);
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13700002222");
        add.findViewById(R.id.ll_NativePlace).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A negative count drags the wheel up, so the province wheel moves forward: it lands on
        // (current + 6) mod count; the city and area wheels then move 1 and 2 items forward.
        turn(popup.findViewById(R.id.province_wv), -6);
        turn(popup.findViewById(R.id.city_wv), -1);
        turn(popup.findViewById(R.id.area_wv), -2);
        popup.findViewById(R.id.ok_tv).performClick();
        // The field shows the three wheel choices joined without separators.
        assertEquals("吉林省吉林市船营区", ((TextView) add.findViewById(R.id.tv_NativePlace)).getText().toString());
        type(add, R.id.et_address, "天河路3号");
        add.findViewById(R.id.commitBtn).performClick();
        idleUntil(add::isFinishing);

        assertEquals(AddAddressActivity.SUCCESS, shadowOf(add).getResultCode());
        // The new address is appended after the seeded one, and it is not the default because the
        // member already had one.
        State.Address a = addresses().get(1);
        assertEquals("王五", a.consignee);
        assertEquals("吉林省吉林市船营区", a.district);
        assertEquals("0", a.is_default);
        // After the result the list reloads and shows district and street joined in row 1.
        giveResult(my, add);
        ListView lv = list(my, 2);
        assertTrue(shows(lv.getChildAt(1), "吉林省吉林市船营区天河路3号"));
    }

    @Test
    public void newAddressFormIsCheckedAndAFirstAddressIsTheDefault() {
        logInDemo();
        // With no addresses left, the one created below is the member's first.
        addresses().clear();
        // as the no-address dialog opens it
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.et_name, "王五");
        // A seven-digit phone number, which must be refused.
        type(add, R.id.et_phone, "1370000");
        add.findViewById(R.id.commitBtn).performClick();
        // The first commit has no district, so the district check comes first; the second commit
        // has a district, and only then is the phone number rejected.
        assertEquals("请选择省市区!", ShadowToast.getTextOfLatestToast());
        pickDistrict(add, 0);
        type(add, R.id.et_address, "长安街9号");
        add.findViewById(R.id.commitBtn).performClick();
        assertEquals("手机号格式有误,请重新输入!", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server while the form fails its checks.
        assertTrue(addresses().isEmpty());

        type(add, R.id.et_phone, "13700002222");
        add.findViewById(R.id.commitBtn).performClick();
        idleUntil(add::isFinishing);
        assertEquals(1, addresses().size());
        // A first address becomes the default even though the form has no default switch.
        assertEquals("1", addresses().get(0).is_default);
        // pickDistrict with province 0 keeps the first city and area, which gives this district.
        assertEquals("北京市北京市东城区", addresses().get(0).district);
    }

    @Test
    public void editAnAddress() throws Exception {
        MyAddressActivity my = openMyAddresses();
        swipeMenu(list(my, 1), 0, "编辑");
        UpdateAddrActivity edit = nextForResult(my, UpdateAddrActivity.class);
        // The edit screen receives the id of the swiped row, here the seeded address.
        assertEquals("1", edit.getIntent().getStringExtra("address_id"));
        assertTrue(shows(edit.findViewById(R.id.et_name), "张三"));
        assertTrue(shows(edit.findViewById(R.id.tv_NativePlace), "北京市北京市东城区"));
        type(edit, R.id.et_name, "张三丰");
        pickDistrict(edit, 1);
        type(edit, R.id.et_address, "南京路5号");
        edit.findViewById(R.id.commitBtn).performClick();
        idleUntil(edit::isFinishing);

        // The edit screen returns 3 as its result code.
        assertEquals(3, shadowOf(edit).getResultCode());
        State.Address a = addresses().get(0);
        assertEquals("张三丰", a.consignee);
        assertEquals("天津市天津市和平区", a.district);
        assertEquals("南京路5号", a.address);
        giveResult(my, edit);
        // The list reloads only after the result is handed back, so this waits for the new name.
        idleUntil(() -> shows(my.findViewById(R.id.address_lv), "张三丰"));
        assertTrue(shows(my.findViewById(R.id.address_lv), "天津市天津市和平区南京路5号"));
    }

    @Test
    public void selectAddressReturnsThePickedOne() {
        logInDemo();
        second();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)
                .putExtra("address_id", "1").putExtra("index", 0);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, i).setup().get();
        ListView lv = list(select, 2);
        assertEquals(R.mipmap.addr_select_n, icon(lv.getChildAt(0)));
        lv.getChildAt(1).findViewById(R.id.iv_select).performClick();
        select.findViewById(R.id.confirmBtn).performClick();

        assertEquals(SelectAddressActivity.SUCCESS, shadowOf(select).getResultCode());
        // The picked address comes back as a Serializable AddressInfo.Address with the fields of
        // row 1.
        AddressInfo.Address picked = (AddressInfo.Address) shadowOf(select).getResultIntent().getSerializableExtra("address");
        assertEquals("2", picked.getAddress_id());
        assertEquals("李四", picked.getConsignee());
        assertEquals(0, shadowOf(select).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void selectAddressAsksForAChoice() {
        logInDemo();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, i).setup().get();
        list(select, 1);
        select.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // Confirming with nothing chosen shows a toast and sets no result intent.
        assertNull(shadowOf(select).getResultIntent());
    }
}
