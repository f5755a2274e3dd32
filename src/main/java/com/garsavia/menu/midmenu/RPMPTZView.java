/*
 * A popup panel that steers a pan-tilt-zoom camera. It inflates a landscape or portrait layout
 * chosen at construction and wires an eight-direction joystick, press-and-hold zoom, focus and
 * wiper buttons, tap buttons for preset, 3D positioning, cruise, reset and video blocking, and a
 * close icon. Every action is forwarded to a PTZRockerViewDelegate, mostly as a TDPTZCommand
 * value. Ability flags set by setBtnsVisible or the set*BtnEnable methods decide whether a tap
 * reaches the delegate or shows a "not supported" toast. The joystick handler shares oldDirection,
 * lastTime and ptzControlCount to throttle direction commands and send a stop between directions.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * RPMPTZView
 *
 * 云台控制面板，支持八方向摇杆与专业功能（预置位、巡航、3D定位、复位、雨刷、视频遮档）。
 * 使用前须通过 {@link #setBtnsVisible(TDPtzAbilityInfo)} 控制各按钮显隐。
 *
 */
public class RPMPTZView extends BasePopupWindow implements View.OnTouchListener, View.OnClickListener {
    /**
     * Root of the inflated layout, kept so applyHorDynamicScale can set its width.
     */
    private View mContentView;
    private ImageView mIvCancel;
    private JoyStick mJoystick;
    private PressEffectTextView mIvZoomIn;
    private PressEffectTextView mIvZoomOut;
    private PressEffectTextView mIvFocusIn;
    private PressEffectTextView mIvFocusOut;
    private PressEffectTextView mTvPreLocation;
    private PressEffectTextView mTvDLocation;
    private PressEffectTextView mTvNavigation;
    private PressEffectTextView mTvReset;
    private PressEffectTextView mTvWiper;
    private TextView tvVideoBlock;
    /**
     * Picks the layout in the constructors. Later it also picks the setBtnsVisible branch, the
     * preset and cruise arguments, and the video-block colours.
     */
    private boolean isHor;
    /**
     * First button row; llToolbar below is the second row, used only when buttons are split over
     * two rows.
     */
    private LinearLayout mLl;

    private Context mContext;

    /*判断云台功能*/
    private boolean mBlPreset;                  //预置位
    /**
     * Focus and wiper start as supported, so their presses reach the delegate until a setter
     * clears them. Preset, 3D, cruise and reset start unsupported and only toast until enabled.
     */
    private boolean mBlFocus = true;            //聚焦
    private boolean mBlWiper = true;            //雨刷
    private boolean mBl3D;                      //3D
    private boolean mBlCruise;                  //巡航
    private boolean mBlcReset;                  //复位

    /**
     * While this is null, button handlers do nothing and onTouch returns false.
     */
    PTZRockerViewDelegate mPTZRockerViewDelegate;
    /**
     * Buttons that setBtnsVisible lays out. removeAllViewParent also walks it to detach them
     * before they are re-added.
     */
    private ArrayList<PressEffectTextView> pressEffectList;
    private LinearLayout llToolbar;
    /**
     * Last state reported through setVideoBlockState; onClick asks the delegate for the opposite
     * state.
     */
    private boolean isOpenVideoBlock;
    /**
     * Direction whose commands are being counted. It is recorded only when a stop is sent for a
     * direction change.
     */
    private JoyStick.Direction oldDirection;
    /**
     * Time of the last direction command sent, used for the 200 ms throttle. Zero means the next
     * command goes out at once.
     */
    private Long currentTime = 0l;
    private Long lastTime = 0l;
    private int ptzControlCount = 0;                //当前方向已发送的云台控制次数
    /**
     * When true, setBtnsVisible hides both zoom buttons even if the device reports zoom ability.
     */
    private boolean supportSuperGestureZoom;//是否支持超级手势缩放


