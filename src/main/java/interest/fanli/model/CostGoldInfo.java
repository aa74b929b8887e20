/*
 * Holds an error code, an error message and a list of CostGoldEntity rows. Each row pairs a date
 * with a rebate_money amount and a member_stars value, all kept as text.
 */
package interest.fanli.model;

import java.util.List;

public class CostGoldInfo {
	private String err_code;
	private String err_msg;
	/**
	 * Null until set, so callers must treat a missing list and an empty list as different states.
	 */
	private List<CostGoldEntity> result;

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
	public List<CostGoldEntity> getResult() {
		return result;
	}
	public void setResult(List<CostGoldEntity> result) {
		this.result = result;
	}
	/**
	 * Static nested, so rows can be built without an outer instance.
	 */
	public static class CostGoldEntity{
		private String rebate_money;
		private String date;
		private String member_stars;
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
		public String getMember_stars() {
			return member_stars;
		}
		public void setMember_stars(String member_stars) {
			this.member_stars = member_stars;
		}
	}
}
