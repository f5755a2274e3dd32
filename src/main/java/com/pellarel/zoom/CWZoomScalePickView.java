/*
 * Draws either a row of round quick-zoom buttons or a horizontal ruler centred on the current
 * zoom, and turns touches into zoom values. The ruler maps zooms to pixels piecewise: each pair of
 * neighbouring default levels spans one segment of ticksBetweenLevels × tickSpacing pixels.
 * positionOf and zoomAt convert between zooms and pixels, and a drag offsets the position that the
 * zoom held at the press had. Two runnables posted on the view, enterSlider and autoHide, switch
 * modes; touches cancel and repost them, and detaching removes both. Every zoom passes through
 * clamp, whose bounds combine the slider range with all quick levels.
 */
package com.pellarel.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Zoom picker over the video. In button mode it shows the quick zoom levels (e.g. 3x 2x 1x) as
 * round buttons at the bottom; a tap picks that level. A press held for the long-press duration
 * opens the slider mode: a ruler of ticks from the smallest to the largest zoom, with the default
 * levels labelled, that is dragged sideways to pick any zoom in between. Without touches the
 * slider goes back to buttons after the auto-hide delay. The listener hears every zoom the user
 * picks (onZoomChanged) and the end of a gesture (onZoomEnd); zooms set from outside
 * (setCurrentZoom, updateCurrentZoom) are only shown.
 */
public class CWZoomScalePickView extends View {

    public interface OnZoomChangeListener {
        void onZoomChanged(float zoom, boolean fromUser);

        void onZoomEnd(float zoom);
    }

    private float[] quickZoomLevels = new float[]{1f};
    private float[] defaultZoomLevels = new float[]{1f};
    private float minZoom = 1f;
    private float maxZoom = 1f;
    /**
     * Ticks per segment; with the default spacing of 10dp, 10 ticks make each segment 100dp wide.
     */
    private int ticksBetweenLevels = 10;
    private float tickSpacing;
    private long autoHideDelay = 3000;
    private long longPressDuration = 500;
    private float currentZoom = 1f;
    private boolean sliderMode;
    private OnZoomChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    /**
     * Zoom at the press. A drag is measured from its ruler position, so the zoom follows the
     * finger's total movement.
     */
    private float downZoom;
    /**
     * Set once the finger moves more than 2dp in slider mode; only then does the release report
     * onZoomEnd.
     */
    private boolean dragged;
    /**
     * Posted on a press in button mode; if it runs before the release or cancel removes it, the
     * view turns into the slider.
     */
    private final Runnable enterSlider = () -> {
        sliderMode = true;
        invalidate();
    };
    private final Runnable autoHide = this::switchToButtons;

    public CWZoomScalePickView(Context context) {
        this(context, null);
    }

