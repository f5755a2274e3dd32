package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter{

    public Calendar startPlayCalendar;

    /**
     * Every failure path plays anyway: no device, not logged in, null disk info, or a query error.
     * Playback is held back only for an SD card that is absent or unformatted.
     */
    private void getSDDiskInfo(TDEasyDevice tdEasyDevice, Calendar startAlarmTime, Calendar endAlarmTime) {
        if(tdEasyDevice == null){
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        // Without either login the disk query is skipped and playback starts directly.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        tdEasyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                if (null == diskInfo) {
                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                    return;
                }
                // With no disk, playback is not started. Only the state-5 message is shown.
                if (0 == diskInfo.getDiskcnt()) {
                    sdCardAnomalous = true;
                    // No SD card: devices with cloud or AI event storage show "no video" instead
                    if (mView != null) {
                        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build(
                                "/devicemodule/service/CloudBuyStateServiceImpl").navigation();
                        boolean isCloudUsing = false;
                        boolean isAIEventUsing = false;
                        if (cloudBuyStateProvider != null && currentHost != null) {
                            isCloudUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                            isAIEventUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                        }
                        if (isCloudUsing || isAIEventUsing) {
                            mView.updateState(mView.getCurSelectedImageView(), 5, BCLStringUtils.getString(R.string.am_no_video));
                        } else {
                            mView.updateState(mView.getCurSelectedImageView(), 5, BCLStringUtils.getString(R.string.am_no_SD_card));
                        }
                    }
                } else if (0 < diskInfo.getDisk_id()) {
                    if (0 == diskInfo.getFormatstate()) {
                        sdCardAnomalous = true;
                        // SD card present but not formatted
                        if (mView != null) {
                            mView.updateState(mView.getCurSelectedImageView(), 5, BCLStringUtils.getString(R.string.am_SD_card_not_format));
                        }
                    } else {
                        startHardPlayByTime(startAlarmTime, endAlarmTime);
                    }
                } else {
                    // A non-zero disk count with a disk id of 0 or less still starts playback.
                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                }
            }

            @Override
            public void onError(int errorCode) {
                startHardPlayByTime(startAlarmTime, endAlarmTime);
            }
        });
    }
    private Calendar alarmStartTime = Calendar.getInstance(), alarmEndTime = Calendar.getInstance();
    public List<TDPlayer> playerArr = new ArrayList<>();
    private int videoPlayStatus;
    private Channel currentChannel = null;
    // Start time of the alarm video (ms)
    private long startTimeEx = 0;
    private TDPlayer player;
    private Host currentHost;
    private int playState;

    private long timeLength = 0l;
    private int decoderType;
    private boolean sdCardAnomalous = false;

    private TDEasyDevice tdEasyDevice;
    private CloudVod cloudVod;
    private Alarm alarm;

    private Calendar currentPlayTime;
    private Context mContext;
    private AMAlarmTabContract.AlarmTabView mView;
    private void startHardPlayByTime(Calendar startAlarmTime, Calendar endAlarmTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        // Fresh instances keep setTime below from writing into the caller's calendars. The
        // fallback branches, by contrast, store the caller's own objects.
        alarmStartTime = Calendar.getInstance();
        alarmEndTime = Calendar.getInstance();
        // The cloud file's begin and end times override the passed range. Each side falls back
        // separately when it cannot be parsed.
        if (cloudVod != null) {
            alarmStartTime = calendarFromString(cloudVod.getBeginTime());
            alarmEndTime = calendarFromString(cloudVod.getEndTime());
            if (alarmStartTime == null) {
                alarmStartTime = startAlarmTime;
            }
            if (alarmEndTime == null) {
                alarmEndTime = endAlarmTime;
            }
        } else {
            alarmStartTime.setTime(startAlarmTime.getTime());
            alarmEndTime.setTime(endAlarmTime.getTime());
        }
        startTimeEx = alarmStartTime.getTimeInMillis();
        // Span in milliseconds. For example, 10:00:00 to 10:01:30 gives 90000.
        timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
        mView.initSeekBar(timeLength);
        // currentChannel is dereferenced here, so it must be set before this runs. startAlarmTime
        // and endAlarmTime must be non-null when there is no cloud file.
        mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
        // fromStart is true, so this always starts a new playback and never seeks an existing one.
        startHardPlayFromAlarmWithHost(currentHost, currentChannel, alarmStartTime, mView.getCurSelectedImageView(), stream, true);
    }

    /**
     * Starts alarm playback, either from a cloud file or from the device recording.
     *
     * @return true if playback was started
     */
    private boolean startHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar startTime, VideoSufaceView surface, int stream, boolean fromStart) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        // Check the remote playback permission
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(host.getStrId());
        CheckResult result = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, mContext);
        }
        // A null result, from a missing provider or no answer, lets playback continue. Only an
        // explicit refusal blocks it.
        if (result != null && !result.isCan()) {
            ToastUtils.showShort(result.getMessage());
            return false;
        }

        // Without a cloud file the device has to be online
        if ((cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) && (tdEasyDevice == null || tdEasyDevice.getDeviceLogonStatus() != 1)) {
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
            // Status 4 marks the offline case, kept apart from status 3 for a failed start.
            videoPlayStatus = 4;
            mView.setStreamView(this.stream, false);
            return false;
        }
        Calendar endTime = Calendar.getInstance();
        // Without pre/post record times, play 60 seconds from the start time
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                // The end is the alarm time plus the post-record seconds. For example, an alarm at
                // 12:00:00 with 15 seconds of post-record ends at 12:00:15.
                endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTime.setTimeInMillis(startTime.getTimeInMillis() + 60 * 1000);
            }
        } else {
            // Ali and P2P Pro devices use the end time set by startHardPlayByTime. If that is
            // null, endTime stays at the current time.
            if (alarmEndTime != null) {
                endTime.setTime(alarmEndTime.getTime());
            }
        }
        int playFd = -1;
        boolean started = false;
        // A cloud file takes precedence over the device recording. On this path the endTime
        // computed above is not used.
        if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) {
            long seekTime = 0;
            // Resumes from the last recorded start time. For example, an alarm starting at
            // 10:00:00 and a currentPlayTime of 10:00:20 give a seekTime of 20000 ms. The seek bar
            // is shortened by the same amount.
            if (currentPlayTime != null && alarmStartTime != null) {
                seekTime = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                BCLLog.e("playBackVideoDecryptByFile", "seekTime = " + seekTime);
            }
            String fileUrl = "";
            // Ali devices play the cloud file name, and other devices play the VOD URL.
            if (alarm.isAliDevice())
                fileUrl = cloudVod.getFileName();
            else
                fileUrl = cloudVod.getVodUrl();
            // The seek bar length and timeLength must stay equal: file span minus seekTime.
            mView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime);
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime;
            playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), fileUrl, seekTime);

        } else {
            playFd = sdkHardplayStart(channel, 0, stream, startTime, endTime, surface, decoderType, fromStart);
        }
        mView.setHostChannelCaption(surface, channel.getStrCaption(), channel.getStrId());
        isPlayComplete = false;
        // -1 signals failure from both the cloud and the device path.
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            player.audioFocus();
            BCLLog.e("updateState", "startHardPlayFromAlarmWithHost");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));
            videoPlayStatus = 1;
            started = true;
        }
        // currentPlayTime is updated even when the start failed, so the next cloud start seeks
        // relative to this time.
        currentPlayTime = startTime;
        return started;
    }

    /**
     * Returns the index of the channel with the given number in the current host, or -1.
     */
    public int getChannelIndexWithChannelNo(int channelNo) {
        // Returns -1 when there is no host, no channel list or no match. The first matching index
        // wins.
        if (currentHost == null) {
            return -1;
        }
        List<Channel> channelVector = currentHost.getChannels();
        if (channelVector == null) {
            return -1;
        }
        int channelIndex = -1;
        for (int i = 0; i < channelVector.size(); i++) {
            Channel iChannel = channelVector.get(i);
            if (iChannel != null && iChannel.getiNum() == channelNo) {
                channelIndex = i;
                break;
            }
        }
        return channelIndex;
    }



    /**
     * Returns -1 when any required argument is null, and 0 when a seek succeeds. Otherwise it
     * returns the result of the SDK start call.
     */
    private int sdkHardplayStart(Channel channel, int decoderLevel, int streamNo, Calendar paramStartTime,
                                 Calendar paramStopTime, VideoSufaceView samplePlayView, int decoderType, boolean fromStart) {
        if (samplePlayView == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (paramStartTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return -1;
        }
        if (paramStopTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return -1;
        }
        if (alarm == null) {
            BCLLog.e("TAG", "alarm == null");
            return -1;
        }

        if (channel == null) {
            BCLLog.e("TAG", "channel == null");
            return -1;
        }

        // One player is created lazily and reused on every later start. Stream, decoder type and
        // mute are reapplied on each call.
        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), channel.getiNum(), streamNo);
        }
        // The field stream is applied here, not streamNo. streamNo only takes effect when the
        // player is first created.
        player.setVideoStream(stream);
        player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();

        String videoDecrypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTimeInMillis(paramStopTime.getTimeInMillis());
        stopTime.add(Calendar.SECOND, 10);
        if (isPlayBackByFileEnable(player.getDeviceId(), videoDecrypt)) {
            // Playback by file covers the whole day of the start time
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(paramStartTime.getTimeInMillis());
            // File playback asks for the whole calendar day of the start time: from midnight of
            // that day to the next midnight. The real start point is then reached through the seek
            // offset.
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);

            stopTime.setTimeInMillis(paramStartTime.getTimeInMillis());
            stopTime.add(Calendar.DATE, 1);
            stopTime.set(Calendar.HOUR_OF_DAY, 0);
            stopTime.set(Calendar.MINUTE, 0);
            stopTime.set(Calendar.SECOND, 0);

            // The name says seconds but the value is milliseconds from local midnight. For
            // example, a start of 14:35:20 gives 52,520,000. The millisecond field is never
            // cleared on either calendar, so the difference stays exact.
            long seekSeconds = paramStartTime.getTimeInMillis() - startTime.getTimeInMillis();

            // An already running playback is moved by seeking only when fromStart is false. A seek
            // result of 0 returns 0 without restarting. Any other result falls through to a full
            // restart.
            if (player.isRealStartPlayBack() && !fromStart) {
                // Playback already running: try to seek first
                if (player.playBackSeek(paramStartTime) == 0) {
                    return 0;
                } else {
                    player.setBackWindowsChanged(samplePlayView);
                    setPlayShowConnectProgress(player);
                    // Every player in playerArr is stopped before the new playback starts, so only
                    // one playback runs at a time.
                    stopAllChannelPlayBack();
                    // The player window is switched only for non-ALI hosts that have more than one
                    // channel.
                    if (currentHost != null && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                        if (null != currentHost.getChannels() && currentHost.getChannels().size() > 1) {
                            player.setPlayerWindowsChanged(samplePlayView);
                        }
                    }
                    mView.setHostChannelCaption(mView.getCurSelectedImageView(), channel.getStrCaption(), channel.getStrId());
                    startPlayCalendar = paramStartTime;
                    return player.startPlaybackByFile(startTime, paramStopTime, seekSeconds, videoDecrypt, TDEnumeration.RecordType.RecordAll.getValue());
                }
            } else {
                player.setBackWindowsChanged(samplePlayView);
                setPlayShowConnectProgress(player);
                stopAllChannelPlayBack();
                if (currentHost != null && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                    if (null != currentHost.getChannels() && currentHost.getChannels().size() > 1) {
                        player.setPlayerWindowsChanged(samplePlayView);
                    }
                }
                mView.setHostChannelCaption(mView.getCurSelectedImageView(), channel.getStrCaption(), channel.getStrId());
                startPlayCalendar = paramStartTime;
                return player.startPlaybackByFile(startTime, paramStopTime, seekSeconds, videoDecrypt, TDEnumeration.RecordType.RecordAll.getValue());
            }
        } else {
            player.setBackWindowsChanged(samplePlayView);
            setPlayShowConnectProgress(player);
            stopAllChannelPlayBack();
            if (currentHost != null && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                if (null != currentHost.getChannels() && currentHost.getChannels().size() > 1) {
                    player.setPlayerWindowsChanged(samplePlayView);
                }
            }
            startPlayCalendar = paramStartTime;
            return player.startPlayback("", paramStartTime, paramStopTime, videoDecrypt);
        }
    }

    /**
     * Stops playback on all players.
     */
    public void stopAllChannelPlayBack() {
        // A null or empty list is a no-op.
        if (playerArr == null || playerArr.isEmpty()) {
            return;
        }
        for (TDPlayer tempPlayer : playerArr) {
            tempPlayer.stopPlayback();
        }
    }

    private void setPlayShowConnectProgress(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        player.setShowConnectProgress(true);
        player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
            @Override
            public void onProgressChange(int percentage, int reconnectedTimes) {
                // This player is the method parameter, which shadows the field.
                if (player == null) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                VideoSufaceView videoSufaceView = mView.getCurSelectedImageView();
                if (videoSufaceView == null) {
                    return;
                }
                if (mView != null) {
                    int playState = mView.getPlayState(videoSufaceView);
                    // Progress text is shown only while the view's play state is 0 or 1. Other
                    // states ignore the callback.
                    if (0 == playState || 1 == playState) {
                        String tips2 = BCLStringUtils.format(BCLStringUtils.getString(R.string.am_re_play_times), reconnectedTimes);
                        String tips1 = BCLStringUtils.getString(R.string.am_stream_trans_tips);
                        // Once a reconnect has happened, the retry count is prefixed to the
                        // transfer tip and percentage.
                        if (reconnectedTimes > 0) {
                            mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s,%s %d%%", tips2, tips1, percentage));
                        } else {
                            mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s %d%%", tips1, percentage));
                        }

                        String msg = "Video connection callback: progress=" + percentage + " reconnectCount=" + reconnectedTimes;
                        BCLLog.printActionLog(msg);
                    }
                }
            }
        });
    }

    /**
     * Whether the device supports playback by file.
     *
     * @param deviceId device id
     * @param decryptionKey video decryption key
     * @return true if playback by file is possible
     */
    private boolean isPlayBackByFileEnable(String deviceId, String decryptionKey) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (currentHost != null) {
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // An ALI host whose decryption key is longer than 8 characters never uses file
                // playback.
                if (!TextUtils.isEmpty(decryptionKey) && decryptionKey.length() > 8) {
                    return false;
                }
            }
        }
        // An unknown device id yields false.
        TDEasyDevice way = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (way != null) {
            return way.isPlayBackByFileEnable();
        }
        return false;
    }

    /**
     * Whether recording is enabled on the device.
     *
     * @param deviceId device id
     * @return true if enabled, false otherwise
     */
    public boolean getRecordEnable(String deviceId) {
        // Recording counts as enabled by default. Only a P2PPRO IP camera whose record config is
        // not 1 reports false. A missing host or device leaves the result true.
        boolean recordEnable = true;
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        TDEasyDevice way = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (host != null && way != null) {
            if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    if (way.getRecordConfigEnable() == 1) {
                        recordEnable = true;
                    } else {
                        recordEnable = false;
                    }
                }
            }
        }
        return recordEnable;
    }

    /**
     * Whether the new version is greater than the current one.
     *
     * @param nowVersion current version
     * @param newVersion new version
     * @return true if greater, false otherwise
     */
    private boolean isGreaterThanVersion(String nowVersion, String newVersion) {
        // Only the parts both versions share are compared, so "1.2" against "1.2.1" is false. For
        // example, "2.1.3" against "2.2.0" is true at the second part. A non-numeric part throws
        // NumberFormatException.
        if (TextUtils.isEmpty(nowVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] nowSplit = nowVersion.split("\\.");
        String[] newSplit = newVersion.split("\\.");
        int length = nowSplit.length > newSplit.length ? newSplit.length : nowSplit.length;
        for (int i = 0; i < length; i++) {
            if (Integer.parseInt(newSplit[i]) > Integer.parseInt(nowSplit[i])) {
                return true;
            } else if (Integer.parseInt(newSplit[i]) < Integer.parseInt(nowSplit[i])) {
                return false;
            }
        }
        return false;
    }
    private int stream = 0;
    private boolean isPlayComplete = false;


    /**
     * Starts alarm playback on a P2P device.
     *
     * @return true if playback was started
     */
    private boolean startP2PHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar startTime, VideoSufaceView surface, int stream) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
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
        if (alarm == null) {
            BCLLog.e("TAG", "alarm == null");
            return false;
        }

        Calendar endTime = Calendar.getInstance();
        // P2P devices always use the pre/post record rule, without the Ali and P2P Pro exception
        // of the cloud path.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
        } else {
            endTime.setTimeInMillis(startTime.getTimeInMillis() + 60 * 1000);
        }

        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), channel.getiNum(), stream);
        }
        // Checked after creation, because creation may still fail to produce a player.
        if (player == null) {
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return false;
        } else {
            BCLLog.e("updateState", "startP2PHardPlayFromAlarmWithHost");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));
            videoPlayStatus = 1;
        }
        // As in sdkHardplayStart, the field stream is used rather than the parameter.
        player.setVideoStream(this.stream);
        player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();
        String videoDecrypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTimeInMillis(endTime.getTimeInMillis());
        stopTime.add(Calendar.SECOND, 10);
        setPlayShowConnectProgress(player);
        startPlayCalendar = startTime;
        // Only 0 from the SDK counts as started.
        int result = player.startPlayback("", startTime, endTime, videoDecrypt);
        return result == 0;
    }
}
