/*
 * A RecyclerView that claims a drag only when the finger moves mainly along the axis its layout
 * manager scrolls, leaving cross-axis swipes to an enclosing pager. Down events store the tracked
 * pointer and its start point. Move events compare the distance from that point with mTouchSlop.
 * setScrollingTouchSlop keeps mTouchSlop in step with the slop handed to RecyclerView.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtViewPager extends RecyclerView {
    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mTouchSlop;
    private int mScrollPointerId;

    public RecyclerViewAtViewPager(Context context) {
        super(context);
        init();
    }

    public RecyclerViewAtViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewAtViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT: //浏览的时候滑动非常灵敏 可以调高
                mTouchSlop = vc.getScaledTouchSlop();
                mTouchSlop = vc.getScaledPagingTouchSlop();
            case TOUCH_SLOP_PAGING: //分页操作就不需要那么灵敏 可以调低
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
        // A constant that matches neither case leaves mTouchSlop unchanged but is still passed on
        // to RecyclerView.
        super.setScrollingTouchSlop(slopConstant);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A layout manager must be set before touches arrive, since both axis checks read it.
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = ev.getPointerId(0);
                // Adding 0.5 before the int cast rounds the start point to the nearest pixel.
                mInitialTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchY = (int) (ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_DOWN:
                final int pointerIndex = ev.getActionIndex();
                // A newly pressed finger becomes the tracked pointer and resets the start point.
                mScrollPointerId = ev.getPointerId(pointerIndex);
                mInitialTouchX = (int) (ev.getX(pointerIndex) + 0.5f);
                mInitialTouchY = (int) (ev.getY(pointerIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                final int index = ev.findPointerIndex(mScrollPointerId);
                // If the tracked finger has lifted, findPointerIndex returns -1 and the move is
                // not intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);
                // Once RecyclerView is already dragging, the slop test is skipped and the base
                // class decides.
                if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(ev);
                }
                final int dx = x - mInitialTouchX;
                final int dy = y - mInitialTouchY;
                boolean startScroll = false;
                // Example on a vertical list with slop 8: dx 40 and dy 10 fail the vertical test
                // because dy is not larger than dx, so the swipe is left to the parent.
                if (canScrollHorizontally && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startScroll = true;
                }
                if (canScrollVertically && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    startScroll = true;
                }
                return startScroll && super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

}
