/*
 * A ListView whose height is capped at 350dp. init converts that cap to pixels once per instance.
 * onMeasure then measures against the cap instead of the parent's height.
 */
package com.torreZa.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

public class MaxHeightListView extends ListView {
    private int maxHeightPx;
    // 默认最大高度 350dp
    private static final int MAX_HEIGHT_DP = 350;

    public MaxHeightListView(Context context) {
        super(context);
        init(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 转换dp为px
        maxHeightPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MAX_HEIGHT_DP,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's heightMeasureSpec is discarded entirely, so an EXACTLY height from the
        // parent is also replaced by this AT_MOST cap.
        int expandSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
