/*
 * Limits a NestedScrollView's height to a maxHeight read from the layout attribute, by rewriting
 * the height measure spec before the normal measurement.
 */
package com.belrotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.belrotor.R;

/**
 * 带有最大高度限制的ScrollView
 */
public class MaxHeightNestedScrollView extends NestedScrollView {

    private int maxHeight = -1;

    /**
     * Reads no attributes, so maxHeight stays -1 and no limit applies.
     */
    public MaxHeightNestedScrollView(final Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightNestedScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);

        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, maxHeight);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight; with
        // maxHeight 300 the view measures at most 300 px even if the parent offers 800.
        super.onMeasure(widthMeasureSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
