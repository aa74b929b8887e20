/*
 * Changes the login password using an SMS code. The account phone is shown in a label, and getCode
 * asks HttpUrl.sendValidCode to send a code, then starts a 120-second countdown on the get-code
 * button. updatePsw checks the inputs and posts them to HttpUrl.updateAccountSafe. The countdown
 * runs on a background thread that shares the num and counting fields with the UI thread, and
 * onDestroy clears counting so the loop ends. Both requests handle err_code 10032 by opening
 * LoginActivity.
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
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/*****
 * 修改新的登录密码
 * 
 */
public class UpdateLoginPswActivity extends BZYBaseActivity implements
		View.OnClickListener {

	private TextView tv_phone, getCode_tv;
	private EditText et_psw1, et_psw2, et_ValidCode;
	/**
	 * num is the remaining seconds of the countdown. counting keeps the timer thread looping; it
	 * is cleared by the thread itself at the end or by onDestroy.
	 */
	private int num;
	private boolean counting;
	private View iv_backBtn, commitBtn;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
		initData();
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		// Without a logged-in account the phone label stays empty, and getCode then refuses to
		// send.
		if (Constant.account != null) {
			tv_phone.setText(Constant.account.getResult().getPhone());
		}
	}

	/**
	 * 找id并初始化
	 */
	private void findView() {
		getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
		tv_phone = (TextView) onfindViewById(R.id.tv_mobile);
		et_psw1 = (EditText) onfindViewById(R.id.tv_psw1);
		et_psw2 = (EditText) onfindViewById(R.id.tv_psw2);
		et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
		commitBtn = onfindViewById(R.id.commitBtn);
		onfindViewById(R.id.iv_backBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePsw();
			}
		});
		this.getCode_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});

	}

	/**
	 * 修改密码
	 */
	private void updatePsw() {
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
			// Request values in order: member id, the literal "1", the code, the phone, then the
			// MD5 of each password entry. Both hashes are equal because the entries were matched
			// above.
			List<String> list = new ArrayList<String>();
			list.add(Constant.account.getResult().getMid());
			list.add("1");
			list.add(mCode);
			list.add(phone);
			list.add(MD5Util.getMD5Str(pw1));
			list.add(MD5Util.getMD5Str(pw2));
			MyHttpUtil.getInstance(UpdateLoginPswActivity.this).getData(
					HttpUrl.updateAccountSafe, list,
					new ResultCallback<General>() {
						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(General response) {
							// On success the screen closes and the toast is shown. Any other code
							// except 10032 shows the server's err_msg.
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
			MyHttpUtil.getInstance(UpdateLoginPswActivity.this).getData(
					HttpUrl.sendValidCode, list,
					new ResultCallback<General>() {

						// The button is disabled before the request goes out, so a second tap
						// cannot send another code. onError and the non-success branch turn it
						// back on, and on success the countdown re-enables it when it ends.
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							getCode_tv.setEnabled(false);
							showLoadDialog();
						}

						// The loading dialog is hidden here rather than in onResponse or onError.
						@Override
						public void onAfter() {
							super.onAfter();
							dismissLoadDialog();
						}

						@Override
						public void onError(Call call, Exception e) {
							getCode_tv.setEnabled(true);
						}

						@Override
						public void onResponse(General response) {
							if (response.getErr_code().equals(Constant.code)) {
								showToast(response.getResult());
								counting = true;
								showTime();
							} else if (response.getErr_code().equals(
									"10032")) {
								Intent intent = new Intent(activity,
										LoginActivity.class);
								startActivity(intent);
							} else {
								showToast(response.getErr_msg());
								getCode_tv.setText("获取验证码");
								getCode_tv.setEnabled(true);
							}
						}
					});
		}
	}

	/***
	 * 发送验证码后,开启一个线程该线程每秒钟循环一次并动态的将秒数递减
	 * 
	 */
	public void showTime() {
		// Worked trace: num starts at 120, and each pass sleeps one second and decrements. The
		// button reads 119秒 after the first pass and 0秒 after the 120th. The 121st pass makes num
		// -1 and clears counting, and its posted update restores the label and enables the button
		// before the loop exits.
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
						// An interrupted sleep skips the decrement but still posts a label update,
						// so that pass does not count down.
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
	protected void onDestroy() {
		super.onDestroy();
		counting = false;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_update_login_psw;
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
