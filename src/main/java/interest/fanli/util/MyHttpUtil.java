/*
 * Sends the app's form-encoded POST requests through one shared MyHttpUtil object. Callers get it
 * from getInstance, then call getData with an int endpoint code and a list of string values whose
 * positions matter. getData asks ParseUtil for that code's URL and gives each list position a
 * fixed form field name for that endpoint. It then tags the request and hands it, with the
 * caller's ResultCallback, to HttpUtil. The only state is the singleton and the context most
 * recently passed to getInstance, which some branches use as the request tag.
 */
package interest.fanli.util;

import android.content.Context;

import com.privomex.framework.okhttp.HttpUtil;
import com.privomex.framework.okhttp.buidle.PostFormBuilder;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import java.util.List;

/**
 * Implementing HttpUrl puts the endpoint constants used as case labels in scope, so getData can
 * name them without qualification.
 */
public class MyHttpUtil implements HttpUrl {
    /**
     * Created on the first getInstance call and then reused; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static MyHttpUtil myHttpUtil;
    /**
     * Overwritten by every getInstance call, so it holds the latest caller's context, not
     * necessarily that of the caller whose getData request uses it as a tag.
     */
    private Context context;

    /**
     * Creates the instance on first use only; every call, first or not, then replaces the stored
     * context with the argument, so passing null clears it.
     */
    public static MyHttpUtil getInstance(Context context) {
        if (myHttpUtil == null) {
            myHttpUtil = new MyHttpUtil();
        }
        // Runs on every call, not just the first, so two screens that call getInstance in turn
        // share one object whose context is the second screen's.
        myHttpUtil.context = context;
        return myHttpUtil;
    }

    /**
     * Private, so code outside this class cannot create a second instance.
     */
    private MyHttpUtil() {

    }

