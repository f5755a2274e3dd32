/*
 * Turns touches on a video view into pinch-zoom, pan and double-tap reset, using one of two
 * strategies chosen afresh on each event. When the play view's first child is a
 * ZoomableTextureView, or on Android Q and later, a shared Matrix is scaled and translated with
 * its offset clamped to the zoomed content, then applied to that view or to the inner SurfaceView.
 * Otherwise the SurfaceViewEx is resized and moved, and the OpenGL player is given the new surface
 * size and offset. onTouch feeds both gesture detectors. detached must be called to reset zoom and
 * drop queued animation steps.
 */
package com.ixmedex.widget.scale;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

/**
 * @ClassName ScaleImp
 * @Description Scale 处理工具类
 */
public class ScaleImp implements ScaleImpContract.Presenter {

    //Scale 相关操作
    private  float maxScale,minScale;
    /**
     * Accumulated zoom factor of the matrix path; handleScale keeps it between minScale (1) and
     * maxScale (8).
     */
    private float saveScale;
    /**
     * How far the zoomed content overhangs the view, equal to size times (saveScale - 1);
     * translation is held within [-right, 0] and [-bottom, 0]. A 1000-wide view at scale 2 gives
     * right 1000.
     */
    protected float right, bottom;
    /**
     * Previous touch point; handleMove takes its pan delta from here and then moves it to the new
     * point.
     */
    protected final PointF last;
    //offset
    private final PointF start;
    //matrix值
    private final float[] matrixValues;
    //matrix
    private final Matrix matrix;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the constructing
     * thread, which must have one; it runs the stepped zoom-out.
     */
    private final Handler mHandler;
    /**
     * mode is DRAG after one finger goes down, ZOOM after a second, and NONE after a finger lifts
     * or an animation finishes.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    protected int mode;
    //主要用于 双击
    protected GestureDetector mDoubleClickGesture;
    //主要用于双指缩放
    protected ScaleGestureDetector mScaleGesture;
    //JNI 缩放后的宽高
    private int scaleWidth,scaleHeight;
    //防突兀缩放
    private int jniZoomFlag = 0;
    //最后一次的触点
    private final LocationPoint startPoint = new LocationPoint();
    private final LocationPoint endPoint = new LocationPoint();
    //放大最大值
    private static final int MAXIMUM_MAGNIFICATION = 8;
    /**
     * A value of 2 makes the matrix path pivot on the live pinch focus instead of the second
     * finger's down point, and stops closeZoomJNI from resizing the player.
     */
    private int gestureType;
    //Scale手势是否执行到了
    private boolean isOpenZoom = false;
    /**
     * Source of the context, the views and the tap callback; the view lookups below return null
     * when it is null.
     */
    private final ScaleImpContract.View mView;

    /**
     * Starts at scale 1 with a limit of 8; both detectors are built from getViewContext, so the
     * view must supply a context at construction time.
     */
    public ScaleImp(ScaleImpContract.View baseFragment) {
        mView = baseFragment;
        maxScale = MAXIMUM_MAGNIFICATION;
        minScale = 1.0f;
        this.saveScale = minScale;
        mDoubleClickGesture = new GestureDetector(mView.getViewContext(), new VideoViewGestureListener());
        mScaleGesture = new ScaleGestureDetector(mView.getViewContext(), new ScaleGestureListener());
        //缩小相关
        this.last = new PointF();
        this.start = new PointF();
        this.matrixValues = new float[9];
        this.matrix = new Matrix();
        mHandler = new Handler();

    }

