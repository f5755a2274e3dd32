/*
 * Stand-in for the P2P-Pro web server's cloud recordings of devices (what a device with cloud storage
 * uploads) and for the native player's download of one: a test keeps a recording of a device's channel
 * (record), its file held in the cloud file store (CloudFiles). The Pro data manager lists a channel's
 * recordings of a span (/cse/rest/record/getRecordList: hostId, channelNo from 0, startTime and endTime
 * in ms; each {"startTime","endTime" UTC "yyyy-MM-dd'T'HH:mm:ss", "path", "fileSize", "recordType"
 * 2 for an alarm recording, 0 a timed one, "serverId"}), those that hold an alarm's time
 * (/cse/rest/record/getAlarmRecordList: alarmId, an alarm CloudState keeps), and asks the real
 * address of named files (/cse/rest/record/getRecordRealPath: "content" a JSON text of the
 * addresses, in the order asked).
 * The player's cloud download (buss_sdk_download_cloudplay, a CloudPlayInfo: filename the address,
 * savefilename the file to write) fetches the file, reports the download started (event 90) on the main
 * looper as the native layer does, and its progress runs to 100 in a second, when the file is written.
 * Its play of one (buss_sdk_start_cloudplay, a CloudPlayInfo: filename the address, seek_time in seconds)
 * or of a day's list of them (filenames, all_day_file_count: the day-fast card's play, seek_time from the
 * first one's start) reports its first frame (event 41) and its play time (the hardplay control's 1008, ms
 * from the first recording's start; the cloud control's 28, UTC seconds) runs on with the looper's clock,
 * at its speed while not paused, from the recording at the seek time (or the next one after it) to its
 * end, then from the next one's start, to the last one's end, until it is stopped. The cloud controls
 * pause it (2), resume it (1, at normal speed with "1") and set its speed (23, a level: "1" 2x, "2" 4x,
 * "3" 8x, "4" 16x, "0" 1x); its seeks move it to seconds from its start, to seconds into the day list's
 * file of that number (from 1), or to a UTC second, and play it on where it was paused. An unknown handle or a place outside the play is
 * refused (-1).
 */
package stubs.cloud;

import android.os.Handler;
import android.os.Looper;

