/*
 * Runs cloud-recording playback on a TDPlayer, one channel at a time, along one of three paths:
 * merged AOV and alarm playback, P2PPRO cloud files whose server path must first be resolved
 * through TDDataSDK, and plain cloud files played by name over HLS. findPlaybackFileList runs
 * first for a day. It resets this class's per-channel selection state and, in AOV mode, builds the
 * AOV and alarm payload that later starts read back through the base class. startPlayback then
 * picks the file covering the requested time from the base class's allHardPlayFiles. It records
 * the chosen file, the offset into it and whether the time fell in a gap, in three maps keyed by
 * channel number. Asynchronous path lookups report failure through playBackModelDelegate rather
 * than through the return value.
 */
package com.dradatro.playback.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.AOVCloudFile;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.SDVRecordResult;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.utils.AovCloudRecordSlicer;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 云录像回放逻辑
 */
public class PBMCloudPlaybackModel extends PlaybackModel {

    /**
     * 播放的文件
     */
    private Map<Integer, TDHardPlayFile> tdHardPlayFiles = new HashMap<Integer, TDHardPlayFile>();
    /**
     * 播放的时间差
     */
    private Map<Integer, Long> seekToMSs = new HashMap<Integer, Long>();
    /**
     * 是否播放下一个文件
     */
    private Map<Integer, Boolean> isNextFiles = new HashMap<Integer, Boolean>();


    @Override
    public boolean checkAuth(Channel mCurrentChannel, Host host, String notHaveAuthChannelIdForP2p, boolean isMiniPlayBack) {
        // No permission check is made for cloud playback: every channel, host and mini-playback
        // flag gets true.
        return true;
    }

    @Override
    public boolean isSearchFileByDay(TDEasyDevice easyDevice) {
        // Always true, which matches findPlaybackFileList: it only ever queries a single calendar
        // day, from 00:00:00 to 23:59:59.
        return true;
    }

    @Override
    public TDHardPlayFile getHardFile(int channelNum) {
        // Returns the file last stored by getFileNameByCurrentTime or getProFileNameByCurrentTime
        // for this channel, or null once findPlaybackFileList has cleared it.
        return tdHardPlayFiles.get(channelNum);
    }

    @Override
    public int startPlayback(Host host, TDPlayer mPlayer, Channel channel, String deviceId, int channelNo, Calendar startCalendar, Calendar endCalendar, String notHaveAuthChannelIdForP2p, int totalAvailableRecordsRemaining, boolean isForceStartAozihwSpecialFormat) {
        // Returns -1 for a missing player, host or channel. Otherwise it returns the player's
        // start result, or 0 from the P2PPRO path once its asynchronous path lookup has been sent.
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return -1;
        }

        // The base class is told about the start before the channel check, so its bookkeeping runs
        // even when this method then returns -1 for a null channel.
        super.startPlayback(host, mPlayer, channel, deviceId, channelNo, startCalendar, endCalendar, notHaveAuthChannelIdForP2p, totalAvailableRecordsRemaining, isForceStartAozihwSpecialFormat);
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        // AOV mode works in whole UTC seconds. For example, a start calendar at 1,000,000 ms gives
        // rawUtc 1000, which the base helper then snaps to a second it can play.
        if (isAovAlarmPlayback(mPlayer.getChannelNum()) && startCalendar != null) {
            int rawUtc = (int) (startCalendar.getTimeInMillis() / 1000L);
            int requestSeekUtc = rawUtc;
            if (isForceStartAozihwSpecialFormat) {
                // A forced start ignores the chosen time and aims at one hour before the current
                // clock; with now at 7200 s the request becomes 3600 s.
                requestSeekUtc = (int) (System.currentTimeMillis() / 1000L) - 3600;
            }
            int seekUtc = (int) aovAlarmSnapToPlayableUtcSec(mPlayer.getChannelNum(), requestSeekUtc);
            BCLLog.e("startPlayback -> AOV_ALARM mode seekUtc:" + seekUtc
                    + " rawUtc:" + rawUtc
                    + " desiredUtc:" + requestSeekUtc
                    + " force:" + isForceStartAozihwSpecialFormat);
            // The force flag is passed on as the isResume argument of startAovAlarmPlayback.
            return startAovAlarmPlayback(host, mPlayer, channel, deviceId, channelNo, seekUtc, isForceStartAozihwSpecialFormat);
        }

