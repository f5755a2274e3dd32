/*
 * Turns alarm recording tasks and AOV cloud records into one list of download tasks for cloud
 * playback. downloadFilesFromAovAndAlarm filters and tags the alarm tasks, then appends the output
 * of hourlySlicesFromAovRecords. That method merges overlapping AOV record ranges, cuts them into
 * roughly hourly slices and gathers each file whose path-derived time, from periodFromPath and
 * fileTimeUtcFromPath, overlaps a slice. Times stay in UTC seconds until the finished tasks get
 * Calendars and display strings.
 */
package com.ixrovex.utils;

import com.mobile.basesdk.bean.AOVCloudFile;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.TDHardPlayFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 云存储回放下载：将报警录像与 AOV 录像合并为单一下载任务队列，
 * AOV 录像按小时切分，时间以 UTC 秒转展示字符串。
 */
public class AovCloudDownloadHelper {

    /** AOV 按小时切片、多文件合并下载模式 */
    public static final int AOV_DOWNLOAD_MODE_AOV = 1;
    /** 报警录像整段直下路径 */
    public static final int AOV_DOWNLOAD_MODE_ALARM = 2;

    /** 报警录像任务类型 */
    public static final int RECORD_TYPE_ALARM = 1;

    /** AOV 普通录像任务类型 */
    public static final int RECORD_TYPE_AOV_NORMAL = 2;

    /** 路径中无法解析周期时使用的默认周期（秒） */
    public static final int DEFAULT_AOV_PERIOD_SEC = 120;

    /** 估算：报警段按比特率（Kbps）折算 fileSize，避免为 0 导致 UI 异常 */
    private static final int ALARM_ESTIMATE_BITRATE_KBPS = 64;

    /** 估算：AOV 按每帧约 KB 折算（仅进度粗估，非真实文件大小） */
    private static final int AOV_ESTIMATE_SIZE_PER_FRAME_KB = 48;

    /** 按小时切分时使用的切片秒数 */
    private static final int HOUR_SEC = 3600;

    private static final String AOV_DISPLAY_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AovCloudDownloadHelper() {
    }

    /**
     * 构建待下载任务：报警录像保持整条报警时间段任务；
     * AOV 各文件经按小时切片后合并为多条任务，追加在报警任务之后。
     *
     * @param aovRecords             AOV 录像列表
     * @param pbConverteredFileList  报警录像任务，null 元素与无效时间段会被跳过
     */
    public static List<TDHardPlayFile> downloadFilesFromAovAndAlarm(AOVCloudRecord[] aovRecords, List<TDHardPlayFile> pbConverteredFileList) {
        List<TDHardPlayFile> out = new ArrayList<>();
        if (pbConverteredFileList != null) {
            for (TDHardPlayFile f : pbConverteredFileList) {
                if (f == null) {
                    continue;
                }
                Calendar st = f.getCalendarStartTime();
                Calendar et = f.getCalendarStopTime();
                // A task needs both times, with the stop strictly after the start; zero-length or
                // reversed ranges are dropped.
                if (st == null || et == null || et.getTimeInMillis() <= st.getTimeInMillis()) {
                    continue;
                }
                if (f.getFileName() == null || f.getFileName().isEmpty()) {
                    continue;
                }
                // The caller's own task objects are changed and added, so its list items come back
                // carrying the alarm mode, UTC bounds and estimated size.
                f.setAovDownloadMode(AOV_DOWNLOAD_MODE_ALARM);
                f.setAovStartTimeUTC((int) (st.getTimeInMillis() / 1000L));
                f.setAovEndTimeUTC((int) (et.getTimeInMillis() / 1000L));
                f.setAovPathList(null);
                f.setRecordType(RECORD_TYPE_ALARM);
                // The size estimate is seconds × 64 × 1024, with a floor of one second; a 30 s
                // alarm gives 30 × 64 × 1024 = 1,966,080.
                long durSec = Math.max(1, (et.getTimeInMillis() - st.getTimeInMillis()) / 1000L);
                f.setFileSize((int) (durSec * ALARM_ESTIMATE_BITRATE_KBPS * 1024L));
                out.add(f);
            }
        }
        // AOV tasks always come after every alarm task.
        out.addAll(hourlySlicesFromAovRecords(aovRecords));
        return out;
    }

