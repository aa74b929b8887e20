/*
 * Builds request URLs for the platform API from an integer endpoint code, using the case constants
 * inherited from HttpUrl. Most URLs are BASE_URL plus the endpoint name plus a "/token/<md5>"
 * segment from getTokenStr, which hashes a fixed prefix, the current local date, a salt and the
 * endpoint name. The token therefore differs per endpoint and changes each day. Endpoints that act
 * on the logged-in member also append "/cache_token/" and the session token read from Constant.
 * One shared instance is obtained through getInstance.
 */
package interest.fanli.util;

import com.privomex.framework.utils.LogUtil;

import interest.fanli.constant.Constant;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络访问util
 * 
 */
class ParseUtil implements HttpUrl {
	public static final String BASE_URL = System.getProperty("fanli.api", "https://api.example/") + "index.php/Platform/API/";


	public static final String BASE_IMG_URL = "http://img.example";

	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static ParseUtil mInstance = null;
	public String CACHE_TOKEN = "";

	/**
	 * Private so the only way to get an instance is getInstance.
	 */
	private ParseUtil() {

	}

	/**
	 * The outer null check skips locking once the instance exists. The inner check, made under the
	 * class lock, stops two threads that both saw null from each creating an instance.
	 */
	public static ParseUtil getInstance() {

		if (mInstance == null) {
			synchronized (ParseUtil.class) {
				if (mInstance == null) {
					mInstance = new ParseUtil();
				}
			}
		}

		return mInstance;
	}

