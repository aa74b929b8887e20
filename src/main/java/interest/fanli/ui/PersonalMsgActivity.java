/*
 * Shows the signed-in member's profile and a QR code of their share link, and lets them change
 * their name and avatar. initView binds the views and fetches member info, which setData copies
 * into the text views while skipping null or empty fields. Tapping the avatar offers the gallery
 * or the camera, and the camera's permission handling differs by API level. Every photo path ends
 * in onActivityResult, which decodes a bitmap, turns it into Base64 and sends it through
 * updateAvatar. A successful upload writes the new avatar into the shared Constant.account and
 * saves it with FanliUtil. A name change comes back as RESULT_NAME_UPDATED.
 */
package interest.fanli.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.BitmapUtil;
import com.privomex.framework.utils.PhotoUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Account;
import interest.fanli.model.StringResultInfo;
import interest.fanli.popupwindows.ChoosePhotoPopupWindow;
import interest.fanli.util.CommUtils;
import interest.fanli.util.FanliUtil;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.jzxing.activity.CodeUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PersonalMsgActivity extends BZYBaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera-only permission request made below Android M;
     * onRequestPermissionsResult answers it with startCameraIntent.
     */
    private static final int REQUEST_CAMERA = 102;//调用相机
    private View iv_backBtn, updateUserNameBtn;
    private ImageView iv_userImg, code_iv;
    private TextView tv_userID, tv_userName, tv_UserRealName, tv_userLocation, tv_userCardID, tv_recommended, tv_recommendedID;
    /**
     * Request code for UpdateUserNameActivity, matched in onActivityResult together with
     * RESULT_NAME_UPDATED.
     */
    private static final int REQUEST_UPDATE_NAME = 1;
    /**
     * The result code with which UpdateUserNameActivity returns the new name.
     */
    public static final int RESULT_NAME_UPDATED = 2;

    /**
     * mPath, mParentFile and tempFile serve only the below-M camera path; tempFile is the file the
     * camera writes to and onActivityResult reads back.
     */
    private File mParentFile;
    private String mPath;
    private File tempFile;
    /**
     * Target file of the M-and-above camera path, set in startCamera.
     */
    private File newFile;

    private Uri imageUri;
    /**
     * FileProvider URI for newFile. It is set in startCamera and read again in onActivityResult
     * for request code 3 on M and above, so it must be set before that result arrives.
     */
    private Uri contentUri;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        getMemberInfo();
    }

    private void findView() {
        code_iv = (ImageView) onfindViewById(R.id.code_iv);
        iv_userImg = (ImageView) onfindViewById(R.id.iv_userImg);
        updateUserNameBtn = onfindViewById(R.id.updateUserNameBtn);
        tv_userID = (TextView) onfindViewById(R.id.tv_userID);
        tv_userName = (TextView) onfindViewById(R.id.tv_userName);
        tv_UserRealName = (TextView) onfindViewById(R.id.tv_UserRealName);
        tv_userLocation = (TextView) onfindViewById(R.id.tv_userLocation);
        tv_userCardID = (TextView) onfindViewById(R.id.tv_userCardID);
        tv_recommended = (TextView) onfindViewById(R.id.tv_recommended);
        tv_recommendedID = (TextView) onfindViewById(R.id.tv_recommendedID);

        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
        iv_userImg.setOnClickListener(this);
        updateUserNameBtn.setOnClickListener(this);

        // Placeholder avatar, shown until setData loads the member's avatar or falls back to this
        // same image.
        iv_userImg.setImageResource(R.mipmap.personal_img);
    }

    /**
     * 获取会员信息
     */
    public void getMemberInfo() {
        // The only parameter is the member id of the shared account.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberInfo, list, new ResultCallback<Account>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(Account response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        setData(response.getResult());
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    //设置用户数据
    private void setData(Account.AccountInfo info) {
        // Each field is written only when it is non-null and non-empty, so the layout's default
        // text stays otherwise; the username is the exception and is written even when empty.
        if (info.getMid() != null && !info.getMid().equals("")) {
            tv_userID.setText(info.getMid());
        }

        if (info.getUsername() != null) {
            tv_userName.setText(info.getUsername());
        }

        if (info.getRealname() != null && !info.getRealname().equals("")) {
            tv_UserRealName.setText(info.getRealname());
        }

        if (info.getNative_place() != null && !info.getNative_place().equals("")) {
            tv_userLocation.setText(info.getNative_place());
        }

        if (info.getId_number() != null && !info.getId_number().equals("")) {
            tv_userCardID.setText(info.getId_number());
        }

        if (info.getRecommend_id() != null && !info.getRecommend_id().equals("")) {
            tv_recommendedID.setText(info.getRecommend_id());
        }

        if (info.getRecommend_name() != null && !info.getRecommend_name().equals("")) {
            tv_recommended.setText(info.getRecommend_name());
        }

        if (info.getAvatar() != null && !info.getAvatar().equals("")) {
            // The avatar value is a relative path appended to Constant.ImageUrl.
            getImageLoader().displayImage(Constant.ImageUrl + info.getAvatar(), iv_userImg);
        } else {
            iv_userImg.setImageResource(R.mipmap.personal_img);
        }

        // The QR code encodes shareUrl + mid + ".html" at 250x250 pixels, using the mid of the
        // shared account rather than the one in info.
        Bitmap qrCode = CodeUtils.createImage(CommUtils.shareUrl + Constant.account.getResult().getMid() + ".html", 250, 250, null);
        code_iv.setImageBitmap(qrCode);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_personal_msg;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.iv_userImg:
                ChoosePhotoPopupWindow popupWindow = new ChoosePhotoPopupWindow(this);
                popupWindow.setListener(new ChoosePhotoPopupWindow.PopupWindowListener() {
                    @Override
                    public void fromPhotos() {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Gallery picks come back under request code 4.
                        startActivityForResult(intent, 4);
                    }
                    /*** 相机拍摄图片 文件路径保存到sd卡固定目录中 **/
                    @Override
                    public void takePhoto() {
                        // On M and above, both camera and storage permissions are needed. If
                        // either is missing, both are requested under code 200, and
                        // onRequestPermissionsResult then calls startCamera. Below M, a file named
                        // by the current milliseconds plus ".jpg" is prepared in FanLi_temp first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                startCamera();
                            } else {
                                activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                            }
                        } else {
                            mPath = Environment.getExternalStorageDirectory() + "/FanLi_temp";
                            mParentFile = new File(mPath);
                            if (!mParentFile.exists()) {
                                mParentFile.mkdirs();
                            }
                            tempFile = new File(mParentFile,
                                    System.currentTimeMillis() + ".jpg");
                            // Checks only the camera permission, then either starts the camera or
                            // requests it under REQUEST_CAMERA.
                            cameraPermission();
                        }
                    }
                });
                // The popup is anchored to the R.id.main view at the bottom center.
                popupWindow.showAtLocation(onfindViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.updateUserNameBtn:
                Intent intent = new Intent(this, UpdateUserNameActivity.class);
                startActivityForResult(intent, REQUEST_UPDATE_NAME);
                break;
        }
    }

    private void startCamera() {

        // Every call targets the same default_image.jpg under "images" in external storage, so
        // each new photo overwrites the previous one.
        File path = new File(Environment.getExternalStorageDirectory(), "images");
        if (!path.exists()) {
            path.mkdirs();
        }

        newFile = new File(path, "default_image.jpg");
        // getUriForFile throws IllegalArgumentException when the authority matches no provider
        // declared for the app.
        contentUri = FileProvider.getUriForFile(this, "com.example.android.fileprovider", newFile);


        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 指定开启系统相机的Action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clip =
                    ClipData.newUri(getContentResolver(), "A photo", contentUri);

            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        } else {
            // With no ClipData support, write access is granted explicitly to each activity that
            // can handle the capture intent.
            List<ResolveInfo> resInfoList =
                    getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(
                        packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, 3);
    }

    private void startCameraIntent() {
//        调用相机
        Intent getImageByCamera = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        // A plain file URI for tempFile, used only on the below-M path.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(getImageByCamera, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for codes 3 and 4 are handled only on RESULT_OK; a cancelled capture or pick
        // uploads nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                // The branch mirrors how the photo was written: through contentUri on M and above,
                // into tempFile below M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ContentResolver contentResolver = getContentResolver();
                    ParcelFileDescriptor mInputPFD;
                    try {
                        // The file is read through contentUri because it was written through the
                        // FileProvider. Like the branch below M, it is halved until it fits 300x300.
                        mInputPFD = contentResolver.openFileDescriptor(contentUri, "r");
                        FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight
                        // and decodes no pixels.
                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 1;
                        // Example: a 4000x3000 photo tries sample sizes 2, 4, 8 and 16. At 16 it
                        // gives 250x187, which fits, so the loop stops there.
                        while (options.outWidth / options.inSampleSize > 300 || options.outHeight / options.inSampleSize > 300) {
                            options.inSampleSize *= 2;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                        String base64 = BitmapUtil.bitmaptoBase64Str(bitmap);
                        updateAvatar(base64);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reads tempFile, passing 300 and 300 as the size limits, and uploads the
                    // result.
                    Bitmap bitmap = PhotoUtil.getLocalImage(tempFile, 300, 300);
                    String base64 = BitmapUtil.bitmaptoBase64Str(bitmap);
                    updateAvatar(base64);
                }
            } else if (requestCode == 4) {
                try {
                    // The picked image's content URI, taken from the result intent.
                    Uri originalUri = data.getData();        //获得图片的uri

                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(originalUri, "image/*");
                    intent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 100);
                    intent.putExtra("outputY", 100);
                    intent.putExtra("return-data", true);
                    // The crop answers under its own code (5), which nothing here handles.
                    startActivityForResult(intent, 5);

                    // The upload uses the picked image itself, decoded from originalUri with no
                    // sampling.
                    Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri));
                    String base64 = BitmapUtil.bitmaptoBase64Str(bit);
                    updateAvatar(base64);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Outside the RESULT_OK block because the name screen returns RESULT_NAME_UPDATED (2). The
        // new name is also written to the shared account so other screens see it.
        if (requestCode == REQUEST_UPDATE_NAME && resultCode == RESULT_NAME_UPDATED) {
            // The new name comes back in the "name" extra.
            String name = data.getStringExtra("name");
            tv_userName.setText(name);
            Constant.account.getResult().setUsername(name);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA) {
            // Code 102 asked only for the camera permission, so the first result alone decides.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraIntent();
            } else {
                showToast("操作失败");
            }
        } else if (requestCode == 200) {
            // Code 200 asked for camera and then storage, so both results, in that order, must be
            // granted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(activity, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void cameraPermission() {
        int checkCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            startCameraIntent();
        }
    }

    private void updateAvatar(String base64) {
        // Parameters are positional: the member id, then the Base64 image.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(base64);
        MyHttpUtil.getInstance(this).getData(HttpUrl.updateAvatar, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure only the dialog closes; the displayed avatar and the stored account
                // stay unchanged.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(StringResultInfo response) {
                dismissLoadDialog();
                // Success needs Constant.code and a non-empty result. Constant.code with an
                // empty result matches neither branch, so nothing changes.
                if (response.err_code.equals(Constant.code) && !response.getResult().equals("")) {
                    // The result is the new avatar path. It is stored in the shared account,
                    // displayed, and saved with the rest of the user data.
                    Constant.account.getResult().setAvatar(response.getResult());
                    getImageLoader().displayImage(Constant.ImageUrl + response.getResult(), iv_userImg);
                    FanliUtil.saveUserData(PersonalMsgActivity.this, Constant.account);
                } else if (response.getErr_code().equals("10032")) {
                    // Code 10032 opens LoginActivity; any other code is ignored without a message.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
