/*
 * Pinch zoom, panning and double-tap zoom reset for a live video view, using one of two paths.
 * When the play view's first child is a ZoomableTextureView or the SDK is 29 or higher, a Matrix
 * is scaled and translated, kept inside the scaled content bounds, and applied via setTransform or
 * setAnimationMatrix. Otherwise the SurfaceViewEx frame is resized and offset, and the OpenGL
 * player is told the new frame through updateSurfaceChange. onTouch feeds both gesture detectors
 * and then the matrix drag logic, which share saveScale, right, bottom, last and matrixValues.
 * detached must run last to cancel pending smooth-zoom steps.
 */
package com.mobile.rnapimodule.realplay.scale;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

public class ScaleImp implements ScaleImpContract.Presenter {
    private static final int NONE = 0; // 无操作
    private static final int DRAG = 1; // 拖动模式
    private static final int ZOOM = 2; // 缩放模式
    // 最大可放大倍数
    private static final int MAXIMUM_MAGNIFICATION = 8;
    /**
     * Counts pinch callbacks that start with the frame at the origin; the first two keep the frame
     * pinned top-left, later ones use the computed offset.
     */
    private int jniZoomFlag = 0;
    private final ScaleImpContract.View mView;
    private ScaleGestureDetector mScaleGesture;
    private GestureDetector mDoubleClickGesture;
    /**
     * Set by the host; the value 2 (equal to ZOOM) makes matrix pinches pivot on the live focus
     * and makes closeZoomJNI skip the player reset.
     */
    private int gestureType;
    private int mode;   // 事件方式
    /**
     * Set on scale begin and by handleScale, cleared on reset; double-tap only undoes zoom while
     * it is true.
     */
    private boolean isOpenZoom = false;
    /**
     * Touch-down and touch-up positions, recorded by both the JNI and matrix paths.
     */
    private final LocationPoint startPoint = new LocationPoint();
    private final LocationPoint endPoint = new LocationPoint();
    private final float maxScale;
    /**
     * Cumulative matrix scale; handleScale keeps it within [minScale, maxScale], that is [1, 8].
     */
    private float saveScale;
    private final float minScale;
    /**
     * How far content may move left and up: scaled size minus view size; e.g. width 1000 at scale
     * 2 gives right 1000, so the x translation stays in [-1000, 0].
     */
    private float right, bottom;


    /**
     * Last pointer position used for drag deltas; start holds the down position used as the pivot
     * when gestureType is not 2.
     */
    private final PointF last;
    /**
     * Snapshot of matrix; it must be re-read before handleMove or the clamps use a stale
     * translation.
     */
    private final float[] matrixValues;
    private final Matrix matrix;
    private final PointF start;
    /**
     * Built on the constructing thread, whose Looper runs the smooth zoom-out steps; the
     * no-argument Handler needs that thread to have one.
     */
    private final Handler mHandler;

    /**
     * Zoomed frame size on the JNI path; reset to the view size while not zoomed and multiplied by
     * the final factor at scale end.
     */
    private int scaleWidth;
    private int scaleHeight;

    public ScaleImp(ScaleImpContract.View view) {
        this.mView = view;
        maxScale = MAXIMUM_MAGNIFICATION;
        saveScale = (float) 1.0;
        minScale = (float) 1.0;
        mDoubleClickGesture = new GestureDetector(view.getViewContext(), new VideoViewGestureListener());
        mScaleGesture = new ScaleGestureDetector(view.getViewContext(), new ScaleGestureListener());
        last = new PointF();
        start = new PointF();
        matrixValues = new float[9];
        matrix = new Matrix();
        mHandler = new Handler();


    }

    @Override
    public void setGestureType(int type) {
        gestureType = type;
    }

    /**
     * Returns the SurfaceViewEx to full view size at the origin; isOpenZoom is cleared before the
     * null checks, so it clears even when a view is missing.
     */
    private void closeZoomJNI() {
        isOpenZoom = false;
        VideoSufaceView sufaceView = getPlaySurfaceView();
        if (sufaceView == null) {
            return;
        }
        SurfaceViewEx exSurfaceView = getSurfaceViewEx();
        if (exSurfaceView == null) {
            return;
        }
        int width;
        int height;
        width = sufaceView.getWidth();
        height = sufaceView.getHeight();
        exSurfaceView.setX(0);
        exSurfaceView.setY(0);
        exSurfaceView.setWidth(width);
        exSurfaceView.setHeight(height);
        exSurfaceView.setOpenZoom(false);
        SW_VideoPlayerByOpenGL player = exSurfaceView.getSw_videoPlayerByOpenGL();
        if (player != null && gestureType != 2) {
            player.updateSurfaceChange(width, height, 0, 0);
        }
    }

