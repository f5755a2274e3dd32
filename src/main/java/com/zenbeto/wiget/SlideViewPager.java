package com.zenbeto.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Home page pager whose finger swiping can be switched off (setSlide(false)); pages then change
 * only through setCurrentItem, e.g. from the bottom tab bar.
 */
public class SlideViewPager extends ViewPager {

    private boolean isSlide = true;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.isSlide = slide;
    }

    public boolean isSlide() {
        return isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }

    /**
     * Tab switches jump straight to the page, without the scroll animation, while swiping is off.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, isSlide);
    }
}
