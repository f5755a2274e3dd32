/*
 * Turns raw AOV cloud recordings into hour-long timeline segments for display.
 * buildAovDisplayFiles gathers the time span of each usable recording, sorts and merges the spans
 * with mergeIntervals, then cuts out alarm-recording time with subtractAlarms. Each remaining span
 * is cut into pieces of at most one hour. For each piece, collectSliceData finds the files that
 * overlap it, and buildDisplayFile turns the piece into a TDHardPlayFile. File timing comes from
 * the file paths themselves: periodFromPath reads the clip length from the parent directory name,
 * and fileTimeUtcFromPath reads the start time from the file name.
 */
package com.dradatro.utils;

import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.AOVCloudFile;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.TDHardPlayFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 将云端原始 AOV 录像（{@link AOVCloudRecord}）按小时切片，生成时间轴上展示的录像片段。
 */
public final class AovCloudRecordSlicer {

    private static final long HOUR_SEC = 3600L;
    /** AOV 录像的 recordType 值 */
    public static final int RECORD_TYPE_AOV = 2;
    /**
     * Clip length in seconds, used when the parent directory name is not a positive integer.
     * buildDisplayFile also uses it as the cutoff for estimating file count from duration.
     */
    private static final int DEFAULT_AOV_PERIOD_SEC = 120;
    /**
     * Estimated size of one AOV file in KB. It is multiplied by 1024 to fill the display file's
     * size field.
     */
    private static final int AOV_ESTIMATE_SIZE_PER_FRAME_KB = 48;

    private AovCloudRecordSlicer() {
    }

    /**
     * Per-slice accumulator holding every overlapping file path in scan order, plus the first
     * non-null serverId found among the owning records.
     */
    private static final class SliceData {
        final List<String> paths = new ArrayList<>();
        String serverId;
    }