	/**
	 * The endpoint name passed to getTokenStr is the same text appended to the path, because the
	 * token hashes that name. Note that the code constant and the path can differ: getShopGood
	 * builds "getShopGoods" and login builds "memberLogin". A code not listed falls to default and
	 * returns an empty string.
	 */
	public String getHttpUrl(int api) {

		String url = "";
		switch (api) {
		case login:
			url = BASE_URL + "memberLogin" + getTokenStr("memberLogin");
			break;
		case getAppAdList:
			url = BASE_URL + "getAppAdList" + getTokenStr("getAppAdList");
			break;

		case getArea:
			url = BASE_URL + "getArea" + getTokenStr("getArea");
			break;
		case getHotKeywords:
			url = BASE_URL + "getHotKeywords" + getTokenStr("getHotKeywords");
			break;
		case getFirstCategory:
			url =BASE_URL + "getFirstCategory"+getTokenStr("getFirstCategory");
			break;
		case getShopGood:
			url = BASE_URL + "getShopGoods"+getTokenStr("getShopGoods");
			break;
		case getShopConsumeDetail:
			url = BASE_URL + "getShopConsumeDetail"+getTokenStr("getShopConsumeDetail");
			break;
		case getStarPrice:
			url = BASE_URL + "getStarPrice"+getTokenStr("getStarPrice");
			break;
		case getAnnounce:
			url = BASE_URL + "getAnnounce"+getTokenStr("getAnnounce");
			break;
		case getRestaurantGoodsList:
			url=BASE_URL+"getRestaurantGoodsList"+getTokenStr("getRestaurantGoodsList");
			break;
		case getSearchGoodsList:
			url = BASE_URL+"getSearchGoodsList"+getTokenStr("getSearchGoodsList");
			break;
		case getRestaurantGoodsInfo:
			url=BASE_URL+"getRestaurantGoodsInfo"+getTokenStr("getRestaurantGoodsInfo");
			break;
		// This case and the cart cases below read the session token through
		// Constant.account.getResult(), so they throw NullPointerException if account or its
		// result is null. The other member cases read Constant.cache_token.
		case addMemberCollectGoods:
			url=BASE_URL+"addMemberCollectGoods"+getTokenStr("addMemberCollectGoods")+"/cache_token/"+
					Constant.account.getResult().getCache_token();
			break;
		case memberRegister:
			url=BASE_URL	+"memberRegister"+getTokenStr("memberRegister");
			break;
		case getCartGoodsInfo:
			url=BASE_URL+"getCartGoodsInfo"+getTokenStr("getCartGoodsInfo")
					+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case updCartGoodsNumber:
			url=BASE_URL	+"updCartGoodsNumber"+getTokenStr("updCartGoodsNumber")+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case addGoodsToCart:
			url=BASE_URL	+"addGoodsToCart"+getTokenStr("addGoodsToCart")+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case delCartGoods:
			url=BASE_URL	+"delCartGoods"+getTokenStr("delCartGoods")+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case getRestaurantGoodEvaluation:
			url=BASE_URL	+"getRestaurantGoodEvaluation"+getTokenStr("getRestaurantGoodEvaluation");
			break;
		case updateAccountSafe:
			// From here on, member-specific endpoints take the session token from
			// Constant.cache_token.
			url=BASE_URL	+"updateAccountSafe"+getTokenStr("updateAccountSafe")+"/cache_token/"+Constant.cache_token;
			break;
		case updateTradePassword:
			url=BASE_URL	+"updateTradePassword"+getTokenStr("updateTradePassword")+"/cache_token/"+ Constant.cache_token;
			break;
		case sendValidCode:
			url=BASE_URL	+"sendValidCode"+getTokenStr("sendValidCode");
			break;
		case forgetPassword:
			url=BASE_URL	+"forgetPassword"+getTokenStr("forgetPassword");
			break;
		case userAgreement:
			url=BASE_URL	+"userAgreement"+getTokenStr("userAgreement");
			break;
		case buyShopGoods:
			url=BASE_URL	+"buyShopGoods"+getTokenStr("buyShopGoods")+"/cache_token/"+Constant.cache_token;
			break;
		case setOrder:
			url=BASE_URL	+"setOrder"+getTokenStr("setOrder")+"/cache_token/"+Constant.cache_token;
			// Only setOrder logs its URL here, under the "info" tag, in addition to the general
			// log after the switch.
			LogUtil.debugE("info", "======="+url);
			break;
		case updateOrderAddress:
			url=BASE_URL	+"updateOrderAddress"+getTokenStr("updateOrderAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case payMemberOrder:
			url=BASE_URL	+"payMemberOrder"+getTokenStr("payMemberOrder")+"/cache_token/"+Constant.cache_token;
			break;
		case getShopStatisticalDataY:
			url=BASE_URL	+"getShopStatisticalDataY"+getTokenStr("getShopStatisticalDataY");
			break;
		case memberIdentify:
			url=BASE_URL	+"memberIdentify"+getTokenStr("memberIdentify");
			break;
		case setOfflineBankinfo:
			url=BASE_URL	+"setOfflineBankinfo"+getTokenStr("setOfflineBankinfo")+"/cache_token/"+ Constant.cache_token;
			break;
		case getPushList:
			url=BASE_URL	+"getPushList"+getTokenStr("getPushList")+"/cache_token/"+ Constant.cache_token;
			break;
		case getAreaGoodsList:
			url=BASE_URL	+"getAreaGoodsList"+getTokenStr("getAreaGoodsList");
			break;
			case login_shop:
				// Shop login differs from the other cases: it uses Constant.ImageUrl as its base,
				// a different API path, and adds neither the daily token nor a cache token.
				url=Constant.ImageUrl+"index.php/MRestaurant/API/dologin";
				break;
			case getShopGoodsDetail:
				url=BASE_URL+"getShopGoodsDetail"+getTokenStr("getShopGoodsDetail");
			break;
		        case getAnnounceY:
				url=BASE_URL+"getAnnounceY"+getTokenStr("getAnnounceY");
			break;
		case aboutApp:
			url=BASE_URL+"aboutApp"+getTokenStr("aboutApp");
			break;
		case getMemberOrderNum:
			url=BASE_URL+"getMemberOrderNum"+ getTokenStr("getMemberOrderNum")+"/cache_token/"+ Constant.cache_token;
			break;
		case getOfflineTraninfo:
			url=BASE_URL+"getOfflineTraninfo"+getTokenStr("getOfflineTraninfo")+"/cache_token/"+Constant.cache_token;
			break;
			case updateOrderPostscript:
			url=BASE_URL+"updateOrderPostscript"+getTokenStr("updateOrderPostscript")+"/cache_token/"+Constant.cache_token;
			break;
			case updatePhone:
			url=BASE_URL+"updatePhone"+getTokenStr("updatePhone")+"/cache_token/"+Constant.cache_token;
			break;
			case getOfflineBankInfo:
			url=BASE_URL+"getOfflineBankInfo"+getTokenStr("getOfflineBankInfo")+"/cache_token/"+Constant.cache_token;
			break;

		case updateMemberInfo:
			url=BASE_URL	+"updateMemberInfo"+getTokenStr("updateMemberInfo")+"/cache_token/"+ Constant.cache_token;
			break;

		case getMemberInfo:
			url=BASE_URL	+"getMemberInfo"+getTokenStr("getMemberInfo")+"/cache_token/"+ Constant.cache_token;
			break;
		case updateAvatar:
			url=BASE_URL	+"updateAvatar"+getTokenStr("updateAvatar")+"/cache_token/"+ Constant.cache_token;
			break;
		case feedback:
			url=BASE_URL	+"feedback"+getTokenStr("feedback")+"/cache_token/"+ Constant.cache_token;
			break;
		case getMemberAddressList:
			url=BASE_URL	+"getMemberAddressList"+getTokenStr("getMemberAddressList")+"/cache_token/"+ Constant.cache_token;
			break;
		case addMemberAddress:
			url=BASE_URL	+"addMemberAddress"+getTokenStr("addMemberAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case updMemberAddress:
			url=BASE_URL	+"updMemberAddress"+getTokenStr("updMemberAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case getMemberCollectGoodsList:
			url=BASE_URL+"getMemberCollectGoodsList"+getTokenStr("getMemberCollectGoodsList")+"/cache_token/"+ Constant.cache_token;
			break;
		case delMemberCollectGoods:
			url=BASE_URL	+"delMemberCollectGoods"+getTokenStr("delMemberCollectGoods")+"/cache_token/"+ Constant.cache_token;
			break;
		case getMemberOrderList:
			url=BASE_URL	+"getMemberOrderList"+getTokenStr("getMemberOrderList")+"/cache_token/"+ Constant.cache_token;
			break;
		case appVersion:
			url=BASE_URL	+"appVersion"+getTokenStr("appVersion");
			break;
		case delMemberAddress:
			url=BASE_URL	+"delMemberAddress"+getTokenStr("delMemberAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case setDefaultAddress:
			url=BASE_URL	+"setDefaultAddress"+getTokenStr("setDefaultAddress")+"/cache_token/"+Constant.cache_token;
			break;
		case getMemberOrderInfo:
			url=BASE_URL	+"getMemberOrderInfo"+getTokenStr("getMemberOrderInfo")+"/cache_token/"+ Constant.cache_token;
			break;
		case updatePassword:
			url=BASE_URL	+"updatePassword"+getTokenStr("updatePassword")+"/cache_token/"+Constant.cache_token;
			break;
		case cancelMemberOrder:
			url=BASE_URL	+"cancelMemberOrder"+getTokenStr("cancelMemberOrder")+"/cache_token/"+Constant.cache_token;
			break;
		case confirmReceiptMemberOrder:
			url=BASE_URL	+"confirmReceiptMemberOrder"+getTokenStr("confirmReceiptMemberOrder")+"/cache_token/"+
					Constant.cache_token;
			break;
		case applyBackOrder:
			url=BASE_URL	+"applyBackOrder"+getTokenStr("applyBackOrder")+"/cache_token/"+Constant.cache_token;
			break;
		case getBackOrderInfo:
			url=BASE_URL	+"getBackOrderInfo"+getTokenStr("getBackOrderInfo")+"/cache_token/"+Constant.cache_token;
			break;
		case updateBackOrderShip:
			url=BASE_URL	+"updateBackOrderShip"+getTokenStr("updateBackOrderShip")+"/cache_token/"+Constant.cache_token;
			break;
		case getBankList:
			url=BASE_URL	+"getBankList"+getTokenStr("getBankList")+"/cache_token/"+Constant.cache_token;
			break;
		case bindBand:
			url=BASE_URL	+"bindBand"+getTokenStr("bindBand")+"/cache_token/"+Constant.cache_token;
			break;
		case unbindBand:
			url=BASE_URL	+"unbindBand"+getTokenStr("unbindBand")+"/cache_token/"+Constant.cache_token;
			break;
		case memberOrderEvaluationGoods:
			url=BASE_URL	+"memberOrderEvaluationGoods"+getTokenStr("memberOrderEvaluationGoods")+"/cache_token/"+
					Constant.cache_token;
			break;
		case memberApplyCash:
			url=BASE_URL	+"memberApplyCash"+getTokenStr("memberApplyCash")+"/cache_token/"+Constant.cache_token;
			break;
		case getWithDrawCashList:
			url=BASE_URL	+"getWithDrawCashList"+getTokenStr("getWithDrawCashList")+"/cache_token/"+Constant.cache_token;
			break;
		case getRecommendRecord:
			url=BASE_URL	+"getRecommendRecord"+getTokenStr("getRecommendRecord")+"/cache_token/"+Constant.cache_token;
			break;
		case giveCoin:
			url=BASE_URL	+"giveCoin"+getTokenStr("giveCoin")+"/cache_token/"+Constant.cache_token;
			break;
		case getCoinRecord:
			url=BASE_URL	+"getCoinRecord"+getTokenStr("getCoinRecord")+"/cache_token/"+Constant.cache_token;
			break;
		case getTotalStars:
			url=BASE_URL	+"getTotalStars"+getTokenStr("getTotalStars")+"/cache_token/"+Constant.cache_token;
			break;
		case restaurantApply:
			url=BASE_URL	+"restaurantApply"+getTokenStr("restaurantApply")+"/cache_token/"+Constant.cache_token;
			break;
		case getConsumeDetail:
			url=BASE_URL	+"getConsumeDetail"+getTokenStr("getConsumeDetail")+"/cache_token/"+Constant.cache_token;
			break;
		case getCoinDetail:
			url=BASE_URL	+"getCoinDetail"+getTokenStr("getCoinDetail")+"/cache_token/"+Constant.cache_token;
			break;
		case queryShipping:
			url=BASE_URL	+"queryShipping"+getTokenStr("queryShipping")+"/cache_token/"+Constant.cache_token;
			break;
		case updateOfflineBankinfo:
			url=BASE_URL	+"updateOfflineBankinfo"+getTokenStr("updateOfflineBankinfo")+"/cache_token/"+Constant.cache_token;
			break;
		case getMemberStatisticalData:
			url=BASE_URL	+"getMemberStatisticalData"+getTokenStr("getMemberStatisticalData")+"/cache_token/"+
					Constant.cache_token;
			break;
		case transformCoin:
			url=BASE_URL	+"transformCoin"+getTokenStr("transformCoin")+"/cache_token/"+Constant.cache_token;
			break;
		case MemberRecharge:
			url=BASE_URL	+"MemberRecharge"+getTokenStr("MemberRecharge")+"/cache_token/"+Constant.cache_token;
			break;
		case getRechargeRecord:
			url=BASE_URL	+"getRechargeRecord"+getTokenStr("getRechargeRecord")+"/cache_token/"+Constant.cache_token;
			break;
		case getTransformCoinRecord:
			url=BASE_URL	+"getTransformCoinRecord"+getTokenStr("getTransformCoinRecord")+"/cache_token/"+
					Constant.cache_token;
			break;
		case getFeedbackList:
			url=BASE_URL	+"getFeedbackList"+getTokenStr("getFeedbackList")+"/cache_token/"+ Constant.cache_token;
			break;
		// An unmatched code leaves url empty, and the empty string is what gets logged and
		// returned.
		default:
			break;
		}
		// Every built URL is logged under "httpurl", including any session token it carries.
		LogUtil.debugE("httpurl",url);
		return url;

	}

	/**
	 * 生成token路径段: MD5(前缀 + 当天日期 + 盐值 + 接口名)
	 */
	private String getTokenStr(String apiName) {

		String Token = "/token/";
		String INTEREST = "interest";
		// Locale.US keeps the digits ASCII whatever the device locale is. The default time zone is
		// used, so the token for an endpoint changes when the local date changes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String time = dateFormat.format(new Date(System.currentTimeMillis()));
		// The parts are joined with no separators. For "getArea" the hashed text is "interest",
		// then the formatted date, then the salt, then "getArea".
		String Md5 = INTEREST + time + "YOUR_SALT_HERE" + apiName;
		// The log call computes the hash separately from the one that is returned.
		LogUtil.debugE("Md5", Token + getMD5Str(Md5));
		return Token + getMD5Str(Md5);
	}

	/**
	 * 将字符串转成MD5值
	 */
	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			// A fresh digest is fetched on every call, so reset only clears a new instance and no
			// state carries over between calls.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// UTF-8 encoding makes the hash independent of the platform default charset.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// If no MD5 provider is present, the process ends with status -1 instead of returning.
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// MD5 always yields 16 bytes, which the loop below turns into 32 hex characters.
		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		// Masking with 0xFF maps the signed byte to 0..255, so -1 becomes 255 and prints "ff".
		// Values below 16 give one hex digit and are padded with "0". For example, 0x0A gives "a"
		// and is appended as "0a". The letters are lowercase.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0")
						.append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();

	}

}