import com.mobile.wiget.BusinessController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudRecords {

    static final String SERVER_ID = "cloud-1";
    private static final int EVENT_DOWNLOAD_STARTED = 90;

    /** hostId + "/" + channel (from 1) to its recordings {start ms, end ms, alarm 1 or 0, size} with their paths. */
    private static final Map<String, List<Object[]>> RECORDS = new ConcurrentHashMap<>();
    /** file path in the cloud to its address */
    private static final Map<String, String> ADDRESSES = new ConcurrentHashMap<>();
    /** download handle to {bytes, file to write, start ms, written} */
    private static final Map<Integer, Object[]> DOWNLOADS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_DOWNLOAD = new AtomicInteger(700000);

    private CloudRecords() {
    }

    static void addRoutes() {
        CloudServer.route("/cse/rest/record/getRecordList", CloudRecords::list);
        CloudServer.route("/cse/rest/record/getRecordRealPath", CloudRecords::realPaths);
        CloudServer.route("/cse/rest/record/getAlarmRecordList", CloudRecords::alarmRecords);
    }

    /** A recording the device uploaded of its channel (from 1), from start to end (ms), an alarm one or a timed one, at 1 kB a second. */
    public static String record(String hostId, int channel, long start, long end, boolean alarm) {
        String path = hostId + "/" + channel + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(start)) + ".sdv";
        int size = (int) Math.max(1, (end - start) / 1000) * 1024;
        ADDRESSES.put(path, CloudFiles.keep("records/" + path, new byte[size]));
        RECORDS.computeIfAbsent(hostId + "/" + channel, k -> new CopyOnWriteArrayList<>())
                .add(new Object[]{start, end, alarm ? 1 : 0, size, path});
        return path;
    }

    public static void reset() {
        RECORDS.clear();
        ADDRESSES.clear();
        DOWNLOADS.clear();
        PLAYS.clear();
    }

    private static JSONObject list(CloudServer.Request r) throws JSONException {
        return recordings(r.param("hostId"), Integer.parseInt("0" + r.param("channelNo")) + 1,
                Long.parseLong("0" + r.param("startTime")), Long.parseLong("0" + r.param("endTime")));
    }

    /** The recordings of an alarm's channel that hold its time (the alarm kept by CloudState, by its id). */
    private static JSONObject alarmRecords(CloudServer.Request r) throws Exception {
        JSONObject alarm = CloudState.get().alarmById(r.param("alarmId")).optJSONObject("content");
        if (alarm == null) {
            return new JSONObject().put("ret", 0).put("content", new JSONArray());
        }
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(alarm.getString("dtTime")).getTime();
        return recordings(alarm.getString("hostId"), alarm.getInt("channel") + 1, at, at);
    }

    private static JSONObject recordings(String hostId, int channel, long from, long to) throws JSONException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray content = new JSONArray();
        for (Object[] rec : RECORDS.getOrDefault(hostId + "/" + channel, new CopyOnWriteArrayList<>())) {
            if ((Long) rec[1] < from || (Long) rec[0] > to) {
                continue;
            }
            content.put(new JSONObject().put("startTime", utc.format(new Date((Long) rec[0])))
                    .put("endTime", utc.format(new Date((Long) rec[1]))).put("path", rec[4]).put("fileSize", rec[3])
                    .put("recordType", (Integer) rec[2] == 1 ? 2 : 0).put("streamType", 0).put("serverId", SERVER_ID)
                    .put("snapshotUrl", ""));
        }
        return new JSONObject().put("ret", 0).put("content", content);
    }

    private static JSONObject realPaths(CloudServer.Request r) throws JSONException {
        JSONArray asked = new JSONArray(r.param("pathList").isEmpty() ? "[]" : r.param("pathList"));
        JSONArray paths = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            String address = ADDRESSES.get(asked.getJSONObject(i).optString("fileName"));
            paths.put(address == null ? "" : address);
        }
        return new JSONObject().put("ret", 0).put("content", paths.toString());
    }

    /** The player's download of a cloud file (a CloudPlayInfo): its handle, or -1 when the file can't be had. */
    static int download(Object cloudPlayInfo) {
        byte[] bytes;
        String save;
        try {
            String address = (String) cloudPlayInfo.getClass().getField("filename").get(cloudPlayInfo);
            save = (String) cloudPlayInfo.getClass().getField("savefilename").get(cloudPlayInfo);
            try (InputStream in = new URL(address).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
                bytes = out.toByteArray();
            }
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            return -1;
        }
        int handle = NEXT_DOWNLOAD.getAndIncrement();
        DOWNLOADS.put(handle, new Object[]{bytes, save, System.currentTimeMillis(), false});
        new Handler(Looper.getMainLooper()).post(() -> {
            if (DOWNLOADS.containsKey(handle)) {
                notifyMain(handle, EVENT_DOWNLOAD_STARTED);
            }
        });
        return handle;
    }

    static boolean owns(int handle) {
        return DOWNLOADS.containsKey(handle);
    }

    private static final int EVENT_FIRST_FRAME = 41;
    private static final int GET_PLAY_TIME_EX = 1008;
    /** play handle to {the looper's time at its last change, the first recording's start, where it was then, speed, 1 when paused, then each recording's start and end} (ms) */
    private static final Map<Integer, long[]> PLAYS = new ConcurrentHashMap<>();

    /** The player's play of a cloud recording or a day's list of them (a CloudPlayInfo by their addresses): its handle, or -1 for an unknown address. */
    static int play(Object cloudPlayInfo) {
        try {
            String[] addresses = (String[]) cloudPlayInfo.getClass().getField("filenames").get(cloudPlayInfo);
            if (addresses == null || addresses.length == 0) {
                addresses = new String[]{(String) cloudPlayInfo.getClass().getField("filename").get(cloudPlayInfo)};
            }
            long seek = ((Number) cloudPlayInfo.getClass().getField("seek_time").get(cloudPlayInfo)).longValue();
            long[] play = new long[5 + 2 * addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                Object[] rec = recordingAt(addresses[i]);
                if (rec == null) {
                    return -1;
                }
                play[5 + 2 * i] = (Long) rec[0];
                play[6 + 2 * i] = (Long) rec[1];
            }
            play[0] = android.os.SystemClock.uptimeMillis();
            play[1] = play[5];
            play[2] = play[5] + seek * 1000;
            play[3] = 1;
            int handle = NEXT_DOWNLOAD.getAndIncrement();
            PLAYS.put(handle, play);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (PLAYS.containsKey(handle)) {
                    notifyMain(handle, EVENT_FIRST_FRAME);
                }
            });
            return handle;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    private static Object[] recordingAt(String address) {
        for (List<Object[]> recordings : RECORDS.values()) {
            for (Object[] rec : recordings) {
                if (address != null && address.equals(ADDRESSES.get((String) rec[4]))) {
                    return rec;
                }
            }
        }
        return null;
    }

    /** Where a play is now, in ms from its first recording's start: it runs through each recording and on from the next one's start. */
    private static long playTime(long[] play) {
        long left = play[4] == 1 ? 0 : (android.os.SystemClock.uptimeMillis() - play[0]) * play[3];
        long at = play[2];
        for (int i = 5; i < play.length; i += 2) {
            at = Math.max(at, play[i]);
            if (at + left <= play[i + 1]) {
                return at + left - play[1];
            }
            left -= Math.max(0, play[i + 1] - at);
            at = Math.max(at, play[i + 1]);
        }
        return Math.min(at, play[play.length - 1]) - play[1];
    }

    static boolean playing(int handle) {
        return PLAYS.containsKey(handle);
    }

    /**
     * A control of a play: its time (1008, ms from its start; 28, UTC seconds) into out[0], 1 resume (at
     * the speed given, if one is), 2 pause, 23 the speed of a level; others are taken. 0, or -1 for an
     * unknown handle.
     */
    static int playControl(int handle, int cmd, Object param, int[] out) {
        long[] play = PLAYS.get(handle);
        if (play == null) {
            return -1;
        }
        if ((cmd == GET_PLAY_TIME_EX || cmd == 28) && out != null && out.length > 0) {
            out[0] = (int) (cmd == 28 ? (playTime(play) + play[1]) / 1000 : playTime(play));
        } else if (cmd == 1 || cmd == 2 || cmd == 23) {
            moveTo(play, playTime(play) + play[1]);
            play[4] = cmd == 2 ? 1 : 0;
            play[3] = param == null ? play[3] : cmd == 1 ? Long.parseLong(param.toString()) : 1L << Long.parseLong(param.toString());
        }
        return 0;
    }

    /**
     * A seek of a play: with no file number, to seconds from its start; else to offset seconds into the
     * file of that number (from 1) of its list. 0, or -1 for an unknown handle or a place outside the play.
     */
    static int seek(int handle, long seconds, int file, long offset) {
        long[] play = PLAYS.get(handle);
        if (play == null || file > (play.length - 5) / 2) {
            return -1;
        }
        long at = file <= 0 ? play[1] + seconds * 1000 : play[3 + 2 * file] + offset * 1000;
        return file > 0 && at >= play[4 + 2 * file] ? -1 : seekTo(play, at);
    }

    /** A seek of a play to a UTC second: 0, or -1 for an unknown handle or a time outside the play. */
    static int seekUtc(int handle, long utc) {
        return seekTo(PLAYS.get(handle), utc * 1000);
    }

    private static int seekTo(long[] play, long at) {
        if (play == null || at < play[1] || at >= play[play.length - 1]) {
            return -1;
        }
        moveTo(play, at);
        play[4] = 0;
        return 0;
    }

    /** The play goes on from there (a UTC time in ms), counted from now. */
    private static void moveTo(long[] play, long at) {
        play[2] = at;
        play[0] = android.os.SystemClock.uptimeMillis();
    }

    static int stopPlay(int handle) {
        return PLAYS.remove(handle) != null ? 0 : -1;
    }

    /** Percent done (the file is written at 100), or -1 when it can't be written. */
    static int progress(int handle) {
        Object[] download = DOWNLOADS.get(handle);
        if (download == null) {
            return -1;
        }
        int progress = (int) Math.min(100, (System.currentTimeMillis() - (Long) download[2]) / 10);
        synchronized (download) {
            if (progress >= 100 && !(Boolean) download[3]) {
                File file = new File((String) download[1]);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write((byte[]) download[0]);
                } catch (IOException e) {
                    return -1;
                }
                download[3] = true;
            }
        }
        return progress;
    }

    static boolean stop(int handle) {
        return DOWNLOADS.remove(handle) != null;
    }

    private static void notifyMain(int fd, int event) {
        try {
            Method m = BusinessController.class.getDeclaredMethod("MainNotifyFun", int.class, int.class, byte[].class, int.class, Object.class);
            m.setAccessible(true);
            byte[] bytes = "".getBytes(StandardCharsets.UTF_8);
            m.invoke(BusinessController.getInstance(), fd, event, bytes, bytes.length, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
