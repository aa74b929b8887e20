/*
 * Holds an error code, an error message and a list of EvaluationInfo entries, each carrying an
 * evaluation's time, content text and goods_attr string.
 */
package interest.fanli.model;

import java.util.List;

public class Evaluation {

	/**
	 * Package-private fields, so code in the same package can bypass the accessors.
	 */
	String err_code;
	String err_msg;
	List<EvaluationInfo> result;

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

	public List<EvaluationInfo> getResult() {
		return result;
	}

	public void setResult(List<EvaluationInfo> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class: each instance keeps a reference to an enclosing Evaluation and
	 * cannot be constructed without one, as in outer.new EvaluationInfo().
	 */
	public class EvaluationInfo {

		private String evaluation_time;
		private String evaluation_content;
		private String goods_attr;

		public String getEvaluation_content() {
			return evaluation_content;
		}

		public void setEvaluation_content(String evaluation_content) {
			this.evaluation_content = evaluation_content;
		}

		public String getEvaluation_time() {
			return evaluation_time;
		}

		public void setEvaluation_time(String evaluation_time) {
			this.evaluation_time = evaluation_time;
		}

		public String getGoods_attr() {
			return goods_attr;
		}

		public void setGoods_attr(String goods_attr) {
			this.goods_attr = goods_attr;
		}

	}

}
