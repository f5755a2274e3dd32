/*
 * Stand-in for the camera devices behind the native business library (libBusinessJNIAPI): the
 * device side of com.mobile.jni.BusinessJNIAPI that the DDNS and P2P device classes use to log on,
 * log off and read and write device configs. No native library or device can be had on the JVM,
 * so a device that logs on is held here with a small in-memory state:
 *
 *  - logon (buss_sdk_logon_host_by_type) gives a new handle when a user name is given, and the
 *    device then reports "logged on" (main message 3) to BusinessController, as the native layer
 *    does; logoff drops the handle;
 *  - a config written with set_config(_ex) is kept per device, command and channel and read back
 *    by get_config(_ex) with the same command, or with the get command that the device classes
 *    pair with that set command (READ_BACK); a few configs that the logon path reads have
 *    defaults (activation 90: activated; channel state 30: one channel online; services 0x5E: P2P off;
 *    channel number 15: one; factory id 0x60: a P2P id made from the address);
 *  - asynchronous calls make a task (its handle is returned), which startTask runs: the reply JSON
 *    {"ret":..,"content":..} goes to the callback's MessageNotify(fd, buf, len, user);
 *  - the device's recordings (record: device, channel, start and end as device-local
 *    "yyyy-MM-dd HH:mm:ss") are what a file search (findFile) lists for a channel and a time span,
 *    as the JSON array of files the native layer gives; a playback (hardplayStart) opens a play
 *    handle at a time of a recording and reports its first frame (main message 41), or that no
 *    recording is there (23); pause, resume, fast forward, rewind, step (hardplayControl) move its
 *    play time, which it reports on request (command 1005, device-local seconds), until it stops.
 *
 * It is plain code so that the Robolectric shadow of BusinessJNIAPI (stubs.cloud
 * .ShadowBusinessJNIAPI, which answers the data side) can hand the device natives to it:
 * logonHostByType, logoffHost, getConfig, setConfig, getConfigEx, setConfigEx, findFile,
 * hardplayStart, hardplayControl, hardplayStop, and, before its own task table,
 * ownsTask/startTask/stopTask for handles made here.
 */
