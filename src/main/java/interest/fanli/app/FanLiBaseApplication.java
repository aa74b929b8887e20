/*
 * Application subclass whose onCreate stores the instance in a static field and starts the QR-code
 * library, ShareSDK and JPush with a basic notification style. It then restores a saved login into
 * Constant's static fields and creates the shared SendBroadcastUtil. clearUserLogin resets the
 * in-memory login state that restoreLogin set.
 */
package interest.fanli.app;

import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.privomex.framework.application.MyApplication;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.util.FanliUtil;
import interest.fanli.util.SendBroadcastUtil;
import interest.jzxing.activity.ZXingLibrary;

public class FanLiBaseApplication extends MyApplication{


	private static FanLiBaseApplication instance;


	@Override
	public String getCacheName() {
		return "FanLi_cache";
	}

	public static FanLiBaseApplication getInstance(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is assigned only after super.onCreate, so getInstance returns null before
		// onCreate has run.
		instance = this;
		
		ZXingLibrary.initDisplayOpinion(this);//二维码
		ShareSDK.initSDK(this);
		initJPush();
		restoreLogin();
		Constant.sendBroadcastUtil = new SendBroadcastUtil(this);

		getCacheDir();
	}

	private void restoreLogin() {
		final String number = SharedUtil.getString(FanLiBaseApplication.this, Constant.PHONE);
		LogUtil.debugE("app_phone", "--"+number);
		// A non-empty saved phone number is taken as a logged-in user. A null or empty value
		// leaves Constant.account and Constant.cache_token as they were.
		if (number != null && !number.equals(""))//默认已经登录
		{
			Constant.account= FanliUtil.getUserData(FanLiBaseApplication.this);
			Constant.cache_token=FanliUtil.getCache_Token(FanLiBaseApplication.this);
		}
	}
	private void initJPush(){
		// 初始化 JPush

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);


		//设置通知的样式
		setStyleBasic();

	}
	private void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.drawable.ic_launcher;  //设置通知栏的图标
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置通知栏消失的样式
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		// Registers this style under builder id 1, so JPush notifications that name builder 1 use
		// it.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * Clears only static in-memory fields, including ImageUrl; nothing stored in shared
	 * preferences is removed here.
	 */
	public void clearUserLogin(){
		Constant.account=null;
		Constant.ImageUrl=null;
		Constant.cache_token=null;
	}
}
