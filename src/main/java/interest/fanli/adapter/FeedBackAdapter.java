/*
 * Binds feedback entries into a list, one row per entry showing its date and its message text.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.FeedBackDetail.FeedBack;

import java.util.List;

public class FeedBackAdapter extends AdapterImpl<FeedBack> {

	public FeedBackAdapter(List<FeedBack> list, Context context) {
		super(list, context);
	}

	@Override
	public int getViewId(int position) {
		return R.layout.adapter_feedback;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	@Override
	public void initView(View view, int index) {
		// The tag is cast to the ViewHolder that getHold creates, so the two must stay the same
		// type.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.tv_date.setText(list.get(index).getDate());
		holder.tv_msg.setText(list.get(index).getFeeback_msg());
	}

	class ViewHolder {
		private TextView tv_msg, tv_date;
	}
}
