/*
 * Binds each group of GoodAttr entries to one row. The row label is the first entry's attribute
 * name followed by a colon, and the values of all entries are joined with commas.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.GoodAttr;

import java.util.List;

public class GoodMsgAdapter extends AdapterImpl<List<GoodAttr>> {
    public GoodMsgAdapter(List<List<GoodAttr>> list,Context context) {
        super(list,context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_good_msg;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        List<GoodAttr> goodAttrList=list.get(position);
        String content="";
        // Worked example: values S, M and L give "S,M,L". For an empty group name_tv is left as it
        // was, and msg_tv is set to an empty string.
        for(int i=0;i<goodAttrList.size();i++){
            GoodAttr goodAttr=goodAttrList.get(i);
            // Only the first entry sets the label; the names of later entries are ignored.
            if(i==0){
                hold.name_tv.setText(goodAttr.getAttr_name()+":");
                content+=goodAttr.getAttr_value();
            }else{
                content+=","+goodAttr.getAttr_value();
            }
        }
        hold.msg_tv.setText(content);
    }

    class ViewHold {
        TextView name_tv;
        TextView msg_tv;
    }
}
