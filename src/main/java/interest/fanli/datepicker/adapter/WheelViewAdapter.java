/*
 * Data-source contract for a wheel view. It supplies the item count, a view for each index that
 * may reuse convertView, a view for empty slots, and observer registration so data changes can be
 * reported.
 */
package interest.fanli.datepicker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheelview 适配器
 */
public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
