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
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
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

// Presenter of the alarm tab. This section covers alarm playback: searching recorded files on the
// device or cloud, choosing the file that matches the alarm time, and checking whether SD card
// recording is available.
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private Alarm alarm;
    private CloudVod cloudVod;
    private Calendar currentAlarmTime;
    private TDEasyDevice tdEasyDevice;
    private TDPlayer player;
    /**
     * 报警视频开始时间
     */
    private Calendar alarmStartTime = Calendar.getInstance();
    /**
     * 报警视频结束时间
     */
    private Calendar alarmEndTime = Calendar.getInstance();
    private Context mContext;
    private AMAlarmTabContract.AlarmTabView mView;
    /**
     * 视频播放状态
     */
    private int videoPlayStatus;
    /**
     * 当前播放时间
     */
    private Calendar currentPlayTime;
    private Host currentHost;
    private Channel currentChannel = null;
    private long timeLength = 0L;
    private int stream = 0;
    private boolean isPlayComplete = false;
    private long mCurrentPlaySessionId;
    private List<TDHardPlayFile> allHardPlayFiles;


    private boolean playProCloudFileWithFilePath(Host host, Channel channel,
                                                 Calendar alarmTime, VideoSufaceView videoSufaceView,
                                                 int playFile, boolean bIsDuration) {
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

        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(2);
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(host.getStrId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
        }

        // A null result, e.g. when the auth service cannot be resolved, does not block playback;
        // only an explicit refusal stops it and shows the service's message.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return false;
        }

        // The device's logon status only matters when there is no cloud file to play; an offline
        // device then gets status 4 and the stream view is disabled.
        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (tdEasyDevice == null || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mView.updateState(mView.getCurSelectedImageView(), 3,
                        BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mView.setStreamView(stream, false);
                return false;
            }
        }

        Calendar mAlarmEndTime = Calendar.getInstance();
        if (this.alarmEndTime != null) {
            mAlarmEndTime.setTime(this.alarmEndTime.getTime());
        }

        // Offset into the file from the alarm video start, so playback resumes at the current
        // position instead of restarting.
        long seekTime = 0;
        if (currentPlayTime != null && alarmStartTime != null) {
            seekTime = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            BCLLog.e("playBackVideoDecryptByFile", "seekTime = " + seekTime);
        }

        // Remaining length is the file duration minus the offset, e.g. begin 10:00:00, end
        // 10:02:00, seekTime 30000 gives 120000 - 30000 = 90000 ms. The seek bar is set to the
        // same value.
        timeLength = TimeUtils.string2Millis(cloudVod.getEndTime())
                - TimeUtils.string2Millis(cloudVod.getBeginTime())
                - seekTime;
        mView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime())
                - TimeUtils.string2Millis(cloudVod.getBeginTime())
                - seekTime);

        String fileName = cloudVod.getVodUrl();

        // Plays with currentChannel rather than the channel argument, which is only used for the
        // auth check.
        int playFd = startHlsPlayWithFileName(
                currentChannel,
                calendarFromString(cloudVod.getBeginTime()),
                calendarFromString(cloudVod.getEndTime()),
                fileName,
                seekTime
        );
        isPlayComplete = false;
        // A return of -1 means playback could not start: status 3 with the failure message.
        // currentPlayTime still moves to alarmTime on both paths.
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            currentPlayTime = alarmTime;
            return false;
        } else {

            if (player != null) {
                player.audioFocus();
            }
            BCLLog.e("updateState", "playProCloudFileWithFilePath");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));
            videoPlayStatus = 1;
        }

        currentPlayTime = alarmTime;
        return true;
    }


    private void searchFileWithChannelNo(int channelNo, int streamInt, final Calendar alarmTime) {
        if (mView == null) {
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // One player is created lazily and reused for later searches; if creation fails, the view
        // shows the failure state and no search runs.
        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), channelNo, streamInt);
        }

        final Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        if (player == null) {
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return;
        } else {
            BCLLog.e("updateState", "searchFileWithChannelNo");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));

            videoPlayStatus = 1;
        }

        currentAlarmTime = alarmTime;
        setPlayerDefaultMute();

        final Calendar startAlarmTime = Calendar.getInstance();
        final Calendar endAlarmTime = Calendar.getInstance();

        startAlarmTime.setTime(alarmTime.getTime());
        endAlarmTime.setTime(alarmTime.getTime());
        // Search window is the alarm time ±30 s, e.g. alarm 10:00:00 searches 09:59:30 to
        // 10:00:30. The nearby-file fallback later uses a wider ±60 s.
        startAlarmTime.add(Calendar.SECOND, -30);
        endAlarmTime.add(Calendar.SECOND, 30);

        // Array so the anonymous callbacks can assign the chosen search type.
        final int[] searchType = new int[1];
        final long searchSessionId = mCurrentPlaySessionId;

        tdEasyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                // Drop the result if another alarm has started playing since this search began;
                // mCurrentPlaySessionId is captured as searchSessionId when the search starts, so
                // a late callback can never start playback for an alarm that is no longer
                // selected.
                if (mCurrentPlaySessionId != searchSessionId) {
                    BCLLog.e("AMAlarmTabPresenter", "getFileDayMapUTCEnable ignored: session switched oldId=" + searchSessionId + " newId=" + mCurrentPlaySessionId);
                    return;
                }
                // A value of 1 means the device supports UTC file search; otherwise search by
                // local time.
                if (value == 1) {
                    searchType[0] = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                } else {
                    searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                }
                // Held in a one-element array so the kernel-version callback can change the record
                // type that findPlaybackFileList finally receives.
                final int[] filetype = {0xffff};

                // Only network video servers need the kernel-version check that may narrow the
                // record type; other hosts search with 0xffff.
                if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    final int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String version) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            // An empty version keeps the default record type rather than failing
                            // the search.
                            if (TextUtils.isEmpty(version)) {
                                findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                                return;
                            }
                            // Only "DVRS_V" versions longer than 12 characters are parsed; the six
                            // characters after index 6 are compared, e.g. "DVRS_V13.1.0..." gives
                            // "13.1.0". Newer kernels narrow the search to all alarm recordings;
                            // anything else keeps the 0xffff default.
                            if (version.contains("DVRS_V") && version.length() > 12) {
                                String kernelVersion = version.substring(6, 12);
                                boolean contains = isGreaterThanVersion(kernelVersion, "13.0.0");
                                if (contains) {
                                    filetype[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }

                        @Override
                        public void onError(int errorNum) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }
                    });

                } else {
                    findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, searchType[0], filetype[0]);
                }
            }

            @Override
            public void onError(int errorNum) {
                // If the UTC ability query fails, search falls back to local time; the device-type
                // and kernel-version steps then match the success branch.
                if (mCurrentPlaySessionId != searchSessionId) {
                    BCLLog.e("AMAlarmTabPresenter", "getFileDayMapUTCEnable.onError ignored: session switched oldId=" + searchSessionId + " newId=" + mCurrentPlaySessionId);
                    return;
                }
                searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                final int[] filetype = {0xffff};

                if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    final int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String version) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            if (TextUtils.isEmpty(version)) {
                                findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                                return;
                            }
                            if (version.contains("DVRS_V") && version.length() > 12) {
                                String kernelVersion = version.substring(6, 12);
                                boolean contains = isGreaterThanVersion(kernelVersion, "13.0.0");
                                if (contains) {
                                    filetype[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }

                        @Override
                        public void onError(int errorNum) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }
                    });
                } else {
                    findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, searchType[0], filetype[0]);
                }
            }
        });
    }


    /**
     * 查找报警时间附近的录像文件并开始回放
     */
    private void findPlaybackFileList(final TDPlayer player, final Calendar alarmTime, final Calendar startAlarmTime,
                                      final Calendar endAlarmTime, int searchType, int recordType) {
        // Any missing argument silently ends the search without changing the view state.
        if (player == null) {
            return;
        }
        if (alarmTime == null) {
            return;
        }
        if (startAlarmTime == null) {
            return;
        }
        if (endAlarmTime == null) {
            return;
        }

        final long findFileSessionId = mCurrentPlaySessionId;
        // The host's own time zone is passed when currentHost is known, otherwise null.
        player.findPlaybackFileList(alarmTime, startAlarmTime, endAlarmTime, "", searchType, recordType,
                currentHost != null ? TimeZomeUtil.getCurrentTimeZone(mContext, currentHost.getStrId()) : null, false,
                new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onError(int errorCode, int subCode) {
                        // Same session guard as the search; a stale file-list result is discarded
                        // before it can touch allHardPlayFiles or start playback.
                        if (mCurrentPlaySessionId != findFileSessionId) return;
                        startHardPlayByTime(startAlarmTime, endAlarmTime);
                        videoPlayStatus = 1;
                    }

                    @Override
                    public void onSuccess(List<TDHardPlayFile> list, int count) {
                        if (mCurrentPlaySessionId != findFileSessionId) return;
                        // The previous list is emptied first, so an empty or null result leaves
                        // allHardPlayFiles holding no files from the last search.
                        if (allHardPlayFiles != null) {
                            allHardPlayFiles.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            allHardPlayFiles = list;
                            List<TDHardPlayFile> nearbyFiles = new ArrayList<>();
                            // 报警时间前后一分钟内开始的文件
                            Calendar rangeStart = Calendar.getInstance();
                            Calendar rangeEnd = Calendar.getInstance();
                            rangeStart.setTime(alarmTime.getTime());
                            rangeEnd.setTime(alarmTime.getTime());
                            rangeStart.add(Calendar.SECOND, -60);
                            rangeEnd.add(Calendar.SECOND, 60);

                            boolean started = false;
                            // The first file whose span contains the alarm time wins, in list
                            // order. Files met before it that start within one minute of the alarm
                            // are only collected for the fallback below.
                            for (TDHardPlayFile file : list) {
                                Calendar fileStartTime = file.getCalendarStartTime();
                                Calendar fileStopTime = file.getCalendarStopTime();
                                if (alarmTime.compareTo(fileStartTime) >= 0 && alarmTime.compareTo(fileStopTime) <= 0) {
                                    startHardPlayByTime(fileStartTime, fileStopTime);
                                    started = true;
                                    break;
                                }
                                if (fileStartTime.compareTo(rangeStart) >= 0 && fileStartTime.compareTo(rangeEnd) <= 0) {
                                    nearbyFiles.add(file);
                                }
                            }
                            // If no file covers the alarm, play the file starting closest to it;
                            // if none starts within ±60 s, play the ±30 s window by time.
                            if (!started) {
                                TDHardPlayFile nearestFile = selectLastOne(nearbyFiles, alarmTime.getTimeInMillis());
                                if (nearestFile == null) {
                                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                                    videoPlayStatus = 1;
                                } else {
                                    startHardPlayByTime(nearestFile.getCalendarStartTime(), nearestFile.getCalendarStopTime());
                                }
                            }
                            return;
                        }

                        // No files found: without device recording, a host that has cloud or
                        // AI-event service shows "no video" and any other host shows that SD
                        // recording is unsupported; with recording, the SD card state decides what
                        // comes next.
                        if (!getRecordEnable(currentHost.getStrId())) {
                            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                                    .build("/devicemodule/service/CloudBuyStateServiceImpl")
                                    .navigation();
                            if (cloudBuyStateProvider != null && currentHost != null) {
                                boolean hostBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                                boolean hostBuyAIEventAndUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                                if (hostBuyCloudAndUsing || hostBuyAIEventAndUsing) {
                                    mView.updateState(mView.getCurSelectedImageView(), 5,
                                            BCLStringUtils.getString(R.string.am_no_video));
                                    return;
                                }
                            }
                            mView.updateState(mView.getCurSelectedImageView(), 5,
                                    BCLStringUtils.getString(R.string.am_not_support_sd_card));
                        } else {
                            getSDEnable(currentHost, startAlarmTime, endAlarmTime);
                        }
                        videoPlayStatus = 1;
                    }
                });
    }

    /**
     * Returns the file whose start time is closest to time in either direction, or null for a null
     * or empty list. Ties keep the earlier file. E.g. for alarm 10:00:00, a file at 10:00:30 (30
     * s) beats one at 09:59:20 (40 s).
     */
    private TDHardPlayFile selectLastOne(List<TDHardPlayFile> list, long time) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        TDHardPlayFile nearestFile = null;
        long minTimeDifference = Long.MAX_VALUE;

        for (TDHardPlayFile file : list) {
            long fileTime = file.getCalendarStartTime().getTimeInMillis();

            // 计算时间差
            long timeDifference = Math.abs(fileTime - time);

            // 如果当前文件的时间差更小，更新最佳文件
            if (timeDifference < minTimeDifference) {
                minTimeDifference = timeDifference;
                nearestFile = file;
            }
        }
        return nearestFile;
    }

    private void getSDEnable(final Host host, final Calendar startAlarmTime, final Calendar endAlarmTime) {
        if (host == null) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }

        // Only IP cameras on ALI or P2PPRO connections have their SD card queried; every other
        // case, and every failure below, goes straight to time-based playback of the window.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            // 不是ipc, 直接回放
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        // 不是ali 和 p2p, 也是直接回放.
        if (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue()) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }

        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int enable, int status, int fragments, int ins) {
                // Disk info is fetched only when the card is both enabled and in status 1; any
                // other value plays by time instead.
                if (enable == 1 && status == 1) {
                    getSDDiskInfo(easyDevice, startAlarmTime, endAlarmTime);
                } else {
                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                }
            }

            @Override
            public void onError(int error) {
                startHardPlayByTime(startAlarmTime, endAlarmTime);
            }
        });
    }

}