    /**
     * 合并各 AOV 录像的时间段后按小时切片；同一切片内所有重叠文件路径合并为一条任务，
     * 以 {@link #AOV_DOWNLOAD_MODE_AOV} 模式下载。
     */
    public static List<TDHardPlayFile> hourlySlicesFromAovRecords(AOVCloudRecord[] aovRecords) {
        List<TDHardPlayFile> result = new ArrayList<>();
        if (aovRecords == null || aovRecords.length == 0) {
            return result;
        }
        List<long[]> slices = new ArrayList<>();
        for (AOVCloudRecord r : aovRecords) {
            // Records with an empty range or no files add no range, though their files are still
            // scanned later for each slice.
            if (r == null || r.endTimeUtc <= r.startTimeUtc) {
                continue;
            }
            if (r.files == null || r.files.length == 0) {
                continue;
            }
            slices.add(new long[]{r.startTimeUtc, r.endTimeUtc});
        }
        if (slices.isEmpty()) {
            return result;
        }
        // Sorting by start lets a single pass merge the ranges.
        Collections.sort(slices, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        List<long[]> merged = new ArrayList<>();
        for (long[] p : slices) {
            if (merged.isEmpty()) {
                merged.add(new long[]{p[0], p[1]});
            } else {
                long[] last = merged.get(merged.size() - 1);
                // Ranges that overlap or just touch are joined; for example, [0,100] and [100,250]
                // become [0,250].
                if (p[0] <= last[1]) {
                    if (p[1] > last[1]) {
                        last[1] = p[1];
                    }
                } else {
                    merged.add(new long[]{p[0], p[1]});
                }
            }
        }
        for (long[] seg : merged) {
            long rangeStart = seg[0];
            long rangeEnd = seg[1];
            long span = rangeEnd - rangeStart;
            int nbSlices;
            if (span <= HOUR_SEC) {
                // 跨度在 HOUR_SEC 以内（含恰好 1 小时）合并为单个任务
                nbSlices = 1;
            } else {
                // Longer ranges get one slice per whole hour, and the remainder is folded into the
                // last slice; a 9000 s range gives 0–3600 and 3600–9000.
                nbSlices = (int) (span / HOUR_SEC);
            }
            for (int i = 0; i < nbSlices; i++) {
                long sliceStart = rangeStart + i * (long) HOUR_SEC;
                long sliceEnd = (i == nbSlices - 1) ? rangeEnd : (rangeStart + (i + 1) * (long) HOUR_SEC);
                List<String> pathList = new ArrayList<>();
                String serverId = null;
                // Files are matched to a slice by the time taken from their path, not by the
                // record they belong to; rec.startTimeUtc serves only as the fallback when the
                // name is not a positive number.
                for (AOVCloudRecord rec : aovRecords) {
                    if (rec == null || rec.files == null) {
                        continue;
                    }
                    for (AOVCloudFile file : rec.files) {
                        if (file == null || file.fileName == null || file.fileName.isEmpty()) {
                            continue;
                        }
                        int period = periodFromPath(file.fileName);
                        long ft = fileTimeUtcFromPath(file.fileName, period, rec.startTimeUtc);
                        // A file covers [ft, ft + period) and is kept when that overlaps the
                        // slice's [sliceStart, sliceEnd).
                        if (ft + period <= sliceStart || ft >= sliceEnd) {
                            continue;
                        }
                        pathList.add(file.fileName);
                        // The server id comes from the first contributing record that has one.
                        if (serverId == null && rec.serverId != null) {
                            serverId = rec.serverId;
                        }
                    }
                }
                // Slices that no file overlaps produce no task.
                if (pathList.isEmpty()) {
                    continue;
                }
                TDHardPlayFile t = new TDHardPlayFile();
                t.setAovDownloadMode(AOV_DOWNLOAD_MODE_AOV);
                t.setAovStartTimeUTC((int) sliceStart);
                t.setAovEndTimeUTC((int) sliceEnd);
                t.setAovPathList(pathList);
                t.setRecordType(RECORD_TYPE_AOV_NORMAL);
                long dur = Math.max(1, sliceEnd - sliceStart);
                long approxFramesPerFile = Math.max(pathList.size(), 1);
                // With a single path in a slice longer than the default period, the frame count is
                // the duration divided by that path's period; 3600 s at period 120 gives 30, so 30
                // × 48 × 1024 bytes.
                if (approxFramesPerFile == 1 && dur > DEFAULT_AOV_PERIOD_SEC) {
                    approxFramesPerFile = Math.max(dur / Math.max(1, periodFromPath(pathList.get(0))), 1L);
                }
                t.setFileSize((int) (approxFramesPerFile * AOV_ESTIMATE_SIZE_PER_FRAME_KB * 1024L));
                // The first matching path is used as the task's file name.
                t.setFileName(pathList.get(0));
                t.setServerId(serverId);
                t.setCalendarStartTime(utcSecToCalendar(sliceStart));
                t.setCalendarStopTime(utcSecToCalendar(sliceEnd));
                // Both strings use the device default time zone with the US locale, and the same
                // values fill both pairs of time fields.
                SimpleDateFormat usFmt = new SimpleDateFormat(AOV_DISPLAY_TIME_FORMAT, Locale.US);
                String bs = usFmt.format(new Date(sliceStart * 1000L));
                String es = usFmt.format(new Date(sliceEnd * 1000L));
                t.setStrStartTime(bs);
                t.setStrStopTime(es);
                t.setBeginTime(bs);
                t.setEndTime(es);
                result.add(t);
            }
        }
        return result;
    }

    /**
     * 由云端路径推断切片周期（秒）：取文件所在目录名，即 {@code .../{period}/{文件名}}。
     *
     * @return 正数周期；无法解析时为 {@link #DEFAULT_AOV_PERIOD_SEC}
     */
    public static int periodFromPath(String fileName) {
        if (fileName == null) {
            return DEFAULT_AOV_PERIOD_SEC;
        }
        // For "dev/120/15.jpg", the directory is "dev/120" and its last segment, "120", becomes
        // the period.
        String dir = fileName;
        int li = dir.lastIndexOf('/');
        if (li >= 0) {
            dir = dir.substring(0, li);
        } else {
            // A bare name has no directory, so it falls through to the default.
            dir = "";
        }
        li = dir.lastIndexOf('/');
        String segment;
        if (li >= 0) {
            segment = dir.substring(li + 1);
        } else {
            segment = dir;
        }
        if (segment.isEmpty()) {
            return DEFAULT_AOV_PERIOD_SEC;
        }
        try {
            int v = Integer.parseInt(segment);
            // Zero, negative or non-numeric segments all give the default period.
            return v > 0 ? v : DEFAULT_AOV_PERIOD_SEC;
        } catch (NumberFormatException e) {
            return DEFAULT_AOV_PERIOD_SEC;
        }
    }

    /**
     * 由云端路径推断文件起始 UTC（秒）：文件名（去扩展名）为编号，
     * 起始时间 = 编号 × period。
     *
     * @param sliceStartUtc 路径无法解析时直接返回的 UTC（秒）
     */
    public static long fileTimeUtcFromPath(String fileName, int periodSec, int sliceStartUtc) {
        if (fileName == null) {
            return sliceStartUtc;
        }
        int li = fileName.lastIndexOf('/');
        String base = (li >= 0) ? fileName.substring(li + 1) : fileName;
        int di = base.lastIndexOf('.');
        // Requiring di > 0 keeps a name that starts with a dot whole, so parsing fails and the
        // fallback is returned.
        if (di > 0) {
            base = base.substring(0, di);
        }
        try {
            long uid = Long.parseLong(base);
            if (uid > 0) {
                // For "dev/120/15.jpg" with period 120, the start is 15 × 120 = 1800.
                return uid * periodSec;
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        return sliceStartUtc;
    }

    /**
     * Builds a Calendar in the default time zone from UTC seconds, with milliseconds cleared.
     */
    private static Calendar utcSecToCalendar(long sec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec * 1000L);
        c.clear(Calendar.MILLISECOND);
        return c;
    }
}
