/*
 * Keeps per-channel playback state: the recorded file lists, the AOV and alarm cloud record arrays
 * with their day bounds, a lazily built AovAlarmTimeline per channel, and a small per-channel,
 * per-day backup of those payloads. setAovAlarmPayload stores a payload and backs it up.
 * restoreAovPayloadIfCover brings back a backed-up day when a requested time falls inside it.
 * Every change to a channel's records drops its cached timeline, so the timeline accessors rebuild
 * it from the current arrays on the next call. The clear methods wipe a channel's state, and the
 * remaining contract methods return fixed values (false, true, 0, -1, null) or do nothing.
 */
package com.dradatro.playback.model;

import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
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

public abstract class PlaybackModel implements PlaybackContract.PlaybackModel {

    /**
     * Upper bound on backed-up days per channel; trimAovPayloadBackup evicts the oldest-inserted
     * day once a fourth is stored.
     */
    private static final int AOVPAYLOAD_BACKUP_DAYS = 3;

    public static final int RECORD_TYPE_AOV = 2;

    /**
     * Builds the key as channel, dash, then four-digit year, two-digit month and two-digit day in
     * the default time zone; month is zero-based in Calendar, hence the +1. For example, channel 5
     * on day 7 of month 3 of year Y gives "5-Y0307". The dash keeps prefix matching exact, so "5-"
     * never matches channel 15's "15-".
     */
    private static String aovBackupKey(int channelNo, long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return channelNo + "-" + c.get(Calendar.YEAR)
                + String.format(Locale.US, "%02d", c.get(Calendar.MONTH) + 1)
                + String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
    }

    public interface PlayBackModelDelegate {
        void cloudFilePlaybackError(int channelNo,TDPlayer tdPlayer, int errorId);
    }
    /**
     * Stored by setDelegate; this class itself never invokes it.
     */
    public PlayBackModelDelegate playBackModelDelegate;

    public void setDelegate(PlayBackModelDelegate delegate){
        playBackModelDelegate = delegate;
    }

    /**
     * Recorded file lists keyed by channel number; the map holds the caller's list object, so
     * clearing or sorting it here changes that same list.
     */
    public Map<Integer , List<TDHardPlayFile> >allHardPlayFiles = new HashMap<>();

    private Map<Integer, AOVCloudRecord[]> aovRecordsMap = new HashMap<>();
    private Map<Integer, AlarmCloudRecord[]> alarmRecordsMap = new HashMap<>();

    /**
     * Day bounds of the current AOV payload as epoch milliseconds; restoreAovPayloadIfCover tests
     * requested times against them.
     */
    private Map<Integer, Long> aovDayStartMap = new HashMap<>();
    private Map<Integer, Long> aovDayEndMap = new HashMap<>();

    /**
     * Per-channel timeline cache, removed whenever a channel's record arrays change so it is never
     * built from stale data.
     */
    private Map<Integer, AovAlarmTimeline> aovAlarmTimelineMap = new HashMap<>();

    /** 回看按「通道号-日期」缓存 AOVPayload */
    private final Map<String, AovPayloadSnapshot> aovPayloadBackupMap = new LinkedHashMap<>();

    /**
     * Returns 0 without adding anything when the SDK already lists channels for this id; otherwise
     * registers one channel with caption "Channel1", number 0 and index 0, and returns the SDK's
     * addChannels result.
     */
    public long addAPChannels(String Id){
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(Id);
        if(channelList != null && channelList.size() > 0){
            return 0;
        }else{
            Channel[] addChannelArray = new Channel[1];
            Channel addChannel = new Channel();
            addChannel.setStrId(Id);
            addChannel.setStrCaption("Channel1");
            addChannel.setiNum(0);
            addChannel.setIndex(0);
            addChannelArray[0] = addChannel;
            return TDDataSDK.getInstance().addChannels(Id,addChannelArray);
        }
    }

    @Override
    public boolean isRealStartPlayBack(TDPlayer tdPlayer) {
        return false;
    }

    public boolean checkAuth(Channel hChannel, Host hostDevice, String deviceId, boolean isAllAuthority) {
        return true;
    }

