/*
 * Shows the progress and details of one return request. initView finds the views, hides the three
 * panels and calls getBackOrderInfo with the member id and the "order_id" intent extra. On
 * success, getReturnStatus turns back_status into a three-step list for a horizontal RecyclerView.
 * As a side effect it chooses which panel is visible and fills that panel's fields. For status 1
 * without a shipping number, a form sends the carrier name and number through updateBackOrderShip,
 * which then fetches again so the screen is rebuilt from the new state. Both the back button and
 * the back key set result 110 and finish.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.ReturnDetailsAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.BackOrderInfo;
import interest.fanli.model.ReturnDetailsInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ReturnDetailsActivity extends BZYBaseActivity implements
		android.view.View.OnClickListener {
	private RecyclerView mRecyclerView;
	private View layoutBusiness;
	private View layoutBusinessRefuse;
	private View layoutSubmitApply;
	private View iv_backBtn;
	private View returnInfoLayout;
	/**
	 * Latest entity from a successful fetch, assigned before getReturnStatus runs.
	 * updateBackOrderShip reads its back_id, so the commit button can only act after a fetch has
	 * succeeded.
	 */
	private BackOrderInfo.BackOrderEntity mBackOrderEntity;

	/**
	 * Detail-panel views that getReturnStatus fills for every handled status except status 1 with
	 * no shipping number.
	 */
	private View refuse_cause_ll;
	private View refuse_time_ll;
	private TextView refuse_gold_tv;
	private TextView refuse_date_tv;
	private TextView refuse_type_tv;
	private TextView refuse_where_tv;
	private TextView refuse_gold_tv2;
	private ImageView refuse_cause_iv;
	private View refuse_gold_ll;
	private TextView refuse_explain_tv;
	private TextView refuse_num_tv;
	private TextView refuse_time_tv;
	private TextView reject_tv;
	private TextView refuse_title_tv;
	private TextView shipping_name_tv;
	private TextView shipping_sn_tv;
	private TextView date_tv;
	private View reject_ll;
	private View shipping_sn_ll;
	private View shipping_name_ll;

	/**
	 * findview must run before initData, because initData and the response handler use the fields
	 * it assigns.
	 */
	@Override
	public void initView() {
		this.setVisibleTitleLayout(true);
		findview();
		initData();
	}

	/**
	 * All three panels start hidden so that nothing shows until the response picks one.
	 */
	private void initData() {
		layoutSubmitApply.setVisibility(View.GONE);
		layoutBusiness.setVisibility(View.GONE);
		layoutBusinessRefuse.setVisibility(View.GONE);
		getBackOrderInfo();
	}

	/**
	 * Values are sent in list order: member id, then order id. Constant.account must already hold
	 * a result. This is also called again after a shipping update succeeds.
	 */
	public void getBackOrderInfo() {
		List<String> mList = new ArrayList<String>();
		mList.add(Constant.account.getResult().getMid());
		mList.add(getIntent().getStringExtra("order_id"));
		MyHttpUtil.getInstance(this).getData(HttpUrl.getBackOrderInfo, mList,
				new ResultCallback<BackOrderInfo>() {

					@Override
					public void onError(Call call, Exception e) {
						showToast(getResources().getString(R.string.net_err));
					}

					@Override
					public void onResponse(BackOrderInfo response) {
						// Only the success code rebuilds the strip. Code "10032" opens the login
						// screen without finishing this one. Anything else shows the server
						// message, and errors the network message.
						if (response.getErr_code().equals(Constant.code)) {
							// Stored before getReturnStatus builds the commit button, whose
							// handler reads back_id from this entity.
							mBackOrderEntity = response.getResult();
							List<ReturnDetailsInfo> mDetailInfos = getReturnStatus(response
									.getResult());
							// A new layout manager and adapter are created on each fetch, so a
							// refetch replaces the strip instead of adding to it.
							LinearLayoutManager mLayoutManager = new LinearLayoutManager(
									ReturnDetailsActivity.this);
							// Horizontal orientation lays the three steps out in one row.
							mLayoutManager
									.setOrientation(LinearLayoutManager.HORIZONTAL);
							mRecyclerView.setLayoutManager(mLayoutManager);
							mRecyclerView
									.setAdapter(new ReturnDetailsAdapter(
											ReturnDetailsActivity.this,
											mDetailInfos));
						} else if (response.getErr_code().equals("10032")) {
							Intent mIntent = new Intent(activity,
									LoginActivity.class);
							startActivity(mIntent);
						} else {
							showToast(response.getErr_msg());
						}
					}

					@Override
					public void onBefore(Request request) {
						showLoadDialog();
					}

					@Override
					public void onAfter() {
						dismissLoadDialog();
					}
				});
	}

	/**
	 * 提交退货物流信息
	 */
	private void updateBackOrderShip(String shipping_name, String shipping_sn) {
		// Sends member id, back_id, carrier name and tracking number, in that order, as typed in
		// the form, including empty text.
		List<String> mList = new ArrayList<String>();
		mList.add(Constant.account.getResult().getMid());
		mList.add(mBackOrderEntity.getBack_id());
		mList.add(shipping_name);
		mList.add(shipping_sn);
		MyHttpUtil.getInstance(this).getData(HttpUrl.updateBackOrderShip, mList,
				new ResultCallback<StringResultInfo>() {

					@Override
					public void onError(Call call, Exception e) {
						showToast(getResources().getString(R.string.net_err));
					}

					@Override
					public void onResponse(StringResultInfo response) {
						if (response.getErr_code().equals(Constant.code)) {
							// Fetches again on success, so the status switch rebuilds both the
							// panels and the step strip from the server's current data.
							getBackOrderInfo();
						} else if (response.getErr_code().equals("10032")) {
							Intent mIntent = new Intent(activity,
									LoginActivity.class);
							startActivity(mIntent);
						} else {
							showToast(response.getErr_msg());
						}
					}

					@Override
					public void onBefore(Request request) {
						showLoadDialog();
					}

					@Override
					public void onAfter() {
						dismissLoadDialog();
					}
				});
	}

	private void findview() {
		mRecyclerView = (RecyclerView) onfindViewById(R.id.recyclerView);
		layoutBusiness = onfindViewById(R.id.layout_businessConfirm);
		layoutBusinessRefuse = onfindViewById(R.id.layout_businessRefuse);
		layoutSubmitApply = onfindViewById(R.id.layout_submitApply);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		returnInfoLayout = onfindViewById(R.id.returnInfoLayout);
		// Only the back button is wired to this activity's onClick, which handles no other id.
		iv_backBtn.setOnClickListener(this);
		refuse_cause_ll = findViewById(R.id.refuse_cause_ll);
		refuse_time_ll = findViewById(R.id.refuse_time_ll);
		refuse_gold_tv = (TextView) findViewById(R.id.refuse_gold_tv);
		refuse_date_tv = (TextView) findViewById(R.id.refuse_date_tv);
		refuse_type_tv = (TextView) findViewById(R.id.refuse_type_tv);
		refuse_where_tv = (TextView) findViewById(R.id.refuse_where_tv);
		refuse_gold_tv2 = (TextView) findViewById(R.id.refuse_gold_tv2);
		refuse_cause_iv = (ImageView) findViewById(R.id.refuse_cause_iv);
		refuse_gold_ll = findViewById(R.id.refuse_gold_ll);
		refuse_explain_tv = (TextView) findViewById(R.id.refuse_explain_tv);
		refuse_num_tv = (TextView) findViewById(R.id.refuse_num_tv);
		refuse_time_tv = (TextView) findViewById(R.id.refuse_time_tv);
		reject_tv = (TextView) findViewById(R.id.reject_tv);
		refuse_title_tv = (TextView) findViewById(R.id.refuse_title_tv);
		shipping_name_tv = (TextView) findViewById(R.id.shipping_name_tv);
		shipping_sn_tv = (TextView) findViewById(R.id.shipping_sn_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		reject_ll = findViewById(R.id.reject_ll);
		shipping_sn_ll = findViewById(R.id.shipping_sn_ll);
		shipping_name_ll = findViewById(R.id.shipping_name_ll);
	}

	/**
	 * Builds three entries, each with a label and a select flag, with exactly one selected. It
	 * also sets panel visibility and texts as it goes. Integer.parseInt throws on a null or
	 * non-numeric back_status. A value outside 0–4 returns an empty list and leaves the panels as
	 * initData left them. Example: status 2 yields submit, agreed, done, with the middle entry
	 * selected, which is the same strip as status 1.
	 */
	public List<ReturnDetailsInfo> getReturnStatus(
			BackOrderInfo.BackOrderEntity response) {
		int backStatus = Integer.parseInt(response.getBack_status());
		ReturnDetailsInfo mDetailsInfo;
		final List<ReturnDetailsInfo> mList = new ArrayList<ReturnDetailsInfo>();
		mDetailsInfo = new ReturnDetailsInfo();
		// Declared final so that the anonymous commit listener can capture the two form fields.
		final EditText shipping_name;
		final EditText shipping_sn;
		switch (backStatus) {
		case 0:// 提交申请
			mDetailsInfo.setSelect(true);
			mDetailsInfo.setStates("提交申请");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("商家同意");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("完成");
			mList.add(mDetailsInfo);
			// Status 0 shows the detail panel and hides the other two panels and returnInfoLayout.
			layoutBusinessRefuse.setVisibility(View.VISIBLE);
			layoutSubmitApply.setVisibility(View.GONE);
			layoutBusiness.setVisibility(View.GONE);
			returnInfoLayout.setVisibility(View.GONE);
			refuse_gold_tv.setText(response.getBack_money());
			refuse_date_tv.setText(response.getAdd_time());
			// A shipping_status of exactly "1" picks the shipped-refund label, and any other value
			// picks the not-shipped label. A null value would throw here.
			if (response.getShipping_status().equals("1")) {
				refuse_type_tv.setText("已发货退款");
			} else {
				refuse_type_tv.setText("未发货退款");
			}
			refuse_gold_tv2.setText(response.getBack_money());
			// A null or empty image path hides the cause row. Otherwise the image is loaded from
			// Constant.ImageUrl followed by the path.
			if (response.getBack_image() == null
					|| response.getBack_image().equals("")) {
				refuse_cause_ll.setVisibility(View.GONE);
			} else {
				refuse_cause_ll.setVisibility(View.VISIBLE);
				getImageLoader().displayImage(
						Constant.ImageUrl + response.getBack_image(),
						refuse_cause_iv);
			}
			refuse_explain_tv.setText(response.getBack_reason());
			refuse_num_tv.setText(response.getBack_sn());
			refuse_time_tv.setText(response.getAdd_time());
			reject_tv.setText(response.getRefuse_reason());
			refuse_title_tv.setText("你的退货申请已提交!");
			date_tv.setText("申请时间:");
			// Before the merchant acts there is no refusal, so the refusal reason row and the time
			// row are hidden.
			reject_ll.setVisibility(View.GONE);
			refuse_time_ll.setVisibility(View.GONE);
			break;
		case 1:// 商家同意
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("提交申请");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(true);
			mDetailsInfo.setStates("商家同意");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("完成");
			mList.add(mDetailsInfo);
			LogUtil.debugE("info", response.getShipping_sn() + "**************");
			// A null or empty shipping number means the user has not yet entered return shipping.
			// In that case the form panel is shown; otherwise a read-only summary appears.
			if (response.getShipping_sn() == null
					|| response.getShipping_sn().equals("")) {
				layoutSubmitApply.setVisibility(View.GONE);
				returnInfoLayout.setVisibility(View.GONE);
				layoutBusiness.setVisibility(View.VISIBLE);
				layoutBusinessRefuse.setVisibility(View.GONE);
				// These views are looked up inside layoutBusiness, not through the activity, on
				// every fetch that reaches this branch.
				TextView back_address = (TextView) layoutBusiness
						.findViewById(R.id.back_address);
				back_address.setText(response.getReturn_addr());
				TextView back_nickName = (TextView) layoutBusiness
						.findViewById(R.id.back_nickName);
				back_nickName.setText(response.getReturn_recipient());
				TextView back_phone = (TextView) layoutBusiness
						.findViewById(R.id.back_phone);
				back_phone.setText(response.getReturn_phone());
				TextView business_phone = (TextView) layoutBusiness
						.findViewById(R.id.back_businessPhone);
				business_phone.setText("商家电话:" + response.getLp_mobile());
				shipping_name = (EditText) layoutBusiness
						.findViewById(R.id.shipping_name);
				shipping_sn = (EditText) layoutBusiness
						.findViewById(R.id.shipping_sn);
				// Each fetch that reaches this branch sets a new listener, which replaces the
				// previous one. The listener reads the fields' text only when tapped.
				layoutBusiness.findViewById(R.id.commitBtn)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								updateBackOrderShip(
										shipping_name.getText().toString(),
										shipping_sn.getText().toString());
							}
						});
				// Ends the switch for the form branch. The else branch ends with its own break, so
				// control never reaches case 2.
				break;
			} else { // 退货物流信息已填写
				layoutBusinessRefuse.setVisibility(View.VISIBLE);
				layoutSubmitApply.setVisibility(View.GONE);
				layoutBusiness.setVisibility(View.GONE);
				returnInfoLayout.setVisibility(View.GONE);
				refuse_time_ll.setVisibility(View.GONE);// 创建时间隐藏
				// Only this branch hides the amount row and shows the two shipping rows. Other
				// branches leave those rows as the layout or an earlier fetch set them.
				refuse_gold_ll.setVisibility(View.GONE);
				refuse_gold_tv.setText(response.getBack_money());
				refuse_date_tv.setText(response.getAdd_time());
				shipping_sn_ll.setVisibility(View.VISIBLE);
				shipping_name_ll.setVisibility(View.VISIBLE);
				shipping_name_tv.setText(response.getShipping_name());
				shipping_sn_tv.setText(response.getShipping_sn());
				refuse_gold_tv2.setText(response.getBack_money());
				if (response.getBack_image() == null
						|| response.getBack_image().equals("")) {
					refuse_cause_ll.setVisibility(View.GONE);
				} else {
					refuse_cause_ll.setVisibility(View.VISIBLE);
					getImageLoader().displayImage(
							Constant.ImageUrl + response.getBack_image(),
							refuse_cause_iv);
				}
				if (response.getShipping_status().equals("1")) {
					refuse_type_tv.setText("已发货退款");
				} else {
					refuse_type_tv.setText("未发货退款");
				}

				refuse_explain_tv.setText(response.getBack_reason());
				refuse_num_tv.setText(response.getBack_sn());
				refuse_time_tv.setText(response.getAdd_time());
				reject_tv.setText(response.getRefuse_reason());
				refuse_title_tv.setText("退货物流信息已提交!");
				date_tv.setText("提交日期:");
				reject_ll.setVisibility(View.GONE);
				break;
			}
		case 2:
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("提交申请");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(true);
			mDetailsInfo.setStates("商家同意");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("完成");
			mList.add(mDetailsInfo);
			layoutBusinessRefuse.setVisibility(View.VISIBLE);
			layoutSubmitApply.setVisibility(View.GONE);
			layoutBusiness.setVisibility(View.GONE);
			returnInfoLayout.setVisibility(View.GONE);
			refuse_gold_tv.setText(response.getBack_money());
			// Status 2 shows agree_time in the date field, where status 0 shows add_time.
			refuse_date_tv.setText(response.getAgree_time());
			refuse_gold_tv2.setText(response.getBack_money());
			if (response.getBack_image() == null
					|| response.getBack_image().equals("")) {
				refuse_cause_ll.setVisibility(View.GONE);
			} else {
				refuse_cause_ll.setVisibility(View.VISIBLE);
				getImageLoader().displayImage(
						Constant.ImageUrl + response.getBack_image(),
						refuse_cause_iv);
			}

			refuse_explain_tv.setText(response.getBack_reason());
			refuse_num_tv.setText(response.getBack_sn());
			refuse_time_tv.setText(response.getAdd_time());
			reject_tv.setText(response.getRefuse_reason());
			refuse_title_tv.setText("你的退货申请已提交!");
			date_tv.setText("申请时间:");
			if (response.getShipping_status().equals("1")) {
				refuse_type_tv.setText("已发货退款");
			} else {
				refuse_type_tv.setText("未发货退款");
			}
			reject_ll.setVisibility(View.GONE);// 拒绝原因隐藏
			refuse_time_ll.setVisibility(View.GONE);// 创建时间隐藏
			break;
		case 3:// 完成
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("提交申请");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("商家同意");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(true);
			mDetailsInfo.setStates("完成");
			mList.add(mDetailsInfo);
			// Status 3 sets the final step as selected. Unlike the other branches, it does not set
			// the refusal reason text or hide the time row.
			layoutBusinessRefuse.setVisibility(View.VISIBLE);
			layoutSubmitApply.setVisibility(View.GONE);
			layoutBusiness.setVisibility(View.GONE);
			returnInfoLayout.setVisibility(View.GONE);
			refuse_gold_tv.setText(response.getBack_money());
			refuse_date_tv.setText(response.getAgree_time());
			refuse_gold_tv2.setText(response.getBack_money());
			if (response.getBack_image() == null
					|| response.getBack_image().equals("")) {
				refuse_cause_ll.setVisibility(View.GONE);
			} else {
				refuse_cause_ll.setVisibility(View.VISIBLE);
				getImageLoader().displayImage(
						Constant.ImageUrl + response.getBack_image(),
						refuse_cause_iv);
			}
			if (response.getShipping_status().equals("1")) {
				refuse_type_tv.setText("已发货退款");
			} else {
				refuse_type_tv.setText("未发货退款");
			}
			refuse_explain_tv.setText(response.getBack_reason());
			refuse_num_tv.setText(response.getBack_sn());
			refuse_time_tv.setText(response.getAdd_time());
			// The refund-success title is paired with a refund-time caption. The date field is
			// filled from agree_time.
			refuse_title_tv.setText("退款成功!");
			date_tv.setText("退款时间:");
			reject_ll.setVisibility(View.GONE);// 拒绝原因隐藏
			break;
		case 4:// 拒绝
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("提交申请");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(true);
			mDetailsInfo.setStates("商家拒绝");
			mList.add(mDetailsInfo);
			mDetailsInfo = new ReturnDetailsInfo();
			mDetailsInfo.setSelect(false);
			mDetailsInfo.setStates("完成");
			mList.add(mDetailsInfo);
			layoutBusinessRefuse.setVisibility(View.VISIBLE);
			layoutSubmitApply.setVisibility(View.GONE);
			layoutBusiness.setVisibility(View.GONE);
			returnInfoLayout.setVisibility(View.GONE);
			refuse_gold_tv.setText(response.getBack_money());
			// Status 4 shows refuse_time as the date, and the middle step label is changed to the
			// merchant-refused label.
			refuse_date_tv.setText(response.getRefuse_time());
			refuse_gold_tv2.setText(response.getBack_money());
			if (response.getBack_image() == null
					|| response.getBack_image().equals("")) {
				refuse_cause_ll.setVisibility(View.GONE);
			} else {
				refuse_cause_ll.setVisibility(View.VISIBLE);
				getImageLoader().displayImage(
						Constant.ImageUrl + response.getBack_image(),
						refuse_cause_iv);
			}

			refuse_explain_tv.setText(response.getBack_reason());
			refuse_num_tv.setText(response.getBack_sn());
			refuse_time_tv.setText(response.getAdd_time());

			reject_tv.setText(response.getRefuse_reason());
			refuse_title_tv.setText("商家拒绝!");
			date_tv.setText("拒绝日期:");
			if (response.getShipping_status().equals("1")) {
				refuse_type_tv.setText("已发货退款");
			} else {
				refuse_type_tv.setText("未发货退款");
			}
			// Only status 4 makes the refusal reason row visible, showing refuse_reason filled
			// above.
			reject_ll.setVisibility(View.VISIBLE);
		// After case 4, control continues into default, which only breaks, so the list is returned
		// unchanged.
		default:
			break;
		}
		return mList;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_return_details;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	/**
	 * A back key press on ACTION_DOWN is consumed. It sets result 110 and finishes, the same as
	 * the back button. All other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			setResult(110);
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backBtn:
			setResult(110);
			finish();
			break;
		default:
			break;
		}
	}
}