    /**
     * Builds and executes one request per call; the outcome reaches the caller only through
     * callback. Each branch reads params by index, so a list shorter than that branch expects
     * throws IndexOutOfBoundsException before anything is sent. A type that matches no case sends
     * nothing and never touches callback.
     */
    public void getData(int type, List<String> params, ResultCallback callback) {
        // Obtained on each call; every branch starts its request from this object's post builder.
        HttpUtil httpUtil = HttpUtil.getInstance();

        // type selects the endpoint; params are sent as form fields in the order the endpoint expects
        switch (type) {
            // Sends phone from index 0 and password from index 1, tagged with the stored context.
            case login:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams
                        ("phone", params.get(0))
                        .addParams("password", params.get(1)).tag(context).build().execute(callback);
                break;
            // These seven endpoints send no form fields, so params is never read and may be empty
            // or even null for them.
            case getAppAdList:
            case getArea:
            case getHotKeywords:
            case getFirstCategory:
            case getAnnounce:
            case getAnnounceY:
            case aboutApp:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).tag(context).build()
                        .execute(callback);
                break;
            // Both endpoints send only index 0, under the field name order.
            case getShopConsumeDetail:
            case getStarPrice:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("order",
                        params.get(0)).tag(context).build().execute(callback);
                break;
            // Index 0 is sent as cat_id; nothing else is read.
            case getShopGood:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("cat_id",
                        params.get(0)).tag(context).build().execute(callback);
                break;
            // Paged list that expects four items in this order; for example ["1", "12", "0", "20"]
            // sends get_type=1, cat_id=12, offset=0 and pagesize=20.
            case getRestaurantGoodsList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("get_type",
                        params.get(0)).addParams("cat_id", params.get(1)).addParams("offset",
                        params.get(2)).addParams("pagesize", params.get(3)).tag(context).build()
                        .execute(callback);
                break;
            // Same layout as getRestaurantGoodsList, except that index 1 is sent as search instead
            // of cat_id.
            case getSearchGoodsList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("get_type",
                        params.get(0)).addParams("search", params.get(1)).addParams("offset",
                        params.get(2)).addParams("pagesize", params.get(3)).tag(context).build()
                        .execute(callback);
                break;
            // Three items, with mid last: restaurant_id, goods_id, then mid, unlike most branches
            // below, where mid comes first.
            case getRestaurantGoodsInfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams
                        ("restaurant_id", params.get(0))
                        .addParams("goods_id", params.get(1)).addParams("mid", params.get(2))
                        .tag(context).build().execute(callback);
                break;
            // Two items: mid first, then goods_id.
            case addMemberCollectGoods:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("goods_id", params
                        .get(1)).tag(context).build().execute(callback);
                break;
            // Unlike login, this request is tagged with the MyHttpUtil instance itself rather than
            // the stored context.
            case memberRegister:
                // Index 5 is the recommend_id field, read unconditionally, so registration always
                // needs six items even when that value is empty.
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("phone",
                        params.get(0))
                        .addParams("password", params.get(1)).addParams("username", params.get(2))
                        .addParams("password_again", params.get(3)).addParams("validcode", params
                        .get(4))
                        .addParams("recommend_id", params.get(5)).tag(this).build().execute
                        (callback);
                break;
            // Only mid is sent; the tag is this instance.
            case getCartGoodsInfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag(this)
                        .build()
                        .execute(callback);
                break;
            // Three fixed fields, mid, rec_id and type, are sent every time. goods_number is added
            // only when a fourth item exists, so a three-item list sends the change without a
            // count.
            case updCartGoodsNumber:
                PostFormBuilder cartBuilder = httpUtil.post().url(ParseUtil.getInstance()
                        .getHttpUrl(type)).addParams("mid", params.get(0)).addParams("rec_id", params
                        .get(1)).addParams("type", params.get(2));
                // The size check only guards index 3; any items after it are ignored.
                if (params.size() > 3) {
                    cartBuilder.addParams("goods_number", params.get(3));
                }
                // Tag, build and execute come after the optional field is added so that it ends up
                // in the request.
                cartBuilder.tag(this).build().execute(callback);
                break;
            // Four items: mid, goods_id, goods_number and goods_attr_ids.
            case addGoodsToCart:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("goods_id", params
                        .get(1)).addParams("goods_number", params
                        .get(2)).addParams("goods_attr_ids", params
                        .get(3)).tag(this).build().execute(callback);
                break;
            // rec_ids is sent as the single string at index 1, with no splitting or joining here.
            case delCartGoods:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("rec_ids", params
                        .get(1)).tag(this).build().execute(callback);
                break;
            // The field name is good_id here, not goods_id as in the other goods branches.
            case getRestaurantGoodEvaluation:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("good_id",
                        params.get(0)).tag(this).build().execute(callback);
                break;
            // Two shapes are chosen by list length. Six or more items send mid, type, validcode,
            // phone, password and password_again; fewer items send only the first four.
            case updateAccountSafe:
                // A five-item list fails this test, so its index 4 is ignored and the short form
                // is sent.
                if (params.size() > 5) {
                    httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                            params
                                    .get(0))
                            .addParams("type", params.get(1)).addParams("validcode",
                            params.get(2))
                            .addParams("phone", params.get(3)).addParams("password", params.get(4))
                            .addParams("password_again", params.get(5)).tag(this).build()
                            .execute(callback);
                } else {
                    // Needs at least four items; indices 0 to 3 become mid, type, validcode and
                    // phone.
                    httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                            params
                                    .get(0))
                            .addParams("type", params.get(1)).addParams("validcode",
                            params.get(2))
                            .addParams("phone", params.get(3)).tag(this).build()
                            .execute(callback);
                }

                break;
            // Exactly three items selects the trade_pass form; every other length takes the
            // six-field form.
            case updateTradePassword:
                // This is an equality test, not a lower bound, so a four- or five-item list falls
                // to the else branch and throws when it reads index 4 or 5.
                if (params.size() == 3) {
                    httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                            params.get(0)).addParams("type", params.get(1)).addParams("trade_pass",
                            params.get(2)).tag(this).build().execute(callback);
                } else {
                    // Reads indices 0 to 5 as mid, type, trade_password, trade_password_again,
                    // phone and validcode.
                    httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                            params.get(0)).addParams("type", params
                            .get(1)).addParams("trade_password", params
                            .get(2)).addParams("trade_password_again", params
                            .get(3)).addParams("phone", params
                            .get(4)).addParams("validcode", params
                            .get(5)).tag(this).build().execute(callback);
                }
                break;
            // Index 0 is sent as phone and index 1 as type.
            case sendValidCode:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("phone",
                        params
                                .get(0)).addParams("type", params
                        .get(1)).tag(this).build().execute(callback);
                break;
            // Four items in the order phone, new_password, validcode, type; new_password comes
            // before validcode here.
            case forgetPassword:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("phone",
                        params
                                .get(0)).addParams("new_password", params
                        .get(1)).addParams("validcode", params.get(2)).
                        addParams("type", params.get(3)).tag(this).build().execute(callback);
                break;
            // No fields are sent, and params is not read.
            case userAgreement:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).tag(this).build()
                        .execute(callback);
                break;
            // Buys a single item with mid, goods_id, goods_number and goods_attr. The attribute
            // field is goods_attr here but goods_attr_ids in addGoodsToCart.
            case buyShopGoods:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0))
                        .addParams("goods_id", params.get(1)).addParams("goods_number",
                        params.get(2))
                        .addParams("goods_attr", params.get(3)).tag(this).build().execute
                        (callback);
                break;
            // cart_ids at index 1 is sent as one string, after mid.
            case setOrder:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0))
                        .addParams("cart_ids", params.get(1)).tag(this).build().execute(callback);
                break;
            // Three required fields are added first; two optional groups then follow, decided by
            // list length.
            case updateOrderAddress:
                PostFormBuilder orderBuilder = httpUtil.post().url(ParseUtil.getInstance()
                        .getHttpUrl(type)).addParams("mid", params.get(0))
                        .addParams("type", params.get(1)).addParams("order_id", params
                        .get(2));
                // Any size above three reads indices 3, 4 and 5, so a four- or five-item list
                // throws. Six items add address, mobile and consignee.
                if (params.size() > 3) {
                    orderBuilder.addParams("address", params.get(3)).addParams("mobile", params.get(4))
                            .addParams("consignee", params.get(5));
                }
                // Only a seventh item adds district. For example, seven items send all seven
                // fields, while six items omit district.
                if (params.size() > 6) {
                    orderBuilder.addParams("district", params.get(6));
                }
                // Executed once, after both optional groups have had their chance to be added.
                orderBuilder.tag(this).build().execute(callback);
                break;
            // trade_pass is added only when a fourth item is present; three items send mid,
            // order_id and pay_type alone.
            case payMemberOrder:
                PostFormBuilder postFormBuilderPayMemberOrder = httpUtil.post().url(ParseUtil
                        .getInstance().getHttpUrl(type)).addParams("mid", params
                        .get(0)).addParams("order_id", params.get(1)).addParams("pay_type",
                        params.get(2));
                if (params.size() > 3) {
                    postFormBuilderPayMemberOrder.addParams("trade_pass", params.get(3));
                }
                postFormBuilderPayMemberOrder.tag(this).build().execute(callback);
                break;
            // No fields are sent, and params is not read.
            case getShopStatisticalDataY:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).tag(this).build()
                        .execute(callback);
                break;
            // Six items: mid, realname, id_number, native_place, email and trade_pass, tagged with
            // the stored context.
            case memberIdentify:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0)).addParams("realname", params
                        .get(1)).addParams("id_number", params
                        .get(2)).addParams("native_place", params.get(3)).addParams("email",
                        params.get(4))
                        .addParams("trade_pass", params.get(5)).tag(context).build().execute
                        (callback);
                break;
            // Seven items, from mid through the two account groups, with order_id last; the tag is
            // the stored context.
            case setOfflineBankinfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0)).addParams("account", params
                        .get(1)).addParams("account_num", params
                        .get(2)).addParams("account_bank", params.get(3)).addParams("pay_account",
                        params.get(4))
                        .addParams("pay_account_num", params.get(5)).addParams("order_id", params
                        .get(6)).tag(context).build().execute(callback);
                break;
            // Paged list of four items: mid, get_type, offset and pagesize.
            case getPushList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0)).addParams("get_type", params
                        .get(1)).addParams("offset", params
                        .get(2)).addParams("pagesize", params.get(3)).tag(context).build().execute
                        (callback);
                break;
            // Logs the four values joined by colons under the tag info1 before sending, for
            // example "1:5:0:20". Both the log line and the request read indices 0 to 3.
            case getAreaGoodsList:
                LogUtil.debugE("info1", params.get(0) + ":" + params.get(1) + ":" + params.get(2)
                        + ":" + params.get(3));
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("get_type",
                        params
                                .get(0)).addParams("area_id", params
                        .get(1)).addParams("offset", params
                        .get(2)).addParams("pagesize", params.get(3)).tag(context).build().execute
                        (callback);
                break;
            // Same two fields as login, phone and password, sent to the URL for login_shop.
            case login_shop:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("phone",
                        params
                                .get(0)).addParams("password", params
                        .get(1)).tag(context).build().execute(callback);
                break;
            // Only goods_id is sent, tagged with the stored context.
            case getShopGoodsDetail:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("goods_id",
                        params
                                .get(0)).tag(context).build().execute(callback);
                break;
            // Only mid is sent, tagged with this instance.
            case getMemberOrderNum:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag(this).build().execute(callback);
                break;
            // mid and order_id, tagged with the stored context.
            case getOfflineTraninfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0)).addParams("order_id", params.get(1)).tag(context).build()
                        .execute(callback);
                break;
            // postscript at index 2 follows mid and order_id.
            case updateOrderPostscript:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).addParams("postscript",
                        params.get(2)).tag(context).build().execute(callback);
                break;
            // Same four fields in the same order as the short form of updateAccountSafe, sent to
            // the updatePhone URL.
            case updatePhone:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params
                                .get(0)).addParams("type", params.get(1)).addParams("validcode",
                        params.get(2))
                        .addParams("phone", params.get(3)).tag(this).build().execute(callback);
                break;
            // These three share this branch. They send the same mid field and differ only in the URL
            // returned by getHttpUrl.
            case getOfflineBankInfo:
            case getMemberAddressList:
            case getFeedbackList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag(this).build().execute(callback);
                break;
            // Two items: mid and content.
            case feedback:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("content", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // avatar at index 1 is sent as an ordinary form string, like every other field in this
            // method.
            case updateAvatar:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("avatar", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // Two items: mid and username.
            case updateMemberInfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("username", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // Sends only mid, the same single field as getMemberCollectGoodsList below.
            case getMemberInfo:

                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag(this).build().execute(callback);
                break;
            // Five items: mid, consignee, address, mobile and district. The order differs from
            // updMemberAddress, which puts address_id second.
            case addMemberAddress:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("consignee", params.get(1)).addParams("address",
                        params
                                .get(2)).addParams("mobile", params.get(3)).addParams("district",
                        params.get(4)).tag(this).build().execute(callback);
                break;
            // Six items: mid, address_id, consignee, address, mobile and district.
            case updMemberAddress:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("address_id", params.get(1)).addParams("consignee",
                        params.get(2)).addParams("address", params
                        .get(3)).addParams("mobile", params.get(4)).addParams("district", params
                        .get(5)).tag(this).build().execute(callback);
                break;
            case getMemberCollectGoodsList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag(this).build().execute(callback);
                break;
            // collect_ids at index 1 is sent as one string.
            case delMemberCollectGoods:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("collect_ids", params
                        .get(1)).tag(this).build().execute(callback);
                break;
            // Paged list of four items: mid, order_status, offset and pagesize.
            case getMemberOrderList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams
                        ("order_status", params
                                .get(1)).addParams("offset", params
                        .get(2)).addParams("pagesize", params.get(3)).tag
                        (this).build().execute(callback);
                break;
            // Sends the fixed platform value android and never reads params.
            case appVersion:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("platform",
                        "android").tag(this).build().execute(callback);
                break;

            // These two send the same two fields, mid and address_id, and differ only in the URL
            // returned by getHttpUrl.
            case delMemberAddress:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("address_id", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            case setDefaultAddress:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("address_id", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // Two items: mid and order_id.
            case getMemberOrderInfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // Sends mid then new_password; no old password or validcode field is included.
            case updatePassword:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("new_password", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // mid and order_id, the same fields as getMemberOrderInfo, sent to a different URL.
            case cancelMemberOrder:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // mid and order_id again, sent to the URL for confirmReceiptMemberOrder.
            case confirmReceiptMemberOrder:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).tag
                        (this).build().execute(callback);
                break;
            // Six items, ending with back_image; every value is sent as a form string.
            case applyBackOrder:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).addParams
                        ("contact_name", params.get(2)).addParams("contact_phone", params.get(3))
                        .addParams("back_reason", params.get(4)).addParams("back_image", params
                        .get(5)).tag(this)

                        .build().execute(callback);
                break;
            // mid and order_id, the same pair as the order branches above.
            case getBackOrderInfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).tag
                        (this).build().execute(callback);
                break;
            // back_id at index 1, then shipping_name and shipping_sn.
            case updateBackOrderShip:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams
                        ("back_id", params.get(1)).addParams("shipping_name", params.get(2))
                        .addParams("shipping_sn", params.get(3)).tag(this)

                        .build().execute(callback);
                break;
            // Only mid is sent.
            case getBankList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag
                        (this).build().execute(callback);
                break;
            // Eight items: mid, card_num, realname, id_num, phone, card_name, open_account and
            // validcode.
            case bindBand:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams
                        ("card_num", params.get(1)).addParams("realname", params.get(2))
                        .addParams("id_num", params.get(3)).addParams
                                ("phone", params.get(4))
                        .addParams("card_name", params.get(5)).addParams("open_account", params
                        .get(6))
                        .addParams("validcode", params.get(7)).tag(this)

                        .build().execute
                        (callback);
                break;
            // Index 1 is sent under the bare field name id.
            case unbindBand:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams
                        ("id", params.get(1)).tag(this)

                        .build().execute
                        (callback);
                break;
            // Six items: mid, order_id, goods_stars, attitude_stars, evaluation_content and
            // evaluation_brief.
            case memberOrderEvaluationGoods:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).addParams
                        ("goods_stars", params.get(2))
                        .addParams("attitude_stars", params.get(3)).addParams
                                ("evaluation_content", params.get(4))
                        .addParams("evaluation_brief", params.get(5))
                        .tag(this).build().execute
                        (callback);
                break;
            // Five items: mid, bid, coin, cash and trade_password. coin and cash pass through as
            // strings, and no arithmetic is done here.
            case memberApplyCash:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("bid", params.get(1)).addParams
                        ("coin", params.get(2))
                        .addParams("cash", params.get(3)).addParams
                                ("trade_password", params.get(4)).tag(this)
                        .build().execute
                        (callback);
                break;
            // Five items: mid, status, order, offset and pagesize.
            case getWithDrawCashList:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("status", params.get(1)).addParams
                        ("order", params.get(2))
                        .addParams("offset", params.get(3)).addParams
                                ("pagesize", params.get(4)).tag(this)
                        .build().execute
                        (callback);
                break;
            // Two items: mid and member_id.
            case getRecommendRecord:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("member_id", params.get(1)).tag
                        (this)

                        .build().execute
                        (callback);
                break;
            // Four items: mid, get_id, coin and trade_pass.
            case giveCoin:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("get_id", params.get(1)).addParams
                        ("coin", params.get(2))
                        .addParams("trade_pass", params.get(3)).tag(this).build().execute
                        (callback);
                break;
            // Three items: mid, type and order.
            case getCoinRecord:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("type", params.get(1)).addParams
                        ("order", params.get(2))
                        .tag(this).build()
                        .execute
                                (callback);
                break;
            // Only mid is sent.
            case getTotalStars:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type))
                        .addParams("mid", params
                                .get
                        (0)).tag(this).build().execute
                        (callback);
                break;
            // Sixteen items, indices 0 to 15, mapped in order from phone through summary, so a
            // fifteen-item list throws at get(15).
            case restaurantApply:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("phone",
                        params.get(0)).addParams("validcode", params
                        .get(1)).addParams("password", params.get
                        (2)).addParams
                        ("restaurant_name", params.get(3))
                        .addParams("legal_person", params.get
                                (4)).addParams
                                ("native_place", params.get(5))
                        .addParams("email", params.get(6))
                        .addParams("id_card_number", params.get
                                (7))
                        .addParams("id_card_image_up", params.get
                                (8)).addParams
                                ("id_card_image_down", params.get(9))
                        .addParams("half_image", params.get(10))
                        .addParams("business_lic_no", params.get
                                (11))
                        .addParams("business_lic_copy", params.get
                                (12)).addParams
                                ("shop_image", params.get(13))
                        .addParams("bank_open_image", params.get(14))
                        .addParams("summary", params.get
                                (15)).tag(this).build().execute
                        (callback);
                break;
            // mid and type are always sent; the field name for the third item depends on type.
            case getConsumeDetail:
                PostFormBuilder consumeBuilder = httpUtil.post().url(ParseUtil
                        .getInstance().getHttpUrl(type)).addParams
                        ("mid", params
                        .get(0)).addParams("type", params
                        .get(1));
                // Only type "1" sends index 2 as time; "2" and every other value send it as order.
                // For example, ["7","1","x"] sends time=x and ["7","3","x"] sends order=x. A null
                // at index 1 throws NullPointerException here.
                if (params.get(1).equals("2")) {
                    consumeBuilder.addParams("order", params
                            .get(2));
                } else if (params.get(1).equals("1")) {
                    consumeBuilder.addParams("time", params
                            .get
                                    (2));
                } else {
                    consumeBuilder.addParams("order", params
                            .get
                                    (2));
                }
                // Sent after one of the three branches has added the third field.
                consumeBuilder.tag(this).build().execute(callback);
                break;
            // Sends mid, type and order; unlike getConsumeDetail, the third field name does not
            // change with type.
            case getCoinDetail:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("type", params.get(1)).addParams
                        ("order", params
                                .get
                                        (2)).tag(this)
                        .build().execute
                        (callback);
                break;
            // Two items: mid and order_id.
            case queryShipping:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order_id", params.get(1)).tag(this).build()
                        .execute(callback);
                break;
            // Five items: mid, image, pay_account, pay_account_num and order_id, unlike
            // setOfflineBankinfo, which sends seven.
            case updateOfflineBankinfo:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("image", params.get(1)).addParams
                        ("pay_account", params.get(2))
                        .addParams("pay_account_num", params.get(3)).addParams
                                ("order_id", params.get(4)).tag(this)
                        .build().execute(callback);
                break;
            // Only mid is sent, tagged with the stored context.
            case getMemberStatisticalData:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).tag(context).build().execute(callback);
                break;
            // Four items: mid, validcode, trade_pass and recommend_num.
            case transformCoin:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("validcode", params.get(1)).addParams("trade_pass",
                        params.get(2))
                        .addParams("recommend_num", params.get(3)).tag(context).build().execute
                        (callback);
                break;
            // Three items: mid, money and pay_type.
            case MemberRecharge:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("money", params.get(1)).addParams("pay_type",
                        params.get(2))
                        .tag(context).build().execute(callback);
                break;
            // Two items: mid and order, tagged with the stored context.
            case getRechargeRecord:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order", params.get(1)).tag(context).build().execute
                        (callback);
                break;

            // Same two fields as getRechargeRecord, mid and order; the two differ only in the URL
            // from getHttpUrl.
            case getTransformCoinRecord:
                httpUtil.post().url(ParseUtil.getInstance().getHttpUrl(type)).addParams("mid",
                        params.get(0)).addParams("order", params.get(1)).tag(context).build().execute
                        (callback);
                break;
        }
    }


}
