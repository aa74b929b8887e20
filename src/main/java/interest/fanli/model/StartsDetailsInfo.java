/*
 * Holds an error code, an error message and a list of StartsDetailsEntity rows. Each row groups
 * dates, order identifiers and amounts, star counts, a completion flag and a manage fee, all
 * stored as Strings with no parsing or checks. Each of the 13 row fields has a getter and setter,
 * listed in a different order from the field declarations.
 */
package interest.fanli.model;

import java.util.List;

public class StartsDetailsInfo {

	private String err_code;
	private String err_msg;
	/**
	 * Null until set; callers iterating it must handle both null and an empty list.
	 */
	private List<StartsDetailsEntity> result;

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

	public List<StartsDetailsEntity> getResult() {
		return result;
	}

	public void setResult(List<StartsDetailsEntity> result) {
		this.result = result;
	}

	/**
	 * Static nested, so rows can be created without an outer instance.
	 */
	public static class StartsDetailsEntity {

		/**
		 * The three date-like fields are kept as raw text, in whatever format they were stored.
		 */
		private String consume_date;
		private String confirm_time;
		private String stars_date;
		/**
		 * total_stars and today_stars are separate strings; this class computes no relation
		 * between them.
		 */
		private String total_stars;
		private String today_stars;
		private String order_sn;
		/**
		 * The amount fields, including reward_money, consume_money, total_rebatemoney and
		 * manage_fee, must be parsed before any arithmetic.
		 */
		private String order_amount;
		private String reward_money;
		private String consume_money;
		private String total_rebatemoney;
		private String complete_stars;
		/**
		 * is_complete is a String rather than a boolean, so completion tests compare text, and the
		 * value is null when unset.
		 */
		private String is_complete;
		private String manage_fee;

		public String getComplete_stars() {
			return complete_stars;
		}

		public void setComplete_stars(String complete_stars) {
			this.complete_stars = complete_stars;
		}

		public String getIs_complete() {
			return is_complete;
		}

		public void setIs_complete(String is_complete) {
			this.is_complete = is_complete;
		}

		public String getToday_stars() {
			return today_stars;
		}

		public void setToday_stars(String today_stars) {
			this.today_stars = today_stars;
		}

		public String getManage_fee() {
			return manage_fee;
		}

		public void setManage_fee(String manage_fee) {
			this.manage_fee = manage_fee;
		}

		public String getConsume_date() {
			return consume_date;
		}

		public void setConsume_date(String consume_date) {
			this.consume_date = consume_date;
		}

		public String getStars_date() {
			return stars_date;
		}

		public void setStars_date(String stars_date) {
			this.stars_date = stars_date;
		}

		public String getConsume_money() {
			return consume_money;
		}

		public void setConsume_money(String consume_money) {
			this.consume_money = consume_money;
		}

		public String getTotal_stars() {
			return total_stars;
		}

		public void setTotal_stars(String total_stars) {
			this.total_stars = total_stars;
		}

		public String getTotal_rebatemoney() {
			return total_rebatemoney;
		}

		public void setTotal_rebatemoney(String total_rebatemoney) {
			this.total_rebatemoney = total_rebatemoney;
		}

		public String getConfirm_time() {
			return confirm_time;
		}

		public void setConfirm_time(String confirm_time) {
			this.confirm_time = confirm_time;
		}

		public String getOrder_amount() {
			return order_amount;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getReward_money() {
			return reward_money;
		}

		public void setReward_money(String reward_money) {
			this.reward_money = reward_money;
		}

	}
}
