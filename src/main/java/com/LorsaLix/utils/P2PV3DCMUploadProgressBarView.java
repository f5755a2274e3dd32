/*
 * A compound view that inflates its progress layout into itself, keeps a reference to the circular
 * progress bar inside it and swallows touches on the inflated content while it is shown. Callers
 * show it with showProgressBar, which also resets the bar to 0, push values through setNum, and
 * hide it with hideProgressBar.
 */
package com.LorsaLix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.LorsaLix.R;

public class P2PV3DCMUploadProgressBarView extends LinearLayout {
    private Context context;
    private View view;
    private P2PV3DCMCircleProgressBar circleProgressBar;

    public P2PV3DCMUploadProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Because the layout is attached to this view, inflate returns this view itself, so the
        // visibility changes below act on the whole widget.
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_upload_progressbar_view, this);
        circleProgressBar = findViewById(R.id.line_progress);
        view.setOnTouchListener(new MyTouch());
    }

    public void showProgressBar() {
        view.setVisibility(VISIBLE);
        setNum(0);
    }

    public void setNum(int num) {
        circleProgressBar.setProgress(num);
    }

    public void hideProgressBar() {
        view.setVisibility(GONE);
    }

    /**
     * Returning true consumes each touch, so taps do not reach the views underneath while the bar
     * is visible.
     */
    private class MyTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

}
