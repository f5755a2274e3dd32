/*
 * Runs the screen shown when a device places a quick call. It looks up the calling host and
 * channel from the launch intent, starts live video through QCMDeviceCallPresenter, and drives the
 * hang-up, answer and microphone buttons along with a ringing timeout or a running call clock. The
 * presenter reports back through the view methods, while button, PTZ rocker, retry and decrypt
 * input is forwarded to it. One VideoScreen is moved between the portrait frame and a landscape
 * container, and shared flags plus two cooldown timestamps keep button-driven and sensor-driven
 * rotation consistent. Receivers, the settings observer, EventBus and handlers are released in
 * onDetach.
 */
package com.sytatix.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.eventbus.DeviceCallMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SmallWindowSnapPersistHelper;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.sytatix.R;
import com.sytatix.contract.QCMDeviceCallContract;
import com.sytatix.prenster.QCMDeviceCallPresenter;
import com.sytatix.utlis.QCMCallRingPlayer;
import com.sytatix.widget.QCMHorBottomMenu;
import com.sytatix.widget.QCMHorRightMenu;
import com.sytatix.widget.QCMHorTopMenu;
import com.sytatix.widget.QCMPTZView;
import com.sytatix.widget.QCMVerPTZView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能概述：快速呼叫模块 设备主动呼叫activity
 */