    /**
     * 将 AOV 录像按小时切分为多个展示片段；与报警录像重叠的区域剔除。
     */
    public static List<TDHardPlayFile> buildAovDisplayFiles(AOVCloudRecord[] aovRecords,
                                                            AlarmCloudRecord[] alarmRecords) {
        List<TDHardPlayFile> out = new ArrayList<>();
        if (aovRecords == null || aovRecords.length == 0) {
            return out;
        }
        List<long[]> merged = new ArrayList<>();
        for (AOVCloudRecord r : aovRecords) {
            // Records with an empty or reversed span, or with no files, add no time to the
            // timeline. They are still scanned later by collectSliceData, which applies its own
            // null checks.
            if (r == null || r.endTimeUtc <= r.startTimeUtc || r.files == null || r.files.length == 0) {
                continue;
            }
            merged.add(new long[]{r.startTimeUtc, r.endTimeUtc});
        }
        if (merged.isEmpty()) {
            return out;
        }
        // mergeIntervals only merges an interval with the one just before it, so the list must be
        // sorted by start time first.
        Collections.sort(merged, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        merged = subtractAlarms(mergeIntervals(merged), alarmRecords);
        if (merged.isEmpty()) {
            return out;
        }
        for (long[] period : merged) {
            long start = period[0];
            long end = period[1];
            // Ceiling division gives the slice count. For example, start 0 and end 5000 gives
            // (5000 + 3599) / 3600 = 2 slices: [0, 3600] and [3600, 5000].
            int slices = (int) ((end - start + HOUR_SEC - 1) / HOUR_SEC);
            for (int i = 0; i < slices; i++) {
                long sliceStart = start + (long) i * HOUR_SEC;
                // The last slice is clamped to the real end, so it may be shorter than an hour.
                long sliceEnd = (i == slices - 1) ? end : start + (long) (i + 1) * HOUR_SEC;
                SliceData sliceData = collectSliceData(aovRecords, sliceStart, sliceEnd);
                // A slice can overlap merged time and still match no file, for example when the
                // file names put the clips elsewhere. Such slices are dropped, which also
                // guarantees buildDisplayFile gets at least one path.
                if (sliceData.paths.isEmpty()) {
                    continue;
                }
                out.add(buildDisplayFile(sliceStart, sliceEnd, sliceData));
            }
        }
        return out;
    }

    /**
     * Expects input sorted by start time. It copies each array, so the caller's arrays are never
     * changed, and it merges intervals that overlap or just touch (next start <= last end). For
     * example, [0,10], [10,20], [25,30] becomes [0,20], [25,30].
     */
    private static List<long[]> mergeIntervals(List<long[]> sorted) {
        List<long[]> result = new ArrayList<>();
        for (long[] iv : sorted) {
            if (result.isEmpty()) {
                result.add(new long[]{iv[0], iv[1]});
                continue;
            }
            long[] last = result.get(result.size() - 1);
            if (iv[0] <= last[1]) {
                if (iv[1] > last[1]) {
                    last[1] = iv[1];
                }
            } else {
                result.add(new long[]{iv[0], iv[1]});
            }
        }
        return result;
    }

    private static List<long[]> subtractAlarms(List<long[]> aovMerged, AlarmCloudRecord[] alarmRecords) {
        if (aovMerged == null || aovMerged.isEmpty()) {
            return new ArrayList<>();
        }
        // The copy is a new list but shares the same long[] arrays as the input. It is returned
        // as-is when there are no alarms to subtract.
        List<long[]> alarms = new ArrayList<>(aovMerged);
        if (alarmRecords == null || alarmRecords.length == 0) {
            return alarms;
        }
        List<long[]> raw = new ArrayList<>();
        for (AlarmCloudRecord a : alarmRecords) {
            if (a == null || a.endTimeUtc <= a.startTimeUtc) {
                continue;
            }
            raw.add(new long[]{a.startTimeUtc, a.endTimeUtc});
        }
        if (raw.isEmpty()) {
            return alarms;
        }
        Collections.sort(raw, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        List<long[]> mergedAlarm = mergeIntervals(raw);

        List<long[]> result = new ArrayList<>();
        // For each AOV interval, the cursor starts at the interval's start and walks through the
        // sorted, merged alarms. Any gap before an alarm is emitted, then the cursor jumps past
        // that alarm. For example, AOV [0,100] with alarms [20,30] and [50,120] emits [0,20] and
        // [30,50]; the second alarm runs past 100, so nothing is emitted after it.
        for (long[] ai : alarms) {
            long calendarStartTime = ai[0];
            long stopTime = ai[1];
            for (long[] br : mergedAlarm) {
                long as = br[0];
                long ae = br[1];
                // Alarms that end at or before the cursor do not touch the rest of this interval.
                if (ae <= calendarStartTime) {
                    continue;
                }
                // Alarms are sorted, so once an alarm starts at or after the interval end, no
                // later alarm can overlap it.
                if (as >= stopTime) {
                    break;
                }
                if (as > calendarStartTime) {
                    result.add(new long[]{calendarStartTime, as});
                }
                if (ae >= stopTime) {
                    calendarStartTime = ae;
                    break;
                }
                calendarStartTime = ae;
            }
            // Emits whatever is left after the last overlapping alarm, or the whole interval if no
            // alarm overlapped it.
            if (calendarStartTime < stopTime) {
                result.add(new long[]{calendarStartTime, stopTime});
            }
        }
        return result;
    }

    /**
     * Scans every file of every record for each slice, so the cost grows as slices times files. A
     * file counts when its span [start, start + period) overlaps the slice with a length greater
     * than zero.
     */
    private static SliceData collectSliceData(AOVCloudRecord[] aovRecords, long sliceStart, long sliceEnd) {
        SliceData data = new SliceData();
        for (AOVCloudRecord r : aovRecords) {
            if (r == null || r.files == null) {
                continue;
            }
            for (AOVCloudFile f : r.files) {
                if (f == null || f.fileName == null || f.fileName.isEmpty()) {
                    continue;
                }
                int period = periodFromPath(f.fileName);
                // The record's start time is the fallback when the file name does not give a
                // usable period index.
                long fileStart = fileTimeUtcFromPath(f.fileName, period, r.startTimeUtc);
                long fileEnd = fileStart + period;
                if (fileEnd <= sliceStart || fileStart >= sliceEnd) {
                    continue;
                }
                data.paths.add(f.fileName);
                if (data.serverId == null && r.serverId != null) {
                    data.serverId = r.serverId;
                }
            }
        }
        return data;
    }

    /**
     * 从文件路径的上级目录名解析切片时长（秒）。
     */
    static int periodFromPath(String path) {
        // The clip length is the last directory name in the path. For example, "a/b/60/123.mp4"
        // gives 60, and "60/1.mp4" also gives 60. A path with no '/', a non-numeric directory
        // name, or a value of zero or less falls back to 120.
        if (path == null) {
            return DEFAULT_AOV_PERIOD_SEC;
        }
        int last = path.lastIndexOf('/');
        String parent = last >= 0 ? path.substring(0, last) : "";
        int secondLast = parent.lastIndexOf('/');
        if (secondLast >= 0) {
            parent = parent.substring(secondLast + 1);
        }
        if (!parent.isEmpty()) {
            try {
                int p = Integer.parseInt(parent);
                if (p > 0) {
                    return p;
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return DEFAULT_AOV_PERIOD_SEC;
    }

    /**
     * 从文件名解析绝对 UTC（秒）：文件名为「周期编号」，需乘以周期时长；
     * 解析失败时返回 {@code fallbackStartUtc}。
     */
    static long fileTimeUtcFromPath(String path, int periodSec, int fallbackStartUtc) {
        if (path == null) {
            return fallbackStartUtc;
        }
        // The extension is removed only when the dot is not the first character. For example,
        // "x/120/15000.jpg" has index 15000, which gives 15000 * 120 = 1,800,000 seconds. An index
        // of zero or less, or one that does not parse, returns the fallback.
        int last = path.lastIndexOf('/');
        String name = last >= 0 ? path.substring(last + 1) : path;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        try {
            long periodIndex = Long.parseLong(base);
            if (periodIndex > 0) {
                return periodIndex * periodSec;
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        return fallbackStartUtc;
    }

    /**
     * Expects sliceData.paths to hold at least one path. The slice's seconds are turned into
     * milliseconds for both the formatted strings and the Calendar fields, and the first matching
     * path stands in for the whole slice.
     */
    private static TDHardPlayFile buildDisplayFile(long sliceStart, long sliceEnd, SliceData sliceData) {
        TDHardPlayFile file = new TDHardPlayFile();
        long startMs = sliceStart * 1000L;
        long endMs = sliceEnd * 1000L;
        // millis2String formats the time in the library's default pattern and the device's time
        // zone. The same value fills both pairs of string start/stop fields.
        file.setStrStartTime(TimeUtils.millis2String(startMs));
        file.setStrStopTime(TimeUtils.millis2String(endMs));
        file.setBeginTime(TimeUtils.millis2String(startMs));
        file.setEndTime(TimeUtils.millis2String(endMs));
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startMs);
        file.setCalendarStartTime(startCal);
        Calendar stopCal = Calendar.getInstance();
        stopCal.setTimeInMillis(endMs);
        file.setCalendarStopTime(stopCal);
        file.setRecordType(RECORD_TYPE_AOV);
        long sliceDuration = Math.max(1L, sliceEnd - sliceStart);
        long fileCount = Math.max(sliceData.paths.size(), 1);
        // A single file cannot show how much footage the slice holds, so for slices longer than
        // 120 seconds the count is estimated from the duration. For example, 3600 seconds with a
        // 60-second period gives 60 files, and 60 * 48 * 1024 = 2,949,120.
        if (fileCount == 1 && sliceDuration > DEFAULT_AOV_PERIOD_SEC) {
            int period = periodFromPath(sliceData.paths.get(0));
            fileCount = Math.max(sliceDuration / Math.max(1, period), 1);
        }
        file.setFileSize((int) (fileCount * AOV_ESTIMATE_SIZE_PER_FRAME_KB * 1024L));
        file.setFileName(sliceData.paths.get(0));
        file.setServerId(sliceData.serverId);
        return file;
    }
}
