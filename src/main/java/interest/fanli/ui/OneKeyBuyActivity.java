/*
 * Shows an unpaid order, fetched by the order_id extra, and lets the user pay it or change its
 * delivery mode, remark and address. initView binds the views, builds the goods and payment lists,
 * then requests the order. The loaded order field gates every click except back and supplies the
 * order_id for each later request. The pay button acts on the type selected in payListAdapter.
 * WeChat and Alipay first fetch pay data from payMemberOrder and hand it to their SDK, manual
 * transfer opens another screen, and balance pay asks for a password. isExpress, set from the
 * order and from delivery changes, picks which MyOrderActivity type opens after payment and is
 * stored for the WeChat flow.
 */
package interest.fanli.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import interest.fanli.R;
import interest.fanli.adapter.PayListAdapter;
import interest.fanli.adapter.UnChildAdapter;
import interest.fanli.alipay.PayResult;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.InputPayPswDialog;
import interest.fanli.dialog.InputRemarkDialog;
import interest.fanli.model.AddressInfo;
import interest.fanli.model.Alipay;
import interest.fanli.model.General;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.OrderDetailsInfo;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.PaySelectEntity;
import interest.fanli.model.WeiXinPayInfo;
import interest.fanli.popupwindows.ChooseDistributionPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class OneKeyBuyActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

	/**
	 * The what code of the Message that the Alipay worker thread posts to mHandler; handleMessage
	 * acts only on this value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private View iv_backBtn;
	private ItemListView mItemListView;
	private ItemListView payListView;
	private TextView payBtn;
	private List<GoodInfo> mGoodsList;
	private UnChildAdapter mAdapter;
	private PayListAdapter payListAdapter;
	private ArrayList<PaySelectEntity> pay_list;
	private IWXAPI mMsgApi;
	private TextView total_num_tv,type_tv,tv_order_sn,tv_order_date,tv_consignee,tv_address,tv_mobile,tv_total;
	private TextView tv_ordeAmount,tv_deliver_fee,remark_tv;
	private View addSelectBtn;
	/**
	 * Null until getMemberOrderInfo succeeds; later requests read its order_id, and successful
	 * updates write their new values back into it.
	 */
	private OrderInfo.OrderEntity order;
	/**
	 * True for express delivery, false for pickup. It decides the MyOrderActivity type (2 express,
	 * 1 pickup) and the weixin_deliver flag stored in shared preferences (1 express, 0 pickup).
	 */
	private boolean isExpress = true;
	
	/**
	 * Request code for SelectAddressActivity; onActivityResult applies an address only when this
	 * code comes back together with the SUCCESS result code below.
	 */
	public static final int SELECT_ADDR = 2;
	public static final int SUCCESS = 3;
	/**
	 * Id of the address last applied in onActivityResult, passed back to SelectAddressActivity; it
	 * stays null until an address has been applied.
	 */
	private String address_id;
	@Override
	public void initView() {
		// findView must run first, because initData sets adapters on the list views and setData
		// writes into the text views once the order request returns.
		setVisibleTitleLayout(true);
		findView();
		initData();
		getMemberOrderInfo();
	}
	//获取会员=订单详细信息
	private void getMemberOrderInfo() {
		// Request parameters are positional: the member id, then the order_id extra from the
		// launching intent.
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		list.add(getIntent().getStringExtra("order_id"));

		MyHttpUtil.getInstance(this).getData(getMemberOrderInfo, list,
				new ResultCallback<OrderDetailsInfo>() {
					@Override
					public void onError(Call call, Exception e) {
						dismissLoadDialog();
						showToast(getResources().getString(R.string.net_err));
					}
					@Override
					public void onBefore(Request request) {
						showLoadDialog();
					}
					@Override
					public void onResponse(OrderDetailsInfo response) {
						dismissLoadDialog();

						// Constant.code marks success. "10032" sends the user to LoginActivity,
						// and the same pattern is repeated in every callback of this class. Here,
						// other codes show the server message.
						if (response.getErr_code().equals(Constant.code)) {
							if (response.getResult() != null) {
								OneKeyBuyActivity.this.order =response.getResult();
								setData(order);
							}
						}else if(response.getErr_code().equals("10032")){
							Intent intent = new Intent(activity, LoginActivity.class);
							startActivity(intent);
						}else{
							showToast(response.getErr_msg());
						}
					}
				});

	}
	/**
	 * Fills the screen from a loaded order and sets isExpress from is_deliver: "0" means pickup
	 * and hides the address button and delivery fee, and any other value means express.
	 */
	public void setData(OrderInfo.OrderEntity result){
		tv_order_sn.setText(result.getOrder_sn());
		// Keeps the first 11 characters of add_time, so add_time must be at least 11 characters
		// long or substring throws.
		tv_order_date.setText(result.getAdd_time().substring(0, 11));
		tv_consignee.setText(result.getConsignee());
		tv_address.setText(result.getDistrict()+" "+result.getAddress());
		tv_mobile.setText(result.getMobile());
		tv_ordeAmount.setText("¥"+result.getOrder_amount());
		tv_total.setText("¥"+result.getOrder_amount());
		// mGoodsList is the list the adapter holds, so it is cleared and refilled in place rather
		// than replaced, then the adapter is notified.
		mGoodsList.clear();
		mGoodsList.addAll(result.getOrder_goods());
		mAdapter.notifyDataSetChanged();
		if(result.getIs_deliver().equals("0")){
			isExpress = false;
			type_tv.setText("自提");
			addSelectBtn.setVisibility(View.GONE);
			tv_deliver_fee.setVisibility(View.GONE);
		}else{
			isExpress = true;
			type_tv.setText("快递");
			addSelectBtn.setVisibility(View.VISIBLE);
			tv_deliver_fee.setVisibility(View.VISIBLE);
		}

			// Sums goods_number over all goods, e.g. quantities "2" and "3" give 共5件商品; a
			// non-numeric quantity throws NumberFormatException here.
			int num = 0;
			for (int i = 0; i < result.getOrder_goods().size(); i++) {
				num += Integer.parseInt(result.getOrder_goods().get(i).getGoods_number());
			}
			total_num_tv.setText("共"+num+"件商品");

	}

	
	private void initData() {
		// The WeChat API object is created once here and reused by weixinPay to send the pay
		// request.
		mMsgApi = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
		
		mGoodsList = new ArrayList<GoodInfo>();
		mAdapter = new UnChildAdapter(mGoodsList, this);
		mItemListView.setAdapter(mAdapter);
		mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OneKeyBuyActivity.this,
						GoodDetailsActivity.class);
				intent.putExtra("rid", mGoodsList.get(position).getRid());
				intent.putExtra("gid", mGoodsList.get(position).getGoods_id());
				startActivity(intent);
			}
		});
		// Builds four payment rows in display order with pay_type codes 2 WeChat, 5 manual
		// transfer, 1 Alipay and 4 balance, the values onClick switches on. Icons are looked up by
		// mipmap name at runtime, and getIdentifier returns 0 when no such resource exists.
		pay_list = new ArrayList<PaySelectEntity>();
		PaySelectEntity payEntity = new PaySelectEntity();
		payEntity.setResource_img(getResources().getIdentifier(
				"pay_wechat", "mipmap", getPackageName()));
		payEntity.setIs_select(true);
		payEntity.setPay_name("微信支付");
		payEntity.setPay_type(2);
		pay_list.add(payEntity);
		payEntity = new PaySelectEntity();
		payEntity.setResource_img(getResources().getIdentifier(
				"pay_manual_transfer", "mipmap", getPackageName()));
		payEntity.setIs_select(false);
		payEntity.setPay_name("人工转账");
		payEntity.setPay_type(5);
		pay_list.add(payEntity);
		payEntity = new PaySelectEntity();
		payEntity.setResource_img(getResources().getIdentifier(
				"pay_zhifubao", "mipmap", getPackageName()));
		payEntity.setIs_select(false);
		payEntity.setPay_name("支付宝");
		payEntity.setPay_type(1);
		pay_list.add(payEntity);
		payEntity = new PaySelectEntity();
		payEntity.setResource_img(getResources().getIdentifier(
				"pay_yue", "mipmap", getPackageName()));
		payEntity.setIs_select(false);
		payEntity.setPay_name("余额支付");
		payEntity.setPay_type(4);
		pay_list.add(payEntity);
		payListAdapter = new PayListAdapter(pay_list, this);
		// WeChat is the default: its row is the only one marked selected, and the adapter also
		// starts with type 2, so a tap on pay without choosing uses WeChat.
		payListAdapter.setPay_type(2);
		payListView.setAdapter(payListAdapter);

	}

	/**
	 * Looks up the views and sends the back, pay, delivery type, remark and address clicks to
	 * onClick.
	 */
	private void findView() {
		mItemListView =(ItemListView) onfindViewById(R.id.itemListView);
		payListView = (ItemListView) onfindViewById(R.id.payListView);
		payBtn = (TextView) onfindViewById(R.id.payBtn);
		total_num_tv = (TextView) onfindViewById(R.id.total_num_tv);
		type_tv = (TextView) onfindViewById(R.id.type_tv);
		tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
		tv_order_date = (TextView) onfindViewById(R.id.tv_order_date);
		tv_consignee = (TextView) onfindViewById(R.id.tv_consignee);
		tv_address = (TextView) onfindViewById(R.id.tv_address);
		tv_mobile = (TextView) onfindViewById(R.id.tv_mobile);
		tv_ordeAmount = (TextView) onfindViewById(R.id.tv_ordeAmount);
		tv_total = (TextView) onfindViewById(R.id.tv_total);
		addSelectBtn = onfindViewById(R.id.addSelectBtn);
		tv_deliver_fee= (TextView) onfindViewById(R.id.tv_deliver_fee);
		remark_tv= (TextView) onfindViewById(R.id.remark_tv);

		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		iv_backBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		onfindViewById(R.id.deliver_type_rl).setOnClickListener(this);
		onfindViewById(R.id.remark_ll).setOnClickListener(this);
		addSelectBtn.setOnClickListener(this);
	}
	

	/**
	 * Runs on the main thread and receives the result that the worker thread in alipay() posts. On
	 * success it opens MyOrderActivity with type 2 for express or 1 for pickup; on any other
	 * status it shows a failure toast and opens it with type 0.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the Map returned by PayTask.payV2, which is what the cast relies on
				// for SDK_PAY_FLAG messages.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(OneKeyBuyActivity.this,
							MyOrderActivity.class);
					if (isExpress) {
						intent.putExtra("type", 2);
					}else{
						intent.putExtra("type", 1);
					}
					
					startActivity(intent);

				} else {
					Toast.makeText(
                            OneKeyBuyActivity.this, "支付失败", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(OneKeyBuyActivity.this,
							MyOrderActivity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
					Log.i("info1", "失败********");
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_unpay_order_details;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Until the order has loaded (a failed load leaves it null) only the back button works.
		if (order == null && v.getId() != R.id.iv_backBtn) {
			return;
		}

		switch (v.getId()) {

		case R.id.iv_backBtn:
			finish();
			break;
			
			
		case R.id.remark_ll:
			updateRemark();
			break;
			
		case R.id.payBtn:
		{
			// Every payMemberOrder request starts with [mid, order_id]. Each case then appends its pay
			// type code, and balance pay also appends the password hash.
			List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
	 	 list.add(order.getOrder_id());
		Log.i("info1",order.getOrder_id()+"****");
			// The pay_type held by payListAdapter chooses the flow; type 3 has no row in the list
			// built by initData and only shows a toast.
			switch (payListAdapter.getPay_type()) {
			case 2:
				list.add("2");
				MyHttpUtil.getInstance(this).getData(payMemberOrder, list,
						new ResultCallback<WeiXinPayInfo>() {
							@Override
							public void onError(Call call, Exception e) {
								showToast(getResources().getString(R.string.net_err));
							}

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
							public void onResponse(WeiXinPayInfo response) {
								// The delivery mode is saved to shared preferences before WeChat
								// is launched, since no WeChat pay result is handled in this
								// class.
								if (response.getErr_code().equals(Constant.code)) {
									if (isExpress) {
										SharedUtil.putInt(OneKeyBuyActivity.this,Constant.weixin_deliver,1);
									}else{
										SharedUtil.putInt(OneKeyBuyActivity.this,Constant.weixin_deliver,0);
									}

									weixinPay(response);
								} else if (response.getErr_code().equals(
										"10032")) {
										Intent intent = new Intent(activity,LoginActivity.class);
										startActivity(intent);
								} else {
									showToast(response.getErr_msg());
								}
							}
						});
				break;
			// Manual transfer sends no request here. It stores the delivery flag and passes the
			// whole order to ManualTransferSubmitActivity, so putExtra needs OrderEntity to be
			// Serializable or Parcelable.
			case 5:
				if (isExpress) {
					SharedUtil.putInt(OneKeyBuyActivity.this,Constant.weixin_deliver,1);
				}else{
					SharedUtil.putInt(OneKeyBuyActivity.this,Constant.weixin_deliver,0);
				}
				Intent intent5 = new Intent(this, ManualTransferSubmitActivity.class);
				intent5.putExtra("order", this.order);
				startActivity(intent5);
				break;
			case 1:
				list.add("1");
				
				// onBefore and onAfter bracket the request with the loading dialog; on success the
				// server's pay data goes to alipay().
				MyHttpUtil.getInstance(this).getData(payMemberOrder, list, new ResultCallback<Alipay>() {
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
						showToast(getResources().getString(R.string.net_err));
					}
					@Override
					public void onResponse(Alipay response) {
						if(response.getErr_code().equals(Constant.code)){

							alipay(response);
						}else if(response.getErr_code().equals("10032")){
							Intent intent = new Intent(activity, LoginActivity.class);
							startActivity(intent);
						} else {

								showToast(response.getErr_msg());
						}
					}
				});
				
				break;
			case 4:
				// For balance pay the request is sent only after the password dialog is confirmed;
				// cancelling sends nothing.
				InputPayPswDialog pswDialog = new InputPayPswDialog(
						OneKeyBuyActivity.this);
				pswDialog
						.setListener(new InputPayPswDialog.DialogClickListener() {

							@Override
							public void positiveListener(Dialog dialog,
									String psw) {
								list.add("4");
								// The password is salted with the member id and hashed twice, as
								// MD5 of the MD5 of psw + "_" + mid, and sent as the last
								// parameter after the type "4".
								list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(psw+"_"+Constant.account.getResult().getMid())));
	
								MyHttpUtil.getInstance(OneKeyBuyActivity.this).getData(payMemberOrder, list, new ResultCallback<General>() {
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
										Log.e("info", "onError");
										showToast(getResources().getString(R.string.net_err));
									}

									@Override
									public void onResponse(General response) {
										// No SDK step follows a balance payment, so on success it
										// goes straight to MyOrderActivity with the same type 2 or
										// 1 rule as the Alipay handler.
										if(response.getErr_code().equals(Constant.code)){
											Log.e("info", "onResponse=" + response.getResult() );
											Intent intent = new Intent(OneKeyBuyActivity.this,MyOrderActivity.class);
											if (isExpress) {
												intent.putExtra("type", 2);
											}else{
												intent.putExtra("type", 1);
											}
											startActivity(intent);
										} else if(response.getErr_code().equals("10032")){
											Intent intent = new Intent(activity,LoginActivity.class);
											startActivity(intent);
										} else {
												showToast(response.getErr_msg());
										}
									}
								});
								
							}

							@Override
							public void negativeButton(Dialog dialog) {

							}
						});
				pswDialog.show();
				break;
			case 3:
				showToast("快捷支付暂未开通");
				break;
			}
		}
			break;
			
		case R.id.deliver_type_rl:
			// The popup reports the chosen type, which is sent to updateOrderAddress as mid, type,
			// order_id; the response result is written into both amount labels.
			new ChooseDistributionPopupWindow(this, v,new ChooseDistributionPopupWindow.DistributionInterface() {
				
				@Override
				public void distribution(final int type) {
					List<String> list = new ArrayList<String>();
					list.add(Constant.account.getResult().getMid());
					list.add(type+"");
					list.add(order.getOrder_id());
					MyHttpUtil.getInstance(OneKeyBuyActivity.this).getData(updateOrderAddress, list, new ResultCallback<General>() {

						// A network error is ignored here, so the screen keeps the previous
						// delivery mode and amounts.
						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(General response) {
							if (response.getErr_code().equals(Constant.code)) {
								tv_ordeAmount.setText(response.getResult());
								tv_total.setText(response.getResult());
								
								// Type 1 from the popup is pickup and every other type is express.
								// The local order and isExpress change only after updateOrderAddress
								// succeeds, so a failed call leaves the old mode shown.
								if (type == 1) {
									isExpress = false;
									order.setIs_deliver("0");
									type_tv.setText("自提");
									addSelectBtn.setVisibility(View.GONE);
									tv_deliver_fee.setVisibility(View.GONE);
								}else {
									isExpress = true;
									order.setIs_deliver("1");
									type_tv.setText("快递");
									addSelectBtn.setVisibility(View.VISIBLE);
									tv_deliver_fee.setVisibility(View.VISIBLE);
								}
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
			});
			break;
			
		// Opens the address picker with the last applied address id; the chosen address comes back
		// through onActivityResult.
		case R.id.addSelectBtn:
			Intent intent = new Intent(this,SelectAddressActivity.class);
			intent.putExtra("address_id", address_id);
			startActivityForResult(intent, SELECT_ADDR);
			break;
		}
	}
		
		/**
		 * Asks for a remark and sends mid, order_id and the remark to updateOrderPostscript. It
		 * reads order, which onClick has already checked is loaded before calling this.
		 */
		private void updateRemark() {
			InputRemarkDialog dialog = new InputRemarkDialog(this);
			dialog.setListener(new InputRemarkDialog.DialogClickListener() {

				@Override
				public void positiveListener(Dialog dialog, final String remark) {
					List<String> list = new ArrayList<String>();
					list.add(Constant.account.getResult().getMid());
					list.add(order.getOrder_id());
					list.add(remark);
					
					MyHttpUtil.getInstance(OneKeyBuyActivity.this).getData(updateOrderPostscript, list, new ResultCallback<General>() {

						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(General response) {
							// The remark is written into order and remark_tv only after updateOrderPostscript
							// succeeds.
							if (response.getErr_code().equals(Constant.code)) {

								order.setPostscript(remark);
								remark_tv.setText(remark);
								
							} else if (response.getErr_code().equals("10032")) {
								Intent intent = new Intent(activity, LoginActivity.class);
								startActivity(intent);
							} else {
								showToast(response.getErr_msg());
							}
						}
					});
				}

				@Override
				public void negativeButton(Dialog dialog) {
				}
			});
			dialog.show();
	}
	

	/**
	 * PayTask.payV2 blocks while the Alipay screen is shown, so it runs on a new thread, and the
	 * result map returns to the main thread through mHandler as an SDK_PAY_FLAG message.
	 */
	private void alipay(final Alipay response) {
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(OneKeyBuyActivity.this);

				// The second argument true lets the SDK show its own loading indicator while the
				// payment starts.
				Map<String, String> result = alipay.payV2(response.getResult()
						.getPay_data(), true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Stores weixin_type 3 and the delivery flag, then builds a PayReq from the server's pay_data
	 * fields and sends it through mMsgApi. sendReq returns without waiting for the payment to
	 * finish.
	 */
	private void weixinPay(WeiXinPayInfo pay) {
		SharedUtil.putInt(this, Constant.weixin_type, 3);
		if (isExpress) {
			SharedUtil.putInt(this,Constant.weixin_deliver,1);
		}else{
			SharedUtil.putInt(this,Constant.weixin_deliver,0);
		}
		
		final PayReq req = new PayReq();
		req.appId = pay.getResult().getPay_data().getAppid(); // 微信 appid
		req.partnerId = pay.getResult().getPay_data().getPartnerid();
		req.prepayId = pay.getResult().getPay_data().getPrepayid();
		// packageValue is the fixed value of the WeChat app-pay request rather than a field taken
		// from the server response.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = pay.getResult().getPay_data().getNoncestr();
		req.timeStamp = pay.getResult().getPay_data().getTimestamp();
		req.sign = pay.getResult().getPay_data().getSign();
		mMsgApi.sendReq(req);
	}

	
	
	/**
	 * Applies an address only for SELECT_ADDR with result code SUCCESS; in that case data must
	 * carry a Serializable "address" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_ADDR && resultCode == SUCCESS) {
			final AddressInfo.Address address = (AddressInfo.Address) data.getSerializableExtra("address");
			
			
			List<String> list = new ArrayList<String>();
			list.add(Constant.account.getResult().getMid());
			// This reuses updateOrderAddress with delivery type "2", followed by the address fields in the
			// order address, mobile, consignee, district.
			list.add("2");
			// order must already be loaded here, because the address button can only be reached
			// through onClick after the order has loaded.
			list.add(order.getOrder_id());
			list.add(address.getAddress());
			list.add(address.getMobile());
			list.add(address.getConsignee());
			list.add(address.getDistrict());
			
			MyHttpUtil.getInstance(OneKeyBuyActivity.this).getData(updateOrderAddress, list, new ResultCallback<General>() {

				@Override
				public void onError(Call call, Exception e) {

				}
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
				public void onResponse(General response) {
					// The local order, the labels and address_id change only after the server
					// accepts the address, so a failure leaves the old address shown. The address
					// label joins district and address with a space, as setData does.
					if (response.getErr_code().equals(Constant.code)) {
						order.setConsignee(address.getConsignee());
						order.setAddress(address.getAddress());
						order.setMobile(address.getMobile());
						order.setDistrict(address.getDistrict());
						
						tv_consignee.setText(address.getConsignee());
						tv_address.setText(address.getDistrict()+" "+address.getAddress());
						tv_mobile.setText(address.getMobile());
						address_id = address.getAddress_id();
					} else if (response.getErr_code().equals(
							"10032")) {
						Intent intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);
					} else {
						showToast(response.getErr_msg());
					}
				}
			});
		}
		
	}

}
