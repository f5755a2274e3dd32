/*
 * Builds a PTZ control panel by inflating a layout into this FrameLayout, then forwards joystick
 * moves and button presses to a PTZRockerViewDelegate as TDPTZCommand values. Construction runs
 * onCreateContentView, which finds the views, sizes the cancel view and joystick from the screen
 * height and only then attaches listeners, so the layout must supply the buttons, joystick and
 * cancel view it looks up. Joystick directions are throttled through shared fields (oldDirection,
 * lastTime, ptzControlCount) and answered with Stop on release, while zoom, focus and wiper
 * buttons send a start command on press and a stop command on release. Capability flags, set one
 * by one or from a TDPtzAbilityInfo, decide whether an action reaches the delegate or a
 * not-supported toast appears, and setGroupPtzAbility moves the buttons between the containers ll
 * and llToolbar to match the abilities. Nothing is sent while no delegate is set.
 */
package com.garsavia.menu.vermenu;

import static com.mobile.basesdk.config.TDConstants.TDPTZCommand.TDPTZCommandStop;
import static com.mobile.basesdk.config.TDConstants.TDPTZCommand.TDPTZCommandZoomIn;
import static com.mobile.basesdk.config.TDConstants.TDPTZCommand.TDPTZCommandZoomOut;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDPTZCommand;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;
import com.garsavia.menu.midmenu.JoyStick;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 功能 云台
 */
