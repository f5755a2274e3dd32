/*
 * Plays the live stream of the channel linked to an Alarm and adds sound, two-way talk, local
 * recording, snapshots, stream switching and video-block control on top of it. initVariables
 * resolves the host and channel from the Alarm extra, loadData wires up the view, handler and
 * broadcast receivers, and onResume creates a TDPlayer through startPlay. The SDK then posts
 * messages to realPlayHandler, and these drive first-frame handling, decryption and the decoder
 * fallback. Most actions wait for frameHasBack, which realPlayFirstFrame sets, and must pass a
 * check from the AuMAuthProvider fetched through ARouter. Orientation follows the buttons,
 * configuration changes and an OrientationEventListener that is gated by accelerometer tilt, the
 * system auto-rotate setting and two cooldowns, while device status arrives through broadcasts and
 * EventBus events that can stop playback or close the screen.
 */
package com.ixmedex.videoplay;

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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmedex.R;
import com.ixmedex.widget.SplashView;
import com.ixmedex.widget.bean.TimeShow;
import com.ixmedex.widget.util.AMLocalUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants.TDDeviceLogonStatus;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the delegate for the live view's buttons, the decrypt dialog, the splash view and both
 * capture popups. The SurfaceHolder callbacks are empty; the surface is handed to the player
 * through initWithFatherView in startPlay.
 */