    public boolean checkFileExistWithChannelNo(int inChannelNo, Calendar calendar,boolean isStart, Calendar currentCalendar) {
        return true;
    }

    public void putAllHardPlayFiles(int iChannelNo,List<TDHardPlayFile> inAllHardPlayFiles)
    {
        // A null list is logged and ignored, so any list already stored for the channel stays in
        // place.
        if (inAllHardPlayFiles == null)
        {
            BCLLog.e("hardPlayFiles == null");
            return;
        }

        allHardPlayFiles.put(iChannelNo,inAllHardPlayFiles);
    }

    public abstract boolean isSearchFileByDay(TDEasyDevice deviceId);

    public void setStorageType(String device, int inChannelNo, int inStreamID) {
        TDDataSDK.getInstance().setStorageType(device, inChannelNo ,inStreamID);
    }

    public void findPlaybackFileList(TDEasyDevice easyDevice, Host host, String device, TDPlayer player, int channelNo,
                                     Calendar startDate, Calendar endDate, Calendar currentDate, String strFileType,
                                     int storageType, TDSDKListener.TDFindPlaybackFileListCallback callBack) {


    }

    public void getRecordDaysWithChannelNo(Host host, TDEasyDevice easyDevice, String device, int channelNo, int iYear, int iMonth, int iDay, int storageType, TDSDKListener.TDGetRecordDaysCallBack callBack) {

    }

    @Override
    public int startPlayback(Host host, TDPlayer player, Channel channel, String device, int chn, Calendar startTime, Calendar endTime, String fileName, int storageType, boolean isFront) {
        return 0;
    }

    @Override
    public int playbackSeek(TDPlayer player,Calendar seekTime) {
        return 0;
    }

    /**
     * Empties the stored list in place (the map entry remains, now empty), then removes the
     * channel's AOV payload together with all of its day backups.
     */
    public void clearPlaybackFiles(int channelNo) {
        List<TDHardPlayFile> filesList = getAllHardPlayFilesWithChannelNo(channelNo);

        if (filesList != null)
        {
            filesList.clear();
        }
        clearAovAlarmPayload(channelNo);
    }

    public TDHardPlayFile getHardFile(int inChannelNo)
    {
        return null;
    }

    public Calendar getNextFileStartTime(int inChannelNo, Calendar inCalendar)
    {
        return null;
    }

    public int getPlayTimeUtc(TDPlayer player, int[] values)
    {
        return -1;
    }

    @Override
    public int startPlayAllDayCloudFiles(Host host, TDPlayer player, Channel channel, String device, int chn, List<TDHardPlayFile> filesList, boolean clearCache, long startTime, int mode, long endTime) {
        return 0;
    }

    public int cloudPlaySeekUtc(TDPlayer player, int inSeekUtcSecond)
    {
        return -1;
    }

    public boolean isAovAlarmPlayback(int channelNo) {
        // Only non-empty arrays are ever stored, so true means the channel holds at least one AOV
        // or alarm record.
        return aovRecordsMap.containsKey(channelNo) || alarmRecordsMap.containsKey(channelNo);
    }

    public void setAovAlarmPayload(int channelNo, AOVCloudRecord[] aovRecords,
                                   AlarmCloudRecord[] alarmRecords,
                                   Calendar dayStart, Calendar dayEnd) {
        // Dropped first so the next getAovAlarmTimeline rebuilds from the new arrays.
        aovAlarmTimelineMap.remove(channelNo);
        if (aovRecords != null && aovRecords.length > 0) {
            aovRecordsMap.put(channelNo, aovRecords);
        } else {
            aovRecordsMap.remove(channelNo);
        }
        if (alarmRecords != null && alarmRecords.length > 0) {
            alarmRecordsMap.put(channelNo, alarmRecords);
        } else {
            alarmRecordsMap.remove(channelNo);
        }
        // A backup is written only when both bounds are given; it is keyed by dayStart's date and
        // replaces any snapshot already kept for that day. Without bounds the current bounds are
        // removed but existing backups stay.
        if (dayStart != null && dayEnd != null) {
            aovDayStartMap.put(channelNo, dayStart.getTimeInMillis());
            aovDayEndMap.put(channelNo, dayEnd.getTimeInMillis());
            String bk = aovBackupKey(channelNo, dayStart.getTimeInMillis());
            aovPayloadBackupMap.put(bk, new AovPayloadSnapshot(
                    aovRecordsMap.containsKey(channelNo) ? aovRecordsMap.get(channelNo) : null,
                    alarmRecordsMap.containsKey(channelNo) ? alarmRecordsMap.get(channelNo) : null,
                    dayStart.getTimeInMillis(),
                    dayEnd.getTimeInMillis()));
            trimAovPayloadBackup(channelNo);
        } else {
            aovDayStartMap.remove(channelNo);
            aovDayEndMap.remove(channelNo);
        }
    }

