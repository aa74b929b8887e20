/*
 * Walks the merchant application from the personal centre through an intro screen, a form with an
 * SMS code and three ID photos, and a business-licence screen, then checks what ApiServer stored.
 * Before each test, a real JPEG is written to the device's public Pictures folder. Photos are
 * chosen through the image picker activity, whose result the test hands back to the calling screen
 * itself. A second test fills the form with a code other than the one issued and expects the
 * submission refused with nothing stored.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import interest.fanli.constant.Constant;
import interest.fanli.dialog.SubmitSucDialog;
import interest.fanli.ui.BusinessAdd2Activity;
import interest.fanli.ui.BusinessAddActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.SubmitPaperProductActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubs.api.ApiServer;

public class MerchantApplyTest extends AppTest {

    private static final String PHONE = "13700000000";

    @Before
    public void reset() throws Exception {
        Constant.account = null;
        ApiServer.get().reset();
        // a photo on the device for the picker
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // This writes a 40×30 JPEG named licence.jpg, the name pick() searches for in the picker.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "licence.jpg"));
    }

    /** Taps the image view, picks the device's photo in the picker and hands the result back. */
    private static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        // The click starts the picker for a result. The recorded intent is kept so the result can
        // be delivered against it later.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, r.intent).setup().get();
        // The parent of the view showing the file name is taken as the list. Position 0 is the
        // single photo written in reset.
        ListView list = (ListView) WalletTest.viewWithText(picker.getWindow().getDecorView(), "licence.jpg").getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The picker may already finish on the tap; if it does not, the done button confirms the
        // choice.
        if (!picker.isFinishing()) {
            WalletTest.viewWithText(picker.getWindow().getDecorView(), "完成").performClick();
        }
        // The picker was built on its own, so its result code and data are delivered to the
        // calling screen by hand.
        shadowOf(a).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Dialog submitted() {
        // Returns the first shown SubmitSucDialog, or null while none has appeared, which lets
        // idleUntil poll on it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SubmitSucDialog) {
                return d;
            }
        }
        return null;
    }

    /** The form filled for PHONE with its code (or another code) and the three ID photos. */
    private static BusinessAddActivity form(BusinessAddActivity form, boolean rightCode) {
        type(form, R.id.et_phone, PHONE);
        form.findViewById(R.id.getCode_tv).performClick();
        // The code is issued asynchronously. The server records it per phone, and the test reads
        // it from there.
        idleUntil(() -> ApiServer.get().state.codes.get(PHONE) != null);
        String code = ApiServer.get().state.codes.get(PHONE);
        // For a wrong code, this types "000000" unless that is the issued one, in which case it
        // types "111111". Either way the code differs from the real one.
        type(form, R.id.et_ValidCode, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(form, R.id.et_password, "123456");
        type(form, R.id.et_restaurant_name, "新开小店");
        type(form, R.id.et_legal_person, "钱七");
        type(form, R.id.et_native_place, "杭州");
        type(form, R.id.et_email, "qian@example.com");
        type(form, R.id.et_id_card_number, "330101199505051234");
        pick(form, R.id.iv_positive);
        pick(form, R.id.iv_inverse);
        pick(form, R.id.iv_half);
        // nextBtn moves on to the papers screen even with a wrong code. aWrongCodeIsRefused shows
        // the code is judged only at the final commit.
        form.findViewById(R.id.nextBtn).performClick();
        return form;
    }

    @Test
    public void applyingFromThePersonalCentreStoresTheApplication() throws Exception {
        logInDemo();
        MainActivity main = startApp();
        main.findViewById(R.id.person_ll).performClick();
        // The button exists only once the person page has been laid out.
        idleUntil(() -> main.findViewById(R.id.BusinessAddBtn) != null);
        main.findViewById(R.id.BusinessAddBtn).performClick();
        BusinessAdd2Activity intro = next(main, BusinessAdd2Activity.class);
        intro.findViewById(R.id.nextBtn).performClick();
        BusinessAddActivity form = form(next(intro, BusinessAddActivity.class), true);
        SubmitPaperProductActivity papers = next(form, SubmitPaperProductActivity.class);
        pick(papers, R.id.iv_business_lic_no);
        type(papers, R.id.et_summary, "社区水果店");
        papers.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> !ApiServer.get().state.merchant_applications.isEmpty());
        Map<String, String> apply = ApiServer.get().state.merchant_applications.get(0);
        assertEquals("新开小店", apply.get("restaurant_name"));
        // The password reaches the server as its MD5, not as typed.
        assertEquals(ApiServer.md5("123456"), apply.get("password"));
        assertEquals("社区水果店", apply.get("summary"));
        // Uploaded photos are kept in state.images under a key, and the application refers to each
        // photo by that key.
        assertTrue(ApiServer.get().state.images.containsKey(apply.get("id_card_image_up")));
        assertTrue(ApiServer.get().state.images.containsKey(apply.get("business_lic_no")));
        // No shop photo was picked, so that field is sent as an empty string.
        assertEquals("", apply.get("shop_image"));
        idleUntil(() -> submitted() != null);
        Dialog done = submitted();
        assertTrue(done.isShowing() && shows(done.getWindow().getDecorView(), "提交成功"));
        // Advancing the clock two seconds lets the success dialog's delayed step run, after which
        // both the papers screen and the form are finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(papers.isFinishing() && form.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        logInDemo();
        BusinessAddActivity form = form(Robolectric.buildActivity(BusinessAddActivity.class).setup().get(), false);
        SubmitPaperProductActivity papers = next(form, SubmitPaperProductActivity.class);
        // Clears toasts raised while filling the form, so the wait below sees only the reply to
        // this submission.
        ShadowToast.reset();
        papers.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.get().state.merchant_applications.isEmpty());
    }
}
