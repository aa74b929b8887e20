/*
 * Each row is one attribute group of a product, shown as a single-select tag flow. The chosen
 * option is kept in two places: the GoodAttr select flags and sizeMap, which maps row to option
 * index. getChooseSize and getChooseSizeLabels read only sizeMap to build one entry per row.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;
import com.privomex.framework.utils.LogUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import interest.fanli.R;
import interest.fanli.model.GoodAttr;
import interest.fanli.view.CheckTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseSizeAdapter extends AdapterImpl<List<GoodAttr>> {
    /**
     * Key is the row position and value is the index of the chosen option in that row's list. A
     * row gets an entry when it is bound with nothing selected, or when the user taps a tag in it.
     */
    private Map<Integer, Integer> sizeMap;

    public ChooseSizeAdapter(List<List<GoodAttr>> list, Context context) {
        super(list, context);
        sizeMap = new HashMap<>();
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_choose_size;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, final int position) {
        final ViewHold hold = (ViewHold) view.getTag();
        final List<GoodAttr> goodAttrList = list.get(position);
        if (goodAttrList != null) {
            List<String> sizeList = new ArrayList<>();
            // The row's list must be non-empty, since its first element supplies the title.
            hold.type_tv.setText(goodAttrList.get(0).getAttr_name() + "");
            boolean isNew = true;
            for (int i = 0; i < goodAttrList.size(); i++) {
                GoodAttr goodAttr = goodAttrList.get(i);
                if (goodAttr != null) {
                    sizeList.add(goodAttr.getAttr_value());
                    if (goodAttr.isSelect()) {
                        isNew = false;
                    }
                }

            }
            // No option was flagged, so the first option is preselected and index 0 is recorded
            // for this row.
            if (isNew) {
                GoodAttr goodAttr = goodAttrList.get(0);
                goodAttr.setSelect(true);
                goodAttrList.set(0, goodAttr);
                sizeMap.put(position, 0);
            }
            // The getView parameter position is the tag index and shadows the row position used
            // elsewhere in initView.
            final TagAdapter<GoodAttr> tagAdapter = new TagAdapter<GoodAttr>(goodAttrList) {
                @Override
                public View getView(FlowLayout parent, int position, GoodAttr s) {
                    CheckTextView tv = (CheckTextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_size,
                            hold.size_tf, false);
                    tv.setText(s.getAttr_value());
                    if (s.isSelect()) {
                        tv.setChecked(true);
                        LogUtil.debugE("attr--", "true");
                    } else {
                        LogUtil.debugE("attr--", "false");
                        tv.setChecked(false);
                    }
                    return tv;
                }
            };

            hold.size_tf.setAdapter(tagAdapter);
            // Limits each row to one selected tag.
            hold.size_tf.setMaxSelectCount(1);

            hold.size_tf.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    Log.i("info", selectPosSet.toString() + "*************");
                    // Clears every other option's flag and sets the chosen one, so at most one
                    // flag stays true.
                    for (Integer c : selectPosSet) {
                        for (int i = 0; i < goodAttrList.size(); i++) {
                            if (i != c) {
                                goodAttrList.get(i).setSelect(false);
                            }
                        }
                        goodAttrList.get(c).setSelect(true);
                        LogUtil.debugE("attr", goodAttrList.get(c).isSelect() + "");
                    }
                    // Turns the set's text into an int, e.g. "[2]" becomes "2" and then 2; this
                    // relies on the set holding exactly one index.
                    int num = Integer.parseInt(selectPosSet.toString().substring(1, selectPosSet.toString().length() - 1));
                    sizeMap.put(position, num);
                    // Setting the adapter again rebuilds the tags, so their checked state follows
                    // the updated flags.
                    hold.size_tf.setAdapter(tagAdapter);
                }
            });
        }

    }

    /**
     * The array has one slot per row, and rows without a sizeMap entry stay null, e.g. 3 rows with
     * {0:1, 2:0} give [row 0 option 1 id, null, row 2 option 0 id].
     */
    public String[] getChooseSize() {
        String[] s = new String[list.size()];
        for (Integer key : sizeMap.keySet()) {
            int num = sizeMap.get(key);
            s[key] = list.get(key).get(num).getGoods_attr_id();
            Log.i("info", s[key] + "*-*-*-*-");
        }
        return s;
    }

    /**
     * Same indexing as getChooseSize, but each slot holds "name:value" of the chosen option.
     */
    public String[] getChooseSizeLabels() {
        String[] s = new String[list.size()];
        for (Integer key : sizeMap.keySet()) {
            int num = sizeMap.get(key);
            s[key] = list.get(key).get(num).getAttr_name() + ":" + list.get(key).get(num).getAttr_value();
            Log.i("info", s[key] + "*-*-*-*-");
        }
        return s;
    }

    class ViewHold {
        TextView type_tv;
        TagFlowLayout size_tf;
    }
}
