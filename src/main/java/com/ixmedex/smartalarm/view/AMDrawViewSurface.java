/*
 * Provides a transparent SurfaceView overlay on which the user outlines a region with a finger,
 * then drags the whole region or moves single vertices. Touch handling runs under a lock on the
 * SurfaceHolder and updates shared state: the stroke path, the raw stroke points, the vertex list
 * and the mode flags. A thread started by startThread calls doDraw under the same lock, taking at
 * least TIME_IN_FRAME ms per frame, and renders whatever that state describes. When the finger
 * lifts, AMRectangleUtil turns the raw stroke into a vertex list, which is drawn as a closed
 * polygon with a dot on each vertex. initDraw loads an existing vertex list, clearCanvas wipes
 * everything, and the listener is told whenever the list is loaded, rebuilt on lift or cleared.
 */
package com.ixmedex.smartalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixmedex.R;
import com.ixmedex.widget.util.AMRectangleUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异形区域绘制画布
 */
public class AMDrawViewSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    //判断是否已经画出线
    private boolean isHaveLine = false;
    //判断是否已经确定完毕了
    private boolean isConfirm = false;
    /**
     * Set once a move or vertex-edit frame has been drawn; each ACTION_MOVE and each new grab
     * clears it, so the draw thread repaints the polygon once per change instead of every frame.
     */
    private boolean isMoveChangeConfirm = false;
    //判断是否之前传过数值进来
    private boolean isBeforePoint = false;
    //是否响应触摸
    private boolean onTouchEnable = true;
    /**
     * Previous touch position: in draw mode the anchor for the next quadTo segment, in move mode
     * the point the next drag delta is measured from.
     */
    private float startX = 0;
    private float startY = 0;
    /**
     * Step counter for the frames after a finger lift: doTouchUp sets 1, doDraw advances it to 2
     * and then 3, and at 3 the polygon is drawn; 0 means no sequence is pending.
     */
    private int count = 0;
    //路径
    private Path mPath;
    //当前的canvas
    public Canvas mCanvas;
    //画笔设置
    private Paint mPaint;
    //画笔的颜色
    private int paintColor = ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color);
    //画笔的宽度
    private float paintWidth = 4;
    //画笔的Style
    private Paint.Style paintStyle = Paint.Style.STROKE;
    //画笔透明度
    private int paintAlph = 255;
    /**
     * Also the lock object shared by run, onTouchEvent and clearCanvas, so drawing never
     * interleaves with a touch update.
     */
    private SurfaceHolder surfaceHolder;
    //当前整个区域的四条线所在的点
    private List<Point> listPoint;
    //当前的画笔状态
    private int touchType = 1;
    /**
     * Gesture modes chosen on ACTION_DOWN by updateTouchType; both doDraw and the move handler
     * branch on the current one.
     */
    private static final int TOUCH_TYPE_DRAW_RECT = 1;      // 绘制
    private static final int TOUCH_TYPE_MODIFY_RECT = 2;    // 修改顶点
    private static final int TOUCH_TYPE_MOVE_RECT = 3;      // 移动
    private static final int TOUCH_TYPE_OUTOF_RECT = 4;    // out

    /**
     * Index into listPoint of the vertex grabbed on ACTION_DOWN, or -1 when no vertex was hit.
     */
    private int modifyPointIndex = -1;

    //手指轨迹上的所有点
    private List<Point> allPoints;
    //绘制矩形相关类
    private AMRectangleUtil rectangler;
    /**
     * run loops only while mIsRunning is true; startThread sets it, while closeThread and
     * surfaceDestroyed clear it, and the loop then ends after the current frame.
     */
    private Thread drawThread = null;
    private boolean mIsRunning = false;
    private static final int RECTANGLE = 1;
    /**
     * Deep copy of the vertices most recently drawn by createPoly; getCopyListPoint and
     * isHaveInterSection read this snapshot rather than the live list.
     */
    private List<Point> copyList;

    //是否补充过点
    private boolean isAddLastPoint = false;
    /**
     * Minimum duration of one draw-loop iteration in milliseconds; run spins until more than this
     * has passed.
     */
    public static final int TIME_IN_FRAME = 25;

    // 填充4个点才能绘制
    private int fillPointsSize = 4;

    public AMDrawViewSurface(Context context) {
        this(context,null,0);
    }

    public AMDrawViewSurface(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Z-order on top plus a translucent format make the surface a see-through layer, so clearing
     * it with PorterDuff CLEAR shows the content underneath.
     */
    public AMDrawViewSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);   //设置焦点
        surfaceHolder = getHolder();
        // 和SurfaceView交互,添加一个Callback类,可以监听到事件
        surfaceHolder.addCallback(this);
        //初试化路径
        mPath = new Path();
        initPaint();
        //置于最前端 以透明为底层
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }


    /**
     * Stroke paint used for both the freehand path and the polygon outline; createPoly switches it
     * to FILL for the vertex dots and back again.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setAlpha(paintAlph);
        mPaint.setStyle(paintStyle);
        mPaint.setStrokeWidth(paintWidth);
    }


    ///==================================画笔操作-----------------------------------------
    public void doDraw() {
        // Everything here runs on the draw thread under the holder lock. In draw mode it either
        // paints the live stroke, plays the post-lift count sequence, or paints a list passed to
        // initDraw, and isConfirm stops repainting once the polygon is shown. In move and modify
        // mode it repaints once per change.
        if (touchType == TOUCH_TYPE_DRAW_RECT) {
            if (isConfirm) {
                return;
            }
            if (surfaceHolder == null) {
                BCLLog.e("surfaceHolder == null");
                return;
            }
            // lockCanvas returns null while the surface is not ready; returning here skips the
            // frame without an unlock.
            mCanvas = surfaceHolder.lockCanvas();
            if (mCanvas == null) {
                return;
            }
            //初始化一个点的情况会出现意外
            if (isHaveLine) {
                // After a lift: on the first frame the closed stroke is shown, on the second the
                // path is reset and an empty canvas posted, and on the third the polygon from
                // listPoint replaces it. With a 25 ms frame time that is about 50 ms before the
                // polygon appears.
                if (count == 1) {
                    mPath.close();
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mCanvas.drawPath(mPath, mPaint);
                    count = 2;
                } else if (count == 2) {
                    mPath.close();
                    mPath.reset();
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mCanvas.drawPath(mPath, mPaint);
                    count = 3;
                } else if (count == 3) {
                    mPath.reset();
                    // No vertices yet: the frame is posted, isConfirm stays false and count stays
                    // 3, so this branch runs again on the next frame.
                    if (listPoint == null || listPoint.size() == 0) {
                        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                            surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
                        }
                        return;
                    }

                    // A single vertex cannot form a polygon, so the shape is dropped: both lists
                    // are emptied, drawing stops and count returns to 0.
                    if (listPoint.size() == 1) {
                        isConfirm = true;
                        isHaveLine = false;
                        count = 0;
                        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                            surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
                        }

                        if (copyList != null) {
                            copyList.clear();
                        }

                        if (listPoint != null) {
                            listPoint.clear();
                        }
                        return;
                    }
                    // createPoly clears the canvas itself before drawing, and isConfirm then
                    // freezes the picture until new input arrives.
                    createPoly(listPoint);
                    isConfirm = true;
                }
            } else if (isBeforePoint) {
                // Paints a list loaded by initDraw. The same one-vertex rule applies, and
                // isHaveLine is set so later frames use the count branch, where count is no longer
                // 1 after a completed sequence.
                mPath.reset();
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                if (listPoint == null || listPoint.size() == 0) {
                    BCLLog.e("sdfasd", "listPoint == null || listPoint.size() == 0");
                    if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                        surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
                    }
                    return;
                }
                if (listPoint.size() == 1) {
                    isConfirm = true;
                    isHaveLine = false;
                    count = 0;
                    if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                        surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
                    }
                    return;
                }
                createPoly(listPoint);
                isConfirm = true;
                isHaveLine = true;
            } else {
                //如果对应的前一个点不存在 就清除canvas
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
            }


            // The canvas is posted only while the surface is still valid; a surface destroyed
            // mid-frame is left alone.
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
            }
        } else if (touchType == TOUCH_TYPE_MOVE_RECT || touchType == TOUCH_TYPE_MODIFY_RECT) {

            // Drag and vertex edits rewrite listPoint in place on the touch thread, and this
            // branch redraws it once per change.
            if (isMoveChangeConfirm) {
                return;
            }

            mCanvas = surfaceHolder.lockCanvas();
            if (mCanvas == null) {
                return;
            }

            mPath.reset();
            createPoly(listPoint);
            isMoveChangeConfirm = true;

            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
            }
        }
    }

    /**
     * True when the list has at least two entries and its last vertex repeats the first by
     * coordinates, as fillPointList leaves it. getCopyListPoint uses this to drop the closing
     * vertex.
     */
    public boolean isNeedRemoveLastPoint() {
        if (listPoint != null && listPoint.size() >= 2) {
            Point firstPoint = listPoint.get(0);
            Point last = listPoint.get(listPoint.size() - 1);
            if (firstPoint == null) {
                return false;
            } else if (last == null) {
                return false;
            }

            if (firstPoint.x == last.x && firstPoint.y == last.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化绘制区域
     *
     * @param points
     */
    public void initDraw(List<Point> points) {

        // Pads the list so it ends with its first point and holds at least fillPointsSize entries.
        // For three distinct points A, B, C, the first and last differ, so A is appended to give
        // A, B, C, A. A single point A becomes A, A, A, A, where only the last entry is the same
        // object as the first.
        if (points != null && points.size() > 0) {

            Point fisrtPoint = points.get(0);
            if (points.size() >= 2) {
                Point last = points.get(points.size() - 1);

                // A list already closed by coordinates and at least four long is kept as is; any
                // other list of two or more is padded.
                if (fisrtPoint.x != last.x || fisrtPoint.y != last.y || points.size() < fillPointsSize) {
                    fillPointList(points, fisrtPoint);
                    isAddLastPoint = true;
                }
            } else {
                fillPointList(points, fisrtPoint);
            }

            // The caller's list is kept, not copied, so later drags, vertex edits and clearCanvas
            // change that same list.
            this.listPoint = points;
            isBeforePoint = true;
        } else {
            isBeforePoint = false;
        }
        // Resetting these flags lets the next frame take the isBeforePoint branch and draw the
        // loaded list.
        isConfirm = false;
        isMoveChangeConfirm = false;
        isHaveLine = false;
        if (mOnPointListChangeListener != null) {
            mOnPointListChangeListener.onPointListChange(points);
        }
    }

    /**
     * 填充区域列表
     *
     * @param points
     * @param fillPoint
     */
    public void fillPointList(List<Point> points, Point fillPoint) {
        // Adds copies of fillPoint until the list holds fillPointsSize minus one entries, then
        // appends fillPoint itself. For a two-point list A, B that gives A, B, copy of A, A.
        if (points == null || fillPoint == null) {
            BCLLog.e("points==null || fillPoint==null");
            return;
        }
        while (points.size() < fillPointsSize - 1) {
            points.add(new Point(fillPoint.x, fillPoint.y));
        }
        // The closing entry is the same object as the first when fillPoint came from the list,
        // which the drag loop relies on to avoid moving it twice.
        points.add(fillPoint);
    }


    /**
     * 根据记录的路线画出来
     */
    private void createPoly(List<Point> listPoint) {
        // Draws the list as a closed outline, then a dot of 4 dp on each vertex. The last vertex
        // is skipped when it repeats the first or either is null, so the closing point is not
        // dotted twice. Null entries are skipped in both passes.
        if (listPoint == null) {
            BCLLog.e("listPoint == null");
            return;
        }
        if (mPaint == null) {
            BCLLog.e("mPaint == null");
            return;
        }
        if (mCanvas == null) {
            BCLLog.e("mCanvas == null");
            return;
        }

        // The snapshot is taken on every draw, so copyList always matches what is on screen.
        copyList = copyList(listPoint);
        Path path = new Path();
        for (int i = 0; i < listPoint.size(); i++) {
            Point fPoint = listPoint.get(i);
            if (fPoint == null) {
                continue;
            }
            if (i == 0) {
                path.moveTo(fPoint.x, fPoint.y);
            } else {
                path.lineTo(fPoint.x, fPoint.y);
            }
        }
        path.close();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawPath(path, mPaint);
        //绘制区域内的点 不绘制收尾重复点
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < listPoint.size(); i++) {
            if (i == listPoint.size() - 1) {
                Point last = listPoint.get(listPoint.size() - 1);
                Point first = listPoint.get(0);
                if (first == null || last == null || (first.x == last.x && first.y == last.y)) {
                    continue;
                }
            }
            Point fPoint = listPoint.get(i);
            if (fPoint == null) {
                continue;
            }
            mCanvas.drawCircle(fPoint.x, fPoint.y, SizeUtils.dp2px(4f), mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Copies each point field by field. An empty or null source yields Collections.emptyList
     * rather than a new list.
     */
    private List copyList(List<Point> sourcePoints) {
        List dest = new ArrayList<>();
        if (sourcePoints == null || sourcePoints.size() == 0) {
            return Collections.emptyList();
        }
        for (Point point : sourcePoints) {
            Point pointCopy = new Point();
            pointCopy.x = point.x;
            pointCopy.y = point.y;
            dest.add(pointCopy);
        }
        return dest;
    }

    /**
     * 重置画布
     */
    public void clearCanvas() {
        // Empties all three point lists in place, posts a blank frame, resets every mode flag and
        // returns to draw mode, then notifies the listener with an empty list. If no canvas can be
        // locked it returns before the flags are reset and the listener is called.
        if (mPath == null) {
            return;
        }
        if (mPaint == null) {
            return;
        }

        synchronized (surfaceHolder) {
        if (allPoints != null && allPoints.size() > 0) {
            allPoints.clear();
        }
        if (listPoint != null && listPoint.size() > 0) {
            listPoint.clear();
        }
        if (copyList != null && copyList.size() > 0) {
            copyList.clear();
        }
        // Runs inside the holder lock, which is re-entrant when called from onTouchEvent.
        mCanvas = surfaceHolder.lockCanvas();
        if (mCanvas == null) {
            return;
        }
        mPath.reset();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawPath(mPath, mPaint);
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceHolder.unlockCanvasAndPost(mCanvas);   //解锁Canvas,并提交更改
        }
        isConfirm = false;
        isMoveChangeConfirm = false;
        isHaveLine = false;
        isBeforePoint = false;
        touchType = 1;
        }
        if (mOnPointListChangeListener != null) {
            mOnPointListChangeListener.onPointListChange(Collections.emptyList());
        }
    }
    ///==================================触摸事件-----------------------------------------


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touch is disabled, events are still reported as consumed, so nothing beneath the
        // overlay receives them.
        if (!onTouchEnable) {
            return true;
        }
        //记录触控点坐标值
        synchronized (surfaceHolder) {
        // Holding the same lock as run means a frame never renders a half-updated vertex list.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mCanvas is only set once the draw thread has locked a canvas, so presses are
                // refused until startThread has run at least one frame; returning false also drops
                // the rest of that gesture.
                if (mCanvas == null || mPath == null) {
                    return false;
                }
                doTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doTouchUp(event);
                //所有点重合时清空画布
                boolean isClearAll = isOneDrop();
                // A lift that leaves no region, because every vertex coincides or fewer than two
                // exist, wipes the overlay instead of keeping a degenerate shape.
                if (isClearAll) {
                    clearCanvas();
                }
                break;
        }
        }
        invalidate();
        return true;
    }

    /**
     * True when the list is null, has at most one entry, starts with null, or when every non-null
     * vertex shares the first vertex's coordinates. For example, the list (5,5), (5,5), (5,5)
     * gives true, while (5,5), (6,5) gives false.
     */
    private boolean isOneDrop() {
        if (listPoint == null) {
            return true;
        }
        if (listPoint.isEmpty() || listPoint.size() == 1) {
            return true;
        }
        Point firstPoint = listPoint.get(0);
        if (firstPoint == null) {
            return true;
        }
        int x = firstPoint.x;
        int y = firstPoint.y;
        for (int i = 0; i < listPoint.size(); i++) {
            Point temp = listPoint.get(i);
            if (temp == null) {
                continue;
            }
            if (x == temp.x && y == temp.y) {
                continue;
            }//如果有一个不同 就不是一个点 
            return false;
        }
        return true;
    }

    private void doTouchUp(MotionEvent event) {

        // Only a freehand stroke rebuilds the vertex list; after a drag or vertex edit the edited
        // list is kept.
        if (touchType == TOUCH_TYPE_DRAW_RECT) {
            Point point = new Point((int) event.getX(), (int) event.getY());
            allPoints.add(point);
            rectangler = new AMRectangleUtil(allPoints, getWidth(), getHeight());
            if (listPoint != null && listPoint.size() > 0) {
                listPoint.clear();
            }
            // The previous list object is emptied before the helper's result replaces it, so any
            // holder of the old reference sees it become empty.
            listPoint = rectangler.getPerimeterArea();
            isConfirm = false;
            isHaveLine = true;
            isBeforePoint = false;
            // Starts the three-frame sequence in doDraw that swaps the stroke for the polygon.
            count = 1;
        }
        // The listener fires on every lift, whatever the mode, with the current list.
        if (mOnPointListChangeListener != null) {
            mOnPointListChangeListener.onPointListChange(listPoint);
        }
    }

    private OnPointListChangeListener mOnPointListChangeListener;

    public void setOnPointListChangeListener(OnPointListChangeListener onPointListChangeListener) {
        mOnPointListChangeListener = onPointListChangeListener;
    }

    public interface OnPointListChangeListener {
        void onPointListChange(List<Point> listPoint);
    }

    /**
     * 更新当前画出来点的状态
     */
    private void updateTouchType(MotionEvent event) {

        // Hit-tests in order: the first vertex within tolerance selects vertex editing, otherwise
        // a point inside the polygon selects dragging, and anything else selects out-of-area, in
        // which no drawing happens. Drawing is chosen only while no vertex list exists.
        if (listPoint == null || listPoint.size() == 0) {
            touchType = TOUCH_TYPE_DRAW_RECT;   // 绘制
            return;
        }

        startX = event.getX();
        startY = event.getY();
        modifyPointIndex = -1;
        for (int i = 0; i < listPoint.size(); i++) {
            Point point = listPoint.get(i);
            if (point == null) {
                continue;
            }
            // Tolerance is 50 px per axis, widened to 200 px on an axis where the vertex lies
            // within 50 px of the view edge. With a vertex at (30, 400), a press at (220, 420)
            // hits it, because the distances are 190 within 200 and 20 within 50.
            int disW = 50;
            int disH = 50;
            if (point.x < 50 || Math.abs(getWidth() - point.x) < 50) {
                disW = 200;
            }
            if (point.y < 50 || Math.abs(getHeight() - point.y) < 50) {
                disH = 200;
            }
            boolean isDisW = Math.abs((int) event.getX() - point.x) <= disW;
            boolean isDisH = Math.abs((int) event.getY() - point.y) <= disH;
            if (isDisW && isDisH) {
                touchType = TOUCH_TYPE_MODIFY_RECT;
                modifyPointIndex = i;
                isMoveChangeConfirm = false;

                return;
            }
        }
        //是否可以进行平移操作
        if (isInRect((int) event.getX(), (int) event.getY())) {
            touchType = TOUCH_TYPE_MOVE_RECT;
            isMoveChangeConfirm = false;

            return;
        }
        touchType = TOUCH_TYPE_OUTOF_RECT;
    }

    /**
     * 判断点是否在区域内
     */
    public boolean isInRect(int x, int y) {
        // Even-odd ray cast towards +x that toggles inside for each edge crossed to the right of
        // the point. The list must be non-null. The wrap-around index j closes the polygon, and a
        // closing duplicate vertex forms a zero-length edge that is skipped as horizontal.
        boolean inside = false;
        int j = 0;
        for (int i = 0; i < listPoint.size(); i++) {
            Point point = listPoint.get(i);
            j = (i + 1) % listPoint.size();
            Point point1 = listPoint.get(j);
            // Horizontal edges are skipped, which also avoids dividing by zero below.
            if (point.y == point1.y) {
                continue;
            }
            if (y < Math.min(point.y, point1.y)) {
                continue;
            }
            // The half-open range from min y inclusive to max y exclusive counts a vertex shared
            // by two edges only once.
            if (y >= Math.max(point.y, point1.y)) {
                continue;
            }
            // Integer arithmetic truncates. For the square (0,0), (100,0), (100,100), (0,100) and
            // the point (50,50), the right edge gives tempX 100 > 50 and the left edge gives 0, so
            // there is one crossing and the point is inside.
            int tempX = (y - point.y) * (point1.x - point.x) / (point1.y - point.y) + point.x;
            if ((double) tempX > x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * 开始绘制  手指按下
     */
    private void doTouchDown(MotionEvent event) {
        updateTouchType(event);

        if (touchType == TOUCH_TYPE_DRAW_RECT) {
            Point point = new Point((int) event.getX(), (int) event.getY());
            // Each new stroke starts a fresh raw-point list, which doTouchMove extends and
            // doTouchUp hands to AMRectangleUtil.
            allPoints = new ArrayList<>();
            allPoints.add(point);
            float x = event.getX();
            float y = event.getY();
            startX = x;
            startY = y;
            // moveTo opens a new contour without clearing mPath; earlier contours disappear only
            // through a reset in doDraw or clearCanvas.
            mPath.moveTo(startX, startY);
        }
    }

    /**
     * 移动 手指移动
     */
    private void doTouchMove(MotionEvent event) {
        //获取触摸位置坐标
        float x = event.getX();
        float y = event.getY();
        // 绘制状态下
        if (touchType == TOUCH_TYPE_DRAW_RECT) {
            // Smoothing: a segment is added only after a move of more than 3 px on either axis,
            // curving through the previous point to the midpoint. From (100,100) to (110,104) the
            // curve ends at (105,102).
            float dx = Math.abs(x - startX);
            float dy = Math.abs(y - startY);
            if (dx > 3 || dy > 3) {
                //这里终点设为两点的中心点
                float endX = (x + startX) / 2;
                float endY = (y + startY) / 2;
                mPath.quadTo(startX, startY, endX, endY);
                //将当前点设为下次操作的起点
                startX = x;
                startY = y;
            }

            // Every raw position is recorded, including those below the smoothing threshold.
            Point point = new Point((int) event.getX(), (int) event.getY());
            allPoints.add(point);
        } else if (touchType == TOUCH_TYPE_MOVE_RECT) {
            // 移动中
            isMoveChangeConfirm = false;
            // Delta since the previous event, so the shape follows the finger step by step.
            float distansX = x - startX;
            float distansY = y - startY;
            rectangler = new AMRectangleUtil(listPoint, getWidth(), getHeight());
            // The helper decides per axis whether this delta may be applied; a blocked axis stays
            // put while the other still moves.
            boolean outeOfAreaX = rectangler.isOutOfAreaX(distansX);
            boolean outeOfAreaY = rectangler.isOutOfAreaY(distansY);
            Point point = null;
            // The last entry is skipped when it is the same object as the first, as fillPointList
            // makes it, so that the closing point does not shift twice.
            for (int i = 0; i < listPoint.size(); i++) {
                if (i == listPoint.size() - 1 && listPoint.get(i) == listPoint.get(0)) {
                    continue;
                }
                point = listPoint.get(i);
                if (!outeOfAreaX) {
                    // Compound assignment truncates the float delta to an int, so a step of 2.7 px
                    // moves a vertex by 2.
                    point.x += distansX;
                }
                if (!outeOfAreaY) {
                    point.y += distansY;
                }
            }
            // The anchor advances even when an axis was blocked, so blocked motion is not made up
            // later.
            startX = x;
            startY = y;
        } else if (touchType == TOUCH_TYPE_MODIFY_RECT) {
            // 修改顶点
            isMoveChangeConfirm = false;

            // Guards against a stale index, such as after the list was replaced.
            if (modifyPointIndex < 0 || modifyPointIndex >= listPoint.size()) {
                return;
            }
            Point modifyPoint = listPoint.get(modifyPointIndex);
            rectangler = new AMRectangleUtil(listPoint, getWidth(), getHeight());

            int endX = (int) event.getX();
            int endY = (int) event.getY();

            // When the helper returns two values, they replace the touch position, clamping the
            // vertex; any other length keeps the raw touch.
            int[] ints = rectangler.isPointOutOfArea(endX, endY);
            if (ints.length == 2) {
                endX = ints[0];
                endY = ints[1];
            }

            modifyPoint.x = endX;
            modifyPoint.y = endY;

        }
    }

    /**
     * 构建区域的存在相交部分
     */
    public boolean isHaveInterSection() {
        // Delegates to AMRectangleUtil with the drawn snapshot, building the helper from the raw
        // stroke if no gesture has created one yet.
        if (rectangler == null) {
            rectangler = new AMRectangleUtil(allPoints, getWidth(), getHeight());
        }
        return rectangler.getPolygonValid(copyList);
    }

    @Override
    public void run() {
        // Each iteration draws under the holder lock and then yields until more than TIME_IN_FRAME
        // ms have passed since it began, so the lock is free for touch handling between frames.
        while (mIsRunning) {
            long start = System.currentTimeMillis();
            synchronized (surfaceHolder) {
                doDraw();
            }

            int during = (int) (System.currentTimeMillis() - start);
            while (during <= TIME_IN_FRAME) {
                during = (int) (System.currentTimeMillis() - start);
                Thread.yield();
            }
        }
    }

    public void startThread() {
        // Calling this again while the loop is alive only sets the flag; once the thread has
        // ended, a new one is created.
        mIsRunning = true;
        // A thread is created when none is running. Otherwise calls only set the running flag.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    public void closeThread() {
        mIsRunning = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the holder reference is refreshed here; drawing starts only through startThread.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    /**
     * Returns the drawn snapshot. When the live list ends with a repeat of its first vertex, a new
     * list without the snapshot's last entry is returned; otherwise the snapshot itself is
     * returned.
     */
    public List<Point> getCopyListPoint() {
        if (copyList == null) {
            copyList = Collections.emptyList();
        }
        if (isNeedRemoveLastPoint()) {
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < copyList.size() - 1; i++) {
                points.add(copyList.get(i));
            }
            return points;
        }

        return copyList;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the draw loop after its current frame; startThread must be called again once a new
        // surface exists.
        mIsRunning = false;
    }

    /**
     * When false, onTouchEvent consumes events without changing the region.
     */
    public void setOntouchEnable(boolean b) {
        onTouchEnable = b;
    }

    public boolean getOntouchEnable() {
        return onTouchEnable;
    }
}
