package com.ixmedex.alarmtab.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for one alarm's video on the alarm tab. It keeps the playback state shared by the
 * start path, the cloud path and the progress timer.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private Context mContext;
    private AMAlarmTabContract.AlarmTabView mView;

    private Alarm alarm;
    private Host currentHost;
    private Channel currentChannel = null;

    private long startTime = 0;                   // 开始时间
    private long startTimeEx = 0;                   // 开始时间
    private long timeLength = 0;                   // 视频总时长

    private int stream = 0;

    private boolean isPlayComplete = false;             // 回放是否完成
    private boolean isFirstFrame = true;                // 是否是第一帧
    private boolean isMoveSeekBar = false;              // 是否移动进度条

    private Timer timer;                                // 播放进度定时器
    private Handler handler;
    private int videoPlayStatus;

    private CloudVod cloudVod;                          //云存储录像
    private Calendar alarmStartTime = Calendar.getInstance();   //报警录像 开始
    private Calendar alarmEndTime = Calendar.getInstance();
    private Calendar currentPlayTime;

    private BroadcastReceiver mBroadcastReceiver;
    private boolean mReLoginDev;
    /**
     * Once set, later calls skip the cloud recording for this alarm.
     */
    private boolean proCloudPlayFailed;      //云存储  回放失败

    private TDEasyDevice tdEasyDevice;

    /**
     * Used by the timer as a percentage of timeLength.
     */
    private long progress;                          //拖动进度条值

    private TDPlayer player;
    private long mCurrentPlaySessionId;

    /**
     * Entry point for playing the selected alarm. It may return early and run again from the logon
     * broadcast below, so every step before the play calls must tolerate repeated runs.
     */
    private void startAlarmPlay() {
        BCLLog.d("AMAlarmTabPresenter", "startAlarmPlay sessionId=" + mCurrentPlaySessionId + " alarmId=" + (alarm != null ? alarm.getStrId() : "null") + " player=" + (player != null ? player.getDeviceId() : "null"));
        if (null == currentHost) {
            BCLLog.e("currentHost == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == tdEasyDevice) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId());
            TDDeviceAuth deviceAuth = tdEasyDevice.getDeviceAuth();
            // Only P2P hosts with playback-only one-hole enabled get a second device under the id
            // suffixed with "am". Play is deferred until that device reports online.
            if (!deviceAuth.isOneHoleEnable()
                    && deviceAuth.isPlaybackOneHoleEnable()
                    && currentHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                mReLoginDev = true;
                mView.showProgressDialog();
                tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(currentHost.getDeviceId() + "am", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo(currentHost.getServerId(), currentHost.getStrProductId(), currentHost.getUsername(), currentHost.getPassword()));
                IntentFilter filter = new IntentFilter();
                filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("dranonix.intent.action.DEVICE_MESSAGE".equals(action)) {
                            int event = intent.getIntExtra("event", -1);
                            String deviceId = intent.getStringExtra("deviceId");
                            // Only events for the "am"-suffixed device created above are handled
                            // here. Events for the host's own id are ignored.
                            if (TextUtils.equals(currentHost.getDeviceId() + "am", deviceId)) {
                                if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                    if (mReLoginDev) {
                                        mView.hideProgressDialog();
                                    }

                                    // A player that exists but is not playing is torn down before
                                    // the restart, so the new attempt does not reuse it.
                                    if (null != player && player.getPlayStatus() == false) {
                                        onMoveUpDestroy();
                                        BCLLog.e("updateState-onMoveUpDestroy", "startAlarmPlay");
                                    }

                                    // Re-entry is safe from looping back here, because
                                    // tdEasyDevice is now set and this login branch is skipped.
                                    startAlarmPlay();
                                } else {
                                    mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(R.string.am_device_notonline));
                                }
                            }
                        }
                    }
                };
                mView.registerReceiver(mBroadcastReceiver, filter);
                // Returning here means nothing plays until the online event arrives. On any other
                // event the view only shows the offline text.
                return;
            }
        }

        if (null == alarm) {
            return;
        }
        try {
            int iChannelNo;
            // ALI hosts use the alarm's own channel. Other hosts prefer the first linked video
            // channel and fall back to the alarm channel when the list is empty.
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                iChannelNo = alarm.getiChannelNum();
            } else {
                if (alarm.getArrayLinkVideo().size() == 0) {
                    iChannelNo = alarm.getiChannelNum();
                } else {
                    iChannelNo = alarm.getArrayLinkVideo().get(0);
                }
            }

            if (null == currentHost.getChannels()) {
                return;
            }

            // The first channel whose number matches wins.
            for (Channel channel : currentHost.getChannels()) {
                if (channel != null && channel.getiNum() == iChannelNo) {
                    currentChannel = channel;
                    break;
                }
            }

            if (null == currentChannel) {
                //处理视频IPC的时候，通道号为1的问题
                if (alarm.getiAlarmTypeId() == 5
                        && currentHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                        && currentHost.getChannels() != null
                        && currentHost.getChannels().size() == 1) {
                    currentChannel = currentHost.getChannels().get(0);
                }
            }
            if (null == currentChannel) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }
            // Only an explicit denial stops playback. A missing provider or a null result lets it
            // continue.
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(2);
            checkAuthParam.setiChannelNo(iChannelNo);
            checkAuthParam.setStrHostId(currentHost.getStrId());
            CheckResult authResult = null;
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (null != authProvider) {
                authResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
            }
            if (null != authResult && !authResult.isCan()) {
                mView.setPlayState(mView.getCurSelectedImageView(), 0, authResult.getMessage());
                BCLLog.a("[startPlaybackChannel]-The current channel has no playback permission:" + authResult.getMessage());
                return;
            }

            if ((null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()))
                    || currentHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                mView.setStreamView(stream, false);
            }

            Calendar startCalendar = Calendar.getInstance();

            int timezoneOff = 0;
            Date alarmDate;


            // Both formats parse whole seconds. A ParseException reaches the outer catch, so the
            // call ends with only a stack trace.
            SimpleDateFormat sdfMilliSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfNoMilliSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // The cloud file is tried first. Once proCloudPlayFailed is set, later calls go to
                // the device file search instead.
                if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    alarmStartTime = calendarFromString(cloudVod.getBeginTime());
                    alarmEndTime = calendarFromString(cloudVod.getEndTime());
                    startTimeEx = alarmStartTime.getTimeInMillis();
                    // Clip length in ms. For example, 10:00:00 to 10:01:30 gives 90000.
                    timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                    mView.initSeekBar(timeLength);
                    if (!playCloudAlarmVideoWithHost(currentHost, currentChannel, alarmStartTime)) {
                        proCloudPlayFailed = true; //云存储录像
                        return;
                    } else {
                        return;
                    }
                } else {
                    // Face alarms (type 7) take the face record's time. Other alarms prefer
                    // eventTime and fall back to dtTime.
                    if (alarm.getiAlarmTypeId() == 7) {
                        FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                        if (faceAlarmInfo != null) {
                            alarmDate = sdfNoMilliSec.parse(faceAlarmInfo.getFaceAlarmTime());
                        } else {
                            alarmDate = null;
                        }
                    } else {
                        if (TextUtils.isEmpty(alarm.getEventTime())) {
                            alarmDate = sdfMilliSec.parse(alarm.getDtTime());
                        } else {
                            alarmDate = sdfNoMilliSec.parse(alarm.getEventTime());
                        }
                    }
                    if (alarmDate == null) {
                        return;
                    }
                    Calendar calendarTemp = Calendar.getInstance();
                    calendarTemp.setTime(alarmDate);
                    int devTimezoneOff = 0;
                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), calendarTemp, false);
                    if (timeZoneDayLightBean != null) {
                        devTimezoneOff = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset();
                        timezoneOff = TimeZone.getDefault().getRawOffset();
                    }
                    // This shifts the phone-zone parse into device time. For example, with the
                    // phone at UTC+8, the device at UTC+1 and a zero daylight value, 12:00 becomes
                    // 19:00. With no zone info both offsets stay 0 and only the daylight value is
                    // added.
                    long timestamp = alarmDate.getTime() + timezoneOff + TimeZomeUtil.getRealSystemdDayLightLong() - devTimezoneOff;
                    startCalendar.setTimeInMillis(timestamp);
                    searchFileWithChannelNo(currentChannel.getiNum(), stream, startCalendar);
                    return;
                }
            } else if (currentHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                // P2P Pro cloud play creates the player lazily and points it at the file's server
                // id before starting.
                if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    if (player == null) {
                        player = createPlayer(alarm.getStrHostId(), currentChannel.getiNum(), stream);
                    }
                    if (player != null) {
                        player.setServerId(cloudVod.getServerId());
                    }


                    mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
                    if (!playProCloudFileWithFilePath(currentHost, currentChannel, startCalendar, mView.getCurSelectedImageView(), stream, true)) {
                        proCloudPlayFailed = true;
                        return;
                    } else {
                        return;
                    }

                } else {
                    searchFileWithChannelNo();
                    return;
                }
            }
            // Reached only by connection types other than ALI and P2PPRO, because both of those
            // branches always return.
            alarmDate = sdfNoMilliSec.parse(alarm.getDtTime());
            if (alarmDate == null) {
                return;
            }
            startCalendar.setTime(alarmDate);

            // The pre-record time is used only when both pre and post are positive. Otherwise play
            // starts 30 s early. For example, 12:00:00 with a pre-record of 10 starts at 11:59:50.
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                startCalendar.add(Calendar.SECOND, -alarm.getPreRecordTime());
            } else {
                startCalendar.add(Calendar.SECOND, -30);
            }
            startP2PHardPlayFromAlarmWithHost(currentHost, currentChannel, startCalendar, mView.getCurSelectedImageView(), stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the HLS start gives a handle other than -1. It returns false for null
     * inputs, an auth denial, or a device that is not logged on.
     */
    private boolean playCloudAlarmVideoWithHost(Host host, Channel channel, Calendar startCalendar) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (mView == null) {
            return false;
        }
        if (alarm == null) {
            return false;
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        boolean ret = false;

        if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName())) {
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(2);
            checkAuthParam.setiChannelNo(channel.getiNum());
            checkAuthParam.setStrHostId(host.getStrId());
            CheckResult authResult = null;
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (null != authProvider) {
                authResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
            }
            if (null != authResult && !authResult.isCan()) {
                ToastUtils.showShort(authResult.getMessage());
                return false;
            }

            // Only logon status 1 counts as online. ret is still false here, so the caller marks
            // the cloud path failed.
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mView.setStreamView(stream, false);
                return ret;
            }

            Calendar alarmStartTime = Calendar.getInstance();
            if (null != alarmEndTime) {
                alarmStartTime.setTime(alarmEndTime.getTime());
            }
            long seekTime = 0;
            // Resuming shortens the seek bar by the time already played. For example, a 90 s clip
            // resumed 30 s in gives 60000.
            if (null != currentPlayTime && null != this.alarmStartTime) {
                seekTime = currentPlayTime.getTimeInMillis() - this.alarmStartTime.getTimeInMillis();
                BCLLog.e("playBackVideoDecryptByFile", "seekTime = " + seekTime);
            }
            mView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime);
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime;


            String filename = cloudVod.getFileName();
            int playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), filename, seekTime);
            isPlayComplete = false;
            if (playFd == -1) {
                BCLLog.e("sdkHardplayStart playFd == -1");
                mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
                videoPlayStatus = 3;
            } else {
                if (null != player) {
                    player.audioFocus();
                }
                BCLLog.e("updateState", "playCloudAlarmVideoWithHost");
                mView.updateState(mView.getCurSelectedImageView(), 1, BCLStringUtils.getString(R.string.am_searching_playback));

                ret = true;
                videoPlayStatus = 1;
            }

            // Stored even when the start failed, so the next call computes its seek from this
            // time.
            currentPlayTime = startCalendar;
        }
        return ret;
    }



    /**
     * Platform time is used only when the player asks for it and a reference play time exists.
     * Otherwise the timer falls back to updateHardPlay.
     */
    private boolean isUpdateProgressByPlat() {
        boolean playerGetTimeByPlat = isPlayerGetTimeByPlat();
        BCLLog.i("onUpdateProgressTimer" + " playerGetTimeByPlat:" + playerGetTimeByPlat);
        return playerGetTimeByPlat && currentPlayTime != null;
    }


    /**
     * 启动定时器，定时更新回放进度
     */
    private void startUpdateProgressTimer() {
        // The old timer is cancelled so only one task polls the player and posts progress.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        isFirstFrame = true;
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int[] outValue = new int[1];
                if (player == null){
                    return;
                }
                boolean isUpdateProgressByPlat = isUpdateProgressByPlat();
                BCLLog.i("onUpdateProgressTimer" +" isUpdateProgressByPlat:" + isUpdateProgressByPlat);
                int ret = isUpdateProgressByPlat ? (currentPlayTime != null ? player.updateHardPlayByPlat(outValue, currentPlayTime.getTimeInMillis()) : -1) : player.updateHardPlay(outValue);
                // A return of -1 or a zero time counts as no progress, and nothing is posted.
                if (ret != -1 && outValue[0] != 0) {
                    long curTime = 0;
                    boolean isPro = alarm != null && alarm.isP2PProDevice() && cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName());
                    // Pro cloud play reports seconds that are used as is. Other sources report
                    // local seconds, and the zone's current offset from GMT is subtracted. For
                    // example, at UTC+8 a value of 1000028800 becomes 1000000000000 ms.
                    if (isPro) {
                        curTime = outValue[0] * 1000L;
                    } else {
                        Date date = new Date();
                        int timeZoneOffset = (TimeZone.getDefault().getOffset(date.getTime()) - DesugarTimeZone.getTimeZone("GMT0").getOffset(date.getTime())) / 1000;
                        curTime = (outValue[0] - timeZoneOffset) * 1000L;
                    }
                    Calendar calendar = Calendar.getInstance();
                    Date date = new Date();
                    date.setTime(curTime);
                    calendar.setTime(date);

                    // During P2P Pro cloud play, startTime is reset each tick to the clip's begin
                    // time.
                    if (!isProSDPlay()) {
                        startTime = startTimeEx;
                    }
                    if (isFirstFrame) {
                        // Reads as (!isMoveSeekBar && isProSDPlay()) || startTime == 0. The start
                        // is derived by subtracting the seek bar percentage of the length. For
                        // example, progress 50 of 90000 ms subtracts 45000, and the result is
                        // clamped at 0.
                        if (!isMoveSeekBar && isProSDPlay() || startTime == 0) {
                            curTime = curTime - (long) ((progress / 100.0f) * timeLength);
                            startTime = curTime > 0 ? curTime : 0;
                        }
                        isFirstFrame = false;
                        isMoveSeekBar = false;
                    }

                    // The task runs on the Timer thread, so the calendar reaches the view through
                    // the handler as message 0.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = calendar;
                    if (null != handler) {
                        handler.sendMessage(msg);
                    } else {
                        BCLLog.e("handler = null");
                    }
                } else {
                    BCLLog.e("error ret = " + ret + " outValue=" + outValue[0]);
                }
            }
        };
        // The first poll runs after 1 s, then every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * True when there is no alarm, or unless a cloud recording exists on a P2P Pro device. Unlike
     * the check in the timer, the file name is not tested here.
     */
    public boolean isProSDPlay() {
        if (alarm == null) {
            return true;
        }
        return !(cloudVod != null && alarm.isP2PProDevice());
    }

}
