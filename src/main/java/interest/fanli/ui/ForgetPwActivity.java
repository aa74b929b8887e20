/*
 * Resets the login password for a phone number the user types, using an SMS verification code.
 * getCode checks the phone's format, requests a code, and on success starts a countdown thread
 * that relabels the code button once per second. findPw checks the code and passwords, then posts
 * the phone, the hashed password, the code and an account-kind string chosen by the "type" extra.
 * The counting flag is shared between the UI thread and the countdown thread, and onStop clears it
 * to end the loop.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Code;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ForgetPwActivity extends BZYBaseActivity {
	private EditText phone_et;
	private EditText pw_et1,pw_et2;
	private TextView getCode_tv;
	private EditText code_et;
	private String code;

	@Override
	public int getParentId() {
		return 0;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_forget_pw;
	}

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		((TextView)onfindViewById(R.id.title_tv)).setText("忘记密码");
		((ImageView)onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
		onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		phone_et=(EditText) onfindViewById(R.id.phone_et);
		pw_et1=(EditText)onfindViewById(R.id.pw_et1);
		pw_et2=(EditText)onfindViewById(R.id.pw_et2);
		getCode_tv=(TextView)onfindViewById(R.id.getCode_tv);
		code_et=(EditText)onfindViewById(R.id.code_et);
		getCode_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();

			}
		});
		onfindViewById(R.id.reset_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findPw();
			}
		});
		// Defaults to 1 when the launching intent has no "type" extra, and 1 selects the "member"
		// value in findPw.
		type=getIntent().getIntExtra("type",1);
	}

	private void findPw() {
		// The phone is read again here and its format is not checked; only getCode validates it.
		String phone=phone_et.getText().toString();
		String mCode=code_et.getText().toString();
		String pw1=pw_et1.getText().toString();
		String pw2=pw_et2.getText().toString();
		if (TextUtils.isEmpty(mCode)){
			showToast("请输入验证码");
		}else if (TextUtils.isEmpty(pw1)||TextUtils.isEmpty(pw2)){
			showToast("请输入密码");
		}else if (!pw1.equals(pw2)){
			showToast("密码不一致");
		}else{
			List<String>list=new ArrayList<>();
			list.add(phone);
			// The password is hashed once with MD5 and no salt. Only pw1 is sent, since pw2 must
			// equal it.
			list.add(MD5Util.getMD5Str(pw1));
			list.add(mCode);
			// A type of 1 adds "member" as the last parameter, and any other value adds the other
			// literal.
			if (type==1) {
				list.add("member");
			}else {
				list.add("家 ");
			}
			MyHttpUtil.getInstance(this).getData(HttpUrl.forgetPassword, list, new ResultCallback<General>() {
				@Override
				public void onError(Call call, Exception e) {

				}

				@Override
				public void onResponse(General general) {
					if (general.getErr_code().equals(Constant.code)){
						showToast("密码重置成功");
						finish();
					}else if (general.getErr_code().equals("10032")) {
						Intent intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);
					}else {
						showToast(general.getErr_msg());
					}

				}
			});
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-enables the code button when the screen comes back, since onStop may have ended the
		// countdown while the label still showed a number and the button was disabled.
		getCode_tv.setText("获取验证码");
		getCode_tv.setEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		counting=false;
	}

	private int type;//1用户
	private void getCode(){
		String phone=phone_et.getText().toString();
		if (TextUtils.isEmpty(phone)){
			showToast("手机号不能为空");
		}else if (!StrUtil.isMobileNO(phone)){
			showToast("手机号格式有误");
		}else {
			List<String>list=new ArrayList<>();
			list.add(phone);
			list.add("3");
			MyHttpUtil.getInstance(this).getData(HttpUrl.sendValidCode, list, new ResultCallback<Code>() {
				@Override
				public void onError(Call call, Exception e) {
					getCode_tv.setEnabled(true);
				}

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					getCode_tv.setEnabled(false);
					showLoadDialog();
				}

				@Override
				public void onAfter() {
					super.onAfter();
					dismissLoadDialog();
				}

				@Override
				public void onResponse(Code code) {
					// Only the error code decides success here, and the result text is shown as
					// the toast.
					if (code.getErr_code().equals(Constant.code)){
						showToast(code.getResult());
						counting=true;
						showTime();

					}else if (code.getErr_code().equals("10032")) {
						Intent intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);
					}else {
						getCode_tv.setEnabled(true);
						showToast(code.getErr_msg());
					}
				}
			});
		}

	}
	private int num;
	private boolean counting;
	public void showTime() {
		// Counts down from 120: each pass sleeps one second and decrements num, so the label runs
		// from 119秒 to 0秒. On the next tick num reaches -1, counting stops and the button is
		// restored.
		num = 120;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (counting) {
					try {
						Thread.sleep(1000);
						num--;
						if (num<0){
							counting=false;
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (num>=0) {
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
}
