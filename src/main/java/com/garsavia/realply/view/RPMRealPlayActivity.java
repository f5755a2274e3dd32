/*
 * Shows live video for either a single device (Host) or a device group (GroupInfo), read from the
 * launching intent, and switches between a portrait layout and a full-screen landscape layout.
 * initVariables picks the data source, initView binds views and takes the presenter from
 * RPMRealPlayView, addListener wires clicks, gravity orientation and the auto-rotate observer, and
 * loadData sets the title and share badge and starts playback. Entering landscape moves the shared
 * VideoScreen and the horizontal menu out of the view's item container into horRealplayRL; leaving
 * moves them back. Gravity switching is gated by tilt, the system auto-rotate switch, the
 * screen-off flag, playback pause and two cooldowns. onDetach stops play, notifies other screens
 * and unregisters everything registered on the way in.
 */
package com.garsavia.realply.view;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRealPlayVerMessage;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.RefreshSmallWindowFullIndexMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时预览Activity
 */
public class RPMRealPlayActivity extends BaseActivity implements View.OnClickListener, RPMRealPlayViewDelegate {

    /**
     * Created in addListener; enabled in onResume and at creation when the device can detect
     * orientation; disabled in onPause (unless a permission request is running), onDetach, on the
     * app-leave broadcast and on CLStopPlayMessage.
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * Time of the last full-screen enter or exit that was not driven by gravity. Gravity switches
     * within MANUAL_SWITCH_COOLDOWN_MS of it are ignored, e.g. a manual exit at 10000 ms blocks
     * gravity events until after 12000 ms.
     */
    private long lastOrientationTime = 0;

    /**
     * 上一次重力感应切换横竖屏的时间
     */
    private long lastGravitySwitchTime = 0;
    /** 两次重力感应切换之间的最小间隔（毫秒） */
    private static final long GRAVITY_SWITCH_COOLDOWN_MS = 800L;

    /** 重力感应切换进行中的标记，此期间不刷新 lastOrientationTime */
    private boolean isGravitySwitching = false;
    /**
     * 手动横竖屏切换后，重力感应切换的保护期（毫秒）
     */
    private static final long MANUAL_SWITCH_COOLDOWN_MS = 2000L;

    //当前预览的设备
    private Host host;
    /**
     * Read from the intent only when no host extra is present, so at most one of host and
     * groupInfo comes from the intent. A non-null value hides the config and share buttons.
     */
    private GroupInfo groupInfo;

    private LinearLayout llVideoShare;
    private ImageView ivDevShareState;
    private TextView tvDevShareState;
    private LinearLayout llVideoConfig;
    private RPMRealPlayView rpmRealPlayView;
    private TextView txtVideoTopDevName;
    /**
     * Holds the video screen, the horizontal menu and the back control while in landscape; its
     * background is set to black on entry and to translucent on exit.
     */
    private RelativeLayout horRealplayRL;
    /**
     * Back control shown only in landscape; tapping it returns to the portrait layout.
     */
    private RelativeLayout hideHorRealPlayRL;
    private RelativeLayout rlBack;
    private LinearLayout llVideoTop;
    private ScreenFoldManager screenFoldManager;

    /**
     * Not created by this activity: initView takes it from rpmRealPlayView, and initPresenter is
     * left empty.
     */
    private RPMRealPlayBasePresenter realPlayPresenter;

    /**
     * Registered both with the system and with LocalBroadcastManager in registerScreenChange, so
     * onDetach unregisters it from both before clearing it.
     */
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Set only in onConfigurationChanged from the new configuration; onKeyDown uses it to decide
     * whether Back leaves landscape or leaves the page.
     */
    private boolean mIsLANDSCAPE;
    /**
     * Set true on SCREEN_OFF and false on USER_PRESENT by ScreenBroadcastReceiver; while true,
     * gravity orientation changes are ignored.
     */
    private boolean isLockScreen = false;
    /**
     * Set through the delegate by the play view; while true, onPause keeps the orientation
     * listener and tilt sensor running.
     */
    private boolean isRunPermission;

