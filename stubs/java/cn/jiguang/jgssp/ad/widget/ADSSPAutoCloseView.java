/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/** A countdown label that closes the ad when it runs out, or skips it when tapped. */
public class ADSSPAutoCloseView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private AutoCloseListener autoCloseListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                if (autoCloseListener != null) {
                    autoCloseListener.onClose();
                }
                return;
            }
            setText(remaining + "s");
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public ADSSPAutoCloseView(Context context, int durationSeconds) {
        super(context);
        this.remaining = durationSeconds;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(tick);
                if (autoCloseListener != null) {
                    autoCloseListener.onSkip();
                }
            }
        });
    }

    public void setAutoCloseListener(AutoCloseListener listener) {
        this.autoCloseListener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void release() {
        handler.removeCallbacks(tick);
        autoCloseListener = null;
    }

    public interface AutoCloseListener {
        void onClose();

        void onSkip();
    }
}
