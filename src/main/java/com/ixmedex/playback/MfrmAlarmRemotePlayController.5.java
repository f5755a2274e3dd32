package com.ixmedex.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate
        , MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate ,ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private MdlgVideoEncryptController mdlgVideoDecrypt; // 加密视频

    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver mBroadcastReceiver;
    private TDEasyDevice mEasyDevice;
    private boolean mReLoginDev;
    private Timer timer;

    private Host currentHost = null;
    private Alarm alarm =null;
    private CloudVod cloudVod;

    private Channel currentChannel= null;

    // 播放状态
    private int playState = -1;

    //视频播放状态
    private boolean isPlay;

    // 是否是横屏
    private boolean island=false;

    //当前流类型
    private int stream = 0;


    // 播放视频显示的handler
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());

    private boolean isDestroy = false;
    private TDPlayer player;
    /**
     * Both calendars start at the current time, so the seek bar length is 0 until they are set
     * from the alarm.
     */
    private Calendar alarmStartTime = Calendar.getInstance();
    private Calendar alarmEndTime = Calendar.getInstance();
    private long progress;
    private int videoPlayStatus;
    private Handler handler;
    /**
     * Returns null when host or channel is missing and "" when the time cannot be parsed. The name
     * is "alarm-<host caption>-<channel caption>-<yyyyMMddHHmmss>.jpg", the report time with its
     * separators removed.
     */
    private String getPicFileName(Host currHost, Channel currChannel, String alarmReportTime) {
        try {
            if (currHost != null && currChannel != null) {
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdFormat.parse(alarmReportTime);
                sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileAlarmTime = sdFormat.format(date);
                return  "alarm" + "-" + currHost.getStrCaption() + "-" + currChannel.getStrCaption() + "-" + fileAlarmTime + ".jpg";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return  null;
    }

    /**
     * Each precondition fails silently, except a missing cloud file, which shows a toast. The host
     * is looked up again by the alarm's host id, not taken from currentHost.
     */
    private void startTask() {
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        if (currentChannel==null ) {
            return;
        }
        if(alarm ==null){
            return;
        }
        if(cloudVod==null|| TextUtils.isEmpty(cloudVod.getFileName())){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_not_open_cloud));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }
        String fileName = getVideoFileName(host, currentChannel, cloudVod.getBeginTime());
        String picFileName = getPicFileName(host, currentChannel, cloudVod.getBeginTime());
        if (fileName == null || picFileName==null) {
            return;
        }
        DownloadManagerProvider downloadVideoService = (DownloadManagerProvider) ARouter.getInstance()
                .build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
        // Stays empty when the download service cannot be resolved. In that case no download is
        // started either.
        String downloadFileId = "";
        if (downloadVideoService != null) {
            downloadFileId = downloadVideoService.getDownFileId();
        }
        final DownloadRecordInfo downInfo = new DownloadRecordInfo();
        downInfo.setUserId(userId);
        downInfo.setFileId(downloadFileId);
        downInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
        downInfo.setTransFileName(cloudVod.getFileName());//唯一标识
        downInfo.setVideoFileDir(AppMacro.RECORDFILE_PATH);
        downInfo.setVideoFileName(fileName);
        downInfo.setCreateTime(TimeUtils.getNowString());
        downInfo.setBeginTime(cloudVod.getBeginTime());
        downInfo.setEndTime(cloudVod.getEndTime());
        downInfo.setThumbFileDir(AppMacro.IMAGE_PATH);
        downInfo.setThumbFileName(picFileName);
        downInfo.setThumbUrl(alarm.getEventPicUrl());
        downInfo.setThumbLocalPath(alarm.getStrImage());
        downInfo.setRecordType(1);//报警录像
        downInfo.setStorageType(1);//文件类型
        if (downloadVideoService != null) {
            // P2PPRO starts the cloud download at once and jumps to the download list. Other hosts
            // must transcode first, and the download starts only in the success callback.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
                    return;
                }
                downInfo.setTransIotId(host.getStrId());
                downInfo.setFileUrl(cloudVod.getVodUrl());
                downInfo.setCloudType(1);
                downInfo.setServerId(cloudVod.getServerId());
                downloadVideoService.startCloudProDownload(downInfo);
                // The original extras are forwarded as "alarmBundle" so the download list receives
                // this alarm. This screen then finishes.
                Bundle bundle = getIntent().getExtras();
                ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity")
                        .withBoolean("isFromAlarm", true)
                        .withBoolean("isShowCloud", true)
                        .withBundle("alarmBundle", bundle)
                        .navigation(context);
                finish();
            } else {
                // Every transcoder callback hides this dialog, so success, failure and low space
                // all end it.
                showMyProgressDialog();
                downInfo.setTransIotId(currentChannel.getStrId());
                downInfo.setCloudType(0);
                downloadVideoService.startTranscoder(downInfo, new OnTranscoderResultListener() {
                    @Override
                    public void onTranscoderSuccess(DownloadRecordInfo downInfo) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_success));
                        if (downloadVideoService!=null){
                            downloadVideoService.startDownload(downInfo);
                        }
                        Bundle bundle = getIntent().getExtras();
                        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity")
                                .withBoolean("isFromAlarm", true)
                                .withBoolean("isShowCloud", true)
                                .withBundle("alarmBundle", bundle)
                                .navigation(context);
                        finish();
                    }

                    @Override
                    public void onTranscoderFailed() {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_failed));
                    }

                    @Override
                    public void onSpaceNotEnough() {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                    }
                });
            }
        }

    }
    /**
     * Same naming and null/"" rules as getPicFileName. P2PPRO hosts get ".sdv" because startTask
     * downloads their cloud file directly; every other host gets ".mp4", written after
     * transcoding.
     */
    private String getVideoFileName(Host host, Channel channel, String alarmReportTime) {
        try {
            if (host != null && channel != null) {
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdFormat.parse(alarmReportTime);
                sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileAlarmTime = sdFormat.format(date);
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    return "alarm" + "-" + host.getStrCaption() + "-" + channel.getStrCaption() + "-" + fileAlarmTime + ".sdv";
                }
                return "alarm" + "-" + host.getStrCaption() + "-" + channel.getStrCaption() + "-" + fileAlarmTime + ".mp4";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return null;
    }

    /**
     * 获取当前通道对象
     *
     * @return 当前通道对象
     */
    private Channel getCurrChannel() {
        // Matches by channel number and returns null when no host channel matches or alarm/host is
        // unset.
        Channel currentChannel = null;
        if(alarm!=null&&currentHost!=null){
            for (Channel channel : currentHost.getChannels()) {
                if (channel == null) {
                    continue;
                }
                if (channel.getiNum() == alarm.getiChannelNum()) {
                    return channel;
                }
            }
        }

        return currentChannel;
    }
    /**
     * Alarm type 10001 keeps the alarm's own channel id. Other types prefer the id of the host
     * channel whose number matches, and fall back to the alarm's id when none matches.
     */
    private String getChannelId() {
        if (alarm!=null&&currentHost!=null){
            String channelId = alarm.getChannelId();
            if (alarm.getiAlarmTypeId() != 10001) {
                Channel usingChannel = null;
                for (Channel channel : currentHost.getChannels()) {
                    if (channel == null) {
                        continue;
                    }
                    if (channel.getiNum() == alarm.getiChannelNum()) {
                        usingChannel = channel;
                        break;
                    }
                }
                if (usingChannel != null) {
                    channelId = usingChannel.getStrId();
                }else {
                    channelId = alarm.getChannelId();
                }
            }
            return channelId;
        }
        return null;
    }

    @Override
    public void onClickScreen() {
        // Showing the bars schedules their delayed auto-hide. Hiding them schedules nothing.
        if (island){
            if (mfrmAlarmRemotePlayView.isLandTitleBottomOnShow()) {
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(false);
            } else {
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(true);
                setdelayTitleBottomLand();
            }
        }else {
            if (mfrmAlarmRemotePlayView.isPortTitleBottomOnShow()) {
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(false);
            } else {
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(true);
                setdelayTitleBottomPort();
            }
        }
    }

    @Override
    public void onClickToLand() {
        onClickToLand(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The landscape UI is applied before the orientation request. requestedOrientation is
     * landscape from the button, or landscape/reverse landscape from the sensor.
     */
    private void onClickToLand(int requestedOrientation) {
        applyLandscapeUi();
        setRequestedOrientation(requestedOrientation);
    }

    private void applyLandscapeUi() {
        lastOrientationTime = System.currentTimeMillis();
        StatisticManager.getInstance().onEvent(this, "AM_remote_fullScreen_btn_click");
        mfrmAlarmRemotePlayView.toLandView();
        island=true;
        toggleFullscreen(true);
    }

    @Override
    public void onClickToPort() {
        applyPortraitUi();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void applyPortraitUi() {
        lastOrientationTime = System.currentTimeMillis();
        StatisticManager.getInstance().onEvent(this, "AM_remote_Portrait_btn_click");
        mfrmAlarmRemotePlayView.toPortView();
        island=false;
        toggleFullscreen(false);
    }

    @Override
    public void onClickSettingStream(int switchStream, VideoSufaceView videoSufaceView, int streamType) {
        if (streamType == 0 ) {
            this.mob("AM_remote_quality_hd_click");
        }else {
            this.mob("AM_remote_quality_sd_click");
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        // The stream is only switched when it differs from the player's current stream.
        if (streamType != player.getStreamType()) {
            mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
            mfrmAlarmRemotePlayView.setStreamView(streamType, false);
            mfrmAlarmRemotePlayView.setPlayViewsEnable(false);
            // Recording and sound are stopped while the player is still running, before
            // stopPlayback.
            if (player.getRecordStatus()) {
                onClickRecord(false);
            }
            if (player.getOpenSoundStatus()) {
                onClickSound(false, false);
            }
            // Playback state and progress are reset to zero so the new stream starts from the
            // beginning of the clip.
            mfrmAlarmRemotePlayView.setMiddleRemotePlayView(0);
            videoPlayStatus = 0;
            playState = 0;
            isPlay = false;
            mfrmAlarmRemotePlayView.initSeekBar(0);
            player.stopPlayback();
            progress = 0;
            stream = streamType;
            // Ali and P2PPro alarms size the seek bar to the clip length in ms (end minus start).
            // Other devices rebuild the time shaft from the alarm time.
            if (alarm.isAliDevice()||alarm.isP2PProDevice()){
                if (alarmEndTime != null && alarmStartTime != null) {
                    mfrmAlarmRemotePlayView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
                }
            }else {
                Calendar calendar = CommonUtil.calendarFromString(alarm.getDtTime());
                refreshAlarmFileTimeShaft(calendar);
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(104, 800);
            }
            // The new stream type must be set on the player before playback restarts.
            player.setVideoStream(streamType);
            startAlarmPlay();
        }
    }

    /**
     * Returns -1 when no player exists yet.
     */
    @Override
    public int getCurrentIndexStreamType(int switchStream) {
        if (player == null) {
            BCLLog.e("playStatus == null");
            return -1;
        } else {
            return player.getStreamType();
        }

    }

    /** 加密视频 */
    @Override
    public void onClickShowEncryptDialog() {
        if (mdlgVideoDecrypt == null) {
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
        }

        mdlgVideoDecrypt.showDialog();
    }


    /**
     *  重新播放
     */
    @Override
    public void onClickRetry() {
            startAlarmPlay();
    }
    @Override
    public void onDestroy() {
            super.onDestroy();
            isDestroy = true;
            stopPlayTimeOut();
            if(timer != null){
               timer.cancel();
               timer.purge();
               timer = null;
            }

            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so this one is guarded.
            try {
                if (mBroadcastReceiver!=null){
                    unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Pending messages are removed and the handlers nulled so no delayed callback reaches
            // a destroyed screen.
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (realPlayHandler != null) {
                realPlayHandler.removeCallbacksAndMessages(null);
                realPlayHandler = null;
            }
            if (mOrientationEventListener != null) {
                mOrientationEventListener.disable();
            }
            unregisterTiltSensor();
            // The easy device is destroyed only when mReLoginDev is set, and the flag is cleared
            // afterwards.
            if (mReLoginDev){
                TDEasySDK.getInstance().destroyEasyDevice(mEasyDevice);
                mEasyDevice = null;
                mReLoginDev = false;
            }
            dismissChangeTaskDialog();
            isDestroy=false;
            unRegisterLifecycler();

            EventBus.getDefault().unregister(this);
            //关闭唤醒
            WakeDeviceProvider wakeDeviceService = ((WakeDeviceProvider) ARouter.getInstance().build("/dradatro/service/WakeDeviceProviderImpl").navigation());
            if (wakeDeviceService!=null){
                wakeDeviceService.stopWakeDevice();
                wakeDeviceService.stopKeepLive();
            }

    }

    @Override
    protected void initVariables() {
        // Without extras, alarm and cloudVod stay null and startTask returns without doing
        // anything.
        Bundle bundle =getIntent().getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }else {
            alarm =(Alarm) bundle.getSerializable("Alarm");
            if (alarm != null) {
                // cloudVod comes only from the alarm. A null value or empty file name later means
                // cloud recording is not available.
                cloudVod = alarm.getCloudVod();
            }
        }
    }
    @Override
    protected void addListener() {
            EventBus.getDefault().register(this);
            mOrientationEventListener = new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // These values are passed straight to setRequestedOrientation: 0 and 8 match
                    // ActivityInfo landscape and reverse landscape, and 1 matches portrait.
                    final int ORIENTATION_RIGHT_LANDSCAPE = 0;
                    final int ORIENTATION_PORTRAIT = 1;
                    final int ORIENTATION_LEFT_LANDSCAPE = 8;

                    if (isFinishing ()){
                        return;
                    }
                    int oldOrientation = mOrientation;
                    try {
                        //判断系统是否支持自动旋转
                        int isAutoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        if (isAutoRotation == 0) {
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // ORIENTATION_UNKNOWN is reported when the device lies flat. It is recorded
                    // and no rotation happens.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        mOrientation = ORIENTATION_UNKNOWN;
                        return;
                    }

                    // 设备接近平放时不旋转
                    if (mTiltFromFlatDeg < 45f) {
                        return;
                    }


                    long currentTime = System.currentTimeMillis();
                    // lastOrientationTime is also stamped by the full-screen and portrait buttons,
                    // so a manual toggle blocks sensor rotation for the next 2000 ms.
                    if (currentTime - lastOrientationTime <= 2000) {
                        return;
                    }
                    // Stamped before the angle is classified, so a reading in a dead zone below
                    // also restarts the 2 s window.
                    lastOrientationTime = System.currentTimeMillis();

                    int targetOrientation;
                    // Each accepted band is 20° wide around 0, 90 and 270. Anything between the
                    // bands is ignored so a device held near a boundary does not flip back and
                    // forth. Upside-down (170–190) never rotates.
                    if (orientation > 350 || orientation < 10) {
                        targetOrientation = ORIENTATION_PORTRAIT;
                    } else if (orientation > 80 && orientation < 100) {
                        targetOrientation = ORIENTATION_LEFT_LANDSCAPE;
                    } else if (orientation > 170 && orientation < 190) {
                        return;
                    } else if (orientation > 260 && orientation < 280) {
                        targetOrientation = ORIENTATION_RIGHT_LANDSCAPE;
                    } else {
                        return;
                    }

                    if (targetOrientation == ORIENTATION_PORTRAIT){
                        onClickToPort();
                    }else {
                        onClickToLand(targetOrientation);
                    }
                }
            };

            // The tilt sensor is only registered when orientation can be detected. Without it the
            // sensor never feeds the flat-device check.
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
                registerTiltSensor();
            } else {
                mOrientationEventListener.disable();
            }

    }

    private void registerTiltSensor() {
        // Returns early if a listener is already registered, so calling this twice never registers
        // two listeners.
        if (mTiltSensorListener != null) {
            return;
        }

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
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

                // Length of the gravity vector. A reading near zero (free fall or a bad sample) is
                // skipped so the division below never runs on a near-zero norm.
                float norm = (float) Math.sqrt(x * x + y * y + z * z);
                if (norm <= 0.1f) {
                    return;
                }

                float cos = Math.abs(z) / norm;
                if (cos > 1f) {
                    cos = 1f;
                }

                // Angle between gravity and the screen normal. Lying flat, z≈9.8 with x=y=0 gives
                // cos 1 and 0°; held upright, y≈9.8 with z≈0 gives cos 0 and 90°. The clamp above
                // keeps rounding above 1 from making acos return NaN.
                float angleDeg = (float) Math.toDegrees(Math.acos(cos));
                mTiltFromFlatDeg = angleDeg;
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

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(mTiltSensorListener);
        }

        mTiltSensorListener = null;
        // Reset to 90 so the flat-device check in the orientation listener passes once no tilt
        // readings come in.
        mTiltFromFlatDeg = 90f;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_remote_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mfrmAlarmRemotePlayView = findViewById(R.id.device_alarm_remoteplay_view);
        mfrmAlarmRemotePlayView.setDelegate(this);
        mfrmAlarmRemotePlayView.setPlayViewsEnable(false);
    }

    private OrientationEventListener mOrientationEventListener;  //方向感应器
    private int mOrientation;
    private long lastOrientationTime;
    private Sensor mAccelerometer;
    /**
     * Written by the tilt sensor listener and read by the orientation listener, so it is volatile.
     */
    private volatile float mTiltFromFlatDeg;
    private SensorEventListener mTiltSensorListener;

}
