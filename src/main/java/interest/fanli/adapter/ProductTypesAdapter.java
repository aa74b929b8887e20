/*
 * Lists category names and highlights at most one row, the one whose position equals chooseIndex.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.Stair;

import java.util.List;

public class ProductTypesAdapter extends AdapterImpl<Stair.StairInfo> {

    /**
     * -1 matches no position, so nothing is highlighted until an index is set; the setter does not
     * redraw, so the change shows on the next bind.
     */
    private int chooseIndex=-1;

    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }

    public ProductTypesAdapter(List<Stair.StairInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_type;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View convertView, int position) {
        ViewHold hold = (ViewHold) convertView.getTag();

        // Both branches set the text colour and the background, so a recycled row never keeps
        // another row's highlight.
        if(chooseIndex==position){
            hold.type_tv.setTextColor(context.getResources().getColor(R.color.title_bg));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.classify_background));
        }else {
            hold.type_tv.setTextColor(context.getResources().getColor(R.color.black));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        Stair.StairInfo stairInfo=list.get(position);
        // A null entry keeps the row's earlier name, while the highlight above is still applied.
        if (stairInfo != null) {
        hold.type_tv.setText(stairInfo.getCat_name());
        }
    }

    class ViewHold {
       TextView type_tv;
    }
}
