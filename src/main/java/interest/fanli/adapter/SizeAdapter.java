/*
 * Shows product sizes as text rows. The row whose position equals chooseIndex gets white text on
 * the title background colour; every other row uses the normal text colour on gray.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;

import java.util.List;

/**
 * 商品尺码adapter
 */
public class SizeAdapter extends AdapterImpl<String> {
    /**
     * Index of the highlighted size. The starting value, -1, matches no position, so no row is
     * highlighted.
     */
    public int chooseIndex = -1;
    public SizeAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_size;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        if(chooseIndex==position) {
            hold.size_tv.setTextColor(baseActivity.getResources().getColor(R.color.white));
            hold.size_tv.setBackgroundColor(baseActivity.getResources().getColor(R.color.title_bg));
        }else {
            hold.size_tv.setTextColor(baseActivity.getResources().getColor(R.color.text));
            hold.size_tv.setBackgroundColor(baseActivity.getResources().getColor(R.color.gray));
        }
        hold.size_tv.setText(list.get(position));
    }
    class ViewHold {
        TextView size_tv;
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    /**
     * Stores the index only; the list shows the change once the caller notifies the adapter.
     */
    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }
}
