/*
 * Scrolls single-line text horizontally through the TextView's own Scroller with a linear
 * interpolator. startScroll resets the position and flags, then resumeScroll measures the distance
 * left and starts a Scroller run whose duration is proportional to it, delayed only on the first
 * run. computeScroll notices when a run has finished and either stops or starts the next run from
 * off the right edge. pauseScroll and stopScroll share mPaused and mXPaused with these, and
 * mPaused turns false only once a run has actually started.
 */
package com.belrotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

/**
 * 跑马灯TextView
 */
public class MarqueeTextView extends StringTextView {
    // 默认滚动间隔：10s
    private static final int ROLLING_INTERVAL_DEFAULT = 10000;
    // 默认第一次滚动延迟：1s
    private static final int FIRST_SCROLL_DELAY_DEFAULT = 1000;
    // 重复滚动模式
    public static final int SCROLL_FOREVER = 100;
    // 只滚动一次模式
    public static final int SCROLL_ONCE = 101;
    // Scroller滚动间隔
    private int mRollingInterval;
    // 滚动模式
    private int mScrollMode;
    // 第一次滚动延迟
    private int mFirstScrollDelay;
    // 暂停之后的当前x坐标
    private int mXPaused = 0;
    // 滚动暂停标志
    private boolean mPaused = true;
    // 首次滚动标志
    private boolean mFirst = true;
    // 文本长度
    private int mTextWidth = 0;

    // 主线程Handler
    private Handler mMainHandler;
    // 滚动控件
    private Scroller mScroller;

    public MarqueeTextView(final Context context) {
        this(context, null);
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        mRollingInterval = typedArray.getInt(R.styleable.MarqueeTextView_scroll_interval, ROLLING_INTERVAL_DEFAULT);
        mScrollMode = typedArray.getInt(R.styleable.MarqueeTextView_scroll_mode, SCROLL_FOREVER);
        mFirstScrollDelay = typedArray.getInt(R.styleable.MarqueeTextView_scroll_first_delay, FIRST_SCROLL_DELAY_DEFAULT);
        typedArray.recycle();

        // A single line with no ellipsis keeps the whole text laid out, so it scrolls instead of
        // being cut.
        setSingleLine();
        setEllipsize(null);
        setHorizontalFadingEdgeEnabled(true);
        //开启硬件加速绘制
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reports a click on touch down, then lets TextView handle the event as usual.
            performClick();
        }
        return super.onTouchEvent(event);
    }

    public void startScroll() {
        // 初始化
        mXPaused = 0;
        mPaused = true;
        mFirst = true;

        // 滚动
        resumeScroll();
    }

    public void resumeScroll() {
        // 已经在滚动
        if (!mPaused) {
            return;
        }
        // 开启横向滚动
        setHorizontallyScrolling(true);

        // 创建Scroller控制类
        if (mScroller == null) {
            mScroller = new Scroller(getContext(), new LinearInterpolator());
            // Installing the Scroller on the TextView lets super.computeScroll move the text as
            // the run advances.
            setScroller(mScroller);
        }
        // 要滚动的长度
        final int scrollingLen = calculateScrollingLen();
        // 要滚动的距离
        final int distance = scrollingLen - mXPaused;
        // 不同字符长度，根据比例不同，时间也不同
        final int duration = Double.valueOf(mRollingInterval * distance * 1.00000d / scrollingLen).intValue();

        // 首次滚动，需要延时
        if (mFirst) {
            // 延时后开始滚动
            postOnAnimationDelayed(new Runnable() {
                public void run() {
                    if (mScroller != null) {
                        // Distance is the text width minus the start x, and the duration is
                        // mRollingInterval scaled by distance over text width; with 300 px text
                        // and a 10000 ms interval, a run from 0 covers 300 px in 10000 ms, and a
                        // run after a pause at 120 covers 180 px in 6000 ms.
                        mScroller.startScroll(mXPaused, 0, distance, 0, duration);
                    }
                    invalidate();
                    // Set only after the delay, so computeScroll does not treat the idle Scroller
                    // as a finished run in the meantime.
                    mPaused = false;
                }
            }, mFirstScrollDelay);
        } else {
            mScroller.startScroll(mXPaused, 0, distance, 0, duration);
            invalidate();
            mPaused = false;
        }
    }

    public void pauseScroll() {
        if (null == mScroller) {
            return;
        }

        // 已经在暂停中
        if (mPaused) {
            return;
        }

        // Saving getCurrX before abortAnimation lets resumeScroll continue from the same spot with
        // the remaining distance.
        mPaused = true;

        // 保存当前x坐标
        mXPaused = mScroller.getCurrX();

        // 停止滚动
        mScroller.abortAnimation();
    }

    // 停止滚动
    public void stopScroll() {
        if (null == mScroller) {
            return;
        }

        mPaused = true;

        // A zero-length run returns the Scroller to x 0, and mPaused being true keeps
        // computeScroll from restarting it.
        mScroller.startScroll(0, 0, 0, 0, 0);
    }

    /**
     * 计算textview内容的长度(px)
     */
    private int calculateScrollingLen() {
        // Text width is cached until onTextChanged resets it to 0, and is measured from the text
        // bounds of the current paint.
        if (mTextWidth <= 0) {
            final TextPaint tp = getPaint();
            final Rect rect = new Rect();
            final String strTxt = getText().toString();
            tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
            mTextWidth = rect.width();
        }
        return mTextWidth;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (null == mScroller) {
            return;
        }
        // Acts only when a started run has ended; a paused or stopped view has mPaused true and is
        // left alone.
        if (mScroller.isFinished() && !mPaused) {
            // 一次滚动完成
            if (mScrollMode == SCROLL_ONCE) {
                stopScroll();
            } else {
                mPaused = true;
                // Starting at minus the view width makes the next run begin with the text just
                // past the right edge and cover the view width plus the text width; a 200 px view
                // and 300 px text give 500 px in 16666 ms at a 10000 ms interval.
                mXPaused = -1 * getWidth();
                // 之后的滚动不再延时
                mFirst = false;

                // 开始新一轮滚动
                resumeScroll();
            }
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        super.onTextChanged(text, start, before, count);

        mTextWidth = 0;
    }

    public int getRndDuration() {
        return mRollingInterval;
    }

    public void setRndDuration(final int duration) {
        // Takes effect on the next resumeScroll, where durations are computed.
        mRollingInterval = duration;
    }

    public void setScrollMode(final int scrollMode) {
        mScrollMode = scrollMode;
    }

    public int getScrollMode() {
        return mScrollMode;
    }

    public void setScrollFirstDelay(final int delay) {
        mFirstScrollDelay = delay;
    }

    public int getScrollFirstDelay() {
        return mFirstScrollDelay;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
