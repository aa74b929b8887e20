/*
 * Holds an error code, an error message and one getShopConsumeDetail record with star, coin and
 * money totals, a time and an id, all as strings.
 */
package interest.fanli.model;

public class ShopConsumeInfo {
		private String err_code;
	private String err_msg;
	/**
	 * A single record, not a list; null until set.
	 */
	private getShopConsumeDetail result;
	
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
	public getShopConsumeDetail getResult() {
		return result;
	}
	public void setResult(getShopConsumeDetail result) {
		this.result = result;
	}
	/**
	 * Despite its get prefix this is a static nested class, not a method, so instances are made
	 * with new ShopConsumeInfo.getShopConsumeDetail().
	 */
	public static class getShopConsumeDetail{
		
		private String total_stars;
		/**
		 * Coin and money totals are separate strings; nothing here relates or converts one to the
		 * other.
		 */
		private String total_consume_coin;
		private String total_consume_money;
		private String time;
		private String id;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTotal_consume_money() {
			return total_consume_money;
		}
		public void setTotal_consume_money(String total_consume_money) {
			this.total_consume_money = total_consume_money;
		}
		public String getTotal_stars() {
			return total_stars;
		}
		public void setTotal_stars(String total_stars) {
			this.total_stars = total_stars;
		}
		public String getTotal_consume_coin() {
			return total_consume_coin;
		}
		public void setTotal_consume_coin(String total_consume_coin) {
			this.total_consume_coin = total_consume_coin;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
}