    /**
     * Counts this channel's keys and, if there are more than three, removes the first one in
     * insertion order. For example, storing days A, B, C and then D gives a count of 4, so A is
     * evicted. Re-putting an existing key keeps its original LinkedHashMap position, so a day that
     * is refreshed can still be the first one evicted.
     */
    private void trimAovPayloadBackup(int channelNo) {
        String prefix = channelNo + "-";
        int count = 0;
        for (Map.Entry<String, AovPayloadSnapshot> e : aovPayloadBackupMap.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                count++;
            }
        }
        if (count <= AOVPAYLOAD_BACKUP_DAYS) {
            return;
        }
        Iterator<Map.Entry<String, AovPayloadSnapshot>> it = aovPayloadBackupMap.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().startsWith(prefix)) {
                it.remove();
                return;
            }
        }
    }

    public boolean restoreAovPayloadIfCover(int channelNo, Calendar calendar) {
        if (calendar == null) {
            return false;
        }
        long t = calendar.getTimeInMillis();
        Long minM = aovDayStartMap.get(channelNo);
        Long maxM = aovDayEndMap.get(channelNo);
        // A time inside the current bounds needs no change and returns true immediately.
        if (minM != null && maxM != null && t >= minM && t <= maxM) {
            return true;
        }
        String bk = aovBackupKey(channelNo, t);
        AovPayloadSnapshot snap = aovPayloadBackupMap.get(bk);
        if (snap == null) {
            return false;
        }
        // The key matches only the calendar day, so the time must also lie within the snapshot's
        // exact bounds.
        if (t < snap.dayStart || t > snap.dayEnd) {
            return false;
        }
        // The reinstall below mirrors setAovAlarmPayload but writes no new backup. A false return
        // leaves the current payload untouched.
        aovAlarmTimelineMap.remove(channelNo);
        if (snap.aov != null && snap.aov.length > 0) {
            aovRecordsMap.put(channelNo, snap.aov);
        } else {
            aovRecordsMap.remove(channelNo);
        }
        if (snap.alarm != null && snap.alarm.length > 0) {
            alarmRecordsMap.put(channelNo, snap.alarm);
        } else {
            alarmRecordsMap.remove(channelNo);
        }
        aovDayStartMap.put(channelNo, snap.dayStart);
        aovDayEndMap.put(channelNo, snap.dayEnd);
        return true;
    }

    public AOVCloudRecord[] getAovRecords(int channelNo) {
        return aovRecordsMap.get(channelNo);
    }

    public AlarmCloudRecord[] getAlarmRecords(int channelNo) {
        return alarmRecordsMap.get(channelNo);
    }

    public Calendar getAovDayStart(int channelNo) {
        Long ms = aovDayStartMap.get(channelNo);
        if (ms == null) {
            return null;
        }
        // Returns a fresh Calendar on each call, so changes by the caller do not affect the stored
        // milliseconds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    public Calendar getAovDayEnd(int channelNo) {
        Long ms = aovDayEndMap.get(channelNo);
        if (ms == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    public void clearAovAlarmPayload(int channelNo) {
        aovRecordsMap.remove(channelNo);
        alarmRecordsMap.remove(channelNo);
        aovDayStartMap.remove(channelNo);
        aovDayEndMap.remove(channelNo);
        aovAlarmTimelineMap.remove(channelNo);
        clearAovPayloadBackup(channelNo);
    }

    /**
     * Removes every backed-up day of this channel; the dash in the prefix keeps channel 1 from
     * matching keys of channel 12.
     */
    private void clearAovPayloadBackup(int channelNo) {
        String prefix = channelNo + "-";
        Iterator<Map.Entry<String, AovPayloadSnapshot>> it = aovPayloadBackupMap.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    /**
     * Holds the record arrays by reference, exactly as they were passed to setAovAlarmPayload.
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
     * Returns null outside AOV/alarm mode, and otherwise the cached timeline. A null build result
     * is not cached, so the build is retried on every call until it succeeds.
     */
    public AovAlarmTimeline getAovAlarmTimeline(int channelNo) {
        if (!isAovAlarmPlayback(channelNo)) {
            return null;
        }
        AovAlarmTimeline cached = aovAlarmTimelineMap.get(channelNo);
        if (cached != null) {
            return cached;
        }
        AovAlarmTimeline built = AovAlarmTimeline.build(getAovRecords(channelNo), getAlarmRecords(channelNo));
        if (built != null) {
            aovAlarmTimelineMap.put(channelNo, built);
        }
        return built;
    }

    /**
     * Falls back to 0 when no timeline exists; the start, end and conversion accessors below fall
     * back to -1 instead.
     */
    public long getAovAlarmTimelineTotalSec(int channelNo) {
        AovAlarmTimeline tl = getAovAlarmTimeline(channelNo);
        return tl != null ? tl.getTotalSec() : 0;
    }

    public long getAovAlarmTimelineStartUtcSec(int channelNo) {
        AovAlarmTimeline tl = getAovAlarmTimeline(channelNo);
        return tl != null ? tl.getFirstStartUtcSec() : -1;
    }

    public long getAovAlarmTimelineEndUtcSec(int channelNo) {
        AovAlarmTimeline tl = getAovAlarmTimeline(channelNo);
        return tl != null ? tl.getLastEndUtcSec() : -1;
    }

    public long aovAlarmCumulativeToUtcSec(int channelNo, long cumulativeSec) {
        AovAlarmTimeline tl = getAovAlarmTimeline(channelNo);
        return tl != null ? tl.cumulativeToUtcSec(cumulativeSec) : -1;
    }

    public long aovAlarmUtcToCumulativeSec(int channelNo, long utcSec) {
        AovAlarmTimeline tl = getAovAlarmTimeline(channelNo);
        return tl != null ? tl.utcToCumulativeSec(utcSec) : -1;
    }

    /**
     * Returns the input unchanged when there is no timeline or when the snap result is negative.
     */
    public long aovAlarmSnapToPlayableUtcSec(int channelNo, long utcSec) {
        AovAlarmTimeline tl = getAovAlarmTimeline(channelNo);
        if (tl == null) {
            return utcSec;
        }
        long snapped = tl.snapToPlayableUtcSec(utcSec);
        return snapped >= 0 ? snapped : utcSec;
    }

    public int startAovAlarmPlayback(Host host, TDPlayer player, Channel channel, String device,
                                       int chn, int storageType, boolean clearCache) {
        return -1;
    }

    public List<TDHardPlayFile> getAllHardPlayFilesWithChannelNo(int channelNo) {
        return allHardPlayFiles.get(channelNo);
    }

    /**
     * Sorts the stored list in place by ascending start time and returns that same list, so
     * getAllHardPlayFilesWithChannelNo sees the new order as well.
     */
    public List<TDHardPlayFile> getAllHardPlayFilesWithDayFast(int iChannelNo)
    {
        List<TDHardPlayFile> arrayList = allHardPlayFiles.get(iChannelNo);

        if(arrayList == null)
        {
            return null;
        }

        Collections.sort(arrayList, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                // Start times are truncated to whole seconds, so files starting within the same
                // second compare equal, and Collections.sort, being stable, keeps their existing
                // order.
                return (int) (o1.getCalendarStartTime().getTimeInMillis()/1000) - (int) (o2.getCalendarStartTime().getTimeInMillis()/1000);
            }
        });

        return arrayList;
    }
}
