/*
 * Binds each notice to a single-text row showing its content. A null entry is skipped, so the row
 * keeps its earlier text.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.NoticeInfo;

import java.util.List;

public class NoticeAdapter extends AdapterImpl<NoticeInfo> {
    public NoticeAdapter(List<NoticeInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_notice;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        NoticeInfo notice = list.get(position);
        if (notice != null) {
            // The content is shown exactly as delivered, with no trimming or formatting.
            hold.notice_tv.setText(notice.getContent());
        }
    }

    class ViewHold {
        TextView notice_tv;
    }
}
