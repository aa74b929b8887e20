/*
 * Turns a list into ListView rows. getView inflates a row only when no recycled view is passed in,
 * creates a fresh holder from getHold() for it and fills the holder's fields from the row's views
 * through getViewFromLayout. The holder stays on the row as its tag. initView then binds every
 * row, new or recycled, to its position.
 */
package com.privomex.framework.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privomex.framework.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * List adapter whose rows are inflated from getViewId(position). The holder from getHold() is
 * filled by reflection (see getViewFromLayout), stored as the row's tag, and initView binds it.
 */
public abstract class AdapterImpl<T> extends BaseAdapter {
    protected List<T> list;
    protected Context context;
    protected BaseActivity baseActivity;

    public AdapterImpl(List<T> list, Context context) {
        this.list = list;
        this.context = context;
        // baseActivity is null when the context is not a BaseActivity, so subclasses must check it
        // before use.
        this.baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    public abstract int getViewId(int position);

    public abstract Object getHold();

    public abstract void initView(View view, int position);

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getViewId(position), parent, false);
            Object hold = getHold();
            try {
                getViewFromLayout(context, hold, view);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            view.setTag(hold);
        }
        initView(view, position);
        return view;
    }

    public static void getViewFromLayout(Context context, Object hold, View root)
            throws IllegalAccessException, IllegalArgumentException {
        Class<?> clazz = hold.getClass();
        Field[] fields = clazz.getDeclaredFields();
        View view;
        // Only fields declared on the holder's own class are scanned. A view whose tag equals the
        // field name wins; otherwise the view whose id resource has that name is used. For
        // example, a field title_tv matches android:tag="title_tv" first, else R.id.title_tv. A
        // field with neither match keeps its value.
        for (Field f : fields) {
            f.setAccessible(true);
            view = root.findViewWithTag(f.getName());
            if (view != null) {
                f.set(hold, view);
            } else {
                view = root.findViewById(context.getResources().getIdentifier(f.getName(), "id",
                        context.getPackageName()));
                if (view != null) {
                    f.set(hold, view);
                }
            }
        }
    }
}