    @Override
    public void setGestureType(int gestureType) {
        this.gestureType = gestureType;
    }
    /**
     * 关闭 ZoomJNI
     */
    private void closeZoomJNI() {
        // Puts the SurfaceViewEx back at offset 0,0 and at the play view's full size, then has the
        // OpenGL player render at that size; isOpenZoom is cleared first, so it stays cleared even
        // when a view or the player is missing and the method returns early.
        isOpenZoom = false;
        VideoSufaceView videoSufaceView = getPlaySurfaceView();
        if (videoSufaceView == null) {
            return;
        }
        SurfaceViewEx surfaceViewEx = getSurfaceViewEx();
        if (surfaceViewEx == null) {
            return;
        }
        int videoWidth = videoSufaceView.getWidth();
        int videoHeight = videoSufaceView.getHeight();
        surfaceViewEx.setX(0);
        surfaceViewEx.setY(0);
        surfaceViewEx.setWidth(videoWidth);
        surfaceViewEx.setHeight(videoHeight);
        surfaceViewEx.setOpenZoom(false);
        SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
        if (sw_videoPlayerByOpenGL == null) {
            return;
        }
        if (gestureType == 2) {
            return;
        }
        sw_videoPlayerByOpenGL.updateSurfaceChange(videoWidth, videoHeight, 0, 0);
    }
    /**
     * Pans by the move since last, clamped so the translation stays within the overhang limits;
     * the caller must refresh matrixValues first. Example: with transX -50 and right 100, a drag
     * of -80 would reach -130, so deltaX becomes -50 and the content stops at -100.
     */
    private void handleMove(float left, float top) {
        float transX = matrixValues[2];
        float transY = matrixValues[5];
        PointF curr = new PointF(left, top);
        float deltaX = curr.x - last.x;
        float deltaY = curr.y - last.y;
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
        last.set(curr.x, curr.y);
    }

