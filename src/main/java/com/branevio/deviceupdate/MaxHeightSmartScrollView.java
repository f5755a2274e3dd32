/*
 * A scroll view whose height can be capped by a value given in dp, converted once to pixels and
 * enforced on every measure.
 */
package com.branevio.deviceupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.mobile.commonlibrary.common.widget.SmartScrollView;

public class MaxHeightSmartScrollView extends SmartScrollView {
    /**
     * -1 means no cap; setMaxHeightDp(0) also leaves the view uncapped, since only positive values
     * apply.
     */
    private int maxHeightPx = -1;

    public MaxHeightSmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeightDp(int maxHeightDp) {
        // At density 2.0, 200dp gives 400px; the cast drops any fraction.
        maxHeightPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, maxHeightDp, getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hs = heightMeasureSpec;
        if (maxHeightPx > 0) {
            // Replaces the parent's spec, so the view may take up to maxHeightPx whatever the
            // parent offered.
            hs = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, hs);
    }
}