    /**
     * 当前朝向：竖屏 {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}，
     * 或横屏方向 {@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} / {@link ActivityInfo#SCREEN_ORIENTATION_REVERSE_LANDSCAPE}。
     */
    private int mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 重力感应触发横屏时暂存的方向，在 {@link #onClickFullScreen(boolean)} 中取走后清零。
     *
     * @see #getPendingLandscapeOrientation()
     */
    private int mPendingLandscapeOrientation = 0;

    /**
     * 机身相对水平面的倾斜角（度），0° 为平放。
     * <p>
     * 由 {@link #mTiltSensorListener} 写入，{@link #initOrientationEventListener()} 读取以过滤平放状态。
     */
    private volatile float mTiltFromFlatDeg = 90f;
    /**
     * 系统「自动旋转」开关，1 为开启。
     *
     * @see #registerRotationObserver()
     */
    private volatile int mAccelerometerRotation = 1;

    /**
     * 监听系统「自动旋转」开关的变化，在 {@link #addListener()} 中注册、{@link #onDetach()} 中反注册。
     */
    private ContentObserver mRotationObserver;

    /**
     * 注册加速度传感器，用于计算机身相对水平面的倾斜角
     */
    private void registerTiltSensor() {
        // onResume calls this on every resume, so an existing listener means it is already
        // registered and a second registration is avoided.
        if (mTiltSensorListener != null) {
            return;
        }
        // With no sensor service or no accelerometer the listener stays null and mTiltFromFlatDeg
        // keeps 90, so the flat-device filter never blocks a switch.
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sm == null) {
            return;
        }
        mAccelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mAccelerometer == null) {
            return;
        }
        mTiltSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Computes the angle between the gravity vector and the screen normal (z axis):
                // upright (0, 9.8, 0) gives acos(0) = 90°, flat (0, 0, 9.8) gives acos(1) = 0°,
                // and (0, 6.93, 6.93) gives acos(0.707) ≈ 45°.
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
                // Near-zero readings, as in free fall, would divide by almost nothing; they are
                // skipped and the previous angle is kept.
                if (magnitude <= 0.1f) {
                    return;
                }
                // abs(z) makes face-down read the same as face-up, and min(1f) clamps float
                // rounding so acos never receives a value above 1.
                float cos = Math.min(1f, Math.abs(z) / magnitude);
                mTiltFromFlatDeg = (float) Math.toDegrees(Math.acos(cos));
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        sm.registerListener(mTiltSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Paired with registerTiltSensor; called from onPause and onDetach.
     */
    private void unregisterTiltSensor() {
        if (mTiltSensorListener == null) {
            return;
        }
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(mTiltSensorListener);
        }
        mTiltSensorListener = null;
        // Resetting to 90° keeps a stale near-flat reading from blocking gravity switching after
        // the next registration, until the first new sensor event arrives.
        mTiltFromFlatDeg = 90f;
    }

    /**
     * Gravity orientation changes are ignored while the device is tilted less than this from flat,
     * e.g. 30° is ignored and 60° is handled.
     */
    private static final float MIN_TILT_FROM_FLAT_DEG = 45f;

    private SensorEventListener mTiltSensorListener;

    private Sensor mAccelerometer;

    @Override
    protected void initVariables() {
        // The host extra takes priority; the group extra is only read when no host was passed.
        host = (Host) getIntent().getSerializableExtra("host");
        if (null == host) {
            groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        }

    }

    @Override
    protected void addListener() {
        // Dereferences views bound in initView, so initView must have run first.
        llVideoShare.setOnClickListener(this);
        llVideoConfig.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        hideHorRealPlayRL.setOnClickListener(this);
        // Creates and enables the gravity orientation listener, then reads and starts watching the
        // auto-rotate setting that gates it.
        initOrientationEventListener();
        registerRotationObserver();
    }

    @Override
    public boolean isOnClickMore() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_realplay_other_model;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llVideoShare = findViewById(R.id.ll_video_top_dev_share);
        ivDevShareState = findViewById(R.id.iv_dev_share_state);
        tvDevShareState = findViewById(R.id.tv_video_top_dev_share);
        llVideoConfig = findViewById(R.id.ll_video_top_dev_config);
        rpmRealPlayView = findViewById(R.id.rpl_realplay_view);
        txtVideoTopDevName = findViewById(R.id.txt_video_top_dev_name);
        horRealplayRL = findViewById(R.id.rl_hor_realplay);
        hideHorRealPlayRL = findViewById(R.id.rl_hide_dev_hor);
        rlBack = findViewById(R.id.btn_video_top_left);
        llVideoTop = findViewById(R.id.ll_video_top_btn);

        // The presenter is owned by the play view; setting this activity as its delegate lets the
        // view call back into onClickFullScreen, showProgressBar and the other delegate methods
        // below.
        realPlayPresenter = rpmRealPlayView.getPresenter();
        rpmRealPlayView.setVdieoTopView();
        rpmRealPlayView.setRPMRealPlayViewDelegate(this);

        // Group preview has no single device to configure, so the config button is hidden.
        if (null != groupInfo) {
            llVideoConfig.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDetach; the @Subscribe handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);

