/*
 * Keeps per-channel playback data for a playback screen and gives default behaviour for the
 * PlaybackModel contract. Recorded-file lists sit in a string-keyed map. AOV and alarm cloud
 * records, their day bounds and a lazily built AovAlarmTimeline sit in maps keyed by channel
 * number. setAovAlarmPayload replaces a channel's current day and also saves a snapshot per
 * calendar day, at most three per channel, which restoreAovPayloadIfCover can bring back when that
 * day is chosen again. Every call that changes a channel's records drops its cached timeline, so
 * the next timeline query rebuilds from the current arrays. Most playback methods are stubs
 * returning fixed values.
 */
package com.dradatro.newplayback.model;

import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.utils.AovAlarmTimeline;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract only because of isSearchFileByDay; every other method has a body, many returning fixed
 * values.
 */
public abstract class NewPlaybackModel implements PlaybackNewContract.PlaybackModel {
    /**
     * 回放列表，根据通道 key 获取
     */
    public Map<String, List<TDHardPlayFile>> allHardPlayFiles = new HashMap();

    /**
     * 录像类型：AOV
     */
    public static final int RECORD_TYPE_AOV = 2;

    /**
     * An entry exists only while the channel has a non-empty array, because the setters remove it
     * for null or empty input, so containsKey means records exist.
     */
    private Map<Integer, AOVCloudRecord[]>       aovRecordsMap   = new HashMap<>();
    private Map<Integer, AlarmCloudRecord[]>     alarmRecordsMap = new HashMap<>();
    /**
     * Millisecond bounds of the day that the current payload covers; set and removed together with
     * aovDayEndMap.
     */
    private Map<Integer, Long>                   aovDayStartMap  = new HashMap<>();

    /** 按 "通道号-yyyyMMdd" 备份 payload，原 map 仅存当前选中天，切换日期后可从备份恢复 */
    private final Map<String, AovPayloadSnapshot> aovPayloadBackupMap = new LinkedHashMap<>();
    /**
     * A cap per channel, not overall: trimAovPayloadBackup counts only keys carrying that
     * channel's prefix.
     */
    private static final int AOVPAYLOAD_BACKUP_DAYS = 3;

    /**
     * Holds the arrays as stored at save time (null when absent) plus the covered day range, so a
     * restore can check that the target time really falls inside it.
     */
    private static class AovPayloadSnapshot {
        final AOVCloudRecord[] aov;
        final AlarmCloudRecord[] alarm;
        final long dayStart;
        final long dayEnd;
        AovPayloadSnapshot(AOVCloudRecord[] aov, AlarmCloudRecord[] alarm, long dayStart, long dayEnd) {
            this.aov = aov;
            this.alarm = alarm;
            this.dayStart = dayStart;
            this.dayEnd = dayEnd;
        }
    }

