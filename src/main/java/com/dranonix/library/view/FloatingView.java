/*
 * Shows a small overlay bubble with a count and a maximum frame value, both fed by the
 * FrameMonitorManager analysis listener registered in init. Each refresh paints the bubble red
 * with white text; after one second with no further refresh it falls back to "0f" on translucent
 * white with black text. attach puts the view into the WindowManager as an overlay window near the
 * top-left, makes it draggable, and opens ManagerActivity on a short tap. detach removes it, and
 * the attached flag stops attach from adding the same view twice.
 */
package com.dranonix.library.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.library.FrameMonitorManager;
import com.dranonix.library.R;
import com.dranonix.library.activity.ManagerActivity;

public class FloatingView extends LinearLayout {

    private WindowManager windowManager;

    TextView tvCount;
    TextView tvTime;
    boolean received;
    /**
     * Set by attach and cleared by detach; while true, attach returns early.
     */
    boolean attached;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called once from the constructor; each call adds another inflated layout and registers
     * another listener with the manager.
     */
    public void init(Context context) {
        View view = View.inflate(context, R.layout.floating_window, null);
        tvCount = view.findViewById(R.id.tv_count);
        tvTime = view.findViewById(R.id.tv_time);

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The no-argument Handler binds to the Looper of the constructing thread, so the view must
        // be created on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                received = true;
                tvTime.setText("0f");
                tvCount.setBackgroundColor(Color.parseColor("#88ffffff"));
                tvTime.setBackgroundColor(Color.parseColor("#88ffffff"));

                tvCount.setTextColor(Color.parseColor("#000000"));
                tvTime.setTextColor(Color.parseColor("#000000"));
            }
        };

        FrameMonitorManager.getInstance().registerAnalysisListener(new FrameMonitorManager.AnalysisListener() {
            @Override
            public void onRefresh(String message, int max, int count) {
                update(count, max);
                // Removing before posting makes the reset a debounce: refreshes at 0 ms and 600 ms
                // give a single reset at 1600 ms, not one at 1000 ms.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000L);
            }
        });
    }

    public void update(int count, int max) {
        this.tvCount.setText("次数:" + count);
        this.tvTime.setText(max + "帧");

        tvCount.setBackgroundColor(Color.parseColor("#88ff0000"));
        tvTime.setBackgroundColor(Color.parseColor("#88ff0000"));

        tvCount.setTextColor(Color.parseColor("#ffffff"));
        tvTime.setTextColor(Color.parseColor("#ffffff"));
    }

    public void attach() {
        // Overlay permission is checked first; without it, or when the view is already added,
        // nothing is changed.
        if (!Settings.canDrawOverlays(getContext()) || attached) {
            Log.d("ybb", "没有悬浮窗权限，或浮窗视图已被添加到窗口管理器中");
            return;
        }

        // Fetched once and reused, because detach needs the same manager to remove the view.
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        //浮窗视图的位置和大小设置
        WindowManager.LayoutParams params = new WindowManager.LayoutParams
                (dip2px(getContext(),50),dip2px(getContext(),50),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ,
                PixelFormat.TRANSLUCENT);
        // TOP|START makes params.x and params.y offsets from the top-left corner, so the bubble
        // starts at the left edge, 100 dp down.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = dip2px(getContext(), 100);

        windowManager.addView(this, params);
        Log.d("ybb", "windowManager.addView(floatingView,params)，浮窗视图已被添加到窗口管理器中");

        // NEW_TASK is needed because the view's context may not be an Activity, and starting an
        // activity from such a context requires it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
            }
        });

        // params is captured here, so dragging changes the same object that was passed to addView.
        setOnTouchListener(new OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on DOWN lets this listener receive the MOVE and UP events
                    // that follow.
                    case MotionEvent.ACTION_DOWN:
                        startTouchTime = System.currentTimeMillis();
                        initialX = params.x;
                        initialY = params.y;
                        Log.d("Touch", "悬浮窗坐标：" + initialX + "," + initialY);

                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        Log.d("Touch", "触摸点坐标：" + initialTouchX + "," + initialTouchY);
                        return true;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - startTouchTime;
                        // Only presses shorter than MaxClickTime count as taps. Because this
                        // listener consumes the touch, the click listener fires only through this
                        // call.
                        if (clickDuration < MaxClickTime) {
                            v.performClick(); // 触发点击事件
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the raw touch point at DOWN, so the window
                        // follows the finger: with initialX 0 and a raw x going from 40 to 100,
                        // params.x becomes 60.
                        int x = (int) (event.getRawX() - initialTouchX);
                        int y = (int) (event.getRawY() - initialTouchY);
                        Log.d("Touch", "触摸位移量：" + x + "," + y);

                        params.x = initialX + x;
                        params.y = initialY + y;
                        Log.d("Touch", "悬浮窗新坐标：" + params.x + "," + params.y);

                        windowManager.updateViewLayout(FloatingView.this, params);
                        return true;
                }
                return false;
            }
        });

        attached = true;
    }

    private long startTouchTime;
    /**
     * Tap threshold in milliseconds, compared against the time from DOWN to UP.
     */
    private long MaxClickTime = 200;

    public void hide(boolean hide) {
        setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 50 dp is 137.5, plus 0.5 gives 138.
     */
    public static int dip2px(Context context, float dpVal) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public void detach() {
        // Skipped when the view was never added, so calling detach twice or before attach does
        // nothing.
        if (windowManager != null && this.isAttachedToWindow()) {
            windowManager.removeView(FloatingView.this);
            attached = false;
        }
    }
}
