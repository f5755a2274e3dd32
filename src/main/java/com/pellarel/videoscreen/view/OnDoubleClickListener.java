/*
 * Turns raw touches on a view into single-tap and double-tap callbacks by feeding every event to a
 * GestureDetector. The detector and callback are set by the constructor that takes a Context.
 * GestureDetector reports the up of the first tap through onSingleTapUp, so a double tap yields
 * onSingleClick and then onDoubleClick.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双击事件监听
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private DoubleClickCallback mCallback;
    private GestureDetector mDoubleClickGesture;

    private int count = 0;//点击次数
    private long firstClick = 0;//第一次点击时间
    private long secondClick = 0;//第二次点击时间
    private final int totalTime = 1000;//规定动作触发时间

    public OnDoubleClickListener(Context mContext, DoubleClickCallback callback) {
        this.mCallback = callback;
        mDoubleClickGesture = new GestureDetector(mContext, new PannelViewGestureListener());
    }

    public OnDoubleClickListener(DoubleClickCallback callback) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mDoubleClickGesture != null) {
            mDoubleClickGesture.onTouchEvent(event);
        }
        // Returning true also consumes ACTION_DOWN, which the detector needs in order to receive
        // the rest of the gesture.
        return true;
    }

    public interface DoubleClickCallback {
        void onSingleClick();

        void onDoubleClick();
    }

    private class PannelViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mCallback.onSingleClick();
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mCallback.onDoubleClick();
            return false;
        }
    }
}
