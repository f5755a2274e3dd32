/*
 * Builds a compressed playback timeline from cloud AOV files and realtime alarm records. build
 * turns each record into a UTC-second interval, sorts and merges the overlaps, and then lays the
 * merged segments end to end. On that cumulative scale an offset counts only the seconds that are
 * covered. The query methods convert between cumulative offset and UTC and snap a time onto
 * covered ranges. All fields are set once in build.
 */
package com.dradatro.utils;

import com.mobile.basesdk.bean.AOVCloudFile;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AovAlarmTimeline {

    /**
     * Merged segments in ascending start order with no overlaps, each carrying its start offset on
     * the cumulative scale.
     */
    private final List<Segment> segments;
    /**
     * The sum of all segment durations, which equals the last segment's cumulative start plus its
     * duration.
     */
    private final long totalSec;

    private AovAlarmTimeline(List<Segment> segments, long totalSec) {
        this.segments = segments;
        this.totalSec = totalSec;
    }

    public static AovAlarmTimeline build(AOVCloudRecord[] aovVideos,
                                         AlarmCloudRecord[] realtimeAlarms) {
        // Step 1: 扁平化所有 [start, end] 区间 (UTC秒)
        List<long[]> intervals = new ArrayList<>();

        if (aovVideos != null) {
            for (AOVCloudRecord rec : aovVideos) {
                if (rec == null || rec.files == null) continue;
                for (AOVCloudFile f : rec.files) {
                    // Skips files with no name or a non-positive time, because the period comes
                    // from the name and the start comes from the time.
                    if (f == null || f.fileName == null || f.fileTimeUtc <= 0) continue;
                    long period = resolvePeriodSec(f.fileName);
                    if (period <= 0) continue;
                    long startUtc = f.fileTimeUtc;
                    long endUtc = startUtc + period;
                    // Drops an interval if adding the period to the start overflowed a long.
                    if (endUtc <= startUtc) continue;
                    intervals.add(new long[]{startUtc, endUtc});
                }
            }
        }

        if (realtimeAlarms != null) {
            for (AlarmCloudRecord r : realtimeAlarms) {
                if (r == null) continue;
                long s = r.startTimeUtc;
                long e = r.endTimeUtc;
                // Drops alarms whose end is not after their start, so zero-length records add
                // nothing.
                if (e <= s) continue;
                intervals.add(new long[]{s, e});
            }
        }

        if (intervals.isEmpty()) {
            // Returns null rather than an empty timeline when no usable interval exists, so
            // callers must check the result.
            return null;
        }

        // Step 2: 按 startUtc 升序排序
        Collections.sort(intervals, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });

        // Step 3: 合并重叠区间
        List<long[]> merged = new ArrayList<>();
        long curStart = intervals.get(0)[0];
        long curEnd = intervals.get(0)[1];
        for (int i = 1; i < intervals.size(); i++) {
            long nextStart = intervals.get(i)[0];
            long nextEnd = intervals.get(i)[1];
            // Uses <= so that touching intervals also merge: [100,220] and [220,300] become
            // [100,300]. With the input [100,220], [200,300], [400,460], the first two merge into
            // [100,300] and the third starts a new interval.
            if (nextStart <= curEnd) {
                if (nextEnd > curEnd) {
                    curEnd = nextEnd;
                }
            } else {
                merged.add(new long[]{curStart, curEnd});
                curStart = nextStart;
                curEnd = nextEnd;
            }
        }
        // Adds the last open interval, which the loop never adds itself.
        merged.add(new long[]{curStart, curEnd});

        // Step 4: 构建累计时长
        List<Segment> segments = new ArrayList<>(merged.size());
        long cursorSec = 0;
        for (long[] iv : merged) {
            // Continuing the example, the two segments get cumulative starts 0 and 200, and
            // totalSec becomes 260.
            segments.add(new Segment(iv[0], iv[1], cursorSec));
            cursorSec += (iv[1] - iv[0]);
        }

        return new AovAlarmTimeline(segments, cursorSec);
    }

    /**
     * Uses the name of the directory that holds the file as the period in seconds. "a/180/x" gives
     * 180, and so does "180/x", because the whole directory part is used when it contains no
     * slash. A name without a slash, a non-numeric part, or a value outside 60 to 600 falls back
     * to 120.
     */
    public static long resolvePeriodSec(String fileName) {
        if (fileName == null || fileName.isEmpty()) return 120L;
        int lastSlash = fileName.lastIndexOf('/');
        if (lastSlash < 0) return 120L;
        String dirPart = fileName.substring(0, lastSlash);
        int secondLastSlash = dirPart.lastIndexOf('/');
        String periodStr = (secondLastSlash >= 0) ? dirPart.substring(secondLastSlash + 1) : dirPart;
        try {
            long v = Long.parseLong(periodStr.trim());
            if (v >= 60 && v <= 600) return v;
            return 120L;
        } catch (NumberFormatException ex) {
            return 120L;
        }
    }


    public List<Segment> getSegments() {
        return segments;
    }

    public long getTotalSec() {
        return totalSec;
    }

    public long getFirstStartUtcSec() {
        return segments.isEmpty() ? -1 : segments.get(0).startUtcSec;
    }

    public long getLastEndUtcSec() {
        return segments.isEmpty() ? -1 : segments.get(segments.size() - 1).endUtcSec;
    }


    public long cumulativeToUtcSec(long cumulativeSec) {
        if (segments.isEmpty()) return -1;
        if (cumulativeSec <= 0) return segments.get(0).startUtcSec;
        if (cumulativeSec >= totalSec) return segments.get(segments.size() - 1).endUtcSec;

        for (Segment seg : segments) {
            // In the example, 230 falls in the second segment because 230 < 200 + 60, so it maps
            // to 400 + (230 - 200) = 430.
            if (cumulativeSec < seg.cumulativeStartSec + seg.durationSec()) {
                return seg.startUtcSec + (cumulativeSec - seg.cumulativeStartSec);
            }
        }
        return segments.get(segments.size() - 1).endUtcSec;
    }

    public long utcToCumulativeSec(long utcSec) {
        if (segments.isEmpty()) return -1;
        if (utcSec <= segments.get(0).startUtcSec) return 0;
        if (utcSec >= segments.get(segments.size() - 1).endUtcSec) return totalSec;

        for (Segment seg : segments) {
            if (utcSec >= seg.endUtcSec) continue;
            // A UTC time inside a gap maps to the start of the next segment, so 350 in the example
            // gives 200.
            if (utcSec <= seg.startUtcSec) return seg.cumulativeStartSec;
            return seg.cumulativeStartSec + (utcSec - seg.startUtcSec);
        }
        return totalSec;
    }


    public long snapToPlayableUtcSec(long utcSec) {
        if (segments.isEmpty()) return -1;
        for (Segment seg : segments) {
            if (utcSec < seg.startUtcSec) {
                return seg.startUtcSec;
            }
            if (utcSec < seg.endUtcSec) {
                return utcSec;
            }
        }
        // A time in a gap jumps forward to the next segment's start. A time past the last segment
        // wraps to the first segment's start rather than clamping to the end.
        return segments.get(0).startUtcSec;
    }

    /**
     * Holds UTC start and end seconds with the end after the start. cumulativeStartSec is where
     * the segment begins on the compressed scale.
     */
    public static final class Segment {
        public final long startUtcSec;
        public final long endUtcSec;
        public final long cumulativeStartSec;

        Segment(long startUtcSec, long endUtcSec, long cumulativeStartSec) {
            this.startUtcSec = startUtcSec;
            this.endUtcSec = endUtcSec;
            this.cumulativeStartSec = cumulativeStartSec;
        }

        public long durationSec() {
            return endUtcSec - startUtcSec;
        }
    }
}
