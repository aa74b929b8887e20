/*
 * Edits one saved delivery address. The form is pre-filled from the extras of the launching
 * intent, and the region is picked through CitySelectPopuWindow. The commit button validates the
 * fields and sends them to HttpUrl.updMemberAddress through MyHttpUtil. initView must run findView
 * before setInitData, because the fill step writes into the views that findView looks up. When the
 * response matches Constant.code, the activity reports MyAddressActivity.SUCCESS to its caller and
 * closes.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 修改地址
 */
public class UpdateAddrActivity extends BZYBaseActivity implements View.OnClickListener {

	/**
	 * Form views; tv_NativePlace holds the region text, which is filled from the intent and
	 * afterwards only by the city popup callback.
	 */
	private EditText et_name, et_phone, et_address;
	private TextView tv_NativePlace;
	private View ll_NativePlace, commitBtn, iv_backBtn;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
		setInitData();

	}

	/***
	 * 在页面展示传过来的数据
	 */
	private void setInitData() {
		// The same intent also carries address_id, which is read only at submit time to identify
		// the record being changed.
		et_name.setText(getIntent().getStringExtra("consignee"));
		et_phone.setText(getIntent().getStringExtra("mobile"));
		tv_NativePlace.setText(getIntent().getStringExtra("district"));
		et_address.setText(getIntent().getStringExtra("address"));
	}

	private void findView() {
		et_name = (EditText) onfindViewById(R.id.et_name);
		et_phone = (EditText) onfindViewById(R.id.et_phone);
		tv_NativePlace = (TextView) onfindViewById(R.id.tv_NativePlace);
		et_address = (EditText) onfindViewById(R.id.et_address);
		commitBtn = onfindViewById(R.id.commitBtn);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		ll_NativePlace = onfindViewById(R.id.ll_NativePlace);
		iv_backBtn.setOnClickListener(this);
		ll_NativePlace.setOnClickListener(this);
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateAddress();
			}
		});
	}

	/*** 请求修改地址数据接口 **/
	public void updateAddress() {
		// Checks run in order and stop at the first failure, so the mobile format test only ever
		// sees a non-empty number.
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			showToast("姓名不能为空!");
		} else if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("电话不能为空!");
		} else if (TextUtils.isEmpty(tv_NativePlace.getText().toString())) {
			showToast("请选择省市区!");
		} else if (TextUtils.isEmpty(et_address.getText().toString())) {
			showToast("地址不能为空!");
		} else if (!StrUtil.isMobileNO(et_phone.getText().toString())) {
			showToast("手机号格式有误,请重新输入!");
		} else {
			// Values go into the list in this fixed order: member id, address id, name, street
			// address, phone, region text. Constant.account must be non-null here because its
			// result is read directly.
			List<String> list = new ArrayList<String>();
			list.add(Constant.account.getResult().getMid());
			list.add(getIntent().getStringExtra("address_id"));
			list.add(et_name.getText().toString());
			list.add(et_address.getText().toString());
			list.add(et_phone.getText().toString());
			list.add(tv_NativePlace.getText().toString());
			MyHttpUtil.getInstance(this).getData(HttpUrl.updMemberAddress,
					list, new ResultCallback<StringResultInfo>() {

						@Override
						public void onBefore(Request request) {
							showLoadDialog();
						}

						@Override
						public void onError(Call call, Exception e) {
							dismissLoadDialog();
						}

						@Override
						public void onResponse(
								StringResultInfo response) {
							dismissLoadDialog();
							// Success sets the result for the caller and closes. Code 10032 opens
							// LoginActivity while this screen stays open, and any other code only
							// hides the loading dialog.
							if (response.getErr_code().equals(Constant.code)) {
								setResult(MyAddressActivity.SUCCESS);
								finish();
							} else if (response.getErr_code().equals(
									"10032")) {
								Intent intent = new Intent(activity,
										LoginActivity.class);
								startActivity(intent);
							}
						}
					});
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_update_addr;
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
		case R.id.ll_NativePlace:
			// The popup is anchored to the tapped row. Its callback joins province, city and area
			// with no separator, so three picked parts become one string in the region field.
			CitySelectPopuWindow popuWindow = new CitySelectPopuWindow(this, v);
			popuWindow
					.setGetCityInterface(new CitySelectPopuWindow.GetCityInterface() {
						@Override
						public void getCity(String province, String city,
								String area) {
							tv_NativePlace.setText(province + city + area);
						}
					});
			break;

		default:
			break;
		}
	}

}
