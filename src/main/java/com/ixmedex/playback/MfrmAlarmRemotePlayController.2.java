package com.ixmedex.playback;

import android.os.Handler;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.ixmedex.widget.bean.TimeShow;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MfrmAlarmRemotePlayController extends BaseActivity
    implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate,
    ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private Alarm alarm = null;
    private Channel currentChannel = null;
    private Handler handler;

    /**
     * 视频流类型
     */
    private int stream = 0;
    /**
     * 解码类型
     */
    private int decoderType = 1;

    private Calendar currentPlayTime;
    private long timeLength = 0;
    private long startTimeEx = 0;
    /**
     * Every player created in sdkHardplayStart reports to this handler.
     */
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());
    private Calendar alarmStartTime = Calendar.getInstance();//预录像时间
    private Calendar alarmEndTime = Calendar.getInstance();
    private int videoPlayStatus;
    /**
     * Holds the Calendar passed in as start time, not a copy.
     */
    public Calendar startPlayCalendar;//最近一次的开始播放时间
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private TDPlayer player;
    private TDEasyDevice tdEasyDevice;
    private CloudVod cloudVod;
    private boolean isPlayComplete = false;//播放结束
    /**
     * Builds one file window around the given time and sizes the seek bar to it. For example, an
     * alarm at 10:00:00 with pre 5 and post 10 gives 09:59:55 to 10:00:10, so timeLength is 15000
     * ms.
     */
    private void refreshAlarmFileTimeShaft(Calendar calendar) {
        if (null == alarm) {
            BCLLog.e("alarm == null");
            return;
        }
        Calendar calendarAlarm = Calendar.getInstance();
        List<HardPlayFile> alarmFileList = new ArrayList<HardPlayFile>();
        HardPlayFile alarmFile = new HardPlayFile();
        long timemillions = calendar.getTimeInMillis();
        // The alarm's pre- and post-record seconds are used only when both are positive. Otherwise
        // the window is a fixed 30 seconds either side.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            //停止
            calendarAlarm.setTimeInMillis(timemillions + alarm.getPostRecordTime() * 1000);
            // Date and time parts are joined without zero padding, for example "9:5:3:7".
            // CommonUtil.dateToString must accept single-digit fields.
            alarmFile.m_strStopDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStopTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);

            //开始
            calendarAlarm.setTimeInMillis(timemillions - alarm.getPreRecordTime() * 1000);
            alarmFile.m_strStartDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStartTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);
        } else {
            //停止
            calendarAlarm.setTimeInMillis(timemillions + 1 * 30 * 1000);
            alarmFile.m_strStopDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStopTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);

            //开始
            calendarAlarm.setTimeInMillis(timemillions - 1 * 30 * 1000);
            alarmFile.m_strStartDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStartTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);

        }

        alarmFileList.add(alarmFile);
        // On ParseException, startTimeEx and timeLength keep their previous values and the seek
        // bar is not reset.
        try {
            startTimeEx = CommonUtil.dateToString(alarmFile.m_strStartDate + " " + alarmFile.m_strStartTime);
            long stopTime = CommonUtil.dateToString(alarmFile.m_strStopDate + " " + alarmFile.m_strStopTime);
            timeLength = stopTime - startTimeEx;
            mfrmAlarmRemotePlayView.initSeekBar(timeLength);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * 横竖屏变换之后，延时发送视图切换消息
     */
    public void changeOrientationSet() {
        if (handler == null) {
            handler = new MyHandler();
        }
        // Clearing any pending message first means several rotations within 2 seconds end in a
        // single message 105, 2 seconds after the last one.
        handler.removeMessages(105);
        handler.sendEmptyMessageDelayed(105, 2000);
    }

    /**
     * The year is written as is and the other fields are padded to at least two digits.
     * Milliseconds can therefore take two or three digits, so the name length varies.
     */
    private String getPictureName(Client_DVR_TIME client_dvr_time, String deviceName, String channelName) {
        String alarmtime = (client_dvr_time.year + "" + intFormat(client_dvr_time.month) + intFormat(client_dvr_time.day)
            + intFormat(client_dvr_time.hour) + intFormat(client_dvr_time.minute) + intFormat(client_dvr_time.second)
            + intFormat(client_dvr_time.millisecond));
        return AppMacro.PICTURE_PATH + deviceName + "-" + channelName + "-" + alarmtime + "-h.jpg";
    }

    /**
     * Pads 0 to 9 with a leading zero; values of 10 or more are returned unchanged.
     */
    private String intFormat(int i) {
        String right;
        right = (i > 9 ? "" : "0") + i;
        return right;
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow currentTimeShow = new TimeShow();
        Client_DVR_TIME message = new Client_DVR_TIME();
        message.day = currentTimeShow.getDay();
        message.month = currentTimeShow.getMonth() + 1;
        message.year = currentTimeShow.getYear();
        message.hour = currentTimeShow.getHour();
        message.minute = currentTimeShow.getMinute();
        message.second = currentTimeShow.getSecond();
        message.millisecond = currentTimeShow.getMilliSecond();
        return message;
    }


    /**
     * Returns -1 when any of the surface, times, alarm or channel is null. Otherwise it returns
     * whatever the player's start or seek call returns.
     */
    private int sdkHardplayStart(Channel channel, int audio, int stream, Calendar startTime, Calendar endTime, VideoSufaceView videoSufaceView, int iDecoderType, boolean simpleSeek) {
        int playFd = 0;


        if (null == videoSufaceView) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (null == startTime) {
            BCLLog.e("TAG", "startTime == null");
            return -1;
        }
        if (null == endTime) {
            BCLLog.e("TAG", "endTime == null");
            return -1;
        }

        if (null == alarm) {
            BCLLog.e("TAG", "alarm == null");
            return -1;
        }
        if (null == channel) {
            BCLLog.e("TAG", "channel == null");
            return -1;
        }
        if (null == player) {
            // The player is created once and reused. The stream argument only matters at creation;
            // every call then applies the stream field instead.
            player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channel.getiNum(), stream);
            player.initWithFatherView(videoSufaceView);
            player.setHandler(realPlayHandler);
            player.setStopHaveLastFrame(false);
        }

        player.setVideoStream(MfrmAlarmRemotePlayController.this.stream);
        player.setVideoDecoderType(iDecoderType);
        setPlayerDefaultMute();

        String playbackPassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar endTimeNow = Calendar.getInstance();
        endTimeNow.setTimeInMillis(endTime.getTimeInMillis());
        endTimeNow.add(Calendar.SECOND, 10);//end time add 10 seconds


        if (isPlayBackByFileEnable(player.getDeviceId(), playbackPassword)) {
            // The by-file playback starts from midnight of the requested day. The offset into the
            // day goes separately in startT, so a whole day's file list is opened and positioned,
            // not cut at the start time.
            Calendar startTimeS = Calendar.getInstance();
            startTimeS.setTimeInMillis(startTime.getTimeInMillis());
            startTimeS.set(Calendar.HOUR_OF_DAY, 0);
            startTimeS.set(Calendar.MINUTE, 0);
            startTimeS.set(Calendar.SECOND, 0);

            endTimeNow.setTimeInMillis(startTime.getTimeInMillis());
            endTimeNow.add(Calendar.DATE, 1);
            endTimeNow.set(Calendar.HOUR_OF_DAY, 0);
            endTimeNow.set(Calendar.MINUTE, 0);
            endTimeNow.set(Calendar.SECOND, 0);


            // Offset in milliseconds from local midnight of the start day. For example, a start of
            // 10:15:30 gives 36,930,000; the millisecond field is equal on both calendars, so it
            // cancels out.
            long startT = startTime.getTimeInMillis() - startTimeS.getTimeInMillis();

            // When playback is already running and this is not a simple seek, an in-stream seek is
            // tried first. On success (0) the method returns without restarting, and
            // startPlayCalendar keeps its earlier value.
            if (player.isRealStartPlayBack() && !simpleSeek) {
                if (player.playBackSeek(startTime) == 0) {
                    return 0;
                } else {
                    // startPlayCalendar is set before stopping and holds the caller's Calendar
                    // object itself, so later changes to that object show through here.
                    startPlayCalendar = startTime;
                    player.stopPlayback();
                    playFd = player.startPlaybackByFile(startTimeS, endTime, startT, playbackPassword, TDEnumeration.RecordType.RecordAll.getValue());
                }
            } else {
                startPlayCalendar = startTime;
                player.stopPlayback();
                playFd = player.startPlaybackByFile(startTimeS, endTime, startT, playbackPassword, TDEnumeration.RecordType.RecordAll.getValue());
            }
        } else {
            startPlayCalendar = startTime;
            player.stopPlayback();
            playFd = player.startPlayback("", startTime, endTime, playbackPassword);
        }
        return playFd;
    }

    /**
     * This only ever turns muting on, when the sound setting is off. It never unmutes.
     */
    private void setPlayerDefaultMute() {
        if (null == player) {
            BCLLog.e("player == null");
            return;
        }

        if (null != context) {
            if (!CommonUtil.isVideoSoundPlay(context)) {
                player.setPlayerDefaultMute(true);
            }
        }
    }

    private boolean playProCloudFileWithFilePath(Host host, Channel channel, Calendar playTime, VideoSufaceView surface, int iStream, boolean simpleSeek) {
        boolean playSuc = false;
        int playFd = -1;
        if (null == host) {
            BCLLog.e("host == null");
            return playSuc;
        }
        if (null == channel) {
            BCLLog.e("channel == null");
            return playSuc;
        }
        AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
        checkParam.setAuMAuthType(2);
        checkParam.setiChannelNo(channel.getiNum());
        checkParam.setStrHostId(host.getStrId());
        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // If the auth provider cannot be found or returns no result, playback goes ahead
        // unchecked. Only an explicit refusal stops it.
        if (null != authProvider) {//权限检测
            checkResult = authProvider.checkAuthWithParam(checkParam, this);
        }

        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return playSuc;
            }
        }
        // The device must be logged in only when there is no cloud file name. A named cloud file
        // plays even with the device offline.
        if (null == cloudVod || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                return playSuc;
            }
        }

        Calendar endTimeNow = Calendar.getInstance();
        if (null != alarmEndTime) {
            endTimeNow.setTime(alarmEndTime.getTime());
        }


        mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()));
        timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime());

        long startT = 0;
        // The offset is measured from alarmStartTime using the play time of the previous call,
        // because currentPlayTime is only replaced at the end of this method. It is 0 if either
        // time is null.
        if (null != currentPlayTime && null != alarmStartTime) {
            startT = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
        }

        String urlFileName = cloudVod.getVodUrl();
        playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), urlFileName, startT);
        isPlayComplete = false;
        // Only -1 counts as failure; any other value, including 0 from a successful seek, counts
        // as a started playback.
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            if (null != player) {
                player.audioFocus();
            }
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            playSuc = true;
        }
        // The new play time is stored on both success and failure.
        currentPlayTime = playTime;
        return playSuc;
    }

    /**
     * A cloud file with a name is played over HLS, and anything else goes to device playback
     * through sdkHardplayStart. isPlayComplete is cleared either way.
     */
    private boolean startHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar playTime, VideoSufaceView surface, int iStream, boolean simpleSeek) {
        boolean playSuc = false;
        int playFd = -1;
        if (null == host) {
            BCLLog.e("host == null");
            return playSuc;
        }
        if (null == channel) {
            BCLLog.e("channel == null");
            return playSuc;
        }
        AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
        checkParam.setAuMAuthType(2);
        checkParam.setiChannelNo(channel.getiNum());
        checkParam.setStrHostId(host.getStrId());
        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {//权限检测
            checkResult = authProvider.checkAuthWithParam(checkParam, this);
        }

        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return playSuc;
            }
        }
        if (null == cloudVod || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                return playSuc;
            }
        }

        Calendar endTimeNow = Calendar.getInstance();
        // For devices that are neither Ali nor P2PPro, playback ends at the alarm time plus the
        // post-record seconds when pre and post are both positive. For example, an alarm at
        // 10:00:00 with post 20 ends at 10:00:20. Otherwise it ends 60 seconds after playTime.
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                endTimeNow.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTimeNow.setTimeInMillis(playTime.getTimeInMillis() + 1 * 60 * 1000);
            }
        } else if (null != alarmEndTime) {
            endTimeNow.setTime(alarmEndTime.getTime());
        }


        if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName())) {
            mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()));
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime());

            long startT = 0;
            if (null != currentPlayTime && null != alarmStartTime) {
                startT = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            }

            // Ali devices are addressed by the cloud file name and all others by the VOD URL.
            String urlFileName = alarm.isAliDevice() ? cloudVod.getFileName() : cloudVod.getVodUrl();
            playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), urlFileName, startT);
        } else {
            playFd = sdkHardplayStart(channel, 0, iStream, playTime, endTimeNow, surface, decoderType, simpleSeek);
        }
        isPlayComplete = false;
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            player.audioFocus();
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            playSuc = true;
        }
        currentPlayTime = playTime;
        return playSuc;
    }

    /**
     * Step for step, this body matches startHardPlayFromAlarmWithHost, so changes to one apply
     * equally to the other.
     */
    private boolean startHlsHardPlayFromAlarm(Host host, Channel channel, Calendar playTime, VideoSufaceView surface, int iStream, boolean simpleSeek) {
        boolean playSuc = false;
        int playFd = -1;
        if (null == host) {
            BCLLog.e("host == null");
            return playSuc;
        }
        if (null == channel) {
            BCLLog.e("channel == null");
            return playSuc;
        }
        AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
        checkParam.setAuMAuthType(2);
        checkParam.setiChannelNo(channel.getiNum());
        checkParam.setStrHostId(host.getStrId());
        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {//权限检测
            checkResult = authProvider.checkAuthWithParam(checkParam, this);
        }

        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return playSuc;
            }
        }
        if (null == cloudVod || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                return playSuc;
            }
        }

        Calendar endTimeNow = Calendar.getInstance();
        // Same end-time rule as the host variant: alarm time plus post-record seconds, else
        // playTime plus 60 seconds, or alarmEndTime for Ali and P2PPro devices.
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                endTimeNow.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTimeNow.setTimeInMillis(playTime.getTimeInMillis() + 1 * 60 * 1000);
            }
        } else if (null != alarmEndTime) {
            endTimeNow.setTime(alarmEndTime.getTime());
        }


        if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName())) {
            mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()));
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime());

            long startT = 0;
            if (null != currentPlayTime && null != alarmStartTime) {
                startT = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            }

            String urlFileName = alarm.isAliDevice() ? cloudVod.getFileName() : cloudVod.getVodUrl();
            playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), urlFileName, startT);
        } else {
            playFd = sdkHardplayStart(channel, 0, iStream, playTime, endTimeNow, surface, decoderType, simpleSeek);
        }
        isPlayComplete = false;
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            player.audioFocus();
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            playSuc = true;
        }
        currentPlayTime = playTime;
        return playSuc;
    }

    /**
     * 播放器从平台获取时间且当前播放时间不为空时返回true
     */
    private boolean isUpdateProgressByPlat() {
        boolean isUpdateProgressByPlat = isPlayerGetTimeByPlat();
        BCLLog.i("onUpdateProgressTimer playerGetTimeByPlat:" + isUpdateProgressByPlat);
        if (isUpdateProgressByPlat && null != currentPlayTime) {
            return true;
        }
        return false;
    }

}
