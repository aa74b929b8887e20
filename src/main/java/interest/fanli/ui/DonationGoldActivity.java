/*
 * Lets the signed-in member transfer coins to another member ID, either typed in or filled from a
 * scanned QR code, and shows the current balance from Constant.money. Submitting checks the form,
 * hashes the trade password and posts the request to HttpUrl.giveCoin. On success the form is
 * cleared and DonationListActivity is started for a result; coming back from it triggers
 * getMemberStatisticalData, which refreshes Constant.money, Constant.recommend_money and the
 * balance text. The QR path asks for the camera permission on API 23 and later, opens
 * CaptureActivity, and reads its answer back in onActivityResult.
 */
package interest.fanli.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.StatisticalDataInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.CommUtils;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.jzxing.activity.CaptureActivity;
import interest.jzxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class DonationGoldActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * Request code for the DonationListActivity opened after a successful transfer. Its return
     * refreshes the balance whatever result code comes back.
     */
    public static final int REQUEST_SUCCESS = 1;
    private View iv_backBtn,commitBtn;
    private TextView lisIntentBtn,tv_money;

    private ImageView CodeBtn;

    /**
     * Kept distinct from REQUEST_SUCCESS and REQUEST_CAMERA so onActivityResult and
     * onRequestPermissionsResult can tell the scanner and permission replies apart.
     */
    private static final int REQUEST_QR_CODE = 101;
    private static final int REQUEST_CAMERA = 102;

    private EditText et_getCoinID,et_coinNum,et_trade_psw;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must run before initData, which writes into tv_money.
        findView();
        initData();
    }

    private void initData() {
        // Shows the cached balance. It is only fetched again after returning from the list opened
        // by a successful transfer.
        tv_money.setText(Constant.money);
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private void findView(){
        lisIntentBtn = (TextView) onfindViewById(R.id.lisIntentBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        et_getCoinID = (EditText) onfindViewById(R.id.et_getCoinID);
        et_coinNum = (EditText) onfindViewById(R.id.et_coinNum);
        et_trade_psw = (EditText) onfindViewById(R.id.et_trade_psw);
        commitBtn = onfindViewById(R.id.commitBtn);
        tv_money = (TextView) onfindViewById(R.id.tv_money);
        CodeBtn = (ImageView) onfindViewById(R.id.CodeBtn);

        CodeBtn.setOnClickListener(this);
        lisIntentBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_donation_gold;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.commitBtn:
                giveCoin();
                break;
            case R.id.lisIntentBtn:
                Intent intent = new Intent(DonationGoldActivity.this,DonationListActivity.class);
                startActivity(intent);
                break;
            case R.id.CodeBtn:
                // Runtime permission checks apply from API 23 (Android 6.0). Older releases grant
                // the camera at install, so the scanner opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    cameraPermission();
                }else{
                    intentToQR();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: self-transfer, then empty amount, then
     * empty password. The self-check runs only when an ID is entered, so an empty ID and any
     * amount text pass through to the request unchanged.
     */
    public void giveCoin(){
        String coinNum = et_coinNum.getText().toString();
        String psw = et_trade_psw.getText().toString();
        String id = et_getCoinID.getText().toString();

        if( !TextUtils.isEmpty(id) && id.equals(Constant.account.getResult().getMid()) ){
            showToast("不能给自己转赠金币哦");
        }else if(TextUtils.isEmpty(coinNum)){
            showToast("请输入转赠金币数量");
        }else if(TextUtils.isEmpty(psw)){
            showToast("请输入交易密码");
        }else{
            // The request carries four values in this order: sender member ID, recipient ID,
            // amount and hashed password.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            list.add(et_getCoinID.getText().toString());
            list.add(et_coinNum.getText().toString());
            // The password is joined with the member ID as password_mid and passed through
            // MD5Util.getMD5Str twice. For password abc and member ID 7, the first input is abc_7
            // and the second call hashes that first result.
            list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(et_trade_psw.getText().toString()+"_"+Constant.account.getResult().getMid())));
            MyHttpUtil.getInstance(this).getData(HttpUrl.giveCoin, list,new ResultCallback<StringResultInfo>() {


                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadDialog();
                }

                @Override
                public void onBefore(Request request) {
                    showLoadDialog();
                }

                @Override
                public void onResponse(StringResultInfo response) {
                    dismissLoadDialog();
                    // Success is matched against Constant.code. Error code 10032 sends the user to
                    // LoginActivity, and any other code shows the server's message.
                    if(response.getErr_code().equals(Constant.code)){
                        et_getCoinID.setText("");
                        et_coinNum.setText("");
                        et_trade_psw.setText("");
                        // setResult records this screen's outcome for the activity that started
                        // it. The list is then opened for a result, so coming back fires the
                        // balance refresh under REQUEST_SUCCESS.
                        setResult(MyWalletActivity.SUCCESS);
                        Intent intent = new Intent(DonationGoldActivity.this,DonationListActivity.class);
                        startActivityForResult(intent,REQUEST_SUCCESS);

                    }else if(response.getErr_code().equals("10032")) {
                        Intent intent1 = new Intent(activity, LoginActivity.class);
                        startActivity(intent1);
                    }else{
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    /**
     * Fetches statistics for Constant.account's member ID. On success with a non-null result it
     * updates the shared Constant.money and Constant.recommend_money, then redraws the balance; a
     * null result changes nothing.
     */
    public void getMemberStatisticalData(){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberStatisticalData, list,new ResultCallback<StatisticalDataInfo>() {


            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();

            }

            @Override
            public void onResponse(StatisticalDataInfo response) {
                dismissLoadDialog();
                if(response.getErr_code().equals(Constant.code)){
                    if(response.getResult() != null){
                        Constant.money = response.getResult().getMoney();
                        Constant.recommend_money = response.getResult().getRecommend_money();
                        tv_money.setText(Constant.money);
                    }
                }else if(response.getErr_code().equals("10032")){
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                }else{
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Index 0 is CAMERA, the only permission asked for under REQUEST_CAMERA; an interrupted
            // request gives no results.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToQR();
            } else {
                showToast("操作失败");
            }
        }
    }

    private void intentToQR(){
        Intent intent = new Intent(DonationGoldActivity.this,CaptureActivity.class);
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    /**
     * 相机权限
     */
    private void cameraPermission() {
        // Opens the scanner at once when the camera is already granted. Otherwise the answer to
        // the request arrives in onRequestPermissionsResult under REQUEST_CAMERA.
        int checkCameraPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        } else {
            intentToQR();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_QR_CODE){
            // A scanner closed with no data or no extras does nothing here.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    // Only codes whose text contains CommUtils.shareUrl are accepted. The
                    // recipient field is then filled with the ID that CommUtils.getIdByAnalyzeQR
                    // takes from that text. The raw result is shown in a toast in both branches.
                    if(result == null || result.indexOf(CommUtils.shareUrl) == -1){
                        Toast.makeText(this, "该二维码不是我们的二维码", Toast.LENGTH_LONG).show();
                    }else{
                        et_getCoinID.setText(CommUtils.getIdByAnalyzeQR(result));
                        Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show();
                    }
                    Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }else if (requestCode == REQUEST_SUCCESS) {
            // Reached when DonationListActivity returns after a successful transfer, so the
            // balance is loaded again from the server.
            getMemberStatisticalData();
        }
    }


}
