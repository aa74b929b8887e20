/*
 * Holds one attribute of a goods item as type, name, value and id strings plus a boolean select
 * flag, with getters and setters only. It is Serializable with only String and boolean fields,
 * which GoodInfo needs because it holds these objects in its attribute map.
 */
package interest.fanli.model;

import java.io.Serializable;

/**
 * One goods attribute value; select is a client-only flag.
 */
public class GoodAttr implements Serializable {

    private String attr_type;
    private String attr_name;
    private String attr_value;
    private String goods_attr_id;
    /**
     * Starts false and changes only through setSelect; nothing here clears other attributes when
     * one is selected.
     */
    private boolean select;

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
