/*
 * Describes one selectable payment option: a display name, an int pay type, an int resource image
 * value and a selected flag, which defaults to false.
 */
package interest.fanli.model;

public class PaySelectEntity {

	private boolean is_select;
	private String pay_name;
	private int pay_type;
	private int  resource_img;


	public int getResource_img() {
		return resource_img;
	}

	public void setResource_img(int resource_img) {
		this.resource_img = resource_img;
	}

	public String getPay_name() {
		return pay_name;
	}
	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
	/**
	 * The boolean is read through is_select(), not through an isIs_select() form, so callers must
	 * use this exact name.
	 */
	public boolean is_select() {
		return is_select;
	}
	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
}
