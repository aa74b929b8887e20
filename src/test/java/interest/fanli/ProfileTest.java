/*
 * Covers the profile screen opened from the personal tab. It checks the member data and a
 * 250-pixel referral QR code. It also covers avatar changes from the gallery and the camera, and
 * renaming. Each test starts logged in on the personal tab, and the photo sheet's entries start
 * their intents for a result. Each test feeds results back and then checks the stub's member
 * record and images map, the cached login in Constant.account and what the screen shows. Native
 * graphics mode makes bitmaps real, so the JPEG files are decoded and the sizes checked are real
 * pixel sizes.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import interest.fanli.constant.Constant;
import interest.fanli.ui.MainActivity;
import interest.fanli.ui.PersonalMsgActivity;
import interest.fanli.ui.UpdateUserNameActivity;
import stubs.api.ApiServer;
import stubs.api.State;

/** Profile and QR, avatar from the gallery or the camera, user name. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    /**
     * Reading and writing files, and restarting the app, go through the test application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void reset() throws Exception {
        Constant.account = null;
        Constant.cache_token = null;
        ApiServer.get().reset();
        // Clears the login and the stub, then opens the personal tab with its figures loaded.
        main = PersonalTest.personalTab();
    }

    private State.Member demo() {
        // The stub's own record for the demo member, used to check what the server side saved.
        return ApiServer.get().state.memberById("1001");
    }

    /** 我的 → 个人信息, with the profile loaded. */
    private PersonalMsgActivity openProfile() {
        // The profile is loaded only once the ID field shows 1001.
        main.findViewById(R.id.personalMsgBtn).performClick();
        PersonalMsgActivity profile = next(main, PersonalMsgActivity.class);
        idleUntil(() -> shows(profile.findViewById(R.id.tv_userID), "1001"));
        return profile;
    }

    /** Taps the avatar and picks one entry of the photo sheet. */
    private static Intent choosePhoto(PersonalMsgActivity profile, int entry) {
        profile.findViewById(R.id.iv_userImg).performClick();
        // The photo sheet is a popup window, so it is found through the application, not the
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    private static void writeJpeg(File file, int width, int height) throws Exception {
        // Creates missing folders first, since the camera path is under a subfolder that may not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Waits for the answer and checks the member's avatar is the stored image, now shown instead of the default. */
    private void assertAvatarUploaded(PersonalMsgActivity profile, Drawable before) {
        ImageView avatar = profile.findViewById(R.id.iv_userImg);
        // Waits for both the cached login to hold a non-empty avatar path and the image view to
        // hold a different drawable object.
        idleUntil(() -> !Constant.account.getResult().getAvatar().isEmpty() && avatar.getDrawable() != before);
        String path = demo().avatar;
        // The stub stores avatars under upload/avatar/, and the cached login must hold that same
        // path.
        assertTrue(path.startsWith("upload/avatar/"));
        assertNotNull(ApiServer.get().state.images.get(path));
        assertEquals(path, Constant.account.getResult().getAvatar());
        assertNotSame(before, avatar.getDrawable());
    }

    @Test
    public void profileShowsMemberDataAndReferralQr() {
        PersonalMsgActivity profile = openProfile();
        assertTrue(shows(profile.findViewById(R.id.tv_userName), "demo"));
        assertTrue(shows(profile.findViewById(R.id.tv_UserRealName), "张三"));
        assertTrue(shows(profile.findViewById(R.id.tv_userLocation), "北京"));
        assertTrue(shows(profile.findViewById(R.id.tv_userCardID), "110101199001011234"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.code_iv)).getDrawable()).getBitmap();
        assertEquals(250, qr.getWidth());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndShown() throws Exception {
        PersonalMsgActivity profile = openProfile();
        Drawable before = ((ImageView) profile.findViewById(R.id.iv_userImg)).getDrawable();
        Intent pick = choosePhoto(profile, R.id.photos_tv);
        // The gallery entry must start an ACTION_PICK, and its answer is a file Uri to the JPEG
        // written here.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "gallery.jpg");
        writeJpeg(photo, 40, 40);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertAvatarUploaded(profile, before);
        // a crop app answers: no second crop, no crash toast
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Old toasts and started activities are cleared so the checks below only see what the crop
        // answer causes.
        ShadowToast.reset();
        shadowOf(profile).clearNextStartedActivities();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndShown() throws Exception {
        // Granting the camera and storage permissions up front lets the screen start the camera
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalMsgActivity profile = openProfile();
        Drawable before = ((ImageView) profile.findViewById(R.id.iv_userImg)).getDrawable();
        Intent capture = choosePhoto(profile, R.id.take_photo_tv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent must name an output location, since the answer below carries no data.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera writes its picture where the app asked (images/default_image.jpg, shared by the FileProvider)
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "images/default_image.jpg"), 2048, 1536);
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertAvatarUploaded(profile, before);
        // sent scaled down, as a picture from before M is
        byte[] sent = ApiServer.get().state.images.get(demo().avatar);
        assertTrue(BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth() <= 300);
    }

    @Test
    public void newUserNameIsSavedShownAndKeptAfterARestart() {
        PersonalMsgActivity profile = openProfile();
        profile.findViewById(R.id.updateUserNameBtn).performClick();
        // The request is kept so the rename screen's result can be handed back to the profile
        // screen later.
        ShadowActivity.IntentForResult asked = shadowOf(profile).peekNextStartedActivityForResult();
        UpdateUserNameActivity rename = next(profile, UpdateUserNameActivity.class);
        type(rename, R.id.edit, "小明");
        rename.findViewById(R.id.commitBtn).performClick();
        idleUntil(rename::isFinishing);
        assertEquals("小明", demo().username);
        // Hands the rename result back, as the system would on return, so the profile refreshes
        // its name field.
        shadowOf(profile).receiveResult(asked.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertTrue(shows(profile.findViewById(R.id.tv_userName), "小明"));
        // the next start reads the saved login
        Constant.account = null;
        // With the static cleared, the name can only come from what the application start
        // restores.
        app.onCreate();
        assertEquals("小明", Constant.account.getResult().getUsername());
    }

    @Test
    public void emptyUserNameIsRefused() {
        PersonalMsgActivity profile = openProfile();
        profile.findViewById(R.id.updateUserNameBtn).performClick();
        UpdateUserNameActivity rename = next(profile, UpdateUserNameActivity.class);
        // Clears earlier toasts so the assertion sees the rename screen's own message.
        ShadowToast.reset();
        // The name field is left empty, so the commit must be refused and the stub must keep
        // "demo".
        rename.findViewById(R.id.commitBtn).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("demo", demo().username);
    }
}
