/*
 * Settings screen that opens the account safety, about, terms, feature introduction and feedback
 * screens, and shows a version string fetched from the server. It also offers phone calling and
 * logout, each behind a confirm dialog. initView wires the clickable views to onClick, which
 * switches on the view id. Calling goes through tellPermission, which either starts the call or
 * requests the runtime permission; the answer arrives in onRequestPermissionsResult, which calls
 * only when granted. Logout clears stored user data, finishes this screen, sends a "HOME"
 * broadcast and starts the login screen.
 */
package interest.fanli.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.ReturnDialog;
import interest.fanli.model.AppVersionInfo;
import interest.fanli.util.FanliUtil;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import okhttp3.Call;

public class SettingActivity extends BZYBaseActivity implements View.OnClickListener {
    private View userSafeBtn;
    private View aboutBtn;
    private View termsBtn;
    private View feedBackBtn;
    private TextView tv_appVersion;
    private ImageView iv_appIcon;
    private View iv_backBtn;
    private View phone_ll;
    private TextView phoneId;
    /**
     * Request code that ties the CALL_PHONE permission request in tellPermission to its answer in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_TELL = 101;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        getAppVersionInfo();
    }

    private void findView() {
        userSafeBtn = onfindViewById(R.id.userSafeBtn);
        aboutBtn = onfindViewById(R.id.aboutBtn);
        termsBtn = onfindViewById(R.id.termsBtn);
        feedBackBtn = onfindViewById(R.id.feedBackBtn);
        tv_appVersion = (TextView) onfindViewById(R.id.tv_appVersion);
        iv_appIcon = (ImageView) onfindViewById(R.id.iv_appIcon);
        phone_ll = onfindViewById(R.id.phone_ll);
        phoneId = (TextView) onfindViewById(R.id.phoneId);
        phone_ll.setOnClickListener(this);
        userSafeBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        termsBtn.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        onfindViewById(R.id.function_ll).setOnClickListener(this);
        ((TextView) onfindViewById(R.id.title_tv)).setText("设置");
        // The title bar's text and left image are set here; the left image acts as the back button
        // through the left_iv case in onClick.
        ImageView left_iv = (ImageView) onfindViewById(R.id.left_iv);
        left_iv.setImageResource(R.mipmap.back);
        left_iv.setOnClickListener(this);
        onfindViewById(R.id.exit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.userSafeBtn:
                Intent intent1 = new Intent(this, UserSafeActivity.class);
                startActivity(intent1);
                break;
            case R.id.aboutBtn:
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.termsBtn:
                Intent intent3 = new Intent(this, TermsActivity.class);
                startActivity(intent3);
                break;
            case R.id.function_ll:
                startActivity(new Intent(this, FunctionIntroductionActivity.class));
                break;
            case R.id.feedBackBtn:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.phone_ll:
                ReturnDialog.Builder builder1 = new ReturnDialog.Builder(this);
                // The number shown in phoneId is read again by tellIntent when the call starts, so
                // the dialog and the call use the same text.
                builder1.setMessage("是否拨打" + phoneId.getText().toString());
                builder1.setTitle("提示");
                builder1.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                builder1.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The call starts only after this confirmation, and even then only
                                // through the permission check.
                                tellPermission();
                            }

                        });
                builder1.create().show();
                break;
            case R.id.exit_tv:
                ReturnDialog.Builder builder2 = new ReturnDialog.Builder(this);
                builder2.setMessage("是否退出登录");
                builder2.setTitle("提示");
                builder2.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                builder2.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // User data is cleared before the login screen starts; the "HOME"
                                // broadcast then goes to any receiver registered for that action.
                                FanliUtil.clearUserData(SettingActivity.this);
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                // finish() only schedules this activity's end, so the broadcast
                                // and startActivity that follow still run.
                                finish();
                                Intent i=new Intent();
                                i.setAction("HOME");
                                sendBroadcast(i);
                                startActivity(intent);
                            }

                        });
                builder2.create().show();
                break;
        }
    }


    public void getAppVersionInfo() {
        // Requests the app version with no parameters; network errors are ignored, which leaves
        // the version text as laid out.
        MyHttpUtil.getInstance(this).getData(HttpUrl.appVersion, null, new ResultCallback<AppVersionInfo>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(AppVersionInfo response) {
                // A success code with a result fills tv_appVersion with a fixed prefix and the
                // version. "10032" opens the login screen, and other codes show err_msg only when
                // it is non-null.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        tv_appVersion.setText("示例店铺:" + response.getResult().getVersion());
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (response.getErr_msg() != null) {
                        showToast(response.getErr_msg());
                    }
                }
            }
        });
    }

    private void tellPermission() {
        // Checks CALL_PHONE at run time. If it is not granted, a system request is started and the
        // call waits for onRequestPermissionsResult; otherwise the call starts at once.
        int callPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (callPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_TELL);
        } else {
            tellIntent();
        }
    }

    /**
     * ACTION_CALL places the call directly without showing the dialer, which is why CALL_PHONE
     * must be granted first; the tel: URI is built from the phoneId text.
     */
    private void tellIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneId.getText().toString()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored here, and only the first result is checked because
        // CALL_PHONE is the only permission requested.
        if (requestCode == REQUEST_TELL) {
            // an interrupted permission request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tellIntent();
            } else {
                showToast("操作失败");
            }
        }
    }

}
