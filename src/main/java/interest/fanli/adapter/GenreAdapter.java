/*
 * Binds third-level categories into rows that show the category name and its logo. The logo is
 * loaded by URL through the image loader of the base class's activity.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Thirdcategory;

import java.util.List;

public class GenreAdapter extends AdapterImpl<Thirdcategory> {

	public GenreAdapter(List<Thirdcategory> list, Context context) {
		super(list, context);
	}

	@Override
	public int getViewId(int position) {
		return R.layout.item_shopping;
	}

	@Override
	public Object getHold() {
		return new ViewHold();
	}
	
	class ViewHold {
		TextView name_tv;
		ImageView imageView;
	}
	@Override
	public void initView(View view, int index) {
		ViewHold hold = (ViewHold) view.getTag();
		Thirdcategory thirdcategory = list.get(index);
		// A null entry leaves the row's views as they already were.
		if (thirdcategory != null) {
			hold.name_tv.setText(thirdcategory.getCat_name());
			// The URL is Constant.ImageUrl followed directly by the logo path, with no separator
			// added.
			baseActivity.getImageLoader().displayImage(Constant.ImageUrl+thirdcategory.getCat_logo(), hold.imageView);
		}
	}

}
