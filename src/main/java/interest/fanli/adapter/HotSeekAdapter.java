/*
 * Binds each keyword entry to a one-text row showing its cat_name field. There is no null check,
 * so the entry at every position must be non-null.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.Keyword;

import java.util.List;

public class HotSeekAdapter extends AdapterImpl<Keyword.KeywordInfo> {
    public HotSeekAdapter(List<Keyword.KeywordInfo> list,Context context) {
        super(list,context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_seek;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold=(ViewHold)view.getTag();
        hold.keyword_tv.setText(list.get(position).getCat_name());
    }

    class ViewHold{
        TextView keyword_tv;
    }
}
