/*
 * Shows several orders passed in by the caller, totals their amounts and submits the payer's
 * transfer details for all of them in one request. initView fixes the order of steps: findView
 * must build the adapter over the shared orders list before setData fills that list and calls
 * notifyDataSetChanged on it. Nothing in this class writes the three receiving fields, so they
 * send whatever text the layout gives them. On submit, onClick joins the order ids with commas and
 * posts them with the five field texts. The callback then opens the order list, opens the login
 * screen or shows a toast, depending on the reply code.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.BitmapUtil;
import com.privomex.framework.utils.PhotoUtil;

import interest.fanli.R;
import interest.fanli.adapter.OrderSnAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.model.Order;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.MyListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Manual-transfer screen for several orders at once. The orders arrive in the "orderList" extra,
 * and one setOfflineBankinfo request covers all of them.
 */
public class ManualTransferSubmit2Activity extends BZYBaseActivity
		implements View.OnClickListener {
	private View iv_backBtn;
	private TextView payBtn, total_tv, et_account, et_account_num, et_bank;
	private EditText et_pay_account, et_payAccounNnum;
	private MultiImageSelector mSelector;
	private MyListView order_lv;
	/**
	 * The adapter holds this same list instance, so it is changed in place and never reassigned; a
	 * new list would leave the adapter showing stale rows.
	 */
	private List<Order.MyOrderInfo> orders = new ArrayList<>();
	private TextView tv_money;
	private OrderSnAdapter adapter;
	@Override
	public void initView() {

		setVisibleTitleLayout(true);

		// Must run before setData, which uses adapter, total_tv and tv_money.
		findView();

		setData();

		initSelector();

	}

	private void setData() {

		// Unchecked cast: an extra that is not a List throws ClassCastException here.
		List<Order.MyOrderInfo> orderList = (List<Order.MyOrderInfo>) getIntent().getSerializableExtra("orderList");
		// Without the extra the list stays empty and both totals show "¥0.00".
		if (orderList!=null){

			// clear then addAll keeps the instance the adapter was given, and notifyDataSetChanged
			// makes it redraw.
			orders.clear();
			orders.addAll(orderList);
			adapter.notifyDataSetChanged();
		}

		double total=0;

		// The total is summed from the order amounts and shown with two decimals, e.g. 12.5 and
		// 7 give "¥19.50".
		for (int i=0;i<orders.size();i++){

			Order.MyOrderInfo order = orders.get(i);

			// The amount is turned into a String and parsed, so a null amount becomes "null" and,
			// like any non-numeric text, throws NumberFormatException.
			total+=Double.parseDouble(""+order.getOrder_amount());

		}

		// new BigDecimal(double) keeps the exact binary value before rounding HALF_UP to two
		// places, e.g. 0.1 + 0.2 = 0.30000000000000004 becomes "¥0.30".
		String money = "¥"+new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP);
		total_tv.setText(money);
		tv_money.setText(money);
	}

	private void findView() {
		order_lv = (MyListView) onfindViewById(R.id.order_lv);
		total_tv = (TextView) onfindViewById(R.id.total_tv);
		tv_money = (TextView) onfindViewById(R.id.tv_money);
		et_account = (TextView) onfindViewById(R.id.et_account);
		et_account_num = (TextView) onfindViewById(R.id.et_account_num);
		et_bank = (TextView) onfindViewById(R.id.et_bank);
		et_pay_account = (EditText) onfindViewById(R.id.et_pay_account);
		et_payAccounNnum = (EditText) onfindViewById(R.id.et_payAccounNnum);

		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		payBtn = (TextView) onfindViewById(R.id.payBtn);

		payBtn.setOnClickListener(this);
		iv_backBtn.setOnClickListener(this);

		// The adapter is bound to orders here, while the list is still empty.
		adapter = new OrderSnAdapter(orders,this);
		order_lv.setAdapter(adapter);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_manual_transfer_submit2;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	public void initSelector() {
		mSelector = MultiImageSelector.create(this);
		mSelector.showCamera(true); // show camera or not
		mSelector.count(1); // max select image size
		mSelector.single(); // single mode
		mSelector.multi(); // multi mode

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_backBtn:
			finish();
			break;

		case R.id.payBtn:
			// Appending "" turns each CharSequence into a String; an empty field is sent as "".
			String account  =et_account.getText()+"";
			String account_num  =et_account_num.getText()+"";
			String bank  =et_bank.getText()+"";
			String pay_account  =et_pay_account.getText()+"";
			String payAccounNnum  =et_payAccounNnum.getText()+"";

			String order_ids =  "";

			// Ids 5 and 8 build "5,8,", which the trim below cuts to "5,8". With no orders the
			// string stays "" and the request is still sent.
			for (int i=0;i<orders.size();i++){

				Order.MyOrderInfo order = orders.get(i);

				order_ids+=order.getOrderId()+",";

			}

			// drop the trailing comma
			if (order_ids.length() > 0) {
				order_ids =  order_ids.substring(0,order_ids.length()-1);
			}


			// Parameters are positional and must stay in this order: mid, receiving account,
			// account number, bank, payer account, payer account number, order ids.
			List<String> list = new ArrayList<>();
			// Constant.account must already hold a logged-in account; otherwise this line throws
			// NullPointerException.
			list.add(Constant.account.getResult().getMid());
			list.add(""+account);
			list.add(""+account_num);
			list.add(""+bank);
			list.add(""+pay_account);
			list.add(""+payAccounNnum);
			list.add(""+order_ids);
			// onBefore and onAfter bracket the request with the load dialog, so it is dismissed on
			// both success and error.
			MyHttpUtil.getInstance(this).getData(HttpUrl.setOfflineBankinfo, list, new ResultCallback<General>() {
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
					// Only network failures reach here; server-side errors arrive in onResponse.
					showToast(getResources().getString(R.string.net_err));
				}

				@Override
				public void onResponse(General response) {

					// On success the order list opens with type 0 and the server's result text is
					// toasted. This screen is not finished, so it stays on the back stack.
					if (response.getErr_code().equals(Constant.code)) {
						Intent intent = new Intent(ManualTransferSubmit2Activity.this, MyOrderActivity.class);
						intent.putExtra("type",0);
						startActivity(intent);

						showToast(response.getResult());

					}else if (response.getErr_code().equals("10032")) {

						// On reply code 10032 the login screen opens without a toast.
						Intent  intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);



					} else {
						showToast(response.getErr_msg());
					}

				}
			});
			break;

		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 压缩图片
	 */
	private String lessenPicture(String path) {

		// Passes 500 and 500 to PhotoUtil.getLocalImage and encodes the resulting Bitmap as a
		// Base64 string.
		File file = new File(path);

		Bitmap bitmap = PhotoUtil.getLocalImage(file, 500, 500);

		return BitmapUtil.bitmaptoBase64Str(bitmap);
	}

}
