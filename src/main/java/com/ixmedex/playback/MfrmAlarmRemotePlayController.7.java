package com.ixmedex.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Plays back the recording around one alarm. Depending on the host's connection type it plays a
 * cloud file, searches device recordings near the alarm time, or starts a timed playback window on
 * the device.
 */
public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {
    private static MfrmAlarmRemotePlayController instance;
    private CloudVod cloudVod;
    private BroadcastReceiver mBroadcastReceiver;
    private TDEasyDevice mEasyDevice;
    private boolean mReLoginDev;
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private TDPlayer player;
    private boolean proCloudPlayFailed;
    public Calendar startPlayCalendar;
    private int videoPlayStatus;
    private Host currentHost = null;
    private Alarm alarm = null;
    private Channel currentChannel = null;
    private int stream = 0;
    private int decoderType = 1;
    private long timeLength = 0L;
    private long startTimeEx = 0L;
    /**
     * Every player this class creates gets this handler, so player messages all come back through
     * HardPlayHandelerCallBack.
     */
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());
    private Calendar alarmStartTime = Calendar.getInstance();
    private Calendar alarmEndTime = Calendar.getInstance();
    private boolean isFirstIn;

    /**
     * The first call may only log in a separate playback device and return. Playback then starts
     * when the receiver below sees that device come online and calls this method again. By then
     * mEasyDevice is non-null, so the login branch is skipped.
     */
    private void startAlarmPlay() {
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (mEasyDevice == null) {
            mEasyDevice = TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId());
            TDDeviceAuth deviceAuth = mEasyDevice.getDeviceAuth();
            if (!deviceAuth.isOneHoleEnable()) {
                if (deviceAuth.isPlaybackOneHoleEnable()) {
                    if (currentHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                        mReLoginDev = true;
                        showMyProgressDialog();
                        // The playback login uses its own device id, which is the host device id
                        // with "am" appended. The receiver matches on that same id. Other
                        // broadcasts that share the same action are ignored.
                        mEasyDevice = TDEasySDK.getInstance().createEasyDevice(currentHost.getDeviceId() + "am", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo(currentHost.getServerId(), currentHost.getStrProductId(), currentHost.getUsername(), currentHost.getPassword()));
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
                        mBroadcastReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if ("dranonix.intent.action.DEVICE_MESSAGE".equals(intent.getAction())) {
                                    int event = intent.getIntExtra("event", -1);
                                    String deviceId = intent.getStringExtra("deviceId");
                                    if (TextUtils.equals(currentHost.getDeviceId() + "am", deviceId)) {
                                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                            if (mReLoginDev) {
                                                hiddenProgressDialog();
                                            }
                                            // A player left over from an earlier attempt that is
                                            // not playing is torn down before retrying, so the
                                            // retry starts from a clean state.
                                            if (null != player && !player.getPlayStatus()) {
                                                onMoveUpDestroy();
                                            }
                                            // Calling this again after mEasyDevice is set
                                            // continues into the playback branches below.
                                            startAlarmPlay();
                                        } else {
                                            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_notonline));
                                        }
                                    }
                                }
                            }
                        };
                        // The overload that takes a flag exists from API 33. RECEIVER_NOT_EXPORTED
                        // means only broadcasts from inside this app reach the receiver.
                        if (Build.VERSION.SDK_INT >= 33) {
                            registerReceiver(mBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(mBroadcastReceiver, intentFilter);
                        }
                        // Nothing plays yet. The method resumes from the receiver once the login
                        // succeeds.
                        return;
                    }
                }
            }
        }

        if (alarm == null) {
            return;
        }
        try {
            // 获取当前报警对应的通道
            int channelNo;
            // ALI hosts always use the alarm's own channel number. Other hosts prefer the first
            // linked video channel and fall back to the alarm channel when that list is empty.
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                channelNo = alarm.getiChannelNum();
            } else {
                if (alarm.getArrayLinkVideo().size() == 0) {
                    channelNo = alarm.getiChannelNum();
                } else {
                    channelNo = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (this.currentHost.getChannels() == null) {
                return;
            }
            for (Channel var : this.currentHost.getChannels()) {
                if (var != null && var.getiNum() == channelNo) {
                    currentChannel = var;
                    break;
                }
            }
            // IPC报警
            if (currentChannel == null && alarm.getiAlarmTypeId() == 5 && currentHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && currentHost.getChannels() != null && currentHost.getChannels().size() == 1) {
                currentChannel = currentHost.getChannels().get(0);
            }
            if (currentChannel == null) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }

            // Stream switching is disabled for cloud files and for DDNS hosts, and the stream view
            // is fixed to the current stream.
            if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) || currentHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
            }
            Date startDate = null;
            Calendar startCalendar = java.util.Calendar.getInstance();
            long offset = 0;
            // parse throws on a malformed time string. The outer catch then ends the attempt
            // without playing.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // After one cloud playback failure, proCloudPlayFailed routes later calls to the
                // time-based search instead.
                if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    alarmStartTime = calendarFromString(cloudVod.getBeginTime());
                    alarmEndTime = calendarFromString(cloudVod.getEndTime());
                    startTimeEx = alarmStartTime.getTimeInMillis();
                    // The length is in milliseconds. For example, 10:00:00 to 10:01:30 gives
                    // 90000, which sizes the seek bar.
                    timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                    mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                    if (playCloudAlarmVideoWithHost(currentHost, currentChannel, alarmStartTime)) {
                        startUpdateProgressTimer();
                    } else {
                        proCloudPlayFailed = true;
                    }
                    return;
                }
                // 人脸报警时间需要特殊处理下
                if (alarm.getiAlarmTypeId() == 7) {
                    FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                    if (faceAlarmInfo != null) {
                        startDate = formatter.parse(faceAlarmInfo.getFaceAlarmTime());
                    }
                } else {
                    // eventTime is preferred when present. Otherwise dtTime is used.
                    if (TextUtils.isEmpty(alarm.getEventTime())) {
                        startDate = formatter.parse(alarm.getDtTime());
                    } else {
                        startDate = formatter.parse(alarm.getEventTime());
                    }
                }
                if (startDate == null) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), calendar, false);
                if (playBackTimeZone != null) {
                    //设备时区
                    final TimeZone deviceTimeZone = TimeZone.getTimeZone(playBackTimeZone.getTimeZone());
                    int deviceTimeZoneOffset = deviceTimeZone.getRawOffset();
                    //应用时区
                    final TimeZone appTimeZone = TimeZone.getDefault();
                    int appTimeZoneOffset = appTimeZone.getRawOffset();
                    // The alarm time is shifted by the difference between the app's and the
                    // device's raw offsets. App UTC+8 (28800000) and device UTC+0 (0) give
                    // +28800000 ms, which is 8 hours. Raw offsets leave out daylight saving, so
                    // that part is added separately below.
                    offset = appTimeZoneOffset - deviceTimeZoneOffset;
                }
                startCalendar.setTimeInMillis(startDate.getTime() + offset+TimeZomeUtil.getRealSystemdDayLightLong());
                searchFileWithChannelNo(currentChannel.getiNum(), stream, startCalendar);

            } else if (currentHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    if (null == player) {
                        player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), currentChannel.getiNum(),stream);
                        if (null != player) {
                            player.initWithFatherView(mfrmAlarmRemotePlayView.getCurSurfaceView());
                            player.setHandler(realPlayHandler);
                            player.setStopHaveLastFrame(false);
                        }
                    }
                    if (null != player) {
                        player.setServerId(cloudVod.getServerId());
                    }
                    if (playProCloudFileWithFilePath(currentHost, currentChannel, startCalendar, mfrmAlarmRemotePlayView.getCurSurfaceView(), stream, true)) {
                        startUpdateProgressTimer();
                    } else {
                        proCloudPlayFailed = true;
                    }
                } else {
                    // A P2PPRO host with no cloud file, or whose cloud playback already failed,
                    // falls back to searching device recordings.
                    searchFileWithChannelNo();
                }
            } else {
                // Other connection types use dtTime only and ignore eventTime and face time.
                startDate = formatter.parse(alarm.getDtTime());
                if (startDate == null) {
                    return;
                }
                startCalendar.setTime(startDate);
                // The pre-record time is used only when both pre and post times are positive.
                // Otherwise playback starts 30 s before the alarm.
                if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                    startCalendar.add(Calendar.SECOND, -alarm.getPreRecordTime());
                } else {
                    startCalendar.add(Calendar.SECOND, -30);
                }
                if (startP2PHardPlayFromAlarmWithHost(currentHost, currentChannel, startCalendar, mfrmAlarmRemotePlayView.getCurSurfaceView(), stream)) {
                    startUpdateProgressTimer();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the player accepted the request (startPlayback returned 0). The end
     * time follows the same pre/post rule as the caller.
     */
    private boolean startP2PHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar currentPlayTime, VideoSufaceView surface, int videoStream){
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        if (surface == null) {
            BCLLog.e("surface == null");
            return false;
        }
        if (this.alarm == null) {
            BCLLog.e("TAG", "alarm == null");
            return false;
        }
        Calendar endCalendar = java.util.Calendar.getInstance();

        // With pre 10 and post 20 at dtTime 12:00:00, the window is 11:59:50 to 12:00:20. Without
        // both values it runs from start + 60 s, for example 11:59:30 to 12:00:30.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            endCalendar.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
        } else {
            endCalendar.setTimeInMillis(currentPlayTime.getTimeInMillis() + 60 * 1000);
        }
        // An existing player is reused. Its stream, decoder and mute state are reapplied on every
        // start.
        if (null == this.player) {
            this.player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channel.getiNum(), videoStream);
            if (null != this.player) {
                this.player.initWithFatherView(surface);
                this.player.setHandler(realPlayHandler);
                this.player.setStopHaveLastFrame(false);
            }
        }
        if (null == this.player) {
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            // Status 3 is set when no player could be created, and status 1 when playback is being
            // started.
            videoPlayStatus = 3;
            return false;
        } else {
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            this.player.setVideoStream(stream);
            this.player.setVideoDecoderType(decoderType);

            setPlayerDefaultMute();

            // Each channel has its own decryption key, looked up by type 2 and the channel's
            // string id.
            String encryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());

            Calendar modifyStartTime = Calendar.getInstance();
            modifyStartTime.setTimeInMillis(endCalendar.getTimeInMillis());
            modifyStartTime.add(java.util.Calendar.SECOND, 10);
            startPlayCalendar = currentPlayTime;
            return player.startPlayback("", startPlayCalendar, endCalendar, encryptKey) == 0;
        }
    }

    /**
     * Uses the host's stored device time zone when it is set and non-empty. Otherwise it uses the
     * value from TimeZomeUtil.getTimeZone(), which is also the result for a null host.
     */
    private String getDeviceTimeZone(Host host) {
        String defSite = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return defSite;
        }
        PlayBackTimeZoomInfo curTimeZone =
                TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(),
                        host.getStrId());
        if (curTimeZone == null) {
            return defSite;
        }
        String timeZomeId = curTimeZone.getDeviceTimeZone();
        if (!TextUtils.isEmpty(timeZomeId)) {
            return timeZomeId;
        }
        return defSite;
    }

    /**
     * Searches device recordings starting at the alarm time, converted into app time. Unlike
     * startAlarmPlay, this method also accepts a null linked-video list.
     */
    private void searchFileWithChannelNo() {
        if (this.alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        try {
            int channelNo;
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                channelNo = alarm.getiChannelNum();
            } else {
                // A null or empty linked-video list falls back to the alarm's own channel.
                if (alarm.getArrayLinkVideo() == null || alarm.getArrayLinkVideo().size() == 0) {
                    channelNo = alarm.getiChannelNum();
                } else {
                    channelNo = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (currentHost.getChannels() == null) {
                return;
            }
            for (Channel channel : currentHost.getChannels()) {
                if (channel != null && channel.getiNum() == channelNo) {
                    currentChannel = channel;
                    break;
                }
            }
            // No matching channel is treated as missing playback permission for it.
            if (currentChannel == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }

            java.util.Calendar startCalendar = java.util.Calendar.getInstance();
            SimpleDateFormat originFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date originDate = null;
            if(alarm.getiAlarmTypeId() == 7){
                FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                if (faceAlarmInfo != null) {
                    originDate = originFormatter.parse(faceAlarmInfo.getFaceAlarmTime());
                }
            } else {
                if (TextUtils.isEmpty(alarm.getEventTime())) {
                    originDate = originFormatter.parse(alarm.getDtTime());
                } else {
                    originDate = originFormatter.parse(alarm.getEventTime());
                }
            }
            if (originDate == null) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(originDate);
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), calendar, false);
            long offset = 0;
            if (timeZoneDayLightBean != null) {
                //设备时区
                final TimeZone deviceTimeZone = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                int deviceTimeZoneOffset = deviceTimeZone.getRawOffset();
                //应用时区
                final TimeZone appTimeZone = TimeZone.getDefault();
                int appTimeZoneOffset = appTimeZone.getRawOffset();
                offset = appTimeZoneOffset - deviceTimeZoneOffset;
            }
            startCalendar.setTimeInMillis(originDate.getTime() + offset+TimeZomeUtil.getRealSystemdDayLightLong());
            searchFileWithChannelNo(currentChannel.getiNum(), stream,  startCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Wake success and wake failure lead to the same steps, so playback is attempted either way.
     * Low-power devices get keep-alive before the play timer starts.
     */
    private void wakeDeviceStartAlarmPlay(){
        if (this.alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if(isNeedCheckWake(currentHost.getStrId())){
            wakeDevice(currentHost.getStrId(), new WakeDeviceCallback() {
                @Override
                public void onWakeSuccess() {
                    if(currentHost==null){
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    // The play timeout is armed only on the first entry.
                    if(isFirstIn){
                        startPlayTimeOut();
                    }
                }

                @Override
                public void onWakeError() {
                    if(currentHost==null){
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    if(isFirstIn){
                        startPlayTimeOut();
                    }
                }
            });
        }  else{
            if (isLowPowerDevice(currentHost.getStrId())) {
                startKeepLive(currentHost.getStrId());
            }
            startAlarmPlayTimer();
            if(isFirstIn){
                startPlayTimeOut();
            }
        }
    }
    /**
     * Returns -1 when there is no surface. Otherwise it returns the player's own result code.
     */
    private int startHlsPlayWithFileName(Channel channel, Calendar alarmStartTime, Calendar alarmEndTime,  String fileName, long duration) {
        if (mfrmAlarmRemotePlayView.getCurSurfaceView() == null) {
            BCLLog.e("mfrmAlarmRemotePlayView.getCurSurfaceView() == null");
            return -1;
        }
        if (null == this.player) {
            this.player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channel.getiNum(), stream);
            this.player.initWithFatherView(mfrmAlarmRemotePlayView.getCurSurfaceView());
            this.player.setHandler(realPlayHandler);
            this.player.setStopHaveLastFrame(false);
        }
        this.player.setVideoStream(stream);
        this.player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();
        String encryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        // Any running playback is stopped first, so the reused player starts the HLS file from a
        // clean state.
        this.player.stopPlayback();
        return this.player.startHlsPlayWithFileName(alarmStartTime, alarmEndTime, fileName, duration, encryptKey);
    }

}