    /**
     * Moves by the pointer delta, clamped so each translation stays in [-right, 0]; e.g. transX
     * -900, right 1000, delta -300 gives -1200, so delta becomes -100 and lands at -1000. At scale
     * 1 right is 0, so panning is pinned.
     */
    private void handleMove(float x, float y) {
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        PointF currentPoint = new PointF(x, y);
        float deltaX = currentPoint.x - last.x;
        float deltaY = currentPoint.y - last.y;
        if (transY + deltaY > 0) {
            deltaY = -transY;
        } else if (transY + deltaY < -bottom) {
            deltaY = -(transY + bottom);
        }
        if (transX + deltaX > 0) {
            deltaX = -transX;
        } else if (transX + deltaX < -right) {
            deltaX = -(transX + right);
        }
        matrix.postTranslate(deltaX, deltaY);
        last.set(currentPoint.x, currentPoint.y);
    }

    /**
     * Pushes matrix to the screen; on the JNI path (no Ali view, SDK below 29) it does nothing.
     */
    private void videoPanelRefresh() {
        if (matrix == null) {
            return;
        }
        if (isAli()) {
            ZoomableTextureView ali_textureview = getAliTextureView();
            if (ali_textureview != null) {
                ali_textureview.setTransform(matrix);
                ali_textureview.invalidate();
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            SurfaceViewEx sw_surfaceView = getSurfaceViewEx();
            if (sw_surfaceView == null) {
                return;
            }
            SurfaceView surfaceView = sw_surfaceView.getSurfaceView();
            if (surfaceView == null) {
                return;
            }
            surfaceView.setAnimationMatrix(matrix);
        }
    }

    /**
     * Matrix-path touch handler; it refreshes the view after every event, including ones that
     * change nothing.
     */
    private void onTouchOnAndroidQ(MotionEvent motionEvent) {
        matrix.getValues(matrixValues);
        float x;
        float y;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(motionEvent.getX(), motionEvent.getY());
                start.set(last);
                mode = DRAG;
                startPoint.setXP((int) motionEvent.getX());
                startPoint.setYP((int) motionEvent.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // getX reads pointer index 0, so start becomes the first finger's position and
                // serves as pivot when gestureType is not 2.
                last.set(motionEvent.getX(), motionEvent.getY());
                start.set(last);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // handleScale never lets saveScale fall below minScale, so every DRAG move pans.
                if (mode == ZOOM || (mode == DRAG && saveScale >= minScale)) {
                    // Passing last itself gives a zero delta, so during a pinch only the edge
                    // clamp runs on the translation handleScale just produced.
                    if (mode == ZOOM) {
                        x = last.x;
                        y = last.y;
                        handleMove(x, y);
                    } else {
                        x = motionEvent.getX();
                        y = motionEvent.getY();
                        handleMove(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                endPoint.setXP((int) motionEvent.getX());
                endPoint.setYP((int) motionEvent.getY());
                // Any finger lifting ends the mode, so a remaining finger does not pan until a new
                // ACTION_DOWN.
                mode = NONE;
                break;
        }
        videoPanelRefresh();
    }

    /**
     * 关闭缩放
     */
    @Override
    public void closeZoom() {
        // Immediate reset: the matrix path clears all zoom state at once, the JNI path restores
        // the surface frame.
        if (isAli() || Build.VERSION.SDK_INT >= 29) {
            zoomOut(false);
        } else {
            closeZoomJNI();
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Both detectors see each event first, so onScale and handleScale run before the drag
        // logic handles the same event.
        if (mDoubleClickGesture != null) {
            mDoubleClickGesture.onTouchEvent(event);
        }
        if (mScaleGesture != null) {
            mScaleGesture.onTouchEvent(event);
        }

        // The JNI path only records points here; its panning comes from the scale focus in
        // onScaleJNI.
        if (!isAli() && Build.VERSION.SDK_INT < 29) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.setXP((int) event.getX());
                    startPoint.setYP((int) event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endPoint.setXP((int) event.getX());
                    endPoint.setYP((int) event.getY());
                    break;
            }
        } else {
            onTouchOnAndroidQ(event);
        }
        return true;
    }

    /**
     * Each posted step moves saveScale a 1/steps share of the remaining gap; e.g. saveScale 4,
     * target 1, steps 20 gives 3.85, a factor of 0.9625. The steps==0 call resets the matrix
     * exactly when the target is minScale, removing rounding drift.
     */
    private void smoothScaleToTarget(final int steps, final long delay,
                                     final float targetScale, final float px, final float py) {
        mode = ZOOM;
        mHandler.postDelayed(() -> {
            if (steps == 0) {
                mode = NONE;
                isOpenZoom = false;
                if (targetScale == minScale) {
                    matrix.reset();
                    videoPanelRefresh();
                }
            } else {
                matrix.getValues(matrixValues);
                float targetZoomScale = (targetScale - saveScale) / steps + saveScale;
                float zoomScale = targetZoomScale / saveScale;
                handleScale(zoomScale, px, py);
                // Setting last to the pivot gives a zero delta, so only the edge clamp applies to
                // the freshly read translation.
                matrix.getValues(matrixValues);
                last.set(px, py);
                handleMove(px, py);
                videoPanelRefresh();
                // Re-posting rather than looping lets each step draw a frame even with zero delay.
                smoothScaleToTarget(steps - 1, delay, targetScale, px, py);
            }
        }, delay);
    }

    /**
     * 缩小视频
     */
    private void zoomOut(boolean smoothScale) {
        // The smooth reset pivots on the play view's pivot and does nothing if that view is
        // missing.
        if (smoothScale) {
            VideoSufaceView sufaceView = getPlaySurfaceView();
            if (sufaceView == null) {
                return;
            }
            smoothScaleToTarget(20, 0, minScale,
                    sufaceView.getPivotX(), sufaceView.getPivotY());
        } else {
            // Clears every piece of matrix state together so the next drag or pinch starts from
            // identity.
            mode = NONE;
            saveScale = minScale;
            right = 0.0f;
            bottom = 0.0f;
            last.x = 0.0f;
            last.y = 0.0f;
            matrix.reset();
            isOpenZoom = false;
            videoPanelRefresh();
        }
    }

    /**
     * 是否阿里播放控件
     */
    private boolean isAli() {
        // Decided on each call from the play view's first child, so the path can change if that
        // child is replaced.
        return getAliTextureView() != null;
    }

    private ZoomableTextureView getAliTextureView() {
        VideoSufaceView sufaceView = getPlaySurfaceView();
        if (sufaceView == null) {
            return null;
        }
        if (sufaceView.getChildCount() <= 0) {
            return null;
        }
        View view = sufaceView.getChildAt(0);
        if (view instanceof ZoomableTextureView) {
            return (ZoomableTextureView) view;
        }
        return null;
    }

    private VideoSufaceView getPlaySurfaceView() {
        if (mView != null) {
            return mView.getVideoSufaceView();
        }
        return null;
    }

    private SurfaceViewEx getSurfaceViewEx() {
        if (mView != null) {
            return mView.getSurfaceViewEx();
        }
        return null;
    }

    /**
     * 处理缩放
     */
    private void handleScale(float deltaScale, float px, float py) {
        // Multiplies saveScale and, if it leaves [1, 8], recomputes the factor so the real scale
        // hits the bound; e.g. saveScale 6 and factor 2 give 12, so the factor becomes 8/6 ≈ 1.33.
        // Bounds come from the Ali view, else the inner SurfaceView, else the play view.
        if (mView == null) {
            return;
        }
        VideoSufaceView sufaceView = getPlaySurfaceView();
        if (sufaceView == null) {
            return;
        }

        float scaleFactor = deltaScale;
        float origScale = saveScale;
        saveScale *= scaleFactor;
        if (saveScale > maxScale) {
            saveScale = maxScale;
            scaleFactor = maxScale / origScale;
        } else if (saveScale < minScale) {
            saveScale = minScale;
            scaleFactor = minScale / origScale;
        }
        float origW = sufaceView.getWidth();
        float origH = sufaceView.getHeight();
        ZoomableTextureView ali_textureview = getAliTextureView();
        if (ali_textureview != null) {
            origW = ali_textureview.getWidth();
            origH = ali_textureview.getHeight();
        } else {
            SurfaceViewEx sw_surfaceView = getSurfaceViewEx();
            if (sw_surfaceView == null) {
                return;
            }
            if (sw_surfaceView.getSurfaceView() != null) {
                origW = sw_surfaceView.getSurfaceView().getWidth();
                origH = sw_surfaceView.getSurfaceView().getHeight();
            }
        }
        // Bounds follow the clamped scale, so handleMove limits panning to the real scaled
        // content.
        right = origW * saveScale - origW;
        bottom = origH * saveScale - origH;
        matrix.postScale(scaleFactor, scaleFactor, px, py);

        if (origW >= 0 || origH >= 0) {
            // Only shrinking steps are corrected here, and only on the axis the branch picks; the
            // handleMove that follows on the next move or smooth step clamps both axes.
            if (scaleFactor < 1) {
                matrix.getValues(matrixValues);
                float transX = matrixValues[Matrix.MTRANS_X];
                float transY = matrixValues[Matrix.MTRANS_Y];
                if (0 < origW) {
                    if (transY < -bottom) {
                        matrix.postTranslate(0, -(transY + bottom));
                    } else if (transY > 0) {
                        matrix.postTranslate(0, -transY);
                    }
                } else {
                    if (transX < -right) {
                        matrix.postTranslate(-(transX + right), 0);
                    } else if (transX > 0) {
                        matrix.postTranslate(-transX, 0);
                    }
                }
            }
        } else {
            matrix.getValues(matrixValues);
            float transX = matrixValues[Matrix.MTRANS_X];
            float transY = matrixValues[Matrix.MTRANS_Y];
            if (scaleFactor < 1) {
                if (transX < -right) {
                    matrix.postTranslate(-(transX + right), 0);
                } else if (transX > 0) {
                    matrix.postTranslate(-transX, 0);
                }
                if (transY < -bottom) {
                    matrix.postTranslate(0, -(transY + bottom));
                } else if (transY > 0) {
                    matrix.postTranslate(0, -transY);
                }
            }
        }
        isOpenZoom = true;
    }

    /**
     * 触屏缩放
     */
    private void onScaleOnAndroidQ(ScaleGestureDetector detector) {
        // On this path onScale returns true, so the factor is relative to the previous callback
        // and multiplying saveScale accumulates it.
        float mScaleFactor = detector.getScaleFactor();
        float px, py;
        // gestureType 2 pivots on the live finger focus; otherwise it pivots on the point recorded
        // at down.
        if (gestureType == ZOOM) {
            px = detector.getFocusX();
            py = detector.getFocusY();
        } else {
            px = start.x;
            py = start.y;
        }
        handleScale(mScaleFactor, px, py);
    }

    /**
     * 通过 OpenGL 播放器缩放
     */
    private void onScaleJNI(ScaleGestureDetector detector) {
        // Enlarges the SurfaceViewEx frame, capped at 8 times the view, and shifts it so the focus
        // point stays under the fingers.
        if (mView == null) {
            return;
        }
        SurfaceViewEx sw_surfaceView = getSurfaceViewEx();
        if (sw_surfaceView == null) {
            return;
        }
        SW_VideoPlayerByOpenGL player = sw_surfaceView.getSw_videoPlayerByOpenGL();
        VideoSufaceView sufaceView = getPlaySurfaceView();
        if (player == null || sufaceView == null) {
            return;
        }
        // While not zoomed the base size follows the view, so each new zoom starts from full size.
        if (!sw_surfaceView.isOpenZoom()) {
            scaleWidth = sufaceView.getWidth();
            scaleHeight = sufaceView.getHeight();
        }
        int bigW = sufaceView.getWidth();
        int bigH = sufaceView.getHeight();
        float mScaleFactor = detector.getScaleFactor();
        int scaleFocusX = (int) detector.getFocusX();
        int scaleFocusY = (int) detector.getFocusY();
        //屏幕上被放大的区域到屏幕左上角view的距离的x和y坐标
        int zoomViewLeftTopX = Math.abs(sw_surfaceView.getX());
        int zoomViewLeftTopY = Math.abs(sw_surfaceView.getY());

        int drawFrameWidth = bigW;
        int drawFrameHeight = bigH;
        // Once past the cap, further zoom-in keeps the current size.
        if (scaleWidth > bigW * MAXIMUM_MAGNIFICATION && mScaleFactor > 1) {
            mScaleFactor = 1;
        }
        int scaledWidth = (int) (scaleWidth * mScaleFactor);
        int scaledHeight = (int) (scaleHeight * mScaleFactor);
        // Sizes below the view keep the default view size, so the frame never shrinks under full
        // screen.
        if (scaledWidth > bigW * MAXIMUM_MAGNIFICATION) {
            drawFrameWidth = bigW * MAXIMUM_MAGNIFICATION;
            drawFrameHeight = bigH * MAXIMUM_MAGNIFICATION;
        } else if (scaledWidth >= bigW) {
            drawFrameWidth = scaledWidth;
            drawFrameHeight = scaledHeight;
        }

        //缩放的焦点相对于全屏的左上角的x和y坐标
        int zoomFullLeftTopX = scaleFocusX + zoomViewLeftTopX;
        int zoomFullLeftTopY = scaleFocusY + zoomViewLeftTopY;

        //计算缩放焦点中心相对于缩放前的视频frame的宽度与视频宽度的比例
        float zoomFocusXScale = (float) (zoomFullLeftTopX * 1.0 / sw_surfaceView.getWidth());
        float zoomFocusYScale = (float) (zoomFullLeftTopY * 1.0 / sw_surfaceView.getHeight());
        //实际屏幕上缩放绘制的frame宽度与当前放大的宽度的比例相对应的frame的宽度
        int zoomLeftTopX = (int) (drawFrameWidth * zoomFocusXScale);
        int zoomLeftTopY = (int) (drawFrameHeight * zoomFocusYScale);

        int imgFrameX = scaleFocusX - zoomLeftTopX;
        int imgFrameY = scaleFocusY - zoomLeftTopY;

        //前两次从原点放大时，画面固定在左上角
        //---------start---------
        if (zoomViewLeftTopX == 0 && zoomViewLeftTopY == 0) {
            if (jniZoomFlag < 2) {
                jniZoomFlag++;
                sw_surfaceView.setX(0);
                sw_surfaceView.setY(0);
                imgFrameX = 0;
                imgFrameY = 0;
            } else {
                sw_surfaceView.setX(imgFrameX);
                sw_surfaceView.setY(imgFrameY);
            }
        } else {
            sw_surfaceView.setX(imgFrameX);
            sw_surfaceView.setY(imgFrameY);
        }
        //---------end-----------
        sw_surfaceView.setWidth(drawFrameWidth);
        sw_surfaceView.setHeight(drawFrameHeight);
        sw_surfaceView.setOpenZoom(true);
        // The player draws into the new frame size at the offset just given to the view.
        player.updateSurfaceChange(drawFrameWidth, drawFrameHeight, imgFrameX, imgFrameY);
    }

    /**
     * Resets zoom, then drops the detectors so onTouch stops gesture handling and cancels queued
     * smooth steps.
     */
    @Override
    public void detached() {
        closeZoom();
        mDoubleClickGesture = null;
        mScaleGesture = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 手势识别监听器
     */
    private class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * The matrix path animates back; the JNI path restores the frame at once.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isOpenZoom) {
                if (isAli() || Build.VERSION.SDK_INT >= 29) {
                    zoomOut(true);
                } else {
                    closeZoomJNI();
                }
            }
            return false;
        }

        //监听点击
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mView.onClickVideoPlay();
            return false;
        }
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            isOpenZoom = true;
            return true;
        }

        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // On the JNI path false keeps the detector's baseline, so getScaleFactor stays
            // relative to the pinch start, matching the scaleWidth base.
            if (isAli() || Build.VERSION.SDK_INT >= 29) {
                onScaleOnAndroidQ(detector);
                return true;
            } else {
                onScaleJNI(detector);
            }
            return false;
        }

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector) {
            // Commits the pinch's final size as the base for the next pinch.
            float mScaleFactor = detector.getScaleFactor();
            scaleWidth = (int) (scaleWidth * mScaleFactor);
            scaleHeight = (int) (scaleHeight * mScaleFactor);
            if (isAli() || Build.VERSION.SDK_INT >= 29) {
                // 已经触发了onTouch方法
            } else {
                SurfaceViewEx sw_surfaceView = getSurfaceViewEx();
                if (sw_surfaceView == null) {
                    return;
                }
                SW_VideoPlayerByOpenGL player = sw_surfaceView.getSw_videoPlayerByOpenGL();
                VideoSufaceView sufaceView = getPlaySurfaceView();
                if (player == null || sufaceView == null) {
                    return;
                }
                // A frame within 10 px of full width snaps back to unzoomed.
                if (scaleWidth < sufaceView.getWidth() + 10) {
                    scaleWidth = sufaceView.getWidth();
                    scaleHeight = sufaceView.getHeight();
                    player.updateSurfaceChange(scaleWidth, scaleHeight, 0, 0);
                    closeZoomJNI();
                }
            }
        }
    }
}