public class MfrmPublicLiveController extends BaseActivity implements MfrmPublicLiveView.MfrmPublicLiveViewDelegate,
        MdlgVideoEncryptController.MdlgVideoDecryptDelegate, SurfaceHolder.Callback, SplashView.MdlgSplashViewDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private MfrmPublicLiveView mfrmPublicLiveView;
    /**
     * Created in startPlay, then stopped, destroyed and nulled in stopPlay; nearly every action
     * returns early while it is null.
     */
    private TDPlayer player;

    /**
     * Taken from the live view in loadData and reused by dealDevStatus when the device comes back
     * online; it stays null when loadData returns early for a missing channel.
     */
    private VideoSufaceView surfaceView;


    /**
     * Read from the "fromType" intent extra and -1 when the extra is absent. Matching
     * FROM_PUSHMESSAGE_VIEW changes onPause, stopPlay, dealDevStatus and the channel id stored
     * with saved files.
     */
    private int fromType = -1; //来源
    private static final int FROM_PUSHMESSAGE_VIEW = 2; //通知页点击推送消息过来

    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;

    /**
     * Resolved from the alarm's host id in initVariables; the block-state helpers write their
     * flags onto this object.
     */
    private Host alarmHost;
    private Channel alarmChannel;
    private String hostId;
    /**
     * Channel number used for the player, every auth check and the file names; initVariables picks
     * it from the alarm's linked video list or forces it to 1 for the IPC5000 case.
     */
    private int channelNum;

    /**
     * Filled lazily by getVideoBlockAuthority, which startPlay calls, and then reused by
     * getVideoBlockState and by the talk-ability query in startTalk.
     */
    private TDEasyDevice tdDevice;

    /**
     * Timeout message for a talk request: startTalkWithType posts it 10 s ahead, and InnerHandler
     * treats its arrival as a failed talk.
     */
    private static final int HANDLE_CLOSE_CIRCLE = 10;
    /**
     * Compared with the "stop_video" extra of the device broadcast, which is how an outside sender
     * asks this screen to stop the video.
     */
    private static final int STOP_VIDEO_PLAY = 11;
    /**
     * An InnerHandler created in loadData and nulled in onFinish, so every use checks for null
     * first.
     */
    private Handler handler;
    /**
     * True while a runtime permission request is open. onPause skips its teardown while it is set,
     * and LifecyclerBroadcastReceiver does that teardown instead when the app leaves the
     * foreground.
     */
    private boolean isRunPermission;
    /**
     * Set when a teardown ran in onPause or on app leave; onResume restarts playback only when
     * this is set and no permission request is running.
     */
    boolean isOnPaused;
    /**
     * True while the landscape UI is applied; the back key and onClickPlayview both read it to
     * choose between the landscape and portrait paths.
     */
    private boolean isLand;
    /**
     * Created on first need and reused for every later password prompt.
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt;

    private DeviceStatueBroadcast deviceStatusBroadcast;
    private ContentObserver mRotationObserver;
    private OrientationEventListener mOrientationEventListener;

    private int mOrientation;

    /**
     * Handle of the 300 ms sound-setup timer from realPlayFirstFrame; videoDecryptFailed disposes
     * it so that delayed step does not reopen sound.
     */
    private Disposable firstFrameSubscribe;


    /**
     * Retry ceiling shared by both video-block queries: with a limit of 3, one call makes at most
     * 4 attempts before it gives up.
     */
    private final int VIDEO_BLOCK_FAIL_LIMIT_TIMES = 3;

    /**
     * Counts the retries of getVideoBlockAuthority and is reset to 0 only after the limit is
     * reached.
     */
    private int videoBlockEnableFailTimes = 0;
    /**
     * Counts the retries of getVideoBlockState in the same way as videoBlockEnableFailTimes.
     */
    private int videoBlockStateFailTimes = 0;

    /**
     * Set when the device reports that it is online.
     */
    private boolean loginHasBack = false;
    /**
     * Tracks whether sound is wanted. closeTalk and realPlayFirstFrame use it to decide whether to
     * reopen sound or close it.
     */
    private boolean isVoiceOn = false;
    /**
     * True between a successful startLocalRecord and a successful stopLocalRecord; onPause,
     * onFinish, onClickRate and the app-leave receiver stop the recording while it is set.
     */
    private boolean isRecorderOn = false;
    /**
     * Selects the stream: true requests stream 0 and false requests stream 1, in both startPlay
     * and onClickRate.
     */
    private boolean isMainRateOn = false;
    /**
     * Set only when the SDK confirms that talk started, and cleared by closeTalk, the talk timeout
     * and talk errors.
     */
    private boolean isTalkOn = false;
    /**
     * Set by realPlayFirstFrame and cleared by onClickRate while the stream restarts. Voice,
     * record, capture and talk refuse to run until it is true.
     */
    private boolean frameHasBack = false;
    //录像状态相关字段
    private String recordImagePath; //录像封面存储路径
    /**
     * Built by getRecordFileName when recording starts; stopRecorder reads it to size, register or
     * delete the file.
     */
    private String recordFileName; //录像文件存储路径
    /**
     * Taken when recording starts. stopRecorder uses it for the display name and start time, and
     * returns early when it is null.
     */
    private Client_DVR_TIME recordStartTime; //录像起始时间

    /**
     * Loaded from a raw resource in loadData and released in onDestroy; playCatchPictureSound
     * restarts it for each snapshot batch.
     */
    MediaPlayer mediaAudioPlayer = null; //用于播放拍照音频

    /**
     * 0 for the main stream and 1 for the sub-stream. It is kept in step with isMainRateOn, and
     * realPlayFirstFrame derives isMainRateOn back from it.
     */
    private int currentStream = 1;
    /**
     * The Serializable "Alarm" extra; host, channel and the host-id comparisons in the broadcast
     * receiver all come from it.
     */
    private Alarm alarm = null;

    private String shareName;

    /**
     * Fetched lazily by whichever audio helper runs first and cached afterwards.
     */
    private AudioManager audioManager;

    /**
     * Starts at 1 and is reloaded from local settings on every playback restart in onResume;
     * hwRealDecoderError switches the player itself to 1.
     */
    private int decoderType = 1;

    /**
     * Registered in loadData only when a channel was found, so onDestroy unregisters it only when
     * it is non-null.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created once and registered with LocalBroadcastManager in every onResume.
     */
    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    /**
     * Built on first need and shown again on later requests, so its listener keeps working against
     * this activity.
     */
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Forces the first onResume to start playback even though isOnPaused is still false.
     */
    boolean isInit = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts on the first resume, or after a pause that tore things down outside a
        // permission request. A resume that follows a permission dialog therefore leaves the
        // running stream alone.
        if ((!isRunPermission && isOnPaused) || isInit) {
            isInit = false;
            isOnPaused = false;
            decoderType = AMLocalUtil.getCurrentDecoderType(this);
            mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));
            // The old player is destroyed before startPlay creates a new one, so two players never
            // share the surface.
            stopPlay();
            startPlay(mfrmPublicLiveView.getSurfaceView(), decoderType);
            if (handler != null) {
                // Restarts the speed poll. InnerHandler reposts WHAT_GET_SPEED every 1000 ms after
                // this first message, which arrives after 100 ms.
                handler.removeMessages(WHAT_GET_SPEED);
                handler.sendEmptyMessageDelayed(WHAT_GET_SPEED, 100);
            }
        }
        // Registered on each resume, so the app-leave receiver is active whenever the screen is in
        // the foreground.
        registerLifecycler();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The activity also pauses under a permission dialog; skipping the teardown here keeps the
        // stream running while the user answers.
        if (!isRunPermission) {
            isOnPaused = true;
            // Passing false to stopRecorder saves the file without showing the popup.
            if (isRecorderOn)
                stopRecorder(false);
            // Only the push-message entry stops the stream on pause; for other entries playback
            // continues but the buttons are disabled.
            if (fromType == FROM_PUSHMESSAGE_VIEW) { //通知页点击过来，停止播放
                hiddenProgressDialog();
                if (handler != null) {
                    handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                }
                if (isTalkOn)
                    closeTalk();
                if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                    if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
                        mfrmPublicLiveView.closeTianTalkView();
                    }
                }
                stopPlay();
            }
            if (handler != null)
                handler.removeMessages(WHAT_GET_SPEED);
            // Buttons stay disabled until realPlayFirstFrame enables them again after the restart
            // in onResume.
            mfrmPublicLiveView.setButtonsUnClickAble();
        }
    }

    /**
     * Clears the handler first so no delayed talk timeout or speed poll runs after teardown, then
     * saves any recording and destroys the player before finishing.
     */
    private void onFinish() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (isRecorderOn)
            stopRecorder(false);
        stopPlay();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The receivers are unregistered only when loadData created them; it returns before
        // registering broadcastReceiver when no channel was found.
        super.onDestroy();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        if (deviceStatusBroadcast != null)
            unregisterReceiver(deviceStatusBroadcast);
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
        // Drops any SDK messages still queued for the player callback so none reach this activity
        // after it is destroyed.
        if (realPlayHandler != null) {
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // Removes the accelerometer listener and resets the tilt to 90 degrees.
        unregisterTiltSensor();
        if (mRotationObserver != null) {
            getContentResolver().unregisterContentObserver(mRotationObserver);
            mRotationObserver = null;
        }

        unRegisterLifecycler();
        // Pairs with the register call in addListener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onClickToShowImageView(String pic_path, String stfilename, String stStartDate, String stStartTime) {
        if (mfrmPublicLiveView != null) mfrmPublicLiveView.closeZoom();
        List<RecodeFile> recodeFileList = new ArrayList<>();

        RecodeFile recordFile = new RecodeFile();
        recordFile.setStrImage(pic_path);
        recordFile.setiFileType(1);
        recordFile.setStrFileName(stfilename);
        recordFile.setStrStartDate(stStartDate);
        recordFile.setStrStartTime(stStartTime);
        recodeFileList.add(recordFile);

        // ARouter passes the list as a Serializable extra, so the receiving screen gets a copy of
        // the single file entry.
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", (Serializable) recodeFileList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        if (mfrmPublicLiveView != null) mfrmPublicLiveView.closeZoom();
        List<RecodeFile> recodeFileList = new ArrayList<>();
        recodeFileList.add(recodeFile);

        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", (Serializable) recodeFileList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * 设备状态改变回调处理
     */
    private void dealDevStatus(int status, String stHostId) {
        if (fromType == FROM_PUSHMESSAGE_VIEW) {//通知页点击过来，不接收视频播放状态消息
            return;
        }
        // Online: marks the login as back and rebuilds the player on the stored surface with the
        // current decoder type.
        if (status == TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            loginHasBack = true;
            stopPlay();
            startPlay(surfaceView, decoderType);
        } else if (status == TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
            // Offline, wrong credentials and a locked device each end with onFinish after a
            // message; a disconnect only stops the video and keeps the screen open.
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
            onFinish();
        } else if (status == TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue() ||
                status == TDDeviceLogonStatus.TDDeviceLogonUserNameError.getValue()) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_share_video_longoninfo_error));
            onFinish();
        } else if (status == TDDeviceLogonStatus.TDDeviceLogonDisconnect.getValue()) {
            stopVideoPlay(alarmHost);
        } else if (status == TDDeviceLogonStatus.TDDeviceLogonLock.getValue()) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_state_locked));
            onFinish();
        }
    }

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables() {
        // Reads the entry type before anything else, so fromType is set even when the bundle or
        // the alarm is missing. A missing host or channel leaves alarmChannel null, and loadData
        // and startPlay then stop early.
        fromType = getIntent().getIntExtra("fromType",-1);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        alarm = (Alarm) bundle.getSerializable("Alarm");
        if (alarm == null)
            return;
        alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        // Uses the first linked video when there is one. For example, linked videos [3, 5] give
        // channel 3, while an empty list falls back to the alarm's own channel number.
        channelNum = alarm.getArrayLinkVideo().size() == 0 ? alarm.getiChannelNum() : alarm.getArrayLinkVideo().get(0);
        if (alarmHost == null) {
            return;
        }
        hostId = alarmHost.getStrId();
        //是否是IPC 5000
        boolean isIPC5000 = alarmHost != null && alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()
                && alarm.getiAlarmTypeId() == 5;
        // The IPC5000 case means an IP camera with alarm type 5. Otherwise the first non-null
        // channel whose number equals channelNum is taken, and a miss leaves alarmChannel null.
        if (!isIPC5000) {
            List<Channel> channels = alarmHost.getChannels();
            for (Channel channel : channels) {
                if (channel == null)
                    continue;
                if (channel.getiNum() == channelNum) {
                    alarmChannel = channel;
                    break;
                }
            }
        } else { //IPC5000，设置通道号为1并取第一个通道
            // For IPC5000 the channel number is forced to 1, and the first channel of the host is
            // used whatever its own number is.
            channelNum = 1;
            List<Channel> channels = alarmHost.getChannels();
            if (channels != null && channels.size() > 0) {
                alarmChannel = channels.get(0);
            } else {
                return;
            }
        }
        // Without a matching channel the variables stay unset and the screen never starts a
        // player.
        if (alarmChannel == null) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_channel_play_authority_no));
            return;
        }
        // The channel caption is kept as shareName.
        shareName = alarmChannel.getStrCaption();
    }

    @Override
    protected void addListener() {
        //注意：必须注册eventbus
        EventBus.getDefault().register(this);
        // Reads the auto-rotate setting before the listener can use mAccelerometerRotation.
        registerRotationObserver();
        // Turns the raw device angle into one of three requested orientations, then applies it
        // through the same paths the rotate buttons use.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isFinishing()) {
                    return;
                }
                final int previousOrientation = mOrientation;
                // A setting value of 0 means the system auto-rotate is off, so the sensor is
                // ignored entirely.
                if (mAccelerometerRotation == 0) {
                    return;
                }
                if (orientation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                // 手机接近水平放置（平放）时不做横竖屏识别，由倾角阈值抑制
                if (mTiltFromFlatDeg < MIN_TILT_FROM_FLAT_DEG) {
                    return;
                }
                // 取值为 setRequestedOrientation 的参数：1 竖屏，8 反向横屏，0 横屏
                final int nextOrientationFlat;
                // 355 or 5 degrees maps to portrait (1), 90 to reverse landscape (8) and 270 to
                // landscape (0); 180 and any angle outside these ±10-degree windows change
                // nothing.
                if (orientation > 350 || orientation < 10) {
                    nextOrientationFlat = 1;
                } else if (orientation > 80 && orientation < 100) {
                    nextOrientationFlat = 8;
                } else if (orientation > 170 && orientation < 190) {
                    return;
                } else if (orientation > 260 && orientation < 280) {
                    nextOrientationFlat = 0;
                } else {
                    return;
                }
                // 与当前方向相同时忽略
                if (nextOrientationFlat == mCurOrientation) {
                    return;
                }
                // Two windows must both have passed: 2000 ms since a non-gravity UI switch and 800
                // ms since the last gravity switch. For example, a button press at t=0 blocks
                // gravity switches until t>2000.
                long longTime = System.currentTimeMillis();
                if (longTime - lastOrientationTime <= MANUAL_SWITCH_COOLDOWN_MS) {
                    return;
                }
                if (longTime - lastGravitySwitchTime <= GRAVITY_SWITCH_COOLDOWN_MS) {
                    return;
                }
                lastGravitySwitchTime = longTime;
                // Set around the switch so applyLandscapeUi and applyPortraitUi do not record it
                // as a manual change and start the 2 s window.
                isGravitySwitching = true;
                if (nextOrientationFlat == 1) {
                    onClick2Port();
                } else {
                    onClick2Land(nextOrientationFlat);
                }
                isGravitySwitching = false;
            }
        };
        // Tilt readings are only collected when orientation events can be detected, because only
        // the listener reads them.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
            registerTiltSensor();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /** 设备相对水平面的倾角低于该值（接近平放）时不处理横竖屏识别 */
    private static final float MIN_TILT_FROM_FLAT_DEG = 45f;

    /** 横竖屏界面切换后（非重力触发），该时间窗内忽略重力自动换屏 */
    private static final long MANUAL_SWITCH_COOLDOWN_MS = 2000L;

    /** 重力自动换屏的最小间隔 */
    private static final long GRAVITY_SWITCH_COOLDOWN_MS = 800L;

    private Sensor mAccelerometer;
    private SensorEventListener mTiltSensorListener;
    /**
     * Angle between the device's screen normal and vertical, from 0 when flat to 90 when upright.
     * The 90 default lets switches pass before the first sensor reading.
     */
    private volatile float mTiltFromFlatDeg = 90f;
    /**
     * Defaults to 1, meaning auto-rotate on, when the setting cannot be read.
     */
    private volatile int mAccelerometerRotation = 1;

    /**
     * Time of the last UI switch not caused by gravity; the orientation listener compares it
     * against the 2000 ms cooldown.
     */
    private long lastOrientationTime = 0;
    private long lastGravitySwitchTime = 0;
    /**
     * True only during the synchronous call from the orientation listener to onClick2Land or
     * onClick2Port.
     */
    private boolean isGravitySwitching = false;
    /**
     * Last orientation requested, as a setRequestedOrientation value; the listener skips a switch
     * to the same value.
     */
    private int mCurOrientation = 1;

    /**
     * Registers at most one accelerometer listener and returns silently when there is no sensor
     * service or no accelerometer.
     */
    private void registerTiltSensor() {
        if (mTiltSensorListener != null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mAccelerometer == null) {
            return;
        }
        mTiltSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Magnitude of the acceleration vector. Near zero (free fall) no angle can be
                // derived, so the last tilt is kept.
                float g = (float) Math.sqrt(x * x + y * y + z * z);
                if (g <= 0.1f) {
                    return;
                }
                // The tilt is acos(|z|/g). Flat on a table z≈g gives 0°, upright z≈0 gives 90°,
                // and |z|/g = 0.7 gives about 45.6°, which just passes the 45° threshold. The
                // min() keeps rounding from pushing the ratio above 1 and out of acos's domain.
                float ratioZ = Math.min(1f, Math.abs(z) / g);
                mTiltFromFlatDeg = (float) Math.toDegrees(Math.acos(ratioZ));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(mTiltSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterTiltSensor() {
        if (mTiltSensorListener == null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(mTiltSensorListener);
        }
        mTiltSensorListener = null;
        // Resetting to 90 means a later re-registration starts out allowing switches.
        mTiltFromFlatDeg = 90f;
    }

    private void registerRotationObserver() {
        try {
            // Reads the setting once now; the observer below keeps the field current after that.
            mAccelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (mRotationObserver == null) {
            // The observer runs on the main looper and is created only once, so repeated calls do
            // not stack registrations.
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


    @Override
    protected void onDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.layout_public_live_controller;
    }

    private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 0x65;
    private static final int WHAT_SHOW_TITLEBOTTOM_LAND = 0x66;
    private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 0x67;
    private static final int WHAT_SHOW_TITLEBOTTOM_PORT = 0x68;
    /**
     * Message code of the once-per-second speed poll run by InnerHandler.
     */
    private static final int WHAT_GET_SPEED = 0x69;

    @Override
    protected void loadData() {
        mfrmPublicLiveView = (MfrmPublicLiveView) findViewById(R.id.layout_publicLive_view);
        mfrmPublicLiveView.setDelegate(this);
        mfrmPublicLiveView.initData(fromType);
        registDevStatusBroadcast();
        // Keeps the display on for the whole time this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new InnerHandler();
        if (alarmChannel == null) {
            return;
        }
        mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_share_live_islogin));
        surfaceView = mfrmPublicLiveView.getSurfaceView();
        // Prepares the shutter sound that playCatchPictureSound plays after captures.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.amzhuatu);

        mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
        mfrmPublicLiveView.setTalkBtnOnShow(true);

        // Handles three kinds of device broadcast: type 1 lists deleted channels, type 2 signals a
        // host deletion, and otherwise a "stop_video" value equal to STOP_VIDEO_PLAY stops the
        // video.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle == null)
                    return;
                if (!bundle.containsKey("type"))
                    return;
                // Closes the screen when one of the deleted channels has this alarm's host id and
                // the current channel number.
                if (bundle.getInt("type") == 1) {
                    String hostId = bundle.getString("hostId");
                    List<Channel> deleteChannels = (List<Channel>) bundle.getSerializable("deleteChannel");
                    if (TextUtils.isEmpty(hostId))
                        return;
                    if (deleteChannels == null)
                        return;
                    if (hostId.equals(alarm.getStrHostId())) {
                        for (int i = 0; i < deleteChannels.size(); i++) {
                            if (channelNum == deleteChannels.get(i).getiNum()) {
                                T.showShort(InitApplication.getInstance().getContext(), "device_not_share_3");
                                finish();
                                return;
                            }
                        }
                    }
                } else if (bundle.getInt("type") == 2) { //设备删除
                    // After a host deletion the host lookup returns null, which closes the screen;
                    // a host that still exists changes nothing.
                    Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                    if (host == null) {
                        T.showShort(InitApplication.getInstance().getContext(), "device_not_share_3");
                        finish();
                    }
                } else if (bundle.getInt("stop_video") == STOP_VIDEO_PLAY) {
                    // Stops the stream but keeps the screen open.
                    stopVideoPlay(alarmHost);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
        // From API 33 a runtime receiver must declare whether it is exported; this one is not, so
        // only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        // Any logon status other than 1 ends the screen right away with the offline message.
        if(easyDevice.getDeviceLogonStatus() != 1){
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
            onFinish();
        }
    }

    /**
     * For the push-message entry it also ends talk and closes the talk panel, because the player
     * that carries them is about to be destroyed.
     */
    private void stopPlay() {
        if (fromType == FROM_PUSHMESSAGE_VIEW) { //通知页点击过来，停止播放
            if (isTalkOn)
                closeTalk();
            if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
                    mfrmPublicLiveView.closeTianTalkView();
                }
            }
        }
        // The real-time stream is stopped before the player is handed back to the SDK, and nulling
        // the field turns later player calls into no-ops.
        if (player != null) {
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
        }
    }

    /**
     * 停止播放
     */
    public void stopVideoPlay(Host host) {
        if (host == null || mfrmPublicLiveView == null)
            return;
        // Reuses the teardown in onPause, then shows zero speed and the offline status.
        onPause();
        mfrmPublicLiveView.updateSpeed("0KB/s");
        mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
    }


    /**
     * A Handler built with only a callback binds to the looper of the thread that creates the
     * activity, so SDK messages are handled on the main thread.
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());



    /**
     * Runs when the SDK reports an encrypted stream. A key stored for this channel id is tried
     * silently; without one, the screen is only marked as encrypted and waits for the user to
     * enter a password.
     */
    public void videoIsEncrypted() {
        if (alarmChannel == null)
            return;
        if (!isEncryption) {
            String key = alarmChannel.getStrId();
            String psd = TDDataSDK.getInstance().getVideoDecryptWithType(0, key);
            // With no stored password, isEncryption is set so the view enables the decrypt entry,
            // and no dialog is opened here.
            if (psd == null || "".equals(psd)) {
                isEncryption = true;
                mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
                mfrmPublicLiveView.setMenuBtnEnable(getVideoBlockOpenStateFromHost(alarmHost), isEncryption);
            } else {
                // The stored password is tried; success continues as if the first frame had
                // arrived, and failure goes to videoDecryptFailed.
                if (player != null)
                    player.videoDecrypt(psd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean b) {
                            if (b) {
                                mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));
                                realPlayFirstFrame();
                            } else {
                                videoDecryptFailed();
                            }
                        }
                    });
            }
        }
    }

    /**
     * Disables the controls, cancels any pending sound setup, and opens the password dialog once.
     * While isEncryption is already true, repeated failures only disable the controls.
     */
    public void videoDecryptFailed() {
        if (mfrmPublicLiveView == null) {
            BCLLog.e("mfrmPublicLiveView == null");
            return;
        }
        if (alarmChannel == null)
            return;
        // Cancels the pending sound step so audio is not reopened on a stream that cannot be
        // decoded.
        if (firstFrameSubscribe != null)
            firstFrameSubscribe.dispose();
        mfrmPublicLiveView.setButtonsUnClickAble();
        mfrmPublicLiveView.setSpeedPortState(false);
        if (!isEncryption) {
            mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
            T.showShort(this, BCLStringUtils.getString(R.string.am_video_encrypt_failed));
            isEncryption = true;
            mfrmPublicLiveView.setMenuBtnEnable(getVideoBlockOpenStateFromHost(alarmHost), isEncryption);
            if (mdlgVideoDecrypt == null) {
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
            }
            mdlgVideoDecrypt.showDialog();
        }
    }

    /**
     * Picks the landscape UI when the reported orientation is undefined or matches the
     * user-landscape constant, or when the screen is wider than it is tall; otherwise portrait is
     * applied only for ORIENTATION_PORTRAIT. Each branch also closes the zoom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            applyLandscapeUi();
            mfrmPublicLiveView.closeZoom();
        } else if (ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            applyLandscapeUi();
            mfrmPublicLiveView.closeZoom();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitUi();
            mfrmPublicLiveView.closeZoom();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags unchanged.
     */
    private void toggleFullscreen(boolean isFullScreen) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isFullScreen)
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        else
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
    }

    /**
     * Plays the zoom animation after onFinish has started finishing the activity.
     */
    @Override
    public void onClickBack() {
        onFinish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onClickPlayback() {


    }

    /**
     * Shows or hides the title and bottom bars of whichever layout is active.
     */
    @Override
    public void onClickPlayview() {
        if (isLand) {
            if (mfrmPublicLiveView.isLandTitleBottomOnShow()) {
                mfrmPublicLiveView.setLandTitleBottomOnShow(false);
            } else {
                mfrmPublicLiveView.setLandTitleBottomOnShow(true);
            }
        } else {
            if (mfrmPublicLiveView.isPortTitleBottomOnShow()) {
                mfrmPublicLiveView.setPortTitleBottomOnShow(false);
            } else {
                mfrmPublicLiveView.setPortTitleBottomOnShow(true);
            }
        }
    }

    @Override
    public void onSetAnimationEnd(int nCurrentID) {

    }

    /**
     * The SDK rate is in bytes per second and -1 means no reading. Integer division gives whole
     * kilobytes, so 51200 shows "50KB/s" and 1000 shows "0KB/s".
     */
    private void updateSpeed() {
        if (player == null)
            return;

        long speed = player.realPlayGetRxBytesPerSec();
        if (speed == -1)
            return;
        mfrmPublicLiveView.updateSpeed((speed / 1024 + "KB/s"));
    }

    /**
     * The button always requests orientation 0, plain landscape.
     */
    @Override
    public void onClick2Land() {
        onClick2Land(0);
    }

    /**
     * Applies the landscape UI, then records and requests the given orientation: 0 for landscape
     * or 8 for reverse landscape.
     */
    private void onClick2Land(int nextOrientation) {
        applyLandscapeUi();
        mCurOrientation = nextOrientation;
        setRequestedOrientation(nextOrientation);
    }

    private void applyLandscapeUi() {
        // Only switches not made by the orientation listener start the 2000 ms window that blocks
        // gravity switching.
        if (!isGravitySwitching) {
            lastOrientationTime = System.currentTimeMillis();
        }
        mob("AM_rotate_btn_2land");
        mfrmPublicLiveView.toLand();
        toggleFullscreen(true);
        isLand = true;
    }

    /**
     * Requests portrait and records it as 1, the value the orientation listener compares against.
     */
    @Override
    public void onClick2Port() {
        applyPortraitUi();
        mCurOrientation = 1;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void applyPortraitUi() {
        if (!isGravitySwitching) {
            lastOrientationTime = System.currentTimeMillis();
        }
        mob("AM_rotate_btn_2port");
        mfrmPublicLiveView.toPort();
        toggleFullscreen(false);
        isLand = false;
    }

    /**
     * Locks landscape, then after 2 s returns control to the sensor if system auto-rotate is on.
     * bindToLifecycle drops the timer when the activity's lifecycle ends.
     */
    private void setDelayOrientationLand() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Observable.timer(2, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                });
    }

    /**
     * The portrait counterpart of setDelayOrientationLand: it locks portrait, then hands back to
     * the sensor after 2 s if auto-rotate is on.
     */
    private void setDelayOrientationPort() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Observable.timer(2, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                });
    }

    /**
     * 统计事件
     *
     * @param eventID
     */
    public void mob(String eventID) {
        StatisticManager.getInstance().onEvent(this, eventID);
    }

    /**
     * 统计事件
     *
     * @param eventID
     * @param label
     */
    public void mob(String eventID, String label) {
        StatisticManager.getInstance().onEvent(this, eventID, label);
    }

    /**
     * Toggles sound only once playback is running and the first frame has arrived.
     */
    @Override
    public void onClickVoice() {
        if (player == null)
            return;
        mob("AM_voice_btn_click");
        if (!player.getPlayStatus()) {
            T.showLong(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            return;
        }
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            return;
        }
        if (!isVoiceOn) {
            int openRet = openSound(true);
            // -777 is openSound's auth-denied code; openSound(true) has already shown the reason,
            // so no second message appears.
            if (openRet == -777)
                return;
            if (openRet != 0) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_share_channel_open_voice_open_failed));
            } else {
                mfrmPublicLiveView.setVoiceImage(true);
                isVoiceOn = true;
            }
            BCLLog.printActionLog("[openSound]-Turn on sound ret:" + openRet);
        } else {
            // The icon and flag change only when the SDK reports success.
            int closeRet = player.closeSound();
            if (closeRet == 0) {
                mfrmPublicLiveView.setVoiceImage(false);
                isVoiceOn = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + closeRet);
        }
    }

    /**
     * Starting goes through the storage-permission path first; stopping saves the file and shows
     * the result popup.
     */
    @Override
    public void onClickRecorder() {
        mob("AM_record_btn_click");
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            return;
        }
        if (isRecorderOn) {
            stopRecorder(true);
        } else {
            startRecorder();
        }
    }

    /**
     * The talk auth check (type 3) runs before the microphone permission is asked. A missing
     * provider gives a null result, and a null result is allowed through.
     */
    @Override
    public void onClickTalk() {
        mob("AM_alarm_talk_click");
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(3);
        if (alarmChannel == null) {
            BCLLog.e("onClickTalk end channel is null");
            return;
        }
        authParam.setiChannelNo(alarmChannel.getiNum());
        authParam.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider provider = (AuMAuthProvider) (ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation());
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(authParam, MfrmPublicLiveController.this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.printActionLog("[startOrStopTalk]-Failed to obtain permissions:" + checkResult.getMessage());
            return;
        }
        // Starting talk needs the microphone permission first; stopping goes straight to
        // closeTalk.
        if (!isTalkOn) {
            showGetAudioPremissionDialog();
        } else {
            closeTalk();
        }
    }

    /**
     * Sets isRunPermission while the system dialog is up so onPause does not tear playback down;
     * talk starts only when the permission is granted.
     */
    private void requestRudioPremission() {
        isRunPermission = true;
        PermissionUtils
                .permission("MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        isRunPermission = false;
                        startTalk();
                    }

                    @Override
                    public void onDenied() {
                        isRunPermission = false;
                        showSetAudioPermissionDialog();
                    }
                })
                .request();
    }

    private void showGetAudioPremissionDialog() {
        // An already granted permission skips both the explanation dialog and the request.
        if (PermissionUtils.isGranted("MICROPHONE")) {
            startTalk();
            return;
        }
        String audioPermissionContentTip = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_audio_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // The explanation dialog is built anew on each call; its OK button starts the system
        // request, and its two links open the protocol pages with tags 1 and 2.
        new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
            @Override
            public void onOk() {
                requestRudioPremission();
            }

            @Override
            public void onClickPrivate() {
                ARouter
                        .getInstance()
                        .build("/lunchmodule/protocol/LoadHtmlActivity")
                        .withInt("tag", 1)
                        .navigation();
            }

            @Override
            public void onClickUserArgment() {
                ARouter
                        .getInstance()
                        .build("/lunchmodule/protocol/LoadHtmlActivity")
                        .withInt("tag", 2)
                        .navigation();
            }
        }, audioPermissionContentTip).show();
    }

    /**
     * Shown after a denial; OK sends the user to the system permission settings for this app.
     */
    private void showSetAudioPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(MfrmPublicLiveController.this);
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_audio_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    /**
     * Cancels the talk timeout, stops talk in the SDK, and takes the audio route off the
     * speakerphone. Sound is then reopened if it was on before talk, or closed otherwise.
     */
    private void closeTalk() {
        if (handler != null) {
            handler.removeMessages(HANDLE_CLOSE_CIRCLE);
        }
        sdkStopTalk();
        setAudioSpeakerphoneOn(false);
        mfrmPublicLiveView.setTalkImage(false);
        isTalkOn = false;
        // openSound(false) keeps a denied auth check silent here.
        if (isVoiceOn) {
            int openRet = openSound(false);
            if (openRet == 0) {
                mfrmPublicLiveView.setVoiceImage(true);
            }
        } else {
            closeSound(player);
        }
    }

    private void setAudioSpeakerphoneOn(boolean on) {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The mode goes back to normal before the speakerphone state is set; on Samsung devices
        // the music stream is also raised to its maximum.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(on);
        if (SystemUtil.isSamsung()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), Integer.MIN_VALUE);
        }
    }

    /**
     * Checks the frame, player, play status and host, then starts talk. For an NVS host on a
     * P2PPRO connection it first asks whether this channel supports talk. The progress dialog
     * shown here is hidden on every failure path before startTalkWithType.
     */
    private void startTalk() {

        if (!frameHasBack) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            return;
        }
        if (player == null)
            return;

        showMyProgressDialog();

        if (!player.getPlayStatus()) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            hiddenProgressDialog();
            return;
        }

        if (alarmHost == null) {
            hiddenProgressDialog();
            return;
        }

        // Only the P2PPRO network-video-server case waits for the asynchronous ability answer;
        // every other host starts talk at once.
        if (alarmHost.getiConnType() == ConnType.P2PPRO.getValue() && alarmHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            TDCommonAbilityManager.getInstance().getIsSupportTalkEnableWithChannelNo(tdDevice, player.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                @Override
                public void isSupport(boolean isSupport) {
                    if (isSupport) {
                        startTalkWithType();
                    } else {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_channel_videoplay_talkdisable));
                    }
                }
            });
        } else
            startTalkWithType();
    }

    /**
     * Chooses the talk model, arms a 10 s timeout, and starts voice talk. The callbacks set the
     * sound and panel state to match the model and connection type.
     */
    private void startTalkWithType() {
        if (player == null) {
            hiddenProgressDialog();
            return;
        }

        if (alarmHost == null) {
            hiddenProgressDialog();
            return;
        }

        // Model 0 is used for a SmartCamera, or a host with smart IPC type 1, when the local
        // intercom setting is off; every other case uses model 1. The model is stored in the
        // shared UIMacro.TALK_MODEL.
        if ((alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) && !AMLocalUtil.getIntercomType(this))
            UIMacro.TALK_MODEL = 0;
        else
            UIMacro.TALK_MODEL = 1;

        // If neither callback arrives within 10 s, InnerHandler resets the talk state and shows
        // the failure message.
        if (handler != null) {
            handler.removeMessages(HANDLE_CLOSE_CIRCLE);
            handler.sendEmptyMessageDelayed(HANDLE_CLOSE_CIRCLE, 10 * 1000);
        }
        player.startVoiceTalk(true, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                }
                hiddenProgressDialog();
                isTalkOn = true;
                mfrmPublicLiveView.setTalkImage(true);
                if (alarmHost == null)
                    return;
                if (player == null)
                    return;
                // For smart cameras whose player reports smart sound, sound is opened during talk;
                // for other hosts, sound is closed while talking if playback is running.
                if ((alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) && player.isOpenSmartSound()) {
                    int audioRet = openSound(false);
                    if (audioRet != 0) {
                        T.showShort(MfrmPublicLiveController.this, BCLStringUtils.getString(R.string.am_share_channel_open_voice_open_failed));
                    } else {
                        isVoiceOn = true;
                        mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                    }
                } else {
                    if (frameHasBack && player != null && player.getPlayStatus()) {
                        if (player.closeSound() != 0) {
                            BCLLog.e("audio close failed");
                        } else {
                            mfrmPublicLiveView.setVoiceImage(false);
                        }
                    }
                }
                // In model 0, a smart camera shows the talk panel, portrait when the screen is
                // taller than wide and horizontal otherwise, with the talk status arguments
                // (false, true). Every other case uses (true, true).
                if ((alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1)) {
                    if (UIMacro.TALK_MODEL == 0) {
                        if (ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)) {
                            mfrmPublicLiveView.showTianTalkView(true);
                        } else {
                            mfrmPublicLiveView.showHorTianTalk();
                        }
                    }
                    if (UIMacro.TALK_MODEL == 0)
                        player.setVoiceTalkStatus(false, true);
                    else
                        player.setVoiceTalkStatus(true, true);
                } else
                    player.setVoiceTalkStatus(true, true);

                // On ALI or P2PPRO connections, sound is reopened after talk starts if the player
                // reports it closed.
                if (!player.getOpenSoundStatus() && (alarmHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || alarmHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                    int audioRet = openSound(false);
                    if (audioRet == 0) {
                        mfrmPublicLiveView.setVoiceImage(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                if (player == null)
                    return;
                // closeTalk runs before the error code is examined, so the talk state and audio
                // route are reset whatever the error.
                closeTalk();
                if (errorCode == TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_talk_failed));
                    isTalkOn = false;
                    sdkStopTalk();
                    mfrmPublicLiveView.setTalkImage(false);
                    if (frameHasBack) {
                        if (player != null && player.getPlayStatus() && !isVoiceOn) {
                            int audioRet = openSound(false);
                            if (audioRet != 0) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_share_channel_open_voice_open_failed));
                            } else {
                                isVoiceOn = true;
                            }
                            mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                        }
                    }
                } else if (errorCode == TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_other_device_talk));
                } else if (errorCode == TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue()) {
                    ToastUtils.showShort(TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getName());
                } else if (errorCode == TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue()) {
                    ToastUtils.showShort(TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getName());
                } else if (errorCode == TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue() || errorCode == TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_talkdisable));
                } else if (errorCode == TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue()) {
                    ToastUtils.showShort(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                } else if (errorCode == TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                    ToastUtils.showShort(TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getName());
                } else if (errorCode == TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                    ToastUtils.showShort(TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getName());
                } else if (errorCode == 3){
                    //错误码3不提示
                }else if(errorCode == TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_talk_already));
                }else {
                    // Error code 3 is left without a message; every code not listed above gets the
                    // generic talk-failed text.
                    ToastUtils.showShort(TDMessageCode.TD_VIDEO_START_TALK_FAILED.getName());
                }
                hiddenProgressDialog();
            }
        });
    }

    /**
     * 开始播放
     */
    private int startPlay(VideoSufaceView view, int decoderType) {
        // Playback auth is type 1. The video-block query starts before that check and runs whether
        // or not the check passes. Returns -1 when auth is denied, there is no channel or the
        // player cannot be created, and otherwise startRealPlay's result.
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(1);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(hostId);
        getVideoBlockAuthority();
        CheckResult checkResult = null;
        AuMAuthProvider provider = (AuMAuthProvider) (ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation());
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(authParam, MfrmPublicLiveController.this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return -1;
        }
        // With decoder type 0, the type hwRealDecoderError switches away from, the view is hidden
        // and then shown again before the player attaches.
        if (decoderType == 0) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (alarmChannel == null) {
            return -1;
        }
        // The stream index is stored before the player is created so realPlayFirstFrame can derive
        // the rate icon from it.
        currentStream = isMainRateOn ? 0 : 1;
        player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channelNum, isMainRateOn ? 0 : 1);
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }
        // When the app's sound-play setting is off, the player starts muted.
        if (context != null) {
            if (!CommonUtil.isVideoSoundPlay(context)) {
                player.setPlayerDefaultMute(true);
            }
        }
        // The decoder type and parent view are set before startRealPlay. The handler set here
        // receives the first-frame, encryption and decoder-error messages.
        player.setVideoDecoderType(decoderType);
        player.initWithFatherView(view);
        player.setHandler(realPlayHandler);
        int realPlayErrorCode = player.startRealPlay();
        player.audioFocus();
        return realPlayErrorCode;
    }

    private void sdkStopTalk() {
        if (player != null)
            player.stopVoiceTalk();
    }


    /**
     * Copies the fields of a new TimeShow; the month gets +1, which getRecordFileName subtracts
     * again for Date's zero-based month.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME client_time = new Client_DVR_TIME();
        client_time.day = timeShow.getDay();
        client_time.month = timeShow.getMonth() + 1;
        client_time.year = timeShow.getYear();
        client_time.hour = timeShow.getHour();
        client_time.minute = timeShow.getMinute();
        client_time.second = timeShow.getSecond();
        client_time.millisecond = timeShow.getMilliSecond();
        return client_time;
    }

    /**
     * Every recording start goes through the storage-permission and free-space checks.
     */
    private void startRecorder() {
        showGetRecordPermissionDialog();
    }

    /**
     * Record auth is type 5. The start time and the file name each read the clock separately. A
     * failed cover capture blanks recordImagePath but does not stop the recording.
     */
    public void startRecordWithType() {
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(5);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider provider = (AuMAuthProvider) (ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation());
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(authParam, MfrmPublicLiveController.this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return;
        }
        recordStartTime = getCurrentTime();
        recordFileName = getRecordFileName(getCurrentTime(), hostId, channelNum + "");
        if (player == null)
            return;
        // Only a return of -1 counts as failure here; any other value leaves the recording marked
        // as on.
        if (player.startLocalRecord(recordFileName) == -1) {
            T.showLong(this, BCLStringUtils.getString(R.string.am_device_videoplay_record_failed));
            return;
        }
        isRecorderOn = true;
        mfrmPublicLiveView.setRecorderImage(true);
        // The cover frame is captured right after recording starts and gets the "-r" jpg name.
        recordImagePath = getRecordFileImageName(hostId, channelNum + "");
        if (player.capturePicture(recordImagePath) != 0) {
            recordImagePath = "";
            BCLLog.e("sdkRealplayCapturePic failed");
        }
    }

    /**
     * Stops the SDK recording and then either discards a near-empty file or registers and saves
     * it. isShowSaveStatus controls the result popup and is also passed on to the album saver.
     */
    private void stopRecorder(boolean isShowSaveStatus) {
        if (player == null)
            return;
        // On failure isRecorderOn stays true, so the next stop attempt tries again.
        int ret = player.stopLocalRecord();
        if (ret != 0) {
            BCLLog.e("sdkStopRecord failed");
            T.showLong(this, BCLStringUtils.getString(R.string.am_device_videoplay_stop_record_failed));
        } else {
            isRecorderOn = false;
            mfrmPublicLiveView.setRecorderImage(false);
            String imagePath = recordImagePath;
            String videofilename = recordFileName;
            String recordName = "";
            if (recordStartTime == null) {
                BCLLog.e("recordStartTime == null");
                return;
            }

            // The display name is host caption, channel caption and start time, such as
            // "Host-Cam1(09:05:07)".
            recordName = alarmHost.getStrCaption() + "-" + alarmChannel.getStrCaption() + "("
                    + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":"
                    + intFormat(recordStartTime.second) + ")";

            String strChannelId;
            // Push-message entries store the channel's string id; other entries store the channel
            // number as text.
            if (fromType == FROM_PUSHMESSAGE_VIEW) {
                strChannelId = alarmChannel.getStrId();
            } else {
                strChannelId = channelNum + "";
            }

            Client_DVR_TIME recordEndTime = getCurrentTime();
            if (!FileUtils.isFileExists(imagePath)) {
                BCLLog.e("!isFileExists(imagePath)");
            }
            int vodfileSize = FileUtils.getFileSize(videofilename);
            // A file of 20 bytes or fewer is taken as empty: the video and cover are deleted and
            // nothing is registered. isRecorderOn is already false at this point.
            if (vodfileSize <= 20) {
                FileUtils.deleteFiles(videofilename);
                FileUtils.deleteFiles(imagePath);
                return;
            }
            // File type 0 marks a recording in the record list; the return value overwrites ret
            // and is only logged below.
            if (strChannelId != null && !"".equals(strChannelId)) {
                ret = TDDataSDK.getInstance().addRecordFile(recordName, videofilename, recordStartTime, recordEndTime, vodfileSize, strChannelId, 0, imagePath);
            }

            if (null != alarmHost && null != alarmChannel) {
                // The channel's stored decrypt key is passed along so the album copy is saved with
                // it.
                String videoKey = TDDataSDK.getInstance().getVideoDecryptWithType(0, alarmChannel.getStrId());
                saveRecorderAlbum(videofilename, alarmHost.getStrCaption() + "-" + alarmChannel.getStrCaption() + "-" + System.currentTimeMillis(), isShowSaveStatus, videoKey);
            }

            if (ret != 0) {
                BCLLog.e("addRecordFile failed");
            }

            // The "date time" strings are split on the first space; without one, both parts stay
            // empty.
            if (isShowSaveStatus) {
                RecodeFile recodeFile = new RecodeFile();
                recodeFile.setStrChannelId(strChannelId);
                recodeFile.setStrSavePath(videofilename);
                recodeFile.setiFileType(0);
                recodeFile.setStrFileName(recordName);
                recodeFile.setStrImage(imagePath);
                String startTime = recordStartTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(startTime)) {
                    startTime = TimeUtils.getNowString();
                }
                String timeArray[] = startTime.split(" ");
                String stDate = "";
                String stTime = "";
                if (timeArray != null && timeArray.length >= 2) {
                    stDate = timeArray[0];
                    stTime = timeArray[1];
                }
                recodeFile.setStrStartDate(stDate);
                recodeFile.setStrStartTime(stTime);

                String endTime = recordEndTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(endTime)) {
                    endTime = TimeUtils.getNowString();
                }
                String timeArrayEnd[] = endTime.split(" ");
                String endDate = "";
                String endTimeStr = "";
                if (timeArrayEnd != null && timeArrayEnd.length >= 2) {
                    endDate = timeArrayEnd[0];
                    endTimeStr = timeArrayEnd[1];
                }
                recodeFile.setStrEndDate(endDate);
                recodeFile.setStrEndTime(endTimeStr);

                showRecordPictureView(imagePath, recodeFile);
            }
        }
    }

    /**
     * Pads single digits with one zero: 7 becomes "07", and 12 and 123 stay as they are.
     */
    private String intFormat(int value) {
        return new StringBuilder().append((value > 9) ? "" : "0").append(value).toString();
    }


    private String getRecordFileName(Client_DVR_TIME vodTime, String devID, String channelNum) {
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, which
        // undoes the +1 applied in getCurrentTime.
        Date date = new Date(vodTime.year - 1900, vodTime.month - 1, vodTime.day, vodTime.hour, vodTime.minute, vodTime.second);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        String name;
        // ALI connections record to .mp4 and all others to .sdv, named
        // "<device>-<channel>-<yyyyMMddHHmmss>" under RECORDFILE_PATH.
        if (alarmHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            name = AppMacro.RECORDFILE_PATH + devID + "-" + channelNum + "-" + time + ".mp4";
        } else {
            name = AppMacro.RECORDFILE_PATH + devID + "-" + channelNum + "-" + time + ".sdv";
        }
        return name;
    }

    /**
     * Uses the current clock to the millisecond and adds "-r" so cover images do not collide with
     * snapshots.
     */
    private String getRecordFileImageName(String devID, String channelNum) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(date);
        String name = AppMacro.IMAGE_PATH + devID + "-" + channelNum + "-" + time + "-r" + ".jpg";
        return name;
    }

    /**
     * Builds the time part by hand with intFormat, so the millisecond part varies in width: 5 ms
     * adds "05" and 123 ms adds "123". The "-v" suffix marks a snapshot.
     */
    private String getPictureName(Client_DVR_TIME vodTime, String devID, String channelNum) {
        String timeStr = vodTime.year + intFormat(vodTime.month) + intFormat(vodTime.day) + intFormat(vodTime.hour)
                + intFormat(vodTime.minute) + intFormat(vodTime.second) + intFormat(vodTime.millisecond);
        String name = AppMacro.PICTURE_PATH + devID + "-" + channelNum + "-" + timeStr + "-v" + ".jpg";
        return name;
    }

    /**
     * Needs a first frame; the permission and free-space checks follow in
     * showGetPicturePermissionDialog.
     */
    @Override
    public void onClickPicture() {
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            return;
        }
        showGetPicturePermissionDialog();
    }

    /**
     * Snapshot auth is type 4. Unlike the other checks, a null result here stops the capture. One
     * picture is taken when split_snap is 1, otherwise screenshots_number pictures, followed by a
     * single sound and vibration.
     */
    public void startCaptureWithType() {
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.am_share_channel_play_not_start));
            return;
        }

        if (mfrmPublicLiveView == null) {
            BCLLog.e("mfrmPublicLiveView == null");
            return;
        }
        if (alarmHost == null) {
            BCLLog.e("alarmHost == null");
            return;
        }
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.e("sysConfig == null");
            return;
        }

        if (player == null) {
            return;
        }
        // Decoder type 0 blocks snapshots except on ALI connections.
        if (player.getDecoderType() == 0 && alarmHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_tip_decode_hard_no_support));
            return;
        }

        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(4);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider provider = (AuMAuthProvider) (ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation());
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(authParam, MfrmPublicLiveController.this);
        }
        if (checkResult == null) {
            BCLLog.e("checkResult == null");
            return;
        }
        if (!checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return;
        }
        if (sysConfig.split_snap == 1) {
            clickCapture();
        } else {
            int num = sysConfig.getScreenshots_number();
            // A screenshots_number of 0 takes no picture, but the sound and vibration below still
            // play.
            for (int i = 0; i < num; i++) {
                clickCapture();
            }
        }
        playCatchPictureSound();
        FileUtils.setVibrator(this);
    }

    /**
     * Names one picture from the current time, captures it, shows the preview, registers it as
     * file type 1, saves it to the album, and asks the media scanner to index it.
     */
    private void clickCapture() {
        if (player == null) {
            return;
        }
        Client_DVR_TIME vodTime = getCurrentTime();
        String picPath = getPictureName(vodTime, hostId, channelNum + "");
        if (picPath.isEmpty()) {
            return;
        }
        // The caption uses the same "Host-Channel(HH:MM:SS)" form as recordings.
        String stfilename = alarmHost.getStrCaption() + "-" + alarmChannel.getStrCaption()
                + "(" + intFormat(vodTime.hour) + ":" + intFormat(vodTime.minute) + ":"
                + intFormat(vodTime.second) + ")";
        if (player.capturePicture(picPath) != 0) { //截图失败
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_video_catchpicture_fail));
            BCLLog.e("sdkRealplayCapturePic failed");
        } else {
            String strDate = vodTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(strDate)) {
                strDate = TimeUtils.getNowString();
            }
            String timeArray[] = strDate.split(" "); //拆分日期和时间
            String stDate = "";
            String stTime = "";
            if (timeArray != null && timeArray.length >= 2) {
                stDate = timeArray[0];
                stTime = timeArray[1];
            }
            // The preview is shown before the file checks, so it appears even when the file is
            // later found missing or empty.
            showCatchPictureView(picPath, stfilename, stDate, stTime); //显示

            if (!FileUtils.isFileExists(picPath)) {
                BCLLog.e("!isFileExists(pic_path)");
                return;
            }
            //文件的大小，也需要添加进去
            int vodfileSize = FileUtils.getFileSize(picPath);
            if (vodfileSize <= 0) {
                return;
            }
            //截图存列表
            String strChannelId = "";
            if (fromType == FROM_PUSHMESSAGE_VIEW) {
                strChannelId = alarmChannel.getStrId();
            } else {
                strChannelId = channelNum + "";
            }
            // The picture is passed as both the file and its own thumbnail, with the same start
            // and end time.
            TDDataSDK.getInstance().addRecordFile(stfilename, picPath, vodTime, vodTime, vodfileSize, strChannelId, 1, picPath);
            mfrmPublicLiveView.showFlashViewAnimator();
            if (null != alarmHost && null != alarmChannel) {
                savePictureAlbum(picPath, alarmHost.getStrCaption() + "-" + alarmChannel.getStrCaption() + "-" + System.currentTimeMillis());
            }
            // The scan broadcast lets the system media store pick up the new file.
            final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(picPath)));
            sendBroadcast(scanIntent);
        }
    }

    /**
     * The popup is sized from the short side of the screen: one third wide and one quarter plus
     * 10dp tall. It closes itself after 3 s.
     */
    private void showCatchPictureView(String pictureName, String strFileName, String stDate, String stTime) {
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            captureView = new ShowCapturePopupWindow(this, ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), pictureName, strFileName, stDate, stTime);
            captureView.showCaptureView(pictureName, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);
        } else {
            captureView = new ShowCapturePopupWindow(this, ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), pictureName, strFileName, stDate, stTime);
            int marginX = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);
            // When isNeedTurn is true, the x offset becomes negative: width minus width is 0, less
            // 70dp and a third of the height.
            if (isNeedTurn(this)) {
                marginX = (ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this)) - DensityUtil.dip2px(this, 70) - (ScreenUtils.getScreenHeight(this) / 3);
            }
            captureView.showCaptureView(pictureName, marginX, ScreenUtils.getScreenHeight(this) / 2);
        }
        captureView.setDelegate(this);
        // The dismiss runs on the main thread, and the field is read when it fires, so it closes
        // the latest popup.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (captureView != null)
                    captureView.dismiss();
            }
        });
    }

    /**
     * Same placement and 3 s auto-close as showCatchPictureView, but built from the RecodeFile
     * that stopRecorder prepared.
     */
    private void showRecordPictureView(String pictureName, RecodeFile recodeFile) {
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            recordCaptureView = new ShowRecordCapturePopupWindow(this, ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(pictureName, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);
        } else {
            recordCaptureView = new ShowRecordCapturePopupWindow(this, ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), recodeFile);
            int marginX = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);
            if (isNeedTurn(this)) {
                marginX = (ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this)) - DensityUtil.dip2px(this, 70) - (ScreenUtils.getScreenHeight(this) / 3);
            }
            recordCaptureView.showCaptureView(pictureName, marginX, ScreenUtils.getScreenHeight(this) / 2);
        }
        recordCaptureView.setDelegate(this);
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (recordCaptureView != null)
                    recordCaptureView.dismiss();
            }
        });
    }

    /**
     * Checks the country code of the configuration's primary locale; a null context returns false.
     */
    public static boolean isNeedTurn(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        //伊朗、阿联酋地区
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR")) {
            return true;
        } else if (context.getResources().getConfiguration().locale.getCountry().equals("AE")) {
            return true;
        }
        return false;
    }

    /**
     * Plays the shutter sound only when the system stream volume is above zero; a sound already
     * playing is rewound instead of started twice.
     */
    private void playCatchPictureSound() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null) {
            if (volume > 0) {
                if (mediaAudioPlayer.isPlaying()) {
                    mediaAudioPlayer.seekTo(0);
                } else {
                    mediaAudioPlayer.start();
                }
            }
        }
    }

    /**
     * Switches stream on the existing player: recording stops with its popup, sound closes, and
     * the stream restarts on the new index. The controls then wait for the next first frame.
     */
    @Override
    public void onClickRate() {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        isMainRateOn = !isMainRateOn;
        mob(isMainRateOn ? "AM_quality_hd_click" : "AM_quality_sd_click");
        if (isRecorderOn) {
            stopRecorder(true);
        }
        if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
                mfrmPublicLiveView.closeTianTalkView();
            }
        }
        currentStream = isMainRateOn ? 0 : 1;
        // The new stream is set before the restart so startRealPlay uses it.
        player.setVideoStream(currentStream);
        player.closeSound();
        player.stopRealPlay();
        // Cleared so a still-encrypted stream goes through the encryption path again after the
        // restart.
        isEncryption = false;
        player.startRealPlay();
        player.audioFocus();
        frameHasBack = false;
        mfrmPublicLiveView.setButtonsUnClickAble();
        mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));
        mfrmPublicLiveView.setRateImage(isMainRateOn);
    }

    /**
     * Closes talk from the panel only for a SmartCamera host in model 0.
     */
    @Override
    public void onTouchTianTalkClose() {
        if (alarmHost == null)
            return;

        if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            if (UIMacro.TALK_MODEL == 0)
                closeTalk();
        }
    }

    /**
     * Asks the device to turn the video block off.
     */
    @Override
    public void onClickDeviceUnshield() {
        if (mfrmPublicLiveView == null) {
            BCLLog.e("mfrmPublicLiveView == null");
            return;
        }
        setVideoBlockState(false);
    }

    /**
     * While the stream is encrypted and the block is off, the password dialog opens; while the
     * block is on, nothing happens. When the stream is not encrypted, a tap toggles the bars.
     */
    @Override
    public void onClickVideoDecrypt(boolean isEncrypt) {
        if (isEncrypt) {
            if (getVideoBlockOpenStateFromHost(alarmHost))
                return;
            if (mdlgVideoDecrypt == null) {
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
            }
            mdlgVideoDecrypt.showDialog();
            return;
        }
        onClickPlayview();
    }

    /**
     * Block control auth is type 9. On success the host flag and the view both record the block as
     * off, whatever isOpen was.
     */
    public void setVideoBlockState(boolean isOpen) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(9);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider provider = (AuMAuthProvider) (ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation());
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(authParam, MfrmPublicLiveController.this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        easyDevice.setVideoBlockState(channelNum, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    setVideoBlockOpenStateToHost(alarmHost, false);
                    mfrmPublicLiveView.setMenuBtnEnable(false, isEncryption);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                }
            }

            @Override
            public void onError(int errCode) {
                BCLLog.e("setVideoBlockState____errorCode==" + errCode);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
            }
        });
    }

    /**
     * Clears the encrypted flag so a later SDK encryption message can show the prompt again.
     */
    @Override
    public void onClickDialogCancel() {
        isEncryption = false;
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * For the current DDNS connection, sound is closed while the talk button is held.
     */
    @Override
    public void onTouchTianTalkDown() {
        if (player == null)
            return;
        player.setVoiceTalkStatus(true, false);
        if (alarmHost == null)
            return;
        if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
            if (player.closeSound() != 0) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_share_channel_open_voice_close_failed));
            } else {
                isVoiceOn = false;
                mfrmPublicLiveView.setVoiceImage(false);
            }
        }
    }

    /**
     * For DDNS, sound is reopened when the hold is cancelled and the talk status goes back to
     * (false, true).
     */
    @Override
    public void onTouchTianTalkCannel() {
        if (player == null)
            return;
        player.setVoiceTalkStatus(false, true);
        if (alarmHost == null)
            return;
        if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
            int iRet = openSound(false);
            if (iRet != 0) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_share_channel_open_voice_open_failed));
            } else {
                isVoiceOn = true;
                mfrmPublicLiveView.setVoiceImage(true);
            }

        }
    }

    /**
     * The SurfaceHolder callbacks do nothing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Back in landscape only returns to portrait; in portrait it finishes through onFinish, and
     * both cases consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isLand) {
                onClick2Port();
                return true;
            } else {
                onFinish();
                return true;
            }
        } else if (SystemUtil.isSamsung() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            // On Samsung devices, the volume keys also copy the call volume into the music stream
            // before the default handling runs.
            setStreamVolume();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置音量
     */
    public void setStreamVolume() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Acts only while the audio mode is MODE_IN_COMMUNICATION. It scales the call volume to
        // the music range, so with call max 5, music max 15 and call volume 3 the music stream is
        // set to 9.
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            return;
        }
        int maxCall = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);      //通话音量 最大音量
        int maxMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);          //媒体音量  最大音量
        int current = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);         //通话音量 当前音量
        int currentVolume = current * maxMusic / maxCall;                                   //当期媒体音量
        BCLLog.e("TAG", "currentVolume=" + currentVolume + "mMusicMaxVolume=" + maxMusic);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, Integer.MIN_VALUE);
    }

    /**
     * True while the stream is known to be encrypted and not yet unlocked; it controls the decrypt
     * menu state and whether videoDecryptFailed opens the dialog.
     */
    private boolean isEncryption = false;

    /**
     * Tries the typed password. On success it is stored for this channel id, so videoIsEncrypted
     * can reuse it next time, and playback continues as a first frame.
     */
    @Override
    public void onClickDialogConfirm(String psd) {
        if (alarmChannel == null)
            return;
        if (player == null)
            return;
        player.videoDecrypt(psd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (b) {
                    mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, alarmChannel.getStrId(), psd);
                    realPlayFirstFrame();
                }
            }
        });
        // The flag and dialog are reset right away, before the SDK callback reports success or
        // failure.
        isEncryption = false;
        if (mdlgVideoDecrypt != null && mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }


    /**
     * Maps SDK message codes to handlers; a missing video signal stops the stream through onPause
     * and shows that status.
     */
    private class RealPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (msg.what == TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue())          // 播放第一帧
            {
                realPlayFirstFrame();
            } else if (msg.what == TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue())  // 硬解码出错
            {
                hwRealDecoderError(player);
            } else if (msg.what == TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) { // 视频已加密
                videoIsEncrypted();
            } else if (msg.what == TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {//加密视频解密失败
                videoDecryptFailed();
            } else if (msg.what == TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                onPause();
                mfrmPublicLiveView.updateSpeed("0KB/s");
                mfrmPublicLiveView.updateStatus(BCLStringUtils.getString(R.string.am_device_videoplay_no_video_signal));
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

    /**
     * Restarts the same player with decoder type 1 after a hardware decoder error.
     */
    private void hwRealDecoderError(TDPlayer tdPlayer) {
        if (tdPlayer == null)
            return;
        tdPlayer.stopRealPlay();
        tdPlayer.setVideoDecoderType(1);
        tdPlayer.startRealPlay();
        tdPlayer.audioFocus();
    }

    /**
     * 设备状态改变
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        /**
         * The "event" extra defaults to -100 so that a missing status is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            String hostId = intent.getStringExtra("deviceId");
            int status = intent.getIntExtra("event", -100);
            if (status != -100 && hostId != null)
                dealDevStatus(status, hostId);
        }
    }

    /**
     * 注册设备状态改变广播
     */
    private void registDevStatusBroadcast() {
        // Listens for device logon events on a non-exported receiver from API 33; onDestroy
        // unregisters it.
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter deviceMessage = new IntentFilter();
        deviceMessage.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deviceStatusBroadcast, deviceMessage,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceStatusBroadcast, deviceMessage);
        }
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Talk timeout: nothing answered within 10 s, so the talk state is reset and the
                // SDK talk is stopped.
                case HANDLE_CLOSE_CIRCLE:
                    if(null != handler){
                        handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                    }
                    T.showShort(MfrmPublicLiveController.this, BCLStringUtils.getString(R.string.am_device_videoplay_talk_failed));
                    isTalkOn = false;
                    mfrmPublicLiveView.setTalkImage(false);
                    sdkStopTalk();
                    hiddenProgressDialog();
                    break;
                case WHAT_HIDE_TITLEBOTTOM_LAND:
                    mfrmPublicLiveView.setLandTitleBottomOnShow(false);
                    break;
                case WHAT_HIDE_TITLEBOTTOM_PORT:
                    mfrmPublicLiveView.setPortTitleBottomOnShow(false);
                    break;
                case WHAT_SHOW_TITLEBOTTOM_LAND:
                    mfrmPublicLiveView.setLandTitleBottomOnShow(true);
                    break;
                case WHAT_SHOW_TITLEBOTTOM_PORT:
                    mfrmPublicLiveView.setPortTitleBottomOnShow(true);
                    break;
                // Each tick reposts itself after 1000 ms; onPause and onFinish remove the message
                // to end the loop.
                case WHAT_GET_SPEED:
                    updateSpeed();
                    handler.sendEmptyMessageDelayed(WHAT_GET_SPEED, 1000);
                    break;
            }
        }
    }


    /**
     * Unlocks the controls once video arrives. It sets frameHasBack, resets the recorder and rate
     * icons, and after 300 ms opens or closes sound according to the app's sound setting.
     */
    private void realPlayFirstFrame() {
        frameHasBack = true;

        // Cleared because a restarted stream is never recording.
        isRecorderOn = false;
        mfrmPublicLiveView.updateStatus("");
        if (context != null)
            isVoiceOn = CommonUtil.isVideoSoundPlay(context);
        // The 300 ms delay gives the player time before sound is opened; the subscription is kept
        // so a decryption failure can cancel it.
        firstFrameSubscribe = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isVoiceOn) {
                            if (player != null && player.getPlayStatus()) {
                                int audioRet = openSound(false);
                                if (audioRet != 0) {
                                    mfrmPublicLiveView.setVoiceImage(false);
                                    isVoiceOn = false;
                                } else {
                                    isVoiceOn = true;
                                    mfrmPublicLiveView.setVoiceImage(true);
                                }
                            }
                        } else {
                            closeSound(player);
                        }
                    }
                });
        // Stream index 1 means the sub-stream, so any other index shows the main-rate icon.
        isMainRateOn = (currentStream != 1);
        mfrmPublicLiveView.setRateImage(isMainRateOn);
        mfrmPublicLiveView.setCapPicImage(frameHasBack);
        mfrmPublicLiveView.setRecorderImage(false);
        mfrmPublicLiveView.setButtonsClickAble();
        mfrmPublicLiveView.setSpeedPortState(true);
        mfrmPublicLiveView.setMenuBtnEnable(getVideoBlockOpenStateFromHost(alarmHost), isEncryption);
        mfrmPublicLiveView.setTalkImage(isTalkOn);
    }

    /**
     * Sound auth is type 8. Returns -1 with no player, -777 when auth is denied, and otherwise the
     * SDK result, with "already open" counted as 0.
     */
    private int openSound(boolean isShowAuthority) {
        if (player == null)
            return -1;
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(8);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider provider = (AuMAuthProvider) (ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation());
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(authParam, MfrmPublicLiveController.this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            if (isShowAuthority)
                ToastUtils.showShort(checkResult.getMessage());
            return -777;
        }
        int iRet = player.openSound();
        if (iRet == TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue() || iRet == 0) {
            iRet = 0;
        }
        return iRet;
    }

    /**
     * If closing fails but the player reports sound off, the icon is still turned off.
     */
    private void closeSound(TDPlayer tdPlayer) {
        if (tdPlayer == null || mfrmPublicLiveView == null) {
            BCLLog.e("tdPlayer == null || mfrmPublicLiveView == null");
            return;
        }

        if (tdPlayer.closeSound() == 0) {
            mfrmPublicLiveView.setVoiceImage(false);
        } else {
            if (!tdPlayer.getOpenSoundStatus())
                mfrmPublicLiveView.setVoiceImage(false);
        }
    }

    /**
     * Asks whether the device supports video block. A "1" answer marks the host as supporting it
     * and fetches the current state; errors retry after 500 ms until the limit is reached. When
     * the device work state is 1, the query is skipped.
     */
    public void getVideoBlockAuthority() {
        if (tdDevice == null) {
            tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
        if (tdDevice != null) {
            if (tdDevice.getDeviceWorkState() == 1)
                return;
            tdDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int b) {
                    // Only a value of 1 counts as support; every other value records it as
                    // unsupported.
                    if (b == 1) {
                        setVideoBlockStateToHost(alarmHost, true);
                        getVideoBlockState();
                    } else {
                        setVideoBlockStateToHost(alarmHost, false);
                    }
                }

                @Override
                public void onError(int errCode) {
                    // The counter goes up when the 500 ms timer completes, so a device that keeps
                    // failing is asked four times in total before the host is marked unsupported
                    // and the counter reset.
                    if (videoBlockEnableFailTimes < VIDEO_BLOCK_FAIL_LIMIT_TIMES) {
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        videoBlockEnableFailTimes++;
                                        getVideoBlockAuthority();
                                    }
                                }).subscribe();
                    } else {
                        videoBlockEnableFailTimes = 0;
                        setVideoBlockStateToHost(alarmHost, false);
                    }
                }
            });
        }
    }

    /**
     * 获得视频屏蔽的状态
     */
    private void getVideoBlockState() {
        // Reads whether the block is currently on, stores it on the host and refreshes the menu,
        // using the same retry pattern as getVideoBlockAuthority.
        if (tdDevice == null) {
            tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
        if (tdDevice != null) {
            tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
                @Override
                public void onSuccess(boolean isOpen) {
                    setVideoBlockOpenStateToHost(alarmHost, isOpen);
                    mfrmPublicLiveView.setMenuBtnEnable(isOpen, isEncryption);
                }

                @Override
                public void onError(int errCode) {
                    if (videoBlockStateFailTimes < VIDEO_BLOCK_FAIL_LIMIT_TIMES) {
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        videoBlockStateFailTimes++;
                                        getVideoBlockState();
                                    }
                                }).subscribe();
                    } else {
                        videoBlockStateFailTimes = 0;
                        setVideoBlockOpenStateToHost(alarmHost, false);
                    }
                }
            });
        }
    }

    /**
     * The block flags live on the shared Host object, so other code reading that host sees them; a
     * null host is logged and ignored.
     */
    private void setVideoBlockOpenStateToHost(Host host, boolean isOpen) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        host.setOpenVideoBlock(isOpen);
    }

    /**
     * A null host reads as "not blocked".
     */
    private boolean getVideoBlockOpenStateFromHost(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    private void setVideoBlockStateToHost(Host host, boolean isSupport) {
        if (host == null)
            return;
        host.setSupportVideoBlock(isSupport);
    }

    /**
     * When both the target SDK and the running system are API 33 or higher, the storage permission
     * is not requested. That path, and an already granted permission, go straight to the
     * free-space check and capture; otherwise the explanation dialog is shown.
     */
    public void showGetPicturePermissionDialog() {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            startCaptureWithType();
            return;
        }
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            startCaptureWithType();
            return;
        }
        String permissionContentTip = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(MfrmPublicLiveController.this, true);
                    // OK first saves the storage-permission flag through AppUtils and then opens
                    // the system request.
                    requestPicturePermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickPrivate");
                    ARouter
                            .getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickUserArgment");
                    ARouter
                            .getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, permissionContentTip);
        }
        pictureAlertDialog.show();
    }

    /**
     * Marks a permission request as running so onPause keeps playback.
     */
    private void requestPicturePermission() {
        String[] permission = {"STORAGE"};
        isRunPermission = true;
        PermissionUtils.permission(permission)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startCaptureWithType();
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        // Both outcomes proceed to startCaptureWithType, which has its own checks;
                        // the flag is cleared afterwards.
                        startCaptureWithType();
                        isRunPermission = false;
                    }
                }).request();
    }

    /**
     * Same decision as showGetPicturePermissionDialog, but it ends in startRecordWithType and uses
     * its own cached dialog.
     */
    public void showGetRecordPermissionDialog() {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            startRecordWithType();
            return;
        }
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            startRecordWithType();
            return;
        }

        String recordContentTip = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(MfrmPublicLiveController.this, true);
                    requestRecordPermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter
                            .getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter
                            .getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, recordContentTip);
        }
        recordAlertDialog.show();

    }

    /**
     * Like requestPicturePermission, both outcomes proceed to startRecordWithType.
     */
    private void requestRecordPermission() {
        String[] permission = {"STORAGE"};
        isRunPermission = true;
        PermissionUtils.permission(permission)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startRecordWithType();
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        startRecordWithType();
                        isRunPermission = false;
                    }
                }).request();
    }

    /**
     * Listens on the in-process LocalBroadcastManager for the app-leave action.
     */
    private void registerLifecycler() {
        if (lifecyclerReceiver == null) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, intentFilter);
    }

    /**
     * Logs and returns when the receiver was never created.
     */
    private void unRegisterLifecycler() {
        if (lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    /**
     * Runs onPause's teardown when the app leaves while a permission request is running, the one
     * case onPause skips.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (isRunPermission) {
                    isOnPaused = true;
                    if (isRecorderOn) {
                        stopRecorder(false);
                    }
                    if (fromType == FROM_PUSHMESSAGE_VIEW) { //通知页点击过来，停止播放
                        hiddenProgressDialog();
                        if (handler != null) {
                            handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                        }
                        if (isTalkOn)
                            closeTalk();
                        if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                            if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
                                mfrmPublicLiveView.closeTianTalkView();
                            }
                        }
                        stopPlay();
                    }
                    if (handler != null)
                        handler.removeMessages(WHAT_GET_SPEED);
                    mfrmPublicLiveView.setButtonsUnClickAble();
                }
            }
        }
    }

    /**
     * Passes the popup flag to the single-thread record executor before queueing the save with the
     * new name and decrypt key.
     */
    private void saveRecorderAlbum(String oldFileName, String newName, boolean isShowSaveStatus, String videoKey) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isShowSaveStatus);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(oldFileName, newName, videoKey);
    }

    /**
     * Delegates the album copy of a snapshot to AlbumDownloadUtil under the new name.
     */
    private void savePictureAlbum(String oldFileName, String newName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(this, oldFileName, newName);
    }


    /**
     * Sticky, so a stop message posted before registration in addListener is still delivered and
     * stops playback.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage event) {
        stopPlay();
    }

    /** 设备工作状态变化：空闲时重新获取视频屏蔽能力，关机时提示并退出 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage dw) {
        if (dw == null) {
            return;
        }
        String deviceSn = dw.getDeviceSn();
        int state = dw.getState();
        // Events for other devices are ignored. State 0 re-runs the block-ability query, state 2
        // exits through onClickBack, and other states change nothing.
        if (!TextUtils.equals(deviceSn, hostId)) {
            return;
        }
        if (state == 0) {
            getVideoBlockAuthority();
        } else if (state == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_has_shut_down));
            onClickBack();
        }
    }
}
