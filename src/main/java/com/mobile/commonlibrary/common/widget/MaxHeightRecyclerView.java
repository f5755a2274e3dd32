/*
 * Caps a RecyclerView's measured height at a settable maximum and leaves width measuring
 * unchanged.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 最大高度RecyclerView
 **/
public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight = -1;//最大高度

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //控制最大高度
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap apply on the next measure pass.
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST, so the list may be
        // shorter but never taller. The default of -1 keeps the parent's spec.
        heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