    /**
     * Popup with an explicit size; the hor flag is stored before the layout is chosen because
     * isHor() reads it.
     */
    public RPMPTZView(Context context, int width, int height, boolean hor) {
        super(context, width, height);
        mContext = context;
        isHor = hor;
        setContentView(isHor() ? R.layout.rm_hor_view_cloud_platform : R.layout.rm_view_cloud_platform);
    }

    /**
     * Same as the sized constructor but lets the base popup use its default size.
     */
    public RPMPTZView(Context context, boolean hor) {
        super(context);
        mContext = context;
        isHor = hor;
        setContentView(isHor() ? R.layout.rm_hor_view_cloud_platform : R.layout.rm_view_cloud_platform);
    }

    public boolean isHor() {
        return isHor;
    }

    /**
     * Changes only the flag; the layout inflated in the constructor is kept.
     */
    public void setHor(boolean hor) {
        isHor = hor;
    }

    public PTZRockerViewDelegate getPTZRockerViewDelegate() {
        return mPTZRockerViewDelegate;
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate delegate) {
        mPTZRockerViewDelegate = delegate;
    }

    /**
     * Looks up every control, attaches listeners, then runs hideBtnText and applyHorDynamicScale.
     * Both of those read the fields set here, so they must come last.
     */
    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }

        mContentView = contentView;

        // No blur and a transparent background, so the popup shows only its own layout.
        setBlurBackgroundEnable(false);
        setBackgroundColor(Color.TRANSPARENT);

        mIvCancel = contentView.findViewById(R.id.iv_cancel);
        mJoystick = contentView.findViewById(R.id.joystick);
        mLl = contentView.findViewById(R.id.ll);
        mIvZoomIn = contentView.findViewById(R.id.iv_zoom_in);
        mIvZoomOut = contentView.findViewById(R.id.iv_zoom_out);
        mIvFocusIn = contentView.findViewById(R.id.iv_focus_in);
        mIvFocusOut = contentView.findViewById(R.id.iv_focus_out);
        mTvPreLocation = contentView.findViewById(R.id.tv_pre_location);
        mTvDLocation = contentView.findViewById(R.id.tv_d_location);
        mTvNavigation = contentView.findViewById(R.id.tv_navigation);
        tvVideoBlock = contentView.findViewById(R.id.tv_video_block);
        mTvReset = contentView.findViewById(R.id.tv_reset);
        mTvWiper = contentView.findViewById(R.id.tv_ptz_wiper);
        // Looked up through the popup rather than contentView; this returns early only when
        // contentView is null, so both reach the same tree.
        llToolbar = findViewById(R.id.ll_toolbar);

        // While a delegate is set, onTouch consumes every event on these four buttons. Their
        // commands then come from press and release in onTouch.
        mIvZoomIn.setOnTouchListener(this);
        mIvZoomOut.setOnTouchListener(this);
        mIvFocusIn.setOnTouchListener(this);
        mIvFocusOut.setOnTouchListener(this);
        tvVideoBlock.setOnClickListener(this);


        // Tints the close icon white.
        if (mContext != null) {
            mIvCancel.setColorFilter(mContext.getResources().getColor(R.color.white));
        }

        if (mIvCancel != null) {
            mIvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPTZRockerViewDelegate != null) mPTZRockerViewDelegate.onClickClose();
                }
            });
        }

        //摇杆
        mJoystick.setCallBackMode(JoyStick.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        // Each direction the joystick reports becomes one PTZ move command, subject to the
        // throttle and per-direction cap below.
        mJoystick.setOnShakeListener(JoyStick.DirectionMode.DIRECTION_8, new JoyStick.OnShakeListener() {
            @Override
            public void direction(JoyStick.Direction direction) {
                if (mPTZRockerViewDelegate != null) {
                    // A new direction after commands were already sent first gets a stop.
                    // oldDirection, lastTime and the count are then reset so the new direction
                    // starts fresh.
                    if (oldDirection == null || !oldDirection.equals(direction)) {
                        if (ptzControlCount != 0) {
                            mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                            oldDirection = direction;
                            lastTime = 0L;
                            ptzControlCount = 0;
                        }
                    }

                    currentTime = System.currentTimeMillis();
                    // A call within 200 ms of lastTime is dropped, not deferred. A stop for a
                    // direction change clears lastTime, so the new direction is sent on that same
                    // call. The gap is taken as an absolute value.
                    if (Math.abs(currentTime - lastTime) < 200) {
                        BCLLog.d("onPTZControl--200ms之類");
                        return;
                    }

                    // At most two commands go out per recorded direction. Example, calls 200 ms
                    // apart: UP sends Up; LEFT sends Stop and Left; LEFT sends Left again; a
                    // further LEFT is ignored until the direction changes or onFinish resets the
                    // count.
                    if (oldDirection != null && oldDirection.equals(direction)) if (ptzControlCount == 2) return;
                    // The count is bumped before the direction is mapped, so a direction with no
                    // branch below still uses up a slot.
                    ptzControlCount++;
                    lastTime = currentTime;

                    // Diagonals map to commands with the horizontal part named first, for example
                    // DOWN_LEFT becomes LeftDown.
                    if (direction.equals(JoyStick.Direction.DIRECTION_DOWN)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandDown.getValue());
                    } else if (JoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftDown.getValue());
                    } else if (JoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightDown.getValue());
                    } else if (JoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeft.getValue());
                    } else if (JoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRight.getValue());
                    } else if (JoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandUp.getValue());
                    } else if (JoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftUp.getValue());
                    } else if (JoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightUp.getValue());
                    }
                }

            }

            @Override
            public void onStart() {
            }

            // Release of the joystick sends a stop, notifies the delegate and clears the count.
            // oldDirection and lastTime are kept, so a new push within 200 ms of the last command
            // is still dropped.
            @Override
            public void onFinish() {

                if (mPTZRockerViewDelegate != null) {
                    BCLLog.e("onPTZControl--finish");
                    mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    mPTZRockerViewDelegate.onFinish();
                    ptzControlCount = 0;
                }
            }

        });


        // 放大
        mIvZoomIn.setOnClickListener(new View.OnClickListener() {
            // Tap path for zoom in; onTouch handles the press when it consumes the touch.
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomUp(TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue());
                }
            }
        });

        // 缩小
        mIvZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomDown(TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue());
                }
            }
        });
        //聚焦
        mIvFocusIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus buttons toast instead of calling the delegate while focus is marked
                // unsupported.
                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return;
                }
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickFocusUp(TDConstants.TDPTZCommand.TDPTZCommandFocusOn.getValue());
                }
            }
        });

        //失焦
        mIvFocusOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return;
                }
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickFocusDown(TDConstants.TDPTZCommand.TDPTZCommandFocusOut.getValue());
                }
            }
        });

        //预置位
        mTvPreLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBlPreset) {
                        // Passes true in portrait and false in landscape.
                        mPTZRockerViewDelegate.setPresetting(isHor() ? false : true);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }

                }
            }
        });

        //3D定位
        mTvDLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBl3D) {
                        // Only forwards the request; the highlight is set through active3DBtn by
                        // the caller.
                        mPTZRockerViewDelegate.onClick3DPositional();
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });
        //巡航
        mTvNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBlCruise) {
                        // Same orientation rule as preset: true in portrait, false in landscape.
                        mPTZRockerViewDelegate.setCruise(isHor() ? false : true);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });
        //复位
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    if (mBlcReset) {
                        // Asks the delegate to run the path reset when the reset ability is set.
                        mPTZRockerViewDelegate.getPTZPathReset();
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }
            }
        });
        // 雨刷    开始   停止
        mTvWiper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // With the wiper unsupported, each touch shows the toast and returns false, so the
                // delegate is never called.
                if (!mBlWiper) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return false;
                }

                // The wiper runs only while the button is held: DOWN starts it, and UP,
                // POINTER_UP or CANCEL stops it.
                int action = motionEvent.getAction();
                switch (action) {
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

                // Returning true keeps the gesture on this button, so the UP or CANCEL that stops
                // the wiper arrives here.
                return true;
            }
        });
        // Text is shrunk before scaling, and both need the views bound above.
        hideBtnText();
        applyHorDynamicScale();
    }

    /**
     * Unless AreaUtil.getCurAppLuaType() is 1 or 2, sets the text size of all nine buttons to 0 so
     * only their icons show. It also centres the wiper icon.
     */
    private void hideBtnText() {
        if (AreaUtil.getCurAppLuaType() == 1 || AreaUtil.getCurAppLuaType() == 2) return;
        mIvZoomIn.setTextSize(0);
        mIvZoomOut.setTextSize(0);
        mIvFocusIn.setTextSize(0);
        mIvFocusOut.setTextSize(0);
        mTvPreLocation.setTextSize(0);
        mTvDLocation.setTextSize(0);
        mTvNavigation.setTextSize(0);
        mTvReset.setTextSize(0);
        mTvWiper.setTextSize(0);
        mTvWiper.setIsCenter(true);
    }

    /**
     * 设置云台相关功能按钮是否可见
     */
    public void setBtnsVisible(TDPtzAbilityInfo tdPtzAbilityInfo) {

        // A non-null ability shows only supported buttons and sets the matching flags. A null
        // ability falls to the else branch, which shows all nine buttons and leaves the flags as
        // they were.
        if (tdPtzAbilityInfo != null) {
            boolean showBtnRocker = tdPtzAbilityInfo.isDirection();
            boolean showBtnSiiz = tdPtzAbilityInfo.isZoom();
            boolean showBtnFocus = tdPtzAbilityInfo.isFocus();
            boolean showBtnPresetPosition = tdPtzAbilityInfo.isPreset();
            boolean showBtnCruise = tdPtzAbilityInfo.isCruise();
            boolean showBtnWiper = tdPtzAbilityInfo.isWiper();
            boolean showBtnFunX = tdPtzAbilityInfo.isPathReset();    //复位
            boolean showBtn3DPart = tdPtzAbilityInfo.isD3();//3D定位

            // Super gesture zoom wins over the device zoom ability, so this must be set first
            // through setSupportSuperGestureZoom.
            if (supportSuperGestureZoom) {
                showBtnSiiz = false;
            }

            // The list is rebuilt on each call, so repeated calls do not stack up stale buttons.
            if (pressEffectList == null) {
                pressEffectList = new ArrayList<>();
            }
            pressEffectList.clear();

            if (mJoystick != null) {
                mJoystick.setVisibility(showBtnRocker ? View.VISIBLE : View.GONE);
            }

            // Each shown button is inserted at index 0, so the final order is wiper, preset,
            // cruise, 3D, reset, focus in, focus out, zoom in, zoom out. The single-row layout
            // uses this order.
            if (mIvZoomOut != null) {
                mIvZoomOut.setVisibility(showBtnSiiz ? View.VISIBLE : View.GONE);
                if (showBtnSiiz)
                    pressEffectList.add(0, mIvZoomOut);
            }
            if (mIvZoomIn != null) {
                mIvZoomIn.setVisibility(showBtnSiiz ? View.VISIBLE : View.GONE);
                if (showBtnSiiz)
                    pressEffectList.add(0, mIvZoomIn);
            }
            if (mIvFocusOut != null) {
                mIvFocusOut.setVisibility(showBtnFocus ? View.VISIBLE : View.GONE);
                if (showBtnFocus)
                    pressEffectList.add(0, mIvFocusOut);
            }
            if (mIvFocusIn != null) {
                mIvFocusIn.setVisibility(showBtnFocus ? View.VISIBLE : View.GONE);
                if (showBtnFocus)
                    pressEffectList.add(0, mIvFocusIn);
            }
            // Each set*Enable call keeps the tap handler's support flag in step with the
            // visibility set just after it.
            setResetBtnEnable(showBtnFunX);
            if (mTvReset != null) {
                mTvReset.setVisibility(showBtnFunX ? View.VISIBLE : View.GONE);
                if (showBtnFunX)
                    pressEffectList.add(0, mTvReset);
            }
            set3DBtnEnable(showBtn3DPart);
            if (mTvDLocation != null) {
                mTvDLocation.setVisibility(showBtn3DPart ? View.VISIBLE : View.GONE);
                if (showBtn3DPart)
                    pressEffectList.add(0, mTvDLocation);
            }
            setCruiseBtnEnable(showBtnCruise);
            if (mTvNavigation != null) {
                mTvNavigation.setVisibility(showBtnCruise ? View.VISIBLE : View.GONE);
                if (showBtnCruise)
                    pressEffectList.add(0, mTvNavigation);
            }
            setPresetBtnEnable(showBtnPresetPosition);
            if (mTvPreLocation != null) {
                mTvPreLocation.setVisibility(showBtnPresetPosition ? View.VISIBLE : View.GONE);
                if (showBtnPresetPosition)
                    pressEffectList.add(0, mTvPreLocation);
            }
            setWiperBtnEnable(showBtnWiper);
            if (mTvWiper != null) {
                mTvWiper.setVisibility(showBtnWiper ? View.VISIBLE : View.GONE);
                if (showBtnWiper)
                    pressEffectList.add(0, mTvWiper);
            }

            // The shorter screen edge drives the button sizes, so the result is the same in either
            // rotation.
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            int minScreenSize = screenHeight > screenWidth ? screenWidth : screenHeight;


            // Buttons are moved between rows only in landscape. In portrait only visibility
            // changes and buttons stay where the layout placed them.
            if (isHor) {
                int num;

                // Detaches each listed button from its current parent; a view still attached
                // elsewhere cannot be added to another ViewGroup.
                removeAllViewParent();

                // Up to four shown buttons go into mLl as one row and the second row is hidden.
                if (pressEffectList.size() <= 4) {
                    //按钮少于五个，排在一排
                    mLl.removeAllViews();
                    llToolbar.setVisibility(View.GONE);
                    llToolbar.removeAllViews();

                    // Height per button: shorter edge minus 130dp, split into five. Example: 1080
                    // px at density 3 gives (1080 - 390) / 5 = 138 px.
                    num = (minScreenSize - DensityUtil.dip2px(mContext, 130)) / 5;
                    for (int i = 0; i < pressEffectList.size(); i++) {
                        PressEffectTextView textView = pressEffectList.get(i);
                        if (textView != null) {
                            // The cast relies on each button still holding LinearLayout params
                            // from the inflated layout; detaching keeps them.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams.height = num;
                            textView.setLayoutParams(layoutParams);
                            ViewParent parent = textView.getParent();
                            if (parent instanceof ViewGroup)
                                ((ViewGroup) parent).removeView(textView);
                            mLl.addView(textView);
                        }
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLl.getLayoutParams();
                    // The row's top margin equals one button height, falling back to 20dp when num
                    // works out to 0.
                    layoutParams.setMargins(0, num != 0 ? num : DensityUtil.dip2px(mContext, 20), 0, 0);
                    mLl.setLayoutParams(layoutParams);
                } else {
                    //按钮多于四个，排在两排
                    mLl.removeAllViews();
                    llToolbar.removeAllViews();

                    mLl.addView(mTvWiper);
                    llToolbar.addView(mTvNavigation);
                    mLl.addView(mTvDLocation);
                    llToolbar.addView(mTvPreLocation);
                    mLl.addView(mTvReset);
                    llToolbar.addView(mIvFocusOut);
                    mLl.addView(mIvFocusIn);
                    llToolbar.addView(mIvZoomOut);
                    mLl.addView(mIvZoomIn);

                    mLl.setVisibility(View.VISIBLE);
                    llToolbar.setVisibility(View.VISIBLE);

                    num = (minScreenSize - DensityUtil.dip2px(mContext, 130)) / 5;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLl.getLayoutParams();
                    layoutParams.setMargins(0, num != 0 ? num : DensityUtil.dip2px(mContext, 20), 0, 0);
                    mLl.setLayoutParams(layoutParams);

                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) llToolbar.getLayoutParams();
                    // The second row sits two button heights plus 25dp down. Example: num 138 at
                    // density 3 gives 276 + 75 = 351 px.
                    layoutParams2.setMargins(0, num != 0 ? num * 2 + SizeUtils.dp2px(25) : DensityUtil.dip2px(mContext, 20), 0, 0);
                    llToolbar.setLayoutParams(layoutParams2);
                }
            }

        } else {
            // Without ability info every button is listed and shown in the same two-row split, in
            // either orientation.
            if (pressEffectList == null) {
                pressEffectList = new ArrayList<>();
            }
            pressEffectList.clear();

            if (mIvZoomOut != null) pressEffectList.add(mIvZoomOut);
            if (mIvZoomIn != null) pressEffectList.add(mIvZoomIn);
            if (mIvFocusOut != null) pressEffectList.add(mIvFocusOut);
            if (mIvFocusIn != null) pressEffectList.add(mIvFocusIn);
            if (mTvReset != null) pressEffectList.add(mTvReset);
            if (mTvDLocation != null) pressEffectList.add(mTvDLocation);
            if (mTvNavigation != null) pressEffectList.add(mTvNavigation);
            if (mTvPreLocation != null) pressEffectList.add(mTvPreLocation);
            if (mTvWiper != null) pressEffectList.add(mTvWiper);

            // Detach must follow rebuilding the list so that it covers all nine buttons.
            removeAllViewParent();

            mIvZoomIn.setVisibility(View.VISIBLE);
            mIvZoomOut.setVisibility(View.VISIBLE);
            mIvFocusIn.setVisibility(View.VISIBLE);
            mIvFocusOut.setVisibility(View.VISIBLE);
            mTvPreLocation.setVisibility(View.VISIBLE);
            mTvDLocation.setVisibility(View.VISIBLE);
            mTvNavigation.setVisibility(View.VISIBLE);
            mTvReset.setVisibility(View.VISIBLE);
            mTvWiper.setVisibility(View.VISIBLE);

            int num;

            //全部按钮排在两排
            mLl.removeAllViews();
            llToolbar.removeAllViews();

            mLl.addView(mTvWiper);
            llToolbar.addView(mTvNavigation);
            mLl.addView(mTvDLocation);
            llToolbar.addView(mTvPreLocation);
            mLl.addView(mTvReset);
            llToolbar.addView(mIvFocusOut);
            mLl.addView(mIvFocusIn);
            llToolbar.addView(mIvZoomOut);
            mLl.addView(mIvZoomIn);

            mLl.setVisibility(View.VISIBLE);
            llToolbar.setVisibility(View.VISIBLE);

            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            int minScreenSize = screenHeight > screenWidth ? screenWidth : screenHeight;
            num = (minScreenSize - DensityUtil.dip2px(mContext, 130)) / 5;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLl.getLayoutParams();
            // Here the first row is fixed at 10dp. The second row sits one button height plus 10dp
            // lower, for example 138 + 30 = 168 px at density 3, or 20dp when num is 0.
            layoutParams.setMargins(0, SizeUtils.dp2px(10), 0, 0);
            mLl.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) llToolbar.getLayoutParams();
            layoutParams2.setMargins(0, num != 0 ? num + SizeUtils.dp2px(10) : SizeUtils.dp2px(20), 0, 0);
            llToolbar.setLayoutParams(layoutParams2);

        }
    }


    /**
     * 按住触发的事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Press sends the start command for the button; release or cancel sends a stop. It returns
        // true whenever a delegate is set, so the gesture stays with this listener.
        if (mPTZRockerViewDelegate == null) return false;
        int id = view.getId();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (id == mIvZoomIn.getId()) { //放大
                mPTZRockerViewDelegate.onClickZoomUp(TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue());
            } else if (id == mIvZoomOut.getId()) { //缩小
                mPTZRockerViewDelegate.onClickZoomDown(TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue());
            } else if (id == mIvFocusIn.getId()) { //聚焦
                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    // An unsupported focus press is still consumed, so its release still sends the
                    // stop below.
                    return true;
                }
                mPTZRockerViewDelegate.onClickZoomUp(TDConstants.TDPTZCommand.TDPTZCommandFocusOn.getValue());
            } else if (id == mIvFocusOut.getId()) { //失焦
                if (!mBlFocus) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    return true;
                }
                mPTZRockerViewDelegate.onClickFocusDown(TDConstants.TDPTZCommand.TDPTZCommandFocusOut.getValue());
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The stop for all four lens buttons goes through onClickZoomUp with the Stop command.
            if (id == mIvZoomIn.getId() || id == mIvZoomOut.getId() || id == mIvFocusIn.getId() || id == mIvFocusOut.getId()) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomUp(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                }
            } else {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                }
            }
        }
        return true;
    }


    /**
     * Clearing the 3D ability also removes any active highlight from its button.
     */
    public void set3DBtnEnable(boolean bl) {
        mBl3D = bl;
        if (!mBl3D) {
            active3DBtn(false);
        }
    }

    public void setPresetBtnEnable(boolean bl) {
        mBlPreset = bl;
    }

    public void setFocusBtnEnable(boolean isSupport) {
        mBlFocus = isSupport;
    }

    public void setWiperBtnEnable(boolean isSupport) {
        mBlWiper = isSupport;
    }

    public void setCruiseBtnEnable(boolean isSupport) {
        mBlCruise = isSupport;
    }

    /**
     * True tints the 3D button with the theme's Style_Color; false drops the tint.
     */
    public void active3DBtn(boolean bool) {
        if (mTvDLocation == null) {
            return;
        }
        if (bool) {
            mTvDLocation.setActionColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            mTvDLocation.setUseActionColor(true);
        } else {
            mTvDLocation.setUseActionColor(false);
        }
    }

    /**
     * Must be called after onViewCreated, since tvVideoBlock is used without a null check.
     */
    public void setIsSupportVideoBlock(boolean isSupport) {
        if (isSupport) {
            tvVideoBlock.setVisibility(View.VISIBLE);
        } else {
            tvVideoBlock.setVisibility(View.GONE);
        }
    }

    /**
     * 设置视频遮挡按钮状态
     *
     * @param isOpenVideoBlock 是否处于覆盖状态
     */
    public void setVideoBlockState(boolean isOpenVideoBlock) {
        // Stores the state and restyles the button. Covered uses one style for both orientations;
        // the uncovered style differs between landscape and portrait.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        this.isOpenVideoBlock = isOpenVideoBlock;
        if (isOpenVideoBlock) {//覆盖状态
            tvVideoBlock.setBackgroundResource(R.drawable.rm_video_covered_select_bg);

            tvVideoBlock.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            if (isHor()) {
                tvVideoBlock.setBackgroundResource(R.drawable.rm_hor_video_covered_normal_bg);
                tvVideoBlock.setTextColor(mContext.getResources().getColor(R.color.colorTextHint));
            } else {
                tvVideoBlock.setBackgroundResource(R.drawable.rm_video_covered_normal_bg);
                tvVideoBlock.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only asks for the toggled state. isOpenVideoBlock changes when the caller reports back
        // through setVideoBlockState.
        if (viewId == R.id.tv_video_block) {
            if (mPTZRockerViewDelegate != null) {
                mPTZRockerViewDelegate.onClickVideoBlock(!isOpenVideoBlock);
            }
        }
    }

    /**
     * Resets the 3D highlight so the next opening starts un-highlighted, then tells the delegate.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        active3DBtn(false);  //使3D定位按钮恢复初始状态
        if (mPTZRockerViewDelegate != null) {
            mPTZRockerViewDelegate.onDismissPTZ();
        }
    }

    /**
     * Sets the flag the reset tap checks; it has no effect on visibility.
     */
    public void setResetBtnEnable(boolean bool) {
        mBlcReset = bool;
    }

    /**
     * Receives every panel action. Integer arguments are TDPTZCommand values, including Stop on
     * release.
     */
    public interface PTZRockerViewDelegate {
        void onClickClosePtzChangeView();

        /**
         * 移动云台
         */
        void onMoveRockerEventPTZ(int direction);

        /**
         * 开启巡航
         */
        void setCruise(boolean val);

        /**
         * 关闭
         */
        void onClickClose();


        /**
         * 放大
         */
        void onClickZoomUp(int commond);

        /**
         * 缩小
         */
        void onClickZoomDown(int commond);

        /**
         * 聚焦
         */
        void onClickFocusUp(int commond);

        /**
         * 失焦
         */
        void onClickFocusDown(int commond);

        /**
         * 预置位
         */
        void setPresetting(boolean val);

        /**
         * 停止
         */
        void onStop(int commond);

        /**
         * 雨刷
         */
        void onClickStartWiper();

        /**
         * Called on release or cancel of the wiper button, pairing with onClickStartWiper on
         * press.
         */
        void onClickStopWiper();

        /**
         * 3D定位
         */
        void onClick3DPositional();

        /**
         * 视频遮挡
         */
        void onClickVideoBlock(boolean openVideoBlock);

        /**
         * Called after the stop command when the joystick is released.
         */
        void onFinish();

        /**
         * Called from onDismiss after the 3D highlight is reset.
         */
        void onDismissPTZ();

        /**
         * Called when reset is tapped and the reset ability is set.
         */
        void getPTZPathReset();
    }

    /**
     * Removes each listed button from whatever ViewGroup holds it. Buttons not in pressEffectList
     * are left attached.
     */
    private void removeAllViewParent() {
        if (pressEffectList != null) {
            for (int i = 0; i < pressEffectList.size(); i++) {
                PressEffectTextView textView = pressEffectList.get(i);
                if (textView != null) {
                    ViewParent parent = textView.getParent();
                    if (parent instanceof ViewGroup)
                        ((ViewGroup) parent).removeView(textView);
                }
            }
        }
    }

    /**
     * Read only by setBtnsVisible, so it must be set before that call to hide the zoom buttons.
     */
    public void setSupportSuperGestureZoom(boolean supportSuperGestureZoom) {
        this.supportSuperGestureZoom = supportSuperGestureZoom;
    }

    /**
     * 横屏适配
     */
    private void applyHorDynamicScale() {
        // Landscape only. Scales the popup width, the joystick size and its rocker radius by the
        // shorter edge in dp over 375. Example: 1080 px at density 3 is 360dp, giving a scale of
        // 0.96. The width becomes 390 * 0.96 = 374 px, the joystick 330 * 0.96 = 316 px and the
        // radius 60 * 0.96 = 57 px.
        if (!isHor() || mContext == null) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        int base = Math.min(screenWidth, screenHeight);
        float scale = (base / density) / 375.0f;

        int newWidth = (int) (SizeUtils.dp2px(130) * scale);
        setWidth(newWidth);
        if (mContentView != null) {
            // The root view's width is set too, so the content matches the narrowed popup.
            mContentView.getLayoutParams().width = newWidth;
        }
        if (mJoystick != null) {
            int joystickSize = (int) (SizeUtils.dp2px(110) * scale);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mJoystick.getLayoutParams();
            lp.width = joystickSize;
            lp.height = joystickSize;
            mJoystick.setLayoutParams(lp);
            mJoystick.setmRockerRadius((int) (SizeUtils.dp2px(20) * scale));
        }
    }
}
