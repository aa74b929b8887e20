package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.privomex.framework.okhttp.HttpUtil;
import com.privomex.framework.utils.ActivityStackUtil;
import okhttp3.Dispatcher;

import interest.fanli.ui.AnnouncementActivity;
import interest.fanli.ui.LeadActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.wheel.WheelView;
import interest.fanli.wheel.config.PickerConfig;
import stubs.api.ApiServer;

/** Base of the app's tests: the API stand-in runs, and screens are driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.get();
    }

    /**
     * Lets the requests a test left running answer within it, so that their callbacks do not land in
     * the next test.
     */
    @After
    public void settle() {
        idleUntil(AppTest::answered);
        ApiServer.get().down.clear();
        // The screens a test opened then end as Android ends them, so their own timers and threads stop
        // and nothing redraws them in the next test.
        ActivityStackUtil stack = ActivityStackUtil.getInstance();
        Instrumentation android = ShadowInstrumentation.getInstrumentation();
        for (Activity a = stack.currentActivity(); a != null; a = stack.currentActivity()) {
            android.callActivityOnStop(a);
            android.callActivityOnDestroy(a);
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                a.getWindowManager().removeViewImmediate(decor);
            }
        }
        idleUntil(AppTest::answered);
    }

    /** True when no request is under way: the last answer (and what it shows) is then posted to the main looper. */
    public static boolean answered() {
        Dispatcher d = HttpUtil.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` started last, as Android would, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Boots the launcher as Android would and walks on as a user: guide (first start), announcement, main screen. */
    public static MainActivity startApp() throws Exception {
        Activity splash = startLauncher();
        AnnouncementActivity notice;
        if (LeadActivity.class.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName())) {
            LeadActivity lead = next(splash, LeadActivity.class);
            ViewPager pager = lead.findViewById(R.id.viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            swipeLeft(pager);
            notice = next(lead, AnnouncementActivity.class);
        } else {
            notice = next(splash, AnnouncementActivity.class);
        }
        notice.findViewById(R.id.enter_btn).performClick();
        return next(notice, MainActivity.class);
    }

    /** Starts the launcher as Android would and waits until it opens its next screen. */
    public static Activity startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** A finger drawn right to left across most of the view. */
    public static void swipeLeft(View v) {
        int w = v.getResources().getDisplayMetrics().widthPixels;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
    }

    /**
     * A finger drags the wheel down by `rows` items and a third (up when negative), holds and lifts; then
     * frames are drawn for a second, as its window would (Robolectric draws none; needs NATIVE graphics).
     * Checks that it lands `rows` items back and draws that item's text centred, other items' above and below.
     */
    public static void turn(WheelView wheel, int rows) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        int to = Math.floorMod(wheel.getCurrentItem() - rows, wheel.getViewAdapter().getItemsCount());
        int h = wheel.getHeight() / wheel.getVisibleItems(), x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            float dy = (rows * h + h / 3) * Math.min(i, 5) / 5f;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y + dy, 0));
        }
        Bitmap bmp = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            bmp.eraseColor(0);
            wheel.computeScroll();
            wheel.draw(new Canvas(bmp));
        }
        assertEquals(to, wheel.getCurrentItem());
        int[] n = new int[3]; // current item's colour in the middle row, elsewhere; other items' colour elsewhere
        for (int py = 0; py < bmp.getHeight(); py++) {
            for (int px = 0; px < bmp.getWidth(); px++) {
                int c = bmp.getPixel(px, py), mid = Math.abs(py - y) < h / 2 ? 0 : 1;
                n[mid] += c == PickerConfig.mWheelTVSelectorColor ? 1 : 0;
                n[2] += mid == 1 && c == PickerConfig.mWheelTVNormalColor ? 1 : 0;
            }
        }
        assertTrue(n[0] > 0 && n[1] == 0 && n[2] > 0);
    }

    /** Types into the field with that id. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens Login (as a 10032 answer or the personal centre does), signs in and waits for the answer. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, phone, password);
        return login;
    }

    public static void submit(LoginActivity login, String phone, String password) {
        ShadowToast.reset();
        type(login, R.id.phone_et, phone);
        type(login, R.id.pw_et, password);
        login.findViewById(R.id.login_tv).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    /** Logs the demo member in through the login screen and closes it, as a screen's 10032 answer leads a user. */
    public static void logInDemo() {
        shadowOf(logIn("13800000000", "123456")).getNextStartedActivity();
    }

    /** True when a shown TextView under root holds the text. */
    public static boolean shows(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
