/*
 * Holds process-wide mutable static state: preference key names, default display values, the
 * logged-in account and cache token, and the shared broadcast helper. FanLiBaseApplication fills
 * the login fields at startup and clears them in clearUserLogin.
 */
package interest.fanli.constant;

import interest.fanli.model.Account;
import interest.fanli.util.SendBroadcastUtil;

public class Constant {

	/**
	 * Taken from the fanli.img system property when it is set, otherwise from the built-in
	 * default.
	 */
	public static String ImageUrl=System.getProperty("fanli.img", "http://img.example/");
	public static String code = "10000";
	public static String money = "0";
	public static String recommend_money="0";
	public static String USER_TYPE="user_type";
	public static String PHONE = "phone";
	public static String PSW = "psw";
	public static String USER_KEY = "user_key";
	public static String USER_CACHETOKEN_KEY = "user_cache_token";
	public static String weixin_type="weixin_type";
	public static String weixin_deliver="weixin_deliver";
	public static String LEAD_SEEN = "lead_seen";
	public static Account account;
	public static String cache_token;
	public static SendBroadcastUtil sendBroadcastUtil;

}
