/*
 * Holds an error code, an error message and a single PersonalStartEntity carrying member_stars and
 * remain_money, both kept as text.
 */
package interest.fanli.model;

public class PersonalStartInfo {

	private String err_code;
	private String err_msg;
	/**
	 * Null until set, so reading member_stars or remain_money through getResult() needs a null
	 * check first.
	 */
	private PersonalStartEntity result;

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

	public PersonalStartEntity getResult() {
		return result;
	}

	public void setResult(PersonalStartEntity result) {
		this.result = result;
	}

	/**
	 * Static nested, so it can be built on its own.
	 */
	public static class PersonalStartEntity {
		private String member_stars;
		private String remain_money;

		public String getMember_stars() {
			return member_stars;
		}

		public void setMember_stars(String member_stars) {
			this.member_stars = member_stars;
		}

		public String getRemain_money() {
			return remain_money;
		}

		public void setRemain_money(String remain_money) {
			this.remain_money = remain_money;
		}
	}
}
