/*
 * Starts and seeks cloud playback on a TDPlayer for one channel, and searches a day's cloud
 * recordings. It chooses between three routes: merged AOV/alarm playback, P2PPRO cloud files whose
 * real paths are resolved through TDDataSDK before HLS playback, and plain HLS playback of a named
 * file. findPlaybackFileList fetches the day's list on the matching route; on the AOV route it
 * also stores the AOV and alarm records with setAovAlarmPayload, which startAovAlarmPlayback later
 * reads back. Three per-channel maps hold the result of the last time lookup: the chosen file, the
 * millisecond offset into it, and whether the request fell before a later file. The lookups fill
 * these maps, startPlayback reads them, and findPlaybackFileList clears them for the channel
 * before each new search.
 */
package com.dradatro.newplayback.model;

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
 * Overrides the NewPlaybackModel hooks with cloud behaviour. It reads the inherited
 * allHardPlayFiles lists and AOV payload helpers, and reports failures of asynchronous path
 * lookups through the inherited playBackModelDelegate.
 */
public class PBMNewCloudPlaybackModel extends NewPlaybackModel {
    /**
     * Keyed by channel number. A lookup stores every file it visits, so after a lookup that
     * matches nothing this holds the last file of the sorted list. getHardFile and
     * getTimeDifference read it.
     */
    private Map<Integer, TDHardPlayFile> tdHardPlayFiles = new HashMap<>();
    /**
     * Milliseconds from the chosen file's start to the requested time. For example, a file
     * starting at 10:00:00 and a request at 10:02:30 give 150000. The value is 0 when the request
     * fell into a gap before a later file.
     */
    private Map<Integer, Long> seekToMSs = new HashMap<>();
    /**
     * True when the last lookup for the channel landed in a gap and picked the next file, false
     * when the requested time lies inside a file. A missing key is read as false.
     */
    private Map<Integer, Boolean> isNextFiles = new HashMap<>();