    /**
     * Applies the matrix to whichever view shows the video: the texture view gets it as its
     * transform, and on Q and later the inner SurfaceView gets it as an animation matrix; in other
     * cases nothing is redrawn here.
     */
    protected void videoPanelRefresh () {
        if (matrix == null) {
            return;
        }
        if (isAli()) {
            ZoomableTextureView zoomableTextureView = getAliTextureView();
            if (zoomableTextureView == null) {
                return;
            }
            zoomableTextureView.setTransform(matrix);
            zoomableTextureView.invalidate();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SurfaceViewEx surfaceViewEx = getSurfaceViewEx();
                if (surfaceViewEx == null) {
                    return;
                }
                SurfaceView surfaceView = surfaceViewEx.getSurfaceView();
                if (surfaceView == null) {
                    return;
                }
                surfaceView.setAnimationMatrix(matrix);
            }
        }
    }
    private void onTouchOnAndroidQ(final MotionEvent event) {
        // The snapshot gives handleMove the current translation before any delta is applied.
        matrix.getValues(matrixValues);
        final int touchCount = event.getActionMasked();
        if (touchCount == MotionEvent.ACTION_DOWN) {
            last.set(event.getX(), event.getY());
            start.set(last);
            mode = DRAG;
            startPoint.setXP((int) event.getX());
            startPoint.setYP((int) event.getY());
        } else if (touchCount == MotionEvent.ACTION_MOVE) {
            // A drag pans by the finger's movement; during a pinch handleMove receives last
            // itself, so the delta is zero and only the edge clamp runs after the scale has
            // shifted the content.
            if (mode == ZOOM || (mode == DRAG && saveScale >= minScale)) {
                //只有放大时才会有异动
                if (mode == ZOOM) {
                    handleMove(last.x, last.y);
                } else {
                    handleMove(event.getX(), event.getY());
                }
            }
        } else if (touchCount == MotionEvent.ACTION_POINTER_DOWN) {
            // The point where the second finger lands becomes start, which onScaleOnAndroidQ uses
            // as the pivot unless gestureType is 2.
            last.set(event.getX(), event.getY());
            start.set(last);
            mode = ZOOM;
        }
        if (touchCount == MotionEvent.ACTION_POINTER_UP || touchCount == MotionEvent.ACTION_UP) {
            endPoint.setXP((int) event.getX());
            endPoint.setYP((int) event.getY());
            mode = NONE;
        }
        videoPanelRefresh();
    }

    @Override
    public void closeZoom() {
        // Resets without animation on the matrix path, and restores the full-size surface on the
        // JNI path.
        if (isAli() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            zoomOut(false);
        } else {
            closeZoomJNI();
        }
    }

    /**
     * 重写 onTouch 事件
     *
     * @param event
     * @return 是否拦截
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        // Both detectors see every event before the path-specific handling; after detached they
        // are null and are skipped.
        if (mDoubleClickGesture != null) {
            mDoubleClickGesture.onTouchEvent(event);
        }
        if (mScaleGesture != null) {
            mScaleGesture.onTouchEvent(event);
        }

        // On the JNI path the scale listener does the resizing, so only the down and up points are
        // kept here; true is returned on both paths so the view keeps receiving the gesture.
        if (!isAli() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //JNI 拉流，只记录按下和抬起的触点
            final int eventCount = event.getAction();
            switch (eventCount) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.setXP((int) event.getX());
                    startPoint.setYP((int) event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endPoint.setXP((int) event.getX());
                    endPoint.setYP((int) event.getY());
                    break;
            }
            return true;
        }
        onTouchOnAndroidQ(event);
        return true;
    }

    /**
     * 延迟递归
     * @param count 递归几次
     * @param delay 延迟时间
     * @param targetZoom 目标比例
     * @param focusX pivot point
     * @param focusY pivot point
     */
    private void smoothScaleToTarget(final int count, final long delay,final  float targetZoom, final float focusX, final float focusY) {
        // Each step moves saveScale 1/count of the remaining way to the target, and the step posts
        // the next one itself. Going from scale 4 toward 1 with count 20, the first step aims at
        // 3.85, a factor of 0.9625. At count 1 the factor is target/saveScale, so the target is
        // reached exactly. At count 0 a target of minScale resets the matrix to identity, which
        // clears any leftover translation.
        mode = ZOOM;
        mHandler.postDelayed(() -> {
            if (count == 0) {
                mode = NONE;
                isOpenZoom = false;
                if (targetZoom == minScale) {
                    matrix.reset();
                    videoPanelRefresh();
                }
                return;
            }
            matrix.getValues(matrixValues);
            float deltaZoom = (saveScale + ((targetZoom - saveScale) / count)) / saveScale;
            handleScale(deltaZoom, focusX, focusY);
            // Setting last to the focus gives a zero delta, so only the edge clamp applies to the
            // freshly read translation.
            matrix.getValues(matrixValues);
            last.set(focusX, focusY);
            handleMove(focusX, focusY);
            videoPanelRefresh();
            smoothScaleToTarget(count - 1, delay, targetZoom, focusX, focusY);
        }, delay);
    }

    /**
     * 缩小
     *
     * @param isAnim 是否需要动画
     */
    private void zoomOut(boolean isAnim) {
        // Immediate reset: scale 1, no overhang, identity matrix, then the view is redrawn.
        if (!isAnim) {
            mode = NONE;
            saveScale = minScale;
            right = 0;
            bottom = 0;
            last.set(0, 0);
            matrix.reset();
            isOpenZoom = false;
            videoPanelRefresh();
        } else {
            VideoSufaceView videoSufaceView = getPlaySurfaceView();
            if(videoSufaceView == null) {
                return;
            }
            // The animated reset runs 20 steps around the play view's pivot point; with zero delay
            // each step still waits for its own turn on the handler's queue.
            smoothScaleToTarget(20, 0,
                    minScale,
                    videoSufaceView.getPivotX(),
                    videoSufaceView.getPivotY());
        }
    }

    /**
     * Decided afresh on each call by looking for a ZoomableTextureView as the play view's first
     * child, so the path follows any change of that child.
     */
    private boolean isAli() {
        if(getAliTextureView() == null) {
            return false;
        }
        return true;
    }

    private ZoomableTextureView getAliTextureView() {
        ViewGroup viewGroup = getPlaySurfaceView();
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        if (childCount <= 0) {
            return null;
        }
        View childAt = viewGroup.getChildAt(0);
        if (childAt instanceof ZoomableTextureView) {
            return (ZoomableTextureView) childAt;
        }
        return null;
    }
    private VideoSufaceView getPlaySurfaceView() {
        return mView != null ? mView.getVideoSufaceView() : null;
    }
    private SurfaceViewEx getSurfaceViewEx() {
        return mView != null ? mView.getSurfaceViewEx() : null;
    }

    /**
     * 放大缩小
     *
     * @param scale  放大比例
     * @param focusX PivotPointX
     * @param focusY PivotPointY
     */
    private void handleScale(float scale, float focusX, float focusY) {
        // Multiplies saveScale by the factor and, when the result crosses a limit, recomputes the
        // factor so the matrix lands exactly on that limit. Example: at 6, a factor of 1.5 gives
        // 9, so saveScale becomes 8 and the matrix is scaled by 8/6.
        if (mView == null) {
            return;
        }
        VideoSufaceView videoSufaceView = getPlaySurfaceView();
        if (videoSufaceView == null) {
            return;
        }
        float origScale = saveScale;
        saveScale *= scale;
        if (saveScale > maxScale) {
            saveScale = maxScale;
            scale = maxScale / origScale;
        } else if (saveScale < minScale) {
            saveScale = minScale;
            scale = minScale / origScale;
        }
        float height;
        float weight;
        ZoomableTextureView aliTextureView = getAliTextureView();
        if (aliTextureView != null) {
            weight = aliTextureView.getWidth();
            height = aliTextureView.getHeight();
        } else {
            SurfaceViewEx surfaceViewEx = getSurfaceViewEx();
            if(surfaceViewEx == null) {
                return;
            }
            if (surfaceViewEx.getSurfaceView() != null) {
                weight = surfaceViewEx.getSurfaceView().getWidth();
                height = surfaceViewEx.getSurfaceView().getHeight();
            } else {
                weight = videoSufaceView.getWidth();
                height = videoSufaceView.getHeight();
            }
        }
        // Overhang for the new scale: a 1000-wide view at 8 gives right 7000, the furthest the
        // content may shift left.
        right = weight * saveScale - weight;
        bottom = height * saveScale - height;
        //放大
        matrix.postScale(scale, scale, focusX, focusY);
        if (!(weight >= 0) && !(height >= 0)) {
            matrix.getValues(matrixValues);
            float transX = matrixValues[2];
            float transY = matrixValues[5];
            if (scale < 1) {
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
        } else {
            //缩小时纠正偏移
            if (scale < 1) {
                matrix.getValues(matrixValues);
                float transX = matrixValues[2];
                float transY = matrixValues[5];

                if (0 < weight) {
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
        }
        // Marks zoom as open so that a later double tap triggers a reset.
        isOpenZoom = true;
    }
    private void onScaleOnAndroidQ(final ScaleGestureDetector detector) {
        // Because onScale returns true on this path, each factor is relative to the previous event
        // and compounds into saveScale.
        float scale = detector.getScaleFactor();
        float pivotX = start.x;
        float pivotY = start.y;
        if (gestureType == 2) {
            pivotX = detector.getFocusX();
            pivotY = detector.getFocusY();
        }
        handleScale(scale, pivotX, pivotY);
    }
    private void onScaleJNI(ScaleGestureDetector detector) {
        // Zooms by resizing and offsetting the SurfaceViewEx instead of using a matrix. onScale
        // returns false here, so the detector's factor accumulates from the gesture start. It is
        // applied to the size stored at the start, the local sizes below shadow the fields, and
        // onScaleEnd folds the final factor in.
        if (mView == null) {
            return;
        }
        SurfaceViewEx surfaceViewEx = getSurfaceViewEx();
        if(surfaceViewEx == null) {
            return;
        }
        SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
        VideoSufaceView videoSufaceView = getPlaySurfaceView();
        if (sw_videoPlayerByOpenGL == null || videoSufaceView == null) {
            return;
        }
        // With no zoom open, the stored size restarts from the container size.
        if (!surfaceViewEx.isOpenZoom()) {
            scaleWidth = videoSufaceView.getWidth();
            scaleHeight = videoSufaceView.getHeight();
        }
        int scaleWidthOld = videoSufaceView.getWidth();
        int scaleHeightOld = videoSufaceView.getHeight();

        //放大
        float scale = detector.getScaleFactor();
        int focusX = (int) detector.getFocusX();
        int focusY = (int) detector.getFocusY();
        //当前偏移量
        int curX = Math.abs(surfaceViewEx.getX());
        int curY = Math.abs(surfaceViewEx.getY());
        //已超过最大放大限制时不再放大
        int tempScaleWidth = scaleWidth;
        float maxScaling = maxScale;
        // Once the stored width is over 8 times the container width, growth is forced to 1.
        if (tempScaleWidth > scaleWidthOld * maxScaling && scale > 1) {
            scale = 1;
        }
        int scaleWidth = (int) (tempScaleWidth * scale);
        int scaleHeight = (int) (this.scaleHeight * scale);
        int tempW = scaleWidth;
        int tempH = scaleHeight;
        // The new size is clamped between the container size and 8 times it, and the height
        // follows the width's branch.
        if (scaleWidth > scaleWidthOld * maxScaling) {
            tempW = (int) (scaleWidthOld * maxScaling);
            tempH = (int) (scaleHeightOld * maxScaling);
        } else if (scaleWidth < scaleWidthOld) {
            tempW = scaleWidthOld;
            tempH = scaleHeightOld;
        }
        // Focus plus the current offset is the touched point inside the enlarged surface, and its
        // fraction of the surface size is kept under the finger. Example: offset -200, surface
        // 2000 wide and focus 300 give 500 and a fraction of 0.25; at a new width of 3000, left
        // becomes 300 - 750 = -450.
        int left = focusX + curX;
        int top = focusY + curY;
        //计算当前偏移 widthProportion 换算成视频大小
        float widthProportion = (float) ((1.0 * (left) / surfaceViewEx.getWidth()));
        float heightProportion = (float) ((1.0 * (top) / surfaceViewEx.getHeight()));
        //纠偏
        /**
         *  关键数据：
         *         tempW,tempH 缩放过的宽高
         *         widthProportion / heightProportion 当前右下的点为缩放偏移点
         */
        left = focusX - (int) (tempW * widthProportion);
        top = focusY - (int) (tempH * heightProportion);
        //防突兀刷新；只有缩比大才刷新
        if (curX == 0 && curY == 0) {
            if (jniZoomFlag < 2) {
                //前两次缩放不偏移
                left = 0;
                top = 0;
                jniZoomFlag++;
            }
            surfaceViewEx.setX(left);
            surfaceViewEx.setY(top);
        } else {
            surfaceViewEx.setX(left);
            surfaceViewEx.setY(top);
        }
        // The same size and offset go to both the SurfaceViewEx and the player, so the next scale
        // call reads back the offset used here.
        surfaceViewEx.setWidth(tempW);
        surfaceViewEx.setHeight(tempH);
        surfaceViewEx.setOpenZoom(true);

        sw_videoPlayerByOpenGL.updateSurfaceChange(tempW, tempH, left, top);
    }

    /**
     * 必须调用
     */
    @Override
    public void detached() {
        // Resets zoom, disables both detectors so onTouch skips them, and drops queued zoom steps;
        // call it before the view goes away.
        closeZoom();
        mDoubleClickGesture = null;
        mScaleGesture = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 双击  手势控制类
     */
    private class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A single tap is forwarded to the view and a double tap undoes the zoom.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap does nothing unless a zoom has been opened; the matrix path then zooms
            // out with animation and the JNI path restores the full surface.
            if (!isOpenZoom) {
                return false;
            }
            //检测到2次单击
            if (isAli() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                zoomOut(true);
            } else {
                closeZoomJNI();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Sent only after the double-tap timeout passes without a second tap, so it does not
            // fire for the first tap of a double tap.
            mView.onClickVideoPlay();
            return false;
        }
    }

    /**
     * Drives zooming from pinch gestures, choosing the same path as onTouch on each callback.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale for this gesture.
            isOpenZoom = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The return value tells the detector whether to restart its factor: false on the JNI
            // path keeps it cumulative from the gesture start, and true on the matrix path makes
            // it per event.
            if (!isAli() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                onScaleJNI(detector);
                return false;
            }
            onScaleOnAndroidQ(detector);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            //放大
            float scale = detector.getScaleFactor();
            // Folds the gesture's factor into the stored size; on the JNI path this covers the
            // whole pinch since the start.
            scaleWidth *= scale;
            scaleHeight *= scale;
            if (!isAli() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                SurfaceViewEx surfaceViewEx = getSurfaceViewEx();
                if(surfaceViewEx == null) {
                    return;
                }
                SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
                VideoSufaceView videoSufaceView = getPlaySurfaceView();
                if (sw_videoPlayerByOpenGL == null || videoSufaceView == null) {
                    return;
                }
                // The stored size is capped at 8 times the container.
                if (scaleWidth > videoSufaceView.getWidth() * maxScale) {
                    scaleWidth = (int) (videoSufaceView.getWidth() * maxScale);
                    scaleHeight = (int) (videoSufaceView.getHeight() * maxScale);
                }
                //缩回原大小附近时复位
                if (scaleWidth < videoSufaceView.getWidth()+10) {
                    scaleWidth = videoSufaceView.getWidth();
                    scaleHeight = videoSufaceView.getHeight();
                    sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHeight, 0, 0);
                    closeZoomJNI();
                }
            }
        }
    }
}