        // Registered with this activity's window and unregistered in onDetach.
        screenFoldManager = new ScreenFoldManager();
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Playback is resumed only when the view reports it is paused; startPlay runs once after a
        // 200 ms timer on the main thread, and the caption is refreshed from the data SDK.
        if (rpmRealPlayView != null && rpmRealPlayView.isPause()) {
            //延迟200毫秒
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    startPlay();
                }
            }).subscribe();

            if (host != null) {
                resetTopName();
            }
        }
        // The listener is disabled in onPause, so it is re-enabled here when the device can detect
        // orientation; the tilt sensor is registered again for the same reason.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        registerTiltSensor();
        // Screen stays on only while resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 重置设备区名字，取最新状态
     */
    private void resetTopName() {

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Looks the host up again by id so a renamed caption is shown; if the SDK no longer has
        // it, the title is left unchanged.
        Host host1 = TDDataSDK.getInstance().getHostById(host.getStrId());
        if (host1 == null) {
            BCLLog.e(  "host1 == null");
            return;
        }
        txtVideoTopDevName.setText(host1.getStrCaption());
    }

    @Override
    protected void loadData() {

        // Title comes from the host caption, else from the group name; with neither, the title is
        // not set.
        if (host != null) {
            txtVideoTopDevName.setText(host.getStrCaption());
        } else {
            if (groupInfo != null) {
                txtVideoTopDevName.setText(groupInfo.getGroup_name());
            }
        }

        // Host may be null in group mode; checkDeviceShareStatus hides the share button for groups
        // before it reads host.
        checkDeviceShareStatus(host);
        registerScreenChange();

        if (rpmRealPlayView != null) {
            // Child streams are enabled for ALI or P2PPRO hosts and for any group, and disabled
            // for every other host type or when neither source is present.
            if (null != host && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                rpmRealPlayView.setSupportStreamChild(true);
            } else {
                if (null != groupInfo) {
                    rpmRealPlayView.setSupportStreamChild(true);
                } else {
                    rpmRealPlayView.setSupportStreamChild(false);
                }
            }
            checkChannelAndOpenVideoGuide();
        }

        startPlay();

        // After 500 ms, copies the host's saved small-window full index into the view only if the
        // two differ, e.g. host index 2 and view index 0 calls changeSmallWindowFull(2).
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (host != null) {
                            int fullScreenIndex = host.getSmallWindowFullIndex();
                            if (fullScreenIndex != rpmRealPlayView.getSmallWindowFullIndex()) {
                                rpmRealPlayView.changeSmallWindowFull(fullScreenIndex);
                            }
                        }
                    }
                }).subscribe();
    }

    /**
     * Only toggles visibility; callers set the badge text and icon separately.
     */
    public void isShowShareBtn(boolean isShow) {
        if (isShow) {
            llVideoShare.setVisibility(View.VISIBLE);
        } else {
            llVideoShare.setVisibility(View.GONE);
        }
    }

    /**
     * Picks share-button visibility and badge: groups, AP sub-connections and DDNS hosts hide it;
     * ALI hosts use the shared-by marker or isShare, then the share provider's stored list, then
     * bind status; other types use isSharing plus bind status 1, then the marker, then bind
     * status.
     */
    private void checkDeviceShareStatus(Host host) {
        if (null != groupInfo) {
            llVideoShare.setVisibility(View.GONE);
            return;
        } else {
            llVideoShare.setVisibility(View.VISIBLE);
        }
        if (host == null) {
            return;
        }
        // The AP sub-connection check runs before any connection-type check, so an AP host hides
        // the button whatever its type.
        if (host.getiSubConnType() == SubConnType.AP.getValue()) {
            isShowShareBtn(false);
            return;
        }
        if (host.getiConnType() == ConnType.DDNS.getValue()) {
            isShowShareBtn(false);
            return;
        } else if (host.getiConnType() == ConnType.ALI.getValue()) {
            // A host whose owner id equals this marker string, or whose isShare is true, gets the
            // received-from-share badge.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                //从平台分享来的
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_from_share));
                ivDevShareState.setImageResource(R.drawable.rpm_device_from_share);
                return;
            } else {
                // The provider is looked up by route path; when it is null, the decision falls
                // through to the bind-status check below.
                IShareDeviceProvider provider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
                if (null != provider) {
                    List<SharingDeviceInfo> shareDeviceInfos = provider.getSharingInfoFromSharedPreferences(this);
                    if (null != shareDeviceInfos && shareDeviceInfos.size() > 0) {
                        // The first entry whose host id matches decides the badge; a non-empty
                        // list with no matching entry falls through to the bind-status check.
                        for (SharingDeviceInfo model : shareDeviceInfos) {
                            if (TextUtils.equals(model.getHostId(), host.getStrId()) && model.isShareIng()) {
                                //在分享中
                                isShowShareBtn(true);
                                tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                ivDevShareState.setImageResource(R.drawable.rpm_device_sharing);
                                return;
                            }
                            if (model.getHostId().equals(host.getStrId()) && !model.isShareIng()) {
                                //还没有分享
                                isShowShareBtn(true);
                                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                                ivDevShareState.setImageResource(R.drawable.rm_device_share);
                                return;
                            }
                        }
                    } else {
                        //确认是否分享给第三方
                        boolean shared = host.isSharing(false);
                        isShowShareBtn(true);
                        if (shared) {
                            //在分享中
                            tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_sharing));
                            ivDevShareState.setImageResource(R.drawable.rpm_device_sharing);
                        } else {
                            //还没有分享
                            tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                            ivDevShareState.setImageResource(R.drawable.rm_device_share);
                        }
                        return;
                    }
                }
                // Reached when the provider is null or the stored list had no entry for this host:
                // bind status 2 hides the button, any other value shows the plain share badge.
                if (host.getBindStatus() == 2) {
                    isShowShareBtn(false);
                } else {
                    isShowShareBtn(true);
                    //还没有分享
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                    ivDevShareState.setImageResource(R.drawable.rm_device_share);
                }
            }
        } else {
            //确认是否分享给第三方
            boolean shared = host.isSharing(false);
            if (shared && host.getBindStatus() == 1) {
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_sharing));
                ivDevShareState.setImageResource(R.drawable.rpm_device_sharing);
                return;
            }
            // Otherwise the marker owner id or isShare gives the received-from-share badge;
            // failing that, bind status 2 hides the button.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                //从平台分享来的
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_from_share));
                ivDevShareState.setImageResource(R.drawable.rpm_device_from_share);
            } else {
                if (host.getBindStatus() == 2) {
                    isShowShareBtn(false);
                } else {
                    isShowShareBtn(true);
                    //还没有分享
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                    ivDevShareState.setImageResource(R.drawable.rm_device_share);
                }
            }
        }
    }

    private void checkChannelAndOpenVideoGuide() {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.openChannelAndVideoGuide();
        }
    }

    /**
     * Prepares the view and then starts playback: passes the reset flag, reattaches the screen,
     * creates an AP player when needed, registers the device-status broadcast, binds the device or
     * group, marks the host as connecting and calls startRealPlay(false).
     */
    private void startPlay() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlay start");
        BCLLog.printActionLog("Preview ================== Preview Start ==================");
        if (rpmRealPlayView == null) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }
        // The reset flag is consumed: it is copied to the view and cleared on the host, so a later
        // startPlay does not reset again unless the flag is set anew.
        if (host != null && host.isNeedReset()) {
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
        }
        VideoScreen rpmRealplyScreen = rpmRealPlayView.getRpmRealplyScreen();
        FrameLayout itemContent = rpmRealPlayView.getItemContent();
        // Android throws when adding a view that already has a parent, so the screen is attached
        // to the item container only when it is detached.
        if (rpmRealplyScreen.getParent() == null) {
            itemContent.addView(rpmRealplyScreen);
        }
        // An AP sub-connection always resets and gets its own player, whatever the host's
        // needReset flag was.
        if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
            rpmRealPlayView.createPlayerByAP();
        }
        rpmRealPlayView.registDevStatusBroadcast();
        if (host != null) {
            rpmRealPlayView.initWithDeviceId(host.getStrId());
            rpmRealPlayView.updateChannelManager(host);
        } else {
            if (groupInfo != null) {
                // In group mode the first channel's host id becomes the view's device id; a null
                // or empty channel list leaves it unset, but initWithGroupId still runs.
                ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
                if (groupChannels != null) {
                    if (!groupChannels.isEmpty()) {
                        GroupChannel groupChannel = groupChannels.get(0);
                        if (groupChannel != null) {
                            String deviceSn = groupChannel.getHost_id();
                            rpmRealPlayView.setDeviceId(deviceSn);
                        }
                    }
                }

                rpmRealPlayView.initWithGroupId(groupInfo);
            }
        }
        if (null != host) {
            // Connect status 1 is written both on this host and on the SDK's host with the same
            // id, when the SDK has one.
            host.setConnectStatus(1);
            Host host1 = TDDataSDK.getInstance().getHostById(host.getStrId());
            if (null != host1) {
                host1.setConnectStatus(1);
            }
        }
        rpmRealPlayView.startRealPlay(false);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlay end");
    }

    @Override
    protected void onDetach() {

        // Teardown starts by stopping playback; the device-list broadcast is sent only when the
        // view reports that the list needs refreshing.
        if (rpmRealPlayView != null) {
            rpmRealPlayView.stopRealPlay();
            if (rpmRealPlayView.isNeedRefreshDeviceList()) {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                if (null != context) {
                    context.sendBroadcast(intent);
                }
            }
        }

        // Group mode posts the group id, or an empty string when the id is empty, so the
        // subscriber can update the group's cover.
        if (groupInfo != null) {
            if (TextUtils.isEmpty(groupInfo.getGroup_id())) {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(""));
            } else {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(groupInfo.getGroup_id()));
            }

        } else {
            if (rpmRealPlayView != null) {
                VideoScreen rpmRealplyScreen = rpmRealPlayView.getRpmRealplyScreen();
                // Host mode posts the view's current small-window full index for this host, then
                // broadcasts a device change tagged refreshHost with the host id, or an empty id
                // when host is null.
                if (host != null) {
                    if (rpmRealplyScreen != null) {
                        EventBus.getDefault().post(new RefreshSmallWindowFullIndexMessage(host.getStrId(), rpmRealPlayView.getSmallWindowFullIndex()));
                    }
                }
            }

            Intent intent = new Intent();
            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
            intent.putExtra("isFrom", "refreshHost");
            if (host != null) {
                intent.putExtra("hostStrId", host.getStrId());
            } else {
                intent.putExtra("hostStrId", "");
            }
            sendBroadcast(intent);
        }

        if (rpmRealPlayView != null) {
            rpmRealPlayView.unregisterReceiver();
        }

        if (realPlayPresenter != null) {
            realPlayPresenter.onDetach();
        }
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
        unregisterTiltSensor();
        // screenReceiver exists only after loadData called registerScreenChange; both of its
        // registrations are removed before it is cleared.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        // Cleared after unregistering so registerRotationObserver would build a new observer if
        // called again.
        if (mRotationObserver != null) {
            getContentResolver().unregisterContentObserver(mRotationObserver);
            mRotationObserver = null;
        }

        // Looked up by route path; if a provider is found, its focus dialog is destroyed.
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if(null != checkUpdateProvider){
            checkUpdateProvider.destroyFocusDialog();
        }
        // Matches the registration in initView; after this, no @Subscribe handler here receives
        // events.
        EventBus.getDefault().unregister(this);

        if (null != screenFoldManager) {
            screenFoldManager.unRegisterWindowChange();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The config and share branches read host's id; in group mode both buttons are hidden by
        // initView and checkDeviceShareStatus.
        if (i == R.id.ll_video_top_dev_config) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClick ll_video_top_dev_config start");
            mob("DM_onClickDeviceConfigBtn");
            if(null != realPlayPresenter){
                realPlayPresenter.onClickSetting(host.getStrId());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClick ll_video_top_dev_config end");
        } else if (i == R.id.ll_video_top_dev_share) {//设备分享
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClick ll_video_top_dev_share start");
            mob("DM_onClickDeviceShareBtn");
            if(null != realPlayPresenter){
                realPlayPresenter.jumpShare(host.getStrId());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClick ll_video_top_dev_share end");
        } else if (i == R.id.btn_video_top_left) {//返回
            onClickBack();
        } else if (i == R.id.rl_hide_dev_hor) {
            onClickHorBack();
        }
    }

    /**
     * Restores the portrait layout, then shows the portrait top bar that onClickFullScreen hid.
     */
    private void onClickHorBack() {
        hideReadPlayHor();
        llVideoTop.setVisibility(View.VISIBLE);
    }

    private void hideReadPlayHor() {
        // A gravity-driven exit keeps lastOrientationTime unchanged, so only button, Back or
        // message-driven exits start the manual cooldown.
        if(!isGravitySwitching){
            lastOrientationTime = System.currentTimeMillis();
        }
        if (null != rpmRealPlayView) {
            rpmRealPlayView.hideAllPopView();
        }
        hideHorRealPlayRL.setVisibility(View.GONE);
        rpmRealPlayView.hidChannelManager();
        horRealplayRL.removeView(rpmRealPlayView.getRpmRealplyScreen());
        horRealplayRL.removeView(rpmRealPlayView.getRpmRealplyHromenu());
        horRealplayRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        // Clearing the item container before adding the screen leaves only the screen in it,
        // mirroring the move into horRealplayRL on entry.
        rpmRealPlayView.getItemContent().removeAllViews();
        rpmRealPlayView.getItemContent().addView(rpmRealPlayView.getRpmRealplyScreen());
        rpmRealPlayView.realPlayHorBack();

        // 切回竖屏后，mCurOrientation 需要同步更新为已竖屏状态
        mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
    }

    private void onClickBack() {
        if (rpmRealPlayView == null) {
            return;
        }
        // While fisheye is playing, Back only stops fisheye; a second Back finishes the activity.
        rpmRealPlayView.checkAndFormUpDownToSmallWindow();
        if (rpmRealPlayView.isPlayFishEey()) {
            rpmRealPlayView.stopFishEyeRealPlay();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled here without calling super: landscape returns to the portrait layout,
        // portrait runs onClickBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                onClickHorBack();
            } else {
                onClickBack();
            }
            return false;
        }
        // On Samsung devices, volume keys also update the view's stream volume, and the key is
        // still passed to super.
        if (SystemUtil.isSamsung() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode
                == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (rpmRealPlayView != null) {
                rpmRealPlayView.setStreamVolume();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickFullScreen(boolean isfullscreen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickFullScreen start params: isfullscreen=" + isfullscreen);
        if (rpmRealPlayView.isPlayFishEey()) {
            rpmRealPlayView.stopFishEyeRealPlay();
        }
        // Takes the direction stored by orientationToLandscape and clears it. The cleared value 0
        // equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so a button-driven entry records
        // normal landscape, while a gravity entry toward REVERSE_LANDSCAPE (8) records 8.
        mCurOrientation = mPendingLandscapeOrientation;
        mPendingLandscapeOrientation = 0;
        llVideoTop.setVisibility(View.GONE);

        // A gravity-driven entry leaves lastOrientationTime unchanged; a button-driven entry
        // starts the 2000 ms manual cooldown.
        if (!isGravitySwitching) {
            lastOrientationTime = System.currentTimeMillis();
        }
        // The screen is removed from its current parent first, as adding a view that still has a
        // parent throws.
        ViewGroup parent = (ViewGroup) rpmRealPlayView.getRpmRealplyScreen().getParent();
        if (parent != null) {
            parent.removeView(rpmRealPlayView.getRpmRealplyScreen());
        }
        horRealplayRL.addView(rpmRealPlayView.getRpmRealplyScreen());
        rpmRealPlayView.getRpmRealplyScreen().bringToFront();

        RPMHorMenu rpmRealplyHromenu = rpmRealPlayView.getRpmRealplyHromenu();
        // The horizontal menu is laid out full width along the bottom of the landscape container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rpmRealplyHromenu.setLayoutParams(params);
        ViewGroup rpmRealplyHromenuParent = (ViewGroup) rpmRealplyHromenu.getParent();
        if (rpmRealplyHromenuParent != null) {
            rpmRealplyHromenuParent.removeView(rpmRealplyHromenu);
        }
        horRealplayRL.addView(rpmRealplyHromenu);
        rpmRealplyHromenu.setVisibility(View.VISIBLE);
        rpmRealplyHromenu.bringToFront();

        // Brought to front last so the back control sits above both the screen and the menu.
        hideHorRealPlayRL.setVisibility(View.VISIBLE);
        hideHorRealPlayRL.bringToFront();

        horRealplayRL.setBackgroundColor(context.getResources().getColor(R.color.black));
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickFullScreen end");
    }

    /**
     * 返回重力感应暂存的横屏方向，未暂存时为 0。
     */
    @Override
    public int getPendingLandscapeOrientation() {
        return mPendingLandscapeOrientation;
    }

    @Override
    public void showProgressBar(boolean _bShowProgressTips) {
        showMyProgressDialog();
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void notifyDeviceState(String deviceSn) {

    }

    @Override
    public void setPlayState(String deviceSn, boolean isPlaying) {

    }

    @Override
    public void stopCurrentPlay(String deviceSn) {

    }

    @Override
    public void noWifiHideModeView() {
        // Posted to the UI thread; shows the top bar and then applies the same Back behaviour,
        // stopping fisheye or finishing the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llVideoTop.setVisibility(View.VISIBLE);
                onClickBack();
            }
        });
    }

    @Override
    public void showSetAudioPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // OK opens the system permission screen for this app; cancel does nothing.
                PermissionsUtils.getInstance().jumpSysPermissionView(RPMRealPlayActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_audio_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFishEye) {
        // Fisheye mode hides both buttons; leaving it recomputes the share button and shows the
        // config button only in host mode.
        if (isFishEye) {
            llVideoShare.setVisibility(View.GONE);
            llVideoConfig.setVisibility(View.GONE);
        } else {
            checkDeviceShareStatus(host);
            if (null == groupInfo) {
                llVideoConfig.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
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
    protected void onPause() {
        super.onPause();

        //申请权限期间不禁用重力感应
        if (!isRunPermission) {
            if (null != mOrientationEventListener) {
                mOrientationEventListener.disable();
            }
            unregisterTiltSensor();
        }


        // Matches the keep-screen-on flag added in onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void initOrientationEventListener() {
        // Each reading passes, in order: view present, auto-rotate on, screen not off, playback
        // not paused, tilt at least 45°, a known direction window, a direction change, the 2000 ms
        // manual cooldown and the 800 ms gravity cooldown.
        mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (rpmRealPlayView == null) {
                    BCLLog.e("rpmRealPlayView == null");
                    return;
                }

                if (mAccelerometerRotation == 1) { //屏幕方向不锁定
                    if (isLockScreen || rpmRealPlayView.isPause()) {
                        return;
                    }
                    // 机身接近平放时不响应
                    if (mTiltFromFlatDeg < MIN_TILT_FROM_FLAT_DEG) {
                        return;
                    }
                    int targetOrientation;
                    // Only ±10° windows count, with exclusive bounds: 0 gives portrait, 90 reverse
                    // landscape, 270 landscape; 180 (upside down) and readings between windows
                    // such as 45 or 350 are ignored.
                    if ((orientation > 350 || orientation < 10)) {
                        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (orientation > 80 && orientation < 100) {
                        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (orientation > 170 && orientation < 190) {
                        // 倒置竖屏，不响应
                        return;
                    } else if (orientation > 260 && orientation < 280) {
                        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        return;
                    }
                    // A reading in the same direction as mCurOrientation is dropped, so holding
                    // the device still triggers nothing.
                    if (targetOrientation == mCurOrientation) {
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // 手动切换后的保护期内不响应
                    if (currentTime - lastOrientationTime <= MANUAL_SWITCH_COOLDOWN_MS) {
                        return;
                    }
                    // 两次重力感应切换之间的冷却期内不响应
                    if (currentTime - lastGravitySwitchTime <= GRAVITY_SWITCH_COOLDOWN_MS) {
                        return;
                    }
                    lastGravitySwitchTime = currentTime;
                    // The flag stops hideReadPlayHor and onClickFullScreen from refreshing
                    // lastOrientationTime for calls made synchronously inside this block; it is
                    // cleared right after.
                    isGravitySwitching = true;
                    if (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        orientationToPortrait();
                    } else {
                        orientationToLandscape(targetOrientation);
                    }
                    isGravitySwitching = false;
                }

            }
        };
        // The listener is enabled at creation only when the device can detect orientation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * 用户期望切横屏时调用
     * @param orientation 用户期望横屏方向（LANDSCAPE 或 REVERSE_LANDSCAPE）
     */
    private void orientationToLandscape(int orientation) {
        // Already in landscape: the change between the two landscape directions is made by
        // requesting the new orientation, with no layout move.
        if (mCurOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 已是横屏：直接切到另一横屏方向
            mCurOrientation = orientation;
            setRequestedOrientation(orientation);
            return;
        }
        // 以下是当前竖屏状态：触发竖屏 → 横屏切换
        if (rpmRealPlayView.isPlayFishEey()) {
            rpmRealPlayView.stopFishEyeRealPlay();
        }
        // The delegate is set again before full screen is triggered, so the view's full-screen
        // callback reaches this activity.
        rpmRealPlayView.setRPMRealPlayViewDelegate(this);
        // 记录期望方向，供 onClickFullScreen 内部使用
        mPendingLandscapeOrientation = orientation;
        // 触发横屏进入流程
        rpmRealPlayView.vm_onClickFullScreenBtn(true);
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
        rpmRealPlayView.hideAllPopView();
    }

    /**
     * 用户期望切竖屏时调用
     */
    public void orientationToPortrait() {
        // mCurOrientation is set to portrait first; the layout is restored only when the view is
        // in full screen, so a repeated call does nothing more.
        mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (rpmRealPlayView.isFullScreen()) {
            // 仅当前是横屏状态才触发切换（避免重复切竖屏）
            onClickHorBack();
        }
    }

    /**
     * 读取并监听系统「自动旋转」开关
     */

    private void registerRotationObserver() {
        // 首次读取开关状态
        try {
            // Read once at registration; if the setting is missing the previous value stays,
            // starting at 1, which counts as rotation enabled.
            mAccelerometerRotation = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // 开关变化时实时同步 mAccelerometerRotation
        if (mRotationObserver == null) {
            // Created once, runs on the main looper and rereads the setting on every change, so
            // the orientation listener sees the new auto-rotate state.
            mRotationObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    try {
                        mAccelerometerRotation = Settings.System.getInt(getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape: the container fills the window, and sizing waits for the pre-draw pass so the
        // new width and height are laid out.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            mIsLANDSCAPE = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            horRealplayRL.setLayoutParams(params);
            horRealplayRL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself so the resize runs once per configuration change, not on
                    // every frame.
                    horRealplayRL.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = horRealplayRL.getWidth();
                    int height = horRealplayRL.getHeight();
                    // The longer side is always passed as width: a 1080×2340 reading gives w =
                    // 2340 and h = 1080.
                    int w = Math.max(width, height);
                    int h = Math.min(width, height);
                    if (rpmRealPlayView != null) {
                        rpmRealPlayView.fullScreenWithDrrection(w, h);
                        rpmRealPlayView.refreshSplitMenuBtnState();
                    }
                    return true;
                }
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            // Portrait resets the flags used by Back and gravity, then restores the portrait
            // bottom view and the split-window layout.
            mIsLANDSCAPE = false;
            mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (rpmRealPlayView != null) {
                rpmRealPlayView.showRealPlayBottomView();
                rpmRealPlayView.checkAndFormSmallWindowToUpDown();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The same receiver gets screen on/off actions from the system and the app-leave action from
     * the local broadcast manager.
     */
    private void registerScreenChange() {
        if (null == screenReceiver) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.SCREEN_OFF");
        //注册广播接收者  Android 13 及以上需指定导出标记
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, localFilter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Screen off marks the screen locked and user present clears it; this gates gravity
            // switching.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                // Leaving the app stops playback, drops the device receiver and the record/picture
                // view, and disables the orientation listener until onResume re-enables it.
                if (rpmRealPlayView != null) {
                    rpmRealPlayView.stopRealPlay();
                    rpmRealPlayView.unregisterDevicceReceiver();
                    rpmRealPlayView.dismissRecordPictureView();
                }
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage message) {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.onDeviceEncrypt(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message) {
        // Stops playback and device updates and disables the orientation listener; onResume
        // re-enables the listener but restarts play only if the view reports paused.
        if (rpmRealPlayView != null) {
            rpmRealPlayView.stopRealPlay();
            rpmRealPlayView.unregisterDevicceReceiver();
        }
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * 收到回竖屏通知时退出全屏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToVer(NoticeRealPlayVerMessage message) {
        // Leaves full screen only when the view is in full-screen mode; otherwise the message is
        // ignored.
        if (rpmRealPlayView != null) {
            if (rpmRealPlayView.isFullScreen()) {
                onClickHorBack();
            }
        }
    }

    /**
     * 监听设备工作状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message) {

        if (message == null) {
            return;
        }
        String deviceSn = message.getDeviceSn();
        // In group mode the device id is not matched against any member: every state-0 message
        // makes the view refetch that device's abilities.
        if (host == null) {
            if (groupInfo == null) {
                return;
            }
            if (message.getState() == 0) {
                rpmRealPlayView.deviceWakeupReGetAbility(deviceSn);
            }
            return;
        }
        // In host mode, messages for other devices are ignored.
        if (!deviceSn.equals(host.getStrId())) {
            return;
        }
        int state = message.getState();

        // State 0 refetches abilities, 2 clears the pending shutdown message and reports shutdown
        // success, and 1 restarts playback only if this device is currently playing; other states
        // do nothing.
        if (state == 0) {
            rpmRealPlayView.deviceWakeupReGetAbility(deviceSn);
        } else if (state == 2) {
            rpmRealPlayView.removeShutDownMsg();
            rpmRealPlayView.shutDownSuccess(deviceSn);
        } else if (state == 1) {
            if (rpmRealPlayView.getCurPlayStatus(deviceSn)) {
                rpmRealPlayView.stopRealPlay();
                startPlay();
            }
        }
    }

    /**
     * 设备分享状态变化时关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_share_status(CLRefreshDeviceShareStatus event) {
        // Any event with a non-empty host id, not only this host's, returns to portrait and closes
        // the page.
        if (null != event && !TextUtils.isEmpty(event.getHostId())) {
            orientationToPortrait();
            finish();
        }
    }

    /***
     * 统计事件
     *
     * @param eventId
     */
    private void mob(String eventId) {
        // Sends the event id to StatisticManager with this activity as context.
        StatisticManager.getInstance().onEvent(RPMRealPlayActivity.this, eventId);
    }

    private void mob(String eventId, String value) {
        StatisticManager.getInstance().onEvent(RPMRealPlayActivity.this, eventId, value);
    }


    @Override
    public void setProgressContent(String progressContent) {
        // Empty content is logged and dropped, so the dialog keeps its previous text.
        if (TextUtils.isEmpty(progressContent)) {
            BCLLog.e("TextUtils.isEmpty(progressContent)");
            return;
        }
        setProgressDialogContent(progressContent);
    }
}