    /**
     * Returns -1 for a null player, host or channel. Otherwise it returns the player's start
     * result, or 0 from startProCloudPlayback once that method has issued its asynchronous path
     * request. The base method is called after the player and host checks but before the channel
     * check, so it also runs for a null channel.
     */
    @Override
    public int startPlayback(Host host, TDPlayer mPlayer, Channel channel, String channelName, int channelNo, Calendar startTime, Calendar endTime, int seekToS, boolean isY5PanoramicCamera) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return -1;
        }
        super.startPlayback(host, mPlayer, channel, channelName, channelNo, startTime, endTime, seekToS, isY5PanoramicCamera);
        if (channel == null) {
            return -1;
        }

        // The AOV test uses the player's own channel number rather than the channelNo argument,
        // and it needs a start time to turn into a UTC second.
        if (isAovAlarmPlayback(mPlayer.getChannelNum()) && startTime != null) {
            int seekUtc = (int) (startTime.getTimeInMillis() / 1000);
            if (isY5PanoramicCamera) {
                // For the Y5 panoramic case the seek is capped one hour before now. For example,
                // with now at 1,700,003,600 s and a request at 1,700,003,000 s, the safe value
                // 1,700,000,000 wins through Math.min.
                final int LIVE_SAFE_OFFSET_SEC = 60 * 60;
                int safeUtc = (int) (System.currentTimeMillis() / 1000) - LIVE_SAFE_OFFSET_SEC;
                seekUtc = Math.min(seekUtc, safeUtc);
            }
            // The base helper moves the desired second onto a playable position, and only this
            // snapped value reaches the player. The log keeps the raw and desired values so they
            // can be compared.
            int snapped = (int) aovAlarmSnapToPlayableUtcSec(mPlayer.getChannelNum(), seekUtc);
            BCLLog.e("startPlayback -> AOV_ALARM mode seekUtc:" + snapped + " rawUtc:" + (startTime.getTimeInMillis() / 1000) + " desiredUtc:" + seekUtc + " force:" + isY5PanoramicCamera);
            return startAovAlarmPlayback(host, mPlayer, channel, channelName, channelNo, snapped, isY5PanoramicCamera);
        }
        // The decryption type is looked up per channel string id and passed to every player start
        // call below.
        String videoDecryptWithType = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // Besides returning a file, this lookup rewrites the three per-channel maps, so the
            // flag and offset read next reflect this call. If the lookup returns early (no lists,
            // no list for the key, or no start time), the flag and stored file keep whatever an
            // earlier lookup for this channel left, until findPlaybackFileList resets them.
            TDHardPlayFile tdHardPlayFile = getProFileNameByCurrentTime(mPlayer.getChannelNum(), startTime);
            boolean isNext = isNextFiles.get(mPlayer.getChannelNum()) == null ? false : isNextFiles.get(mPlayer.getChannelNum());
            if (isNext) {
                // In the gap case the stored file is the same one the lookup picked. A missing
                // stored file aborts with -1 instead of falling back to a range-only start.
                tdHardPlayFile = tdHardPlayFiles.get(mPlayer.getChannelNum());
                if (tdHardPlayFile == null) {
                    return -1;
                }
            }
            Long seekToMS = seekToMSs.get(mPlayer.getChannelNum());
            // A missing offset means the playback starts at the file's beginning.
            seekToMS = seekToMS == null ? 0 : seekToMS;
            if (tdHardPlayFile == null) {
                // With no file known, playback is started over the requested range with an empty
                // file name.
                String fileName = "";
                return mPlayer.startHlsPlayWithFileName(startTime, endTime, fileName, seekToMS, videoDecryptWithType);
            }
            Calendar calendarStartTime = Calendar.getInstance();
            // The P2PPRO route takes the file's range from the begin/end strings, while the plain
            // route below uses the start/stop strings.
            calendarStartTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getBeginTime()));
            Calendar calendarStopTime = Calendar.getInstance();
            calendarStopTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getEndTime()));
            // The file name here is not playable yet; startProCloudPlayback first resolves it to a
            // real path with the server id.
            return startProCloudPlayback(mPlayer, channelNo, tdHardPlayFile, calendarStartTime, calendarStopTime, seekToMS, videoDecryptWithType);
        }

        // Same selection as the P2PPRO route, but the lookup has no null check on the start time
        // and does not skip null entries.
        TDHardPlayFile tdHardPlayFile = getFileNameByCurrentTime(mPlayer.getChannelNum(), startTime);
        boolean isNext = isNextFiles.get(mPlayer.getChannelNum()) == null ? false : isNextFiles.get(mPlayer.getChannelNum());
        if (isNext) {
            tdHardPlayFile = tdHardPlayFiles.get(mPlayer.getChannelNum());
            if (tdHardPlayFile == null) {
                return -1;
            }
        }
        Long seekToMS = seekToMSs.get(mPlayer.getChannelNum());
        seekToMS = seekToMS == null ? 0 : seekToMS;
        if (tdHardPlayFile == null) {
            String fileName = "";
            return mPlayer.startHlsPlayWithFileName(startTime, endTime, fileName, seekToMS, videoDecryptWithType);
        }
        String fileName = tdHardPlayFile.getFileName();
        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStartTime()));
        Calendar calendarStopTime = Calendar.getInstance();
        calendarStopTime.setTimeInMillis(TimeUtils.string2Millis(tdHardPlayFile.getStrStopTime()));
        // Plays the chosen file over its own range rather than the requested one; the stored
        // offset positions playback inside it.
        return mPlayer.startHlsPlayWithFileName(calendarStartTime, calendarStopTime, fileName, seekToMS, videoDecryptWithType);
    }

    /**
     * Returns -1 for a null player, host or channel, or for an empty list. It returns 0 once the
     * path request is issued, and the actual start or error happens later in the callback. The
     * base method runs before the channel check, as in startPlayback.
     */
    @Override
    public int startPlayAllDayCloudFiles(Host host, TDPlayer mPlayer, Channel channel, String channelName, int channelNo, List<TDHardPlayFile> tdHardPlayFiles, boolean isY5PanoramicCamera, long seekToS, int audioTalk, long offset) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return -1;
        }
        super.startPlayAllDayCloudFiles(host, mPlayer, channel, channelName, channelNo, tdHardPlayFiles, isY5PanoramicCamera, seekToS, audioTalk, offset);
        if (channel == null) {
            return -1;
        }
        if (isAovAlarmPlayback(channelNo) && tdHardPlayFiles != null && !tdHardPlayFiles.isEmpty()) {
            // A negative value means the base timeline has no start. In that case the first file's
            // start time in seconds is used, and playback aborts if neither value is available.
            long startUtc = getAovAlarmTimelineStartUtcSec(channelNo);
            if (startUtc < 0 && tdHardPlayFiles.get(0) != null && tdHardPlayFiles.get(0).getCalendarStartTime() != null) {
                startUtc = tdHardPlayFiles.get(0).getCalendarStartTime().getTimeInMillis() / 1000;
            }
            if (startUtc < 0) {
                BCLLog.e("aov dayFast startPlayAllDayCloudFiles no valid startUtc, abort");
                return -1;
            }
            BCLLog.e("aov dayFast startPlayAllDayCloudFiles -> startAovAlarmPlayback seekUtc:" + startUtc);
            return startAovAlarmPlayback(host, mPlayer, channel, channelName, channelNo, (int) startUtc, isY5PanoramicCamera);
        }
        String videoDecryptWithType = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());

        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (tdHardPlayFiles == null || tdHardPlayFiles.isEmpty()) {
            BCLLog.e("tdHardPlayFile == null || tdHardPlayFiles.isEmpty()");
            return -1;
        }
        // Builds one server-id/file-name pair per non-null entry, in list order, so the resolved
        // paths come back in the same order for continuous playback.
        ArrayList<RecordProRealPathBean> list = new ArrayList<>();
        for (TDHardPlayFile tdHardPlayFile : tdHardPlayFiles) {
            if (tdHardPlayFile == null) {
                continue;
            }
            String serverId = tdHardPlayFile.getServerId();
            String fileName = tdHardPlayFile.getFileName();
            RecordProRealPathBean recordProRealPathBean = new RecordProRealPathBean(serverId, fileName);
            list.add(recordProRealPathBean);
        }
        // The range runs from the first element's start string to the last element's stop string,
        // so it only covers the day when the list is already in time order.
        TDHardPlayFile startTDHardPlayFile = tdHardPlayFiles.get(0);
        TDHardPlayFile endTDHardPlayFile = tdHardPlayFiles.get(tdHardPlayFiles.size() - 1);
        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.setTimeInMillis(TimeUtils.string2Millis(startTDHardPlayFile.getStrStartTime()));
        Calendar calendarEndTime = Calendar.getInstance();
        calendarEndTime.setTimeInMillis(TimeUtils.string2Millis(endTDHardPlayFile.getStrStopTime()));

        // Resolution is asynchronous. An empty result or an error both report -1 through
        // cloudFilePlaybackError, using the channelNo argument.
        TDDataSDK.getInstance().getProCloudFilePathByName(0, list, new TDSDKListener.TDProCloudFilePathCallback() {
            @Override
            public void onSuccess(ArrayList<String> strings) {
                if (strings != null && !strings.isEmpty()) {
                    if (mPlayer == null) {
                        if (playBackModelDelegate != null) {
                            playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                        }
                        return;
                    }
                    // The whole playlist is tagged with the first file's server id.
                    mPlayer.setServerId(startTDHardPlayFile.getServerId());
                    // For a day other than today, a per-device, per-channel, per-day text file
                    // path is passed along; for today an empty string is passed instead.
                    String dayCloudFilePath = !isCurrentDay(TimeUtils.millis2String(calendarStartTime.getTimeInMillis())) ? getAllDayCloudFilePath(mPlayer.getDeviceId(), channel.getStrId(), calendarStartTime) : "";
                    mPlayer.startPlayAllDayCloudFileWithFileNames(calendarStartTime, calendarEndTime, strings, seekToS, videoDecryptWithType, dayCloudFilePath, audioTalk, offset);
                } else {
                    if (playBackModelDelegate != null) {
                        playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                    }
                }

            }

            @Override
            public void onError(int i) {
                if (playBackModelDelegate != null) {
                    playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                }
            }
        });
        return 0;
    }

    /**
     * TimeUtils parses the string with the day-only pattern, so a full date-time string from
     * millis2String is read by its date part and compared with today.
     */
    private boolean isCurrentDay(String timeStr) {
        boolean isToday = TimeUtils.isToday(timeStr, new SimpleDateFormat("yyyy-MM-dd"));
        return isToday;
    }

    /**
     * Builds the path from AppMacro.DAY_FAST_PLAYBACK_PATH, the device id, the channel string id
     * and the start day as yyyyMMdd, joined with hyphens, with a .txt suffix.
     */
    private String getAllDayCloudFilePath(String deviceId, String strId, Calendar calendarStartTime) {
        String strCalendarName = DateTimeUtil.timeToString(calendarStartTime.getTimeInMillis(), "yyyyMMdd");
        String path = AppMacro.DAY_FAST_PLAYBACK_PATH + deviceId + "-" + strId + "-" + strCalendarName + ".txt";
        return path;
    }


    /**
     * Resolves one P2PPRO file to a playable path and then starts HLS playback over the given
     * range with the given offset. It returns -1 for a null player or file, and 0 once the request
     * is sent; later failures go to cloudFilePlaybackError.
     */
    private int startProCloudPlayback(TDPlayer mPlayer, int channelNo, TDHardPlayFile tdHardPlayFile, Calendar calendarStartTime, Calendar calendarEndTime, Long seekToMS, String videoDecryptWithType) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (tdHardPlayFile == null) {
            BCLLog.e("tdHardPlayFile == null");
            return -1;
        }
        // Final so the callback can hand the same server id to the player.
        final String serverId = tdHardPlayFile.getServerId();
        String fileName = tdHardPlayFile.getFileName();
        ArrayList<RecordProRealPathBean> list = new ArrayList<>();
        RecordProRealPathBean recordProRealPathBean = new RecordProRealPathBean(serverId, fileName);
        list.add(recordProRealPathBean);
        TDDataSDK.getInstance().getProCloudFilePathByName(0, list, new TDSDKListener.TDProCloudFilePathCallback() {
            @Override
            public void onSuccess(ArrayList<String> strings) {
                if (strings != null && !strings.isEmpty()) {
                    if (mPlayer == null) {
                        if (playBackModelDelegate != null) {
                            playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                        }
                        return;
                    }
                    mPlayer.setServerId(serverId);
                    // Only the first resolved path is used, because exactly one name was
                    // requested.
                    String strFileName = strings.get(0);
                    BCLLog.e("startHlsPlayWithFileName:" + TimeUtils.millis2String(calendarStartTime.getTimeInMillis()) + " ,endTime:" + TimeUtils.millis2String(calendarEndTime.getTimeInMillis()));
                    mPlayer.startHlsPlayWithFileName(calendarStartTime, calendarEndTime, strFileName, seekToMS, videoDecryptWithType);
                } else {
                    if (playBackModelDelegate != null) {
                        playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                    }
                }
            }

            @Override
            public void onError(int i) {
                if (playBackModelDelegate != null) {
                    playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNo);
                }
            }
        });
        return 0;
    }


    @Override
    public int playbackSeek(TDPlayer mPlayer, Calendar startTime) {
        // The base method is notified before the null check, so it sees every seek request.
        super.playbackSeek(mPlayer, startTime);
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }

        // In AOV mode the player seeks by UTC second instead of by Calendar.
        if (isAovAlarmPlayback(mPlayer.getChannelNum()) && startTime != null) {
            int utc = (int) (startTime.getTimeInMillis() / 1000);
            return cloudPlaySeekUtc(mPlayer, utc);
        }

        return mPlayer.playBackSeek(startTime);
    }

    @Override
    public int playBackSeekWithSeekNum(TDPlayer mPlayer, long seekNum, int nextType, long offsetTime) {
        // Forwards the seek number, next type and offset unchanged after the base hook runs.
        super.playBackSeekWithSeekNum(mPlayer, seekNum, nextType, offsetTime);
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        return mPlayer.playBackSeekWithSeekNum(seekNum, nextType, offsetTime);
    }

    @Override
    public boolean isRealStartPlayBack(TDPlayer mPlayer) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return false;
        }
        return mPlayer.isRealStartPlayBack();
    }

    /**
     * Reads back the AOV and alarm records that findAovAlarmPlaybackFileList stored for the
     * channel. Playback needs at least one non-empty array and a stored day range; otherwise it
     * returns -1. The player receives the whole day range plus the seek second.
     */
    @Override
    public int startAovAlarmPlayback(Host host, TDPlayer mPlayer, Channel channel, String channelName,
                                     int channelNo, int seekUtc, boolean isY5PanoramicCamera) {
        if (mPlayer == null || channel == null) {
            BCLLog.e("mPlayer == null || channel == null");
            return -1;
        }
        AOVCloudRecord[] aovRecords = getAovRecords(channelNo);
        AlarmCloudRecord[] alarmRecords = getAlarmRecords(channelNo);
        if ((aovRecords == null || aovRecords.length == 0) && (alarmRecords == null || alarmRecords.length == 0)) {
            BCLLog.e("aov & alarm payload empty");
            return -1;
        }
        String videoDecryptWithType = TDDataSDK.getInstance()
                .getVideoDecryptWithType(2, channel.getStrId());
        Calendar startCal = getAovDayStart(channelNo);
        Calendar endCal = getAovDayEnd(channelNo);
        if (startCal == null || endCal == null) {
            BCLLog.e("aov day range null");
            return -1;
        }
        BCLLog.e("startAovAlarmPlayback seekUtc:" + seekUtc
                + " aov:" + (aovRecords == null ? 0 : aovRecords.length)
                + " alarm:" + (alarmRecords == null ? 0 : alarmRecords.length));
        return mPlayer.startAovAlarmCloudPlay(startCal, endCal, aovRecords, alarmRecords,
                seekUtc, videoDecryptWithType);
    }

    @Override
    public int cloudPlaySeekUtc(TDPlayer mPlayer, int utc) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        return mPlayer.cloudPlaySeekUtc(utc);
    }

    @Override
    public int getPlayTimeUtc(TDPlayer mPlayer, int[] outUtc) {
        // The player writes the current UTC second into outUtc, which must be a non-null array.
        if (mPlayer == null || outUtc == null) {
            BCLLog.e("mPlayer == null || outValue == null");
            return -1;
        }
        return mPlayer.getPlayTimeUtc(outUtc);
    }

    /**
     * The file name is a segment index and the parent directory holds the segment length in seconds
     * (120 when missing or out of range); their product is the file's UTC time, 0 if it cannot be parsed.
     */
    private int parseAovFileTimeUtc(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        int slash = path.lastIndexOf('/');
        String dirName = null;
        long segmentSec = 120;
        String fileName = path;
        // A path with no slash is treated as a bare file name, and the segment length stays at
        // 120.
        if (slash >= 0) {
            dirName = path.substring(0, slash);
            // Only the last directory component is parsed, so "a/b/300/x.ts" yields 300.
            int parentSlash = dirName.lastIndexOf('/');
            if (parentSlash >= 0) {
                dirName = dirName.substring(parentSlash + 1);
            }
            try {
                long parsed = Long.parseLong(dirName.trim());
                // Numbers outside 60..600 are ignored. A directory named "30" keeps the 120
                // default, and a non-numeric name such as "rec" does too, through the caught
                // exception.
                if (parsed >= 60 && parsed <= 600) {
                    segmentSec = parsed;
                }
            } catch (NumberFormatException ignored) {
            }
            fileName = path.substring(slash + 1);
        }

        int dot = fileName.lastIndexOf('.');
        // The extension is dropped from the last dot onward, so "14166667.ts" becomes "14166667".
        String baseName = dot >= 0 ? fileName.substring(0, dot) : fileName;
        long seq;
        try {
            seq = Long.parseLong(baseName.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        // Zero, negative or unparsable indexes return 0, which the caller treats as a failed parse
        // and skips.
        if (seq <= 0) {
            return 0;
        }

        // For example, ".../120/14166667.ts" gives 14,166,667 × 120 = 1,700,000,040, and
        // ".../300/5666667.ts" gives 1,700,000,100.
        long utc = seq * segmentSec;
        // Guards the cast: an index of 20,000,000 with 120-second segments gives 2.4 billion,
        // above Integer.MAX_VALUE, so 0 is returned.
        if (utc > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) utc;
    }

    /**
     * Picks the file containing startTime or, failing that, the first file that starts later. It
     * records the choice, offset and gap flag for the channel. For example, with files 10:00–10:05
     * and 10:10–10:15, a request at 10:02 picks the first file with an offset of 120000, and 10:07
     * picks the second with offset 0 and the flag set. At 10:20 it returns the last file and
     * stores it, but leaves the offset and flag unchanged.
     */
    private TDHardPlayFile getFileNameByCurrentTime(int channelNo, Calendar startTime) {
        if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
            return null;
        }
        TDHardPlayFile tdHardPlayFile = null;
        String hardPlayFilesKey = getHardPlayFilesKey(channelNo, startTime);
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(hardPlayFilesKey);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            return null;
        }
        // Duplicates are removed by element equality and the shared list in allHardPlayFiles is
        // rewritten in place; the HashSet loses the order, which is why the sort follows.
        HashSet tempSet = new HashSet(hardPlayFiles);
        hardPlayFiles.clear();
        hardPlayFiles.addAll(tempSet);
        // Sorts ascending by start second, so the scan's first later-starting file is the nearest
        // one.
        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                Long s1 = (o1.getCalendarStartTime().getTimeInMillis() /1000);
                Long s2 = (o2.getCalendarStartTime().getTimeInMillis() /1000);
                return s1.intValue() - s2.intValue();
            }
        });
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile playFile = hardPlayFiles.get(i);
            Calendar startPlayTime = playFile.getCalendarStartTime();
            Calendar stopPlayTime = playFile.getCalendarStopTime();
            long startPlayTimeLong = startPlayTime.getTime().getTime();
            long stopPlayTimeLong = stopPlayTime.getTime().getTime();
            long startTimeLong = startTime.getTime().getTime();
            // Stored before the test so getTimeDifference, which reads this map, measures against
            // the candidate file.
            tdHardPlayFiles.put(channelNo, playFile);
            // The start is inclusive and the stop exclusive, so a request exactly at one file's
            // stop falls to the next file.
            if (startTimeLong >= startPlayTimeLong && startTimeLong < stopPlayTimeLong) {
                seekToMSs.put(channelNo, getTimeDifference(channelNo, startTime));
                isNextFiles.put(channelNo, false);
                tdHardPlayFile = playFile;
                break;
            } else if (startPlayTimeLong > startTimeLong) {
                seekToMSs.put(channelNo, 0L);
                isNextFiles.put(channelNo, true);
                tdHardPlayFile = playFile;
                break;
            }
        }
        if (tdHardPlayFile == null) {
            TDHardPlayFile hardPlayFile = hardPlayFiles.get(hardPlayFiles.size() - 1);
            return hardPlayFile;
        } else {
            return tdHardPlayFile;
        }

    }

    /**
     * Same selection and side effects as the plain lookup. It also returns null for a null start
     * time and skips null entries, so a null entry never becomes the stored file.
     */
    private TDHardPlayFile getProFileNameByCurrentTime(int channelNo, Calendar startTime) {
        if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
            return null;
        }
        if (startTime == null) {
            return null;
        }
        TDHardPlayFile tdHardPlayFile = null;
        String hardPlayFilesKey = getHardPlayFilesKey(channelNo, startTime);
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(hardPlayFilesKey);
        if (hardPlayFiles == null || hardPlayFiles.isEmpty()) {
            return null;
        }
        HashSet tempSet = new HashSet(hardPlayFiles);
        hardPlayFiles.clear();
        hardPlayFiles.addAll(tempSet);
        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                Long s1 = (o1.getCalendarStartTime().getTimeInMillis() /1000);
                Long s2 = (o2.getCalendarStartTime().getTimeInMillis() /1000);
                return s1.intValue() - s2.intValue();
            }
        });
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile playFile = hardPlayFiles.get(i);
            if (playFile == null) {
                continue;
            }
            Calendar startPlayTime = playFile.getCalendarStartTime();
            Calendar stopPlayTime = playFile.getCalendarStopTime();
            long startPlayTimeLong = startPlayTime.getTimeInMillis();
            long stopPlayTimeLong = stopPlayTime.getTimeInMillis();
            long startTimeLong = startTime.getTimeInMillis();
            tdHardPlayFiles.put(channelNo, playFile);
            if (startTimeLong >= startPlayTimeLong && startTimeLong < stopPlayTimeLong) {
                seekToMSs.put(channelNo, getTimeDifference(channelNo, startTime));
                isNextFiles.put(channelNo, false);
                tdHardPlayFile = playFile;
                break;
            } else if (startPlayTimeLong > startTimeLong) {
                seekToMSs.put(channelNo, 0L);
                isNextFiles.put(channelNo, true);
                tdHardPlayFile = playFile;
                break;
            }
        }
        if (tdHardPlayFile == null) {
            TDHardPlayFile hardPlayFile = hardPlayFiles.get(hardPlayFiles.size() - 1);
            return hardPlayFile;
        } else {
            return tdHardPlayFile;
        }

    }

    /**
     * Measures startTime minus the stored file's start. It prefers the parsed begin string and
     * falls back to the Calendar start when the string is empty or parsing throws. For example,
     * begin "10:00:00" and a request at 10:00:45 give 45000. It returns 0 when no file is stored
     * for the channel.
     */
    private long getTimeDifference(int channelNo, Calendar startTime) {
        TDHardPlayFile tdHardPlayFile = tdHardPlayFiles.get(channelNo);
        if (tdHardPlayFile == null || tdHardPlayFile.getCalendarStartTime() == null) {
            return 0;
        }
        long startTimeLong = startTime.getTime().getTime();
        long tdHardPlayFileStartTimeLong;
        try {
            String beginTime = tdHardPlayFile.getBeginTime();
            if (TextUtils.isEmpty(beginTime)) {
                tdHardPlayFileStartTimeLong = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
            } else {
                tdHardPlayFileStartTimeLong = TimeUtils.string2Millis(beginTime);
            }
        } catch (Exception e) {
            tdHardPlayFileStartTimeLong = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
        }

        return startTimeLong - tdHardPlayFileStartTimeLong;
    }

    @Override
    public void findPlaybackFileList(TDEasyDevice tdEasyDevice, Host host, String did, final TDPlayer mPlayer, final int channelNo, Calendar contrastCalendar, Calendar startTime, final Calendar day, int fileTypes, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        super.findPlaybackFileList(tdEasyDevice, host, did, mPlayer, channelNo, contrastCalendar, startTime, day, fileTypes, findPlaybackFileListCallback);
        if (mPlayer == null) {
            return;
        }
        if (tdEasyDevice == null) {
            return;
        }
        String iotId = tdEasyDevice.getIotId(channelNo, did);
        // Day bounds are formed as text and parsed by TimeUtils in its default pattern, so they
        // follow the phone's zone. The end is 86,399 seconds after the start.
        String strDay = TimeUtils.date2String(day.getTime(), "yyyy-MM-dd") + " 00:00:00";
        String strEndDay = TimeUtils.date2String(day.getTime(), "yyyy-MM-dd") + " 23:59:59";
        int startDayTime = (int) (TimeUtils.string2Millis(strDay) / 1000);
        int endDayTime = (int) (TimeUtils.string2Millis(strEndDay) / 1000);
        // The per-channel lookup state is cleared before the new search, so a startPlayback after
        // this search does not reuse a file or offset chosen from the previous list.
        if (isNextFiles.containsKey(channelNo)) {
            isNextFiles.put(channelNo, false);
        }
        if (tdHardPlayFiles.containsKey(channelNo)) {
            tdHardPlayFiles.remove(channelNo);
        }
        if (seekToMSs.containsKey(channelNo)) {
            seekToMSs.remove(channelNo);
        }


        // Merged AOV/alarm search is used only when the host connects through P2PPRO and the
        // device reports support.
        boolean aovAlarm = tdEasyDevice.isSupportAovAlarmPlayback();
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && aovAlarm) {
            findAovAlarmPlaybackFileList(tdEasyDevice, host, mPlayer, channelNo, day, fileTypes,
                    findPlaybackFileListCallback);
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // Drops any AOV/alarm payload left for this channel by an earlier search before the
            // plain P2PPRO search runs.
            clearAovAlarmPayload(channelNo);
            String deviceTimeZone = getDeviceTimeZone(host);
            TimeZone timeZone = TimeZone.getTimeZone(deviceTimeZone);
            // The P2PPRO search takes millisecond bounds and the device's time zone, while the iot
            // search below takes second bounds and no zone.
            TDDataSDK.getInstance().findProCloudFileListByid(host.getStrId(), channelNo, mPlayer.getStreamType(),
                    startDayTime * 1000L, endDayTime * 1000L, timeZone, 99,
                    new TDSDKListener.TDFindPlaybackFileListCallback() {
                        @Override
                        public void onSuccess(List<TDHardPlayFile> tdHardPlayFiles, int i) {
                            if (findPlaybackFileListCallback != null) {
                                findPlaybackFileListCallback.onSuccess(tdHardPlayFiles, i);
                            }
                        }

                        @Override
                        public void onError(int errorCode, int errorChannelNo) {
                            if (findPlaybackFileListCallback != null) {
                                findPlaybackFileListCallback.onError(errorCode, errorChannelNo);
                            }
                        }
                    });
        } else {
            TDDataSDK.getInstance().findCloudPlayBackList(iotId, mPlayer.getStreamType(), startDayTime, endDayTime, 99, new TDSDKListener.TDFindPlaybackFileListCallback() {
                @Override
                public void onSuccess(List<TDHardPlayFile> tdHardPlayFilesInner, int recordHardStatus) {
                    if (findPlaybackFileListCallback != null) {
                        findPlaybackFileListCallback.onSuccess(tdHardPlayFilesInner, recordHardStatus);
                    }
                }

                @Override
                public void onError(int errorCode, int errorChannelNo) {
                    if (findPlaybackFileListCallback != null) {
                        findPlaybackFileListCallback.onError(errorCode, errorChannelNo);
                    }
                }
            });
        }
    }

    /**
     * Fetches AOV and alarm records for the day, turns them into payload arrays for the player and
     * a display list for the caller, and stores the payload before calling onSuccess. Null inputs
     * report TD_VIDEO_PLAYBACK_FIND_FAILED with channel 0 and store nothing.
     */
    private void findAovAlarmPlaybackFileList(TDEasyDevice device, Host host, final TDPlayer mPlayer,
                                              final int channelNo, Calendar day, int fileTypes,
                                              final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        if (device == null || host == null || mPlayer == null || day == null) {
            BCLLog.e("findAovAlarmPlaybackFileList param null");
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
            }
            return;
        }
        String deviceTimeZone = getDeviceTimeZone(host);
        TimeZone timeZone = TimeZone.getTimeZone(deviceTimeZone);
        String strDay = TimeUtils.date2String(day.getTime(), "yyyy-MM-dd") + " 00:00:00";
        String strEndDay = TimeUtils.date2String(day.getTime(), "yyyy-MM-dd") + " 23:59:59";
        long startTimeMs = TimeUtils.string2Millis(strDay);
        long endTimeMs = TimeUtils.string2Millis(strEndDay);

        TDDataSDK.getInstance().getMergeRecordList(host.getStrId(), channelNo, startTimeMs, endTimeMs,
                fileTypes, mPlayer.getStreamType(), timeZone,
                new TDSDKListener.TDFindMergeRecordListCallback() {
                    @Override
                    public void onSuccess(List<SDVRecordResult> aovResults,
                                          List<TDHardPlayFile> alarmResults) {
                        List<AOVCloudRecord> aovRecords = new ArrayList<>();
                        List<AlarmCloudRecord> alarmRecords = new ArrayList<>();
                        List<TDHardPlayFile> mergedDisplayList = new ArrayList<>();

                        if (aovResults != null) {
                            // Each AOV result becomes one record whose files carry the UTC time
                            // parsed from their path. Paths that fail to parse are logged and
                            // skipped, and a result left with no files is dropped entirely.
                            for (SDVRecordResult result : aovResults) {
                                if (result == null) {
                                    continue;
                                }
                                List<AOVCloudFile> fileEntries = new ArrayList<>();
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
                                        fileEntries.add(new AOVCloudFile(fileTimeUtc, path));
                                    }
                                }
                                if (fileEntries.isEmpty()) {
                                    continue;
                                }
                                // Files are ordered by parsed time, because the path list order is
                                // not relied on.
                                Collections.sort(fileEntries, new Comparator<AOVCloudFile>() {
                                    @Override
                                    public int compare(AOVCloudFile o1, AOVCloudFile o2) {
                                        return Integer.compare(o1.fileTimeUtc, o2.fileTimeUtc);
                                    }
                                });
                                AOVCloudRecord record = new AOVCloudRecord();
                                record.startTimeUtc = result.startTimeSec;
                                record.endTimeUtc = result.endTimeSec;
                                record.serverId = result.serverId;
                                record.files = fileEntries.toArray(new AOVCloudFile[0]);
                                aovRecords.add(record);
                            }
                        }

                        if (alarmResults != null) {
                            for (TDHardPlayFile alarmFile : alarmResults) {
                                if (alarmFile == null || alarmFile.getCalendarStartTime() == null) {
                                    continue;
                                }
                                AlarmCloudRecord alarmRecord = new AlarmCloudRecord();
                                // Alarm times are converted to UTC seconds. A missing stop time
                                // makes the record end at its own start, giving it zero length.
                                alarmRecord.startTimeUtc = (int) (alarmFile.getCalendarStartTime()
                                        .getTimeInMillis() / 1000);
                                Calendar stopCal = alarmFile.getCalendarStopTime() != null
                                        ? alarmFile.getCalendarStopTime() : alarmFile.getCalendarStartTime();
                                alarmRecord.endTimeUtc = (int) (stopCal.getTimeInMillis() / 1000);
                                alarmRecord.serverId = alarmFile.getServerId();
                                alarmRecord.fileName = alarmFile.getFileName();
                                alarmRecords.add(alarmRecord);
                                // Alarm files go into the display list unchanged, ahead of the AOV
                                // display entries added later.
                                mergedDisplayList.add(alarmFile);
                            }
                        }

                        Calendar startCal = Calendar.getInstance();
                        startCal.setTimeInMillis(startTimeMs);
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTimeInMillis(endTimeMs);
                        // The payload covers the searched day range, so the day bounds
                        // startAovAlarmPlayback reads match this search.
                        setAovAlarmPayload(channelNo,
                                aovRecords.toArray(new AOVCloudRecord[0]),
                                alarmRecords.toArray(new AlarmCloudRecord[0]),
                                startCal, endCal);

                        // AovCloudRecordSlicer turns the AOV and alarm arrays into display file
                        // entries, which are appended after the alarm files.
                        mergedDisplayList.addAll(
                                AovCloudRecordSlicer.buildAovDisplayFiles(
                                        aovRecords.toArray(new AOVCloudRecord[0]),
                                        alarmRecords.toArray(new AlarmCloudRecord[0])));
                        BCLLog.e("findAovAlarmPlaybackFileList merged:" + mergedDisplayList.size()
                                + " aov:" + aovRecords.size() + " alarm:" + alarmRecords.size());
                        if (callback != null) {
                            callback.onSuccess(mergedDisplayList, 1);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // On failure the channel's payload is cleared, so a later AOV start finds
                        // no records and returns -1 instead of playing stale data.
                        clearAovAlarmPayload(channelNo);
                        if (callback != null) {
                            callback.onError(errorCode, 1);
                        }
                    }
                });
    }

    /**
     * Uses the device zone stored for the host id when it is present and non-empty; otherwise it
     * uses TimeZomeUtil's default zone. A null host also gets the default.
     */
    private String getDeviceTimeZone(Host host) {
        String defaultTimeZone = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return defaultTimeZone;
        }

        PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), host.getStrId());
        if (playBackTimeZoomInfo == null) {
            return defaultTimeZone;
        }

        String temTimeZone = playBackTimeZoomInfo.getDeviceTimeZone();

        if (!TextUtils.isEmpty(temTimeZone)) {
            return temTimeZone;
        } else {
            return defaultTimeZone;
        }
    }

    @Override
    public void getRecordDaysWithChannelNo(final Host host, TDEasyDevice tdEasyDevice, String did, final int channelNo, int timeZone, final int year, final int month, int type, final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        super.getRecordDaysWithChannelNo(host, tdEasyDevice, did, channelNo, timeZone, year, month, type, callBack);
        if (host == null) {
            return;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            String deviceTimeZone = getDeviceTimeZone(host);
            TimeZone timeZoneCode = TimeZone.getTimeZone(deviceTimeZone);
            // The raw offset excludes daylight saving, and integer division truncates to whole
            // hours. For example, +5:30 (19,800,000 ms) becomes 5 and −3:30 becomes −3, overriding
            // the timeZone argument.
            int offsetTime = timeZoneCode.getRawOffset();
            timeZone = offsetTime / 3600000;
            TDDataSDK.getInstance().getProRecordDaysWithChannelNo(host.getStrId(), channelNo, year, month, timeZone, type, new TDSDKListener.TDGetRecordDaysCallBack() {
                @Override
                public void onError(int i) {
                    if (callBack != null) {
                        callBack.onError(i);
                    }
                }

                @Override
                public void onSuccess(List<RecordDaysInfo> recordDaysInfo) {
                    BCLLog.d(recordDaysInfo.toString());
                    if (callBack != null) {
                        callBack.onSuccess(recordDaysInfo);
                    }
                }
            });
        } else {
            // Without a device no iot id can be formed, and the method returns without calling the
            // callback.
            if (tdEasyDevice == null) {
                return;
            }
            String iotId = tdEasyDevice.getIotId(channelNo, did);
            TDDataSDK.getInstance().getRecordDaysWithChannelNo(iotId, year, month, new TDSDKListener.TDGetRecordDaysCallBack() {
                @Override
                public void onError(int i) {
                    if (callBack != null) {
                        callBack.onError(i);
                    }
                }

                @Override
                public void onSuccess(List<RecordDaysInfo> recordDaysInfo) {
                    BCLLog.d(recordDaysInfo.toString());
                    if (callBack != null) {
                        callBack.onSuccess(recordDaysInfo);
                    }
                }
            });
        }

    }

    /**
     * Scans the stored list in its current order, without sorting. It returns true when
     * dayCalendar lies inside a file, or when a later file starts the same day. It returns false
     * when the first file starts later on another day, when the last file ended earlier on another
     * day, or when no case matches. An exception on one entry is swallowed and the scan continues
     * with the next.
     */
    @Override
    public boolean checkFileExistWithChannelNo(int channelNo, String hardPlayFilesKey, Calendar dayCalendar, boolean isContainDateChangeTime, Calendar contrastCalendar) {
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(hardPlayFilesKey);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            BCLLog.e("hardPlayFiles == null || hardPlayFiles.size() == 0");
            return false;
        }
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            try {
                TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(i);
                Calendar startPlayTime = tdHardPlayFile.getCalendarStartTime();
                Calendar stopPlayTime = tdHardPlayFile.getCalendarStopTime();
                long startPlayTimeLong = startPlayTime.getTime().getTime();
                long stopPlayTimeLong = stopPlayTime.getTime().getTime();
                long startTimeLong = dayCalendar.getTime().getTime();
                if (startTimeLong >= startPlayTimeLong && startTimeLong < stopPlayTimeLong) {
                    return true;
                } else if (!isSameDay(dayCalendar, startPlayTime) && startPlayTimeLong > startTimeLong && i == 0) {
                    return false;
                } else if (!isSameDay(dayCalendar, stopPlayTime) && startTimeLong > stopPlayTimeLong && i == hardPlayFiles.size() - 1) {
                    return false;
                } else if (startPlayTimeLong > startTimeLong) {
                    return true;
                }

            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Compares era, year and day of year, each read in the Calendar's own zone. A null argument
     * counts as a different day.
     */
    private boolean isSameDay(Calendar checkTime, Calendar playTime) {
        if (checkTime == null || playTime == null) {
            return false;
        }
        return checkTime.get(Calendar.ERA) == playTime.get(Calendar.ERA)
                && checkTime.get(Calendar.YEAR) == playTime.get(Calendar.YEAR)
                && checkTime.get(Calendar.DAY_OF_YEAR) == playTime.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the file stored by the last lookup or removed by the last search, which may be null.
     */
    @Override
    public TDHardPlayFile getHardFile(int channelNo) {
        TDHardPlayFile tdHardPlayFile = tdHardPlayFiles.get(channelNo);
        return tdHardPlayFile;
    }

    /**
     * Like the lookups above but read-only towards the per-channel maps. It sorts the shared list
     * in place without removing duplicates, and when every file ends before startTime it returns
     * the earliest file, not the latest.
     */
    @Override
    public TDHardPlayFile getHaldFileByPlayTime(int channelNo, Calendar startTime) {
        if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
            return null;
        }
        TDHardPlayFile tdHardPlayFile = null;
        String hardPlayFilesKey = getHardPlayFilesKey(channelNo, startTime);
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(hardPlayFilesKey);
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            return null;
        }

        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                // Long.compare orders by full milliseconds, so starts within the same second keep
                // a stable relative order.
                return Long.compare(o1.getCalendarStartTime().getTimeInMillis(), o2.getCalendarStartTime().getTimeInMillis());
            }
        });

        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile playFile = hardPlayFiles.get(i);
            Calendar startPlayTime = playFile.getCalendarStartTime();
            Calendar stopPlayTime = playFile.getCalendarStopTime();
            long startPlayTimeLong = startPlayTime.getTime().getTime();
            long stopPlayTimeLong = stopPlayTime.getTime().getTime();
            long startTimeLong = startTime.getTime().getTime();
            if (startTimeLong >= startPlayTimeLong && startTimeLong < stopPlayTimeLong) {
                tdHardPlayFile = playFile;
                break;
            } else if (startPlayTimeLong > startTimeLong) {
                tdHardPlayFile = playFile;
                break;
            }
        }
        if (tdHardPlayFile == null) {
            TDHardPlayFile hardPlayFile = hardPlayFiles.get(0);
            return hardPlayFile;
        } else {
            return tdHardPlayFile;
        }
    }

    @Override
    public boolean checkAuth(Channel channel, Host host, String tutkUID, boolean isY5PanoramicCamera) {
        // This model performs no authorization check and always reports true.
        return true;
    }

    @Override
    public boolean isSearchFileByDay(TDEasyDevice tdEasyDevice) {
        // Always true, so callers search cloud records one day at a time through
        // findPlaybackFileList.
        return true;
    }


}
