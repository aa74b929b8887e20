/*
 * Saves the logged-in Account as Gson JSON in shared preferences, optionally with a cache token,
 * and rebuilds it on demand. clearUserData blanks those entries and the in-memory
 * Constant.account. An empty string therefore means no user is stored, and getUserData treats ""
 * the same as a missing value.
 */
package interest.fanli.util;

import android.content.Context;

import com.google.gson.Gson;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.constant.Constant;
import interest.fanli.model.Account;

public class FanliUtil {

    public static void saveUserData(Context context, Account user, String cache_token) {
        // A null user writes nothing at all, not even the token.
        if (user != null) {
            Gson gson = new Gson();
            String userData_json = gson.toJson(user);
            LogUtil.debugE("userData_json", userData_json);
            SharedUtil.putString(context, Constant.USER_KEY, userData_json);
            SharedUtil.putString(context, Constant.USER_CACHETOKEN_KEY, cache_token);
        }


    }

    public static void saveUserData(Context context, Account user) {
        if (user != null) {
            Gson gson = new Gson();
            String userData_json = gson.toJson(user);
            LogUtil.debugE("userData_json", userData_json);
            SharedUtil.putString(context, Constant.USER_KEY, userData_json);
        }


    }

    public static Account getUserData(Context context) {
        Account user = null;
        String userData_json = SharedUtil.getString(context, Constant.USER_KEY);
        LogUtil.debugE("user", userData_json);
        // clearUserData stores an empty string, so after a logout this returns null instead of
        // trying to parse "".
        if (userData_json != null && !userData_json.equals("")) {
            Gson gson = new Gson();
            user = gson.fromJson(userData_json, Account.class);
        }
        return user;
    }

    public static String getCache_Token(Context context) {
        return SharedUtil.getString(context, Constant.USER_CACHETOKEN_KEY);
    }

    public static void clearUserData(Context context) {
        // Sets USER_TYPE to 1 and blanks the stored account, token, phone and password.
        // Constant.account is set to null, so screens that read it see no user.
        SharedUtil.putInt(context, Constant.USER_TYPE, 1);
        SharedUtil.putString(context, Constant.USER_KEY, "");
        SharedUtil.putString(context, Constant.USER_CACHETOKEN_KEY, "");
        SharedUtil.putString(context,Constant.PHONE,"");
        SharedUtil.putString(context,Constant.PSW,"");
        Constant.account=null;
    }


}
