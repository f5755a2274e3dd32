package com.ixmedex.playback;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.ixmedex.widget.util.AMLocalUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import j$.util.DesugarTimeZone;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private final static int PLAYBACK_ENDTIME_ADDITIONAL_TIME = 10;

    private final static int TIMER_SECOND = 1000;

    private final static int MESS_UPDATE_PLAY_TIME = 0;

    private final static int UPDATE_BOTTOM_BTN_STATUS = 104;

    private final static int MESS_ORIENTATION_SENSOR = 105;

    private final static int MESS_MOVE_UP_INTERVAL = 106;

    private final static int MESS_DELY_OPEN_SOUND = 107;

    public static final int VALUE_TYPE_ALARM_VIDEO = 1;

    private static final float MIN_TILT_FROM_FLAT_DEG = 45.0F;

    private static final int noVideo = 0;
    private static final int playVideo = 1;
    private static final int stopVideo = 2;

    private static MfrmAlarmRemotePlayController instance;
    MediaPlayer mediaAudioPlayer = null;
    /**
     * 当前设备
     */
    private Host currentHost = null;
    /**
     * 当前播放报警
     */
    private Alarm alarm = null;

    private Channel currentChannel = null;
    /**
     * 当前播放暂停状态
     */
    private int playState = -1;
    /**
     * 当前播放时间
     */
    private Calendar currentPlayTime;
    private Calendar currentAlarmTime;

    private AssAlertDialog mAssAlertDialog;

    public boolean getTimeByPlat;
    public Calendar startPlayCalendar;
    /**
     * 录像回放文件列表
     */
    private List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();
    /**
     * 是否横屏(使全屏按钮可获取其显示状态)
     */
    private boolean island = false;
    /**
     * 码流
     */
    private int stream = 0;
    private int decoderType = 1;

    private long timeLength = 0;

    private long startTime = 0;
    private long startTimeEx = 0;

    private boolean isOpen = false;

    private boolean isOnPause = false;

    private boolean isFirstFrame = true;

    private boolean isMoveSeekBar = false;

    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());

    private BroadcastReceiver broadcastReceiver;

    private ShowCapturePopupWindow captureView;

    private ShowRecordCapturePopupWindow recordCaptureView;


    private MdlgVideoEncryptController mdlgVideoDecrypt;

    private AssAlertDialog askIfDownloadAgainDialog;
    private boolean isPaySuccess = false;

    private Handler handler;
    private Runnable playTimeOutRunnable;

    private boolean isDestroy = false;

    private CloudVod cloudVod;

    //用于记录云回放起始时间
    private Calendar alarmStartTime = Calendar.getInstance();
    private Calendar alarmEndTime = Calendar.getInstance();

    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;

    private boolean isPlayComplete = false;
    private Timer timer;
    private Sensor mAccelerometer;
    private TDEasyDevice mEasyDevice;
    private final String NVR_VER_HEAD = "DVRS_V";
    private final String NVR_VER_BASE = "13.0.0";
    private BroadcastReceiver mBroadcastReceiver;
    private OrientationEventListener mOrientationEventListener;
    private long lastOrientationTime = 0;
    private int mOrientation;
    private SensorEventListener mTiltSensorListener;
    private volatile float mTiltFromFlatDeg = 90.0f;
    private boolean isFirstIn = false;
    private boolean isRunPermission;
    private boolean isPlay;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;
    private boolean mReLoginDev;
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private TDPlayer player;
    private long progress;
    private boolean stepState;
    private TDEasyDevice tdEasyDevice;
    private int videoPlayStatus;

    @Override
    public void onPause() {
        super.onPause();
        // While a permission request is running, pausing leaves playback and timers untouched.
        if (!isRunPermission) {
            island = ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this);
            isOnPause = true;

            // stopPlayBack() closes the sound, so the sound flag is saved here and put back
            // afterwards; the resume path then sees the state from before the pause.
            boolean isOpen = this.isOpen;
            // Only playback that has not reached the end (progress below 100) is stopped and its
            // timers cancelled. Finished playback is left as it is.
            if (progress < 100) {
                stopPlayBack();
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                if (handler != null) {
                    handler.removeCallbacks(playTimeOutRunnable);
                }
            }
            this.isOpen = isOpen;
        }
    }

    /**
     * 停止回放
     */
    private void stopPlayBack() {
        // Sound is closed first, then any active recording is stopped, then the stream. Stopping
        // the stream first would cut off the recording.
        if (player == null) return;
        player.closeSound();
        if (player.getRecordStatus()) {
            stopRecord(false);
        }

        player.stopPlayback();
    }

    private void rePlayBack() {
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (player == null) return;
        // 进度已到末尾时不再续播
        if (progress >= 100) {
            return;
        }

        Calendar calendar = Calendar.getInstance();

        // The resume position is `progress` as a percentage of `timeLength`, added to `startTime`
        // in milliseconds. For example, progress 50 with a timeLength of 60000 gives startTime +
        // 30000. The float division keeps values under 1% from being lost.
        calendar.setTimeInMillis((long) (progress / 100f * timeLength) + startTime);
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
        videoPlayStatus = playVideo;
        currentPlayTime = calendar;
        if (startHardPlayFromAlarmWithHost(currentHost, currentChannel, calendar, mfrmAlarmRemotePlayView.getCurSurfaceView(), player.getStreamType(), false)) {
            startUpdateProgressTimer();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        T.showShort(this, BCLStringUtils.getString(R.string.am_device_memory_insufficient));
    }

    private boolean proCloudPlayFailed;

    @Override
    public void onResume() {
        super.onResume();
        // The decoder type is read again on every resume, so a changed setting takes effect on the
        // next playback.
        decoderType = AMLocalUtil.getCurrentDecoderType(this);
        // There are three cases. After a pause with active playback, playback is resumed at the
        // saved position. If a player exists and is playing, nothing changes. Otherwise playback
        // of the alarm starts from scratch.
        if (isOnPause && isPlay) {
            isOnPause = false;
            rePlayBack();
            if (isFirstIn) {
                startPlayTimeOut();
            }
        } else if (this.player != null && isPlay) {
            return;
        } else {

            if (alarm == null) {
                BCLLog.e("onResume-alarm == null");
                return;
            }
            getHostByAlarmId();


            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));

            // For these device kinds the seek bar spans the alarm window in milliseconds. Other
            // devices build the timeline from the alarm time.
            if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
                if (alarmEndTime != null && alarmStartTime != null) {
                    mfrmAlarmRemotePlayView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
                }
            } else {
                refreshAlarmFileTimeShaft(CommonUtil.calendarFromString(alarm.getDtTime()));
            }

            // Any running playback is stopped before a new start is prepared.
            if (player != null) {
                player.stopPlayback();
            }

            if (alarm.isP2PProDevice()) {
                // The cloud recording is only tried when the alarm has a cloud video status, the
                // device supports or has used cloud service, and no earlier cloud attempt failed.
                // Every other case wakes the device and plays from it.
                if (alarm.getCloudVideoStatus() != 0
                        && currentHost != null
                        && (PayCloudUtils.isTDDeviceSupportCloud(currentHost, true) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(currentHost))
                        && !proCloudPlayFailed) {
                    // The cloud file list is queried in the device's time zone, so the file times
                    // match the device clock.
                    TimeZone utcZone = DesugarTimeZone.getTimeZone(getDeviceTimeZone(currentHost));
                    TDDataSDK.getInstance().getProAlarmCloudFileList(alarm.getStrId(), utcZone,
                            new TDSDKListener.TDFindPlaybackFileListCallback() {
                                @Override
                                public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int totalNum) {
                                    // An empty list, a null first entry or an error all fall back
                                    // to playing from the device. Only the first file is used.
                                    if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
                                        wakeDeviceStartAlarmPlay();
                                        return;
                                    }
                                    TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(0);
                                    if (tdHardPlayFile == null) {
                                        wakeDeviceStartAlarmPlay();
                                        return;
                                    }

                                    String serverId = tdHardPlayFile.getServerId();
                                    String fileName = tdHardPlayFile.getFileName();
                                    ArrayList<RecordProRealPathBean> proFileNames = new ArrayList<>();
                                    proFileNames.add(new RecordProRealPathBean(serverId, fileName));
                                    TDDataSDK.getInstance().getProCloudFilePathByName(0, proFileNames, new TDSDKListener.TDProCloudFilePathCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<String> realUrlPaths) {
                                            // Only the first resolved URL is played. A missing or
                                            // empty URL falls back to the device.
                                            if (realUrlPaths == null || realUrlPaths.isEmpty()) {
                                                wakeDeviceStartAlarmPlay();
                                                return;
                                            }

                                            String url = realUrlPaths.get(0);
                                            if (TextUtils.isEmpty(url)) {
                                                wakeDeviceStartAlarmPlay();
                                                return;
                                            }

                                            // One CloudVod object is reused across resumes, and
                                            // its fields are overwritten for each new file.
                                            if (cloudVod == null) cloudVod = new CloudVod();

                                            mfrmAlarmRemotePlayView.setIsShowDownloadImg(true);

                                            cloudVod.setFileName(fileName);
                                            cloudVod.setVodUrl(url);
                                            cloudVod.setServerId(serverId);
                                            cloudVod.setServerId(tdHardPlayFile.getServerId());

                                            cloudVod.setBeginTime(tdHardPlayFile.getStrStartTime());
                                            cloudVod.setEndTime(tdHardPlayFile.getStrStopTime());

                                            alarmStartTime = calendarFromString(tdHardPlayFile.getStrStartTime());
                                            alarmEndTime = calendarFromString(tdHardPlayFile.getStrStopTime());
                                            startTimeEx = alarmStartTime.getTimeInMillis();
                                            // The seek bar length in milliseconds comes from the
                                            // cloud file's own start and stop times, not from the
                                            // alarm.
                                            timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                                            mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                                            startAlarmPlayTimer();
                                            if (isFirstIn) {
                                                startPlayTimeOut();
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            wakeDeviceStartAlarmPlay();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int requestCode, int errorCode) {
                                    wakeDeviceStartAlarmPlay();
                                }
                            });

                } else {
                    wakeDeviceStartAlarmPlay();
                }
            } else {
                startAlarmPlayTimer();

                if (isFirstIn) {
                    startPlayTimeOut();
                }
            }
        }

        registerLifecycler();

        // This is cleared after the first resume, so only the first entry starts the play timeout
        // from the synchronous paths.
        isFirstIn = false;
    }

    private boolean sdCardAnomalous = false;

    private int fullBandWidthCount = 0;

    public static MfrmAlarmRemotePlayController getInstance() {
        if (instance == null) {
            instance = new MfrmAlarmRemotePlayController();
        }

        return instance;
    }

    /**
     * 保持低功耗设备在线
     */
    private void startKeepLive(String hostId) {
        // Each missing piece (id, host, device or provider) makes this return silently, with no
        // keep-alive.
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        WakeDeviceProvider provider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (provider != null) {
            provider.startKeepLive(easyDevice);
        }
    }

    /**
     * 是否需要先唤醒设备
     */
    public boolean isNeedCheckWake(String hostId) {
        // A wake check is needed only for a battery-powered device whose work state is 1. Any
        // lookup that fails answers false.
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        return isLowPowerDevice(hostId) && easyDevice.getDeviceWorkState() == 1;
    }

    /**
     * 是否低功耗设备
     */
    public boolean isLowPowerDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // Both battery capabilities must be reported for the device to count as low power.
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
    }

    /**
     * 唤醒设备
     */
    public void wakeDevice(String hostId, WakeDeviceCallback wakeCallback) {
        // Without a callback the result could not be reported, so nothing is attempted. Every
        // later failure reports onWakeError.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            wakeCallback.onWakeError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            wakeCallback.onWakeError();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            wakeCallback.onWakeError();
            return;
        }
        WakeDeviceProvider provider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (provider == null) {
            wakeCallback.onWakeError();
            return;
        }
        showMyProgressDialog();
        setProgressDialogContent(BCLStringUtils.getString(R.string.am_device_awaken_load));
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            // 唤醒中关闭加载框则退出界面
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The listener clears itself so that onClickBack runs only once per dismissal.
                    loadingDialog.setOnDismissListener(null);
                    onClickBack();
                }
            });
        }
        provider.setWakeCallback(new WakeDeviceCallback() {
            @Override
            public void onWakeSuccess() {
                if (loadingDialog != null) {
                    // The exit listener is removed before the dialog is hidden. Otherwise a
                    // successful or failed wake would also close the screen.
                    loadingDialog.setOnDismissListener(null);
                }
                hiddenProgressDialog();
                if (wakeCallback != null) {
                    wakeCallback.onWakeSuccess();
                }
            }

            @Override
            public void onWakeError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                if (wakeCallback != null) {
                    wakeCallback.onWakeError();
                }
            }
        });
        provider.wakeDevice(easyDevice);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The landscape UI is also chosen whenever the screen is wider than it is tall, whatever
        // orientation is reported.
        if (newConfig.orientation == 0 ||
                newConfig.orientation == 11 || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            applyLandscapeUi();
            mfrmAlarmRemotePlayView.closeZoom();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitUi();
            mfrmAlarmRemotePlayView.closeZoom();
        }
        // The superclass is notified only after the layout has been switched.
        super.onConfigurationChanged(newConfig);
    }

    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            // Only the fullscreen bit is set or cleared, and the other window flags stay as they
            // are.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * 开始定时，判断设备上线响应
     */
    private void startAlarmPlayTimer() {
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                if (currentHost == null) return;
                // Playback starts either when the device reports logon status 1 or when a cloud
                // file is already known. A cloud file can be played without the device being
                // online.
                if (TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId()).getDeviceLogonStatus() == 1
                        || (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()))) {
                    startAlarmPlay();
                    // Disposing on success stops the polling. It also keeps onComplete from
                    // running, so the offline screen only appears when none of the ticks
                    // succeeded.
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {//超时，设置界面为设备不在线界面 并且修改可点击状态
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
            }
        };
        //轮询，每隔1s；takeWhile运行10s
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Ticks are numbered from 0 and the first one comes after 1 s. Passing
                        // values 0 to 9 gives ten checks, about 10 s in total, before onComplete
                        // runs.
                        return aLong < 10;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }
}
