/*
 * Saves home-area data and category lists to shared preferences as Gson JSON strings and reads
 * them back. Each put method has a matching get method that uses the same key. Second-level
 * category lists are stored under a separate key for each position.
 */
package interest.fanli.constant;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.model.Prefecture;
import interest.fanli.model.Stair;
import interest.fanli.model.Twocategory;

import java.util.List;

public class CacheConstant {
	
	public static final String CACHE_HOME_AREA = "cache_home_area";
	public static final String CACHE_HOME_AD = "cache_home__ad";
	public static final String CACHE_CLASS_FIRST="cache_class_first";//一级分类本地缓存
	public static final String CACHE_CLASS_SECOND="cache_class_second";//二级分类标识
	
	public static void CacheHomeArea(Context context, Prefecture data){
		
		Gson gson = new Gson();
		String json = gson.toJson(data); 
		SharedUtil.putString(context, CACHE_HOME_AREA, json);
	}
	/**
	 * The value is returned as Object even though a Prefecture is built, so callers must cast.
	 * Gson gives null when the stored string is null or empty.
	 */
	public static Object getCacheHomeArea(Context context){
		
		String json = SharedUtil.getString(context, CACHE_HOME_AREA);
		Gson gson = new Gson();
		Prefecture data = gson.fromJson(json, Prefecture.class);
		return data;
	}
	//保存分类数据标识
	public static void CacheClassFirst(Context context, List<Stair.StairInfo> data){
		Gson gson = new Gson();
		String json = gson.toJson(data);
		SharedUtil.putString(context, CACHE_CLASS_FIRST, json);
	}
	public static List<Stair.StairInfo> getCacheClassFirst(Context context){
		String json=SharedUtil.getString(context, CACHE_CLASS_FIRST);
		Gson gson=new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// StairInfo objects rather than generic maps.
		List<Stair.StairInfo> data=gson.fromJson(json, new TypeToken<List<Stair.StairInfo>>(){}.getType());
		return data;
	}
	public static void CacheClassSecond(Context context, int position,List<Twocategory.TwocategoryInfo> data){
		Gson gson=new Gson();
		String json=gson.toJson(data);
		// The position is appended to the key prefix, so position 2 is saved under
		// "cache_class_second2" and each position keeps its own list.
		SharedUtil.putString(context, CACHE_CLASS_SECOND+position, json);
	}
	public static List<Twocategory.TwocategoryInfo> getCacheClassSecond(Context context, int position){
		// Must be read with the same position that was used when saving; a position that was never
		// saved yields null.
		String json=SharedUtil.getString(context, CACHE_CLASS_SECOND+position);
		Gson gson=new Gson();
		List<Twocategory.TwocategoryInfo> data=gson.fromJson(json, new TypeToken<List<Twocategory.TwocategoryInfo>>(){}.getType());
		return data;
	}
}
