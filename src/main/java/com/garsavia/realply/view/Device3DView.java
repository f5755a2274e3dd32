/*
 * A touch overlay that lets the user drag a red rectangle inside the pixel bounds
 * maxLeft..maxRight and maxTop..maxBottom, then reports the gesture to a delegate as scaled
 * points. A press anchors the frame, moves stretch it from that anchor, and lifting the finger
 * clamps the lift point, calls set3Dloc and clears the frame. The isStop flag ties these steps
 * together, so moves only count after an accepted press. Points reach the delegate scaled to
 * 0–10000 of the bounded area: one point for a tap, two corners for a drag.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.basesdk.bean.LocationPoint;
import com.dranonix.bclloglibrary.core.BCLLog;

public class Device3DView extends View {

    private Paint mPaint = null;
    private Context context;
    /**
     * The frame drawn by onDraw; it is kept normalized during a drag and emptied on lift.
     */
    private Rect rect = new Rect(0,0,0,0);
    private float downX = 0; // 手指按下的坐标X
    private float downY = 0; // 手指按下的坐标y
    /**
     * True while no drag is active; ACTION_MOVE is ignored while it is set.
     */
    private boolean isStop = true;//是否停止
    /**
     * Stamped on every ACTION_UP, including the lift that follows an ignored press, so rapid taps
     * keep pushing the window forward.
     */
    private long lastCall_draw_Time = 0;//上次抬起手指的时间
    private final long DOUBLE_CLICK_TIME_DELAY = 1000;//1s以内的双击不执行设置3D放大

    private Device3DViewDelegate delegate;

    /**
     * Filled only by the five-argument constructor; with the XML constructors all four stay 0, so
     * any touch with positive x counts as outside.
     */
    private int maxLeft;
    private int maxTop;
    private int maxBottom; // 最大bottom值
    private int maxRight; // 最大right
    /**
     * Clamped lift point; upY is already relative to maxTop, while upX stays absolute.
     */
    private float upX = 0;
    private float upY = 0;


    public void setDelegate(Device3DViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Point_Num always matches the array length: 1 for a tap, 2 for a drag.
     */
    public interface Device3DViewDelegate {
        void onClickSet3DPoint(int Point_Num, LocationPoint[] StartPoint);
    }


    public Device3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public Device3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Bounds are in this view's own pixel coordinates, the same space as
     * MotionEvent.getX()/getY().
     */
    public Device3DView(Context context,int maxLeft,int maxTop,int maxRight,int maxBottom) {
        super(context);
        this.maxLeft = maxLeft;
        this.maxTop = maxTop;
        this.maxBottom = maxBottom;
        this.maxRight = maxRight;
        initView(context);
    }


    /**
     * Sets up a semi-transparent, anti-aliased red outline 5 px wide, with no fill.
     */
    private void initView(Context context) {
        mPaint = new Paint();
        this.context = context;
        mPaint.setAntiAlias(true); // 设置抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setAlpha(100);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) { // 在view的Canvas上画矩形框。
        super.onDraw(canvas);
        canvas.drawRect(rect, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { // 响应触屏动作
        float x = event.getX();
        float y = event.getY();

        // Presses and moves outside the bounds fall back to default handling, but ACTION_UP is
        // always processed so a drag that leaves the area still ends and resets.
        if (x < maxLeft || x > maxRight || y > maxBottom || y < maxTop) {
            if (event.getAction()!= MotionEvent.ACTION_UP) {
                return super.onTouchEvent(event);
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // 上次抬起后1s内的再次按下不处理
                if (System.currentTimeMillis() - lastCall_draw_Time <= DOUBLE_CLICK_TIME_DELAY) {
                    return true;
                }

                // Starts the drag with a zero-size frame at the press point.
                isStop = false;
                rect.left = (int) x;
                rect.top = (int) y;
                rect.right = rect.left;
                rect.bottom = rect.top;
                downX = x;
                downY = y;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                if (isStop) {
                    return true;
                }

                Rect r = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                // 处理方向
                // downX,downY是按下后开始画框的坐标。x是当前指针所处的位置。
                if (x > downX && y > downY) {// 第四象限
                    rect.left = (int)downX;
                    rect.top = (int)downY;
                    rect.right = (int)x;
                    rect.bottom = (int)y;

                }
                if (x > downX && y < downY) {// 第一象限
                    rect.left = (int)downX;
                    rect.bottom = (int)downY;
                    rect.right = (int)x;
                    rect.top = (int)y;

                }
                if (x < downX && y > downY) {// 第三象限
                    rect.right = (int)downX;
                    rect.top = (int)downY;
                    rect.left = (int)x;
                    rect.bottom = (int)y;
                }
                if (x < downX && y < downY) { // 第二象限
                    rect.right = (int)downX;
                    rect.bottom = (int)downY;
                    rect.left = (int)x;
                    rect.top = (int)y;
                }

                r.union((int)x, (int)y);
                // 必须告诉界面要重画了
                invalidate();
                break;
            case MotionEvent.ACTION_UP: // 提起
                // Lifting after an ignored press (isStop still true) reports nothing but still
                // resets the frame.
                lastCall_draw_Time = System.currentTimeMillis();
                if (!isStop){
                    // From here y is an offset from maxTop while x stays absolute. x is clamped to
                    // [0, maxRight] and y to [0, maxBottom - maxTop]. set3Dloc compares against downY -
                    // maxTop for this reason.
                    y = y-maxTop;
                    x = x<0?0:x;
                    x = x>maxRight?maxRight:x;
                    upX = x;
                    y = y<0?0:y;
                    y = y>maxBottom-maxTop?maxBottom-maxTop:y;
                    upY = y;

                    // set3Dloc reads downX and downY, so it must run before they are zeroed below.
                    set3Dloc(x,y);
                }

                isStop = true;
                downX = 0;
                downY = 0;
                rect.setEmpty();
                // 必须告诉界面要重画了
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Decides tap or drag from how far the lift point is from the press point, then builds the
     * points and hands them to the delegate if one is set.
     */
    private void set3Dloc(final float x, final float y) {
        // A tap means both axes moved at most 30 px, for example press (200, 300) with maxTop 100
        // and lift (220, 305): |220−200| = 20 and |205−200| = 5, so one point is sent.
        boolean isClick = Math.abs(x-downX)<=30&&Math.abs(y-(downY-maxTop))<=30;
        LocationPoint [] temp;
        if (isClick) {
            temp = new LocationPoint[1];
            LocationPoint locationPoint = new LocationPoint();
            // X is divided by maxRight, not by the width of the bounds; for example maxRight 1000
            // and downX 250 give 2500.
            locationPoint.setXP(Math.round(10000 * downX  / maxRight));
            // Y is taken relative to maxTop and divided by the bounded height, or by maxBottom
            // when that height is 0; for example maxTop 100, maxBottom 600 and downY 350 give
            // 10000 × 250 / 500 = 5000.
            locationPoint.setYP(Math.round(10000 * (downY - maxTop) / (maxBottom - maxTop == 0 ?  maxBottom : maxBottom - maxTop)));
            temp[0] = locationPoint;

            if (null != delegate) {
                delegate.onClickSet3DPoint(1,temp);
            }
        }else {
            // For a drag, the first point is the press position and the second is the clamped lift
            // position, both scaled the same way.
            temp = new LocationPoint[2];
            LocationPoint locationPoint1 = new LocationPoint();
            LocationPoint locationPoint2 = new LocationPoint();
            locationPoint1.setXP(Math.round(10000 * downX / maxRight));
            locationPoint1.setYP(Math.round(10000 * (downY - maxTop) / (maxBottom - maxTop == 0 ?  maxBottom : maxBottom - maxTop)));
            locationPoint2.setXP(Math.round(10000 * upX / maxRight));
            locationPoint2.setYP(Math.round(10000 * upY / (maxBottom - maxTop == 0?maxBottom:maxBottom - maxTop)));
            BCLLog.e("onClickSet3DPoint:  1 int x  "+locationPoint1.getXP()+" int y:"+locationPoint1.getYP());
            BCLLog.e("onClickSet3DPoint:  2 int x  "+locationPoint2.getXP()+" int y:"+locationPoint2.getYP());
            temp[0] = locationPoint1;
            temp[1] = locationPoint2;
            if (null != delegate) {
                delegate.onClickSet3DPoint(2,temp);
            }
        }
    }
}
