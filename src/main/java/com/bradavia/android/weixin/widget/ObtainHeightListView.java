/*
 * Measures how tall the list would be with every adapter item laid out: each item view is created,
 * measured with no size limit, and its height added to the total. getListViewHeight recomputes the
 * sum on every call and returns 0 when no adapter is set; dividers and list padding are not
 * counted.
 */
package com.bradavia.android.weixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tandy.android.fw2.utils.CheckUtils;

public class ObtainHeightListView extends ListView {

    private int totalHeight;

    public ObtainHeightListView(Context context) {
        super(context);
    }

    public ObtainHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObtainHeightListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    private void computeTotalHeight() {
        totalHeight = 0;
        if (!CheckUtils.isNull(getAdapter())) {
            int adapterCount = getAdapter().getCount();
            for (int i = 0; i < adapterCount; i++) {
                // Each item view is built fresh, with no recycled view passed in, so the cost
                // grows with the item count.
                View itemView = getAdapter().getView(i, null, this);
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += itemView.getMeasuredHeight();
            }
        }
    }

    public int getListViewHeight() {
        computeTotalHeight();
        return totalHeight;
    }
}
