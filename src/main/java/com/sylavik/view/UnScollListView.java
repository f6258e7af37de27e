/*
 * A ListView that lays out all of its rows instead of scrolling, for use inside another scrolling
 * container. onMeasure passes a very large AT_MOST height, so the list measures to the full height
 * of its items. setAdapter also sets the layout height to the sum of the rows' measured heights.
 */
package com.sylavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UnScollListView extends ListView {
    public UnScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits,
        // so the size must fit in the remaining 30.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be non-null and the view must already have layout params, since
        // resetHeight uses both directly.
        resetHeight();
    }

    public void resetHeight() {
        int totalHeight = 0;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            // Each row is created fresh without a convertView, and its current measured height is
            // added to the total.
            View listItem = getAdapter().getView(i, null, this);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = totalHeight;
        setLayoutParams(params);
    }
}
