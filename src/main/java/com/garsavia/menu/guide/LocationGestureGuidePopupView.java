/*
 * Shows a guide popup that takes the user through three touch steps on llGesture: pinch out, pinch
 * in, then a one-finger drag. The touch lambda in initListener feeds a ScaleGestureDetector and
 * records start and end points. Finished pinches go to pinchView and finished drags go to panView.
 * Both turn the gesture into points in ten-thousandths of the view's width and height, pass them
 * to LocationGestureDelegate.set3DSquareLocation, record progress and advance currentGestureType.
 * initGestureInfo picks the starting step from the stored progress, and a step only takes effect
 * when a delegate is set.
 */
package com.garsavia.menu.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

/**
 * Description:地理位置手势操作引导
 */
public class LocationGestureGuidePopupView extends BasePopupView {

    private ConstraintLayout clPtzGuide;
    private LinearLayout llGesture;
    private ImageView ivGesture;

    private StringTextView tvGestureTitle;
    private StringTextView tvGestureHint;
    private ImageView mIvCancel;

    /**
     * Sandbox key that panView sets to 2 after a drag in non-zoom mode; a later pinch-in that
     * reads a value other than -1 here ends the guide.
     */
    public static final String GUIDE_LOCATION_GESTURE_MOVE_KEY = "MoveGesture";
    /**
     * Step codes 1 to 3, used both for currentGestureType and as the value stored through
     * AppUtils.setGuideLocationGesture, which records the last completed step.
     */
    public static final int GESTURE_PINCHING_AMPLIFY = 1;
    public static final int GESTURE_PINCHING_REDUCE = 2;
    public static final int GESTURE_GESTURE_DRAG = 3;

    private ScaleGestureDetector mScaleGesture;
    private ScaleGestureListener scaleGestureListener;
    /**
     * Touch-down and lift positions in view pixels; only the latest pair is kept, and panView
     * reads them together.
     */
    private LocationPoint startPoint = new LocationPoint();
    private LocationPoint endPoint = new LocationPoint();
    /**
     * Set when any event reports two pointers and cleared on the next ACTION_DOWN, so the lift
     * that ends a pinch is not taken as a drag.
     */
    private boolean isDoubleFinger;
    private LocationGestureDelegate delegate;
    /**
     * Scale factor read in onScaleBegin; onScaleEnd subtracts it from the final factor.
     */
    private float beginScale;
    /**
     * Set by initGestureInfo: true runs the pinch-out, pinch-in, drag cycle, while false goes
     * straight to the drag step and records completion under the sandbox key instead.
     */
    private boolean isZoom;
    private boolean isHor;

    /**
     * Divisor applied to the view size per unit of scale in pinchView, so a scale of 1 moves a
     * corner by one eighth of the width.
     */
    private final int MAXIMUM_MAGNIFICATION = 8;

    private int currentGestureType = GESTURE_PINCHING_AMPLIFY;
    /**
     * Delays hint refreshes; onDismiss sets it to null and onShow rebuilds it, and pinchView does
     * nothing while it is null.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Wait after a pinch before the image and texts switch to the next step.
     */
    private final long delayMillis = 2000;

    private Context context;

    public LocationGestureGuidePopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getPopupLayoutId() {
        // Landscape picks the horizontal layout; both layouts must contain every id that initView
        // looks up.
        isHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isHor ? R.layout.rm_guide_location_gesture_hor : R.layout.rm_guide_location_gesture;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initListener has to run after initView because it attaches listeners to llGesture and
        // mIvCancel found there.
        initView();
        initListener();

    }

