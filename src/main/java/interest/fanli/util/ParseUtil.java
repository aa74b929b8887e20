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

	private static ParseUtil mInstance = null;
	public String CACHE_TOKEN = "";

	private ParseUtil() {

	}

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

	public String getHttpUrl(int api) {

		String url = "";
		switch (api) {
		case 1:
			url = BASE_URL + "memberLogin" + getTokenStr("memberLogin");
			break;
		case 2:
			url = BASE_URL + "getAppAdList" + getTokenStr("getAppAdList");
			break;

		case 3:
			url = BASE_URL + "getArea" + getTokenStr("getArea");
			break;
		case 4:
			url = BASE_URL + "getHotKeywords" + getTokenStr("getHotKeywords");
			break;
		case 5:
			url =BASE_URL + "getFirstCategory"+getTokenStr("getFirstCategory");
			break;
		case 6:
			url = BASE_URL + "getShopGoods"+getTokenStr("getShopGoods");
			break;
		case 7:
			url = BASE_URL + "getShopConsumeDetail"+getTokenStr("getShopConsumeDetail");
			break;
		case 8:
			url = BASE_URL + "getStarPrice"+getTokenStr("getStarPrice");
			break;
		case 9:
			url = BASE_URL + "getAnnounce"+getTokenStr("getAnnounce");
			break;
		case 10:
			url=BASE_URL+"getRestaurantGoodsList"+getTokenStr("getRestaurantGoodsList");
			break;
		case 11:
			url = BASE_URL+"getSearchGoodsList"+getTokenStr("getSearchGoodsList");
			break;
		case 12:
			url=BASE_URL+"getRestaurantGoodsInfo"+getTokenStr("getRestaurantGoodsInfo");
			break;
		case 13:
			url=BASE_URL+"addMemberCollectGoods"+getTokenStr("addMemberCollectGoods")+"/cache_token/"+
					Constant.account.getResult().getCache_token();
			break;
		case 14:
			url=BASE_URL	+"memberRegister"+getTokenStr("memberRegister");
			break;
		case 15:
			url=BASE_URL+"getCartGoodsInfo"+getTokenStr("getCartGoodsInfo")
					+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case 16:
			url=BASE_URL	+"updCartGoodsNumber"+getTokenStr("updCartGoodsNumber")+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case 17:
			url=BASE_URL	+"addGoodsToCart"+getTokenStr("addGoodsToCart")+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case 18:
			url=BASE_URL	+"delCartGoods"+getTokenStr("delCartGoods")+"/cache_token/"+ Constant.account.getResult().getCache_token();
			break;
		case 19:
			url=BASE_URL	+"getRestaurantGoodEvaluation"+getTokenStr("getRestaurantGoodEvaluation");
			break;
		case 20:
			url=BASE_URL	+"updateAccountSafe"+getTokenStr("updateAccountSafe")+"/cache_token/"+Constant.cache_token;
			break;
		case 21:
			url=BASE_URL	+"updateTradePassword"+getTokenStr("updateTradePassword")+"/cache_token/"+ Constant.cache_token;
			break;
		case 22:
			url=BASE_URL	+"sendValidCode"+getTokenStr("sendValidCode");
			break;
		case 23:
			url=BASE_URL	+"forgetPassword"+getTokenStr("forgetPassword");
			break;
		case 24:
			url=BASE_URL	+"userAgreement"+getTokenStr("userAgreement");
			break;
		case 25:
			url=BASE_URL	+"buyShopGoods"+getTokenStr("buyShopGoods")+"/cache_token/"+Constant.cache_token;
			break;
		case 26:
			url=BASE_URL	+"setOrder"+getTokenStr("setOrder")+"/cache_token/"+Constant.cache_token;
			LogUtil.debugE("info", "======="+url);
			break;
		case 27:
			url=BASE_URL	+"updateOrderAddress"+getTokenStr("updateOrderAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case 28:
			url=BASE_URL	+"payMemberOrder"+getTokenStr("payMemberOrder")+"/cache_token/"+Constant.cache_token;
			break;
		case 29:
			url=BASE_URL	+"getShopStatisticalDataY"+getTokenStr("getShopStatisticalDataY");
			break;
		case 30:
			url=BASE_URL	+"memberIdentify"+getTokenStr("memberIdentify");
			break;
		case 31:
			url=BASE_URL	+"setOfflineBankinfo"+getTokenStr("setOfflineBankinfo")+"/cache_token/"+ Constant.cache_token;
			break;
		case 32:
			url=BASE_URL	+"getPushList"+getTokenStr("getPushList")+"/cache_token/"+ Constant.cache_token;
			break;
		case 33:
			url=BASE_URL	+"getAreaGoodsList"+getTokenStr("getAreaGoodsList");
			break;
			case 34:
				url=Constant.ImageUrl+"index.php/MRestaurant/API/dologin";
				break;
			case 35:
				url=BASE_URL+"getShopGoodsDetail"+getTokenStr("getShopGoodsDetail");
			break;
		        case 36:
				url=BASE_URL+"getAnnounceY"+getTokenStr("getAnnounceY");
			break;
		case 37:
			url=BASE_URL+"aboutApp"+getTokenStr("aboutApp");
			break;
		case 38:
			url=BASE_URL+"getMemberOrderNum"+ getTokenStr("getMemberOrderNum")+"/cache_token/"+ Constant.cache_token;
			break;
		case 39:
			url=BASE_URL+"getOfflineTraninfo"+getTokenStr("getOfflineTraninfo")+"/cache_token/"+Constant.cache_token;
			break;
			case 40:
			url=BASE_URL+"updateOrderPostscript"+getTokenStr("updateOrderPostscript")+"/cache_token/"+Constant.cache_token;
			break;
			case 41:
			url=BASE_URL+"updatePhone"+getTokenStr("updatePhone")+"/cache_token/"+Constant.cache_token;
			break;
			case 42:
			url=BASE_URL+"getOfflineBankInfo"+getTokenStr("getOfflineBankInfo")+"/cache_token/"+Constant.cache_token;
			break;

		case 51:
			url=BASE_URL	+"updateMemberInfo"+getTokenStr("updateMemberInfo")+"/cache_token/"+ Constant.cache_token;
			break;

		case 52:
			url=BASE_URL	+"getMemberInfo"+getTokenStr("getMemberInfo")+"/cache_token/"+ Constant.cache_token;
			break;
		case 53:
			url=BASE_URL	+"updateAvatar"+getTokenStr("updateAvatar")+"/cache_token/"+ Constant.cache_token;
			break;
		case 54:
			url=BASE_URL	+"feedback"+getTokenStr("feedback")+"/cache_token/"+ Constant.cache_token;
			break;
		case 55:
			url=BASE_URL	+"getMemberAddressList"+getTokenStr("getMemberAddressList")+"/cache_token/"+ Constant.cache_token;
			break;
		case 56:
			url=BASE_URL	+"addMemberAddress"+getTokenStr("addMemberAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case 57:
			url=BASE_URL	+"updMemberAddress"+getTokenStr("updMemberAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case 58:
			url=BASE_URL+"getMemberCollectGoodsList"+getTokenStr("getMemberCollectGoodsList")+"/cache_token/"+ Constant.cache_token;
			break;
		case 59:
			url=BASE_URL	+"delMemberCollectGoods"+getTokenStr("delMemberCollectGoods")+"/cache_token/"+ Constant.cache_token;
			break;
		case 60:
			url=BASE_URL	+"getMemberOrderList"+getTokenStr("getMemberOrderList")+"/cache_token/"+ Constant.cache_token;
			break;
		case 61:
			url=BASE_URL	+"appVersion"+getTokenStr("appVersion");
			break;
		case 62:
			url=BASE_URL	+"delMemberAddress"+getTokenStr("delMemberAddress")+"/cache_token/"+ Constant.cache_token;
			break;
		case 63:
			url=BASE_URL	+"setDefaultAddress"+getTokenStr("setDefaultAddress")+"/cache_token/"+Constant.cache_token;
			break;
		case 64:
			url=BASE_URL	+"getMemberOrderInfo"+getTokenStr("getMemberOrderInfo")+"/cache_token/"+ Constant.cache_token;
			break;
		case 65:
			url=BASE_URL	+"updatePassword"+getTokenStr("updatePassword")+"/cache_token/"+Constant.cache_token;
			break;
		case 66:
			url=BASE_URL	+"cancelMemberOrder"+getTokenStr("cancelMemberOrder")+"/cache_token/"+Constant.cache_token;
			break;
		case 67:
			url=BASE_URL	+"confirmReceiptMemberOrder"+getTokenStr("confirmReceiptMemberOrder")+"/cache_token/"+
					Constant.cache_token;
			break;
		case 68:
			url=BASE_URL	+"applyBackOrder"+getTokenStr("applyBackOrder")+"/cache_token/"+Constant.cache_token;
			break;
		case 69:
			url=BASE_URL	+"getBackOrderInfo"+getTokenStr("getBackOrderInfo")+"/cache_token/"+Constant.cache_token;
			break;
		case 70:
			url=BASE_URL	+"updateBackOrderShip"+getTokenStr("updateBackOrderShip")+"/cache_token/"+Constant.cache_token;
			break;
		case 71:
			url=BASE_URL	+"getBankList"+getTokenStr("getBankList")+"/cache_token/"+Constant.cache_token;
			break;
		case 72:
			url=BASE_URL	+"bindBand"+getTokenStr("bindBand")+"/cache_token/"+Constant.cache_token;
			break;
		case 73:
			url=BASE_URL	+"unbindBand"+getTokenStr("unbindBand")+"/cache_token/"+Constant.cache_token;
			break;
		case 74:
			url=BASE_URL	+"memberOrderEvaluationGoods"+getTokenStr("memberOrderEvaluationGoods")+"/cache_token/"+
					Constant.cache_token;
			break;
		case 75:
			url=BASE_URL	+"memberApplyCash"+getTokenStr("memberApplyCash")+"/cache_token/"+Constant.cache_token;
			break;
		case 76:
			url=BASE_URL	+"getWithDrawCashList"+getTokenStr("getWithDrawCashList")+"/cache_token/"+Constant.cache_token;
			break;
		case 77:
			url=BASE_URL	+"getRecommendRecord"+getTokenStr("getRecommendRecord")+"/cache_token/"+Constant.cache_token;
			break;
		case 78:
			url=BASE_URL	+"giveCoin"+getTokenStr("giveCoin")+"/cache_token/"+Constant.cache_token;
			break;
		case 79:
			url=BASE_URL	+"getCoinRecord"+getTokenStr("getCoinRecord")+"/cache_token/"+Constant.cache_token;
			break;
		case 80:
			url=BASE_URL	+"getTotalStars"+getTokenStr("getTotalStars")+"/cache_token/"+Constant.cache_token;
			break;
		case 81:
			url=BASE_URL	+"restaurantApply"+getTokenStr("restaurantApply")+"/cache_token/"+Constant.cache_token;
			break;
		case 82:
			url=BASE_URL	+"getConsumeDetail"+getTokenStr("getConsumeDetail")+"/cache_token/"+Constant.cache_token;
			break;
		case 83:
			url=BASE_URL	+"getCoinDetail"+getTokenStr("getCoinDetail")+"/cache_token/"+Constant.cache_token;
			break;
		case 84:
			url=BASE_URL	+"queryShipping"+getTokenStr("queryShipping")+"/cache_token/"+Constant.cache_token;
			break;
		case 85:
			url=BASE_URL	+"updateOfflineBankinfo"+getTokenStr("updateOfflineBankinfo")+"/cache_token/"+Constant.cache_token;
			break;
		case 86:
			url=BASE_URL	+"getMemberStatisticalData"+getTokenStr("getMemberStatisticalData")+"/cache_token/"+
					Constant.cache_token;
			break;
		case 87:
			url=BASE_URL	+"transformCoin"+getTokenStr("transformCoin")+"/cache_token/"+Constant.cache_token;
			break;
		case 88:
			url=BASE_URL	+"MemberRecharge"+getTokenStr("MemberRecharge")+"/cache_token/"+Constant.cache_token;
			break;
		case 89:
			url=BASE_URL	+"getRechargeRecord"+getTokenStr("getRechargeRecord")+"/cache_token/"+Constant.cache_token;
			break;
		case 90:
			url=BASE_URL	+"getTransformCoinRecord"+getTokenStr("getTransformCoinRecord")+"/cache_token/"+
					Constant.cache_token;
			break;
		case 91:
			url=BASE_URL	+"getFeedbackList"+getTokenStr("getFeedbackList")+"/cache_token/"+ Constant.cache_token;
			break;
		default:
			break;
		}
		LogUtil.debugE("httpurl",url);
		return url;

	}

	/**
	 * 生成token路径段: MD5(前缀 + 当天日期 + 盐值 + 接口名)
	 */
	private String getTokenStr(String apiName) {

		String Token = "/token/";
		String INTEREST = "interest";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String time = dateFormat.format(new Date(System.currentTimeMillis()));
		String Md5 = INTEREST + time + "YOUR_SALT_HERE" + apiName;
		LogUtil.debugE("Md5", Token + getMD5Str(Md5));
		return Token + getMD5Str(Md5);
	}

	/**
	 * 将字符串转成MD5值
	 */
	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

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