    /**
     * Key is the channel, a dash, then year and two-digit month and day from a Calendar in the
     * default time zone: channel 12, month 7, day 5 gives "12-" + year + "0705". Locale.US keeps
     * the padded digits ASCII, and the dash makes prefix matching exact, since "12-..." does not
     * start with "1-".
     */
    private static String aovBackupKey(int channelNumer, long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        return channelNumer + "-" + c.get(Calendar.YEAR)
                + String.format(Locale.US, "%02d", c.get(Calendar.MONTH) + 1)
                + String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Pairs with aovDayStartMap; restoreAovPayloadIfCover treats both bounds as inclusive.
     */
    private Map<Integer, Long>                    aovDayEndMap    = new HashMap<>();
    /**
     * Cache of built timelines, removed first by every method that changes a channel's records.
     */
    private Map<Integer, AovAlarmTimeline>        aovAlarmTimelineMap = new HashMap<>();

    /**
     * Only stored here; no method in this class calls it, so subclasses decide when
     * cloudFilePlaybackError is raised.
     */
    public PlayBackModelDelegate playBackModelDelegate;

    public void setDelegate(PlayBackModelDelegate playBackModelDelegate) {
        this.playBackModelDelegate = playBackModelDelegate;
    }

    /**
     * Ensures a device has at least one channel: returns 0 without change if TDDataSDK already
     * lists any channel, otherwise adds one channel with number and index 0.
     */
    public long addAPChannels(String strId) {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(strId);
        if (channels != null && channels.size() > 0) {
            return 0;
        }

        Channel[] newChannels = new Channel[1];
        Channel channel = new Channel();
        channel.setStrId(strId);
        // "Channel" + 1 is string concatenation, giving the caption Channel1.
        channel.setStrCaption("Channel" + 1);
        channel.setiNum(0);
        channel.setIndex(0);
        newChannels[0] = channel;

        // Callers get addChannels' own result here, while the early return above gives 0.
        return TDDataSDK.getInstance().addChannels(strId, newChannels);
    }


    /**
     * 设置通道列表
     */
    public void putAllHardPlayFiles(String chKey, List<TDHardPlayFile> hardPlayFiles) {
        // A null list is logged and ignored, so an existing entry for the key is kept rather than
        // erased.
        if (hardPlayFiles == null) {
            BCLLog.e("hardPlayFiles == null");
            return;
        }
        // Stores the caller's list reference, so later sorting by getAllHardPlayFilesWithDayFast
        // and clearing by clearPlaybackFiles act on that same list.
        allHardPlayFiles.put(chKey, hardPlayFiles);
    }

    public void setStorageType(String strId, int channelNumer, int storageType) {
        TDDataSDK.getInstance().setStorageType(strId, channelNumer, storageType);
    }


    /**
     * Base version grants every request, whatever needCheck says.
     */
    public boolean checkAuth(Channel channel, Host host, String strId, boolean needCheck) {
        return true;
    }

    /**
     * The one abstract method: each concrete model decides from the device whether files are
     * searched by day.
     */
    public abstract boolean isSearchFileByDay(TDEasyDevice easyDevice);

    /**
     * Base versions of start and seek do nothing and return 0.
     */
    public int startPlayback(Host host, TDPlayer tdPlayer, Channel channel, String deviceId, int channelNumer, Calendar startTime, Calendar endTime, int sendOSDTime, boolean needCheckAuth) {
        return 0;
    }

    public int playbackSeek(TDPlayer mPlayer, Calendar date) {
        return 0;
    }

    public int playBackSeekWithSeekNum(TDPlayer player, long utcTime, int seekNum, long currentPosition) {
        return 0;
    }

    /**
     * Cloud seek and play-time queries default to -1, and currentPosition is left untouched.
     */
    public int cloudPlaySeekUtc(TDPlayer mPlayer, int utcTime) {
        return -1;
    }

    public int getPlayTimeUtc(TDPlayer mPlayer, int[] currentPosition) {
        return -1;
    }

    public int startPlayAllDayCloudFiles(Host host, TDPlayer tdPlayer, Channel channel, String strId, int channelNumer, List<TDHardPlayFile> sortHardFiles, boolean needCheckAuth, long firstStartTime, int sendOSDTime, long lastEndTime) {
        return 0;
    }

    /**
     * Base version always reports that playback has not really started.
     */
    @Override
    public boolean isRealStartPlayBack(TDPlayer player) {
        return false;
    }

    /**
     * Looks the list up under the bare channel number as text and empties it in place, so the map
     * entry stays, mapped to an empty list; an unknown key does nothing.
     */
    public void clearPlaybackFiles(int channelNumer) {
        List<TDHardPlayFile> playFiles = getAllHardPlayFilesWithChannelNo("" + channelNumer);
        if (playFiles != null) {
            playFiles.clear();
        }
    }

    /**
     * True when either AOV or alarm records are stored; empty arrays are never stored, so this
     * means at least one record exists.
     */
    public boolean isAovAlarmPlayback(int channelNumer) {
        return aovRecordsMap.containsKey(channelNumer) || alarmRecordsMap.containsKey(channelNumer);
    }

    /**
     * Replaces the channel's current payload, and null or empty arrays clear that kind of record.
     * Day bounds and a snapshot are saved only when both dayStart and dayEnd are given; otherwise
     * the bounds are removed while the records still change.
     */
    public void setAovAlarmPayload(int channelNumer, AOVCloudRecord[] aovRecords,
                                   AlarmCloudRecord[] alarmRecords, Calendar dayStart,
                                   Calendar dayEnd) {
        // payload 改变后旧 timeline 必须失效，下次 getAovAlarmTimeline 会按新 payload 重建
        aovAlarmTimelineMap.remove(channelNumer);

        if (aovRecords != null && aovRecords.length > 0) {
            aovRecordsMap.put(channelNumer, aovRecords);
        } else {
            aovRecordsMap.remove(channelNumer);
        }
        if (alarmRecords != null && alarmRecords.length > 0) {
            alarmRecordsMap.put(channelNumer, alarmRecords);
        } else {
            alarmRecordsMap.remove(channelNumer);
        }
        if (dayStart != null && dayEnd != null) {
            aovDayStartMap.put(channelNumer, dayStart.getTimeInMillis());
            aovDayEndMap.put(channelNumer, dayEnd.getTimeInMillis());
            String backupKey = aovBackupKey(channelNumer, dayStart.getTimeInMillis());
            // The snapshot reads back from the maps, so an empty input array is saved as null.
            // Putting an existing key replaces its value but keeps its place in LinkedHashMap
            // order.
            aovPayloadBackupMap.put(backupKey, new AovPayloadSnapshot(
                    aovRecordsMap.containsKey(channelNumer) ? aovRecordsMap.get(channelNumer) : null,
                    alarmRecordsMap.containsKey(channelNumer) ? alarmRecordsMap.get(channelNumer) : null,
                    dayStart.getTimeInMillis(), dayEnd.getTimeInMillis()));
            // Trimming right after each save keeps at most AOVPAYLOAD_BACKUP_DAYS snapshots for
            // this channel.
            trimAovPayloadBackup(channelNumer);
        } else {
            aovDayStartMap.remove(channelNumer);
            aovDayEndMap.remove(channelNumer);
        }
    }

    /**
     * Counts this channel's keys, then removes the earliest-inserted matching key until the count
     * reaches the cap. With four saved days for channel 2, one pass removes the first day saved
     * and leaves three. The removed flag ends the loop if no matching key is found.
     */
    private void trimAovPayloadBackup(int channelNumer) {
        String prefix = channelNumer + "-";
        int count = 0;
        for (Map.Entry<String, AovPayloadSnapshot> entry : aovPayloadBackupMap.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                count++;
            }
        }
        while (count > AOVPAYLOAD_BACKUP_DAYS) {
            boolean removed = false;
            for (Iterator<Map.Entry<String, AovPayloadSnapshot>> it = aovPayloadBackupMap.entrySet().iterator(); it.hasNext(); ) {
                if (it.next().getKey().startsWith(prefix)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
            if (!removed) break;
            count--;
        }
    }

    /**
     * 切换日期时：若原 map 当前天已是目标天，跳过；
     * 否则从备份恢复。
     * @return true 表示已经有目标天 payload 在 map 中（无论本来就在还是刚恢复），false 表示没有可用的 payload。
     */
    public boolean restoreAovPayloadIfCover(int channelNumer, Calendar target) {
        // A null target never restores anything and leaves the maps as they were.
        if (target == null) return false;
        long targetTime = target.getTimeInMillis();
        Long curStart = aovDayStartMap.get(channelNumer);
        Long curEnd = aovDayEndMap.get(channelNumer);
        // Both bounds are inclusive: a target equal to dayEnd still counts as the current day.
        if (curStart != null && curEnd != null && targetTime >= curStart && targetTime <= curEnd) {
            return true; // 原 map 已经是目标天 payload
        }
        String backupKey = aovBackupKey(channelNumer, targetTime);
        AovPayloadSnapshot snap = aovPayloadBackupMap.get(backupKey);
        if (snap == null) {
            return false;
        }
        // The key matches only the calendar day, so the snapshot's own bounds are checked again; a
        // target outside them returns false and changes nothing.
        if (targetTime < snap.dayStart || targetTime > snap.dayEnd) {
            return false;
        }
        // Drop the cached timeline before swapping records, so the next query builds from the
        // restored arrays.
        aovAlarmTimelineMap.remove(channelNumer);
        if (snap.aov != null && snap.aov.length > 0) {
            aovRecordsMap.put(channelNumer, snap.aov);
        } else aovRecordsMap.remove(channelNumer);
        if (snap.alarm != null && snap.alarm.length > 0) {
            alarmRecordsMap.put(channelNumer, snap.alarm);
        } else alarmRecordsMap.remove(channelNumer);
        aovDayStartMap.put(channelNumer, snap.dayStart);
        aovDayEndMap.put(channelNumer, snap.dayEnd);
        return true;
    }

    public AOVCloudRecord[] getAovRecords(int channelNumer) {
        return aovRecordsMap.get(channelNumer);
    }

    public AlarmCloudRecord[] getAlarmRecords(int channelNumer) {
        return alarmRecordsMap.get(channelNumer);
    }

    /**
     * Returns a new Calendar in the default time zone on each call, so callers can change it
     * without touching the stored millis.
     */
    public Calendar getAovDayStart(int channelNumer) {
        Long ms = aovDayStartMap.get(channelNumer);
        if (ms == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    public Calendar getAovDayEnd(int channelNumer) {
        Long ms = aovDayEndMap.get(channelNumer);
        if (ms == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    /**
     * Unlike setAovAlarmPayload with nulls, this also deletes every backup snapshot for the
     * channel, so restoreAovPayloadIfCover then returns false for it.
     */
    public void clearAovAlarmPayload(int channelNumer) {
        aovRecordsMap.remove(channelNumer);
        alarmRecordsMap.remove(channelNumer);
        aovDayStartMap.remove(channelNumer);
        aovDayEndMap.remove(channelNumer);
        aovAlarmTimelineMap.remove(channelNumer);
        clearAovPayloadBackup(channelNumer);
    }

    private void clearAovPayloadBackup(int channelNumer) {
        String prefix = channelNumer + "-";
        for (Iterator<Map.Entry<String, AovPayloadSnapshot>> it = aovPayloadBackupMap.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getKey().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    /**
     * Builds lazily and caches the result; a null build result is not cached, so the build is
     * tried again on the next call. Returns null when the channel has no AOV or alarm records.
     */
    public AovAlarmTimeline getAovAlarmTimeline(int channelNumer) {
        if (!isAovAlarmPlayback(channelNumer)) return null;
        AovAlarmTimeline timeline = aovAlarmTimelineMap.get(channelNumer);
        if (timeline == null) {
            timeline = AovAlarmTimeline.build(
                    getAovRecords(channelNumer), getAlarmRecords(channelNumer));
            if (timeline != null) {
                aovAlarmTimelineMap.put(channelNumer, timeline);
            }
        }
        return timeline;
    }

    /**
     * Sentinels differ: the total length falls back to 0, while the start, end and conversion
     * methods below fall back to -1.
     */
    public long getAovAlarmTimelineTotalSec(int channelNumer) {
        AovAlarmTimeline t = getAovAlarmTimeline(channelNumer);
        return t == null ? 0 : t.getTotalSec();
    }

    public long getAovAlarmTimelineStartUtcSec(int channelNumer) {
        AovAlarmTimeline t = getAovAlarmTimeline(channelNumer);
        return t == null ? -1 : t.getFirstStartUtcSec();
    }

    public long getAovAlarmTimelineEndUtcSec(int channelNumer) {
        AovAlarmTimeline t = getAovAlarmTimeline(channelNumer);
        return t == null ? -1 : t.getLastEndUtcSec();
    }

    public long aovAlarmCumulativeToUtcSec(int channelNumer, long cumulativeSec) {
        AovAlarmTimeline t = getAovAlarmTimeline(channelNumer);
        return t == null ? -1 : t.cumulativeToUtcSec(cumulativeSec);
    }

    public long aovAlarmUtcToCumulativeSec(int channelNumer, long utcSec) {
        AovAlarmTimeline t = getAovAlarmTimeline(channelNumer);
        return t == null ? -1 : t.utcToCumulativeSec(utcSec);
    }

    /**
     * Falls back to the input time when no timeline exists or the snap result is negative, so
     * callers always get a time back. The log shows -1 for an array that is not stored.
     */
    public long aovAlarmSnapToPlayableUtcSec(int channelNumer, long utcSec) {
        AovAlarmTimeline t = getAovAlarmTimeline(channelNumer);
        if (t == null) {
            BCLLog.e("aovAlarmSnap ch:" + channelNumer + " timeline=null utc:" + utcSec
                    + " aovRecords:" + (getAovRecords(channelNumer) == null ? -1 : getAovRecords(channelNumer).length)
                    + " alarmRecords:" + (getAlarmRecords(channelNumer) == null ? -1 : getAlarmRecords(channelNumer).length));
            return utcSec;
        }
        long snapped = t.snapToPlayableUtcSec(utcSec);
        return snapped >= 0 ? snapped : utcSec;
    }

    /**
     * Returns the stored list itself, or null when the key is unknown.
     */
    public List<TDHardPlayFile> getAllHardPlayFilesWithChannelNo(String key) {
        return allHardPlayFiles.get(key);
    }

    /**
     * Sorts the stored list in place by start time in whole seconds, ascending, so the new order
     * is also seen through the map and by anyone else holding the list.
     */
    public List<TDHardPlayFile> getAllHardPlayFilesWithDayFast(String key) {
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(key);
        if (hardPlayFiles == null) {
            return null;
        }
        // 按开始时间升序排序
        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile p1, TDHardPlayFile p2) {
                return (int) (p1.getCalendarStartTime().getTimeInMillis()/1000) - (int) (p2.getCalendarStartTime().getTimeInMillis()/1000);
            }
        });
        return hardPlayFiles;
    }

    /**
     * Channel number, a dash and the file's start date in pattern yyyyMMdd, so each day of a
     * channel gets its own key.
     */
    public String getHardPlayFilesKey(int channelNumer, Calendar hardPlayFileStartTime) {
        return channelNumer + "-" + DateTimeUtil.timeToString(hardPlayFileStartTime.getTimeInMillis(), "yyyyMMdd");
    }

    /**
     * Base version of this lookup returns null.
     */
    public TDHardPlayFile getHardFile(int index) {
        return null;
    }

    /**
     * Base version starts nothing and returns -1.
     */
    public int startAovAlarmPlayback(Host host, TDPlayer tdPlayer, Channel channel, String deviceId,
                                     int channelNumer, int channelId, boolean needCheckAuth) {
        return -1;
    }

    /**
     * Base version finds no file for any time and returns null.
     */
    public TDHardPlayFile getHaldFileByPlayTime(int channelNumer, Calendar playBackTime) {
        return null;
    }

    /**
     * Callback for cloud playback errors, set through setDelegate.
     */
    public interface PlayBackModelDelegate {
        void cloudFilePlaybackError(int mode, TDPlayer mPlayer, int error);
    }

    /**
     * Base version reports every file as present, whatever the arguments.
     */
    public boolean checkFileExistWithChannelNo(int channelNumer, String deviceId, Calendar hardPlayFileStartTime, boolean realSearch, Calendar playBackTime) {
        return true;
    }

    /**
     * Base version does nothing and never invokes findPlaybackFileListCallback.
     */
    public void findPlaybackFileList(TDEasyDevice easyDevice, Host deviceHost, String strId, TDPlayer player, int iChannel, Calendar calendarStart, Calendar calendarEnd, Calendar newCalendar24, int type, TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
    }

    /**
     * Likewise, the base version ignores all arguments and never calls getRecordDaysCallBack.
     */
    public void getRecordDaysWithChannelNo(Host host, TDEasyDevice device, String strId, int channelNumber, int iYear, int iMonth, int queryType, int stream, TDSDKListener.TDGetRecordDaysCallBack getRecordDaysCallBack) {

    }
}
