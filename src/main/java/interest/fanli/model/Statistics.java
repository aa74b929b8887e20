/*
 * Holds an error code, an error message and one StatisticsInfo of aggregate figures: member and
 * registration counts, reward stars and money, shop consumption totals, a star price and an
 * unconfirmed-order amount. All figures, counts included, are Strings, so nothing here computes,
 * parses or checks them. Each of the 13 inner fields has a getter and setter.
 */
package interest.fanli.model;

public class Statistics {

	/**
	 * Package-private fields, so same-package code can read or write them without the accessors.
	 */
	String err_code;
	String err_msg;
	StatisticsInfo result;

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

	public StatisticsInfo getResult() {
		return result;
	}

	public void setResult(StatisticsInfo result) {
		this.result = result;
	}

	/**
	 * Non-static inner class: an instance needs an enclosing Statistics, is created as outer.new
	 * StatisticsInfo(), and holds a reference to that outer instance.
	 */
	public class StatisticsInfo {

		/**
		 * total_member and register_num are counts stored as text, so any numeric use needs
		 * parsing and null handling.
		 */
		String total_member;
		String total_reward_stars;
		String total_reward_money;
		String total_stars;
		String member_register_reward;
		String recommend_reward;
		String shop_total_consume_money;
		/**
		 * lastday_consume_money and yesterdayShopConsume are separate fields; nothing here keeps
		 * them in step.
		 */
		String lastday_consume_money;
		/**
		 * star_price is text as well, so multiplying it by any star total requires parsing both
		 * strings.
		 */
		String star_price;
		String no_confirm_order_money;
		String register_num;
		/**
		 * Most names are snake_case, but shopConsume and yesterdayShopConsume are camelCase;
		 * accessor names follow each field name exactly.
		 */
		String shopConsume;
		String yesterdayShopConsume;

		public String getShop_total_consume_money() {
			return shop_total_consume_money;
		}

		public void setShop_total_consume_money(
				String shop_total_consume_money) {
			this.shop_total_consume_money = shop_total_consume_money;
		}

		public String getLastday_consume_money() {
			return lastday_consume_money;
		}

		public void setLastday_consume_money(String lastday_consume_money) {
			this.lastday_consume_money = lastday_consume_money;
		}

		public String getNo_confirm_order_money() {
			return no_confirm_order_money;
		}

		public void setNo_confirm_order_money(String no_confirm_order_money) {
			this.no_confirm_order_money = no_confirm_order_money;
		}

		public String getTotal_member() {
			return total_member;
		}

		public void setTotal_member(String total_member) {
			this.total_member = total_member;
		}

		public String getTotal_reward_stars() {
			return total_reward_stars;
		}

		public void setTotal_reward_stars(String total_reward_stars) {
			this.total_reward_stars = total_reward_stars;
		}

		public String getTotal_stars() {
			return total_stars;
		}

		public void setTotal_stars(String total_stars) {
			this.total_stars = total_stars;
		}

		public String getMember_register_reward() {
			return member_register_reward;
		}

		public void setMember_register_reward(String member_register_reward) {
			this.member_register_reward = member_register_reward;
		}

		public String getRecommend_reward() {
			return recommend_reward;
		}

		public void setRecommend_reward(String recommend_reward) {
			this.recommend_reward = recommend_reward;
		}

		public String getRegister_num() {
			return register_num;
		}

		public void setRegister_num(String register_num) {
			this.register_num = register_num;
		}

		public String getShopConsume() {
			return shopConsume;
		}

		public void setShopConsume(String shopConsume) {
			this.shopConsume = shopConsume;
		}

		public String getStar_price() {
			return star_price;
		}

		public void setStar_price(String star_price) {
			this.star_price = star_price;
		}

		public String getTotal_reward_money() {
			return total_reward_money;
		}

		public void setTotal_reward_money(String total_reward_money) {
			this.total_reward_money = total_reward_money;
		}

		public String getYesterdayShopConsume() {
			return yesterdayShopConsume;
		}

		public void setYesterdayShopConsume(String yesterdayShopConsume) {
			this.yesterdayShopConsume = yesterdayShopConsume;
		}
	}
}
