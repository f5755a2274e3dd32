/*
 * Click listener that forwards a click to onNoDoubleClick only when more than a set interval has
 * passed since the last forwarded click.
 */
package com.belrotor.manager.view;

import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener {

    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private int mThrottleFirstTime = 1000;
    private long mLastClickTime = 0L;

    public OnDoubleClickListener(int throttleFirstTime) {
        this.mThrottleFirstTime = throttleFirstTime;
    }

    public OnDoubleClickListener() {

    }

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Comparison is strict: at 1000 ms, clicks at 5000 and 6000 forward once, and 6001
        // forwards again.
        if (currentTime - mLastClickTime > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }
}
