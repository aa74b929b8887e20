/*
 * Binds each evaluation entry to a review row showing its content, evaluation time and goods
 * attributes as delivered. Null entries are skipped, so a reused row keeps the texts it had
 * before.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.Evaluation;

import java.util.List;

public class GoodEvaluateAdapter extends AdapterImpl<Evaluation.EvaluationInfo> {
    public GoodEvaluateAdapter(List<Evaluation.EvaluationInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_good_evaluate;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        Evaluation.EvaluationInfo evaluationInfo = list.get(position);
        if (evaluationInfo != null) {
            hold.evakuate_tv.setText(evaluationInfo.getEvaluation_content());
            // The time string is shown exactly as received, with no parsing or formatting.
            hold.date_tv.setText(evaluationInfo.getEvaluation_time());
            hold.size_tv.setText(evaluationInfo.getGoods_attr());
        }
    }

    class ViewHold {
        TextView evakuate_tv;
        TextView date_tv;
        TextView size_tv;
    }
}
