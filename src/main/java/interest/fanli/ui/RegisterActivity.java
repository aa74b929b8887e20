/*
 * Runs a registration screen that collects a user name, phone number, SMS code, a password typed
 * twice and an optional referrer id filled in by scanning a QR code. Requesting a code disables
 * the button and starts a 120-second countdown on a background thread, which posts each tick back
 * to the UI thread. Agreement acceptance is kept in dealAccepted, which the checkbox image toggles
 * and an ACTION_SURE broadcast sets. register() checks the fields in a fixed order, posts them,
 * and on success opens AutonymActivity with the returned mid. The receiver is registered in
 * initView and unregistered in onDestroy, which also stops the countdown.
 */
package interest.fanli.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.util.CommUtils;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.jzxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterActivity extends BZYBaseActivity implements HttpUrl {
    /**
     * REQUEST_QR_CODE tags the scanner result in onActivityResult, and REQUEST_CAMERA tags the
     * runtime permission request; the agreement screen is started with the literal code 1.
     */
    private static final int REQUEST_QR_CODE = 0x65;
    private static final int REQUEST_CAMERA = 0x66;
    private EditText name_et;
    private EditText phone_et;
    private EditText code_et;
    private EditText pw_et1;
    private EditText pw_et2;
    private TextView id_tv;
    /**
     * Holds the seconds left, set to 120 by showTime. The countdown thread decrements it and the
     * UI runnable reads it, so both threads share it.
     */
    private int num;//显示的时间

    /**
     * This is the countdown thread's loop condition. getCode sets it true on a successful send,
     * and it is set false once num drops below 0 or in onDestroy.
     */
    private boolean counting;//倒计时用到
    private TextView getCode_tv; //发送验证码
    public final static String ACTION_SURE = "SURE";
    /**
     * An ACTION_SURE broadcast can only mark the agreement as accepted and show the checked image;
     * it never clears it, so only the checkbox can set dealAccepted back to 0.
     */
    public BroadcastReceiver dealAcceptedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_SURE)) {
                dealAccepted = 1;
                check_iv.setImageResource(R.mipmap.check);
            }
        }
    };
    private ImageView check_iv;
    /**
     * It starts at 0, so the agreement is unaccepted until the user acts, and register() sends
     * nothing unless this is exactly 1.
     */
    private int dealAccepted;

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView)onfindViewById(R.id.title_tv)).setText("注册");
        ((ImageView)onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        id_tv = (TextView)onfindViewById(R.id.id_tv);
        name_et = (EditText)onfindViewById(R.id.name_et);
        phone_et = (EditText)onfindViewById(R.id.phone_et);
        code_et = (EditText)onfindViewById(R.id.code_et);
        pw_et1 = (EditText)onfindViewById(R.id.pw_et1);
        pw_et2 = (EditText)onfindViewById(R.id.pw_et2);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onfindViewById(R.id.deal_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this,DealActivity.class);
                startActivityForResult(intent,1);
            }
        });

        onfindViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                register();
            }
        });
        onfindViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime camera permission exists only from API 23, so older devices open the
                // scanner directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    cameraPermission();
                } else {
                    intentToQR();
                }
            }
        });

        getCode_tv = (TextView)onfindViewById(R.id.getCode_tv);
        getCode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        check_iv =(ImageView)onfindViewById(R.id.check_iv);
        // Puts the code button in its initial state: default text and enabled.
        getCode_tv.setText("获取验证码");
        getCode_tv.setEnabled(true);
        check_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dealAccepted==0) {
                    dealAccepted = 1;//0为不接受,1为接受
                    check_iv.setImageResource(R.mipmap.check);
                }else{
                    dealAccepted =0;
                    check_iv.setImageResource(R.mipmap.un_check);
                }
            }
        });
        // It runs once per initView; onDestroy calls unregisterReceiver on the same receiver, so
        // the two calls must stay paired.
        registerReceiver();
    }
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SURE);
        registerReceiver(dealAcceptedReceiver, intentFilter);
    }
    /**
     * 检查相机权限
     */
    private void cameraPermission() {
        int permission_check = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // When the permission is already granted the scanner opens at once; otherwise the system
        // dialog is shown, tagged with REQUEST_CAMERA.
        if (permission_check != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            intentToQR();
        }
    }

    private void intentToQR() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scan result comes back to onActivityResult under REQUEST_QR_CODE.
        startActivityForResult(intent, REQUEST_QR_CODE);
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_register;
    }

    private void getCode(){
        String phone = phone_et.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showToast("手机号不能为空");
        }else{
            // The values are positional, the phone followed by "0", in the order the sendValidCode
            // request expects.
            List<String> params = new ArrayList<>();
            params.add(phone);
            params.add("0");
            MyHttpUtil.getInstance(this).getData(sendValidCode,params,new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    getCode_tv.setEnabled(true);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The button is disabled before the request so repeated taps cannot send again
                    // while it is pending. onError and a failed response enable it again, but a
                    // success leaves it disabled until the countdown ends.
                    getCode_tv.setEnabled(false);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(General response) {
                    // Success needs both err_code equal to Constant.code and a result text that
                    // exactly matches the success message. Any other response re-enables the
                    // button and shows err_msg.
                    if(response.getErr_code().equals(Constant.code)&&response.getResult().equals("发送成功")){
                        showToast(response.getResult());
                        counting = true;
                        showTime();
                    }else{
                        getCode_tv.setEnabled(true);
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){

        } else if (requestCode == REQUEST_QR_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // result_type 1 is handled as a decoded code and 2 as a decode failure; any
                    // other value, or missing extras, does nothing.
                    if (bundle.getInt("result_type") == 1) {
                        String resultString = bundle.getString("result_string");
                        // Only strings containing CommUtils.shareUrl are accepted. The id taken
                        // from them goes into id_tv, and register() later sends it as parentid.
                        if (resultString == null || resultString.indexOf(CommUtils.shareUrl) == -1) {
                            Toast.makeText(this, "该二维码不是我们的二维码", Toast.LENGTH_LONG).show();
                        } else {
                            id_tv.setText(CommUtils.getIdByAnalyzeQR(resultString));

                            Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    public void showTime(){
        num = 120;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Worked trace: num starts at 120, and after the first sleep it is 119, so "119秒"
                // is shown. After the 120th sleep "0秒" is shown. After the 121st, num is -1,
                // counting turns false, and the UI gets its default text back and is enabled
                // again.
                while (counting) {
                    try {
                        Thread.sleep(1000);

                        num--;
                        if (num<0){
                            counting=false;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt skips the decrement, so that pass posts the same value
                        // again and the loop carries on.
                        e.printStackTrace();
                    }
                    // Views may only be touched on the UI thread, so every tick is posted there,
                    // including the final reset.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (num>=0) {
                                getCode_tv.setText( num + "秒");
                            }else{
                                getCode_tv.setText( "获取验证码");
                                getCode_tv.setEnabled(true);
                            }
                        }
                    });
                }
            }
        }).start();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the countdown thread leave its loop after its current sleep, so
        // it stops posting updates to a destroyed activity.
        counting=false;
        unregisterReceiver(dealAcceptedReceiver);
    }

    /**
     * 注册
     */
    private void register() {
        String name = name_et.getText().toString();
        String parentid = id_tv.getText().toString();
        String phone = phone_et.getText().toString();
        String code = code_et.getText().toString();
        String pw1 = pw_et1.getText().toString();
        String pw2 = pw_et2.getText().toString();
        // The checks run in order: each field must be non-empty, then the phone must pass
        // StrUtil.isMobileNO, then the two passwords must match. The first failing check shows its
        // toast, and nothing is sent.
        if(TextUtils.isEmpty(name)){
            showToast("请输入用户名");
        }else if(TextUtils.isEmpty(phone)){
            showToast("请输入手机号码");
        }else if(TextUtils.isEmpty(code)){
            showToast("请输入验证码");
        }else if(TextUtils.isEmpty(pw1)){
            showToast("请输入密码");
        }else if(TextUtils.isEmpty(pw2)){
            showToast("请再输入密码");
        }else if(!StrUtil.isMobileNO(phone)){
            showToast("手机号格式有误!");
        }else if(!pw1.equals(pw2)){
            showToast("两次输入的密码不一致");
        }else{
            if(TextUtils.isEmpty(parentid)){
            }
            if(!pw1.equals(pw2)){
                showToast("密码不一致!");
            }else if(dealAccepted!=1){
                showToast("请同意用户协议");
            }else{
                // The order must match what memberRegister expects: phone, hashed password, name,
                // hashed confirmation, code, parentid. parentid is empty when no QR code was
                // scanned.
                List<String> params = new ArrayList<>();
                params.add(phone);
                // Both password fields are sent as MD5Util hashes, never as the typed text.
                params.add(MD5Util.getMD5Str(pw1));
                params.add(name);
                params.add(MD5Util.getMD5Str(pw2));
                params.add(code);
                params.add(parentid);
                MyHttpUtil.getInstance(this).getData(memberRegister,params,new ResultCallback<General>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows the generic net_err string and leaves the form
                        // as it was, so the user can tap register again.
                        showToast(getResources().getString(R.string.net_err));
                    }

                    @Override
                    public void onResponse(General response) {
                        if(response.getErr_code().equals(Constant.code)){//成功
                            //注册成功跳转到实名页面
                            Intent intent = new Intent(RegisterActivity.this, AutonymActivity.class);
                            // The new member's mid and type 1 are passed on to AutonymActivity.
                            // This activity is not finished, so back navigation returns to the
                            // form.
                            intent.putExtra("mid",response.getMid());
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }else{
                            showToast(response.getErr_msg());
                        }
                    }
                });
            }
        }
    }
}
