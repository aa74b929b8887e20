/*
 * Receives WeChat Pay results from the WeChat SDK and decides where the app goes after a payment.
 * onCreate and onNewIntent pass the incoming intent to the IWXAPI, which calls back onResp on this
 * activity. onResp reads an order kind and a delivery flag from shared preferences, which other
 * screens must store before payment starts. Based on those values, it broadcasts a list refresh,
 * closes the recharge or unpaid-order screens found on the activity stack, or opens the order
 * list, and then closes itself.
 */
package interest.fanli.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.ui.MyWalletActivity;
import interest.fanli.ui.RechargeActivity;
import interest.fanli.ui.UnPayOrderDetailsActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	    
	private IWXAPI api;
    private RelativeLayout mLayout;
    private TextView tvMoney,tvOrderNo,tvOrderTime;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_results);
    	// handleIntent parses the launch intent, and if it carries a WeChat response, the SDK
    	// calls back onResp on this activity.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent current when an existing instance is reused
		// for a later payment result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.debugE("inof", "************************");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are acted on; any other response type leaves this activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// A type of 1 refreshes order lists by broadcast, 2 ends a wallet recharge, and
				// any other value opens the order list. A deliver of 0 versus nonzero picks which
				// list.
				int type = SharedUtil.getInt(WXPayEntryActivity.this, Constant.weixin_type); 
				int deliver = SharedUtil.getInt(WXPayEntryActivity.this, Constant.weixin_deliver); 
				if(type == 1){
					if(deliver == 0){
						Intent intent = new Intent();
						intent.setAction("interest.fanli.update.pay.custorm.list");
						sendBroadcast(intent);
						finish();
					}else{
						
						Intent intent = new Intent();
						intent.setAction("interest.fanli.update.pay.unfetch.list");
						sendBroadcast(intent);
						finish();
					}
					// finish() only schedules closing, so this still runs and also closes the
					// unpaid-order detail screen if it is on the stack.
					Activity up = ActivityStackUtil.getInstance().getActivityByClassName(UnPayOrderDetailsActivity.class.getName());
					if(up!=null){
						up.finish();
					}
					
				} else if(type == 2){
					RechargeActivity rc = (RechargeActivity)ActivityStackUtil.getInstance().getActivityByClassName(RechargeActivity.class.getName());
					if(rc!=null){
						// The result is set on the recharge screen itself, so the activity that
						// started it receives SUCCESS when it closes.
						rc.setResult(MyWalletActivity.SUCCESS);
						rc.finish();
					}
					finish();
				}else{
				Intent intent = new Intent(WXPayEntryActivity.this,MyOrderActivity.class);
				 // For example, deliver 0 opens the order list with type 1, and any other deliver
				 // opens it with type 2.
				 if(deliver==0){
					 intent.putExtra("type", 1);
				 }else{
					 intent.putExtra("type", 2);
				 }
				startActivity(intent);
				finish();
				}
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				 // Any errCode other than ERR_OK lands here, and the same preference values choose
				 // the route.
				 int type = SharedUtil.getInt(WXPayEntryActivity.this, Constant.weixin_type); 
				 int deliver = SharedUtil.getInt(WXPayEntryActivity.this, Constant.weixin_deliver); 
				if(type == 1){
					Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					if(deliver == 0){
						finish();
					}else{
						finish();
					}
				}else if(type == 2){
					finish();
				}else{
				Intent intent = new Intent(WXPayEntryActivity.this,MyOrderActivity.class);
				// Failed payments in the fallback case open the order list with type 0.
				intent.putExtra("type", 0);
				startActivity(intent); 
				finish();
				}
			}
		}
	}
}
