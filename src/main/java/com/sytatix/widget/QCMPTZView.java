/*
 * Popup window holding an eight-direction joystick and a close button for pan-tilt-zoom control.
 * Joystick directions become TDPTZCommand values sent to the delegate. These are throttled so that
 * commands come at least 200 ms apart and no more than two go out for the same direction. Changing
 * direction first sends a stop. Lifting the finger sends stop and then onFinish. Without a
 * delegate, joystick and close events do nothing.
 */
package com.sytatix.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mobile.basesdk.config.TDConstants;
import com.sytatix.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import razerdp.basepopup.BasePopupWindow;

public class QCMPTZView extends BasePopupWindow {

    /**
     * width and height size the popup; the context is kept so the close icon can be tinted once
     * the content view exists.
     */
    public QCMPTZView(Context context, int width, int height) {
        super(context, width, height);
        this.mContext = context;
        setContentView(R.layout.qcm_hor_view_cloud_platform);
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void onViewCreated(View contentView) {

        if (null == contentView) {
            BCLLog.e("contentView == null");
            return;
        }

        // Blur is off and the background colour is 0 (fully transparent), so the popup draws no
        // backdrop of its own.
        setBlurBackgroundEnable(false);

        setBackgroundColor(0);

        mIvCancel = contentView.findViewById(R.id.iv_cancel);

        mJoystick = contentView.findViewById(R.id.joystick);

        if (null != mContext) {
            mIvCancel.setColorFilter(mContext.getResources().getColor(R.color.white));
        }

        if (null != mIvCancel) {
            mIvCancel.setOnClickListener(new View.OnClickListener() {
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
                if (null != mDelegate) {
                    // When the direction changes and commands were already sent, send stop first,
                    // remember the new direction, and clear the 200 ms window and the count, so
                    // the new direction is sent at once. oldDirection is updated only on this path.
                    if (oldDirection == null || !oldDirection.equals(direction)) {
                        if (ptzControlCount != 0) {
                            mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                            oldDirection = direction;
                            lastTime = 0L;
                            ptzControlCount = 0;
                        }
                    }
                    // Trace: UP at t=1000 is sent with count 1, but oldDirection is still null.
                    // LEFT at 1100 therefore sends stop, stores LEFT, resets the count and is
                    // sent. LEFT at 1200 falls inside 200 ms and is dropped. LEFT at 1350 is sent
                    // with count 2. LEFT at 1600 is dropped by the cap.
                    currentTime = System.currentTimeMillis();
                    if (Math.abs(currentTime - lastTime) < 200) {
                        BCLLog.d("onPTZControl--200ms");
                        return;
                    }
                    if (oldDirection != null && oldDirection.equals(direction)) {
                        if (ptzControlCount == 2) {
                            // 同一个方向，连续控制不超过两次
                            return;
                        }
                    }
                    ptzControlCount++;
                    lastTime = currentTime;
                    // Each of the eight directions maps to its own command. Any other direction
                    // value sends nothing, although it has already been counted and timed above.
                    if (direction.equals(QCMJoyStick.Direction.DIRECTION_DOWN)) {
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandDown.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        // 左下
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftDown.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        // 右下
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightDown.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        // 向左
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeft.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        // 向右
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRight.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        // 向上
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandUp.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        // 左上
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftUp.getValue());
                    } else if (QCMJoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        // 右上
                        mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightUp.getValue());
                    }
                }
            }

            @Override
            public void onFinish() {
                if (null != mDelegate) {
                    BCLLog.e("onPTZControl--finish");
                    // Stop goes out before onFinish, so the delegate has already received stop
                    // when it learns the gesture ended.
                    mDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    mDelegate.onFinish();
                    // Only the count is reset. oldDirection and lastTime keep their values, so a
                    // next gesture in the same direction skips the stop path and still meets the
                    // 200 ms check.
                    ptzControlCount = 0;
                }
            }
        });
    }

    private Context mContext;

    private ImageView mIvCancel;

    private QCMJoyStick mJoystick;


    /**
     * Commands sent in the current direction since the last reset; at 2, further commands in that
     * direction are refused.
     */
    private int ptzControlCount;
    private QCMJoyStick.Direction oldDirection;
    /**
     * Both are times from System.currentTimeMillis; a lastTime of 0 makes the next command pass
     * the 200 ms check.
     */
    private Long currentTime = 0L;
    private Long lastTime = 0L;

    PTZRockerViewDelegate mDelegate;

    public interface PTZRockerViewDelegate {

        /**
         * 移动摇杆事件
         *
         * @param action 当前摇杆事件
         */
        void onMoveRockerEventPTZ(int action);

        /**
         * 手指抬起，PTZ命令结束
         */
        void onFinish();

        /**
         * 退出云台视图
         */
        void onClickClose();
    }

}
