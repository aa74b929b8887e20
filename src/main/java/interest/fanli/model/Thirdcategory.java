/*
 * Holds a category id, name and logo as strings. Twocategory.TwocategoryInfo holds a list of
 * these, and unset fields stay null.
 */
package interest.fanli.model;

/**
 * Third level category (inside Twocategory.TwocategoryInfo).
 */
public class Thirdcategory {

    private String cat_id;
    private String cat_name;
    /**
     * The only category type in these files with a logo field.
     */
    private String cat_logo;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_logo() {
        return cat_logo;
    }

    public void setCat_logo(String cat_logo) {
        this.cat_logo = cat_logo;
    }
}