        // The decrypt password is fetched once for the channel and used by both the P2PPRO and the
        // plain branch.
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            //云录像新文件阵列
            TDHardPlayFile tdHardPlayFile = getProFileNameByCurrentTime(mPlayer.getChannelNum(), startCalendar);
            // A null entry counts as false. When the lookup landed in a gap before a later file,
            // that stored later file is played from its start, and 0 was stored as its seek. If no
            // file is stored, this returns -1.
            if (isNextFiles.get(mPlayer.getChannelNum()) == null ? false : isNextFiles.get(mPlayer.getChannelNum())) {
                tdHardPlayFile = tdHardPlayFiles.get(mPlayer.getChannelNum());
                if (tdHardPlayFile == null) {
                    return -1;
                }
            }
            // Without a stored offset, for example when the lookup found no list, playback starts
            // at offset 0.
            Long seekToMs = seekToMSs.get(mPlayer.getChannelNum());
            if (seekToMs == null) {
                seekToMs = (long) 0;
            }
            // With no matching file, the player is started on the requested range with an empty
            // file name.
            if (tdHardPlayFile == null) {
                return mPlayer.startHlsPlayWithFileName(startCalendar, endCalendar, "", seekToMs, password);
            }
            //将字符串时间转成Calendar
            Calendar tdHardPlayFileStartTime = Calendar.getInstance();
            // TimeUtils.string2Millis parses with its default "yyyy-MM-dd HH:mm:ss" pattern in the
            // default time zone.
            tdHardPlayFileStartTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStartTime()));
            Calendar tdHardPlayFileStopTime = Calendar.getInstance();
            tdHardPlayFileStopTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStopTime()));
            // The file's real path must first be resolved from its server id, so playing it
            // happens later inside a callback.
            return startProCloudPlayback(mPlayer, channelNo, tdHardPlayFile, tdHardPlayFileStartTime, tdHardPlayFileStopTime, seekToMs, password);
        } else {
            //云录像普通文件阵列
            TDHardPlayFile tdHardPlayFile = getFileNameByCurrentTime(mPlayer.getChannelNum(), startCalendar);
            if (isNextFiles.get(mPlayer.getChannelNum()) == null ? false : isNextFiles.get(mPlayer.getChannelNum())) {
                tdHardPlayFile = tdHardPlayFiles.get(mPlayer.getChannelNum());
                if (tdHardPlayFile == null) {
                    return -1;
                }
                // In a gap, the requested start is moved to the next file's own start. The P2PPRO
                // branch leaves startCalendar unchanged.
                startCalendar = tdHardPlayFile.getCalendarStartTime();
            }
            Long seekToMs = seekToMSs.get(mPlayer.getChannelNum());
            if (seekToMs == null) {
                seekToMs = (long) 0;
            }
            // The password is set on the player here, before either start call. The P2PPRO path
            // sets it only once the path has resolved.
            mPlayer.setPlayBackPwd(password);
            if (tdHardPlayFile == null) {
                return mPlayer.startHlsPlayWithFileName(startCalendar, endCalendar, "", seekToMs, password);
            }
            //将字符串时间转成Calendar
            Calendar tdHardPlayFileStartTime = Calendar.getInstance();
            tdHardPlayFileStartTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStartTime()));
            Calendar tdHardPlayFileStopTime = Calendar.getInstance();
            tdHardPlayFileStopTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStopTime()));
            // Plain cloud files are played directly by file name, with no server path lookup.
            return mPlayer.startHlsPlayWithFileName(tdHardPlayFileStartTime, tdHardPlayFileStopTime, tdHardPlayFile.getFileName(), seekToMs, password);
        }
    }

    @Override
    public int startPlayAllDayCloudFiles(Host host, TDPlayer mPlayer, Channel channel, String deviceId, int channelNo, List<TDHardPlayFile> tdHardPlayFiles, boolean isDayPlayback, long allDayCloudFileTotalCount, int decryptState, long allDayCloudFileReadSize) {
        // Returns -1 at once for a missing player, host or channel, or for an empty list outside
        // AOV mode. Otherwise it returns 0 once the path request is sent, and later failures go to
        // playBackModelDelegate.
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return -1;
        }
        super.startPlayAllDayCloudFiles(host, mPlayer, channel, deviceId, channelNo, tdHardPlayFiles, isDayPlayback, allDayCloudFileTotalCount, decryptState, allDayCloudFileReadSize);
        if (channel == null) {
            return -1;
        }

        // In AOV mode the day's timeline start from the base class is the seek target. When that
        // is negative, the first file's start in seconds is used instead.
        if (isAovAlarmPlayback(channelNo) && tdHardPlayFiles != null && !tdHardPlayFiles.isEmpty()) {
            long dayStart = getAovAlarmTimelineStartUtcSec(channelNo);
            if (dayStart < 0) {
                TDHardPlayFile first = tdHardPlayFiles.get(0);
                if (first != null && first.getCalendarStartTime() != null) {
                    dayStart = first.getCalendarStartTime().getTimeInMillis() / 1000L;
                }
            }
            BCLLog.e("aov dayFast startPlayAllDayCloudFiles -> startAovAlarmPlayback seekUtc:" + dayStart);
            // isDayPlayback is passed on as the isResume argument.
            return startAovAlarmPlayback(host, mPlayer, channel, deviceId, channelNo, (int) dayStart, isDayPlayback);
        }

        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        //先判断一下文件是否存在
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        // This is reached only outside AOV mode, because the AOV branch above needs a non-empty
        // list.
        if (tdHardPlayFiles == null || tdHardPlayFiles.isEmpty()) {
            BCLLog.e("tdHardPlayFile == null || tdHardPlayFiles.isEmpty()");
            return -1;
        }

        // One request resolves the paths of all the day's files together, as (serverId, fileName)
        // pairs; null entries are skipped.
        final ArrayList<RecordProRealPathBean> proRecordList = new ArrayList<>();
        for (TDHardPlayFile tdHardPlayFileTemp : tdHardPlayFiles) {
            if (tdHardPlayFileTemp == null) {
                continue;
            }
            String serverId = tdHardPlayFileTemp.getServerId();
            String fileName = tdHardPlayFileTemp.getFileName();
            proRecordList.add(new RecordProRealPathBean(serverId, fileName));
        }
        // The range runs from the first file's start to the last file's stop, so the list is
        // expected in time order.
        final TDHardPlayFile tdHardPlayFile = tdHardPlayFiles.get(0);
        final TDHardPlayFile finalTdHardPlayFile = tdHardPlayFiles.get(tdHardPlayFiles.size() - 1);
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStartTime()));
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(TimeUtils.string2Millis(finalTdHardPlayFile.getStrStopTime()));
        // Runs asynchronously; the 0 returned below only means the request was sent.
        TDDataSDK.getInstance().getProCloudFilePathByName(0, proRecordList, new TDSDKListener.TDProCloudFilePathCallback() {
            @Override
            public void onSuccess(ArrayList<String> pathList) {
                if (pathList == null || pathList.isEmpty()) {
                    if (playBackModelDelegate != null) {
                        playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                    }
                } else {
                    if (mPlayer == null) {
                        if (playBackModelDelegate != null) {
                            playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                        }
                        return;
                    }
                    // The first file's server id is set for the whole day's playback.
                    mPlayer.setServerId(tdHardPlayFile.getServerId());
                    String dayCloudPath = "";
                    // Only for a day other than today does the player receive the path of a
                    // per-day text file. For today an empty path is passed.
                    if (!isCurrentDay(TimeUtils.millis2String(startCalendar.getTimeInMillis()))) {
                        dayCloudPath = getAllDayCloudFilePath(mPlayer.getDeviceId(), channel.getStrId(), startCalendar);
                    }
                    mPlayer.startPlayAllDayCloudFileWithFileNames(startCalendar, endCalendar, pathList, allDayCloudFileTotalCount, password, dayCloudPath, decryptState, allDayCloudFileReadSize);
                }
            }

            @Override
            public void onError(int error) {
                if (playBackModelDelegate != null) {
                    playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                }
            }
        });
        return 0;
    }

    /**
     * SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" part of a "yyyy-MM-dd HH:mm:ss"
     * string, so the time of day is ignored.
     */
    private boolean isCurrentDay(String timeTemp) {
        return TimeUtils.isToday(timeTemp, new SimpleDateFormat("yyyy-MM-dd"));
    }

    private String getAllDayCloudFilePath(String deviceId, String channelId, Calendar startCalendar) {
        // The day is formatted as yyyyMMdd, giving a file name of the form
        // device-channel-yyyyMMdd.txt under DAY_FAST_PLAYBACK_PATH.
        String timeTemp = DateTimeUtil.timeToString(startCalendar.getTimeInMillis(), "yyyyMMdd");
        return AppMacro.DAY_FAST_PLAYBACK_PATH + deviceId + "-" + channelId + "-" + timeTemp + ".txt";
    }

    /**
     * 开始播放云录像
     *
     * @param mPlayer
     * @param channelNo
     * @param tdHardPlayFile
     * @param tdHardPlayFileStartTime
     * @param tdHardPlayFileStopTime
     * @param seekToMs
     * @param password
     */
    private int startProCloudPlayback(final TDPlayer mPlayer, final int channelNo, TDHardPlayFile tdHardPlayFile, final Calendar tdHardPlayFileStartTime,
                                      final Calendar tdHardPlayFileStopTime, final Long seekToMs, final String password) {
        // Returns 0 once the lookup is sent and -1 at once for a missing player or file. An empty
        // path list or a lookup error is reported to cloudFilePlaybackError with -1 instead of
        // being returned.
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (tdHardPlayFile == null) {
            BCLLog.e("tdHardPlayFile == null");
            return -1;
        }
        //先通过serverId获取文件的路径
        final String serverId = tdHardPlayFile.getServerId();
        final String fileName = tdHardPlayFile.getFileName();
        final ArrayList<RecordProRealPathBean> proRecordList = new ArrayList<>();
        proRecordList.add(new RecordProRealPathBean(serverId, fileName));
        TDDataSDK.getInstance().getProCloudFilePathByName(0, proRecordList, new TDSDKListener.TDProCloudFilePathCallback() {
            @Override
            public void onSuccess(ArrayList<String> pathList) {
                // 获取文件的路径
                if (pathList == null || pathList.isEmpty()) {
                    if (playBackModelDelegate != null) {
                        playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                    }
                } else {
                    if (mPlayer == null) {
                        if (playBackModelDelegate != null) {
                            playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                        }
                        return;
                    }
                    //拿到文件的路径之后播放
                    mPlayer.setServerId(serverId);
                    // Only one file was requested, so only the first path is used. The offset and
                    // the file's own start and stop times go to the player with it.
                    String cloudPath = pathList.get(0);
                    mPlayer.setPlayBackPwd(password);
                    mPlayer.startHlsPlayWithFileName(tdHardPlayFileStartTime, tdHardPlayFileStopTime, cloudPath, seekToMs, password);
                }
            }

            @Override
            public void onError(int error) {
                if (playBackModelDelegate != null) {
                    playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                }
            }
        });
        return 0;
    }


    /**
     * SEEK 到指定位置(精确到秒)
     *
     * @param mPlayer
     * @param seekTime
     */
    @Override
    public int playbackSeek(TDPlayer mPlayer, Calendar seekTime) {
        // The base class sees the seek before the null check below.
        super.playbackSeek(mPlayer, seekTime);
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }

        // An AOV timeline is addressed in UTC seconds, so the calendar is converted and sent
        // through cloudPlaySeekUtc. Other modes seek with the calendar directly.
        if (isAovAlarmPlayback(mPlayer.getChannelNum()) && seekTime != null) {
            int seekUtc = (int) (seekTime.getTimeInMillis() / 1000L);
            return cloudPlaySeekUtc(mPlayer, seekUtc);
        }

        return mPlayer.playBackSeek(seekTime);
    }

    /**
     * 设置录像快进/快退速度
     *
     * @param seekNum 快进快退参数
     * @param off     增量
     * @param limit   播放边界
     */
    @Override
    public int playBackSeekWithSeekNum(TDPlayer mPlayer, long seekNum, int off, long limit) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        // Passes the arguments straight to the player after the null check.
        return mPlayer.playBackSeekWithSeekNum(seekNum, off, limit);
    }

    @Override
    public boolean isRealStartPlayBack(TDPlayer mPlayer) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return false;
        }
        return mPlayer.isRealStartPlayBack();
    }

    @Override
    public int startAovAlarmPlayback(Host host, TDPlayer mPlayer, Channel channel, String deviceId,
                                     int channelNo, int seekUtc, boolean isResume) {
        // Needs the payload stored by findAovAlarmPlaybackFileList for this channel. Either the
        // AOV or the alarm array may be empty on its own, but with both empty, or with no stored
        // day range, this returns -1.
        if (mPlayer == null || channel == null) {
            BCLLog.e("mPlayer == null || channel == null");
            return -1;
        }
        AOVCloudRecord[] aov = getAovRecords(channelNo);
        AlarmCloudRecord[] alarm = getAlarmRecords(channelNo);
        if ((aov == null || aov.length == 0) && (alarm == null || alarm.length == 0)) {
            BCLLog.e("aov & alarm payload empty");
            return -1;
        }
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar dayStart = getAovDayStart(channelNo);
        Calendar dayEnd = getAovDayEnd(channelNo);
        if (dayStart == null || dayEnd == null) {
            BCLLog.e("aov day range null");
            return -1;
        }
        BCLLog.e("startAovAlarmPlayback seekUtc:" + seekUtc
                + " aov:" + (aov == null ? 0 : aov.length)
                + " alarm:" + (alarm == null ? 0 : alarm.length));
        // The whole day range, both record arrays and the start second go to the player in a
        // single call.
        return mPlayer.startAovAlarmCloudPlay(dayStart, dayEnd, aov, alarm, seekUtc, password);
    }

    @Override
    public int cloudPlaySeekUtc(TDPlayer mPlayer, int seekUtc) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        // Plain pass-through; the player interprets the UTC second.
        return mPlayer.cloudPlaySeekUtc(seekUtc);
    }

    @Override
    public int getPlayTimeUtc(TDPlayer mPlayer, int[] outTimeUtc) {
        // The player writes the current play time into outTimeUtc; the return value is only its
        // status.
        if (mPlayer == null || outTimeUtc == null) {
            BCLLog.e("mPlayer == null || outValue == null");
            return -1;
        }
        return mPlayer.getPlayTimeUtc(outTimeUtc);
    }

    /**
     * 从AOV文件路径解析文件的UTC时间(秒)
     *
     * @param filePath
     * @return 解析失败返回0
     */
    private int parseAovFileTimeUtc(String filePath) {
        // The time comes from the path: the parent directory name is a slot length in seconds and
        // the file's base name is a slot index. For "/PY/266849.mxv", "PY" is not a number, so the
        // length stays 120 and the result is 266849 × 120 = 32,021,880.
        if (TextUtils.isEmpty(filePath)) return 0;
        //AOV文件名结构:  /PY/266849.mxv
        //AOV文件名结构:  /0A/266831.aov
        int slashIndex = filePath.lastIndexOf('/');
        String directoryPath = null;
        String fileName = filePath;
        // The default slot length is 120 s. It is used when the path has no slash or no numeric
        // parent directory.
        long totalTime = 120;
        if (slashIndex >= 0) {
            directoryPath = filePath.substring(0, slashIndex);
            int preSlashIndex = directoryPath.lastIndexOf('/');
            if (preSlashIndex >= 0) {
                directoryPath = directoryPath.substring(preSlashIndex + 1);
            }
            fileName = filePath.substring(slashIndex + 1);
            try {
                totalTime = Long.parseLong(directoryPath.trim());
                // A numeric directory outside 60 to 600 is not trusted as a length; for example
                // "/30/5.aov" uses 120 and gives 600.
                if (totalTime < 60 || totalTime > 10 * 60) {
                    totalTime = 120;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        int dotIndex = fileName.lastIndexOf('.');
        String value = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
        try {
            long valueLong = Long.parseLong(value.trim());
            // 0 signals failure; the caller drops any path whose value is 0 or less.
            if (valueLong <= 0) return 0;
            long totalSec = valueLong * totalTime;
            // Products beyond the int range also return 0 rather than wrapping when cast.
            if (totalSec > Integer.MAX_VALUE) return 0;//按unix时间戳计算
            return (int) totalSec;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 根据当前时间获取相应的文件[云录像]
     */
    private TDHardPlayFile getFileNameByCurrentTime(int channelNo, Calendar selectedTime) {
        // Returns null when no list is loaded for the channel. Otherwise its loop also leaves the
        // file, seek offset and gap flag in the per-channel maps for startPlayback.
        TDHardPlayFile tdHardPlayFileTemp = null;
        if (null == allHardPlayFiles || allHardPlayFiles.size() == 0) {
            return tdHardPlayFileTemp;
        }

        List<TDHardPlayFile> videoFiles = allHardPlayFiles.get(channelNo);
        if (videoFiles == null || videoFiles.isEmpty()) {
            return tdHardPlayFileTemp;
        }
        //去重
        HashSet h = new HashSet(videoFiles);
        videoFiles.clear();
        videoFiles.addAll(h);

        Collections.sort(videoFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                // Orders by start time in whole seconds, earliest first.
                return (int) (TimeUtils.string2Millis(o1.getStrStartTime()) / 1000) - (int) (TimeUtils.string2Millis(o2.getStrStartTime()) / 1000);
            }
        });

        TDHardPlayFile tdHardPlayFile = null;
        int correctPosition;
        // Example with files 10:00–10:30 and 11:00–11:30. A selection at 10:10 matches the first
        // file with offset 600,000 ms. A selection at 10:45 stops at the second file as a gap,
        // with offset 0.
        for (correctPosition = 0; correctPosition < videoFiles.size(); correctPosition++) {
            tdHardPlayFile = videoFiles.get(correctPosition);
            Calendar nextStartTime = tdHardPlayFile.getCalendarStartTime();
            Calendar nextStopTime = tdHardPlayFile.getCalendarStopTime();
            long nextStart = nextStartTime.getTime().getTime();
            long nextStop = nextStopTime.getTime().getTime();
            long selected = selectedTime.getTime().getTime();
            tdHardPlayFileTemp = tdHardPlayFile;
            // The file is stored before getTimeDifference runs, because that method reads it back
            // from tdHardPlayFiles.
            tdHardPlayFiles.put(channelNo, tdHardPlayFileTemp);
            if (selected >= nextStart && selected < nextStop) {
                //获取相差的时间
                seekToMSs.put(channelNo, getTimeDifference(channelNo, selectedTime));
                isNextFiles.put(channelNo, false);
                break;
            } else if (nextStart > selected) {
                //不包含
                seekToMSs.put(channelNo, (long) 0);
                isNextFiles.put(channelNo, true);
                break;
            }
        }
        if (tdHardPlayFileTemp == null) {
            tdHardPlayFileTemp = videoFiles.get(videoFiles.size() - 1);
        }
        return tdHardPlayFileTemp;
    }

    /**
     * 根据当前时间获取相应的文件[云录像]
     */
    private TDHardPlayFile getProFileNameByCurrentTime(int channelNo, Calendar selectedTime) {
        // Returns null for no list, a null time, or a time after every file. In that last case
        // tdHardPlayFiles still holds the last file visited, while the offset and gap flag are not
        // updated.
        if (null == allHardPlayFiles || allHardPlayFiles.size() == 0) {
            return null;
        }
        if (selectedTime == null) {
            return null;
        }
        TDHardPlayFile tdHardPlayFileTemp = null;
        List<TDHardPlayFile> videoFiles = allHardPlayFiles.get(channelNo);
        if (videoFiles == null || videoFiles.isEmpty()) {
            return null;
        }

        //去重
        HashSet h = new HashSet(videoFiles);
        videoFiles.clear();
        videoFiles.addAll(h);


        //云录像新文件阵列
        Collections.sort(videoFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                return (int) (TimeUtils.string2Millis(o1.getStrStartTime()) / 1000) - (int) (TimeUtils.string2Millis(o2.getStrStartTime()) / 1000);
            }
        });

        for (int correctPosition = 0; correctPosition < videoFiles.size(); correctPosition++) {
            TDHardPlayFile tdHardPlayFile = videoFiles.get(correctPosition);
            // Null entries are skipped here, which the plain lookup does not do.
            if (tdHardPlayFile == null) {
                continue;
            }
            Calendar nextStartTime = tdHardPlayFile.getCalendarStartTime();
            Calendar nextStopTime = tdHardPlayFile.getCalendarStopTime();
            long nextStart = nextStartTime.getTimeInMillis();
            long nextStop = nextStopTime.getTimeInMillis();
            long selected = selectedTime.getTimeInMillis();
            tdHardPlayFileTemp = tdHardPlayFile;
            tdHardPlayFiles.put(channelNo, tdHardPlayFileTemp);
            if (selected >= nextStart && selected < nextStop) {
                //获取相差的时间
                seekToMSs.put(channelNo, getTimeDifference(channelNo, selectedTime));
                isNextFiles.put(channelNo, false);
                return tdHardPlayFileTemp;
            } else if (nextStart > selected) {
                //不包含
                seekToMSs.put(channelNo, (long) 0);
                isNextFiles.put(channelNo, true);
                return tdHardPlayFileTemp;
            }
        }

        return null;
    }

    private long getTimeDifference(int channelNo, Calendar seekTime) {
        // Returns the offset in milliseconds from the stored file's begin time to the seek time,
        // or 0 when no file or start is stored.
        TDHardPlayFile tdHardPlayFile = tdHardPlayFiles.get(channelNo);
        if (tdHardPlayFile == null || tdHardPlayFile.getCalendarStartTime() == null) {
            return 0;
        }

        long seekMillis = seekTime.getTime().getTime();


        long fileStartMillis = 0;
        try {
            //拿到当前时间与文件开始的时间差
            String beginTime = tdHardPlayFile.getBeginTime();
            // A non-empty beginTime string is preferred. An empty one, or any parse exception,
            // falls back to the calendar start time.
            if (TextUtils.isEmpty(beginTime)) {
                fileStartMillis = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
            } else {
                fileStartMillis = TimeUtils.string2Millis(tdHardPlayFile.getBeginTime());
            }
        } catch (Exception e) {
            fileStartMillis = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
        }
        return seekMillis - fileStartMillis;
    }

    @Override
    public void findPlaybackFileList(TDEasyDevice mCurrentDevice, Host host, String deviceId, TDPlayer mPlayer, int channelNum, Calendar timeZoneStartTime, Calendar timeZoneEndTime, Calendar loadDataDay, String channelId, int availableCameraChannel, TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        // The base class sees the request first; with no player or device nothing is queried and
        // the callback is never called.
        super.findPlaybackFileList(mCurrentDevice, host, deviceId, mPlayer, channelNum, timeZoneStartTime, timeZoneEndTime, loadDataDay, channelId, availableCameraChannel, findPlaybackFileListCallback);
        if (mPlayer == null) {
            return;
        }
        if (mCurrentDevice == null) {
            return;
        }
        String iotID = mCurrentDevice.getIotId(channelNum, deviceId);
        // The day bounds are built in the default time zone from loadDataDay and then converted to
        // epoch seconds.
        String dateDay = TimeUtils.date2String(loadDataDay.getTime(), "yyyy-MM-dd");
        String beginTime = dateDay + " 00:00:00";
        String endTime = dateDay + " 23:59:59";
        int startTime = (int) (TimeUtils.string2Millis(beginTime) / 1000);
        int stopTime = (int) (TimeUtils.string2Millis(endTime) / 1000);
        // The per-channel selection state is reset, so choices from a previous day cannot leak
        // into the new list.
        if (isNextFiles.containsKey(channelNum)) {
            isNextFiles.put(channelNum, false);
        }
        if (tdHardPlayFiles.containsKey(channelNum)) {
            tdHardPlayFiles.remove(channelNum);
        }
        if (seekToMSs.containsKey(channelNum)) {
            seekToMSs.remove(channelNum);
        }
        // AOV mode needs both a P2PPRO host and a device that reports AOV alarm playback support.
        boolean isAovAlarmMode = host != null
                && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                && mCurrentDevice.isSupportAovAlarmPlayback();
        if (isAovAlarmMode) {
            findAovAlarmPlaybackFileList(mCurrentDevice, host, mPlayer, channelNum, loadDataDay,
                    availableCameraChannel, findPlaybackFileListCallback);
        } else if (host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // The stored AOV payload is dropped here, so a switch to plain P2PPRO lookup starts
            // without old AOV records.
            clearAovAlarmPayload(channelNum);
            //时区
            TimeZone desugarTimeZone = TimeZone.getTimeZone(TimeZomeUtil.getTimeZone());
            //查找录像列表
            TDDataSDK.getInstance().findProCloudFileListByid(host.getStrId(), channelNum, mPlayer.getStreamType(), (long) startTime * 1000, (long) stopTime * 1000, desugarTimeZone, 99, new TDSDKListener.TDFindPlaybackFileListCallback() {
                @Override
                public void onSuccess(List<TDHardPlayFile> videoFiles, int timeZone) {
                    if (findPlaybackFileListCallback != null) {
                        findPlaybackFileListCallback.onSuccess(videoFiles, timeZone);
                    }
                }

                @Override
                public void onError(int error, int timeZone) {
                    if (findPlaybackFileListCallback != null) {
                        findPlaybackFileListCallback.onError(error, timeZone);
                    }
                }
            });
        } else {
            //查找录像列表
            TDDataSDK.getInstance().findCloudPlayBackList(iotID, mPlayer.getStreamType(), startTime, stopTime, 99, new TDSDKListener.TDFindPlaybackFileListCallback() {

                @Override
                public void onSuccess(List<TDHardPlayFile> videoFiles, int timeZone) {
                    if (findPlaybackFileListCallback != null) {
                        findPlaybackFileListCallback.onSuccess(videoFiles, timeZone);
                    }
                }

                @Override
                public void onError(int error, int timeZone) {
                    if (findPlaybackFileListCallback != null) {
                        findPlaybackFileListCallback.onError(error, timeZone);
                    }
                }
            });
        }
    }

    private String getDeviceTimeZone(Host host) {
        // Resolution order: the host's saved device zone, then the general zone from TimeZomeUtil
        // when there is no host, no saved entry or an empty string.
        String deviceTimeZone = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return deviceTimeZone;
        }

        PlayBackTimeZoomInfo currentTimeZone = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), host.getStrId());
        if (currentTimeZone == null) {
            return deviceTimeZone;
        }
        deviceTimeZone = currentTimeZone.getDeviceTimeZone();
        if (TextUtils.isEmpty(deviceTimeZone)) {
            deviceTimeZone = TimeZomeUtil.getTimeZone();
        }
        return deviceTimeZone;
    }

    private void findAovAlarmPlaybackFileList(TDEasyDevice mCurrentDevice, Host host, TDPlayer mPlayer,
                                              int channelNum, Calendar loadDataDay, int availableCameraChannel,
                                              TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        // A missing argument is reported as TD_VIDEO_PLAYBACK_FIND_FAILED with time zone 0, so the
        // caller always hears back.
        if (mCurrentDevice == null || host == null || mPlayer == null || loadDataDay == null) {
            BCLLog.e("findAovAlarmPlaybackFileList param null");
            if (findPlaybackFileListCallback != null) {
                findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
            }
            return;
        }

        String dateDay = TimeUtils.date2String(loadDataDay.getTime(), "yyyy-MM-dd");
        String beginTime = dateDay + " 00:00:00";
        String endTime = dateDay + " 23:59:59";
        long startMs = TimeUtils.string2Millis(beginTime);
        long stopMs = TimeUtils.string2Millis(endTime);
        // Cleared before the request, so a failure or an early start finds no stale payload for
        // the channel.
        clearAovAlarmPayload(channelNum);
        TimeZone desugarTimeZone = TimeZone.getTimeZone(getDeviceTimeZone(host));
        TDDataSDK.getInstance().getMergeRecordList(host.getStrId(), channelNum, startMs, stopMs,
                availableCameraChannel, mPlayer.getStreamType(), desugarTimeZone,
                new TDSDKListener.TDFindMergeRecordListCallback() {
                    @Override
                    public void onSuccess(List<SDVRecordResult> aovList, List<TDHardPlayFile> alarmList) {
                        List<AOVCloudRecord> mergedAov = new ArrayList<>();
                        List<AlarmCloudRecord> mergedAlarm = new ArrayList<>();
                        List<TDHardPlayFile> aovDisplayFiles = new ArrayList<>();
                        if (aovList != null) {
                            // Each result becomes one AOVCloudRecord holding its parsed files
                            // sorted by time. A result whose every path fails to parse is dropped.
                            for (SDVRecordResult result : aovList) {
                                if (result == null) {
                                    continue;
                                }
                                List<AOVCloudFile> files = new ArrayList<>();
                                if (result.pathList != null) {
                                    for (String path : result.pathList) {
                                        if (TextUtils.isEmpty(path)) {
                                            continue;
                                        }
                                        int fileTimeUtc = parseAovFileTimeUtc(path);
                                        BCLLog.e("aovDebug path=" + path + " -> fileTimeUtc=" + fileTimeUtc);
                                        if (fileTimeUtc <= 0) {
                                            BCLLog.e("aov file parse fail:" + path);
                                            continue;
                                        }
                                        files.add(new AOVCloudFile(fileTimeUtc, path));
                                    }
                                }
                                if (files.isEmpty()) {
                                    continue;
                                }
                                Collections.sort(files, new Comparator<AOVCloudFile>() {
                                    @Override
                                    public int compare(AOVCloudFile o1, AOVCloudFile o2) {
                                        return Integer.compare(o1.fileTimeUtc, o2.fileTimeUtc);
                                    }
                                });
                                AOVCloudRecord record = new AOVCloudRecord();
                                record.startTimeUtc = result.startTimeSec;
                                record.endTimeUtc = result.endTimeSec;
                                record.serverId = result.serverId;
                                record.files = files.toArray(new AOVCloudFile[0]);
                                mergedAov.add(record);
                            }
                        }
                        if (alarmList != null) {
                            for (TDHardPlayFile alarmFile : alarmList) {
                                // An alarm without a stop time gets its start as its end, which
                                // makes it a zero-length record.
                                if (alarmFile == null || alarmFile.getCalendarStartTime() == null) {
                                    continue;
                                }
                                AlarmCloudRecord record = new AlarmCloudRecord();
                                record.startTimeUtc = (int) (alarmFile.getCalendarStartTime().getTimeInMillis() / 1000L);
                                int stopUtc = alarmFile.getCalendarStopTime() != null
                                        ? (int) (alarmFile.getCalendarStopTime().getTimeInMillis() / 1000L)
                                        : (int) (alarmFile.getCalendarStartTime().getTimeInMillis() / 1000L);
                                record.endTimeUtc = stopUtc;
                                record.serverId = alarmFile.getServerId();
                                record.fileName = alarmFile.getFileName();
                                mergedAlarm.add(record);
                                // Each alarm file is also kept for display; AOV slices are
                                // appended after it.
                                aovDisplayFiles.add(alarmFile);
                            }
                        }
                        Calendar dayStart = Calendar.getInstance();
                        dayStart.setTimeInMillis(startMs);
                        Calendar dayEnd = Calendar.getInstance();
                        dayEnd.setTimeInMillis(stopMs);
                        // The payload is stored before the callback fires, so a startPlayback
                        // triggered from the callback can already read it.
                        setAovAlarmPayload(channelNum, mergedAov.toArray(new AOVCloudRecord[0]),
                                mergedAlarm.toArray(new AlarmCloudRecord[0]), dayStart, dayEnd);
                        // The display list holds the alarm files first, then the entries the
                        // slicer builds from both arrays; no sorting is done here.
                        aovDisplayFiles.addAll(AovCloudRecordSlicer.buildAovDisplayFiles(
                                mergedAov.toArray(new AOVCloudRecord[0]),
                                mergedAlarm.toArray(new AlarmCloudRecord[0])));
                        BCLLog.e("findAovAlarmPlaybackFileList merged:" + aovDisplayFiles.size()
                                + " aov:" + mergedAov.size() + " alarm:" + mergedAlarm.size());
                        if (findPlaybackFileListCallback != null) {
                            // Success is always reported with time zone argument 1, both here and
                            // on error.
                            findPlaybackFileListCallback.onSuccess(aovDisplayFiles, 1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        // On failure the payload is cleared again before the error is forwarded.
                        clearAovAlarmPayload(channelNum);
                        if (findPlaybackFileListCallback != null) {
                            findPlaybackFileListCallback.onError(error, 1);
                        }
                    }
                });
    }

    @Override
    public void getRecordDaysWithChannelNo(Host host, TDEasyDevice mCurrentDevice, String deviceId,
                                           int channelNum, int availableCameraChannel, int linuxTimeStart,
                                           int linuxTimeStop, int streamType, TDSDKListener.TDGetRecordDaysCallBack callBack) {

        // The base class is called before the host check, so it sees the request even when nothing
        // is queried.
        super.getRecordDaysWithChannelNo(host, mCurrentDevice, deviceId, channelNum, availableCameraChannel, linuxTimeStart, linuxTimeStop, streamType, callBack);

        if (host == null) {
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            //设备时区
            String deviceTimeZone = getDeviceTimeZone(host);
            //根据时区转换成时区偏移
            TimeZone desugarTimeZone = TimeZone.getTimeZone(deviceTimeZone);
            // Only the standard offset is used, with no daylight saving, and integer division
            // truncates it to whole hours. For example, 19,800,000 ms (+5:30) becomes 5.
            int rawOffset = desugarTimeZone.getRawOffset();
            int mSecond = 60 * 60 * 1000;
            rawOffset = rawOffset / mSecond;
            //云存储
            TDDataSDK.getInstance().getProRecordDaysWithChannelNo(host.getStrId(), channelNum
                    , linuxTimeStart, linuxTimeStop, rawOffset, streamType, new TDSDKListener.TDGetRecordDaysCallBack() {

                        @Override
                        public void onError(int error) {
                            if (callBack != null) {
                                callBack.onError(error);
                            }
                        }

                        @Override
                        public void onSuccess(List<RecordDaysInfo> dates) {
                            BCLLog.d(dates.toString());
                            if (callBack != null) {
                                callBack.onSuccess(dates);
                            }
                        }
                    }
            );
        } else {
            // Non-P2PPRO devices need the device to derive the IoT id; without one the callback is
            // never called.
            if (mCurrentDevice == null) {
                return;
            }
            String iotId = mCurrentDevice.getIotId(channelNum, deviceId);
            //云存储
            TDDataSDK.getInstance().getRecordDaysWithChannelNo(iotId, linuxTimeStart, linuxTimeStop, new TDSDKListener.TDGetRecordDaysCallBack() {

                        @Override
                        public void onError(int error) {
                            if (callBack != null) {
                                callBack.onError(error);
                            }
                        }

                        @Override
                        public void onSuccess(List<RecordDaysInfo> dates) {
                            BCLLog.d(dates.toString());
                            if (callBack != null) {
                                callBack.onSuccess(dates);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public boolean checkFileExistWithChannelNo(int channelNum, Calendar selected, boolean isCalendarDialog, Calendar calendar) {
        // The files are walked in list order, which is expected to be sorted by start time.
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(channelNum);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            BCLLog.e("hardPlayFiles == null || hardPlayFiles.size() == 0");
            return false;
        }
        for (int n = 0; n < hardPlayFiles.size(); ++n) {
            try {
                TDHardPlayFile hardPlayFile = hardPlayFiles.get(n);

                Calendar nextStartTime = hardPlayFile.getCalendarStartTime();
                Calendar nextStopTime = hardPlayFile.getCalendarStopTime();


                long nextStart = nextStartTime.getTime().getTime();
                long nextStop = nextStopTime.getTime().getTime();
                long selectedTimes = selected.getTime().getTime();

                // A time inside a file exists. A time before the first file on a different day, or
                // after the last file on a different day, does not. A time in a gap before a later
                // file counts as existing, since playback jumps to that file.
                if (selectedTimes >= nextStart && selectedTimes < nextStop) {
                    return true;
                } else if (!isSameDay(selected, nextStartTime) && nextStart > selectedTimes && n == 0) {
                    //比当前最早的还早，证明当前的时间之前没有录像
                    return false;
                } else if (!isSameDay(selected, nextStopTime) && selectedTimes > nextStop && n == hardPlayFiles.size() - 1) {
                    //比当前最晚的还晚，证明当前的时间之前没有录像了
                    return false;
                } else if (nextStart > selectedTimes) {
                    //不包含
                    return true;
                }
            } catch (Exception e) {
                // An entry that throws is skipped and the next one is checked. A time after every
                // file on the same day as the last file ends with false.
                ;
            }
        }
        return false;
    }

    /**
     * 判断当天是否是同一天
     *
     * @param calendar
     * @param startTime
     * @return
     */
    private boolean isSameDay(Calendar calendar, Calendar startTime) {
        if (calendar == null || startTime == null) {
            return false;
        }

        // Each calendar's fields are read in its own time zone; this is a calendar-day comparison,
        // not a 24-hour window.
        return calendar.get(Calendar.ERA) == startTime.get(Calendar.ERA) &&
                calendar.get(Calendar.YEAR) == startTime.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == startTime.get(Calendar.DAY_OF_YEAR);
    }

}
