/*
 * Collects a new delivery address and posts it to addMemberAddress. initView binds the four inputs
 * and sends clicks on the back icon, the region row and the submit button to onClick. The region
 * row opens CitySelectPopuWindow, whose callback fills tv_NativePlace, and submit runs the checks
 * in addMemberAddress before sending. On success the screen returns result code SUCCESS to its
 * caller and closes.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.StringResultInfo;
import interest.fanli.popupwindows.CitySelectPopuWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 添加地址: the same form as UpdateAddrActivity; returns 3 on success.
 */
public class AddAddressActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

    /**
     * Result code passed to setResult once the server accepts the address, so the caller can tell
     * a saved address from a close without saving.
     */
    public static final int SUCCESS = 3;
    private EditText et_name, et_phone, et_address;
    private TextView tv_NativePlace;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("添加地址");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        et_name = (EditText) onfindViewById(R.id.et_name);
        et_phone = (EditText) onfindViewById(R.id.et_phone);
        tv_NativePlace = (TextView) onfindViewById(R.id.tv_NativePlace);
        et_address = (EditText) onfindViewById(R.id.et_address);
        onfindViewById(R.id.left_iv).setOnClickListener(this);
        onfindViewById(R.id.ll_NativePlace).setOnClickListener(this);
        onfindViewById(R.id.commitBtn).setOnClickListener(this);
    }

    /*** 添加地址 **/
    private void addMemberAddress() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("姓名不能为空!");
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("电话不能为空!");
        } else if (TextUtils.isEmpty(tv_NativePlace.getText().toString())) {
            // tv_NativePlace cannot be typed into; it stays empty until the city popup reports a
            // choice, so this branch means no region was picked.
            showToast("请选择省市区!");
        } else if (TextUtils.isEmpty(et_address.getText().toString())) {
            showToast("地址不能为空!");
        } else if (!StrUtil.isMobileNO(et_phone.getText().toString())) {
            // The format check runs only after all four fields are non-empty, so an empty phone
            // gets the 电话不能为空 toast rather than this one.
            showToast("手机号格式有误,请重新输入!");
        } else {
            // Parameters go in the order mid, name, street address, phone, region, with the
            // address ahead of the phone unlike the form's order. Constant.account and its result
            // must be non-null here or the call throws.
            List<String> list = new ArrayList<String>();
            list.add(Constant.account.getResult().getMid());
            list.add(et_name.getText().toString());
            list.add(et_address.getText().toString());
            list.add(et_phone.getText().toString());
            list.add(tv_NativePlace.getText().toString());
            MyHttpUtil.getInstance(this).getData(addMemberAddress, list, new ResultCallback<StringResultInfo>() {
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

                }

                @Override
                public void onResponse(StringResultInfo response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        setResult(SUCCESS);
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        // On 10032 the login screen is opened on top, while this form is not
                        // finished and keeps its input.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.commitBtn:
                addMemberAddress();
                break;
            case R.id.ll_NativePlace:
                CitySelectPopuWindow popuWindow = new CitySelectPopuWindow(this, v);
                popuWindow.setGetCityInterface(new CitySelectPopuWindow.GetCityInterface() {
                    @Override
                    public void getCity(String province, String city, String area) {
                        // The three parts are joined with no separator, e.g. 广东省 + 广州市 + 天河区 gives
                        // 广东省广州市天河区, and that single string is later sent as the region.
                        tv_NativePlace.setText(province + city + area);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
