/*
 * Each row shows a second-level category title above a grid of its third-level categories, filled
 * by GenreAdapter. Tapping a grid cell opens GoodListActivity with that cell's category name and
 * id as extras.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.Thirdcategory;
import interest.fanli.model.Twocategory;
import interest.fanli.ui.GoodListActivity;
import interest.fanli.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends AdapterImpl<Twocategory.TwocategoryInfo> {
    public ClassifyAdapter(List<Twocategory.TwocategoryInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_shopping_classify;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        Twocategory.TwocategoryInfo twocategoryInfo = list.get(position);
        if (twocategoryInfo != null) {
            hold.title_tv.setText(twocategoryInfo.getCat_name());
            List<Thirdcategory> thirdcategoryList = twocategoryInfo.getThirdcategory();
            // A missing sub-list is replaced by an empty one, so the grid shows no cells instead
            // of receiving null.
            if (thirdcategoryList == null) {
                thirdcategoryList = new ArrayList<>();
            }
            GenreAdapter adapter = new GenreAdapter(thirdcategoryList, context);
            hold.myGridView.setAdapter(adapter);
            // The listener needs an effectively final variable, and thirdcategoryList is
            // reassigned above, so it is copied.
            final List<Thirdcategory> finalThirdcategoryList = thirdcategoryList;
            hold.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(baseActivity, GoodListActivity.class);
                    // The extras are sent under the keys "title" and "id".
                    intent.putExtra("title", finalThirdcategoryList.get(position).getCat_name());
                    intent.putExtra("id", finalThirdcategoryList.get(position).getCat_id());

                    baseActivity.startActivity(intent);
                }
            });

        }

    }

    class ViewHold {
        TextView title_tv;
        MyGridView myGridView;
    }
}
