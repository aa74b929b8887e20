/*
 * Holds the referral registration link prefix and pulls the referrer id out of a scanned share
 * link.
 */
package interest.fanli.util;

public class CommUtils {
    /** 推荐注册分享链接前缀 */
    public static String shareUrl = "http://shop.example/index.php/MRestaurant/Member/register/recommend_id/";

    /**
     * 根据url解析出recommendid
     *
     * @param shareUrl 分享连接
     * @return recommend_id/ 之后的推荐人id，找不到时返回空串
     */
    public static String getIdByAnalyzeQR(String shareUrl) {
        // recommend_id/ 的索引
        int startIndex = shareUrl.indexOf("recommend_id/");
        int attrNameLength = "recommend_id/".length();
        // Returns everything after the marker with ".html" removed. For example,
        // ".../recommend_id/42.html" gives "42", and a link without the marker gives "".
        return startIndex != -1 ? shareUrl.substring(startIndex + attrNameLength, shareUrl.length()).replace(".html", "") : "";
    }
}
