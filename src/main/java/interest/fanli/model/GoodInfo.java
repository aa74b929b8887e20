/*
 * Holds one goods item as mostly string fields covering ids, name, prices, counts, images,
 * attribute text and a collect marker, plus a map of attribute lists and two boolean flags. It is
 * the element type of Good, BuyCar and GoodDetails, so a field added here appears in all three
 * responses. Each method only reads or writes one field, and this class does no price arithmetic,
 * count checking or flag coordination.
 */
package interest.fanli.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Goods entity shared by lists, cart, details and orders; choose/delete are cart-only flags.
 */
public class GoodInfo implements Serializable {

    private String goods_id;
    private String rid;
    private String goods_name;
    /**
     * Prices are strings, so a 12.50 shop price and a 20.00 market price must be parsed before
     * they can be subtracted; no rounding or currency handling happens here.
     */
    private String shop_price;
    private String market_price;
    /**
     * goods_number and goods_total_number are both strings, and nothing here checks how the two
     * relate.
     */
    private String goods_number;
    private String goods_total_number;
    private String salenum;
    private String goods_img;
    private String goods_thumb;
    private String goods_attr;
    private String goods_price;
    /**
     * rec_id, collect_id and id are separate from goods_id, and nothing here links them or falls
     * back from one to another.
     */
    private String rec_id;
    private String collect_id;
    private String id;
    /**
     * An int, unlike the other fields, so it reads 0 rather than null when never set.
     */
    private int is_collect;
    /**
     * GoodAttr lists keyed by string; Java serialization of a GoodInfo writes this map too, so the
     * Map and List instances stored here must be serializable at runtime.
     */
    private Map<String, List<GoodAttr>> goods_attribute;
    /**
     * choose and delete start false and change only through their setters; they are independent,
     * so an item can be both chosen and marked for deletion.
     */
    private boolean choose;
    private boolean delete;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_total_number() {
        return goods_total_number;
    }

    public void setGoods_total_number(String goods_total_number) {
        this.goods_total_number = goods_total_number;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public Map<String, List<GoodAttr>> getGoods_attribute() {
        return goods_attribute;
    }

    public void setGoods_attribute(Map<String, List<GoodAttr>> goods_attribute) {
        this.goods_attribute = goods_attribute;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
