// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// the common part of ClassicsHeader and ClassicsFooter, built in code: an arrow, a spinner and a
// title line that follows the state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The arrow, spinner and title are always built in code; attrs only reaches LinearLayout, so the
 * size, color and text styling attributes that the library's classic header and footer read from
 * XML have no effect in this stub.
 */
public abstract class ClassicsAbstract<T extends ClassicsAbstract> extends LinearLayout implements RefreshInternal {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ProgressBar mProgressView;
    protected int mFinishDuration = 500;

    public ClassicsAbstract(Context context) {
        this(context, null);
    }

    public ClassicsAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = dp(20);
        int pad = dp(15);
        setPadding(0, pad, 0, pad);
        mArrowView = new ImageView(context);
        // The arrow is a platform drawable and the spinner a platform small ProgressBar, not the
        // library's own arrow and progress drawables, so the look differs from the library.
        mArrowView.setImageResource(android.R.drawable.arrow_down_float);
        addView(mArrowView, new LayoutParams(size, size));
        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(10);
        addView(mTitleText, lp);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** Size of the arrow and the spinner, in dp. */
    public T setDrawableSize(float dp) {
        int size = dp(dp);
        mArrowView.getLayoutParams().width = size;
        mArrowView.getLayoutParams().height = size;
        mProgressView.getLayoutParams().width = size;
        mProgressView.getLayoutParams().height = size;
        mArrowView.requestLayout();
        mProgressView.requestLayout();
        return self();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        return mFinishDuration;
    }
}
