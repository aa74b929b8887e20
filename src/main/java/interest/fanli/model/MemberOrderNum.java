/*
 * Holds an error message, an error code and one MemberOrderNumInfo of order counts for a member,
 * stored as ints.
 */
package interest.fanli.model;

public class MemberOrderNum {

	private String err_msg;
	private String err_code;
	private MemberOrderNumInfo result;

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	public String getErr_code() {
		return err_code;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public MemberOrderNumInfo getResult() {
		return result;
	}

	public void setResult(MemberOrderNumInfo result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, so creating one needs an enclosing MemberOrderNum instance
	 * (outer.new MemberOrderNumInfo()).
	 */
	public class MemberOrderNumInfo {
		/**
		 * Counts are primitive ints that default to 0, so an unset count cannot be told apart from
		 * a real zero, unlike the String fields elsewhere that stay null.
		 */
		int unpay_num;
		int self_delivery_num;
		int confirm_num;
		int unevaluation;
		int back_num;
		/**
		 * The accessors keep this exact spelling: getRecieved and setRecieved.
		 */
		int recieved;

		public int getBack_num() {
			return back_num;
		}

		public void setBack_num(int back_num) {
			this.back_num = back_num;
		}

		public int getUnpay_num() {
			return unpay_num;
		}

		public void setUnpay_num(int unpay_num) {
			this.unpay_num = unpay_num;
		}

		public int getSelf_delivery_num() {
			return self_delivery_num;
		}

		public void setSelf_delivery_num(int self_delivery_num) {
			this.self_delivery_num = self_delivery_num;
		}

		public int getConfirm_num() {
			return confirm_num;
		}

		public void setConfirm_num(int confirm_num) {
			this.confirm_num = confirm_num;
		}

		public int getUnevaluation() {
			return unevaluation;
		}

		public void setUnevaluation(int unevaluation) {
			this.unevaluation = unevaluation;
		}

		public int getRecieved() {
			return recieved;
		}

		public void setRecieved(int recieved) {
			this.recieved = recieved;
		}
	}
}
