/*
 * Tracks a finger over a square 3 x 3 grid of dots and turns the dots it passes into a pattern
 * string. onSizeChanged lays out the dot centres and radius from the view's size. onTouchEvent
 * collects dots through pick while the finger moves and hands the joined indices to the callback
 * when it lifts. onDraw paints lines between picked dots in pick order, a trailing line to the
 * finger while drawing, and then the dots. The selected list, the error flag and the drawing flag
 * are the state these steps share, and resetView clears all three.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture-password pad: 3 x 3 dots joined by dragging a finger. When the finger lifts, the
 * callback gets the pattern as the dots' numbers in order ("0" top left to "8" bottom right,
 * e.g. "0124"). The drawn pattern stays until resetView or the next touch; setError shows it in
 * red. While the callback reports isLocked, a touch draws nothing.
 */
public class LockView extends View {

    public interface CallBack {
        void onFinish(String key);

        /** Asked when a finger goes down: true while input is blocked (too many wrong patterns). */
        boolean isLocked();
    }

    private static final int COLOR_NORMAL = Color.parseColor("#C7C7C7");
    private static final int COLOR_SELECTED = Color.parseColor("#2E7CF6");
    private static final int COLOR_ERROR = Color.parseColor("#F5413C");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Centre x and y of each dot, indexed 0 to 8 row by row. They are set in onSizeChanged, so
     * they are all zero before the first layout.
     */
    private final float[][] centers = new float[9][2];
    /**
     * Picked dot indices in the order they were touched. pick's contains check keeps each index in
     * the list at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Radius each dot is drawn with; the hit area in pick is twice this.
     */
    private float radius;
    private float touchX;
    private float touchY;
    /**
     * True from an unlocked finger-down until up or cancel. It gates pick on move, the report on
     * lift and the trailing line.
     */
    private boolean drawing;
    private boolean error;
    private CallBack callBack;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Clears the pattern.
     */
    public void resetView() {
        selected.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    /**
     * Shows the current pattern as wrong (red).
     */
    public void setError() {
        error = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Forces a square by taking the smaller side. If one side measures 0, the larger side is
        // used so the pad does not collapse to nothing.
        int size = Math.min(width, height);
        if (size == 0) {
            size = Math.max(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each dot sits in the middle of one third of the square. For a 300 px view, cell is 100
        // and radius is about 16.7, so dot 4 (the centre) is at (150, 150).
        float cell = Math.min(w, h) / 3f;
        radius = cell / 6f;
        for (int i = 0; i < 9; i++) {
            centers[i][0] = cell * (i % 3) + cell / 2;
            centers[i][1] = cell * (i / 3) + cell / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch first clears the old pattern and its red state, even when
                // locked, so a locked pad stays empty.
                resetView();
                if (callBack != null && callBack.isLocked()) {
                    // The event is consumed but drawing stays false, so the moves and the lift
                    // that follow pick and report nothing.
                    return true;
                }
                drawing = true;
                pick();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    pick();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before clearing so that only a touch that started unlocked reports. If no
                // dot was hit, the list is empty and nothing is reported.
                boolean drawn = drawing;
                drawing = false;
                if (drawn && !selected.isEmpty() && callBack != null) {
                    StringBuilder key = new StringBuilder();
                    // Indices are single digits, so they join without a separator. For example,
                    // the top row and then the centre give "0124".
                    for (int index : selected) {
                        key.append(index);
                    }
                    callBack.onFinish(key.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void pick() {
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centers[i][0];
            float dy = touchY - centers[i][1];
            // Compares squared distances to avoid a square root. A point counts as a hit within 2
            // x radius of a centre, because distance² <= 4·radius². With cell 100, that is within
            // about 33 px.
            if (!selected.contains(i) && dx * dx + dy * dy <= radius * radius * 4) {
                selected.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(activeColor);
        // Lines are drawn before the dots so that each dot covers the line ends at its centre.
        for (int i = 1; i < selected.size(); i++) {
            float[] from = centers[selected.get(i - 1)];
            float[] to = centers[selected.get(i)];
            canvas.drawLine(from[0], from[1], to[0], to[1], linePaint);
        }
        // While the finger is still down, a line runs from the last picked dot to the finger's
        // current position.
        if (drawing && !selected.isEmpty()) {
            float[] last = centers[selected.get(selected.size() - 1)];
            canvas.drawLine(last[0], last[1], touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            // Picked dots take the line colour (red after setError); the rest stay grey.
            dotPaint.setColor(selected.contains(i) ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(centers[i][0], centers[i][1], radius, dotPaint);
        }
    }
}
