/*
 * Changes the payment password using an SMS code. The account phone is copied into a label during
 * findView, and getCode requests a code from HttpUrl.sendValidCode, then starts a 120-second
 * countdown on the button. updatePayPsw validates the entries and posts salted, double-hashed
 * passwords to HttpUrl.updateTradePassword. The countdown thread shares num and counting with the
 * UI thread. onStop ends the loop and onRestart resets the button, so returning to the screen
 * brings back the get-code label.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Code;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UpdatePayPswActivity extends BZYBaseActivity implements
		View.OnClickListener {

	private View iv_backBtn, commitBtn;
	private TextView tv_phone, getCode_tv;
	private EditText et_psw1, et_psw2, et_ValidCode;
	private String code;
	private int num;

	private boolean counting;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
	}

	/***
	 * 初始化控件
	 */
	private void findView() {
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
		iv_backBtn.setOnClickListener(this);
		tv_phone = (TextView) onfindViewById(R.id.tv_mobile);
		et_psw1 = (EditText) onfindViewById(R.id.tv_psw1);
		et_psw2 = (EditText) onfindViewById(R.id.tv_psw2);
		et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
		commitBtn = onfindViewById(R.id.commitBtn);
		this.getCode_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePayPsw();
			}
		});
		// Constant.account must be non-null when this screen opens, since the phone is read from
		// it here.
		tv_phone.setText(Constant.account.getResult().getPhone());
	}

	/***
	 * 请求获取验证码的数据
	 */
	private void getCode() {
		String phone = tv_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号不能为空");
		} else {
			List<String> list = new ArrayList<String>();
			list.add(phone);
			list.add("3");
			MyHttpUtil.getInstance(UpdatePayPswActivity.this).getData(
					HttpUrl.sendValidCode, list, new ResultCallback<Code>() {

						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(Code response) {
							// Unlike the login-password screen, the button is disabled only after
							// a successful send, so it stays tappable while the request is
							// pending.
							if (response.getErr_code().equals(Constant.code)) {
								showToast(response.getResult());
								getCode_tv.setEnabled(false);
								counting = true;
								showTime();
							} else if (response.getErr_code().equals(
									"10032")) {
								Intent intent = new Intent(activity,
										LoginActivity.class);
								startActivity(intent);
							} else {
								showToast(response.getErr_msg());
							}
						}
					});
		}
	}

	/***
	 * 修改安全密码
	 */
	private void updatePayPsw() {
		String phone = tv_phone.getText().toString();
		String mCode = et_ValidCode.getText().toString();
		String pw1 = et_psw1.getText().toString();
		String pw2 = et_psw2.getText().toString();
		if (TextUtils.isEmpty(mCode)) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2)) {
			showToast("请输入密码");
		} else if (!pw1.equals(pw2)) {
			showToast("密码不一致");
		} else {
			// Request values in order: member id, the literal "2", the two hashed entries, the
			// phone, then the code. This order differs from the login-password request.
			List<String> list = new ArrayList<String>();
			list.add(Constant.account.getResult().getMid());
			list.add("2");
			// Each password becomes MD5(MD5(entry + "_" + member id)). With entry abc and member
			// id 7, the hashed input is abc_7, so the same password gives different hashes for
			// different members.
			list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(pw1 + "_"
					+ Constant.account.getResult().getMid())));
			list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(pw2 + "_"
					+ Constant.account.getResult().getMid())));
			list.add(phone);
			list.add(mCode);
			MyHttpUtil.getInstance(UpdatePayPswActivity.this).getData(
					HttpUrl.updateTradePassword, list,
					new ResultCallback<General>() {
						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(General response) {
							// Success closes the screen with a toast, 10032 opens LoginActivity,
							// and any other code shows err_msg.
							if (response.getErr_code().equals(Constant.code)) {
								finish();
								showToast("修改成功");
							} else if (response.getErr_code().equals(
									"10032")) {
								Intent intent = new Intent(activity,
										LoginActivity.class);
								startActivity(intent);
							} else {
								showToast(response.getErr_msg());
							}
						}
					});
		}
	}

	public void showTime() {
		// Counts down one second per pass from 120, labelling 119秒 down to 0秒. On the pass that
		// reaches -1, the label resets and the button is enabled.
		num = 120;
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (counting) {
					try {
						Thread.sleep(1000);
						num--;
						if (num < 0) {

							counting = false;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (num >= 0) {
								getCode_tv.setText(num + "秒");
							} else {
								getCode_tv.setText("获取验证码");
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
		// A loop stopped early by onStop never reaches its reset branch, because num is still
		// non-negative, so the label and button are restored here.
		counting = false;
		getCode_tv.setText("获取验证码");
		getCode_tv.setEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing counting makes the thread leave the loop once its current pass finishes.
		counting = false;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_update_pay_psw;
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
		default:
			break;
		}
	}
}
