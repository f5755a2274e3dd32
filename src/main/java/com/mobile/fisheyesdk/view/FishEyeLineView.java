/*
 * Outlines enter through saveLinesToMap and colours through setColorMap, and both changes call
 * postInvalidate so onDraw repaints from the current maps. Points are kept as fractions, so onDraw
 * scales them by the view's present size, and a touch is divided by that size before findPanel
 * tests it against each outline with FishEyeUtil.isInArea. One drag keeps a single surface id from
 * ACTION_DOWN to ACTION_UP or ACTION_CANCEL, and the listener hears onSelectedPanel first, then
 * onMovingDistance for each move, then onActionUp.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.basesdk.callback.TDFishEyeListener;
import com.mobile.fisheyesdk.bean.FishEyeLine;
import com.mobile.fisheyesdk.bean.FishEyePoint;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;
import com.mobile.fisheyesdk.util.FishEyeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transparent view laid over the fisheye picture. It draws, for each PTZ panel (by surface id),
 * the outline of the area that panel shows, in that panel's colour, and lets the user drag an
 * outline: a touch inside an outline selects that panel and moves report the drag distance.
 */
public class FishEyeLineView extends View {

    /**
     * A concurrent map, so onDraw and findPanel can iterate it while saveLinesToMap puts or
     * removes entries.
     */
    private final Map<Integer, FishEyePtzLines> linesMap = new ConcurrentHashMap<>();
    /**
     * Maps a surface id to an ARGB colour. An outline whose id has no entry here is not drawn,
     * though it can still be touched and dragged.
     */
    private HashMap<Integer, Integer> colorMap = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TDFishEyeListener.TDTouchEventLineViewListener touchEventListener;
    /**
     * -1 means no outline is being dragged, and findPanel also returns it for a miss, so a real
     * surface id must not be -1.
     */
    private int touchedSurfaceId = -1;
    /**
     * Raw pixel position of the previous event, so each onMovingDistance reports only the step
     * since that event, not the whole drag.
     */
    private float lastX;
    private float lastY;

    public FishEyeLineView(Context context) {
        this(context, null);
    }

    public FishEyeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public void setColorMap(HashMap<Integer, Integer> colorMap) {
        // Null becomes an empty map, so onDraw can call get without a check; no outline is drawn
        // until colours arrive.
        this.colorMap = colorMap == null ? new HashMap<Integer, Integer>() : colorMap;
        postInvalidate();
    }

    public void setTouchEventListener(TDFishEyeListener.TDTouchEventLineViewListener listener) {
        this.touchEventListener = listener;
    }

    /**
     * Keeps the outline of the panel with this surface id and redraws.
     */
    public void saveLinesToMap(int surfaceViewId, FishEyePtzLines ptzLines) {
        if (ptzLines == null) {
            // Removing the entry also stops findPanel from picking that panel on a touch.
            linesMap.remove(surfaceViewId);
        } else {
            linesMap.put(surfaceViewId, ptzLines);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        for (Map.Entry<Integer, FishEyePtzLines> e : linesMap.entrySet()) {
            Integer color = colorMap.get(e.getKey());
            if (color == null || e.getValue().getLines() == null) {
                continue;
            }
            // Colour 0, fully transparent, falls back to red so the outline does not vanish.
            paint.setColor(color == 0 ? Color.RED : color);
            for (FishEyeLine line : e.getValue().getLines()) {
                if (line.getPoints() == null) {
                    continue;
                }
                // Joins consecutive points into a polyline. Example: on a 1000 by 500 view, the
                // points (0.1, 0.2) and (0.3, 0.2) give a segment from (100, 100) to (300, 100). A
                // line with fewer than two points draws nothing.
                for (int i = 1; i < line.getPoints().size(); i++) {
                    FishEyePoint a = line.getPoints().get(i - 1);
                    FishEyePoint b = line.getPoints().get(i);
                    canvas.drawLine(a.getX() * w, a.getY() * h, b.getX() * w, b.getY() * h, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the size is zero and the divisions below would give infinite or NaN
        // fractions, so the touch is passed on.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedSurfaceId = findPanel(event.getX() / getWidth(), event.getY() / getHeight());
                // Returning false on a miss lets the touch go to the views below, and this view
                // then gets no more events of the gesture.
                if (touchedSurfaceId == -1) {
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                if (touchEventListener != null) {
                    touchEventListener.onSelectedPanel(touchedSurfaceId);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedSurfaceId != -1 && touchEventListener != null) {
                    touchEventListener.onMovingDistance(touchedSurfaceId, event.getX() - lastX, event.getY() - lastY);
                }
                // Updated even without a listener, so the next step is measured from this event.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedSurfaceId != -1 && touchEventListener != null) {
                    touchEventListener.onActionUp(touchedSurfaceId);
                }
                touchedSurfaceId = -1;
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a drag is in
                // progress.
                return touchedSurfaceId != -1;
        }
    }

    private int findPanel(float x, float y) {
        FishEyePoint point = new FishEyePoint(x, y);
        // When outlines overlap, the first hit in the map's iteration order wins, and that order
        // does not follow the surface ids.
        for (Map.Entry<Integer, FishEyePtzLines> e : linesMap.entrySet()) {
            if (FishEyeUtil.isInArea(e.getValue(), point)) {
                return e.getKey();
            }
        }
        return -1;
    }
}
