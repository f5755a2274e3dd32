package com.mobile.commonlibrary.common.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is the refresh header: a ColiRefreshViewHolder pulls the
 * header in and out by changing its top padding.
 */
public class ColiRefreshLayout extends LinearLayout {

    public ColiRefreshLayout(Context context) {
        this(context, null);
    }

    public ColiRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Moves the header up by distance pixels (down for a negative distance), animated.
     */
    public void startChangeWholeHeaderViewPaddingTop(int distance) {
        if (getChildCount() == 0) {
            return;
        }
        final View header = getChildAt(0);
        ValueAnimator animator = ValueAnimator.ofInt(header.getPaddingTop(), header.getPaddingTop() - distance);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int paddingTop = (int) animation.getAnimatedValue();
                header.setPadding(header.getPaddingLeft(), paddingTop, header.getPaddingRight(), header.getPaddingBottom());
            }
        });
        animator.start();
    }
}
