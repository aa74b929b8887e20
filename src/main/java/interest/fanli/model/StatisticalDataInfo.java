/*
 * Holds an error code, an error message and a single StatisticalDataEntity of summary figures:
 * total stars, money, recommend money, register reward, rebate money and a date, each stored as a
 * String.
 */
package interest.fanli.model;

public class StatisticalDataInfo {

	private String err_code;
	private String err_msg;
	/**
	 * A single object, not a list; null until set.
	 */
	private StatisticalDataEntity result;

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

	public StatisticalDataEntity getResult() {
		return result;
	}

	public void setResult(StatisticalDataEntity result) {
		this.result = result;
	}

	/**
	 * Static nested class. Every figure is text, so sums or comparisons across fields need
	 * parsing, and any of them may be null if never set.
	 */
	public static class StatisticalDataEntity {

		private String total_stars;
		private String money;
		private String recommend_money;
		private String register_reward;
		private String rebate_money;
		/**
		 * The date is kept as text in whatever form it was set.
		 */
		private String date;

		public String getTotal_stars() {
			return total_stars;
		}

		public void setTotal_stars(String total_stars) {
			this.total_stars = total_stars;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getRecommend_money() {
			return recommend_money;
		}

		public void setRecommend_money(String recommend_money) {
			this.recommend_money = recommend_money;
		}

		public String getRegister_reward() {
			return register_reward;
		}

		public void setRegister_reward(String register_reward) {
			this.register_reward = register_reward;
		}

		public String getRebate_money() {
			return rebate_money;
		}

		public void setRebate_money(String rebate_money) {
			this.rebate_money = rebate_money;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
}
