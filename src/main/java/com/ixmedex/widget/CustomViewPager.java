package com.ixmedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging can be locked, and which leaves multi-finger gestures such as pinch zoom
 * to its children.
 */
public class CustomViewPager extends ViewPager {
    private boolean isSwipeAllowed = true;
    private  boolean isZooming = false;
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked it never intercepts, so children receive every event.
        if(!isSwipeAllowed) {
            // If swipe is not allowed, do not intercept the touch event
            return  false;
        }

        // 检查是否双指放大
        if (ev.getPointerCount() > 1) {
            // A second finger hands the gesture to the child instead of paging.
            isZooming = true;
            return false; // 不拦截事件，让子View处理双指放大事件
        }

        // An IllegalArgumentException from super is caught and treated as not intercepted.
        try {
            // Call the parent class implementation to handle the touch event
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Prevent the crash
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 检查是否双指放大
        if (ev.getPointerCount() > 1) {
            // Recomputed on every event, so zooming lasts only while more than one finger is down.
            isZooming = true;
        } else {
            isZooming = false;
        }

        if (!isSwipeAllowed) {
            // If swipe is not allowed, do not process the touch event
            return false;
        }

        if (isZooming) {
            // If zooming, do not process the touch event to allow child views to handle zoom
            return false;
        }

        try {
            // Call the parent class implementation to handle the touch event
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Prevent the crash
            return false;
        }
    }


    // Set whether the ViewPager allows swiping between pages
    public void setSwipeAllowed(boolean allowed) {
        isSwipeAllowed = allowed;
    }
}
