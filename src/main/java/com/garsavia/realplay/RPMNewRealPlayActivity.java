/*
 * Shows a live video preview for either a single device or a channel group, reading the target
 * from the launching intent. Layout, playback and tab work go to an RPMNewRealPlayView, and this
 * activity acts as that view's delegate. The shared video surface moves between a portrait
 * container and a full-screen landscape container. Back presses, delegate callbacks and an
 * orientation listener drive these moves; the listener is gated by the system auto-rotate setting,
 * screen-lock and pause state, an accelerometer tilt angle and two time-based cooldowns. Event-bus
 * messages and broadcasts pause or restart playback, and onDetach stops playback, reports changes
 * to other screens and unregisters the listeners, sensor, receivers and observer set up here.
 */
package com.garsavia.realplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRealPlayVerMessage;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.RefreshSmallWindowFullIndexMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RPMNewRealPlayActivity extends BaseActivity implements View.OnClickListener, RPMNewRealPlayViewDelegate {

    /**
     * Time of the last orientation switch not caused by gravity. The orientation listener ignores
     * gravity switches within MANUAL_SWITCH_COOLDOWN_MS of it. Starting at 0 means the first
     * gravity switch is never held back.
     */
    private long lastOrientationTime = 0;
    /**
     * Page index from the intent, default 0, passed through to initCustomTabViewData.
     */
    private int page;
    private ScreenFoldManager screenFoldManager;
    /**
     * Set by the view through setRunPermissionState; while true, onPause leaves the orientation
     * listener and tilt sensor running.
     */
    private boolean isRunPermission;
    /**
     * 手动切换横竖屏后的冷却时间（毫秒），期间忽略重力传感器的切换请求。
     */
    private static final long MANUAL_SWITCH_COOLDOWN_MS = 2000;
    /** 重力传感器两次触发切换的最小间隔（毫秒） */
    private static final long GRAVITY_SWITCH_COOLDOWN_MS = 800;
    /**
     * 仅当设备相对水平面的倾角 >= 该角度时，才根据重力传感器在横/竖之间切换。
     */
    private static final float MIN_TILT_FROM_FLAT_DEG = 45f;
    /**
     * True only while a gravity-triggered switch runs, so hideReadPlayHor and onClickFullScreen do
     * not stamp lastOrientationTime; gravity switches record lastGravitySwitchTime instead.
     */
    private boolean isGravitySwitching = false;
    /**
     * Holds Configuration.ORIENTATION_PORTRAIT or an ActivityInfo landscape constant; the listener
     * compares its target with this to skip switches to the current orientation.
     */
    private int mCurOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Landscape direction that onClickFullScreen will request. orientationToLandscape sets it
     * before asking the view to go full screen, and each use resets it to plain landscape.
     */
    private int mPendingLandscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private Channel channel;
    private Host host;
    private GroupInfo groupInfo;
    private RPMNewRealPlayView rpmRealPlayView;
    private RelativeLayout rlBack;
    /**
     * Full-screen container the video surface is moved into for landscape.
     */
    private RelativeLayout horRealplayRL;
    /**
     * Back overlay kept inside horRealplayRL; setBackBtnVisible toggles it, and the landscape
     * moves hide it.
     */
    private RelativeLayout hideHorRealPlayRL;
    /**
     * Set by onPause and by the stop-play message; onResume resumes the view only when it is set.
     */
    private boolean isPause;
    private OrientationEventListener mOrientationEventListener;
    private SensorEventListener mTiltSensorListener;
    private Sensor mAccelerometer;
    /** 当前设备倾斜角度（0=平放，90=竖立），仅由加速度传感器更新 */
    private volatile float mTiltFromFlatDeg = 90f;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Set only in onConfigurationChanged; decides whether the back key leaves landscape or exits
     * the screen.
     */
    private boolean mIsLANDSCAPE;
    /**
     * Copy of the system auto-rotate setting, where 1 means on. It starts at 1 and
     * mRotationObserver keeps it current; the listener switches only while it is 1.
     */
    private volatile int mAccelerometerRotation = 1;
    private ContentObserver mRotationObserver;
    /**
     * SCREEN_OFF sets this and USER_PRESENT clears it, so gravity switching stays off from
     * screen-off until unlock.
     */
    private boolean isLockScreen = false;

    /**
     * Play flag taken from the intent and handed to the view; cleared whenever playback here is
     * stopped.
     */
    private boolean isPlaying = false;
    private Alarm alarm;

    //是不是轻应用
    private boolean isLiteMode = false;

    private boolean isNeedStopRealPlayOnExit = false;

    /**
     * Without an intent, every field keeps its default.
     */
    @Override
    protected void initVariables() {
        if (null == getIntent()) {
            return;
        }
        host = (Host) getIntent().getSerializableExtra("host");
        isPlaying = getIntent().getBooleanExtra("isPlaying", false);
        channel = (Channel) getIntent().getSerializableExtra("channel");
        page = getIntent().getIntExtra("page", 0);
        alarm = (Alarm) getIntent().getSerializableExtra("alarm");
        // groupInfo is read only when there is no host. When both are present, the host wins, and
        // later code treats a non-null host as the single-device case and otherwise falls back to
        // the group.
        if (null == host) {
            groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        }
        isLiteMode = getIntent().getBooleanExtra("isLiteMode", false);
        isNeedStopRealPlayOnExit = getIntent().getBooleanExtra("isNeedStopRealPlayOnExit",false);
    }

    /**
     * Uses hideHorRealPlayRL, so it needs initView to have bound the views first.
     */
    @Override
    protected void addListener() {
        hideHorRealPlayRL.setOnClickListener(this);
        initOrientationEventListener();
        registerRotationObserver();
    }


    @Override
    public int getLayout() {
        return R.layout.activity_rpm_new_realplay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rpmRealPlayView = (RPMNewRealPlayView) findViewById(R.id.rpl_realplay_view);
        horRealplayRL = (RelativeLayout) findViewById(R.id.rl_hor_realplay);
        hideHorRealPlayRL = (RelativeLayout) findViewById(R.id.rl_hide_dev_hor);
        rpmRealPlayView.setRPMRealPlayViewDelegate(this);
        rpmRealPlayView.setIsLiteMode(isLiteMode);
        rpmRealPlayView.setNeedStopRealPlayOnExit(isNeedStopRealPlayOnExit);
        // Registering only when not yet registered avoids the exception the event bus throws on a
        // second register of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The fold manager is registered here and unregistered in onDetach.
        screenFoldManager = new ScreenFoldManager();
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view resumes only after a pause; its onResume is delayed 200 ms on the main thread.
        // isPause is cleared only when the view exists.
        if (isPause) {
            if (null != rpmRealPlayView) {
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                rpmRealPlayView.onResume();
                            }
                        }).subscribe();
                isPause = false;
            }
            if (host != null) {
                resetTopName();
            }
        }
        // Re-enables the listener that onPause, the stop-play message or the app-leave broadcast
        // disabled. registerTiltSensor returns early if its listener is already registered, so
        // repeated resumes do not add listeners.
        if (null != mOrientationEventListener && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        registerTiltSensor();
        // Keeps the screen on while the activity is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void resetTopName() {
        rpmRealPlayView.initWindowTopMenu();
    }

    @Override
    protected void loadData() {
        // The screen receivers are registered here and removed in onDetach.
        registerScreenChange();
        if (null != rpmRealPlayView) {
            rpmRealPlayView.initCustomTabViewData(host, channel, page, alarm);
            rpmRealPlayView.initWindowTopMenu();
            // Sub-stream support is turned on only for a host whose connection type is one of the
            // two checked here; groups and other hosts get false.
            if(null != host && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                rpmRealPlayView.setSupportStreamChild(true);
            } else {
                rpmRealPlayView.setSupportStreamChild(false);
            }
            checkChannelAndOpenVideoGuide();
            initVideScreen();
        }
        // After 500 ms on the main thread, brings the view's small-window full index in line with
        // the one saved on the host. Groups are skipped because host is null.
        Observable.timer(500, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if(null == host ) return;
                        int index = host.getSmallWindowFullIndex();
                        if(index != rpmRealPlayView.getSmallWindowFullIndex()) {
                            rpmRealPlayView.changeSmallWindowFull(index);
                        }
                    }
                }).subscribe();
    }



    /**
     * 弹出开启通道与视频的向导
     */
    private void checkChannelAndOpenVideoGuide() {
        // Does nothing until the view is bound.
        if (null == rpmRealPlayView) {
            return;
        }
        rpmRealPlayView.openChannelAndVideoGuide();
    }

    /**
     * 填充画面
     */
    private void initVideScreen() {
        BCLLog.i("【BCLI-GarsaVia】","startPlay start");
        BCLLog.printActionLog("Preview ================== Preview Start ==================");
        if (null == rpmRealPlayView) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }
        // The host's reset flag is used once: the view is told to reset and the flag is cleared,
        // so the next entry does not reset again.
        if (null != host && host.isNeedReset()) {//需要重置时先重置
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
        }
        VideoScreen rpmRealplyScreen = rpmRealPlayView.getRpmRealplyScreen();
        FrameLayout item_content = rpmRealPlayView.getItemContent();
        // The surface is added only when it has no parent, because adding a view that already has
        // a parent throws IllegalStateException.
        if (rpmRealplyScreen.getParent() == null) {
            item_content.addView(rpmRealplyScreen);
        }
        rpmRealPlayView.setisPlaying(isPlaying);
        rpmRealPlayView.registDevStatusBroadcast();
        // For a single device the host id is used. For a group, the first group channel's host id
        // becomes the device id, and nothing is set if the list is null or empty, before the group
        // itself is loaded.
        if (null != host) {//单通道
            rpmRealPlayView.initWithDeviceId(host.getStrId());
        } else if (null != groupInfo) {//通道组
            ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
            if (group_channels != null && !group_channels.isEmpty()) {
                GroupChannel firstChannel = group_channels.get(0);
                if (null != firstChannel) {
                    String host_id = firstChannel.getHost_id();
                    rpmRealPlayView.setDeviceId(host_id);
                }
            }
            rpmRealPlayView.initWithGroupId(groupInfo);
        }
    }

    /**
     * Same setup as initVideScreen, minus setisPlaying, plus a final startRealPlay call that
     * receives isPlaying.
     */
    private void startPlay(){
        BCLLog.i("【BCLI-GarsaVia】","startPlay start");
        BCLLog.printActionLog("Preview ================== Preview Start ==================");
        if (null == rpmRealPlayView) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }
        if (null != host && host.isNeedReset()) {//需要重置时先重置
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
        }
        VideoScreen rpmRealplyScreen = rpmRealPlayView.getRpmRealplyScreen();
        FrameLayout item_content = rpmRealPlayView.getItemContent();
        if (rpmRealplyScreen.getParent() == null) {
            item_content.addView(rpmRealplyScreen);
        }
        rpmRealPlayView.registDevStatusBroadcast();
        if (null != host) {//单通道
            rpmRealPlayView.initWithDeviceId(host.getStrId());
        } else if (null != groupInfo) {//通道组
            ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
            if (group_channels != null && !group_channels.isEmpty()) {
                GroupChannel firstChannel = group_channels.get(0);
                if (null != firstChannel) {
                    String host_id = firstChannel.getHost_id();
                    rpmRealPlayView.setDeviceId(host_id);
                }
            }
            rpmRealPlayView.initWithGroupId(groupInfo);
        }
        rpmRealPlayView.startRealPlay(isPlaying);
        BCLLog.i("【BCLI-GarsaVia】","startPlay end");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {
        // Stops playback and tears down the view's receivers and tabs before the teardown below.
        if (null != rpmRealPlayView) {
            rpmRealPlayView.stopRealPlay();
            isPlaying = false;
            rpmRealPlayView.unregisterReceiver();
            rpmRealPlayView.onDetach();
            rpmRealPlayView.onDestroyPlayBackTab();
            rpmRealPlayView.onDestroyAlarmTab();
            // Broadcasts a device-change action only when the view reports that the device list
            // needs a refresh.
            if (rpmRealPlayView.isNeedRefreshDeviceList()) {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                if (null != context) {
                    context.sendBroadcast(intent);
                }
            }
        }
        // For a group, announces a cover-type change keyed by the group id, or by "" when the id
        // is empty.
        if (null != groupInfo) {
            if (TextUtils.isEmpty(groupInfo.getGroup_id())) {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(""));
            } else {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(groupInfo.getGroup_id()));
            }
        } else {
            // For a single device, posts the current small-window full index so it can be stored
            // for the host, then broadcasts a refreshHost device change carrying the host id, or
            // "" when there is none.
            if(null != rpmRealPlayView) {
                VideoScreen rpmRealplyScreen = rpmRealPlayView.getRpmRealplyScreen();
                if(null != host && null != rpmRealplyScreen) {
                    EventBus.getDefault().post(new RefreshSmallWindowFullIndexMessage(host.getStrId(), rpmRealPlayView.getSmallWindowFullIndex()));
                }
            }
            Intent intent = new Intent();
            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
            intent.putExtra("isFrom", "refreshHost");
            if (null != host) {
                intent.putExtra("hostStrId", host.getStrId());
            } else {
                intent.putExtra("hostStrId", "");
            }
            sendBroadcast(intent);
        }
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
        unregisterTiltSensor();
        // The receiver was registered with both the system and the local broadcast manager, so
        // both unregister calls are needed before the field is cleared.
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (null != mRotationObserver) {
            getContentResolver().unregisterContentObserver(mRotationObserver);
            mRotationObserver = null;
        }
        // Looks up the update provider by route and closes its focus dialog if one is found.
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (null != checkUpdateProvider) {
            checkUpdateProvider.destroyFocusDialog();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != screenFoldManager) {
            screenFoldManager.unRegisterWindowChange();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        BCLLog.e("lsijgel", "newPlay act onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BCLLog.e("lsijgel", "newPlay act onStop()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onClickBack();
    }

    /**
     * 横屏返回：退出横屏，回到竖屏画面。
     */
    private void onClickHorBack() {
        hideReadPlayHor();
    }

    /**
     * 隐藏横屏窗口，把视频画面放回竖屏容器并切回竖屏。
     */
    private void hideReadPlayHor() {
        if (!isGravitySwitching) {
            // 非重力传感器触发时记录时间，用于手动切换后的冷却
            lastOrientationTime = System.currentTimeMillis();
        }
        if (null != rpmRealPlayView) {
            rpmRealPlayView.hideAllPopView();
        }
        hideHorRealPlayRL.setVisibility(View.GONE);
        horRealplayRL.removeAllViews();
        horRealplayRL.addView(hideHorRealPlayRL);
        horRealplayRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        rpmRealPlayView.getItemContent().removeAllViews();
        rpmRealPlayView.getItemContent().addView(rpmRealPlayView.getRpmRealplyScreen());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mCurOrientation = Configuration.ORIENTATION_PORTRAIT;
        rpmRealPlayView.realPlayHorBack();
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
    }

    /**
     * 竖屏返回：正在播放鱼眼时先停止鱼眼，否则保存预览状态并关闭页面。
     */
    private void onClickBack() {
        // With fisheye playback active, the first back only stops fisheye; a later back saves the
        // preview state and finishes.
        if(null == rpmRealPlayView) return;
        if (rpmRealPlayView.isPlayFishEey()) {
            rpmRealPlayView.stopFishEyeRealPlay();
        }else{
            rpmRealPlayView.saveRelayStatus(this);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns false without calling super. A showing isShowH5AIView
        // panel gets the press first, then landscape returns to portrait, and portrait exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(null != rpmRealPlayView && rpmRealPlayView.isShowH5AIView()){
                rpmRealPlayView.backButtonPressed();
                return false;
            }
            if (mIsLANDSCAPE) {
                onClickHorBack();
            } else {
                onClickBack();
            }
            return false;
        } else if (SystemUtil.isSamsung() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (null != rpmRealPlayView) {
                rpmRealPlayView.setStreamVolume();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进入横屏全屏：切到待定的横屏方向，并把视频画面移入横屏容器。
     */
    @Override
    public void onClickFullScreen(boolean isfullscreen) {
        BCLLog.i("【BCLI-GarsaVia】","onClickFullScreen start params: isfullscreen="+isfullscreen);
        // Fisheye playback is stopped before going full screen.
        if(rpmRealPlayView.isPlayFishEey()){
            rpmRealPlayView.stopFishEyeRealPlay();
        }
        // Reads the pending direction, then resets it. For example, a gravity reading near 90°
        // sets REVERSE_LANDSCAPE, this call requests it, and the reset means a later button tap
        // gets plain landscape.
        final int orientation =mPendingLandscapeOrientation;
        mPendingLandscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(orientation);
        mCurOrientation = orientation;
        // Only non-gravity entries start the manual cooldown.
        if (!isGravitySwitching) {
            lastOrientationTime = System.currentTimeMillis();
        }
        // Detaches the surface from the portrait container before adding it to the landscape one,
        // since a view cannot have two parents.
        ViewGroup parent = (ViewGroup) rpmRealPlayView.getRpmRealplyScreen().getParent();
        if (parent != null) parent.removeView(rpmRealPlayView.getRpmRealplyScreen());
        horRealplayRL.addView(rpmRealPlayView.getRpmRealplyScreen());
        rpmRealPlayView.getRpmRealplyScreen().bringToFront();
        // The back overlay stays hidden but is raised above the surface, so it sits on top once
        // setBackBtnVisible shows it.
        hideHorRealPlayRL.setVisibility(View.GONE);
        hideHorRealPlayRL.bringToFront();
        horRealplayRL.setBackgroundColor(context.getResources().getColor(R.color.black));
        BCLLog.i("【BCLI-GarsaVia】","onClickFullScreen end");
    }

    @Override
    public void showProgressBar(boolean flag) {
        // The flag is ignored; every call shows the dialog.
        showMyProgressDialog();
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }


    @Override
    public void noWifiHideModeView() {
        // Runs the back logic on the main thread whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    @Override
    public void showSetAudioPermissionDialog() {
        // OK opens the system permission settings for this app; cancel just closes the dialog.
        AssAlertDialog assAlertDialog = new AssAlertDialog(RPMNewRealPlayActivity.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(RPMNewRealPlayActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_audio_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    @Override
    public void gotoPortView() {
        onClickHorBack();
    }

    @Override
    public void setRunPermissionState(boolean isRunPermission) {
        this.isRunPermission = isRunPermission;
    }

    @Override
    public LoadingDialog getMyLoadingDialog() {
        return getLoadingDialog();
    }

    @Override
    public void setBackBtnVisible(boolean visible){
        hideHorRealPlayRL.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public int getRpmRealPlyBottomHeight() {
        // Returns 0 when the view is not bound.
        if (null != rpmRealPlayView) {
            return rpmRealPlayView.getBottomTabViewHeight();
        }
        return 0;
    }

    @Override
    public void finishActivity() {
        // Leaves full screen first, then runs the portrait back logic, which may only stop fisheye
        // instead of finishing.
        orientationToPortrait();
        onClickBack();

    }

    @Override
    public int getPlayingWhat() {
        // Returns 0 when the view is missing, the same value deviceWorkStateChange reads as live
        // preview.
        if (null != rpmRealPlayView) {
            return rpmRealPlayView.getPlayingWhat();
        }
        return 0;
    }

    @Override
    public void setProgressContent(String emptyContent) {
        // Empty text is logged and ignored, so the dialog keeps its previous content.
        if (TextUtils.isEmpty(emptyContent)) {
            BCLLog.e("TextUtils.isEmpty(progressContent)");
            return;
        }
        setProgressDialogContent(emptyContent);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public boolean isOnClickMore() {
        // Always true.
        return true;
    }

    @Override
    public void notifyDeviceState(String s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While isRunPermission is set, the orientation listener and tilt sensor survive the
        // pause. The listener still ignores events because isPause becomes true.
        if(!isRunPermission){
            if (null != mOrientationEventListener) {
                mOrientationEventListener.disable();
            }
            unregisterTiltSensor();
        }
        isPause = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 重力方向监听：约 0° 切竖屏，约 90° 切反向横屏，约 270° 切横屏，约 180° 忽略。
     * 仅在系统开启自动旋转、未锁屏、未暂停且设备倾角足够时生效。
     */
    private void initOrientationEventListener() {
        // Created once from addListener. onResume enables it again, and onPause, the stop-play
        // message, the app-leave broadcast and onDetach disable it.
        mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (null == rpmRealPlayView) {
                    BCLLog.e("rpmRealPlayView == null");
                    return;
                }
                // No switching while auto-rotate is off, after the screen went off until unlock,
                // or while paused.
                if (mAccelerometerRotation != 1 || isLockScreen || isPause) {
                    return;
                }
                if (mTiltFromFlatDeg < MIN_TILT_FROM_FLAT_DEG) {
                    // 设备过于平放，忽略重力传感器
                    return;
                }
                int targetOrientation;
                // The ±10° bands leave dead zones, so small wobbles do not switch. For example,
                // 355 gives portrait, 85 gives reverse landscape, 275 gives landscape, and 45 or
                // 180 gives nothing. ORIENTATION_UNKNOWN (-1) also passes orientation < 10 and
                // maps to portrait, so only the tilt check above keeps a flat device from counting
                // as upright.
                if ((orientation > 350 || orientation < 10)) {
                    targetOrientation = Configuration.ORIENTATION_PORTRAIT;
                } else if (orientation > 80 && orientation < 100) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 170 && orientation < 190) {
                    // 180 = 倒置，不切换
                    return;
                } else if (orientation > 260 && orientation < 280) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }
                if (targetOrientation == mCurOrientation) {
                    return;
                }
                long now = System.currentTimeMillis();
                // 手动切换或上次重力切换后的冷却期内忽略切换请求
                if (now - lastOrientationTime <= MANUAL_SWITCH_COOLDOWN_MS) {
                    return;
                }
                if (now - lastGravitySwitchTime <= GRAVITY_SWITCH_COOLDOWN_MS) {
                    return;
                }
                lastGravitySwitchTime = now;
                // The flag covers only work done synchronously inside these two calls, and is
                // cleared right after they return.
                isGravitySwitching = true;
                if (targetOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    orientationToPortrait();
                } else {
                    orientationToLandscape(targetOrientation);
                }
                isGravitySwitching = false;
            }
        };
        // Devices that cannot report orientation keep the listener disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /** 重力传感器时间戳，用于 GRAVITY_SWITCH_COOLDOWN_MS 防抖 */
    private long lastGravitySwitchTime = 0;

    /**
     * 注册加速度传感器，用于判断设备是否已足够倾斜（竖直拿着）。
     * 平放时 z 轴重力分量大，倾角接近 0°，此时忽略重力传感器，不切横屏。
     */
    private void registerTiltSensor() {
        // Returns early when already registered, when there is no sensor manager or when there is
        // no accelerometer. In the last two cases mTiltFromFlatDeg stays 90, so the tilt check
        // never blocks switching.
        if (null != mTiltSensorListener) {
            return;
        }
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (null == sm) {
            return;
        }
        mAccelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (null == mAccelerometer) {
            return;
        }
        mTiltSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Tilt from flat is acos(|z| / |g|). Lying on a table (0, 0, 9.8) gives ratio 1
                // and 0°, which is below 45° and ignored. Held upright (0, 9.8, 0) gives 90°, and
                // (0, 6.9, 6.9) gives a ratio of about 0.707 and 45°.
                float norm = (float) Math.sqrt(x * x + y * y + z * z);
                // A near-zero magnitude, as in free fall, is skipped so the division does not blow
                // up.
                if (norm <= 0.1f) {
                    return;
                }
                float ratio = Math.abs(z) / norm;
                // Clamps rounding error above 1, where acos would return NaN.
                ratio = Math.min(1f, ratio);
                mTiltFromFlatDeg = (float) Math.toDegrees(Math.acos(ratio));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sm.registerListener(mTiltSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterTiltSensor() {
        if (null == mTiltSensorListener) {
            return;
        }
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (null != sm) {
            sm.unregisterListener(mTiltSensorListener);
        }
        mTiltSensorListener = null;
        // Resetting to 90 means the listener is not blocked by a stale flat reading once the
        // sensor comes back.
        mTiltFromFlatDeg = 90f;
    }

    private void registerRotationObserver() {
        try {
            // If the setting is missing, the current value is kept, which is 1 at first.
            mAccelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (null == mRotationObserver) {
            // The observer is created once and runs on the main looper, re-reading the setting on
            // each change until onDetach unregisters it.
            mRotationObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    try {
                        mAccelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            };
            getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, mRotationObserver);
        }
    }

    /**
     * 横竖屏切换后同步横屏容器与视频窗口布局。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Landscape hides the status bar, stretches the landscape container over the whole parent
        // and sizes the view to match parent.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLANDSCAPE = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            horRealplayRL.setLayoutParams(params);
            rpmRealPlayView.onSizeChanged(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the status bar and lets the view wrap its height.
            // orientationToPortrait then leaves full screen if still in it, and the video window
            // is resynced for the new layout.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIsLANDSCAPE = false;
            rpmRealPlayView.onSizeChanged(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            orientationToPortrait();
            rpmRealPlayView.syncVideoWindowAfterOrientationChanged();
        }
        // The base class is told about the change only after the layouts above are updated.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 切到竖屏；当前为全屏时退出横屏。
     */
    public void orientationToPortrait() {
        // Marked portrait first, so the listener sees portrait as current even when no full-screen
        // exit is needed.
        mCurOrientation = Configuration.ORIENTATION_PORTRAIT;
        if (rpmRealPlayView.isFullScreen()) {
            onClickHorBack();
            rpmRealPlayView.checkAndFormSmallWindowToUpDown();
        }
    }


    private void orientationToLandscape(int orientation) {
        // From portrait, going to landscape runs through the view's full-screen button flow, with
        // the wanted direction stored for onClickFullScreen to pick up. The delegate is set again
        // first so that callback reaches this activity.
        if (mCurOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rpmRealPlayView.isPlayFishEey()) {
                rpmRealPlayView.stopFishEyeRealPlay();
            }
            rpmRealPlayView.setRPMRealPlayViewDelegate(this);
            // 记下目标横屏方向，由 onClickFullScreen 回调时再设置
            mPendingLandscapeOrientation = orientation;
            rpmRealPlayView.vm_onClickFullScreenBtn(true);
            EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
            rpmRealPlayView.hideAllPopView();
        } else {
            // Already in landscape, this flips directly between the two directions without moving
            // any views, for example from LANDSCAPE to REVERSE_LANDSCAPE.
            mCurOrientation = orientation;
            setRequestedOrientation(orientation);
        }
    }

    private void registerScreenChange() {
        // One receiver instance handles both the system screen actions and the in-app leave
        // action.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        // From API 33 the export flag is passed explicitly when registering.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, intentFilter);
        }
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // The app-leave action arrives through the local broadcast manager, which is why onDetach
        // unregisters from it as well.
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, intentFilter1);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        /**
         * Holds the last action this receiver handled.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (null != rpmRealPlayView) {
                    isPlaying = false;
                    rpmRealPlayView.onPause();
                    rpmRealPlayView.unregisterDevicceReceiver();
                    rpmRealPlayView.dismissRecordPictureView();
                }
                if (null != mOrientationEventListener) {
                    mOrientationEventListener.disable();
                }
            }

        }
    }

    /**
     * 【设备加密 】
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage deviceIsEncryptMessage) {
        // Forwards the encryption notice to the view when it is bound.
        if (null != rpmRealPlayView) {
            rpmRealPlayView.onDeviceEncrypt(deviceIsEncryptMessage);
        }
    }

    /**
     * Stops the preview on request. isPause is set so the next onResume resumes the view after its
     * 200 ms delay, and the listener stays disabled until then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message) {
        //end play now
        if (null != rpmRealPlayView) {
            rpmRealPlayView.onPause();
            isPlaying = false;
            rpmRealPlayView.unregisterDevicceReceiver();
        }
        isPause = true;
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Leaves landscape only when the view is full screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToVer(NoticeRealPlayVerMessage noticeRealPlayVerMessage) {
        if (null != rpmRealPlayView && rpmRealPlayView.isFullScreen()) {
            onClickHorBack();
        }
    }

    /**
     * 【设备： 唤醒/关机成功】
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage deviceWorkStateMessage) {
        // A null message is ignored.
        if (null == deviceWorkStateMessage) {
            return;
        }
        String deviceSn = deviceWorkStateMessage.getDeviceSn();
        // In group mode every device's message is taken, and only state 0 (wake) is handled, by
        // asking the view to fetch that device's abilities again.
        if (null == host) {//通道组
            if (null == groupInfo) {
                return;
            }
            if (deviceWorkStateMessage.getState() == 0) {
                rpmRealPlayView.deviceWakeupReGetAbility(deviceSn);
            }
            return;
        }
        // In single-device mode, messages for other devices are dropped.
        if (!deviceSn.equals(host.getStrId())) {//单通道 && 不是当前所看设备
            return;
        }
        if (null == rpmRealPlayView) {
            return;
        }
        // 0 表示正在实时预览
        if (rpmRealPlayView.getPlayingWhat() != 0) {
            BCLLog.e("getPlayingWhat != RealPlayProvider.PLAYING_WHAT_REALPLAY");
            return;
        }
        switch (deviceWorkStateMessage.getState()) {
            // After a successful wake, playback restarts only when the view reports an OK status
            // for the device: it stops and then starts with false.
            case 1://唤醒成功
                if (null == rpmRealPlayView) {
                    return;
                }
                boolean isOK = rpmRealPlayView.getCurPlayStatus(deviceSn);
                if (isOK) {
                    rpmRealPlayView.stopRealPlay();
                    isPlaying = false;
                    rpmRealPlayView.startRealPlay(false);
                }
                break;
            // After a successful shutdown, the pending shutdown message is cleared before the view
            // shows the shutdown state.
            case 2://关机成功
                rpmRealPlayView.removeShutDownMsg();
                rpmRealPlayView.shutDownSuccess(deviceSn);
                break;
            case 0://唤醒
                rpmRealPlayView.deviceWakeupReGetAbility(deviceSn);
                break;

        }
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFishEyeMode) {

    }

    @Override
    public void stopCurrentPlay(String deviceSn) {

    }

    /**
     * Sends a statistics event with only a key; the overload below also sends a value.
     */
    private void mob(String key) {
        StatisticManager.getInstance().onEvent(this, key);
    }

    private void mob(String key, String value) {
        StatisticManager.getInstance().onEvent(this, key, value);
    }

}
