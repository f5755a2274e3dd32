/*
 * A ViewPager whose swipe paging can be switched off at run time. Two flags decide it: noScroll
 * blocks touch paging, and alwaysNoScroll, once set through the two-argument setter, pins noScroll
 * so that the one-argument setter can no longer change it. Interception also waits for a fresh
 * ACTION_DOWN, so a gesture that began while paging was off is not taken over midway.
 * setCurrentItem(int) always jumps to the page without animation.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;
    private boolean alwaysNoScroll = false; // 禁止ViewPager滑动优先级高于禁止区域
    /**
     * Set only by an ACTION_DOWN seen while paging is allowed; without that down event the pager
     * never intercepts the rest of the gesture.
     */
    boolean isTouchDown = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }


    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        if (!alwaysNoScroll) {
            this.noScroll = noScroll;
        }
    }
    public void setNoScroll(boolean alwaysNoScroll,boolean noScroll) {
        this.alwaysNoScroll = alwaysNoScroll;
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // IllegalArgumentException from ViewPager's drag handling is printed and the event is
            // reported as unhandled, instead of ending the app.
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            isTouchDown = false;
            return false;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                isTouchDown = true;
            }
            if (isTouchDown) {
                try {
                    return super.onInterceptTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
