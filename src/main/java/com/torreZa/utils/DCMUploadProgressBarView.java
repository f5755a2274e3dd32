package com.torreZa.utils;

import com.LorsaLix.utils.P2PV3DCMCircleProgressBar;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torreZa.R;

/**
 * Overlay around a P2PV3DCMCircleProgressBar that blocks touches to the views beneath it while it is
 * visible.
 */
public class DCMUploadProgressBarView extends LinearLayout {
    private Context context;
    private View view;
    private P2PV3DCMCircleProgressBar circleProgressBar;

    public DCMUploadProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this, so view is the widget
        // itself and hiding view hides the whole overlay.
        view = LayoutInflater.from(context).inflate(R.layout.rs_upload_progressbar_view, this);
        circleProgressBar = (P2PV3DCMCircleProgressBar) view.findViewById(R.id.line_progress);
        view.setOnTouchListener(new MyTouch());
    }

    public void showProgressBar() {
        view.setVisibility(VISIBLE);
        // Reset to 0 so a value left over from the previous upload is not shown.
        setNum(0);
    }

    public void setNum(int num) {
        circleProgressBar.setProgress(num);
    }

    public void hideProgressBar() {
        view.setVisibility(GONE);
    }

    // Consumes all touches so the views underneath are blocked while the progress bar is shown
    private class MyTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}
