/*
 * Logs in either a member or a merchant with phone and password. The role lives in userType, 1 for
 * member and any other value for merchant, chosen through RolePopupWindow and also sent as the
 * "type" extra to the register and forgot-password screens. Members send the password through
 * MD5Util.getMD5Str to the login endpoint, keep the returned account and token in Constant and on
 * disk, set a JPush alias, then go to real-name entry or the main screen; merchants send the typed
 * password to login_shop and open the returned url in WebActivity. Back key-down goes to
 * ActivityStackUtil.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Account;
import interest.fanli.model.Merchant;
import interest.fanli.popupwindows.RolePopupWindow;
import interest.fanli.util.FanliUtil;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;

//登陆UI
public class LoginActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

	// 用户名 ，密码
	private EditText phone_et, pw_et;
	//角色选择
	private TextView type_tv;
	private ImageView type_iv;

	private SharedPreferences preferences;

	// 1 会员，其他为商家
	private int userType = 1;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		preferences = getSharedPreferences("fanli", MODE_PRIVATE);

		((TextView) onfindViewById(R.id.title_tv)).setText("登录");
		phone_et = (EditText) onfindViewById(R.id.phone_et);
		pw_et = (EditText) onfindViewById(R.id.pw_et);
		type_tv = (TextView) onfindViewById(R.id.type_tv);
		type_iv = (ImageView) onfindViewById(R.id.type_iv);
		type_iv.setOnClickListener(this);
		//角色选择
		onfindViewById(R.id.type_iv).setOnClickListener(this);
		//注册
		onfindViewById(R.id.register_tv).setOnClickListener(this);
		//忘记密码
		onfindViewById(R.id.forget_tv).setOnClickListener(this);
		//登录
		onfindViewById(R.id.login_tv).setOnClickListener(this);
		
		// userType starts at 1, so the label first shows the member role.
		if(userType == 1){
			type_tv.setText("会员");
		}else{
			type_tv.setText("商家");
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_login;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch so the current role rides along to register and
		// forgot-password; the role-picker and login cases do not use it.
		Intent intent = new Intent();
		intent.putExtra("type", userType);
		switch (v.getId()) {
			/**
			 * 选择登入类型
			 */
			case R.id.type_iv:
				type_iv.setImageResource(R.mipmap.up);
				RolePopupWindow popupWindow = new RolePopupWindow(LoginActivity.this);
				popupWindow.showAsDropDown(type_iv, -30, 25);
				popupWindow
				    .setChooseTypeInterface(new RolePopupWindow.ChooseTypeInterface() {

					    // The popup reports a type code; any value other than 1 counts as
					    // merchant, both for this label and for the login path.
					    @Override
					    public void choose(int type) {
						    //设置当前要登录的角色
						    userType = type;
						    if (userType == 1) {
							    type_tv.setText("会员");
						    } else {
							    type_tv.setText("商家");
						    }
					    }
				    });
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						type_iv.setImageResource(R.mipmap.down);
					}
				});
				break;
			case R.id.register_tv:
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.forget_tv:
				intent.setClass(LoginActivity.this, ForgetPwActivity.class);
				startActivity(intent);
				break;
			case R.id.login_tv:
				//执行登录流程
				login();
				break;
			default:
				break;
		}
	}

	//执行登录流程
	private void login() {
		//获取电话
		String phone = phone_et.getText().toString();
		//获取密码
		String pw = pw_et.getText().toString();

		//判断电话是否为空
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			//判断密码是否为空
		} else if (TextUtils.isEmpty(pw)) {
			showToast("请输入密码");
		} else {
			List<String> list = new ArrayList<String>();
			list.add(phone);
			// type picks the HttpUrl endpoint constant, login or login_shop, and list carries the
			// request parameters in order: phone first, then password.
			int type;
			if (userType == 1) {//会员
				list.add(MD5Util.getMD5Str(pw));//密码是经过MD5加密处理的
				type = login;
				MyHttpUtil.getInstance(LoginActivity.this).getData(type, list, new ResultCallback<Account>() {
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
						dismissLoadDialog();
					}

					@Override
					public void onResponse(Account response) {
						// Success needs both an err_code equal to Constant.code and a non-null
						// result; otherwise the server's err_msg is shown.
						if (response.getErr_code().equals(Constant.code) && response.getResult() != null) {
							Constant.account = response;
							Constant.cache_token = response.getResult().getCache_token();
							FanliUtil.saveUserData(LoginActivity.this, Constant.account, Constant.cache_token);

							//保存登录身份
							SharedUtil.putInt(LoginActivity.this, Constant.USER_TYPE, 1);
							
							SharedUtil.putString(LoginActivity.this, Constant.PHONE, phone);
							// The stored password is set to an empty string, so only the phone is
							// kept.
							SharedUtil.putString(LoginActivity.this, Constant.PSW, "");
							if(response.getResult() != null){
								String member = response.getResult().getId_number();
								String name = response.getResult().getRealname();
								// A null or empty id number or real name sends the user to
								// AutonymActivity with the mid and leaves this screen open;
								// otherwise MainActivity starts unless the is_New extra is true,
								// and this screen finishes either way.
								if (((member == null || name == null) || (member.equals("") || name.equals("")))){
									Intent intent = new Intent(LoginActivity.this,AutonymActivity.class);
									intent.putExtra("mid", response.getResult().getMid());
									startActivity(intent);
								}else{
									if (!getIntent().getBooleanExtra("is_New", false)) {
										startActivity(new Intent(LoginActivity.this, MainActivity.class));
									}
									finish();
								}
							}
							// The alias is the mid passed through MD5Util.getMD5Str; the result
							// callback ignores the outcome.
							JPushInterface.setAlias(LoginActivity.this, MD5Util.getMD5Str(Constant.account.getResult().getMid()), new TagAliasCallback() {
								@Override
								public void gotResult(int i, String s, Set<String> set) {

								}
							});
						} else {
							showToast(response.getErr_msg());
						}
					}
				});
			} else {//商家
				// Unlike the member path, the merchant password is sent as typed.
				list.add(pw);
				type = login_shop;
				MyHttpUtil.getInstance(LoginActivity.this).getData(type, list, new ResultCallback<Merchant>() {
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
						dismissLoadDialog();
					}

					@Override
					public void onResponse(Merchant response) {
						if(response.getErr_code().equals(Constant.code) && response.getResult() != null){//成功
							//保存登录身份
							SharedUtil.putInt(LoginActivity.this, Constant.USER_TYPE, 0);
							//保存手机号
							SharedUtil.putString(LoginActivity.this, Constant.PHONE, phone);
							// USER_TYPE is stored as 0 here against 1 on the member path, and the
							// stored password is likewise blanked.
							SharedUtil.putString(LoginActivity.this, Constant.PSW, "");
							Intent intent = new Intent(LoginActivity.this, WebActivity.class);
							intent.putExtra("url", response.getResult().getUrl());
							startActivity(intent);
							finish();
						}else{
							showToast(response.getErr_msg());
						}
					}
				});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Only the key-down of BACK is consumed and passed to ActivityStackUtil.KillActivity;
		// other keys and actions fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityStackUtil.getInstance().KillActivity();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
