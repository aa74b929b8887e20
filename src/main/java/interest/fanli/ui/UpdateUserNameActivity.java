/*
 * Renames the user. The commit button sends the member id and the new name to
 * HttpUrl.updateMemberInfo. When the response matches Constant.code, it writes the name into the
 * cached Constant.account and persists that account with FanliUtil.saveUserData. It then returns
 * the name to the caller under the extra "name" with result
 * PersonalMsgActivity.RESULT_NAME_UPDATED.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Account;
import interest.fanli.util.FanliUtil;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class UpdateUserNameActivity extends BZYBaseActivity implements
		View.OnClickListener {

	private EditText edit;
	private TextView commitBtn;
	private View iv_backBtn;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
	}

	private void findView() {
		edit = (EditText) onfindViewById(R.id.edit);
		commitBtn = (TextView) onfindViewById(R.id.commitBtn);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		iv_backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateMemberName();
			}
		});
	}

	private void updateMemberName() {
		// Only an exactly empty entry is rejected; a name made of spaces is sent as typed.
		if (edit.getText().toString().equals("")) {
			showToast("用户名不能为空");
		} else {
			List<String> list = new ArrayList<String>();
			// Constant.account must already be set. Its member id goes first and the new name
			// second.
			list.add(Constant.account.getResult().getMid());
			list.add(edit.getText().toString());
			MyHttpUtil.getInstance(UpdateUserNameActivity.this).getData(
					HttpUrl.updateMemberInfo, list,
					new ResultCallback<Account>() {
						@Override
						public void onBefore(Request request) {
							showLoadDialog();
						}

						@Override
						public void onError(Call call, Exception e) {
							dismissLoadDialog();
						}

						@Override
						public void onResponse(Account response) {
							dismissLoadDialog();
							// The name is read again from the field at response time, so the
							// cached account, the saved copy and the returned extra all carry the
							// same text.
							if (response.getErr_code().equals(Constant.code)) {
								// 赋值存储用户信息
								Constant.account.getResult().setUsername(
										edit.getText().toString());
								FanliUtil.saveUserData(
										UpdateUserNameActivity.this,
										Constant.account);
								Intent intent = new Intent();
								intent.putExtra("name", edit.getText()
										.toString());
								UpdateUserNameActivity.this.setResult(PersonalMsgActivity.RESULT_NAME_UPDATED, intent);
								UpdateUserNameActivity.this.finish();
							} else if (response.getErr_code().equals(
									"10032")) {
								// For 10032 the login screen opens on top and no result is set.
								// Other codes only hide the dialog.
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
		return R.layout.activity_update_user_name;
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
