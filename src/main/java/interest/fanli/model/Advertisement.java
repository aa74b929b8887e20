/*
 * Holds an ad-list response with a status code, a message and a list of AdvertisementInfo entries,
 * each carrying ids, a name, an image reference and a position id as strings. There are only
 * getters and setters, so the class applies no filtering or ordering to the list.
 */
package interest.fanli.model;

import java.util.List;

/**
 * Home banner ads (getAppAdList).
 */
public class Advertisement {

    private String err_code;
    private String err_msg;
    /**
     * Null until set; the list keeps the order the setter was given.
     */
    private List<AdvertisementInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public List<AdvertisementInfo> getResult() {
        return result;
    }

    public void setResult(List<AdvertisementInfo> result) {
        this.result = result;
    }

    /**
     * Not Serializable, unlike the list entries in AddressInfo and BankCardInfo, so it cannot be
     * written with Java serialization as it stands.
     */
    public static class AdvertisementInfo {

        private String ad_id;
        private String ad_name;
        private String ad_image;
        /**
         * ad_goods_id and ad_area_id are independent strings; nothing here decides which one
         * applies when both or neither is set.
         */
        private String ad_goods_id;
        private String ad_area_id;
        private String position_id;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_image() {
            return ad_image;
        }

        public void setAd_image(String ad_image) {
            this.ad_image = ad_image;
        }

        public String getAd_goods_id() {
            return ad_goods_id;
        }

        public void setAd_goods_id(String ad_goods_id) {
            this.ad_goods_id = ad_goods_id;
        }

        public String getAd_area_id() {
            return ad_area_id;
        }

        public void setAd_area_id(String ad_area_id) {
            this.ad_area_id = ad_area_id;
        }

        public String getPosition_id() {
            return position_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
        }
    }
}
