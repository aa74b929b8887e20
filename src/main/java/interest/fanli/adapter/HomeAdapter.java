/*
 * Binds each entry to a row with its title and an image. The image is loaded through the
 * activity's image loader from Constant.ImageUrl followed by the entry's img path. Null entries
 * are skipped, so the row keeps its previous content.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Prefecture;

import java.util.List;

public class HomeAdapter extends AdapterImpl<Prefecture.PrefactureInfo> {
    public HomeAdapter(List<Prefecture.PrefactureInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_home;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        Prefecture.PrefactureInfo prefacture = list.get(position);
        if (prefacture != null) {
            // Concatenating with "" turns a null title into the text "null" instead of passing
            // null to setText.
            hold.title_tv.setText("" + prefacture.getTitle());
            baseActivity.getImageLoader().displayImage(Constant.ImageUrl + prefacture.getImg(),
                    hold.imageView);
        }
    }

    class ViewHold {
        TextView title_tv;
        ImageView imageView;
    }
}