    private void initView() {
        llGesture = findViewById(R.id.ll_gesture);
        ivGesture = findViewById(R.id.iv_gesture);
        tvGestureTitle = findViewById(R.id.stv_gesture_title);
        tvGestureHint = findViewById(R.id.stv_gesture_hint);
        mIvCancel = findViewById(R.id.iv_cancel);
        clPtzGuide = findViewById(R.id.cl_ptz_guide);
        if (null != context) {
            mIvCancel.setColorFilter(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Sets clPtzGuide's top margin and does nothing before onCreate has found the view; the cast
     * requires the parent to supply LinearLayout.LayoutParams, else a ClassCastException is
     * thrown.
     */
    public void setPtzGuideMarginTop(int margin){
        if(null != clPtzGuide){
            LinearLayout.LayoutParams mSvBottomParams = (LinearLayout.LayoutParams) clPtzGuide.getLayoutParams();
            mSvBottomParams.topMargin = margin;
            clPtzGuide.setLayoutParams(mSvBottomParams);
            clPtzGuide.requestLayout();
        }
    }

    private void setGestureInfo() {
        // Views change only while the popup is showing, so initGestureInfo called before show
        // changes the step but not the visible hint; any type other than REDUCE or DRAG shows the
        // pinch-out hint.
        if (isShow()) {
            if (currentGestureType == GESTURE_PINCHING_REDUCE) {
                ivGesture.setImageResource(R.drawable.rm_guide_gesture_pinching_reduce);
                tvGestureTitle.setText(BCLStringUtils.getString(R.string.rpm_guide_gesture_pinching));
                tvGestureHint.setText(BCLStringUtils.getString(R.string.rpm_guide_gesture_pinching_reduce));
            } else if (currentGestureType == GESTURE_GESTURE_DRAG) {
                ivGesture.setImageResource(R.drawable.rm_guide_gesture_drag);
                tvGestureTitle.setText(BCLStringUtils.getString(R.string.rpm_guide_gesture_drag));
                tvGestureHint.setText(BCLStringUtils.getString(R.string.rpm_guide_gesture_drag_move));
            } else {
                ivGesture.setImageResource(R.drawable.rm_guide_gesture_pinching_amplify);
                tvGestureTitle.setText(BCLStringUtils.getString(R.string.rpm_guide_gesture_pinching));
                tvGestureHint.setText(BCLStringUtils.getString(R.string.rpm_guide_gesture_pinching_amplify));
            }
        }
    }

    private void initListener() {
        scaleGestureListener = new ScaleGestureListener();
        mScaleGesture = new ScaleGestureDetector(context, scaleGestureListener);
        // The lambda returns true for every event, so the scale detector and the switch see the
        // whole stream from ACTION_DOWN on.
        llGesture.setOnTouchListener((v, event) -> {
            int pointerCount = event.getPointerCount();
            // This check runs before the switch, so the two-finger flag is already set when
            // ACTION_UP is judged.
            if (pointerCount == 2) {
                isDoubleFinger = true;
            }

            if (null != mScaleGesture) {
                mScaleGesture.onTouchEvent(event);
            }

            // getAction is not masked, so the second finger's pointer-down and pointer-up events
            // match no case.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 一指 ACTION_DOWN
                    //一指拖拽只记录一次起始点位
                    if (null != startPoint) {
                        startPoint.setXP((int) event.getX());
                        startPoint.setYP((int) event.getY());
                    }
                    // ACTION_DOWN reports one pointer, so each new touch starts as a possible
                    // drag.
                    isDoubleFinger = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 一指 UP
                    if (null != endPoint) {
                        endPoint.setXP((int) event.getX());
                        endPoint.setYP((int) event.getY());

                        //双指不生效，一指拖拽松手后拖拽
                        if (!isDoubleFinger) {
                            // In the pinch steps a one-finger lift is recorded but sends nothing.
                            if (currentGestureType == GESTURE_GESTURE_DRAG) {
                                // 发送拖拽移动事件
                                panView(startPoint, endPoint);
                            }

                        }

                    }

                    break;
            }
            return true;
        });

        mIvCancel.setOnClickListener(v -> {
            // Closing with the X records the drag step as done, so the next zoom-mode
            // initGestureInfo starts again at pinch-out.
            AppUtils.setGuideLocationGesture(getContext(), GESTURE_GESTURE_DRAG);
            dismiss();
        });
    }

    public void setLocationGestureDelegate(LocationGestureDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Chooses the step to show. In zoom mode it reads the last completed step and moves one on (1
     * to 2, 2 to 3, 3 or any other value to 1); otherwise it jumps to drag. Call it after the
     * popup is shown so that setGestureInfo updates the views.
     */
    public void initGestureInfo(boolean isZoom) {
        this.isZoom = isZoom;
        int currentType = GESTURE_PINCHING_AMPLIFY;
        //兼容3D双指手势1倍率引导
        if (isZoom) {
            currentType = AppUtils.getGuideLocationGesture(getContext());
            if (currentType == GESTURE_PINCHING_AMPLIFY) {
                currentType = GESTURE_PINCHING_REDUCE;
            } else if (currentType == GESTURE_PINCHING_REDUCE) {
                currentType = GESTURE_GESTURE_DRAG;
            } else {
                currentType = GESTURE_PINCHING_AMPLIFY;
            }
        } else {
            currentType = GESTURE_GESTURE_DRAG;
        }
        currentGestureType = currentType;
        setGestureInfo();
    }

    /**
     * Receives gesture results: type 2 with two corner points after a pinch, or type 1 with one
     * point after a drag, each coordinate in ten-thousandths of llGesture's size.
     */
    public interface LocationGestureDelegate {
        void set3DSquareLocation(int type, LocationPoint[] points);
    }

    private void pinchView(float scale) {
        // handler is null only after onDismiss, so a pinch that ends after dismissal sends
        // nothing.
        if (null == handler) {
            BCLLog.e("handler == null");
            return;
        }
        // If llGesture has not been laid out, its width is 0, the float division yields NaN and
        // each coordinate casts to 0.
        float llGestureWidth = llGesture.getWidth();
        float llGestureHeight = llGesture.getHeight();
        // A scale of exactly 0 matches neither branch and sends nothing.
        if (scale > 0) {
            LocationPoint[] points = new LocationPoint[2];
            LocationPoint point1 = new LocationPoint();

            LocationPoint point2 = new LocationPoint();
            // For a pinch-out, point1 moves in from the top-left and point2 mirrors it from the
            // bottom-right. With scale 0.2, x = 10000*0.2/8 = 250 and y = 10000*0.5625*0.2/8 =
            // 140, giving (250,140) and (9750,9859) whatever the view's pixel size.
            float increaseGestureWidth = llGestureWidth / MAXIMUM_MAGNIFICATION * scale;
            float increaseGestureHeight = llGestureHeight / MAXIMUM_MAGNIFICATION * 0.5625f * scale;
            point1.setXP((int) (increaseGestureWidth * 10000 / llGestureWidth));
            point1.setYP((int) (increaseGestureHeight * 10000 / llGestureHeight));

            point2.setXP((int) ((llGestureWidth - increaseGestureWidth) * 10000 / llGestureWidth));
            point2.setYP((int) ((llGestureHeight - increaseGestureHeight) * 10000 / llGestureHeight));
            points[0] = point1;
            points[1] = point2;


            // Without a delegate nothing is stored and the step does not advance.
            if (null != delegate) {
                delegate.set3DSquareLocation(2, points);
                // Records pinch-out as done and switches to pinch-in; the hint follows after
                // delayMillis on the UI thread.
                AppUtils.setGuideLocationGesture(getContext(), GESTURE_PINCHING_AMPLIFY);
                currentGestureType = GESTURE_PINCHING_REDUCE;
                if (null != handler) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setGestureInfo();
                                }
                            });
                        }
                    }, delayMillis);
                }

            }
        } else if (scale < 0) {
            float abs = Math.abs(scale);
            LocationPoint[] points = new LocationPoint[2];
            LocationPoint point1 = new LocationPoint();

            LocationPoint point2 = new LocationPoint();
            // Pinch-in uses four times the width step and three times the height step, with the
            // corners swapped: scale -0.5 gives point1 (7500,8945) and point2 (2500,1054).
            float increaseGestureWidth = llGestureWidth / MAXIMUM_MAGNIFICATION * abs;
            float increaseGestureHeight = llGestureHeight / MAXIMUM_MAGNIFICATION * 0.5625f * abs;
            point1.setXP((int) ((llGestureWidth - increaseGestureWidth * 4) * 10000 / llGestureWidth));
            point1.setYP((int) ((llGestureHeight - increaseGestureHeight * 3) * 10000 / llGestureHeight));
            point2.setXP((int) (increaseGestureWidth * 4 * 10000 / llGestureWidth));
            point2.setYP((int) (increaseGestureHeight * 3 * 10000 / llGestureHeight));
            points[0] = point1;
            points[1] = point2;

            if (null != delegate) {
                delegate.set3DSquareLocation(2, points);

                // A value other than -1 under the move key means a drag was recorded earlier, so
                // the guide stores the drag step and closes; otherwise pinch-in is stored as the
                // last completed step.
                int data = TDLocalSandboxManage.getInstance("spUtils").getInt(GUIDE_LOCATION_GESTURE_MOVE_KEY);
                if (data != -1) {
                    AppUtils.setGuideLocationGesture(getContext(), GESTURE_GESTURE_DRAG);
                    dismiss();
                } else {
                    AppUtils.setGuideLocationGesture(getContext(), GESTURE_PINCHING_REDUCE);
                }
                currentGestureType = GESTURE_GESTURE_DRAG;
                if (null != handler) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setGestureInfo();
                                }
                            });
                        }
                    }, delayMillis);
                }

            }
        }
    }

    /**
     * Turns a one-finger drag into one target point: the view centre shifted against the drag
     * direction, clamped to the view, in ten-thousandths. For a 1000x600 view and a drag from
     * (300,200) to (500,250): x = 500-500+300 = 300, giving 3000, and y = 300-250+200 = 250,
     * giving 4166.
     */
    private void panView(LocationPoint startPoint, LocationPoint endPoint) {
        float llGestureWidth = llGesture.getWidth();
        float llGestureHeight = llGesture.getHeight();
        if (null != startPoint && null != endPoint) {
            LocationPoint[] points = new LocationPoint[1];
            LocationPoint point = new LocationPoint();
            LocationPoint centerPoint = new LocationPoint();
            centerPoint.setXP((int) llGestureWidth / 2);
            centerPoint.setYP((int) llGestureHeight / 2);
            float increaseGestureWidth = centerPoint.getXP() - endPoint.getXP() + startPoint.getXP();
            increaseGestureWidth = increaseGestureWidth < 0 ? 0 : increaseGestureWidth;
            increaseGestureWidth = increaseGestureWidth > llGestureWidth ? llGestureWidth : increaseGestureWidth;
            float increaseGestureHeight = centerPoint.getYP() - endPoint.getYP() + startPoint.getYP();
            increaseGestureHeight = increaseGestureHeight < 0 ? 0 : increaseGestureHeight;
            increaseGestureHeight = increaseGestureHeight > llGestureHeight ? llGestureHeight : increaseGestureHeight;

            point.setXP((int) (increaseGestureWidth * 10000 / llGestureWidth));
            point.setYP((int) (increaseGestureHeight * 10000 / llGestureHeight));
            points[0] = point;


            if (null != delegate) {
                delegate.set3DSquareLocation(1, points);
                // In zoom mode completion is stored as the drag step; otherwise the sandbox key is
                // set to 2, which the pinch-in branch of pinchView reads later.
                if (isZoom) {
                    AppUtils.setGuideLocationGesture(getContext(), GESTURE_GESTURE_DRAG);
                } else {
                    TDLocalSandboxManage.getInstance("spUtils").put(GUIDE_LOCATION_GESTURE_MOVE_KEY, 2);
                }

                // The popup closes only after a delegate has received the point.
                dismiss();
            }
        } else {
            BCLLog.e("startPoint == null || endPoint == null");
        }
    }

    @Override
    protected void onShow() {
        // Rebuilds the handler that a previous dismiss dropped, so delayed refreshes work when the
        // same popup is shown again.
        super.onShow();
        if (null == handler) {
            handler = new WeakHandler();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (null != handler) {
            // Removing all pending callbacks keeps a delayed setGestureInfo from running on a
            // dismissed popup.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false keeps the detector's previous span at its value from the start of
            // the pinch, so under the ScaleGestureDetector contract the factor read in onScaleEnd
            // covers the whole pinch.
            return false; // 缩放中
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            beginScale = detector.getScaleFactor();
            return true; // 是否处理缩放
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float endScale = detector.getScaleFactor();
            //这里限制双指放大、缩小结束后才发送指令，若有需求增加发送times参数和时间，做多次发送
            float scale = endScale - beginScale;
            pinchView(scale);
            if (scale > 1 && currentGestureType == GESTURE_PINCHING_AMPLIFY) {
                pinchView(scale);
            } else if (scale < 0 && currentGestureType == GESTURE_PINCHING_REDUCE) {
                pinchView(scale);
            }
        }
    }
}