public class QCMDeviceCallActivity extends BaseActivity implements
                NetworkUtils.OnNetworkStatusChangedListener,
                QCMDeviceCallContract.DeviceCallView ,View.OnClickListener ,
                QCMVerPTZView.PTZRockerViewDelegate, QCMHorRightMenu.QCMHorRightMenuDelegate,
                QCMPTZView.PTZRockerViewDelegate, QCMHorBottomMenu.QCMHorBottomMenuDelegate,
                VideoScreenDelegate {
    private static final String TAG = "QCMDeviceCallActivity";
    /**
     * Portrait column that holds the video frame and the function buttons; onClickFullScreen sets
     * it GONE and showRealPlayBottomView sets it VISIBLE again.
     */
    private LinearLayoutCompat llVerLayout;
    /**
     * Portrait frame that hosts rpmRealplyScreen outside full screen; its height is rewritten by
     * changeScreenWindowStyle, and an unmeasured width of 0 here is what isNeedResetUpDownHeight
     * reports.
     */
    private FrameLayout rpmItemRlContent;
    /**
     * Overlay made visible and brought to front in full screen; a click on it is routed to
     * onClickHorBack, returning the video to portrait.
     */
    private RelativeLayout hideHorRealPlayRL;
    /**
     * Landscape container that receives rpmRealplyScreen and the three landscape menus in
     * onClickFullScreen; onConfigurationChanged sizes it to the long screen side and aligns it
     * right.
     */
    private RelativeLayout horRealplayRL;

    private QCMDeviceCallPresenter presenter;
    /**
     * Resolved from the "hostId" extra; stays null when the intent is missing or the id is unknown
     * to TDDataSDK, and startPlay, the title and the snap helpers then do nothing.
     */
    private Host host;

    /**
     * Defaults to 0 when the extra is absent; setDeviceCallTitle uses it as an index into the
     * host's channel list.
     */
    private int channelNo;

    private LinearLayout llBack;
    private TextView tvVerTitle;
    private TextView tvState;
    private RelativeLayout rlCloudPlatform;
    private RelativeLayout rlFullScreen;

    private LinearLayout llFunctionLeft;
    private ImageView ivFunctionLeft;
    private TextView tvFunctionLeft;
    private LinearLayout llVerFunctionRight;
    private ImageView ivFunctionRight;
    private TextView tvFunctionRight;

    /**
     * Inflated at most once, on the first showVerPTZView with PTZ authority; after that
     * mRpmptzView is shown and hidden instead.
     */
    private ViewStub mViewStub_ver_ptz;
    private QCMVerPTZView mRpmptzView;
    private QCMPTZView mHorptzView;
    /**
     * Written by ScreenBroadcastReceiver: true after screen off, false after the user unlocks, and
     * while true the orientation listener ignores all readings.
     */
    private boolean isLockScreen = false;

    private OrientationEventListener mOrientationEventListener;
    private ContentObserver mRotationObserver;
    private boolean mIsLANDSCAPE;                               //是否横屏

    /**
     * Stamped only by manual switches (button, overlay, back key), never while isGravitySwitching
     * is true, and the sensor ignores changes for MANUAL_SWITCH_COOLDOWN_MS after it.
     */
    private long lastOrientationTime = 0;  // 最后一次转屏时间戳

    //重力横竖屏切换：冷却防重
    private long lastGravitySwitchTime = 0;
    /**
     * Two sensor-driven switches must be more than 800 ms apart, so readings hovering near a band
     * edge cannot flip the layout back and forth.
     */
    private static final long GRAVITY_SWITCH_COOLDOWN_MS = 800;
    //手动操作后：方向锁隔离时长
    private static final long MANUAL_SWITCH_COOLDOWN_MS = 2000;
    //标记是否正在重力横竖屏切换过程中
    private boolean isGravitySwitching = false;
    //系统旋转锁：1=允许重力旋转，0=锁定方向
    private volatile int mAccelerometerRotation = 1;



    private boolean isFullScreen = false;           //是否全屏（横屏）
    private boolean isHorMenuShow;                  //横屏底部菜单和右侧云台菜单是否显示
    private boolean isVerMenuShow;                  //竖屏底部功能按钮栏和右侧 展开云台按钮是否显示
    private boolean ptzAuthority = true;                    //是否有云台权限，默认有
    private boolean isPause;                        //是否暂停画面
    private boolean answerOrHangup = false;         //false----等待接听     true--接听后通话中
    private boolean switchMicrophone = true;        //true：开启麦克风      false：关闭麦克风

    /**
     * Runs updateTimeThread once per second; clickHangUp and onDetach set it to null, after which
     * every guarded post, including the timer's own repost, is skipped.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Set when the device answers; updateTimeThread shows the elapsed time since this value.
     */
    private long startCallTime;
    /**
     * Set when ringing starts; updateTimeThread ends the call once 30000 ms have passed since this
     * value without an answer.
     */
    private long startHangupTime;
    /**
     * Message codes 100001 and 100002 that FunctionButtonHideHandler maps to hiding the portrait
     * or landscape menus.
     */
    private final int what_hide_port_buttons = 1000 * 100 + 1;
    private final int what_hide_land_buttons = 1000 * 100 + 2;
    private final int buttonsShowTime = 1000 * 5;
    public FunctionButtonHideHandler functionHideHandler = new FunctionButtonHideHandler();    //状态栏和底部功能布局的隐藏 handler

    /****************************************  屏幕切换 锁屏状态相关 ********************************************/
    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * One receiver instance serves both the system screen broadcasts and the local app-leave
     * broadcast; onDetach unregisters it from both and clears the field.
     */
    private ScreenBroadcastReceiver screenReceiver;
    private PermissionGetDialog talkAlertDialog;

    /**
     * Built in code by initScreen rather than taken from the layout, so it can be attached to
     * either container; each add is preceded by a removal from its previous parent.
     */
    private VideoScreen rpmRealplyScreen;
    /***************************************** 横屏相关 ******************************************/
    private QCMHorTopMenu realplyHroTopMenu;
    private QCMHorBottomMenu realplyHroBottomMenu;
    private QCMHorRightMenu realplyHroRightMenu;

    /**
     * Gates the answer action while ringing; only setAnswerBtnState changes it, and it is frozen
     * once the call is answered.
     */
    private boolean answerClickable = false;

    /**
     * Reads only the two extras; an absent "channelNo" leaves channel 0, and host may remain null
     * for later null checks to catch.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        //此处获取的intent 可能为空
        if (null != intent) {
            String strDeviceId = intent.getStringExtra("hostId");
            host = TDDataSDK.getInstance().getHostById(strDeviceId);
            channelNo = intent.getIntExtra("channelNo",0);
        }
    }

    @Override
    protected void addListener() {
        // Both rotation sources are prepared here: the sensor listener that proposes switches and
        // the observer that keeps mAccelerometerRotation in step with the system auto-rotate
        // setting.
        initOrientationEventListener();
        registerRotationObserver();

        rlFullScreen.setOnClickListener(this);
        hideHorRealPlayRL.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlCloudPlatform.setOnClickListener(this);
        llFunctionLeft.setOnClickListener(this);
        llVerFunctionRight.setOnClickListener(this);

        // Routes the VideoScreen callbacks (the vs_ and vp_ methods below) to this activity.
        rpmRealplyScreen.setScreenDelegate(this);

        // Needed for handleQuickCallMessage to receive CLStopQuickCallMessage; the matching
        // unregister is in onDetach.
        EventBus.getDefault().register(this);
    }

    /**
     * The presenter gets this activity both as context and as its DeviceCallView, so every
     * callback below arrives here.
     */
    @Override
    protected void initPresenter() {
        presenter = new QCMDeviceCallPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return com.sytatix.R.layout.activity_device_call;
    }

    /**
     * Makes the status bar translucent and pushes the title down by the status bar height.
     * setPortFunctionBottomOnShow dereferences presenter, so initPresenter must already have run
     * when this executes.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        BarUtils.setStatusBarLightMode(this, false);
        RelativeLayout titleLayout = findViewById(R.id.rl_title_layout);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = statusBarHeight;
        titleLayout.setLayoutParams(layoutParams);
        // initScreen must come first because it creates rpmRealplyScreen; initHorMenu must precede
        // setDeviceCallTitle so the landscape top menu receives the title as well.
        initScreen();
        initVerMenu();
        initHorMenu();

        setPortFunctionBottomOnShow(true);      //设置显示底部竖屏功能按钮栏
        setDeviceCallTitle();
    }

    private void initHorMenu() {
        realplyHroRightMenu = new QCMHorRightMenu(this);
        realplyHroRightMenu.setHorRightMenuDelegate(this);

        realplyHroBottomMenu = new QCMHorBottomMenu(this);
        realplyHroBottomMenu.setHorBottomMenuDelegate(this);

        realplyHroTopMenu = new QCMHorTopMenu(this);

    }

    private void initVerMenu() {
        hideHorRealPlayRL = findViewById(com.sytatix.R.id.rl_hide_dev_hor);

        llBack = findViewById(com.sytatix.R.id.ll_back);
        tvVerTitle = findViewById(com.sytatix.R.id.text_title);
        tvState = findViewById(com.sytatix.R.id.tv_start);
        rlCloudPlatform = findViewById(R.id.rl_cloud_platform);
        rlFullScreen = findViewById(R.id.rl_full_screen);
        //竖屏云台
        mViewStub_ver_ptz = findViewById(R.id.viewStub_ver_ptz);

        llFunctionLeft = findViewById(com.sytatix.R.id.ll_function_left);
        ivFunctionLeft = findViewById(R.id.iv_function_left);
        tvFunctionLeft = findViewById(R.id.tv_function_left);
        llVerFunctionRight = findViewById(R.id.ll_function_right);
        ivFunctionRight = findViewById(R.id.iv_function_right);
        tvFunctionRight = findViewById(R.id.tv_function_right);
    }

    /**
     * Builds the title from the host caption. For a NetVideoServer host with a channel at
     * channelNo the result is "host-channel", e.g. "Gate" and "Cam2" give "Gate-Cam2"; when the
     * list is null or has no such index (size 1, channelNo 1) it falls back to "Gate".
     */
    private void setDeviceCallTitle() {
        if (null != host) {
            String strDeviceCallTitle;
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                if (null == host.getChannels() || host.getChannels().size() <= channelNo) {
                    strDeviceCallTitle = host.getStrCaption();
                } else {
                    strDeviceCallTitle = BCLStringUtils.format("%s-%s", host.getStrCaption(), host.getChannels().get(channelNo).getStrCaption());
                }
            } else {
                strDeviceCallTitle = host.getStrCaption();
            }
            tvVerTitle.setText(strDeviceCallTitle);
            if (null != realplyHroTopMenu) {
                realplyHroTopMenu.setDeviceCallTitle(strDeviceCallTitle);
            }
        }
    }

    private void initScreen() {
        llVerLayout = findViewById(R.id.ll_ver_layout);
        rpmItemRlContent = findViewById(R.id.frameLayout);
        horRealplayRL = findViewById(R.id.rl_hor_realplay);
        rpmRealplyScreen = new VideoScreen(this);
        rpmRealplyScreen.setDrawSelectBorder(false);
    }

    /**
     * Turns raw sensor degrees into a portrait or landscape decision and performs the switch, but
     * only when auto-rotate is on, the screen is unlocked and video is playing.
     */
    private void initOrientationEventListener() {
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                //仅系统旋转锁允许(=1)且页面未锁屏、视频未暂停时才响应重力旋转
                if (mAccelerometerRotation != 1 || isLockScreen || isPause) {
                    return;
                }

                boolean shouldBeFullScreen;
                // Bands of plus or minus 10 degrees around 0 and 180 mean portrait, 80 to 100 and
                // 260 to 280 mean landscape; any other angle returns here, e.g. 45 keeps the
                // current layout while 95 proposes landscape.
                if ((orientation > 350 || (orientation >= 0 && orientation < 10))) {
                    shouldBeFullScreen = false;
                } else if (orientation > 80 && orientation < 100) {
                    shouldBeFullScreen = true;
                } else if (orientation > 170 && orientation < 190) {
                    shouldBeFullScreen = false;
                } else if ((orientation > 260 && orientation < 280)) {
                    shouldBeFullScreen = true;
                } else {
                    return;
                }

                // Repeated readings in the same band do nothing once the layout already matches.
                if (shouldBeFullScreen == isFullScreen) {
                    return;
                }

                long now = System.currentTimeMillis();

                // Example: the user taps full screen at t=0; a portrait reading at t=1500 ms is
                // dropped, one at t=2100 ms is acted on.
                if ((now - lastOrientationTime) <= MANUAL_SWITCH_COOLDOWN_MS) {
                    return;
                }

                if ((now - lastGravitySwitchTime) <= GRAVITY_SWITCH_COOLDOWN_MS) {
                    return;
                }

                lastGravitySwitchTime = now;
                // The flag keeps onClickFullScreen and hideRealPlayHorLayout from stamping
                // lastOrientationTime, so a sensor switch does not start the manual cooldown.
                isGravitySwitching = true;
                if (shouldBeFullScreen) {
                    orientationToLandscape();
                } else {
                    orientationToPortrait();
                }
                isGravitySwitching = false;
            }
        };
        // On devices without a usable sensor the listener stays disabled; onResume repeats the
        // same check before enabling.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Seeds mAccelerometerRotation from the system setting and keeps it updated; if the setting is
     * missing the field keeps its default of 1, so sensor rotation stays allowed.
     */
    private void registerRotationObserver() {
        try {
            mAccelerometerRotation = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION
            );
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // The null check prevents a second registration; the observer runs on the main looper and
        // onDetach unregisters it.
        if (mRotationObserver == null) {
            mRotationObserver = new ContentObserver(new android.os.Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    try {
                        mAccelerometerRotation = Settings.System.getInt(
                                getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION
                        );
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            };
            getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, mRotationObserver);
        }
    }

    private void orientationToLandscape() {
        if (!isFullScreen) {
            // The switch runs 200 ms later on the main thread, after the caller has already reset
            // isGravitySwitching, so the action sets and clears the flag itself around the
            // full-screen call.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    isGravitySwitching = true;
                    vm_onClickFullScreenBtn();
                    isGravitySwitching = false;
                    hideAllPopView();
                }
            }).subscribe();
        }
    }

    /**
     * Only leaves full screen if it is active; onClickHorBack then restores the portrait layout.
     */
    private void orientationToPortrait() {
        if (isFullScreen) {
            onClickHorBack();
        }
    }

    /**
     * In landscape the container width is the longer screen side, minus the status bar height on
     * notched screens, and it is aligned right; e.g. 1080x2400 with an 80 px status bar gives
     * 2320. In portrait the menus are shown again and the video is moved back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLANDSCAPE = true;

            fullScreenWithDrrection();
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            // Taking the larger side guards against screen sizes that are still reported in the
            // old orientation.
            screenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
            if (ScreenUtils.hasNotchInScreen(this)) {
                screenWidth = screenWidth - ScreenUtils.getStatusHeight(this);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            horRealplayRL.setLayoutParams(lp);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLANDSCAPE = false;
            showRealPlayBottomView();
            //还原为初始位置
            onClickHorBack();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void showRealPlayBottomView() {
        if (null != llVerLayout) {
            llVerLayout.setVisibility(View.VISIBLE);
        }

        setPortFunctionBottomOnShow(true);
        setFunctionButStart();
    }

    /**
     * 全屏时 横竖屏判断
     */
    public void fullScreenWithDrrection() {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.fullScreenWithDrrection(0,this);
        }
    }

    private void onClickHorBack() {
        hideReadPlayHor();
    }

    private void hideReadPlayHor() {
        hideAllPopView();
        hideRealPlayHorLayout();
    }

    /**
     * Reverses onClickFullScreen: stamps the manual cooldown only for a non-sensor exit from full
     * screen, removes the video and the three menus from the landscape container, then empties the
     * portrait frame and re-adds the video there.
     */
    private void hideRealPlayHorLayout() {
        //手动退出横屏时记录时间，用于重力切换冷却
        if (!isGravitySwitching && isFullScreen) {
            lastOrientationTime = System.currentTimeMillis();
        }

        hideHorRealPlayRL.setVisibility(View.GONE);
        horRealplayRL.removeView(rpmRealplyScreen);
        horRealplayRL.removeView(realplyHroRightMenu);
        horRealplayRL.removeView(realplyHroBottomMenu);
        horRealplayRL.removeView(realplyHroTopMenu);
        horRealplayRL.setBackgroundColor(getResources().getColor(R.color.translucent));
        // Clearing the frame first ensures the video is its only child when it is added back.
        rpmItemRlContent.removeAllViews();
        rpmItemRlContent.addView(rpmRealplyScreen);

        realPlayHorBack();
    }

    /**
     * Clears isFullScreen before setPortFunctionBottomOnShow runs, which keeps the landscape
     * right-menu sync inside that method from firing, then requests portrait and drops the
     * full-screen window flag.
     */
    private void realPlayHorBack() {

        isFullScreen = false;
        setPortFunctionBottomOnShow(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The height returned by the screen feeds the small-window check; 0 there makes the check
        // compute a height from the frame instead.
        int nScreenHigh = rpmRealplyScreen.fullScreenWithDrrection(1,this);
        checkAndFormSmallWindowToUpDown(nScreenHigh, false);
    }

    /**
     * Applies screen style 2 and resizes only when the small window is shown for the current count
     * and style and the presenter agrees; otherwise nothing changes.
     */
    public void checkAndFormSmallWindowToUpDown(int nHigh, boolean flag) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        int nCount = getScreenCount();
        if (ScreenUtils.isShowSmallWindowScreen(nCount, rpmRealplyScreen.getCurScreenStyle()) && presenter.isMoreLocalUpDownScreen(flag)) {
            if (null != rpmRealplyScreen) {
                rpmRealplyScreen.setScreenStyle(2);
            }
            // With nHigh passed through getTwoUpDownScreenHigh as a width, 1080 and a count of 2
            // give 1080/16=67, then 67*9*2=1206.
            if (0 == nHigh) {
                changeScreenWindowStyle(nCount);
            } else {
                changeScreenWindowStyle(nCount, getTwoUpDownScreenHigh(nHigh, nCount));
            }

            onClickSplitBtn(nCount);
        }
    }

    /**
     * Announces the call, starts watching screen and app-leave broadcasts, then either starts the
     * ringing timer and video or, when the presenter reports the device offline, shows a toast and
     * finishes after 1000 ms.
     */
    @Override
    protected void loadData() {
        EventBus.getDefault().post(new DeviceCallMessage());
        registerScreenChange();

        // The ringing timer is skipped when the call is already marked answered, so a running call
        // clock is not replaced.
        if (null != presenter && presenter.getDeviceLogonStatus(host)) {
            if (!isAnswerOrHangup()) {
                startHangupTiming();
            }
            startPlay();
        } else {
            showToastMsg(BCLStringUtils.getString(R.string.qcm_device_notonline));
            if (null != handler) {
                handler.postDelayed(() -> runOnUiThread(() -> finish()), 1000);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkUtils.registerNetworkStatusChangedListener(this, this);
    }

    /**
     * Resumes video only for a paused call that has not been answered, and re-enables the sensor
     * that manualPause or the app-leave path may have disabled; the screen is kept on until
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!answerOrHangup) {
            if (isPause) {
                //恢复播放
                startPlay();
            }
        }
        if (null != mOrientationEventListener && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置屏幕常亮

    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 取消屏幕常亮
    }

    /**
     * Each guard logs and returns before any side effect. Otherwise it attaches the video to the
     * portrait frame if detached, prepares the presenter for this host and channel, marks the host
     * connected, restores the small-window position, clears isPause and starts the stream.
     */
    private void startPlay() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (null == host) {
            BCLLog.e("host == null");// 没有主机信息
            return;
        }
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // The video has no parent on the first start; on later starts it is still attached and is
        // not added twice.
        if (null == rpmRealplyScreen.getParent()) {
            rpmItemRlContent.addView(rpmRealplyScreen);
        }

        presenter.initWithDeviceId(host.getStrId(), channelNo);

        //注册设备状态广播
        presenter.registDevStatusBroadcast();
        // Status 1 is written to the host held here and to the one TDDataSDK returns for the same
        // id, which may be a different object.
        host.setConnectStatus(1);
        Host sdkHost = TDDataSDK.getInstance().getHostById(host.getStrId());
        if (null != sdkHost) {
            sdkHost.setConnectStatus(1);
        }

        applyRestoredSmallWindowSnap();

        isPause = false;

        //开始播放真实画面
        presenter.startRealPlay();
    }

    /** 按设备恢复保存的小窗吸附位置 */
    private void applyRestoredSmallWindowSnap() {
        if (null != rpmRealplyScreen && null != host) {
            // Loaded with the host id and the same false flag that vs_onSmallWindowSnapChanged
            // saves with, so the small window reappears where it was left for this device.
            SavePlayStatusUtils.SmallWindowSnap snap = SmallWindowSnapPersistHelper.load(this, host.getStrId(), false);
            rpmRealplyScreen.setSmallWindowSnap(snap.edge, snap.alongRatio);
        }
    }

    @Override
    public void vs_onSmallWindowSnapChanged(int edge, float alongRatio) {
        if (null == host) {
            return;
        }
        SmallWindowSnapPersistHelper.save(this, host.getStrId(), false, edge, alongRatio);
    }

    /**
     * Dispatches on the clicked view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_full_screen) {//横向展开
            vm_onClickFullScreenBtn();
        } else if (id == R.id.rl_hide_dev_hor) {//隐藏遮罩
            onClickHorBack();
        } else if (id == R.id.ll_back) {// 关闭通话界面
            onClickBack();
        } else if (id == R.id.rl_cloud_platform) {//竖屏云台
            showVerPTZView();
        } else if (id == R.id.ll_function_left) {//挂断
            clickHangUpAndBack();
        } else if (id == R.id.ll_function_right) {//接听/麦克风
            clickAnswerAndMicrophone();
        }
    }


    /**
     * The up-down check runs before isFullScreen is set, because changeScreenWindowStyle(int)
     * returns early in full screen and would skip the resize. Then landscape is requested, the
     * window goes full screen and the views move.
     */
    private void vm_onClickFullScreenBtn() {
        checkAndFormUpDownToSmallWindow();
        //设置横屏
        isFullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onClickFullScreen();//子控件在父控件中位置变化（竖屏-->横屏）
    }
    /**
     * Moves the video into the landscape container and stacks the right, bottom and top menus
     * above it in that order, then brings the exit overlay to the front and paints the container
     * black. Any null menu aborts before anything moves.
     */
    private void onClickFullScreen() {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (null == realplyHroRightMenu) {
            BCLLog.e("realplyHroRightMenu == null");
            return;
        }
        if (null == realplyHroBottomMenu) {
            BCLLog.e("realplyHroBottomMenu == null");
            return;
        }

        // Only a button-driven entry starts the manual cooldown; sensor-driven entries run with
        // isGravitySwitching set.
        if (!isGravitySwitching) {
            lastOrientationTime = System.currentTimeMillis();
        }

        if ((ViewGroup) rpmRealplyScreen.getParent() != null) {
            rpmItemRlContent.removeView(rpmRealplyScreen);
        }
        horRealplayRL.addView(rpmRealplyScreen);
        rpmRealplyScreen.bringToFront();
        //右侧功能菜单
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        realplyHroRightMenu.setLayoutParams(lp);
        // A view can have only one parent and addView throws if it already has one, so each menu
        // is detached from wherever it is before being added.
        if ((ViewGroup) realplyHroRightMenu.getParent() != null) {
            ((ViewGroup) realplyHroRightMenu.getParent()).removeView(realplyHroRightMenu);
        }
        horRealplayRL.addView(realplyHroRightMenu);
        realplyHroRightMenu.setVisibility(View.VISIBLE);
        realplyHroRightMenu.bringToFront();

        //底部功能菜单
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        realplyHroBottomMenu.setLayoutParams(lp1);
        if ((ViewGroup) realplyHroBottomMenu.getParent() != null) {
            ((ViewGroup) realplyHroBottomMenu.getParent()).removeView(realplyHroBottomMenu);
        }
        horRealplayRL.addView(realplyHroBottomMenu);
        realplyHroBottomMenu.setVisibility(View.VISIBLE);
        realplyHroBottomMenu.bringToFront();

        //顶部菜单
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        realplyHroTopMenu.setLayoutParams(lp2);
        if ((ViewGroup) realplyHroTopMenu.getParent() != null) {
            ((ViewGroup) realplyHroTopMenu.getParent()).removeView(realplyHroTopMenu);
        }
        horRealplayRL.addView(realplyHroTopMenu);
        realplyHroTopMenu.setVisibility(View.VISIBLE);
        realplyHroTopMenu.bringToFront();

        setLandFunctionBottomOnShow(true);

        // Hiding the portrait column leaves only the landscape container visible.
        llVerLayout.setVisibility(View.GONE);

        hideHorRealPlayRL.setVisibility(View.VISIBLE);
        hideHorRealPlayRL.bringToFront();

        horRealplayRL.setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * 放大全屏的时候，检查画面是否为上下分屏，如果是则切换为一个画面视频
     */
    public void checkAndFormUpDownToSmallWindow() {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        int nCount = getScreenCount();
        if (ScreenUtils.isShowTwoUpDownScreen(nCount, rpmRealplyScreen.getCurScreenStyle())) {
            if (null != rpmRealplyScreen) {
                rpmRealplyScreen.setScreenStyle(0);
            }
            changeScreenWindowStyle(nCount);

            onClickSplitBtn(nCount);
        } else {
            changeScreenWindowStyle(nCount);
        }
    }

    private void onClickSplitBtn(int screenCount) {
        if (null != presenter) {
            presenter.onClickSplitBtn(screenCount);
        }
    }
    /**
     * Setting isPause makes onResume restart the video and makes the orientation listener ignore
     * readings until then.
     */
    private void stopRealPlay() {
        presenter.stopAllRealPlay();
        isPause = true;
    }

    @Override
    public void hideAllPopView() {
        hidePTZView();
    }

    @Override
    public void refreshSmallWindow() {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.refreshSmallWindow();
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView sufaceView, int nRate) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.setCodeRate(sufaceView, nRate);
        }
    }

    /**
     * A true report flips switchMicrophone and redraws the buttons; a false report leaves the
     * microphone state as it was.
     */
    @Override
    public void setMicrophoneBtnState(boolean isOpenMicrophone) {
        if (isOpenMicrophone) {
            switchMicrophone = !switchMicrophone;
            setFunctionButStart();
        }
    }

    /**
     * 更改呼叫状态
     *
     * @param isAnswerOrHangup (true:已接听    false:等待接听)
     */
    @Override
    public void updateCallState(boolean isAnswerOrHangup) {
        // Stores the state first because setFunctionButStart and the timer read it. An answer
        // starts the call clock, which cancels the ringing loop; otherwise the state text is set.
        answerOrHangup = isAnswerOrHangup;
        if (isAnswerOrHangup) {
            //设备接听    --显示已开启通话提示
            showToastMsg(BCLStringUtils.getString(R.string.qcm_intercom_enabled_please_speak));
            startCallTiming();
        } else {
            //未接听    --显示通话中
            tvState.setText(BCLStringUtils.getString(R.string.qcm_in_call));
        }

        setFunctionButStart();
    }

    @Override
    public VideoSufaceView getCurrentSufaceView() {
        if (null != rpmRealplyScreen) {
            return rpmRealplyScreen.getCurSurfaceView();
        }
        return null;
    }

    /**
     * 设置播放状态 iStatus --播放状态 strContent--状态str
     */
    @Override
    public void setPlayStatusWithImageView(VideoSufaceView sufaceView, int iStatus, String strContent) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (null == presenter) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }

        // A status of 1 that carries text is dropped entirely. The encrypted-video status hides
        // the progress indicator, the loading-stage status leaves it running, and every other
        // status stops it before the screen shows the status.
        if (iStatus == 1 && !TextUtils.isEmpty(strContent)) {
            return;
        }

        if (iStatus == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            presenter.hideRealPlayProgress(sufaceView);
        } else if (iStatus != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
            presenter.stopRealPlayProgress(sufaceView);
        }
        rpmRealplyScreen.setPlayStatus(sufaceView, iStatus, strContent);
    }

    /**
     * updateStr is not used; empty captions are passed, so the channel name stays hidden.
     */
    @Override
    public void setHostChannelCaption(VideoSufaceView sufaceView, String updateStr) {
        //通道名默认隐藏
        if (null == rpmRealplyScreen) {
            return;
        }

        rpmRealplyScreen.setHostChannelCaption(sufaceView, "", "");
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return null;
        }
        return rpmRealplyScreen.getCurSurfaceViews(index);
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isUpDown) {
        if (null == rpmRealplyScreen) {
            return;
        }
        rpmRealplyScreen.setmCurrentIndex(index);
    }

    @Override
    public int getCurOration() {
        if (null == rpmRealplyScreen) {
            return 0;
        }
        return rpmRealplyScreen.getCurPage();
    }

    @Override
    public void setScreenNum(int nNum) {
        if (null == rpmRealplyScreen) {
            return;
        }
        rpmRealplyScreen.setScreeNum(nNum);
    }

    /**
     * Reads the live configuration rather than isFullScreen, so it reflects the actual orientation
     * even during a switch.
     */
    @Override
    public boolean isHor() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public double getPage() {
        if (null == rpmRealplyScreen) {
            return 0;
        }
        return rpmRealplyScreen.getPage();
    }

    /**
     * Without a screen the count and both style getters fall back to 1 and the page getters to 0,
     * so callers always get a usable value.
     */
    @Override
    public int getScreenCount() {
        if (null == rpmRealplyScreen) {
            return 1;
        }
        return rpmRealplyScreen.getScreenNum();
    }

    @Override
    public int getScreenStyle() {
        if (null == rpmRealplyScreen) {
            return 1;
        }
        return rpmRealplyScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        if (null == rpmRealplyScreen) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(screenStyle);
    }

    @Override
    public void setChannelNumber(int nChannelNum) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setChannelNumber(nChannelNum);
    }

    /**
     * True while the frame is missing or not yet measured (width 0), telling the caller the
     * up-down height must be computed again later.
     */
    @Override
    public boolean isNeedResetUpDownHeight() {
        if (null == rpmItemRlContent) {
            return true;
        }
        return (rpmItemRlContent.getWidth() == 0);
    }


    @Override
    public void closeZoom() {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.closeZoom();
    }

    @Override
    public void showToastMsg(String strToast) {
        ToastUtils.showShort(strToast);
    }

    @Override
    public List<VideoSufaceView> getCurSurfaceViews() {
        if (null != rpmRealplyScreen) {
            return rpmRealplyScreen.getCurSurfaceViews();
        }
        return null;
    }

    /**
     * 设置设备云台操作权限, 默认有操作权限
     * @param cloudPlatformAuthority    有权限为true    否则为false
     */
    @Override
    public void setPtzAuthority(boolean cloudPlatformAuthority) {
        // Stores the flag read by both menu-visibility methods. When granted, the landscape right
        // menu is shown only in full screen with menus visible, and the portrait PTZ button only
        // in portrait with menus visible; when revoked both are hidden at once.
        ptzAuthority = cloudPlatformAuthority;
        if (cloudPlatformAuthority) {
            if (null != realplyHroRightMenu) {
                if (isFullScreen && isHorMenuShow) {
                    //横屏下展示横屏右侧云台
                    realplyHroRightMenu.setVisibility(cloudPlatformAuthority ? View.VISIBLE : View.GONE);
                }
            }
            if (null != rlCloudPlatform) {
                if (!isFullScreen && isVerMenuShow) {
                    //竖屏下展示竖屏展开云台按钮
                    rlCloudPlatform.setVisibility(cloudPlatformAuthority ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (null != realplyHroRightMenu) {
                realplyHroRightMenu.setVisibility(View.GONE);
            }
            if (null != rlCloudPlatform) {
                rlCloudPlatform.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes the portrait frame height for nCount screens from the current style.
     */
    @Override
    public void changeScreenWindowStyle(int nCount) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // In full screen the landscape container owns the video, so a portrait 16:9 height must
        // not be applied.
        if (isFullScreen) {
            return;
        }
        int nHigh = getVerVideoContentHigh(nCount, rpmRealplyScreen.getScreenStyle());
        changeScreenWindowStyle(nCount, nHigh);
    }

    /**
     * Sets the height on the frame and on whatever view currently holds the video; when that
     * parent is the frame itself the same height is applied twice.
     */
    public void changeScreenWindowStyle(int nCount, int nHigh) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        ViewGroup.LayoutParams lp = rpmItemRlContent.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = nHigh;
        rpmItemRlContent.setLayoutParams(lp);
        rpmItemRlContent.requestLayout();

        ViewGroup vg = ((ViewGroup) rpmRealplyScreen.getParent());
        if (null != vg) {
            lp = vg.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = nHigh;

            vg.setLayoutParams(lp);
            vg.requestLayout();
        }
    }

    /**
     * Uses the frame width, or the shorter screen side when the frame is unmeasured or wider than
     * the screen. Example: width 0 on a 1080x2400 screen gives 1080, so one screen is 603 high and
     * an up-down split of 2 is 1206.
     */
    private int getVerVideoContentHigh(int screenCount, int styleCount) {
        int width = rpmItemRlContent.getWidth();
        int nHigh;

        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = screenWidth < screenHeight ? screenWidth : screenHeight;

        width = (width == 0 || width > screenWidth) ? screenWidth : width;
        if (ScreenUtils.isShowTwoUpDownScreen(screenCount, styleCount)) {
            nHigh = getTwoUpDownScreenHigh(width, screenCount);
        } else {
            nHigh = getOneScreenHigh(width);
        }
        return nHigh;
    }

    /**
     * Dividing before multiplying truncates: 1080 gives 67*9=603, whereas 1080*9/16 would give
     * 607.
     */
    private int getOneScreenHigh(int width) {
        return width / 16 * 9;
    }

    /**
     * Screens are stacked vertically, so the single 16:9 height is multiplied by the count.
     */
    private int getTwoUpDownScreenHigh(int width, int screenCount) {
        return width / 16 * 9 * screenCount;
    }

    /**
     * 点击云台，显示云台视图
     */
    @Override
    public void hm_onClickPTZBtn() {
        showHorPTZView();
    }

    /**
     * Creates the landscape PTZ popup once, 160 dp wide and full screen height, anchored to the
     * end edge and not dismissed by outside touches; the right menu is hidden while it shows.
     * Without PTZ authority a toast is shown instead.
     */
    public void showHorPTZView() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPTZAuth()) {
            if (null == mHorptzView) {
                mHorptzView= new QCMPTZView(this, SizeUtils.dp2px(160), ScreenUtils.getScreenHeight(this));
                mHorptzView.setPTZRockerViewDelegate(this);

                mHorptzView.setPopupGravity(Gravity.END);
                mHorptzView.setOutSideDismiss(false);
                mHorptzView.setOutSideTouchable(true);
            }
            // onClickClose and setLandFunctionBottomOnShow bring the right menu back once the
            // popup is gone.
            if (null != realplyHroRightMenu) {
                realplyHroRightMenu.setVisibility(View.GONE);
            }
            if (!mHorptzView.isShowing()) {
                mHorptzView.showPopupWindow();
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.qcm_device_videoplay_nostartplay));
        }
    }

    /**
     * 显示云台视图
     */
    public void showVerPTZView(){
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // A second tap while the portrait PTZ view is visible hides it and returns. Otherwise it
        // is inflated on first use, zoom is closed and the view is shown.
        if (presenter.hasPTZAuth()) {
            if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE){
                mRpmptzView.setVisibility(View.GONE);
                return ;
            }
            if (mRpmptzView == null) {
                // ViewStub.inflate replaces the stub in its parent and can run only once, which is
                // why the inflated view is kept in mRpmptzView.
                mRpmptzView = (QCMVerPTZView) mViewStub_ver_ptz.inflate();
            }
            mRpmptzView.setPTZRockerViewDelegate(this);
            closeZoom();
            mRpmptzView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.qcm_device_videoplay_nostartplay));
        }
    }

    /**
     * Closes both PTZ views; the right menu is restored only when full screen is active and the
     * landscape menus are showing.
     */
    @Override
    public void onClickClose() {
        hidePTZView();
        if (isFullScreen && isHorMenuShow && null != realplyHroRightMenu) {
            //横屏状态下关闭云台后，恢复显示右侧云台菜单
            realplyHroRightMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles both orientations, so it is safe to call whichever PTZ view is open.
     */
    @Override
    public void hidePTZView() {
        if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
            mRpmptzView.setVisibility(View.GONE);
        }

        if (null != mHorptzView && mHorptzView.isShowing()) {
            mHorptzView.dismiss();
        }
    }

    /**
     * 云台唯一接口--------所走的云台事件监听
     * @param iPTZCommand   PTZ操作的命令值
     */
    @Override
    public void onMoveRockerEventPTZ(int iPTZCommand) {

        // Both the portrait and the landscape PTZ views report rocker moves here, and each command
        // targets the current video surface.
        if (null != presenter) {
            presenter.controlPTZ(getCurrentSufaceView(),iPTZCommand);
        }
    }

    @Override
    public void resetDevicePosition(VideoSufaceView sufaceView, int nLeftOffset, int nTopOffset, int len) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.resetDevicePosition(sufaceView,nLeftOffset,nTopOffset,len);
        }
    }

    /**
     * 设备矫正完毕 接口--所走的矫正事件监听
     */
    @Override
    public void onFinish() {
        if (null != presenter) {
            presenter.hideDevicePosition();
        }
    }


    /**
     * 左侧按钮 挂断--接听-结束
     */
    private void clickHangUpAndBack() {
        // Hangs up, then leaves through onClickBack, which also releases the device receiver and
        // finishes the activity.
        clickHangUp();
        onClickBack();
    }

    /**
     * 右侧按钮 接听/打开麦克风/关闭麦克风
     */
    private void clickAnswerAndMicrophone() {
        // While ringing, a click acts only if answerClickable is true: the ring stops and the
        // presenter starts talk. After answering, the click asks the presenter to disable the
        // microphone when it is on and enable it when it is off; the icon changes later through
        // setMicrophoneBtnState.
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!answerOrHangup) {
            if (answerClickable) {
                //设备未接听状态----开启语音对讲
                QCMCallRingPlayer.stopCurrentMedia();
                presenter.startOrStopTalk(getCurrentSufaceView(),false);
            }
        } else {
            //设备已接听状态    ---根据switchMicrophone开启或关闭语音采集
            if (switchMicrophone) {
                presenter.setVoiceTalkStatus(getCurrentSufaceView(),false);
            } else {
                presenter.setVoiceTalkStatus(getCurrentSufaceView(),true);
            }
        }
    }

    /**
     * Redraws the portrait buttons and the landscape bottom menu from answerOrHangup and
     * switchMicrophone; while ringing the answer icon comes from setAnswerBtnState using the
     * stored answerClickable.
     */
    private void setFunctionButStart() {
        if (answerOrHangup) {
            //接听后操作
            ivFunctionLeft.setImageResource(R.drawable.qcm_hangup);
            tvFunctionLeft.setText(BCLStringUtils.getString(R.string.qcm_hangup));
            if (switchMicrophone) {
                ivFunctionRight.setImageResource(R.drawable.qcm_microphone_open);
                tvFunctionRight.setText(BCLStringUtils.getString(R.string.qcm_microphone_open));
            } else {
                ivFunctionRight.setImageResource(R.drawable.qcm_microphone_close);
                tvFunctionRight.setText(BCLStringUtils.getString(R.string.qcm_microphone_close));
            }
        } else {
            //未接听
            setAnswerBtnState(answerClickable);
            tvFunctionRight.setText(BCLStringUtils.getString(R.string.qcm_answer));
            //若是未接听状态
            ivFunctionLeft.setImageResource(R.drawable.qcm_hangup);
            tvFunctionLeft.setText(BCLStringUtils.getString(R.string.qcm_hangup));
        }
        if (null != realplyHroBottomMenu) {
            realplyHroBottomMenu.setFunctionButStart(answerOrHangup,switchMicrophone);
        }
    }

    /**
     * 设备呼入是否可对讲 接听按钮是否点击
     * @param  canTalkOrNot      true:可点击 (设备无正在对讲) 
     */
    @Override
    public void setAnswerBtnState(boolean canTalkOrNot) {
        // Ignored once the call is answered so the microphone icon is not overwritten; otherwise
        // it records whether answering is allowed and picks the active or normal answer icon.
        if (answerOrHangup) {
            //若是已接听通话中不改变
            return;
        }
        answerClickable = canTalkOrNot;
        ivFunctionRight.setImageResource(canTalkOrNot ? R.drawable.qcm_answer : R.drawable.qcm_answer_normal);

        if (null != realplyHroBottomMenu) {
            realplyHroBottomMenu.setAnswerBtnState(canTalkOrNot);
        }
    }

    /**
     * 获取Audio权限
     */
    @Override
    public void showGetAudioPermissionDialog(VideoSufaceView sufaceView, boolean isRealPlay, boolean is2Way) {
        // If the microphone permission is already granted, talk starts at once, passing the
        // caller's is2Way. The dialog path passes the caller's is2Way.
        if (PermissionUtils.isGranted("MICROPHONE")) {
            if (null != presenter) {
                presenter.startTalkWithType(sufaceView,isRealPlay,is2Way);
            }
        } else {
            // The message joins the project-named permission text and, on a new line, the
            // agreement and privacy texts.
            StringBuilder alertMessage = new StringBuilder();
            alertMessage.append(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.qcm_tip_audio_permission_content)));
            alertMessage.append("\n").append(BCLStringUtils.getString(R.string.qcm_tip_argment_and_privacy)).append(BCLStringUtils.getString(R.string.qcm_tips_content_user_argment)).append(BCLStringUtils.getString(R.string.qcm_tips_content_five)).append(BCLStringUtils.getString(R.string.qcm_tips_content_privacy));
            // The dialog and its listener are created on the first call only, so later calls show
            // the same dialog with the surface and flags captured the first time.
            if (null == talkAlertDialog) {
                talkAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {

                    @Override
                    public void onOk() {
                        requestAudioPermission(sufaceView, isRealPlay, is2Way);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        // Opening the agreement or privacy page pauses video and drops listeners;
                        // onResume later restarts the paused, unanswered call.
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")

                                .withInt("tag",1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag",2).navigation();
                    }

                }, alertMessage.toString());

            }
            talkAlertDialog.show();
        }
    }

    /**
     * Stops the stream (setting isPause), unregisters the device receiver and disables the sensor,
     * so nothing reacts while another page is in front.
     */
    private void manualPause() {
        //权限弹框，手动停止播放。并移除监听
        stopRealPlay();
        unregisterDeviceReceiver();
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * A grant starts talk with the given surface and flags; a denial leads to the dialog that
     * points to system settings.
     */
    private void requestAudioPermission(VideoSufaceView sufaceView, boolean isRealPlay, boolean is2Way) {
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onGranted() {
                if (null != presenter) {
                    presenter.startTalkWithType(sufaceView, isRealPlay,is2Way);
                }
            }

            @Override
            public void onDenied() {
                showSetAudioPermissionDialog();
            }

        }).request();
    }

    /**
     * A new dialog is built on each call; OK opens the system permission page and Cancel does
     * nothing.
     */
    public void showSetAudioPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(QCMDeviceCallActivity.this);
            }

            @Override
            public void onCancel() {
            }

        }, BCLStringUtils.getString(R.string.qcm_get_permission_request), BCLStringUtils.getString(R.string.qcm_audio_permission_request),
                BCLStringUtils.getString(R.string.qcm_cancel), BCLStringUtils.getString(R.string.qcm_permission_setting)).show();
    }

    /**
     * Clearing all pending posts removes the ringing loop, so only one updateTimeThread loop runs
     * after the call is answered.
     */
    private void startCallTiming() {
        startCallTime = System.currentTimeMillis();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler.post(updateTimeThread);
        }
    }

    /**
     * Shared by the ringing and call phases and rescheduled every 1000 ms while the handler
     * exists; answerOrHangup decides what each tick does.
     */
    private Runnable updateTimeThread = new Runnable() {
        @Override
        public void run() {
            if (answerOrHangup) {
                // Example: 3725000 ms gives 1 hour, 2 minutes, 5 seconds, shown as "01:02:05";
                // 125000 ms gives hour 0 and is shown as "02:05".
                long countTime = System.currentTimeMillis() - startCallTime;
                int hour = (int) (countTime / (60 * 60 * 1000));
                int minute = (int) ((countTime % (60 * 60 * 1000)) / (60 * 1000));
                int second = (int) ((countTime % (60 * 1000)) / 1000);
                if (hour != 0) {
                    tvState.setText(String.format("%02d:%02d:%02d", hour, minute, second));
                    if (null != realplyHroTopMenu) {
                        realplyHroTopMenu.setDeviceCallTime(String.format("%02d:%02d:%02d", hour, minute, second));
                    }
                } else {
                    tvState.setText(String.format("%02d:%02d", minute, second));
                    if (null != realplyHroTopMenu) {
                        realplyHroTopMenu.setDeviceCallTime(String.format("%02d:%02d", minute, second));
                    }
                }
                if (null != handler) {
                    handler.postDelayed(this, 1000);
                }
            } else {
                //等待接听
                if ((System.currentTimeMillis() - startHangupTime) >= (30 * 1000) ) {
                    //30秒内无人接听，则挂断退出
                    onClickBack();
                }

                // After 30000 ms of ringing onClickBack hangs up, which sets handler to null, so
                // this repost is skipped and the loop ends.
                if (null != handler) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Restarts the ringing window from now and replaces any running loop with a fresh one.
     */
    @Override
    public void startHangupTiming() {
        startHangupTime = System.currentTimeMillis();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler.post(updateTimeThread);
        }
    }

    @Override
    public void showProgressBar() {
        showMyProgressDialog();
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }


    /**
     * 监听锁屏/解锁广播及应用离开的本地广播
     */
    private void registerScreenChange() {
        // The receiver instance is reused; it is registered with the system for unlock and screen
        // off and with LocalBroadcastManager for the app-leave action.
        if (null == screenReceiver) {
            screenReceiver = new ScreenBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);

        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // From API 33 the registerReceiver overload that takes an export flag exists, so it is
        // used there; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, localFilter);
    }

    /**
     * Only direction ability counts: a null info or one without direction is reported as all
     * unsupported.
     */
    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo ptzAbilityInfo) {
        if (null == ptzAbilityInfo) {
            return true;
        }
        boolean b = !(ptzAbilityInfo.isDirection());

        return b;
    }

    /**
     * Inverse of the check above for the menu logic: false for null info, otherwise the direction
     * ability.
     */
    private boolean isSupportPTZ(TDPtzAbilityInfo ptzAbilityInfo) {
        boolean b;
        if (null == ptzAbilityInfo) {
            b = false;
        } else {
            b = ptzAbilityInfo.isDirection();
        }

        return b;
    }

    /**
     * 点击接听/打开麦克风/关闭麦克风
     */
    @Override
    public void hm_ClickFunctionRight() {
        clickAnswerAndMicrophone();
    }

    /**
     * 点击挂断
     */
    @Override
    public void hm_ClickFunctionLeft() {
        clickHangUpAndBack();
    }


    @Override
    public void vs_onClickRetryBtn(VideoSufaceView sufaceView) {
        if (null != presenter) {
            presenter.retryStartPlay(sufaceView);
        }
    }

    /**
     * The password dialog is created once and reused; OK passes the entered password to the
     * presenter and Cancel does nothing.
     */
    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView sufaceView) {
        if (null == decrpyAlertDialog) {
            decrpyAlertDialog = new DecrpyAlertDialog(QCMDeviceCallActivity.this, new DecrpyAlertDialog.DialogListener() {
                @Override
                public void onOk(String password) {
                    if (null != presenter) {
                        presenter.videoDecrypt(password);
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        }
        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel panel) {

    }

    @Override
    public void vs_onDoubleTap() {

    }

    @Override
    public void vs_screenDidSelected(int nSelectIndex, List<VideoSufaceView> selectedSurfaceViews, List<VideoSufaceView> unselectedSurfaceViews) {

    }

    @Override
    public void vs_screenDidSlip(int offsetLeft, List<VideoSufaceView> arrShowVideos, List<VideoSufaceView> arrHide) {

    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView preSufaceView, VideoSufaceView nextSufaceView) {

    }

    /**
     * A tap on the video toggles the menus of the current orientation: the landscape top, bottom
     * and right menus in full screen, otherwise the portrait buttons.
     */
    @Override
    public void vs_siginPanelChanged(VideoSufaceView preSufaceView, VideoSufaceView nextSufaceView) {
        if (isFullScreen) {
            //横屏
            if (isLandFunctionBottomOnShow()) {
                setLandFunctionBottomOnShow(false);
            } else {
                setLandFunctionBottomOnShow(true);
            }
        } else {
            //竖屏
            if (isPortFunctionBottomOnShow()) {
                setPortFunctionBottomOnShow(false);
            } else {
                //显示竖屏底部功能栏
                setPortFunctionBottomOnShow(true);
            }
        }
    }

    @Override
    public void vs_3DSquareLocation(int nCode, LocationPoint [] points, int nNum) {
      
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView sufaceView) {

    }


    @Override
    public void vp_onClickSwitchSD(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView sufaceView) {

    }

    /**
     * The channel name is reported hidden and both watermark queries return -1 for every surface.
     */
    @Override
    public boolean getChannelNameVisible(VideoSufaceView sufaceView, String s) {
        return false;
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView sufaceView, String s) {
        return -1;
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView sufaceView, String s) {
        return -1;
    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView sufaceView, float scale, boolean isEnd) {

    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void setMenuBtnEnable(boolean enable) {

    }

    @Override
    public void setSoundBtnState(boolean isOpen) {

    }

    /**
     * The top menu's visibility stands for the whole landscape menu set, since
     * setLandFunctionBottomOnShow toggles them together.
     */
    public boolean isLandFunctionBottomOnShow() {
        return realplyHroTopMenu != null && realplyHroTopMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Either portrait button being visible counts as shown, because the PTZ button can stay hidden
     * without authority while the full-screen button still follows the menu state.
     */
    public boolean isPortFunctionBottomOnShow() {
        return rlFullScreen.getVisibility() == View.VISIBLE || rlCloudPlatform.getVisibility() == View.VISIBLE;
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView sufaceView) {
        if (null != presenter) {
            presenter.resetPanelToViewFront(sufaceView);
        }
    }

    /**
     * Entering the small window closes any PTZ view and hides the portrait PTZ button.
     */
    @Override
    public void vs_changeSmallWindowScreen() {
        hidePTZView();
        rlCloudPlatform.setVisibility(View.GONE);
    }

    @Override
    public boolean isAnswerOrHangup() {
        return answerOrHangup;
    }

    /**
     * Losing the network ends the call the same way as the back button.
     */
    @Override
    public void onDisconnected() {
        showToastMsg(BCLStringUtils.getString(R.string.qcm_net_disconnect));
        onClickBack();
    }

    /**
     * Tracks screen lock for the orientation listener and handles the app-leave broadcast: an
     * answered call is torn down and ended, while a ringing call only stops video and listeners
     * and stays open.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (answerOrHangup) {
                    unregisterDeviceReceiver();
                    QCMCallRingPlayer.stopCurrentMedia();
                    if (null != mOrientationEventListener) {
                        mOrientationEventListener.disable();
                    }
                    onClickBack();
                } else {
                    // Because the call stays unanswered and isPause is now true, onResume restarts
                    // the video when the user returns.
                    stopRealPlay();
                    unregisterDeviceReceiver();
                    QCMCallRingPlayer.stopCurrentMedia();
                    if (null != mOrientationEventListener) {
                        mOrientationEventListener.disable();
                    }
                }
            }
        }
    }

    /**
     * 取消呼叫，点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait; in portrait it ends the call. Returning
        // false without calling super skips the default handling of this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 执行返回逻辑
            if (mIsLANDSCAPE) {
                onClickHorBack();
            } else {
                onClickBack();
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // On Samsung devices the presenter adjusts the stream volume, then the key still falls
            // through to super.
            if (SystemUtil.isSamsung() && null != presenter) {//三星手机调节音量以防出现最大音量
                presenter.setStreamVolume();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters: hang up first, then release the device receiver, then finish.
     */
    @Override
    public void onClickBack() {
        clickHangUp();
        unregisterDeviceReceiver();
        finish();
    }

    /**
     * Stops the ring, sends the hang-up response with code 1 for this host and channel, cancels
     * and drops the timer handler, and stops playback.
     */
    public void clickHangUp() {
        BCLLog.i(TAG, "Video hung up");
        QCMCallRingPlayer.stopCurrentMedia();

        if (null != presenter) {
            presenter.remoteVideoRsp(host,channelNo,1);
        }

        //清除handler消息列表
        if (null != handler) {
            // With handler null, later calls to startHangupTiming or startCallTiming do nothing,
            // so no timer can restart after hang-up.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //挂断--停止播放
        stopRealPlay();
    }

    private void unregisterDeviceReceiver() {
        if (null != presenter) {
            presenter.unregisterDevicceReceiver();
        }
    }

    /**
     * Releases everything registered during the call: presenter, ring, timer handler, sensor, both
     * receiver registrations, the settings observer, pending menu-hide messages and EventBus.
     */
    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
        QCMCallRingPlayer.stopCurrentMedia();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
        // The receiver must be removed from both the system and LocalBroadcastManager because
        // registerScreenChange registered it with both.
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (null != mRotationObserver) {
            getContentResolver().unregisterContentObserver(mRotationObserver);
            mRotationObserver = null;
        }

        if (null != functionHideHandler) {
            functionHideHandler.removeCallbacksAndMessages(null);
            functionHideHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取正在呼叫的设备ID
     */
    public String getDeviceCallHostId() {
        // Returns an empty string rather than null when no host was resolved.
        if (null != host) {
            return host.getStrId();
        } else {
            return "";
        }
    }

    /**
     * 接收关闭QuickCall的消息
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleQuickCallMessage(CLStopQuickCallMessage message) {
        // Delivered on the main thread, so the call is ended directly on the UI.
        onClickBack();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the activity; the two message codes hide the portrait or landscape menus.
     */
    public class FunctionButtonHideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what_hide_port_buttons) {
                setPortFunctionBottomOnShow(false);
            } else if (msg.what == what_hide_land_buttons) {
                setLandFunctionBottomOnShow(false);
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Top and bottom menus follow b. The right menu follows b only with PTZ authority, direction
     * PTZ support and no PTZ popup showing; otherwise it is hidden. presenter must be non-null
     * here.
     */
    private void setLandFunctionBottomOnShow(boolean b) {
        isHorMenuShow = b;
        if (null != realplyHroTopMenu) {
            realplyHroTopMenu.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        if (null != realplyHroBottomMenu) {
            realplyHroBottomMenu.setVisibility(isHorMenuShow ? View.VISIBLE : View.GONE);
        }

        // Only direction ability counts as PTZ support. Without it, or without PTZ authority, the
        // right menu is always hidden.
        if (ptzAuthority && isSupportPTZ(presenter.getCurrentRealPlayPtzAbility())) {
            if (null == mHorptzView || !mHorptzView.isShowing()) {
                if (null != realplyHroRightMenu) {
                    realplyHroRightMenu.setVisibility(isHorMenuShow ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (null != realplyHroRightMenu) {
                realplyHroRightMenu.setVisibility(View.GONE);
            }
        }

        // Hiding clears pending hide messages so a later message cannot act on a menu shown again
        // in between.
        if (!b) {
            //隐藏时清除待处理的隐藏消息
            if (null != functionHideHandler) {
                functionHideHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * presenter must be non-null here, since the PTZ ability is read from it on every call.
     */
    public void setPortFunctionBottomOnShow(boolean b) {
        isVerMenuShow = b;
        // The portrait PTZ button follows b only when the current channel supports direction PTZ
        // and PTZ authority is held. rlFullScreen below always follows b.
        if (ptzAuthority && isSupportPTZ(presenter.getCurrentRealPlayPtzAbility())) {
            rlCloudPlatform.setVisibility(b ? View.VISIBLE : View.GONE);

            if (null != realplyHroRightMenu && isFullScreen && isHorMenuShow) {
                //横屏且菜单显示时，同步右侧云台菜单的显示状态
                realplyHroRightMenu.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }

        rlFullScreen.setVisibility(b ? View.VISIBLE : View.GONE);

        // As with the landscape menus, hiding drops any queued hide messages.
        if (!b) {
            if (null != functionHideHandler) {
                functionHideHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