    public CWZoomScalePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        tickSpacing = dp(10);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        this.listener = listener;
    }

    public void setQuickZoomLevels(float[] levels) {
        if (levels != null && levels.length > 0) {
            quickZoomLevels = levels.clone();
            invalidate();
        }
    }

    /** The labelled levels of the slider; its range runs from the first to the last. */
    public void setDefaultZoomLevels(float[] levels) {
        if (levels != null && levels.length > 0) {
            defaultZoomLevels = levels.clone();
            // Starts from the two ends and widens to the smallest and largest entries, so an
            // unsorted array still gives the full range.
            minZoom = levels[0];
            maxZoom = levels[levels.length - 1];
            for (float level : levels) {
                minZoom = Math.min(minZoom, level);
                maxZoom = Math.max(maxZoom, level);
            }
            invalidate();
        }
    }

    /**
     * The whole range of the slider, with minTick..maxTick ticks between two labelled levels
     * (the larger count is used).
     */
    public void setFullZoomRange(float minZoom, float maxZoom, int minTick, int maxTick) {
        // A reversed range leaves the old bounds, but the tick count is still applied and never
        // drops below 1.
        if (maxZoom >= minZoom) {
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
        }
        ticksBetweenLevels = Math.max(1, Math.max(minTick, maxTick));
        invalidate();
    }

    /** Ticks between two labelled levels, and the distance between two ticks in dp. */
    public void setTickConfig(int ticksBetweenLevels, int tickSpacingDp) {
        this.ticksBetweenLevels = Math.max(1, ticksBetweenLevels);
        this.tickSpacing = dp(Math.max(1, tickSpacingDp));
        invalidate();
    }

    public void setAutoHideDelay(long delayMillis) {
        this.autoHideDelay = delayMillis;
    }

    public void setLongPressDuration(long durationMillis) {
        this.longPressDuration = durationMillis;
    }

    public void setCurrentZoom(float zoom) {
        currentZoom = clamp(zoom);
        invalidate();
    }

    /** Shows a zoom reached from outside (a pinch on the video, the device). */
    public void updateCurrentZoom(float zoom) {
        setCurrentZoom(zoom);
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public boolean isCurrentSliderMode() {
        return sliderMode;
    }

    public void switchToButtons() {
        removeCallbacks(autoHide);
        sliderMode = false;
        invalidate();
    }

    private float clamp(float zoom) {
        // The slider range widened to cover every quick level: range 1..8 with quick levels 3, 2,
        // 1 stays 1..8, but a quick level of 10 raises the top to 10.
        float low = Math.min(minZoom, quickZoomLevels[quickZoomLevels.length - 1]);
        float high = Math.max(maxZoom, quickZoomLevels[0]);
        for (float level : quickZoomLevels) {
            low = Math.min(low, level);
            high = Math.max(high, level);
        }
        return Math.max(low, Math.min(high, zoom));
    }

    /** Pixels of the ruler for one zoom step between two neighbouring labelled levels. */
    private float segmentWidth() {
        return ticksBetweenLevels * tickSpacing;
    }

    /** Position of zoom on the ruler, in pixels from the minimum. */
    private float positionOf(float zoom) {
        float[] levels = defaultZoomLevels;
        // With fewer than two labelled levels the ruler is linear: one segment per 1.0 of zoom,
        // counted from minZoom.
        if (levels.length < 2) {
            return (zoom - minZoom) * segmentWidth();
        }
        for (int i = 0; i < levels.length - 1; i++) {
            // Takes the first segment whose upper level reaches zoom; zooms past the last level
            // fall into the last segment and extrapolate. With levels 1, 2, 4 and 100px segments,
            // zoom 3 lies in segment 1 with part (3-2)/2 = 0.5, giving position 150.
            if (zoom <= levels[i + 1] || i == levels.length - 2) {
                float span = levels[i + 1] - levels[i];
                // Two equal neighbouring levels give a zero span; part 0 avoids dividing by it.
                float part = span == 0 ? 0 : (zoom - levels[i]) / span;
                return (i + part) * segmentWidth();
            }
        }
        return 0;
    }

    private float zoomAt(float position) {
        float[] levels = defaultZoomLevels;
        if (levels.length < 2) {
            return clamp(minZoom + position / segmentWidth());
        }
        // Inverse of positionOf: with levels 1, 2, 4 and 100px segments, position 150 gives index
        // 1.5, i = 1 and zoom 2 + 0.5 × 2 = 3. Positions before the ruler or past its last level
        // pin to the end levels.
        float index = position / segmentWidth();
        int i = (int) Math.floor(index);
        if (i < 0) {
            return clamp(levels[0]);
        }
        if (i >= levels.length - 1) {
            return clamp(levels[levels.length - 1]);
        }
        return clamp(levels[i] + (index - i) * (levels[i + 1] - levels[i]));
    }

    private static String label(float zoom) {
        // Whole zooms print without decimals (2 → "2x"), others with one (1.5 → "1.5x"); the
        // English locale keeps the decimal separator a dot.
        return (zoom == (int) zoom) ? ((int) zoom + "x") : String.format(Locale.ENGLISH, "%.1fx", zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerX = (left + right) / 2f;
        // Buttons and ruler share one baseline 24dp above the bottom padding.
        float baseY = getHeight() - getPaddingBottom() - dp(24);
        paint.setTextSize(dp(11));
        if (!sliderMode) {
            float radius = dp(14);
            float gap = dp(8);
            // Width of the button row: three levels give 3 × 28dp + 2 × 8dp = 100dp, centred on
            // the view, and x starts at the first button's centre.
            float total = quickZoomLevels.length * radius * 2 + (quickZoomLevels.length - 1) * gap;
            float x = centerX - total / 2 + radius;
            for (float level : quickZoomLevels) {
                // A button is active when the zoom is within 0.05 of its level, and it then shows
                // the actual zoom: 2.03 shows "2.0x".
                boolean active = Math.abs(level - currentZoom) < 0.05f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(active ? 0xCCFFFFFF : 0x66000000);
                canvas.drawCircle(x, baseY, radius, paint);
                paint.setColor(active ? Color.BLACK : Color.WHITE);
                canvas.drawText(label(active ? currentZoom : level), x, baseY - (paint.descent() + paint.ascent()) / 2, paint);
                x += radius * 2 + gap;
            }
            return;
        }
        // Ruler origin placed so that the current zoom's position falls under the centre line;
        // changing currentZoom scrolls the ruler.
        float zero = centerX - positionOf(currentZoom);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dp(1));
        int segments = Math.max(1, defaultZoomLevels.length - 1);
        for (int s = 0; s <= segments; s++) {
            // Each segment draws its ticks from its labelled start tick; the last index draws only
            // its start tick, which closes the ruler at the top level.
            for (int t = 0; t < (s == segments ? 1 : ticksBetweenLevels); t++) {
                float x = zero + s * segmentWidth() + t * tickSpacing;
                // Ticks outside the padded area are skipped, not clipped.
                if (x < left || x > right) {
                    continue;
                }
                // Labelled ticks are 12dp tall, the ones between them 6dp.
                float h = t == 0 ? dp(12) : dp(6);
                canvas.drawLine(x, baseY - h / 2, x, baseY + h / 2, paint);
                // With a single default level, segments is 1, so the second major tick gets no
                // label.
                if (t == 0 && s < defaultZoomLevels.length) {
                    canvas.drawText(label(defaultZoomLevels[s]), x, baseY + dp(20), paint);
                }
            }
        }
        // The amber centre line and its label mark the current zoom over the scrolled ruler.
        paint.setColor(0xFFFFC107);
        canvas.drawLine(centerX, baseY - dp(10), centerX, baseY + dp(10), paint);
        canvas.drawText(label(currentZoom), centerX, baseY - dp(14), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downZoom = currentZoom;
                dragged = false;
                // A new press keeps the slider open by cancelling its pending auto-hide.
                removeCallbacks(autoHide);
                if (!sliderMode) {
                    // The long-press timer starts only in button mode; a release or cancel before
                    // it fires removes it.
                    postDelayed(enterSlider, longPressDuration);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (sliderMode) {
                    // Moving the finger left gives a positive delta, which leads to larger zooms.
                    float delta = downX - event.getX();
                    if (Math.abs(delta) > dp(2)) {
                        dragged = true;
                    }
                    float zoom = zoomAt(positionOf(downZoom) + delta);
                    // Listeners hear only real changes; a move that lands on the same clamped zoom
                    // stays silent.
                    if (zoom != currentZoom) {
                        currentZoom = zoom;
                        invalidate();
                        if (listener != null) {
                            listener.onZoomChanged(currentZoom, true);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(enterSlider);
                if (!sliderMode) {
                    // In button mode the release picks the level under the finger, and a release
                    // beyond the row does nothing. A long press that has already opened the slider
                    // skips this branch.
                    Float picked = quickLevelAt(event.getX());
                    if (picked != null) {
                        currentZoom = clamp(picked);
                        invalidate();
                        if (listener != null) {
                            listener.onZoomChanged(currentZoom, true);
                            listener.onZoomEnd(currentZoom);
                        }
                    }
                } else {
                    if (dragged && listener != null) {
                        listener.onZoomEnd(currentZoom);
                    }
                    // Every release in slider mode restarts the auto-hide countdown, so the slider
                    // stays while the user keeps touching it.
                    postDelayed(autoHide, autoHideDelay);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(enterSlider);
                // A cancel reports nothing, but an open slider still gets its auto-hide.
                if (sliderMode) {
                    postDelayed(autoHide, autoHideDelay);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Float quickLevelAt(float touchX) {
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float radius = dp(14);
        float gap = dp(8);
        // Same layout arithmetic as onDraw, but x here is each button's left edge. The hit box
        // reaches half a gap to each side, so neighbouring boxes meet with no space between them.
        float total = quickZoomLevels.length * radius * 2 + (quickZoomLevels.length - 1) * gap;
        float x = centerX - total / 2;
        for (float level : quickZoomLevels) {
            if (touchX >= x - gap / 2 && touchX <= x + radius * 2 + gap / 2) {
                return level;
            }
            x += radius * 2 + gap;
        }
        return null;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnables keeps either of them from running after the view is
        // detached.
        removeCallbacks(enterSlider);
        removeCallbacks(autoHide);
        super.onDetachedFromWindow();
    }
}
