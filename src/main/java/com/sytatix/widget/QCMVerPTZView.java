/*
 * A FrameLayout that inflates a close button and an eight-direction joystick, sizes both in
 * proportion to screen height, and forwards joystick input to a PTZRockerViewDelegate. Each
 * constructor runs onCreateContentView, which inflates getLayout(), wires listeners and then
 * applies the sizes. Joystick directions become TDConstants.TDPTZCommand values, limited to one
 * send per 200 ms and at most two per unchanged direction. A Stop is sent before switching
 * direction and when the joystick is released. With no delegate set, input sends nothing.
 */
package com.sytatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.config.TDConstants;
import com.sytatix.R;

public class QCMVerPTZView extends FrameLayout {
    public Context mContext;

    public ImageView mIvCancel;
    public QCMJoyStick mJoystick;

    PTZRockerViewDelegate mDelegate;

    /**
     * Time in ms of the last move sent; a value of 0 lets the next move pass the 200 ms gate at
     * once.
     */
    private Long lastTime = 0l;
    private Long currentTime = 0l;
    /**
     * Set only when a direction change is detected after at least one command was sent.
     */
    private QCMJoyStick.Direction oldDirection;
    /**
     * Move commands sent since the last Stop; each Stop resets it to 0, and the cap applies at 2
     * for an unchanged direction.
     */
    private int ptzControlCount;

    public interface PTZRockerViewDelegate {

        void onMoveRockerEventPTZ(int ptzOpt);

        void onFinish();

        void onClickClose();
    }
    public QCMVerPTZView(Context context) {
        super(context);
        mContext = context;
        onCreateContentView(context);
    }

    public QCMVerPTZView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreateContentView(context);
    }

    public QCMVerPTZView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        onCreateContentView(context);
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Called from the constructors, so an override in a subclass runs before that subclass's own
     * fields are initialised.
     */
    public int getLayout() {
        return R.layout.qcm_view_cloud_platform;
    }

    /**
     * The views must be found before the sizing methods read their layout params.
     */
    public void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(getLayout(), this);
        initOtherView();
        setCancelLayoutParams();
        setJoystickLayoutParams();
    }

    public void initOtherView() {
        mIvCancel = findViewById(R.id.iv_cancel);
        mJoystick = findViewById(R.id.joystick);
        if (null != mIvCancel) {
            mIvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDelegate) {
                        mDelegate.onClickClose();
                    }
                }
            });
        }

        mJoystick.setCallBackMode(QCMJoyStick.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        mJoystick.setOnShakeListener(QCMJoyStick.DirectionMode.DIRECTION_8, new QCMJoyStick.OnShakeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void direction(QCMJoyStick.Direction direction) {
                if (mDelegate != null) {
                    // A new direction after at least one sent move stops the camera first; while
                    // nothing has been sent yet, this block does nothing.
                    if (oldDirection == null || !oldDirection.equals(direction)) {
                        if (ptzControlCount != 0) {
                            mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                            oldDirection = direction;
                            // This clears the 200 ms gate, so the move for the new direction
                            // is sent in this same callback.
                            lastTime = 0L;
                            ptzControlCount = 0;
                        }
                    }
                    currentTime = System.currentTimeMillis();
                    // Throttle: a move sent at t=1000 ms blocks further moves until t=1200 ms.
                    if (Math.abs(currentTime - lastTime) < 200L) {
                        return;

                    }
                    // Once two moves have gone out for the same direction, later callbacks for it
                    // send nothing until a Stop resets the count.
                    if (oldDirection != null && oldDirection.equals(direction) && ptzControlCount == 2){
                        return;
                    }
                    ptzControlCount++;
                    lastTime = currentTime;
                    // A direction not matched below sends nothing, although the count and
                    // timestamp were already updated.
                    if (direction.equals(QCMJoyStick.Direction.DIRECTION_DOWN)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandDown.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftDown.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightDown.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeft.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRight.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandUp.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftUp.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightUp.getValue());
                    }

                }
            }

            @Override
            public void onFinish() {
                if (mDelegate != null) {
                    // Release sends Stop before notifying the delegate; lastTime and oldDirection
                    // are kept.
                    mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    mDelegate.onFinish();
                    ptzControlCount = 0;
                }
            }
        });
    }

    /**
     * 设置 取消按钮 的尺寸属性 宽度度
     * 2280像素  -》宽52  高52  内边距20
     */
    private void setCancelLayoutParams() {
        // The cast requires mIvCancel's parent in the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams cancelLayoutParams = (ConstraintLayout.LayoutParams) mIvCancel.getLayoutParams();

        int height = ScreenUtils.getScreenHeight();
        //写尺寸 照设计
        int cancelWidth = SizeUtils.dp2px(52);
        int cancelHeight = SizeUtils.dp2px(52);
        //按照像素表 调整 大小
        cancelLayoutParams.width = (int) (height * (cancelWidth / 2280.0));
        cancelLayoutParams.height = (int) (height * (cancelHeight / 2280.0));

        //内边距
        int cancelMargin = SizeUtils.dp2px(20);
        //按比例计算内边距
        cancelMargin = (int) (cancelMargin * height / 2280.0);
        //设置内边距
        mIvCancel.setPadding(cancelMargin, cancelMargin, cancelMargin, cancelMargin);
        mIvCancel.setLayoutParams(cancelLayoutParams);
    }

    /**
     * 设置joystick 的尺寸属性
     * 2280像素  -》宽》高 525  距离顶部 137
     */
    private void setJoystickLayoutParams() {
        ConstraintLayout.LayoutParams joystickParams = (ConstraintLayout.LayoutParams) mJoystick.getLayoutParams();

        int screenHeight = ScreenUtils.getScreenHeight();

        //起始占位宽高 =当前屏幕像素比 * 525
        double joystickMinWH = screenHeight * (525 / 2280.0);
        //宽高赋值
        joystickParams.width = joystickParams.height = (int) joystickMinWH;
        //距离顶部 =屏幕像素比 * 距离顶部
        double cancelOutMargin = screenHeight * 137 / 2280.0;
        joystickParams.topMargin = (int) cancelOutMargin;
        //设置摇杆参数
        mJoystick.setLayoutParams(joystickParams);
    }
}
