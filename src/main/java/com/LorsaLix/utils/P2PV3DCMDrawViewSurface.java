/*
 * Transparent SurfaceView overlay on which the user draws a free-hand stroke that becomes a
 * polygon, or on which vertices handed in earlier are painted again. Touch events build mPath for
 * live feedback and collect raw samples in allPoints; on ACTION_UP, P2PV3DCMRectangleUtil turns
 * those samples into listPoint. A background thread started by startThread runs doDraw under the
 * holder's monitor, at most once per 26 ms. doDraw reads the flags isClean, isHaveLine (stepped by
 * count), isBeforePoint and isConfirm to choose what to paint. It sets isConfirm once a settled
 * frame is drawn, so later iterations lock nothing until a setter or a new touch clears the flag.
 */
package com.LorsaLix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class P2PV3DCMDrawViewSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final int RECTANGLE = 1;

    private boolean isActionDown;
    private SurfaceHolder surfaceHolder;
    private Thread drawThread = null;
    /**
     * Loop flag for run; closeThread and surfaceDestroyed clear it, and startThread sets it.
     */
    private boolean mIsRunning = false;
    /**
     * Set each time the draw thread locks a canvas and kept after unlock; onTouchEvent and
     * clearCanvas read non-null as a sign that at least one frame has been locked.
     */
    public Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    //默认画笔颜色
    private int paintColor = ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color);
    //默认画笔宽度
    private float paintWidth = 4;
    //画笔属性
    private Paint.Style paintStyle = Paint.Style.STROKE;
    private int paintAlph = 255;
    // 上次触点的坐标
    private float startX = 0;
    private float startY = 0;

    private float lineX = 0;
    private float lineY = 0;

    public boolean first = true;
    public boolean isClean = false;
    /**
     * isClean makes the next frame wipe everything; isHaveLine marks a finished stroke being
     * turned into a polygon over several frames; isBeforePoint marks points from initDraw waiting
     * to be painted; isConfirm makes doDraw return at once.
     */
    private boolean isRectangle = false, isHaveLine = false, isBeforePoint = false, isConfirm = false;
    public static final int TIME_IN_FRAME = 25;//绘制时间
    /**
     * Step of the sequence after ACTION_UP: 1 shows the stroke again, 2 clears it, 3 paints the
     * polygon; it is 0 when idle.
     */
    private int count;

    /**
     * listPoint holds the polygon vertices shown or produced; allPoints holds the raw touch
     * samples of the current stroke.
     */
    private List<Point> listPoint, allPoints;

    /**
     * true leaves the polygon open (the last vertex is removed on ACTION_UP and no closing segment
     * is drawn); false joins it back to the first vertex.
     */
    private boolean isLine = true;
    private P2PV3DCMRectangleUtil rectangler;
    private Handler mHandler;
    private boolean onTouchEnable = true; // 控制View是否处理触摸事件
    /**
     * Snapshot of the vertices last painted by createPoly, returned by getCopyListPoint.
     */
    private List<Point> copyList;

    public P2PV3DCMDrawViewSurface(Context context) {
        this(context, null);
    }

    public P2PV3DCMDrawViewSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2PV3DCMDrawViewSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);

        // The no-argument Handler binds to the looper of the thread that builds the view, so
        // messages sent from the draw thread are handled on that thread.
        mHandler = new Myhandler();
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        mPath = new Path();

        initPaint();
        //使画布具有透明效果
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void initPaint() {
        //画笔相关属性
        mPaint = new Paint();
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        //设置画笔颜色
        mPaint.setColor(paintColor);
        // 设置透明度
        mPaint.setAlpha(paintAlph);
        // 设置画笔样式为描边
        mPaint.setStyle(paintStyle);
        // 设置默认笔触的宽度为4像素
        mPaint.setStrokeWidth(paintWidth);
    }

    public void doDraw() {
        // Once settled, no canvas is locked and nothing is drawn until isConfirm is cleared.
        if (isConfirm) {
            return;
        }
        mCanvas = surfaceHolder.lockCanvas();
        // lockCanvas gives null while the surface is not ready, and the frame is skipped.
        if (mCanvas == null) {
            return;
        }

        // Clearing resets the path and the canvas and then settles the view, so the blank frame
        // stays until the next touch or initDraw.
        if (isClean) {
            mPath.reset();
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
            isHaveLine = false;
            isClean = false;
            isConfirm = true;
            count = 0;
        } else if (isHaveLine) {
            // One step per frame: count 1 repaints the stroke, count 2 clears it, count 3 paints
            // the polygon from listPoint and settles.
            if (count == 1) {
                if (!isLine)
                    mPath.close();
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                count = 2;
            } else if (count == 2) {
                if (!isLine)
                    mPath.close();
                mPath.reset();
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                count = 3;
            } else if (count == 3) {
                mPath.reset();
                if (listPoint == null || listPoint.size() < 0) {
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                    return;
                }
                // A single vertex cannot form a polygon: both point lists are emptied and isClean
                // is set with isConfirm off, so the next frame wipes the canvas.
                if (listPoint.size() == 1) {
                    isConfirm = false;
                    isClean = true;
                    isHaveLine = false;
                    count = 0;
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                    if (copyList != null) {
                        copyList.clear();
                    }
                    if (listPoint != null) {
                        listPoint.clear();
                    }
                    return;
                }

                // Painting the polygon settles the view, with isHaveLine still true and count left
                // at 3.
                createPoly(listPoint);
                isConfirm = true;

            }
        } else if (isBeforePoint) {
            // Points from initDraw replace whatever is on screen.
            mPath.reset();
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
            if (listPoint == null || listPoint.size() < 0) {
                BCLLog.e("listPoint == null || listPoint.size() < 0");
                surfaceHolder.unlockCanvasAndPost(mCanvas);
                return;
            }

            // With one vertex the view settles at once; isClean is set while isConfirm is true, so
            // nothing more is drawn until a setter or a touch changes the flags.
            if (listPoint.size() == 1) {
                isConfirm = true;
                isClean = true;
                isHaveLine = false;
                count = 0;
                surfaceHolder.unlockCanvasAndPost(mCanvas);
                return;
            }

            createPoly(listPoint);
            // Myhandler stores this same list back into listPoint on the handler's thread.
            Message msg = new Message();
            msg.what = RECTANGLE;
            msg.obj = listPoint;
            mHandler.sendMessage(msg);
            isConfirm = true;
            isHaveLine = true;
        } else {
            // In the idle and drawing states the live mPath built by touch events is repainted on
            // every frame.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
        }
        surfaceHolder.unlockCanvasAndPost(mCanvas);
    }

    /**
     * 接口
     */
    public interface DrawViewSurfaceDelegate {

    }

    public void setDelegate(DrawViewSurfaceDelegate delegate) {
    }

    /**
     * 画之前的图形
     */
    public void initDraw(List<Point> listPoint) {
        // Only the list reference and the flags change here; painting happens in the draw thread's
        // next doDraw, so that thread has to be running for anything to appear.
        isClean = false;
        this.listPoint = listPoint;
        isBeforePoint = true;
        isConfirm = false;
        isHaveLine = false;
    }

    /**
     * 生成不规则点
     */
    private void createPoly(List<Point> listPoint) {
        // Copied before painting, so getCopyListPoint keeps these vertices even after listPoint is
        // cleared.
        copyList = copyList(listPoint);
        // A fresh Path is used, so the live stroke in mPath is left untouched.
        Path path = new Path();
        for (int i = 0; i < listPoint.size(); i++) {
            if (i == 0) {//将画笔移到指定点坐标,指定为起始点
                path.moveTo(listPoint.get(i).x, listPoint.get(i).y);
            } else {//添加路径，该路径是一条从上一个点到你当前点的直线
                path.lineTo(listPoint.get(i).x, listPoint.get(i).y);
            }
        }
        if (!isLine)
            lintToFirst(path); //链接回第一点
        // Draws on mCanvas, which is only valid while doDraw holds it locked.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawPath(path, mPaint);
    }

    private List copyList(List<Point> sList) {
        // New Point objects are made, so later changes to the source points do not reach the copy;
        // null or empty input gives an immutable empty list.
        List<Point> target = new ArrayList<>();
        if (sList == null || sList.size() == 0) {
            return Collections.emptyList();
        }
        for (Point face : sList) {
            Point p = new Point();
            p.x = face.x;
            p.y = face.y;
            target.add(p);

        }
        return target;
    }

    /**
     * 链接回第一点
     */
    private void lintToFirst(Path path) {
        // Reads the field listPoint, which is the list both callers of createPoly pass in, so the
        // closing segment goes back to the same first vertex.
        if (listPoint == null || listPoint.size() == 0) {
            return;
        }
        Point point = listPoint.get(0);
        path.lineTo(point.x, point.y);
    }

    /**
     * 设置是否清除画布
     */
    public void setClean(boolean isClean) {
        // With true, the next frame wipes the canvas; with false, every flag is off and doDraw
        // repaints the live mPath on each frame.
        this.isClean = isClean;
        isConfirm = false;
        isHaveLine = false;
        isBeforePoint = false;
    }

    /**
     * 直线和曲线
     */
    public void setType(boolean isLine) {
        this.isLine = isLine;
    }

    /**
     * 返回当前画线的类型
     */
    public boolean getType() {
        return isLine;
    }

    /**
     * 清除所有数据
     */
    public void clearCanvas() {
        // mCanvas stays null until the draw thread has locked a canvas once, so a call before the
        // first frame is only logged.
        if (mPath == null) {
            BCLLog.e("mPath == null");
            return;
        }
        if (mCanvas == null) {
            BCLLog.e("mCanvas == null");
            return;
        }
        if (mPaint == null) {
            BCLLog.e("mPaint == null");
            return;
        }

        setClean(true);

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!onTouchEnable) {
            return true; // 如果禁止触摸事件处理，直接返回，不处理触摸事件
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (null != allPoints && allPoints.size() >= 0) {
                    allPoints.clear();
                }
                // Returning false for ACTION_DOWN refuses the whole gesture, so no MOVE or UP
                // event of that gesture reaches allPoints.
                if (mCanvas == null) {
                    return false;
                }
                if (mPath != null) {
                    // Holding the holder's monitor keeps this lock and unlock from overlapping
                    // doDraw, which the draw thread runs under the same monitor.
                    synchronized (surfaceHolder) {
                        mPath.reset();
                        Canvas canvas = surfaceHolder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawPath(mPath, mPaint);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                } else {
                    return false;
                }
                // Any earlier polygon state is dropped, so doDraw falls into its live-path branch.
                isClean = false;
                isConfirm = false;
                isHaveLine = false;
                isBeforePoint = false;
                Point point = new Point((int) event.getX(), (int) event.getY()); //获取点击的坐标
                allPoints = new ArrayList<>();
                allPoints.add(point);
                doTouchDown(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                doTouchMove(event);
                break;
            }

            case MotionEvent.ACTION_UP: {
                Point point = new Point((int) event.getX(), (int) event.getY()); //获取点击的坐标
                allPoints.add(point);
                // P2PV3DCMRectangleUtil gets the raw samples and the view size, and supplies both
                // the vertex list and the answer for isHaveInterSection.
                rectangler = new P2PV3DCMRectangleUtil(getContext(), allPoints, getWidth(), getHeight());
                // The old list is cleared in place, which also empties any list a caller handed to
                // initDraw.
                if (listPoint != null && listPoint.size() > 0) {
                    listPoint.clear();
                }
                listPoint = rectangler.getPerimeterArea();
                if (isLine)
                    listPoint.remove(listPoint.size() - 1); //删除列表中的最后一个元素
                isConfirm = false;
                isClean = false;
                isHaveLine = true;
                isBeforePoint = false;
                // count 1 starts doDraw's three-frame sequence from stroke to polygon.
                count = 1;
                break;
            }
        }
        invalidate();
        return true;
    }

    /**
     * 手指点下屏幕时调用
     */
    private void doTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        startX = x;
        startY = y;
        mPath.moveTo(x, y);
    }

    /**
     * 手指在屏幕上滑动时调用
     */
    private void doTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - startX);
        float dy = Math.abs(y - startY);
        // Example: from (10,10) to (12,14), dy is 4, which is above 3, so a quadratic segment is
        // added ending at the midpoint (11,12); smaller moves add no segment but are still
        // recorded in allPoints.
        if (dx > 3 || dy > 3) {
            //这样可以使路径更光滑
            mPath.quadTo(startX, startY, (x + startX) / 2, (y + startY) / 2);
            startX = x;
            startY = y;
        }

        Point point = new Point((int) event.getX(), (int) event.getY()); //获取点击的坐标
        allPoints.add(point);
    }

    public boolean isHaveInterSection() {
        // Before any stroke has finished, the answer is true.
        if (rectangler == null) {
            return true;
        } else {
            return rectangler.getPolygonValid();
        }
    }

    @Override
    public void run() {
        while (mIsRunning) {
            // Each iteration draws once and then spins with Thread.yield until diffTime exceeds
            // TIME_IN_FRAME, so frames start at least 26 ms apart.
            long startTime = System.currentTimeMillis();

            synchronized (surfaceHolder) {
                doDraw();
            }

            long endTime = System.currentTimeMillis();
            int diffTime = (int) (endTime - startTime);
            while (diffTime <= TIME_IN_FRAME) {
                diffTime = (int) (System.currentTimeMillis() - startTime);
                // 线程等待
                Thread.yield();
            }
        }
    }

    public class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECTANGLE: {
                    // doDraw sends listPoint itself, so this normally stores the same reference
                    // again, but does so on the handler's thread.
                    List<Point> points = (List<Point>) msg.obj;
                    if (null == points) {
                        return;
                    }
                    listPoint = points;
                }
            }
        }
    }

    public void startThread() {
        // Set before the alive check, so a loop that has not exited yet keeps running instead of a
        // second thread being started.
        mIsRunning = true;
        // A new thread is created whenever no draw thread is alive, for example after closeThread
        // or surfaceDestroyed has ended the previous loop.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    public void closeThread() {
        // Only asks the loop to stop; it ends after the current frame and its wait, and the thread
        // is not joined here.
        mIsRunning = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The new holder replaces the field that doDraw draws through and that serves as the lock
        // monitor.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    public List<Point> getCopyListPoint() {
        // Returns the live list itself: null before the first polygon, and emptied when doDraw
        // meets a single-vertex list.
        return copyList;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the loop and waits for it so that no canvas is locked after the surface is gone.
        mIsRunning = false;
        Thread thread = drawThread;
        // A join from the draw thread itself would wait forever, hence the identity check.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void setOntouchEnable(boolean onTouchEnable) {
        // When false, onTouchEvent consumes every event without drawing.
        this.onTouchEnable = onTouchEnable;
    }

    public boolean getOntouchEnable() {
        return this.onTouchEnable;
    }
}