public class RPMVerPTZView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * Kept from the constructor; setGroupPtzAbility reads the display metrics through it.
     */
    public Context mContext;

    /**
     * Receives every command. It stays null until setPTZRockerViewDelegate is called, and each
     * handler checks it when the event arrives, so a delegate set later takes effect from the next
     * event.
     */
    PTZRockerViewDelegate mPTZRockerViewDelegate;

    /**
     * Found by id in onCreateContentView; initControlEvent sets listeners on each of them without
     * a null check, so the layout must provide all of them.
     */
    public TextView mIvZoomIn, mIvZoomOut, mIvFocusIn, mIvFocusOut, mTvPreLocation, mTvDLocation, mTvNavigation, mTvWiper, mTvReset;
    public ImageView mIvCancel;
    public LinearLayout llToolbar;
    /**
     * Sized in setJoystickLayoutParams and setGroupPtzAbility, both of which cast its layout
     * params to LinearLayout.LayoutParams, so its parent must supply that type.
     */
    public JoyStick mJoystick;
    /**
     * ll holds the zoom and focus buttons, or every supported button when setGroupPtzAbility
     * counts five or fewer; llToolbar takes the rest.
     */
    public LinearLayout ll;

    /** 设备是否支持对应的控制命令 */
    private boolean mBlCruise, mBlPreset, mBl3D, mBlWiper = true;
    /**
     * In the declaration above, true is given to mBlWiper alone, and mBlFocus below also starts
     * true. Preset, cruise, 3D and this reset flag start false, so those buttons only toast until
     * an enable setter or an ability info turns them on.
     */
    private boolean mBlcReset;

    /**
     * Target of the overridden setBackgroundColor; when the layout lacks scroll_view_root it is
     * null and that call does nothing.
     */
    View scrollViewRoot;
    private boolean isOpenVideoBlock;
    /**
     * Direction recorded when a Stop is sent for a change of direction. It is never cleared, so it
     * carries over across joystick releases.
     */
    private JoyStick.Direction oldDirection;
    /**
     * Time in milliseconds of the last direction command. A value of 0 lets the next command pass
     * the 200 ms check at once.
     */
    private Long lastTime = 0L;
    private Long currentTime = 0L;

    /**
     * Direction commands sent since the last reset, never more than 2. It goes back to 0 when Stop
     * is sent on a direction change or on joystick release.
     */
    private int ptzControlCount ;

    /**
     * Starts true and changes only through setFocusBtnEnable; the ability-info methods leave it
     * alone.
     */
    private boolean mBlFocus = true;

    /**
     * Every constructor inflates and wires the panel immediately, so the view works as soon as it
     * is created, from code or from XML.
     */
    public RPMVerPTZView(Context context) {
        super(context);
        mContext = context;
        onCreateContentView(context);
    }

    public RPMVerPTZView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreateContentView(context);
    }

    public RPMVerPTZView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        onCreateContentView(context);
    }

    public PTZRockerViewDelegate getPTZRockerViewDelegate() {
        return mPTZRockerViewDelegate;
    }

    /**
     * Only stores the reference. The listeners read the field on each event, so no re-wiring is
     * needed after a change.
     */
    public void setPTZRockerViewDelegate(PTZRockerViewDelegate PTZRockerViewDelegate) {
        mPTZRockerViewDelegate = PTZRockerViewDelegate;
    }

    /**
     * Resource inflated by onCreateContentView; it must contain the view ids looked up there and
     * in initOtherView.
     */
    public int getLayout() {
        return R.layout.rm_view_cloud_platform;
    }

    /**
     * Callbacks through which the panel hands out its commands; most receive TDPTZCommand values
     * taken with getValue().
     */
    public interface PTZRockerViewDelegate {
        /**
         * 业务回调
         *
         * @param direction 云台控制命令值
         */
        void onMoveRockerEventPTZ(int direction);

        /**
         * Gets ZoomIn when the zoom-in button is pressed and Stop when it is released or the touch
         * is cancelled; onClickZoomDown likewise gets ZoomOut and then Stop.
         */
        void onClickZoomUp(int action);

        void onClickZoomDown(int action);

        /**
         * Gets FocusOn on a press of the focus-in button and Stop on release; onClickFocusDown
         * gets FocusOut and then Stop. While mBlFocus is false only the Stop on release still
         * arrives.
         */
        void onClickFocusUp(int action);

        void onClickFocusDown(int action);

        /**
         * Called only with true, from the cruise button while mBlCruise is set; setPresetting is
         * called the same way from the preset button.
         */
        void setCruise(boolean isEnable);

        void setPresetting(boolean isEnable);

        /**
         * Called from the reset button while mBlcReset is set.
         */
        void getPTZPathReset();

        /**
         * Start on press and stop on release, cancel or pointer-up, both only while mBlWiper is
         * true.
         */
        void onClickStartWiper();

        void onClickStopWiper();

        void onClick3DPositional();

        void onStop(int direction);

        /**
         * Called right after the Stop command when the joystick reports it has finished.
         */
        void onFinish();

        /**
         * Called when the cancel view is clicked.
         */
        void onClickClose();

        void onClickClosePtzChangeView();
    }

    /**
     * Overrides View.setBackgroundColor so the color goes to scrollViewRoot instead of this
     * FrameLayout. The argument is passed on unchanged, so it is a color value.
     */
    public void setBackgroundColor(int colorID) {
        if (scrollViewRoot != null) {
            scrollViewRoot.setBackgroundColor(colorID);
        }
    }

    /**
     * Order matters: views are found first, the size helpers then use mIvCancel and mJoystick, and
     * listeners come last because initControlEvent dereferences every button.
     */
    public void onCreateContentView(Context context) {
        // Passing this as root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(getLayout(), this);

        scrollViewRoot = findViewById(R.id.scroll_view_root);
        mIvZoomIn = (TextView) findViewById(R.id.iv_zoom_in);
        mIvZoomOut = (TextView) findViewById(R.id.iv_zoom_out);
        mIvFocusIn = (TextView) findViewById(R.id.iv_focus_in);
        mIvFocusOut = (TextView) findViewById(R.id.iv_focus_out);

        mTvPreLocation = (TextView) findViewById(R.id.tv_pre_location);
        mTvDLocation = (TextView) findViewById(R.id.tv_d_location);
        mTvNavigation = (TextView) findViewById(R.id.tv_navigation);
        mTvWiper = (TextView) findViewById(R.id.tv_ptz_wiper);
        mTvReset = (TextView) findViewById(R.id.tv_reset);

        // Must run before setCancelLayoutParams and setJoystickLayoutParams, which use the cancel
        // view and the joystick that it finds.
        initOtherView();

        setCancelLayoutParams();
        setJoystickLayoutParams();
        if (llToolbar != null) {
            setLLToolbarLayoutParams();
        }

        initControlEvent();
    }

    /**
     * Besides finding the remaining views, installs the close handler and the joystick callbacks.
     */
    public void initOtherView() {
        mIvCancel = findViewById(R.id.iv_cancel);
        mJoystick = findViewById(R.id.joystick);

        llToolbar = findViewById(R.id.ll_toolbar);
        ll = findViewById(R.id.ll);

        if (mIvCancel != null) {
            mIvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickClose();
                    }
                }
            });
        }

        mJoystick.setCallBackMode(JoyStick.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        /*摇杆回调*/
        mJoystick.setOnShakeListener(JoyStick.DirectionMode.DIRECTION_8, new JoyStick.OnShakeListener() {

            // Nothing is sent when a drag starts; the first command comes from direction().
            @Override
            public void onStart() {

            }

            /**
             * 方向变化回调，同一方向最多发送两次命令，间隔不少于200毫秒
             */
            @Override
            public void direction(JoyStick.Direction direction) {
                if (mPTZRockerViewDelegate != null) {

                    // When the direction changes after something was sent, Stop goes out first and
                    // the new direction is then sent at once, without the 200 ms wait.
                    // Example: Up is sent at t=0. Left reported at t=500 sends Stop and Left, Left
                    // at t=800 sends it again, and later Left callbacks are dropped.
                    // oldDirection is recorded only here, so it stays null until a Stop has been
                    // sent once.
                    if ((null == oldDirection || !oldDirection.equals(direction)) && ptzControlCount!=0) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());

                        oldDirection = direction;
                        lastTime = 0L;
                        ptzControlCount = 0;
                    }

                    // Wall-clock time. Because of Math.abs below, a clock set back by less than
                    // 200 ms also drops the command. Example: lastTime=5000 and currentTime=4900
                    // give 100, so the report is dropped.
                    currentTime = System.currentTimeMillis();

                    if (Math.abs(currentTime - lastTime) < 200) {
                        return;
                    }

                    // Once the recorded direction has been sent twice, further reports of it are
                    // ignored until a direction change or a release resets the count.
                    if (null != oldDirection && oldDirection.equals(direction) && ptzControlCount==2) {
                        return;
                    }

                    // Count and time are updated before the mapping, so a direction that matches
                    // none of the eight branches below still uses a slot and restarts the 200 ms
                    // window while sending nothing.
                    ptzControlCount++;
                    lastTime = currentTime;


                    // Eight-way mapping; diagonal joystick names such as DOWN_LEFT map to commands
                    // named the other way round, such as LeftDown.
                    if (direction.equals(JoyStick.Direction.DIRECTION_DOWN)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandDown.getValue());
                    } else if (JoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandLeftDown.getValue());
                    } else if (JoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandRightDown.getValue());
                    } else if (JoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandLeft.getValue());
                    } else if (JoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandRight.getValue());
                    } else if (JoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandUp.getValue());
                    } else if (JoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandLeftUp.getValue());
                    } else if (JoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandRightUp.getValue());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Release always sends Stop before onFinish, even if no direction went out. Only
                // the count is reset, while oldDirection and lastTime stay, so a new drag too soon
                // after the last send loses its first report. Example: last send at t=1000,
                // release, then Up at t=1100 is ignored, and Up at t=1250 goes out.
                if (mPTZRockerViewDelegate != null) {
                    // 控制停止
                    mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommand.TDPTZCommandStop.getValue());
                    mPTZRockerViewDelegate.onFinish();
                    ptzControlCount=0;

                }
            }
        });
    }

    /**
     * Zoom and focus get both a click listener and a press-and-hold touch listener. Preset, 3D,
     * cruise and reset get click listeners only, and wiper gets a touch listener only. Label
     * hiding comes last.
     */
    public void initControlEvent() {

        // 放大
        mIvZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomUp(TDPTZCommandZoomIn.getValue());
                }
            }
        });

        mIvZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomDown(TDPTZCommandZoomOut.getValue());
                }
            }
        });
        mIvFocusIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unsupported focus shows the toast even when no delegate is set, unlike
                // preset, 3D, cruise and reset, which show nothing without a delegate.
                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return;
                }

                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickFocusUp(TDPTZCommand.TDPTZCommandFocusOn.getValue());
                }
            }
        });

        mIvFocusOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return;
                }

                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickFocusDown(TDPTZCommand.TDPTZCommandFocusOut.getValue());
                }
            }
        });

        mTvPreLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBlPreset) {
                        mPTZRockerViewDelegate.setPresetting(true);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });

        mTvDLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBl3D) {
                        mPTZRockerViewDelegate.onClick3DPositional();
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });

        mTvNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBlCruise) {
                        mPTZRockerViewDelegate.setCruise(true);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });

        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPTZRockerViewDelegate != null) {

                    if (mBlcReset) {
                        mPTZRockerViewDelegate.getPTZPathReset();
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });

        // Press sends ZoomIn and release or cancel sends Stop through the same callback;
        // ACTION_MOVE and other actions are ignored. Returning true consumes every event, so the
        // view's own touch handling does not run for them.
        mIvZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickZoomUp(TDPTZCommandZoomIn.getValue());
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickZoomUp(TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });

        // Same pattern for zoom-out, reported through onClickZoomDown.
        mIvZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickZoomDown(TDPTZCommandZoomOut.getValue());
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickZoomDown(TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });

        mIvFocusIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When focus is unsupported the press only shows the toast, yet the later release
                // still sends Stop to onClickFocusUp if a delegate is set.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mBlFocus) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                        return true;
                    } else if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickFocusUp(TDPTZCommand.TDPTZCommandFocusOn.getValue());
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickFocusUp(TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });

        // Mirrors the focus-in listener with FocusOut and onClickFocusDown.
        mIvFocusOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mBlFocus) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                        return true;
                    } else if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickFocusDown(TDPTZCommand.TDPTZCommandFocusOut.getValue());
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickFocusDown(TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });

        // When wiper is unsupported, every event shows the toast and returns false, leaving the
        // event to the view's own handling. Stop is sent on ACTION_UP, ACTION_POINTER_UP or
        // ACTION_CANCEL.
        mTvWiper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (!mBlWiper) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return false;
                }

                // Start happens on press only; ACTION_MOVE matches no case and makes no call.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mPTZRockerViewDelegate != null) {
                            mPTZRockerViewDelegate.onClickStartWiper();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mPTZRockerViewDelegate != null) {
                            mPTZRockerViewDelegate.onClickStopWiper();
                        }
                        break;
                }
                return true;
            }
        });
        // Label hiding depends only on AreaUtil, not on the device abilities.
        hideBtnText();
    }

    /**
     * Scales a 52 dp square and 20 dp padding by screenHeight/2280. Example: at density 3,
     * dp2px(52)=156 and dp2px(20)=60, so on a 1920-pixel-high screen the side is 156/2280*1920≈131
     * px and the padding 50 px. The cast requires the cancel view's parent to be a
     * ConstraintLayout.
     */
    private void setCancelLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvCancel.getLayoutParams();
        int screenHeight = ScreenUtils.getScreenHeight();
        int marginBottom = (int) (SizeUtils.dp2px(52) / 2280.0 * screenHeight);
        layoutParams.width = marginBottom;
        // Recomputes the same value, so height equals width.
        marginBottom = (int) (SizeUtils.dp2px(52) / 2280.0 * screenHeight);
        layoutParams.height = marginBottom;

        int padding = (int) (SizeUtils.dp2px(20) * screenHeight / 2280.0);
        mIvCancel.setPadding(padding, padding, padding, padding);
        mIvCancel.setLayoutParams(layoutParams);
    }

    /**
     * Square side is a fixed fraction of screen height, about 0.23; a 2000-pixel-high screen gives
     * 460 px. setGroupPtzAbility, when called, replaces this size.
     */
    private void setJoystickLayoutParams() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mJoystick.getLayoutParams();
        layoutParams.height = layoutParams.width = (int) (ScreenUtils.getScreenHeight() * 0.23026315789473684);
        mJoystick.setLayoutParams(layoutParams);
    }

    private void setLLToolbarLayoutParams() {
    }

    /**
     * Labels get text size 0 unless AreaUtil.getCurAppLuaType() returns 1 or 2. The views, their
     * listeners and any compound drawables stay in place.
     */
    private void hideBtnText() {
        if (AreaUtil.getCurAppLuaType() != 1 && AreaUtil.getCurAppLuaType() != 2) {
            mIvZoomIn.setTextSize(0);
            mIvZoomOut.setTextSize(0);
            mIvFocusIn.setTextSize(0);
            mIvFocusOut.setTextSize(0);
            mTvPreLocation.setTextSize(0);
            mTvDLocation.setTextSize(0);
            mTvNavigation.setTextSize(0);
            mTvReset.setTextSize(0);
            mTvWiper.setTextSize(0);
        }
    }

    public void hideControlText(boolean isHide) {
    }

    /**
     * 摇杆标准版的事件处理
     *
     * @param view 被触摸的控件
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Handler for views that register this class itself as their touch listener. Without a
        // delegate it returns false, leaving the event unconsumed and showing no toast; otherwise
        // every event is consumed.
        if (mPTZRockerViewDelegate == null) {
            return false;
        }

        // Views are matched by id, so only the four zoom and focus buttons start anything on
        // press; any other view still triggers the Stop on release.
        int id = view.getId();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            if (id == mIvZoomIn.getId()) {
                mPTZRockerViewDelegate.onClickZoomUp(TDPTZCommandZoomIn.getValue());
            } else if (id == mIvZoomOut.getId()) {
                mPTZRockerViewDelegate.onClickZoomDown(TDPTZCommandZoomOut.getValue());
            } else if (id == mIvFocusIn.getId()) {

                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                } else {
                    mPTZRockerViewDelegate.onClickFocusUp(TDPTZCommand.TDPTZCommandFocusOn.getValue());
                }
            } else if (id == mIvFocusOut.getId()) {

                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                } else {
                    mPTZRockerViewDelegate.onClickFocusDown(TDPTZCommand.TDPTZCommandFocusOut.getValue());
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Release stops through onMoveRockerEventPTZ, not through the zoom or focus callback
            // used on press.
            if (mPTZRockerViewDelegate != null) {
                mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDPTZCommandStop.getValue());
            }
        }
        return true;
    }



    /**
     * Disabling also redraws the 3D button in its inactive look; enabling changes only the flag
     * and leaves the look to active3DBtn.
     */
    public void set3DBtnEnable(boolean isEnable) {
        mBl3D = isEnable;
        if (!isEnable) {
            active3DBtn(false);
        }
    }

    /**
     * This and the other enable setters only gate the click and touch handlers; visibility is
     * handled by setBtnsVisible and setGroupPtzAbility.
     */
    public void setPresetBtnEnable(boolean isEnable) {
        mBlPreset = isEnable;
    }

    /**
     * INVISIBLE rather than GONE keeps the cancel view's space in the layout.
     */
    public void setCancelBtnVisible(boolean isVisible) {
        mIvCancel.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCruiseBtnEnable(boolean isEnable) {
        mBlCruise = isEnable;
    }

    public void setResetBtnEnable(boolean isEnable) {
        mBlcReset = isEnable;
    }

    /**
     * Switches the 3D button between its active and inactive top icon and text color. Bounds are
     * set first because setCompoundDrawables draws with the drawable's current bounds. Without a
     * context or a drawable it only logs and leaves the button as it was.
     */
    public void active3DBtn(boolean isActive) {
        if (getContext() == null) {
            BCLLog.e("context == null");
            return;
        }
        Drawable drawable = getContext().getResources().getDrawable(isActive ? R.drawable.rm_threedlocationing : R.drawable.rm_threedlocation, getContext().getTheme());
        if (drawable == null) {
            BCLLog.e("drawable == null");
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvDLocation.setCompoundDrawables(null, drawable, null, null);
        int defaultColor = -7829368;
        mTvDLocation.setTextColor(isActive ? ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color) : defaultColor);
    }

    public void setFocusBtnEnable(boolean isEnable) {
        mBlFocus = isEnable;
    }

    public void setWiperBtnEnable(boolean isEnable) {
        mBlWiper = isEnable;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Null info leaves everything as it is. Both containers are shown first, each control then
     * follows its ability, and setBtnsState may hide llToolbar again.
     */
    public void setBtnsVisible(TDPtzAbilityInfo info) {
        if (info == null) {
            return;
        }
        ll.setVisibility(VISIBLE);
        llToolbar.setVisibility(VISIBLE);
        mJoystick.setVisibility(info.isDirection() ? VISIBLE : GONE);
        mIvZoomIn.setVisibility(info.isZoom() ? VISIBLE : GONE);
        mIvZoomOut.setVisibility(info.isZoom() ? VISIBLE : GONE);
        mIvFocusIn.setVisibility(info.isFocus() ? VISIBLE : GONE);
        mIvFocusOut.setVisibility(info.isFocus() ? VISIBLE : GONE);
        mTvPreLocation.setVisibility(info.isPreset() ? VISIBLE : GONE);
        mTvDLocation.setVisibility(info.isD3() ? VISIBLE : GONE);
        mTvNavigation.setVisibility(info.isCruise() ? VISIBLE : GONE);
        mTvReset.setVisibility(info.isPathReset() ? VISIBLE : GONE);
        mTvWiper.setVisibility(info.isWiper() ? VISIBLE : GONE);

        setBtnsState(info);
    }

    /**
     * Copies five abilities into the enable flags, focus not among them, and hides llToolbar when
     * none of preset, 3D, cruise, path reset or wiper is supported. It never shows the toolbar.
     */
    public void setBtnsState(TDPtzAbilityInfo info) {
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        setPresetBtnEnable(info.isPreset());
        set3DBtnEnable(info.isD3());
        setCruiseBtnEnable(info.isCruise());
        setResetBtnEnable(info.isPathReset());
        setWiperBtnEnable(info.isWiper());

        if (llToolbar != null) {
            boolean isShow = info.isPreset() || info.isD3() || info.isCruise() || info.isPathReset() || info.isWiper();
            if (!isShow) {
                llToolbar.setVisibility(GONE);
            }
        }

    }

    /**
     * Buttons placed by the last setGroupPtzAbility call; removeAllViewParent detaches each of
     * them before they are re-added.
     */
    private ArrayList<TextView> pressEffectList;

    /**
     * Rebuilds the panel for an ability set: sizes the joystick, updates every enable flag except
     * focus, then distributes the supported buttons between ll and llToolbar. With null info it
     * restores the full fixed layout instead.
     */
    public void setGroupPtzAbility(TDPtzAbilityInfo info, boolean isLand) {
        if (info != null) {

            if (pressEffectList == null) {
                pressEffectList = new ArrayList<>();
            }
            pressEffectList.clear();

            int width, height, radis, marTop;
            // Landscape sizes scale with the screen width in dp against a 375 dp base. Example:
            // 1080 px wide at density 3 is 360 dp, so the joystick side is 360/375*170=163.2 dp,
            // 489 px, and the radius 0.15 of that, about 24.5 dp.
            if (isLand) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                float px = ScreenUtils.getScreenWidth() / dm.density;
                float dp = px / 375f * 170f;


                width = (int) (dp * dm.density);
                height = width;
                radis = SizeUtils.dp2px(dp * 0.15f);
                marTop = SizeUtils.dp2px(10);
            } else {
                width = SizeUtils.dp2px(200);
                height = SizeUtils.dp2px(200);
                radis = SizeUtils.dp2px(30);
                marTop = SizeUtils.dp2px(35);
            }


            if (mJoystick != null) {
                mJoystick.setVisibility(info.isDirection() ? View.VISIBLE : View.GONE);
                mJoystick.setmRockerRadius(radis);
                mJoystick.resetPoint();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mJoystick.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mJoystick.setLayoutParams(layoutParams);
            }

            // The order of additions here is the order the buttons take in ll when five or fewer
            // are supported: zoom, focus, reset, wiper, 3D, cruise, preset.
            if (info.isZoom()) {
                pressEffectList.add(mIvZoomIn);
                pressEffectList.add(mIvZoomOut);
            }
            if (info.isFocus()) {
                pressEffectList.add(mIvFocusIn);
                pressEffectList.add(mIvFocusOut);
            }

            setPresetBtnEnable(info.isPreset());
            if (info.isPathReset()) {
                pressEffectList.add(mTvReset);
            }

            setWiperBtnEnable(info.isWiper());
            if (info.isWiper()) {
                pressEffectList.add(mTvWiper);
            }

            set3DBtnEnable(info.isD3());
            if (info.isD3()) {
                pressEffectList.add(mTvDLocation);
            }

            setCruiseBtnEnable(info.isCruise());
            if (info.isCruise()) {
                pressEffectList.add(mTvNavigation);
            }
            setResetBtnEnable(info.isPathReset());
            if (info.isPreset()) {
                pressEffectList.add(mTvPreLocation);
            }

            // Android throws IllegalStateException when a view that still has a parent is added to
            // another ViewGroup, so each listed button is detached first.
            removeAllViewParent();

            // Five or fewer buttons share ll and the toolbar is hidden; more are split, with zoom
            // and focus in ll and the rest in llToolbar. Example: zoom, focus and preset make 5
            // and fit in ll; adding wiper makes 6, giving 4 in ll and 2 in llToolbar.
            if (pressEffectList.size() <= 5) {
                ll.removeAllViews();
                ll.setVisibility(VISIBLE);
                llToolbar.setVisibility(GONE);
                for (int i = 0; i < pressEffectList.size(); i++) {
                    TextView textView = pressEffectList.get(i);
                    if (textView != null) {
                        ll.addView(textView);
                    }
                }
            } else {
                ll.removeAllViews();
                llToolbar.removeAllViews();
                ll.setVisibility(VISIBLE);
                llToolbar.setVisibility(VISIBLE);
                ArrayList<TextView> textViewUpList = new ArrayList<>();
                ArrayList<TextView> textViewDownList = new ArrayList<>();
                if (info.isZoom()) {
                    textViewUpList.add(mIvZoomIn);
                    textViewUpList.add(mIvZoomOut);
                }
                if (info.isFocus()) {
                    textViewUpList.add(mIvFocusIn);
                    textViewUpList.add(mIvFocusOut);
                }
                if (info.isPathReset()) {
                    textViewDownList.add(mTvReset);
                }
                if (info.isWiper()) {
                    textViewDownList.add(mTvWiper);
                }
                if (info.isD3()) {
                    textViewDownList.add(mTvDLocation);
                }
                if (info.isCruise()) {
                    textViewDownList.add(mTvNavigation);
                }
                if (info.isPreset()) {
                    textViewDownList.add(mTvPreLocation);
                }

                for (int i = 0; i < textViewUpList.size(); i++) {
                    TextView textView = textViewUpList.get(i);
                    if (textView != null) {
                        ll.addView(textView);
                    }
                }

                for (int i = 0; i < textViewDownList.size(); i++) {
                    TextView textView = textViewDownList.get(i);
                    if (textView != null) {
                        llToolbar.addView(textView);
                    }
                }

                // Only in landscape is the toolbar pushed 12 dp down, for either LinearLayout or
                // ConstraintLayout params; any other params type is left unchanged.
                if (isLand) {
                    if (llToolbar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llToolbar.getLayoutParams();
                        layoutParams.topMargin = SizeUtils.dp2px(12);
                        llToolbar.setLayoutParams(layoutParams);
                    } else if (llToolbar.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llToolbar.getLayoutParams();
                        layoutParams.topMargin = SizeUtils.dp2px(12);
                        llToolbar.setLayoutParams(layoutParams);
                    }
                }
            }
            // ll's params must be LinearLayout.LayoutParams; the top margin is the marTop chosen
            // above.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.setMargins(0, marTop, 0,0);
            ll.setLayoutParams(layoutParams);
        } else {
            // Null info puts every button back, the zoom and focus buttons in ll and the other
            // five in llToolbar, both visible with no top margin; the enable flags and the
            // joystick are not touched.
            if (pressEffectList == null) {
                pressEffectList = new ArrayList<>();
            }
            if (mIvZoomOut != null) {
                pressEffectList.add(mIvZoomOut);
            }
            if (mIvZoomIn != null) {
                pressEffectList.add(mIvZoomIn);
            }
            if (mIvFocusOut != null) {
                pressEffectList.add(mIvFocusOut);
            }
            if (mIvFocusIn != null) {
                pressEffectList.add(mIvFocusIn);
            }
            if (mTvReset != null) {
                pressEffectList.add(mTvReset);
            }
            if (mTvDLocation != null) {
                pressEffectList.add(mTvDLocation);
            }
            if (mTvNavigation != null) {
                pressEffectList.add(mTvNavigation);
            }
            if (mTvPreLocation != null) {
                pressEffectList.add(mTvPreLocation);
            }
            if (mTvWiper != null) {
                pressEffectList.add(mTvWiper);
            }
            // Detaching first lets the fixed order below be re-added whichever containers the
            // buttons were in before.
            removeAllViewParent();
            ll.removeAllViews();
            llToolbar.removeAllViews();
            ll.addView(mIvZoomIn);
            ll.addView(mIvZoomOut);
            ll.addView(mIvFocusIn);
            ll.addView(mIvFocusOut);

            llToolbar.addView(mTvReset);
            llToolbar.addView(mTvWiper);
            llToolbar.addView(mTvDLocation);
            llToolbar.addView(mTvNavigation);
            llToolbar.addView(mTvPreLocation);

            ll.setVisibility(VISIBLE);
            llToolbar.setVisibility(VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);

            ll.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes each listed button from whatever ViewGroup currently holds it; buttons not in the
     * list keep their parent.
     */
    private void removeAllViewParent(){
        if (pressEffectList != null) {
            for (int i = 0; i < pressEffectList.size(); i++) {
                TextView textView = pressEffectList.get(i);
                if (textView != null) {
                    ViewParent parent = textView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(textView);
                    }
                }
            }
        }
    }

}
