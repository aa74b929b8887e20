/*
 * Plain mutable holder for one reply-shaped record: a textual error code and message beside a
 * single BackOrderEntity payload. Nothing here parses, validates or converts. Every field starts
 * null, and each setter stores exactly what it is given, null included. Fields on both classes are
 * public and also have getters and setters, so direct field access and accessor calls read and
 * write the same storage.
 */
package interest.fanli.model;

public class BackOrderInfo {

	/**
	 * Kept as text rather than a number, so success or failure checks elsewhere have to compare
	 * strings; it is null until set.
	 */
	public String err_code;
	public String err_msg;
	/**
	 * A single entity, not a list. It stays null when no payload has been set, so callers reading
	 * getResult() need a null check before touching its fields.
	 */
	public BackOrderEntity result;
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
	public BackOrderEntity getResult() {
		return result;
	}
	public void setResult(BackOrderEntity result) {
		this.result = result;
	}

	/**
	 * Static nested class, so it can be created without an enclosing BackOrderInfo. Its 26 fields
	 * are all Strings, including amounts, statuses and times, and every one has a matching getter
	 * and setter.
	 */
	public static class BackOrderEntity{

		public String back_id;
		public String back_sn;
		public String order_id;
		public String order_sn;
		public String rid;
		public String restaurant_name;
		public String legal_person;
		public String lp_mobile;
		public String address;
		public String phone;
		/**
		 * Status and reason are free text here; this class enforces no set of allowed values.
		 */
		public String back_status;
		public String back_reason;
		public String back_image;
		/**
		 * Each timestamp is stored as raw text with no parsing, so a stage that was never set
		 * simply reads back as null.
		 */
		public String add_time;
		public String success_time;
		public String agree_time;
		public String refuse_time;
		public String cancel_time;
		public String refuse_reason;
		public String shipping_status;
		public String return_addr;
		public String return_phone;
		public String return_recipient;
		/**
		 * Money is also a String, so any arithmetic needs parsing first, and null or non-numeric
		 * text has to be handled at that point.
		 */
		public String back_money;
		public String shipping_name;
		public String shipping_sn;

		public String getBack_money() {
			return back_money;}

		public void setBack_money(String back_money) {
			this.back_money = back_money;
		}

		public String getShipping_name() {
			return shipping_name;
		}
		public void setShipping_name(String shipping_name) {
			this.shipping_name = shipping_name;
		}
		public String getShipping_sn() {
			return shipping_sn;
		}
		public void setShipping_sn(String shipping_sn) {
			this.shipping_sn = shipping_sn;
		}
		public String getBack_id() {
			return back_id;
		}
		public void setBack_id(String back_id) {
			this.back_id = back_id;
		}
		public String getBack_sn() {
			return back_sn;
		}
		public void setBack_sn(String back_sn) {
			this.back_sn = back_sn;
		}
		public String getOrder_id() {
			return order_id;
		}
		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}
		public String getRid() {
			return rid;
		}
		public void setRid(String rid) {
			this.rid = rid;
		}
		public String getRestaurant_name() {
			return restaurant_name;
		}
		public void setRestaurant_name(String restaurant_name) {
			this.restaurant_name = restaurant_name;
		}
		public String getLegal_person() {
			return legal_person;
		}
		public void setLegal_person(String legal_person) {
			this.legal_person = legal_person;
		}
		public String getLp_mobile() {
			return lp_mobile;
		}
		public void setLp_mobile(String lp_mobile) {
			this.lp_mobile = lp_mobile;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		/**
		 * The address getter and its setter sit apart, with the return_* accessors between them;
		 * both still work on the same address field.
		 */
		public String getAddress() {
			return address;
		}
		public String getReturn_addr() {
			return return_addr;
		}
		public void setReturn_addr(String return_addr) {
			this.return_addr = return_addr;
		}
		public String getReturn_phone() {
			return return_phone;
		}
		public void setReturn_phone(String return_phone) {
			this.return_phone = return_phone;
		}
		public String getReturn_recipient() {
			return return_recipient;
		}
		public void setReturn_recipient(String return_recipient) {
			this.return_recipient = return_recipient;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getBack_status() {
			return back_status;
		}
		public void setBack_status(String back_status) {
			this.back_status = back_status;
		}
		public String getBack_reason() {
			return back_reason;
		}
		public void setBack_reason(String back_reason) {
			this.back_reason = back_reason;
		}
		public String getBack_image() {
			return back_image;
		}
		public void setBack_image(String back_image) {
			this.back_image = back_image;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getSuccess_time() {
			return success_time;
		}
		public void setSuccess_time(String success_time) {
			this.success_time = success_time;
		}
		public String getAgree_time() {
			return agree_time;
		}
		public void setAgree_time(String agree_time) {
			this.agree_time = agree_time;
		}
		public String getRefuse_time() {
			return refuse_time;
		}
		public void setRefuse_time(String refuse_time) {
			this.refuse_time = refuse_time;
		}
		public String getCancel_time() {
			return cancel_time;
		}
		public void setCancel_time(String cancel_time) {
			this.cancel_time = cancel_time;
		}
		public String getRefuse_reason() {
			return refuse_reason;
		}
		public void setRefuse_reason(String refuse_reason) {
			this.refuse_reason = refuse_reason;
		}
		public String getShipping_status() {
			return shipping_status;
		}
		public void setShipping_status(String shipping_status) {
			this.shipping_status = shipping_status;
		}	
	}

}
