/*
 * Holds an error code, an error message and a list of RechargeRecord rows, each with a pay time, a
 * total_paid amount and an out_trade_no, all stored as strings.
 */
package interest.fanli.model;

import java.util.List;

public class RechargeRecordInfo {

	private String err_code;
	private String err_msg;
	/**
	 * Null until set; a missing list and an empty list are distinct.
	 */
	private List<RechargeRecord> result;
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
	public List<RechargeRecord> getResult() {
		return result;
	}
	public void setResult(List<RechargeRecord> result) {
		this.result = result;
	}
	
	/**
	 * Static nested class. Amounts and times are raw text, so totalling total_paid across rows
	 * requires parsing each value first.
	 */
	public static class RechargeRecord {

		private String pay_time;
		private String total_paid;
		private String out_trade_no;

		public String getPay_time() {
			return pay_time;
		}

		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}

		public String getTotal_paid() {
			return total_paid;
		}

		public void setTotal_paid(String total_paid) {
			this.total_paid = total_paid;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}
	}
}
