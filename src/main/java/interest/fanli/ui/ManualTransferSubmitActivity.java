/*
 * Shows one order's serial, item count and total, loads the receiving bank details from the server
 * and submits the payer's transfer details for that order. initView calls findView before setData
 * because setData writes to the views that findView looks up. It then starts the
 * getOfflineBankInfo request, whose reply fills the receiving fields later, on its own schedule.
 * setData needs the "order" extra and keeps it in a field that onClick reads again for the order
 * id. onClick posts the member id, the five field texts and that id to setOfflineBankinfo. It then
 * routes on the reply code to the order list, the login screen or a toast.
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
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.model.OfflineBankInfo;
import interest.fanli.model.OrderInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Manual-transfer screen for a single order passed in the "order" extra. The receiving bank
 * details come from getOfflineBankInfo.
 */
public class ManualTransferSubmitActivity extends BZYBaseActivity
		implements View.OnClickListener {
	private View  iv_backBtn;
	private TextView payBtn,total_tv,et_account,et_account_num,et_bank,tv_money,tv_order_sn,tv_goodsNum,tv_total;
	private EditText et_pay_account, et_payAccounNnum;
	private MultiImageSelector mSelector;
	/**
	 * Set in setData and read by onClick, so a click can only work after setData has run with a
	 * non-null extra.
	 */
	private OrderInfo.OrderEntity order;
	@Override
	public void initView() {

		setVisibleTitleLayout(true);

		findView();

		setData();

		initSelector();


		// getOfflineBankInfo takes only the member id. On success it fills the three receiving fields,
		// which are TextViews and so only displayed. On an error or an unknown code they keep
		// their layout text.
		List<String> list = new ArrayList<>();
		// Requires Constant.account to be set; a null account throws here before any request is
		// made.
		list.add(Constant.account.getResult().getMid());
		MyHttpUtil.getInstance(this).getData(HttpUrl.getOfflineBankInfo, list, new ResultCallback<OfflineBankInfo>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(OfflineBankInfo response) {

				if (response.getErr_code().equals(Constant.code)) {
					et_account.setText(response.getResult().getAccount());

					et_account_num.setText(response.getResult().getAccount_num());

					et_bank.setText(response.getResult().getBank());
				}else  if (response.getErr_code().equals("10032")){

					// Code 10032 opens the login screen; this screen stays open beneath it.
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);

				}

			}
		});


	}

	private void setData() {

		// A missing extra gives null, and the next line then throws NullPointerException.
		order = (OrderInfo.OrderEntity) getIntent().getSerializableExtra("order");

		tv_order_sn.setText(order.getOrder_sn());

		int  num =0;
		double price =0;

		// Sums quantities and price times quantity over the goods. For example, "8.5" × "2" plus
		// "3.0" × "1" gives num 3 and price 20.0. An empty goods list leaves both at 0 and shows
		// "¥0.00".
		for (int i=0;i<order.getOrder_goods().size();i++) {

			num += Integer.parseInt(order.getOrder_goods().get(i).getGoods_number());

			// Integer.parseInt rejects quantities such as "2.0", and Double.parseDouble rejects
			// non-numeric prices; either throws NumberFormatException and stops setData.
			price += Double.parseDouble(order.getOrder_goods().get(i).getGoods_price())*Integer.parseInt(order.getOrder_goods().get(i).getGoods_number());

		}

		// Uses the summed num, e.g. 3 gives "共3件商品".
		tv_goodsNum.setText("共"+num+"件商品");

		// Any nonzero weixin_deliver value adds a flat 20. With price 17.0, tv_total shows
		// "¥37.00(+20运费)", while total_tv and tv_money show "¥37.00".
		int deliver = SharedUtil.getInt(this,Constant.weixin_deliver);

		// With deliver 0 all three views show the same plain price string.
		if (deliver==0) {

			String money = "¥"+new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
			tv_total.setText(money);
			total_tv.setText(money);
			tv_money.setText(money);
		}else

		{

			// The 20 is added before rounding, so the rounding applies to the sum.
			String money = "¥"+new BigDecimal(price+20).setScale(2, BigDecimal.ROUND_HALF_UP);
			tv_total.setText(money+"(+20运费)");
			total_tv.setText(money);
			tv_money.setText(money);

		}
	}

	private void findView() {
		tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
		tv_total = (TextView) onfindViewById(R.id.tv_total);
		total_tv = (TextView) onfindViewById(R.id.total_tv);
		tv_money = (TextView) onfindViewById(R.id.tv_money);
		et_account = (TextView) onfindViewById(R.id.et_account);
		et_account_num = (TextView) onfindViewById(R.id.et_account_num);
		et_bank = (TextView) onfindViewById(R.id.et_bank);
		et_pay_account = (EditText) onfindViewById(R.id.et_pay_account);
		et_payAccounNnum = (EditText) onfindViewById(R.id.et_payAccounNnum);

		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		payBtn = (TextView) onfindViewById(R.id.payBtn);
		tv_goodsNum = (TextView) onfindViewById(R.id.tv_goodsNum);

		payBtn.setOnClickListener(this);
		iv_backBtn.setOnClickListener(this);

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_manual_transfer_submit;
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
			// The receiving values are read back from TextViews, so they are whatever
			// getOfflineBankInfo set, or the layout text if that request failed or has not
			// returned.
			String account  =et_account.getText()+"";
			String account_num  =et_account_num.getText()+"";
			String bank  =et_bank.getText()+"";
			String pay_account  =et_pay_account.getText()+"";
			String payAccounNnum  =et_payAccounNnum.getText()+"";


			// Parameters are positional: member id, receiving account, account number, bank, payer
			// account, payer account number, order id.
			List<String > list = new ArrayList<>();

			list.add(Constant.account.getResult().getMid());
			list.add(""+account);
			list.add(""+account_num);
			list.add(""+bank);
			list.add(""+pay_account);
			list.add(""+payAccounNnum);
			// Only the one order id is sent, with no comma joining.
			list.add(order.getOrder_id());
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
					// Network failures show the net_err string; error codes from the server are
					// handled in onResponse.
					showToast(getResources().getString(R.string.net_err));
				}

				@Override
				public void onResponse(General response) {

					// On success the order list opens with type 0 and the server's result text is
					// toasted. Any other code except 10032 shows the server's err_msg.
					if (response.getErr_code().equals(Constant.code)) {
						Intent intent = new Intent(ManualTransferSubmitActivity.this, MyOrderActivity.class);
						intent.putExtra("type",0);
						startActivity(intent);
						showToast(response.getResult());

					}else if (response.getErr_code().equals("10032")) {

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

		// Passes 500 and 500 to PhotoUtil.getLocalImage and returns the Bitmap encoded as a Base64
		// string.
		File file = new File(path);

		Bitmap bitmap = PhotoUtil.getLocalImage(file, 500, 500);

		return BitmapUtil.bitmaptoBase64Str(bitmap);
	}

}
