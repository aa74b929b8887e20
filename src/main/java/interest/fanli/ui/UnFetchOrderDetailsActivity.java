/*
 * Shows one order that is waiting to be received and lets the member either apply for a return or
 * confirm receipt. initView finds the views, builds the goods adapter over a shared list, then
 * fetches the order using the member id and the "order_id" intent extra. A successful response
 * fills the text views and refills that list. The fetched entity is kept in a field that both
 * action buttons check, so they do nothing until the fetch has succeeded. Confirming receipt calls
 * the server, broadcasts a list refresh, opens the evaluation screen and closes this one.
 */
package interest.fanli.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.UnChildAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.ReturnDialog;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.OrderDetailsInfo;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class UnFetchOrderDetailsActivity extends BZYBaseActivity implements
		View.OnClickListener {
	private ItemListView mItemListView;
	private TextView applyReturnBtn;
	private TextView confirmBtn;
	private View iv_backBtn;

	private UnChildAdapter mAdapter; // ListView的适配器
	/**
	 * The adapter holds this same list instance, so setData refills it in place instead of
	 * assigning a new list.
	 */
	private List<GoodInfo> mGoodsList; // 数据源
	private TextView tv_order_sn;
	private TextView tv_order_date;
	private TextView tv_consignee;
	private TextView tv_address;
	private TextView tv_mobile;
	private TextView tv_ordeAmount;
	private TextView tv_total;
	private TextView tv_goodsNum;
	/**
	 * Stays null until a fetch returns the success code with a non-null result, and the button
	 * handlers rely on that.
	 */
	private OrderInfo.OrderEntity mOrderEntity;
	private TextView remark_tv;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		// Order matters here: initData uses mItemListView from findView, and the response handler
		// uses the adapter and list from initData.
		findView();
		initData();
		getMemberOrderInfo();
	}

	private void getMemberOrderInfo() {
		// Parameters are positional, member id first and order id second, the same shape
		// confirmReceiptMemberOrder sends.
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		list.add(getIntent().getStringExtra("order_id"));
		MyHttpUtil.getInstance(this).getData(
				HttpUrl.getMemberOrderInfo, list,
				new ResultCallback<OrderDetailsInfo>() {
					@Override
					public void onResponse(OrderDetailsInfo obj) {
						dismissLoadDialog();
						// Only the success code fills the screen, and "10032" opens the login
						// screen. Any other code leaves the views empty without a message.
						if (obj.getErr_code().equals(Constant.code)) {
							if (obj.getResult() != null) {
								mOrderEntity = obj.getResult();
								setData(mOrderEntity);
							}
						} else if (obj.getErr_code().equals("10032")) {
							Intent intent = new Intent(activity,
									LoginActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onError(Call arg0, Exception e) {
						// Hides the loading dialog that onBefore showed, so it does not stay up
						// after a failed request.
						dismissLoadDialog();
					}

					@Override
					public void onBefore(Request request) {
						showLoadDialog();
					}
				});
	}

	public void setData(OrderInfo.OrderEntity mOrderEntity) {
		tv_order_sn.setText(mOrderEntity.getOrder_sn()); // 订单号
		tv_order_date.setText(mOrderEntity.getAdd_time());// 下单日期
		tv_consignee.setText(mOrderEntity.getConsignee()); // 收货人
		tv_address.setText(mOrderEntity.getDistrict() + " "
				+ mOrderEntity.getAddress());// 地址
		tv_mobile.setText(mOrderEntity.getMobile());// 手机号码
		// Counts the entries in order_goods rather than summing any quantities, so three entries
		// show 共3件商品.
		tv_goodsNum.setText("共" + mOrderEntity.getOrder_goods().size() + "件商品"); // 商品数
		// This line and the next both show order_amount, so the order amount and the amount paid
		// always display the same value.
		tv_ordeAmount.setText("¥" + mOrderEntity.getOrder_amount()); // 订单金额
		tv_total.setText("¥" + mOrderEntity.getOrder_amount()); // 实付金额
		// Clearing first means a repeated fetch replaces the rows instead of appending duplicates.
		mGoodsList.clear();
		mGoodsList.addAll(mOrderEntity.getOrder_goods());
		mAdapter.notifyDataSetChanged();
		remark_tv.setText(mOrderEntity.getPostscript());
	}

	private void initData() {
		// 创建适配器
		mGoodsList = new ArrayList<GoodInfo>();
		mAdapter = new UnChildAdapter(mGoodsList, this);
		mItemListView.setAdapter(mAdapter);
		mItemListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(UnFetchOrderDetailsActivity.this,
								GoodDetailsActivity.class);
						// The position indexes mGoodsList directly, which works because the
						// adapter's rows are exactly this list.
						intent.putExtra("rid", mGoodsList.get(position)
								.getRid());
						intent.putExtra("gid", mGoodsList.get(position)
								.getGoods_id());
						startActivity(intent);
					}
				});

	}

	private void findView() {
		mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
		applyReturnBtn = (TextView) onfindViewById(R.id.applyReturnBtn);
		confirmBtn = (TextView) onfindViewById(R.id.confirmBtn);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		this.tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
		this.tv_order_date = (TextView) onfindViewById(R.id.tv_order_date);
		this.tv_consignee = (TextView) onfindViewById(R.id.tv_consignee);
		this.tv_address = (TextView) onfindViewById(R.id.tv_address);
		this.tv_mobile = (TextView) onfindViewById(R.id.tv_mobile);
		this.tv_ordeAmount = (TextView) onfindViewById(R.id.tv_ordeAmount);
		this.tv_total = (TextView) onfindViewById(R.id.tv_total);
		this.tv_goodsNum = (TextView) onfindViewById(R.id.tv_goodsNum);
		this.remark_tv = (TextView) onfindViewById(R.id.remark_tv);
		// All three buttons share the onClick switch below.
		this.iv_backBtn.setOnClickListener(this);
		this.applyReturnBtn.setOnClickListener(this);
		this.confirmBtn.setOnClickListener(this);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_unfetch_order_details;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_backBtn:
			finish();
			break;
		case R.id.applyReturnBtn: {
			// A tap made before the order has loaded is ignored.
			if (mOrderEntity != null) {
				Intent intent = new Intent(this, ApplyReturnActivity.class);
				intent.putExtra("order_amount", mOrderEntity.getOrder_amount());
				intent.putExtra("order_sn", mOrderEntity.getOrder_sn());
				intent.putExtra("order_id", mOrderEntity.getOrder_id());
				startActivity(intent);
			}

		}
			break;
		case R.id.confirmBtn: {
			if (mOrderEntity != null) {
				// Receipt is confirmed only from the positive button; the negative button just
				// closes the dialog.
				ReturnDialog.Builder dialog = new ReturnDialog.Builder(this)
						.setTitle("订单提醒")
						.setMessage("订单一旦则不可申请退货,计入\n当日消费累计,你确认要确认收货?")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										confirmReceiptMemberOrder(mOrderEntity);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				dialog.create().show();
			}
		}
			break;
		default:
			break;
		}
	}

	public void confirmReceiptMemberOrder(final OrderInfo.OrderEntity order) {
		List<String> list = new ArrayList<String>();
		// Sends the same member id and order id pair as the details fetch, but takes the order id
		// from the entity rather than the intent.
		list.add(Constant.account.getResult().getMid());
		list.add(order.getOrder_id());
		MyHttpUtil.getInstance(this).getData(
				HttpUrl.confirmReceiptMemberOrder, list,
				new ResultCallback<StringResultInfo>() {
					@Override
					public void onResponse(StringResultInfo obj) {
						if (obj.getErr_code().equals(Constant.code)) {
							Intent intent = new Intent();
							// Broadcast first so the order list screen can refresh before this
							// screen closes.
							intent.setAction(MyOrderActivity.ACTION_UPDATE_UNFETCH_UNEVALUATE_LIST);
							sendBroadcast(intent);
							// 跳到评价界面
							intent = new Intent(UnFetchOrderDetailsActivity.this,
									EditEvaluateActivity.class);
							intent.putExtra("order_sn", order.getOrder_sn());
							intent.putExtra("order_id", order.getOrder_id());
							intent.putExtra("goodList",
									(Serializable) order.getOrder_goods());
							// This screen finishes right after launching the evaluation screen, so
							// leaving evaluation does not come back here.
							startActivityForResult(intent, 123);
							finish();
						} else if (obj.getErr_code().equals("10032")) {
							Intent intent = new Intent(activity,
									LoginActivity.class);
							startActivity(intent);
						} else {
							// Any other error code shows the server's message as a toast.
							showToast(obj.getErr_msg());
						}
					}

					// Network failures are ignored here, and this request has no onBefore, so no
					// loading dialog is shown or dismissed.
					@Override
					public void onError(Call arg0, Exception arg1) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
