/*
 * Shows a drawable fitted and centred in the view, and lets touches zoom and pan it by combining
 * two matrices. baseMatrix fits the picture into the view and is rebuilt by fitImage whenever the
 * size or the drawable changes. zoomMatrix collects the pinch, double-tap and drag changes in view
 * coordinates, and applyMatrix joins the two into drawMatrix for drawing. currentScale follows the
 * zoom factor held in zoomMatrix and is kept between MIN_SCALE and MAX_SCALE, while a single tap
 * goes to the delegate and then to performClick.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its picture and lets the user zoom it with two fingers or a double tap,
 * move it while zoomed, and tells the delegate of a single tap.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Bounds of currentScale, measured against the fitted size: 1 shows the whole picture and 4
     * shows it four times larger.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Maps the drawable's own pixels into the view. Only fitImage sets it, and gestures never
     * change it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Gesture changes applied after the fit, in view coordinates, so raw touch points can serve
     * directly as pivots.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Reused for every update to hold base then zoom, so no new Matrix is made per touch event.
     */
    private final Matrix drawMatrix = new Matrix();
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private TouchImageViewDelegate delegate;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix, which applyMatrix
        // relies on.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the product and then derives the factor actually applied. For example, at
                // scale 3 with factor 2 the target is min(4, 6) = 4, so the matrix is scaled by 4
                // / 3 and currentScale becomes 4.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
                factor = target / currentScale;
                currentScale = target;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (delegate != null) {
                    delegate.onClickSingle();
                }
                // Also runs the normal click path, so an attached OnClickListener fires after the
                // delegate.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 is undone. At exactly 1 the picture doubles around the tapped
                // point.
                if (currentScale > MIN_SCALE) {
                    resetZoom();
                } else {
                    currentScale = DOUBLE_TAP_SCALE;
                    zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning happens only while zoomed. The distances are the previous position minus
                // the current one, so they are negated to move the picture with the finger.
                if (currentScale > MIN_SCALE) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public void setDelegate(TouchImageViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the whole picture again at its fitted size.
     */
    public void resetZoom() {
        currentScale = 1f;
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageDrawable can run inside the superclass constructor, before this class's field
        // initialisers, while zoomMatrix is still null. In that case the fit waits for
        // onSizeChanged.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the picture but keeps the zoom and pan already held in zoomMatrix.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view even when neither
        // detector used the first event.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or a positive intrinsic size (a colour drawable
        // reports -1), the base stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio and centres the result. For example, a 1000x500
            // picture in a 500x500 view scales by 0.5 to 500x250 and shifts down by 125.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, which is why the zoom's pivots and
        // translations are in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    public interface TouchImageViewDelegate {
        void onClickSingle();
    }
}
