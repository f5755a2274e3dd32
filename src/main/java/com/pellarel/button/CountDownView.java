/*
 * Draws the seconds left as centred text, with a white ring whose arc shrinks in proportion to
 * remainMillis. setCountdownTime sets the length and shows a full ring. startCountDown then runs a
 * CountDownTimer that updates remainMillis and the text every 100 ms and redraws. Only one timer
 * is kept: starting again, cancelling or detaching the view stops the old one.
 */
package com.pellarel.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round skip button of the splash ad. It shows the seconds left and a ring that empties as the
 * countdown runs; tapping it is handled by the owner through an OnClickListener.
 */
public class CountDownView extends TextView {

    /**
     * Countdown length in seconds; 0 hides the ring.
     */
    private int countdownTime = 3;
    /**
     * Milliseconds left. onDraw turns this into the sweep of the ring.
     */
    private long remainMillis = 0;
    private CountDownTimer timer;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        ringPaint.setColor(Color.WHITE);
    }

    /**
     * @param seconds countdown length in seconds
     */
    public void setCountdownTime(int seconds) {
        // Negative lengths are clamped to 0. The ring then stays hidden and the text shows 0.
        this.countdownTime = Math.max(seconds, 0);
        // A full ring until a timer starts ticking.
        this.remainMillis = countdownTime * 1000L;
        setText(String.valueOf(countdownTime));
        invalidate();
    }

    public void startCountDown() {
        // Stops any running timer first, so two timers never write the same fields.
        cancelCountDown();
        remainMillis = countdownTime * 1000L;
        // Ticks every 100 ms, so the ring shrinks smoothly while the text changes once a second.
        timer = new CountDownTimer(remainMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = millisUntilFinished;
                // Rounds up. 2450 ms left gives (2450 + 999) / 1000 = 3, so a digit only drops
                // once a whole second has passed.
                setText(String.valueOf((millisUntilFinished + 999) / 1000));
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick may land above 0, so the end state is set here explicitly.
                remainMillis = 0;
                setText("0");
                invalidate();
            }
        };
        timer.start();
    }

    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach, so no tick redraws a view that is no longer shown.
        cancelCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also keeps the division below from having a zero total.
        if (countdownTime <= 0) {
            return;
        }
        // The rectangle is inset by half the stroke width, so the ring is not clipped at the
        // view's edges.
        float half = ringPaint.getStrokeWidth() / 2;
        ringRect.set(half, half, getWidth() - half, getHeight() - half);
        // The sweep is the remaining fraction of 360 degrees. 1500 ms left of 3 s gives 180; the
        // arc starts at the top (-90) and runs clockwise.
        float sweep = 360f * remainMillis / (countdownTime * 1000f);
        canvas.drawArc(ringRect, -90, sweep, false, ringPaint);
    }
}