package stubs.device;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.wiget.BusinessController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class DeviceBackend {

    /** Main message the native layer sends when a device has logged on. */
    public static final int EVENT_LOGIN_SUCCESS = 3;
    /** Handles of tasks made here start above every handle of the data side. */
    private static final long TASK_BASE = 1L << 40;

    private static final Gson GSON = new Gson();
    private static final AtomicLong NEXT_TASK = new AtomicLong(TASK_BASE);
    private static final AtomicLong NEXT_FD = new AtomicLong(1000);
    /** Logged-on handle to the device key (address or device id). */
    private static final Map<Integer, String> SESSIONS = new ConcurrentHashMap<>();
    /** Device key + "/" + command + "/" + channel to the config last written. */
    private static final Map<String, JsonObject> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<Long, Task> TASKS = new ConcurrentHashMap<>();
    /**
     * Get command to the set command whose config it reads, where the device classes use two
     * commands with the same fields: alarm record enable (set 45, get 46, {"enable","channel"}),
     * record schedule (set 34, get 33, {"storage_time","time_record"}).
     */
    private static final Map<Integer, Integer> READ_BACK = new java.util.HashMap<>();

    static {
        READ_BACK.put(46, 45);
        READ_BACK.put(33, 34);
    }

    private static final class Task {
        final int fd;
        final Object callback;
        final JsonObject reply;

        Task(int fd, Object callback, JsonObject reply) {
            this.fd = fd;
            this.callback = callback;
            this.reply = reply;
        }
    }

    private DeviceBackend() {
    }

    public static void reset() {
        SESSIONS.clear();
        CONFIGS.clear();
        TASKS.clear();
        RECORDS.clear();
        FILE_LISTS.clear();
        PLAYS.clear();
    }

    // ------------------------------------------------------------------ sessions

    /**
     * @return a new logon handle, or -1 without a login or device address
     */
    public static int logonHostByType(int ost, String address, int connType, int times, LogonHostInfo info) {
        if (info == null || isEmpty(info.username)) {
            return -1;
        }
        String key = !isEmpty(info.dev_id) ? info.dev_id : (!isEmpty(address) ? address : info.nvs_ip);
        if (isEmpty(key)) {
            return -1;
        }
        final int fd = (int) NEXT_FD.getAndIncrement();
        SESSIONS.put(fd, key);
        final JsonObject logon = new JsonObject();
        logon.addProperty("product_type", 1);
        logon.addProperty("kernel_version", "V1.0.0");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SESSIONS.containsKey(fd)) {
                    notifyMain(fd, EVENT_LOGIN_SUCCESS, logon.toString());
                }
            }
        });
        return fd;
    }

    public static int logoffHost(int fd) {
        return SESSIONS.remove(fd) != null ? 0 : -1;
    }

    public static boolean isLoggedOn(int fd) {
        return SESSIONS.containsKey(fd);
    }

    // ------------------------------------------------------------------ configs

    /**
     * Writes the fields of the object as the config; 0, or -1 for a handle that is not logged on.
     */
    public static int setConfig(int fd, int channel, int cmd, Object config) {
        String key = SESSIONS.get(fd);
        if (key == null || config == null) {
            return -1;
        }
        JsonElement json = GSON.toJsonTree(config);
        CONFIGS.put(configKey(key, cmd, channel), json.isJsonObject() ? json.getAsJsonObject() : wrap(json));
        return 0;
    }

    /**
     * Fills the object's fields from the config last written; 0, or -1 when none was written.
     */
    public static int getConfig(int fd, int channel, int cmd, Object out) {
        String key = SESSIONS.get(fd);
        if (key == null || out == null) {
            return -1;
        }
        JsonObject stored = CONFIGS.get(configKey(key, writtenBy(cmd), channel));
        if (stored == null && cmd == 15) {
            // the number of channels (ChannelNum) a camera has: one
            stored = new JsonObject();
            stored.addProperty("num", 1);
        }
        if (stored == null) {
            return -1;
        }
        copyFields(GSON.fromJson(stored, out.getClass()), out);
        return 0;
    }

    /** The config last written to a device (its address or id) with a command, as JSON, or null: what the device now holds. */
    public static String writtenConfig(String device, int cmd, int channel) {
        JsonObject stored = CONFIGS.get(configKey(device, cmd, channel));
        return stored == null ? null : stored.toString();
    }

    public static long setConfigEx(int fd, int channel, int cmd, Object config, Object callback) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", setConfig(fd, channel, cmd, config) == 0 ? 0 : -1);
        return task(fd, callback, reply);
    }

    public static long getConfigEx(int fd, int channel, int cmd, Object request, Object callback) {
        String key = SESSIONS.get(fd);
        JsonObject reply = new JsonObject();
        if (key == null) {
            reply.addProperty("ret", -1);
            return task(fd, callback, reply);
        }
        JsonObject stored = CONFIGS.get(configKey(key, writtenBy(cmd), channel));
        if (stored == null) {
            stored = defaultConfig(key, cmd, channel, reply);
        }
        reply.addProperty("ret", 0);
        if (stored != null) {
            reply.add("content", stored);
        }
        return task(fd, callback, reply);
    }

    /**
     * Configs that a device has before anything is written. Some replies carry their values at
     * top level, next to "ret".
     */
    private static JsonObject defaultConfig(String device, int cmd, int channel, JsonObject reply) {
        switch (cmd) {
            case 0x60: {
                // the factory id (GET_DEVICE_FACTORYID): a two-letter prefix and the device's P2P id,
                // 22 digits made from its address
                JsonObject factory = new JsonObject();
                factory.addProperty("factory_id", "TD" + String.format("%022d", device.hashCode() & 0xffffffffL));
                return factory;
            }
            case 90: {
                JsonObject activation = new JsonObject();
                activation.addProperty("activation", 1);
                return activation;
            }
            case 30: {
                reply.addProperty("stream", 0);
                reply.addProperty("channel", channel);
                com.google.gson.JsonArray states = new com.google.gson.JsonArray();
                states.add(1);
                reply.add("statenable", states);
                return null;
            }
            case 0x5E: {
                // the device's services and their states (GET_DEVICE_SYS_CONFIG): P2P not yet on
                JsonObject services = new JsonObject();
                com.google.gson.JsonArray names = new com.google.gson.JsonArray();
                names.add("p2p");
                com.google.gson.JsonArray states = new com.google.gson.JsonArray();
                states.add(0);
                services.add("name_list", names);
                services.add("state_list", states);
                return services;
            }
            default:
                return new JsonObject();
        }
    }

    // ------------------------------------------------------------------ tasks

    private static long task(int fd, Object callback, JsonObject reply) {
        long handle = NEXT_TASK.getAndIncrement();
        TASKS.put(handle, new Task(fd, callback, reply));
        return handle;
    }

    public static boolean ownsTask(long handle) {
        return handle >= TASK_BASE;
    }

    /**
     * Runs the task: its reply goes to the callback's MessageNotify. 0, or -1 for an unknown
     * handle.
     */
    public static long startTask(long handle) {
        Object[] list = FILE_LISTS.get(handle);
        if (list != null) {
            deliver(list[0], handle, list[1].toString());
            return 0;
        }
        Task t = TASKS.get(handle);
        if (t == null) {
            return -1;
        }
        deliver(t.callback, handle, t.reply.toString());
        return 0;
    }

    public static long stopTask(long handle) {
        if (FILE_LISTS.remove(handle) != null) {
            return 0;
        }
        return TASKS.remove(handle) != null ? 0 : -1;
    }

    // ------------------------------------------------------------------ recordings and playback

    /** Main messages of a playback: its first frame, no recording at the time asked. */
    public static final int EVENT_PLAYBACK_FIRST_FRAME = 41;
    public static final int EVENT_PLAYBACK_NO_FILE = 23;
    /** Play handles start far above the logon handles. */
    private static final AtomicInteger NEXT_PLAY = new AtomicInteger(1 << 20);
    private static final DateTimeFormatter WALL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Device key + "/" + channel to its recordings, as {start, end} device-local seconds. */
    private static final Map<String, List<long[]>> RECORDS = new ConcurrentHashMap<>();
    /** File search handle to {callback, JSON array of files}. */
    private static final Map<Long, Object[]> FILE_LISTS = new ConcurrentHashMap<>();
    private static final Map<Integer, Play> PLAYS = new ConcurrentHashMap<>();

    /** A playback: its play time moves at its speed (negative backwards) while it is not paused. */
    private static final class Play {
        final String records;
        long time;
        long since = SystemClock.uptimeMillis();
        int speed = 1;
        boolean paused;

        Play(String records, long time) {
            this.records = records;
            this.time = time;
        }

        /** Device-local seconds now, kept within the recordings of the channel. */
        long now() {
            long t = time + (paused ? 0 : (SystemClock.uptimeMillis() - since) / 1000 * speed);
            List<long[]> files = RECORDS.get(records);
            long first = files == null || files.isEmpty() ? t : files.get(0)[0];
            long last = files == null || files.isEmpty() ? t : files.get(files.size() - 1)[1];
            return Math.max(first, Math.min(last, t));
        }

        void change(boolean pause, int newSpeed) {
            time = now();
            since = SystemClock.uptimeMillis();
            paused = pause;
            speed = newSpeed;
        }
    }

    /** The device (its address or id) has recorded on a channel from start to end (device-local). */
    public static void record(String device, int channel, String start, String end) {
        List<long[]> files = RECORDS.computeIfAbsent(device + "/" + channel, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        files.add(new long[]{wall(start), wall(end)});
        files.sort((a, b) -> Long.compare(a[0], b[0]));
    }

    /**
     * A file search on a channel (low 16 bits of channelField) from begin to end
     * (Client_DVR_TIME): a task that answers the recordings in that span, or -1 for a handle that
     * is not logged on.
     */
    public static long findFile(int fd, int channelField, Object begin, Object end, Object callback) {
        String key = SESSIONS.get(fd);
        if (key == null) {
            return -1;
        }
        long from = wall(begin);
        long to = wall(end);
        int channel = channelField & 0xFFFF;
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        for (long[] file : RECORDS.getOrDefault(key + "/" + channel, java.util.Collections.emptyList())) {
            if (file[1] < from || file[0] > to) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("filename", channel + "_" + text(file[0]).replaceAll("[^0-9]", "") + ".tdv");
            o.addProperty("filetype", 0);
            o.addProperty("ch", channel);
            o.addProperty("starttime", text(file[0]));
            o.addProperty("endtime", text(file[1]));
            // a recording of about 64 kB a second
            o.addProperty("size", (file[1] - file[0]) * 64 * 1024);
            files.add(o);
        }
        long handle = NEXT_TASK.getAndIncrement();
        FILE_LISTS.put(handle, new Object[]{callback, files});
        return handle;
    }

    /**
     * Starts playing a channel from the start time of the play info (HardPlayInfo: m_iChannel,
     * m_iStarttime, m_iStoptime) at the first recording there or after it; the play handle, or -1
     * for a handle that is not logged on.
     */
    public static int hardplayStart(int fd, Object playInfo) {
        String key = SESSIONS.get(fd);
        if (key == null || playInfo == null) {
            return -1;
        }
        String records = key + "/" + intField(playInfo, "m_iChannel");
        long from = wall(field(playInfo, "m_iStarttime"));
        long to = wall(field(playInfo, "m_iStoptime"));
        Long at = null;
        for (long[] file : RECORDS.getOrDefault(records, java.util.Collections.emptyList())) {
            if (file[1] > from && file[0] <= to) {
                at = Math.max(from, file[0]);
                break;
            }
        }
        final int handle = NEXT_PLAY.getAndIncrement();
        PLAYS.put(handle, new Play(records, at == null ? from : at));
        final int event = at == null ? EVENT_PLAYBACK_NO_FILE : EVENT_PLAYBACK_FIRST_FRAME;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PLAYS.containsKey(handle)) {
                    notifyMain(handle, event, "");
                }
            }
        });
        return handle;
    }

    /**
     * Playback commands: 1 resume, 2 pause, 23 fast forward and 24 rewind at the speed given as
     * text, 25 one step (paused, a second on), 1005 the play time into out[0]; others are taken.
     * 0, or -1 for an unknown play handle.
     */
    public static int hardplayControl(int handle, int cmd, Object param, int[] out) {
        Play play = PLAYS.get(handle);
        if (play == null) {
            return -1;
        }
        switch (cmd) {
            case 1:
                play.change(false, play.speed);
                break;
            case 2:
                play.change(true, play.speed);
                break;
            case 23:
            case 24:
                int speed = Integer.parseInt(String.valueOf(param).trim());
                play.change(false, cmd == 23 ? speed : -speed);
                break;
            case 25:
                play.change(true, play.speed);
                play.time = play.now() + 1;
                break;
            case 1005:
                if (out == null || out.length == 0) {
                    return -1;
                }
                out[0] = (int) play.now();
                break;
            default:
                break;
        }
        return 0;
    }

    public static int hardplayStop(int handle) {
        return PLAYS.remove(handle) != null ? 0 : -1;
    }

    /** Device-local "yyyy-MM-dd HH:mm:ss", or a Client_DVR_TIME, as seconds on a UTC clock. */
    private static long wall(Object time) {
        String text = time instanceof String ? (String) time : String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                intField(time, "year"), intField(time, "month"), intField(time, "day"),
                intField(time, "hour"), intField(time, "minute"), intField(time, "second"));
        return LocalDateTime.parse(text, WALL).toEpochSecond(ZoneOffset.UTC);
    }

    private static String text(long wallSeconds) {
        return LocalDateTime.ofEpochSecond(wallSeconds, 0, ZoneOffset.UTC).format(WALL);
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getField(name);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int intField(Object o, String name) {
        return ((Number) field(o, name)).intValue();
    }


    // ------------------------------------------------------------------ helpers

    /** Calls the callback's MessageNotify(long|int fd, String buf, int len, int user). */
    private static void deliver(Object callback, long fd, String buf) {
        if (callback == null) {
            return;
        }
        // the long form first: handles made here do not fit in an int
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            java.util.Arrays.sort(methods, (a, b) -> Boolean.compare(
                    a.getParameterCount() == 0 || a.getParameterTypes()[0] != long.class,
                    b.getParameterCount() == 0 || b.getParameterTypes()[0] != long.class));
            for (Method m : methods) {
                Class<?>[] p = m.getParameterTypes();
                if (!m.getName().equals("MessageNotify") || p.length != 4 || p[1] != String.class) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    if (p[0] == long.class) {
                        m.invoke(callback, fd, buf, buf.length(), 0);
                    } else {
                        m.invoke(callback, (int) fd, buf, buf.length(), 0);
                    }
                    return;
                } catch (Exception e) {
                    throw new IllegalStateException("MessageNotify failed", e);
                }
            }
        }
    }

    /** Hands a main message to BusinessController as the native layer does. */
    private static void notifyMain(int fd, int event, String json) {
        try {
            Method m = BusinessController.class.getDeclaredMethod("MainNotifyFun", int.class, int.class, byte[].class, int.class, Object.class);
            m.setAccessible(true);
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            m.invoke(BusinessController.getInstance(), fd, event, bytes, bytes.length, null);
        } catch (Exception e) {
            throw new IllegalStateException("MainNotifyFun failed", e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Class<?> c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("value", e);
        return o;
    }

    private static int writtenBy(int getCmd) {
        Integer setCmd = READ_BACK.get(getCmd);
        return setCmd == null ? getCmd : setCmd;
    }

    private static String configKey(String device, int cmd, int channel) {
        return device + "/" + cmd + "/" + channel;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
