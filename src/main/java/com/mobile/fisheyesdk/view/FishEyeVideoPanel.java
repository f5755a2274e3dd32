/*
 * Wraps one SurfaceView that gets a freshly generated id, which the layout uses to hand this panel
 * to the native player, and passes every touch to a ScaleGestureDetector and a GestureDetector.
 * The panel consumes all touches: ACTION_DOWN reports onSelectedPanel and clears the moved flag,
 * scrolls report moves and set that flag, and ACTION_UP or ACTION_CANCEL report onActionUp with
 * it. setSelectedPanel can be called on every panel with one id, and only the panel whose surface
 * has that id changes its border.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.basesdk.callback.TDFishEyeListener;
import com.mobile.fisheyesdk.jniapi.VideoPlayerByOpenGL;

/**
 * One drawing area of the fisheye player: a SurfaceView the native renderer draws into (known by
 * its view id) and the touch handling that turns drags, pinches and taps into listener calls. A
 * selected panel gets a coloured border.
 */
public class FishEyeVideoPanel extends FrameLayout {

    /**
     * Width in pixels of the selection border. It is made as padding, so the yellow background
     * shows around the surface.
     */
    private static final int BORDER_PX = 2;
    private final SurfaceView surfaceView;
    private VideoPlayerByOpenGL videoPlayerByOpenGL;
    private TDFishEyeListener.TDTouchEventListener touchEventListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Becomes true once a scroll happens in the current gesture, which lets onActionUp tell a drag
     * from a tap.
     */
    private boolean moved;

    public FishEyeVideoPanel(Context context) {
        this(context, null);
    }

    public FishEyeVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // generateViewId never hands out the same id twice in a process, so two panels cannot
        // share the id the renderer knows them by.
        surfaceView.setId(generateViewId());
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports scrolls and double taps for a gesture only after onDown
                // has returned true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moved = true;
                if (touchEventListener != null) {
                    // distanceX and distanceY are the previous point minus the current one, so
                    // negating them gives the finger's own movement: a drag 20 px to the right
                    // reports +20.
                    touchEventListener.onMovingDistance(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchEventListener != null) {
                    touchEventListener.onDoubleTap();
                }
                return true;
            }
        });
        // Only the end of a pinch is reported; the scale factors during the pinch are not passed
        // on.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (touchEventListener != null) {
                    touchEventListener.onScaleEnd();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared before the detectors see the event, so only scrolls of this gesture can set
            // it.
            moved = false;
            if (touchEventListener != null) {
                touchEventListener.onSelectedPanel();
            }
        }
        // Both detectors see every event, and neither result decides the return value.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Sent after the detectors have handled the event, so moved already includes every scroll
        // of the gesture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchEventListener != null) {
            touchEventListener.onActionUp(moved);
        }
        // Always consuming the event keeps the rest of the gesture, even a plain tap, coming to
        // this panel.
        return true;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * The id the native renderer knows this panel by.
     */
    public int getSurfaceViewId() {
        return surfaceView.getId();
    }

    public void setTouchEventListener(TDFishEyeListener.TDTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public VideoPlayerByOpenGL getVideoPlayerByOpenGL() {
        return videoPlayerByOpenGL;
    }

    public void setVideoPlayerByOpenGL(VideoPlayerByOpenGL videoPlayerByOpenGL) {
        this.videoPlayerByOpenGL = videoPlayerByOpenGL;
    }

    /**
     * Shows or clears the selection border of the panel whose surface has this id.
     */
    public void setSelectedPanel(int surfaceViewId, boolean selected) {
        // Other ids are ignored, so the same call can go to every panel.
        if (surfaceViewId != getSurfaceViewId()) {
            return;
        }
        // Selected gives 2 px of padding on each side, showing the yellow background around the
        // surface; cleared removes the padding and sets a black background.
        setPadding(selected ? BORDER_PX : 0, selected ? BORDER_PX : 0, selected ? BORDER_PX : 0, selected ? BORDER_PX : 0);
        setBackgroundColor(selected ? Color.YELLOW : Color.BLACK);
    }
}
