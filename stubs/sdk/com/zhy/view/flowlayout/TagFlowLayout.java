/*
 * Stand-in for hongyangAndroid's TagFlowLayout: a FlowLayout of the adapter's views. A click
 * toggles a tag (within the max count; with a max of 1 it moves the choice), marks the view
 * selected/checked and reports the selected positions.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The attrs are only passed on. The library reads max_select from XML, but here the limit
     * stays -1 (no limit) until setMaxSelectCount is called.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setLayout(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        if (count > 0 && mSelectedView.size() > count) {
            for (Integer pos : mSelectedView) {
                setChecked(getChildAt(pos), false);
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    /**
     * The adapter's views are added directly and take the selected state themselves. The library
     * instead wraps each one in a checkable TagView.
     */
    void onChanged() {
        removeAllViews();
        mSelectedView.clear();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View view = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(view);
            if (preChecked.contains(i)) {
                setChecked(view, true);
                mSelectedView.add(i);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(position);
                }
            });
        }
    }

    private void doSelect(int position) {
        if (mSelectedView.contains(position)) {
            setChecked(getChildAt(position), false);
            mSelectedView.remove(position);
        } else {
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer old = mSelectedView.iterator().next();
                setChecked(getChildAt(old), false);
                mSelectedView.remove(old);
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            setChecked(getChildAt(position), true);
            mSelectedView.add(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    private void setChecked(View view, boolean checked) {
        view.setSelected(checked);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }
}
