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
 *    defaults (activation 90: activated; channel state 30: each channel online; services 0x5E: P2P off;
 *    channel number 15: one, or what a test gives (putConfig), and the logon's type after it (channelCount,
 *    deviceType: a recorder with more than one channel); factory id 0x60: a P2P id made from the address; record schedule
 *    33: a week with no span set); the common switch (set 69, get 70) reads back each switch's
 *    status by its own "cmd", off until set;
 *  - asynchronous calls make a task (its handle is returned), which startTask runs: the reply JSON
 *    {"ret":..,"content":..} goes to the callback's MessageNotify(fd, buf, len, user).
 *  - cameras put on the phone's LAN (onLan) answer the NetAdmin library's search, activation and
 *    IP change by MAC address, through the shadow of com.mobile.jni.NetAdminJNIAPI
 *    (ShadowNetAdminJNIAPI), and keep what those commands set; one logged on by its address refuses
 *    a wrong account: "logon failed" (main message 4), its reason read with config 59.
 *
 *  - live view: a stream started on a logged-on device (buss_sdk_realplay_start) gets a play
 *    handle and reports its first frame (main message 40) as the player's state; a snapshot
 *    (buss_sdk_realplay_capture_pic) writes a plain grey JPEG to the path asked for, a local
 *    recording (buss_sdk_start/stop_record) writes the stream's frames to its file, talk
 *    (buss_sdk_start_channel_talk, a P2P-V3 camera's too, through the hole or the relay) gets a
 *    talk handle and reports "talk started" (main message 17), and the PTZ and zoom commands that arrive (buss_sdk_ptz_control_ex2/ex3) are kept per
 *    device and channel (ptzCommands), as the device received them.
 *  - local files: a file the phone saved (a recording, a download) opens to play
 *    (buss_sdk_play_open_file; a missing file is refused), its length giving its total time; its
 *    play time moves as it plays, pauses, goes fast or backward, steps and seeks, and a capture
 *    writes a plain picture; a speech file the phone plays (buss_sdk_start_audio_recording_play_ex,
 *    buss_sdk_start_audio_arm_play) reports its end (main message 28) when its time has gone by, and
 *    one the phone records (buss_sdk_start/stop_audio_recording_ex) holds the silence of its time.
 *  - the device's recordings (record: device, channel, start and end as device-local
 *    "yyyy-MM-dd HH:mm:ss") are what a file search (findFile) lists for a channel and a time span,
 *    as the JSON array of files the native layer gives; a playback (hardplayStart) opens a play
 *    handle at the time asked (a span's start and the seconds into it), or the next recording
 *    after it, and reports its first frame (main message 41), or that no recording is there from
 *    then on (23); pause, resume, fast forward, rewind, step (hardplayControl) and a seek
 *    (hardplaySeek, which plays on where it was paused) move its play time, which it reports on request (command 1005, device-local
 *    seconds), until it stops.
 *  - the speeches (audio recordings) a camera holds on a channel (speeches) are what its audio
 *    recording list answers, and one it is told to play is noted (played); its video parameters
 *    (get 48) are what set 29 wrote, mid-range (50) until then; a P2P-V3 camera keeps a custom
 *    speech's name (alert_SetAudioName) per speech and reads it back (alert_GetAudioNameMark).
 *  - a P2P-V3 camera's recordings are searched through the cloud (playback_GetSession, over the
 *    day asked for where a search by UTC time sends one, and playback_QueryList, see
 *    playbackRequest), its month's days with recordings are marked (playback_GetFileMap), and downloaded (startDownload: the recorded part of a
 *    span is written to the file asked for once its progress, downloadProgress, reaches 100); a
 *    P2P-V3 recorder's AI search lists the pictures its analysis took (snap) by type, channel, day
 *    and attributes.
 *  - a P2P-V3 camera answers the program's ability questions from what it is: asked which of its
 *    channels have an ability (Type 2 of a channel ability, e.g. 22: which take an arming plan), a
 *    bit for each of its channels (channelCount); any other ability it has ([1]), and a card that
 *    it reads (sys_AbilityAssemble 20/101: [3]), unless a test gives it its own answer
 *    (putProConfig under the method and the two keys asked, e.g. "sys_AbilityAssemble/20/101").
 *  - a device's alarm outputs are what a test gives it (a classic one: putConfig 65, {"status":
 *    [{"alarmoutchn","stat"}]}; a P2P-V3 one: putProConfig "alarm_OutPort" on channel 0, {"count",
 *    "alarmoutchn":[..],"stat":[..]}, whichever channel a request names); a set (classic 66, P2P-V3
 *    alarm_OutPort op 1) changes the state of each output it names, and is noted (alarmOutputSets).
 *  - a P2P-V3 recorder's channels are armed or disarmed (alert_SetDefensive) each on its own, and
 *    read back (alert_GetDefensive), disarmed until set.
 *  - a P2P-V3 camera told to download a speech file from the cloud (rrpc_DownEvent) fetches it,
 *    keeps it under the speech it was made for (speechFile) and lists that speech as its own.
 *  - a P2P-V3 battery camera sleeps (sleep) until a request wakes it, and reports its battery's levels
 *    over time and the periods it worked (reportBattery, reportWorked), which the cloud keeps; it names
 *    its work modes and its PIR and answers them (batteryCamera) until the program sets them.
 *  - a classic camera keeps its settings per channel and, where they come in several, per alarm
 *    type, speech or enable type (KEPT_BY: alarm switches and settings, speech names, common
 *    enables such as the fill light mode and one-key disarm, message intervals, disarm
 *    parameters), and reads them back; its disks (58) and Wi-Fi network (0x67) are what a test
 *    gives it (putConfig), a disk it formats (57) is then formatted; told to add a speech
 *    (buss_sdk_batch_add_audio_recording_ex) it fetches the file and lists the speech.
 *
 * It is plain code so that the Robolectric shadow of BusinessJNIAPI (stubs.cloud
 * .ShadowBusinessJNIAPI, which answers the data side) can hand the device natives to it:
 * logonHostByType, logoffHost, getConfig, setConfig, getConfigEx, setConfigEx, findFile,
 * hardplayStart, hardplayControl, hardplaySeek, hardplayStop, and, before its own task table,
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
        PRO_CONFIGS.clear();
        ASLEEP.clear();
        ONLINE.clear();
        OFFLINE.clear();
        BATTERY_LEVELS.clear();
        WORKED.clear();
        SPEECH_FILES.clear();
        SPEECH_DOWNLOADS.clear();
        FIRMWARE.clear();
        UPGRADING.clear();
        STREAMS.clear();
        REFUSING.clear();
        RECORDINGS.clear();
        TALKS.clear();
        PTZ_COMMANDS.clear();
        PRESETS.clear();
        AT_PRESET.clear();
        PTZ_ABILITIES.clear();
        LOCAL_PLAYS.clear();
        SPEECH_PLAYS.clear();
        speechRecording = null;
        LAN.clear();
        LOGON_REFUSED.clear();
        RECORDS.clear();
        FILE_LISTS.clear();
        PLAYS.clear();
        SPEECHES.clear();
        PLAYED.clear();
        PRO_SESSIONS.clear();
        NAT_SESSIONS.clear();
        NAT_JOINED.clear();
        DOWNLOADS.clear();
        SNAPS.clear();
        PROPERTIES.clear();
        ALARM_OUTPUT_SETS.clear();
        SmartCamera.reset();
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
        final boolean refused = lanRefuses(address, info, fd);
        final JsonObject logon = new JsonObject();
        logon.addProperty("product_type", deviceType(key));
        logon.addProperty("kernel_version", firmware(key));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SESSIONS.containsKey(fd)) {
                    notifyMain(fd, refused ? EVENT_LOGIN_FAILED : EVENT_LOGIN_SUCCESS, logon.toString());
                }
            }
        });
        return fd;
    }

    /** The number of channels a classic device (its address or id) reports (config 15): one, unless a test gives more (putConfig). */
    public static int channelCount(String device) {
        JsonObject num = CONFIGS.get(configKey(device, 15, 0));
        return num != null && num.has("num") ? num.get("num").getAsInt() : 1;
    }

    /** The type a classic device reports at logon (product_type): a recorder (2) when it has more than one channel, else a camera (1). */
    public static int deviceType(String device) {
        return channelCount(device) > 1 ? 2 : 1;
    }

    public static int logoffHost(int fd) {
        LOGON_REFUSED.remove(fd);
        NAT_JOINED.remove(fd);
        return SESSIONS.remove(fd) != null ? 0 : -1;
    }

    public static boolean isLoggedOn(int fd) {
        return SESSIONS.containsKey(fd);
    }

    // ------------------------------------------------------------------ NAT start of P2P-V3 devices

    /** Main messages of the NAT start: the phone's local STUN message, the hole punched, STUN failed. */
    public static final int EVENT_STUN_LOCAL_MESSAGE = 84;
    public static final int EVENT_STUN_SUCCESS = 85;
    public static final int EVENT_STUN_FAIL = 86;
    /** Device serial to the P2P session {session, token} that the cloud's NAT broker started for it. */
    private static final Map<String, String[]> NAT_SESSIONS = new ConcurrentHashMap<>();
    /** Logon handle to the session its phone side joined (buss_sdk_p2ppro_connect). */
    private static final Map<Integer, String> NAT_JOINED = new ConcurrentHashMap<>();

    /** The cloud's NAT broker starts a P2P session between a phone and the device (its serial). */
    public static void startNatSession(String sn, String session, String token) {
        NAT_SESSIONS.put(sn, new String[]{session, token});
    }

    /**
     * The phone side of a logged-on P2P-V3 device joins the session that the broker started for that device, and
     * reports its local STUN message (main message 84) for the broker to pass on; 0, or -1 for another session.
     */
    public static int p2pProConnect(int fd, String session, String token) {
        String key = SESSIONS.get(fd);
        String[] started = key == null ? null : NAT_SESSIONS.get(key);
        if (started == null || !started[0].equals(session) || !started[1].equals(token)) {
            return -1;
        }
        NAT_JOINED.put(fd, session);
        final JsonObject local = new JsonObject();
        local.addProperty("session", session);
        local.addProperty("candidate", "127.0.0.1:" + (20000 + fd % 10000));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (NAT_JOINED.containsKey(fd)) {
                notifyMain(fd, EVENT_STUN_LOCAL_MESSAGE, local.toString());
            }
        });
        return 0;
    }

    /** The device's answer (its description) to a phone's STUN message of its session, or null for another session. */
    public static String natAnswer(String sn, String phoneMessage) {
        String[] started = NAT_SESSIONS.get(sn);
        JsonObject offer = GSON.fromJson(phoneMessage, JsonObject.class);
        if (started == null || offer == null || !offer.has("session") || !started[0].equals(offer.get("session").getAsString())) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("session", started[0]);
        answer.addProperty("deviceSN", sn);
        answer.addProperty("candidate", "127.0.0.1:" + (30000 + Math.abs(sn.hashCode() % 10000)));
        return answer.toString();
    }

    /**
     * The device's description reaches the phone side: the hole is punched (main message 85) when it is the answer of
     * the handle's device in the session it joined, else STUN fails (86); 0 or -1.
     */
    public static int setP2pProStunMessage(int fd, String description) {
        String session = NAT_JOINED.get(fd);
        JsonObject answer = null;
        try {
            answer = GSON.fromJson(description, JsonObject.class);
        } catch (RuntimeException notJson) {
            // no description
        }
        final boolean punched = session != null && answer != null && answer.has("session") && answer.has("deviceSN")
                && session.equals(answer.get("session").getAsString())
                && answer.get("deviceSN").getAsString().equals(SESSIONS.get(fd));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (SESSIONS.containsKey(fd)) {
                notifyMain(fd, punched ? EVENT_STUN_SUCCESS : EVENT_STUN_FAIL, "");
            }
        });
        return punched ? 0 : -1;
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
        classicSet(SESSIONS.get(fd), channel, cmd, config);
        if (cmd == COMMON_SWITCH_SET && SESSIONS.containsKey(fd)) {
            // each switch of the common switch command is kept by its own "cmd"
            JsonObject set = GSON.toJsonTree(config).getAsJsonObject();
            CONFIGS.put(configKey(SESSIONS.get(fd), cmd, channel) + "/" + set.get("cmd"), set);
        }
        return task(fd, callback, reply);
    }

    /** The common switch (set 69, get 70: {"chnNum","cmd","count","status"}; the get answers {"state"}). */
    private static final int COMMON_SWITCH_SET = 69;
    private static final int COMMON_SWITCH_GET = 70;

    /** What a common switch reads: the status its set wrote for the same switch, off until set. */
    private static JsonObject commonSwitch(String device, int channel, Object request) {
        JsonObject asked = GSON.toJsonTree(request).getAsJsonObject();
        JsonObject set = CONFIGS.get(configKey(device, COMMON_SWITCH_SET, channel) + "/" + asked.get("cmd"));
        JsonObject answer = new JsonObject();
        if (set != null && set.has("status")) {
            answer.add("state", set.get("status"));
        } else {
            com.google.gson.JsonArray off = new com.google.gson.JsonArray();
            for (int i = 0; i < Math.max(1, asked.has("count") ? asked.get("count").getAsInt() : 1); i++) {
                off.add(0);
            }
            answer.add("state", off);
        }
        return answer;
    }

    public static long getConfigEx(int fd, int channel, int cmd, Object request, Object callback) {
        String key = SESSIONS.get(fd);
        JsonObject reply = new JsonObject();
        if (key == null) {
            reply.addProperty("ret", -1);
            return task(fd, callback, reply);
        }
        JsonObject stored = CONFIGS.get(configKey(key, writtenBy(cmd), channel));
        if (cmd == LOGON_FAILED_REASON && LOGON_REFUSED.containsKey(fd)) {
            stored = LOGON_REFUSED.get(fd);
        }
        if (cmd == COMMON_SWITCH_GET && request != null) {
            stored = commonSwitch(key, channel, request);
        }
        stored = classicGet(key, cmd, channel, request, stored);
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
                // one state a channel, each online: as many as the device has (config 15, one unless given)
                com.google.gson.JsonArray states = new com.google.gson.JsonArray();
                for (int i = channelCount(device); i > 0; i--) {
                    states.add(1);
                }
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
            case 33: {
                // the record schedule (GET_RECORD_MODE): a week of 7 days, 4 spans each, none set
                JsonObject schedule = new JsonObject();
                schedule.addProperty("storage_time", 0);
                com.google.gson.JsonArray week = new com.google.gson.JsonArray();
                for (int day = 0; day < 7; day++) {
                    com.google.gson.JsonArray rules = new com.google.gson.JsonArray();
                    for (int i = 0; i < 4; i++) {
                        JsonObject rule = new JsonObject();
                        rule.addProperty("enable", 0);
                        rule.addProperty("mode", 0);
                        rule.addProperty("start_time", 0);
                        rule.addProperty("end_time", 0);
                        rules.add(rule);
                    }
                    JsonObject dayRules = new JsonObject();
                    dayRules.add("rec_rule", rules);
                    week.add(dayRules);
                }
                schedule.add("time_record", week);
                return schedule;
            }
            case 48: {
                // the video parameters (GET_VIDEO_PARAM): what the last SET_VIDEO_PARAM (29) wrote
                // for the channel, in the get's own field names; mid-range (50) until then
                JsonObject set = CONFIGS.get(configKey(device, 29, channel));
                JsonObject param = new JsonObject();
                param.addProperty("brightness", set != null && set.has("iVideoBrightness") ? set.get("iVideoBrightness").getAsInt() : 50);
                param.addProperty("chroma", set != null && set.has("iVideoChroma") ? set.get("iVideoChroma").getAsInt() : 50);
                param.addProperty("contrast", set != null && set.has("iVideoConrtast") ? set.get("iVideoConrtast").getAsInt() : 50);
                param.addProperty("saturability", set != null && set.has("iVideoSaturability") ? set.get("iVideoSaturability").getAsInt() : 50);
                return param;
            }
            default:
                return new JsonObject();
        }
    }

    // ------------------------------------------------------------------ live view

    /** Main message the native layer sends when a live stream shows its first frame. */
    public static final int EVENT_REALPLAY_FIRST_FRAME = 40;
    /** Main message the native layer sends when a talk has started. */
    public static final int EVENT_TALK_STARTED = 17;
    /** Bytes of made-up frames the stream delivers per second while it is recorded. */
    private static final int FRAME_BYTES_PER_SECOND = 4096;

    /** Play handle to the device key + "/" + channel of its stream. */
    private static final Map<Integer, String> STREAMS = new ConcurrentHashMap<>();
    /** Play handle to the file it is recording to and the time the recording started. */
    private static final Map<Integer, Object[]> RECORDINGS = new ConcurrentHashMap<>();
    /** Talk handle to the device key + "/" + channel it talks to. */
    private static final Map<Integer, String> TALKS = new ConcurrentHashMap<>();
    /** Device key + "/" + channel to the PTZ commands it received, each {cmd, speed, param}. */
    private static final Map<String, java.util.List<int[]>> PTZ_COMMANDS = new ConcurrentHashMap<>();

    /** Devices that refuse to start a stream (one that can take no more viewers). */
    private static final java.util.Set<String> REFUSING = ConcurrentHashMap.newKeySet();

    /** The device refuses to start streams from now on. */
    public static void refuseStreams(String device) {
        REFUSING.add(device);
    }

    /** The device takes streams again. */
    public static void takeStreams(String device) {
        REFUSING.remove(device);
    }

    /**
     * Starts the stream of a channel (RealPlayInfo.m_iChannel) of a logged-on device: a new play
     * handle, and the first frame is reported on the main looper. -1 for a handle not logged on,
     * or of a device that refuses streams.
     */
    public static int realplayStart(int logonFd, Object realPlayInfo) {
        String key = SESSIONS.get(logonFd);
        if (key == null || REFUSING.contains(key) || !(realPlayInfo instanceof com.mobile.common.po.RealPlayInfo)) {
            return -1;
        }
        final int fd = (int) NEXT_FD.getAndIncrement();
        STREAMS.put(fd, key + "/" + ((com.mobile.common.po.RealPlayInfo) realPlayInfo).m_iChannel);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (STREAMS.containsKey(fd)) {
                    notifyMain(fd, EVENT_REALPLAY_FIRST_FRAME, "");
                }
            }
        });
        return fd;
    }

    /** Stops a stream (and its recording); 0, or -1 for an unknown play handle. */
    public static int realplayStop(int fd) {
        if (RECORDINGS.containsKey(fd)) {
            stopRecord(fd);
        }
        return STREAMS.remove(fd) != null ? 0 : -1;
    }

    /** The streams of a device (its key: id or address) that run, one a channel played. */
    public static int streams(String device) {
        int running = 0;
        for (String stream : STREAMS.values()) {
            if (stream.startsWith(device + "/")) running++;
        }
        return running;
    }

    /** Sound of a running stream is turned on or off: 0, or -1 for an unknown play handle. */
    public static int realplaySound(int fd) {
        return STREAMS.containsKey(fd) ? 0 : -1;
    }

    /**
     * Writes the stream's current picture to the path as a plain grey JPEG, as the decoder does;
     * 0, or -1 for an unknown play handle or a path that can't be written (its folder is missing).
     */
    public static int capturePicture(int fd, String path) {
        if (!STREAMS.containsKey(fd) || isEmpty(path)) {
            return -1;
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, 0x808080);
            }
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return javax.imageio.ImageIO.write(picture, "jpg", out) ? 0 : -1;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    /** Starts recording the stream to the file; 0, or -1 for an unknown handle or a file that can't be made. */
    public static int startRecord(int fd, String path) {
        if (!STREAMS.containsKey(fd) || isEmpty(path) || RECORDINGS.containsKey(fd)) {
            return -1;
        }
        try {
            java.nio.file.Files.write(new java.io.File(path).toPath(), "TDREC".getBytes(StandardCharsets.US_ASCII));
        } catch (java.io.IOException e) {
            return -1;
        }
        RECORDINGS.put(fd, new Object[]{path, System.currentTimeMillis()});
        return 0;
    }

    /** Ends the recording: the frames the stream delivered meanwhile (at least one second's) go to its file. */
    public static int stopRecord(int fd) {
        Object[] recording = RECORDINGS.remove(fd);
        if (recording == null) {
            return -1;
        }
        long seconds = Math.max(1, (System.currentTimeMillis() - (Long) recording[1]) / 1000);
        try {
            java.nio.file.Files.write(new java.io.File((String) recording[0]).toPath(),
                    new byte[(int) (seconds * FRAME_BYTES_PER_SECOND)], java.nio.file.StandardOpenOption.APPEND);
        } catch (java.io.IOException e) {
            return -1;
        }
        return 0;
    }

    /**
     * Opens a talk to a channel (counted from 0) of a logged-on device: a new talk handle, and
     * "talk started" is reported on the main looper. -1 for a handle not logged on.
     */
    public static int startTalk(int logonFd, int channel) {
        String key = SESSIONS.get(logonFd);
        if (key == null) {
            return -1;
        }
        final int fd = (int) NEXT_FD.getAndIncrement();
        TALKS.put(fd, key + "/" + channel);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TALKS.containsKey(fd)) {
                    notifyMain(fd, EVENT_TALK_STARTED, "");
                }
            }
        });
        return fd;
    }

    public static int stopTalk(int fd) {
        return TALKS.remove(fd) != null ? 0 : -1;
    }

    /** Speaker and microphone of an open talk are switched: 0, or -1 for an unknown talk handle. */
    public static int talkControl(int fd) {
        return TALKS.containsKey(fd) ? 0 : -1;
    }

    /** A PTZ or zoom command (Client_PTZ_Command) sent over a stream reaches its device; 0, or -1 for an unknown play handle. */
    public static int ptzControl(int fd, Object command) {
        String stream = STREAMS.get(fd);
        if (stream == null || !(command instanceof com.mobile.basesdk.bean.Client_PTZ_Command)) {
            return -1;
        }
        com.mobile.basesdk.bean.Client_PTZ_Command c = (com.mobile.basesdk.bean.Client_PTZ_Command) command;
        PTZ_COMMANDS.computeIfAbsent(stream, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new int[]{c.cmd, c.speed, c.param});
        return 0;
    }

    /** The PTZ commands ({cmd, speed, param}) that a device (its address or id) received for a channel, oldest first. */
    public static java.util.List<int[]> ptzCommands(String device, int channel) {
        java.util.List<int[]> received = PTZ_COMMANDS.get(device + "/" + channel);
        return received == null ? java.util.Collections.<int[]>emptyList() : new java.util.ArrayList<>(received);
    }

    /** Device SN + "/" + channel to the presets a P2P-V3 camera keeps (their numbers), and to the one it turned to last. */
    private static final Map<String, java.util.SortedSet<Integer>> PRESETS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> AT_PRESET = new ConcurrentHashMap<>();
    /** The P2P-V3 cameras that give their PTZ abilities in one answer (givesPtzAbilities). */
    private static final java.util.Set<String> PTZ_ABILITIES = ConcurrentHashMap.newKeySet();

    /** The P2P-V3 camera, asked, gives its PTZ abilities in one answer: it turns and keeps presets. */
    public static void givesPtzAbilities(String sn) {
        PTZ_ABILITIES.add(sn);
    }

    /** The presets a P2P-V3 camera keeps on a channel, by number. */
    public static java.util.List<Integer> presets(String sn, int channel) {
        return new java.util.ArrayList<>(PRESETS.getOrDefault(sn + "/" + channel, new java.util.TreeSet<>()));
    }

    /** The preset a P2P-V3 camera turned to last on a channel, or -1. */
    public static int presetAt(String sn, int channel) {
        return AT_PRESET.getOrDefault(sn + "/" + channel, -1);
    }

    /**
     * A P2P-V3 camera's side of a preset command (ptz_Control, the preset's number in Param[0]): code 28 keeps its
     * place under that number, 25 turns it to a kept one; 0, or 1 for a preset that it doesn't keep.
     */
    private static int ptzPreset(String sn, int channel, JsonObject params) {
        int code = params.has("Code") ? params.get("Code").getAsInt() : 0;
        int number = params.has("Param") ? params.getAsJsonArray("Param").get(0).getAsInt() : 0;
        java.util.SortedSet<Integer> kept = PRESETS.computeIfAbsent(sn + "/" + channel, k -> new java.util.concurrent.ConcurrentSkipListSet<>());
        if (code == 28) {
            kept.add(number);
        } else if (code == 25) {
            if (!kept.contains(number)) {
                return 1;
            }
            AT_PRESET.put(sn + "/" + channel, number);
        }
        return 0;
    }

    // ------------------------------------------------------------------ local files

    /** Main message the native layer sends when a speech the phone plays has come to its end. */
    public static final int EVENT_LOCAL_PLAY_END = 28;
    /** Bytes a second of a speech file that is no WAV (AMR-NB at 12.2 kbit/s). */
    private static final int SPEECH_BYTES_PER_SECOND = 1600;

    /** Handle of a file the phone plays (buss_sdk_play_open_file) to where it is. */
    private static final Map<Long, LocalPlay> LOCAL_PLAYS = new ConcurrentHashMap<>();
    /** Handle of a speech file the phone plays to its path. */
    private static final Map<Long, String> SPEECH_PLAYS = new ConcurrentHashMap<>();

    /**
     * A file being played: its total time (ms), the time it was at when last moved and since when,
     * and the rate it goes at since then (0 paused, 1 forward, 2, 4, 8 fast, -1 backward).
     */
    private static final class LocalPlay {
        final long total;
        long at;
        double rate;
        long since = System.currentTimeMillis();

        LocalPlay(long total) {
            this.total = total;
        }

        synchronized long time() {
            return Math.max(0, Math.min(total, at + (long) ((System.currentTimeMillis() - since) * rate)));
        }

        synchronized void move(long to, double newRate) {
            at = Math.max(0, Math.min(total, to));
            since = System.currentTimeMillis();
            rate = newRate;
        }
    }

    /**
     * Opens a file saved on the phone (a recording live view made, a download) to play, paused at
     * its start: a play handle, or -1 for a file that is missing or empty. Its length gives its total
     * time, at the FRAME_BYTES_PER_SECOND of a recording.
     */
    public static long playOpenFile(String path) {
        java.io.File file = new java.io.File(isEmpty(path) ? "" : path);
        if (!file.isFile() || file.length() == 0) {
            return -1;
        }
        long handle = NEXT_FD.getAndIncrement();
        LOCAL_PLAYS.put(handle, new LocalPlay(file.length() * 1000 / FRAME_BYTES_PER_SECOND));
        return handle;
    }

    /**
     * A command to an open file: "play" (forward at normal speed), "pause", "fast" (2^value times),
     * "backward", "step" (one 40 ms frame, then paused), "seek" (to value ms), "stop" (paused at its
     * start), "sound" (on or off); 0, or -1 for an unknown handle.
     */
    public static int playControl(long handle, String command, int value) {
        LocalPlay play = LOCAL_PLAYS.get(handle);
        if (play == null) {
            return -1;
        }
        synchronized (play) {
            switch (command) {
                case "play": play.move(play.time(), 1); break;
                case "pause": play.move(play.time(), 0); break;
                case "fast": play.move(play.time(), Math.pow(2, value)); break;
                case "backward": play.move(play.time(), -1); break;
                case "step": play.move(play.time() + 40, 0); break;
                case "seek": play.move(value, play.rate); break;
                case "stop": play.move(0, 0); break;
                default: break;
            }
        }
        return 0;
    }

    /** Time played (ms) of an open file, or its total time; -1 for an unknown handle. */
    public static int playTime(long handle, boolean total) {
        LocalPlay play = LOCAL_PLAYS.get(handle);
        return play == null ? -1 : (int) (total ? play.total : play.time());
    }

    public static int playCloseFile(long handle) {
        return LOCAL_PLAYS.remove(handle) != null ? 0 : -1;
    }

    /** Writes the open file's current picture to the path (its folder made) as a plain dark grey JPEG; 0, or -1. */
    public static int playCapturePicture(long handle, String path) {
        if (!LOCAL_PLAYS.containsKey(handle) || isEmpty(path)) {
            return -1;
        }
        new java.io.File(path).getAbsoluteFile().getParentFile().mkdirs();
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, 0x404040);
            }
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return javax.imageio.ImageIO.write(picture, "jpg", out) ? 0 : -1;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    /**
     * The phone plays a speech file (an audio recording or an AMR file): a handle, and once the
     * file's time has gone by, its end (main message 28) on the main looper, until it is stopped;
     * -1 for a file that is missing or empty. A WAV's time is its data at its byte rate.
     */
    public static long startSpeechPlay(String path) {
        byte[] speech;
        try {
            speech = java.nio.file.Files.readAllBytes(new java.io.File(isEmpty(path) ? "" : path).toPath());
        } catch (java.io.IOException e) {
            return -1;
        }
        if (speech.length == 0) {
            return -1;
        }
        long bytes = speech.length;
        long bytesPerSecond = SPEECH_BYTES_PER_SECOND;
        if (speech.length > 44 && "RIFF".equals(new String(speech, 0, 4, StandardCharsets.US_ASCII))) {
            bytes -= 44;
            bytesPerSecond = Math.max(1, java.nio.ByteBuffer.wrap(speech).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(28));
        }
        final long handle = NEXT_FD.getAndIncrement();
        SPEECH_PLAYS.put(handle, path);
        // its time goes by in real time, as the recording's did, then the end is reported on the main looper
        java.util.concurrent.CompletableFuture.delayedExecutor(bytes * 1000 / bytesPerSecond, java.util.concurrent.TimeUnit.MILLISECONDS)
                .execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
                    if (SPEECH_PLAYS.containsKey(handle)) {
                        notifyMain((int) handle, EVENT_LOCAL_PLAY_END, "");
                    }
                }));
        return handle;
    }

    public static int stopSpeechPlay(long handle) {
        return SPEECH_PLAYS.remove(handle) != null ? 0 : -1;
    }

    /** The phone's one recording from its microphone: {file, voice type, sample rate, started}, or null. */
    private static volatile Object[] speechRecording;

    /**
     * The phone records a speech from its microphone to the file (buss_sdk_start_audio_recording_ex:
     * the camera's voice type and sample rate): 0, or -1 for no file or while it records another.
     */
    public static synchronized int startSpeechRecording(int voiceType, int rate, String path) {
        if (isEmpty(path) || speechRecording != null) {
            return -1;
        }
        speechRecording = new Object[]{path, voiceType, rate >= 1000 ? rate : 8000, System.currentTimeMillis()};
        return 0;
    }

    /**
     * Ends the phone's recording: the microphone hears nothing on this host, so the file holds the
     * silence of the recorded time (at least a second), as a G711A (A-law) WAV at the rate for voice
     * type 3, else SPEECH_BYTES_PER_SECOND a second; 0, or -1 when nothing records.
     */
    public static synchronized int stopSpeechRecording() {
        Object[] recording = speechRecording;
        speechRecording = null;
        if (recording == null) {
            return -1;
        }
        long seconds = Math.max(1, (System.currentTimeMillis() - (Long) recording[3]) / 1000);
        int rate = (Integer) recording[2];
        byte[] speech;
        if ((Integer) recording[1] == 3) {
            int count = (int) (seconds * rate);
            speech = new byte[44 + count];
            java.nio.ByteBuffer.wrap(speech).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                    .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + count).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 6).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(count);
            java.util.Arrays.fill(speech, 44, speech.length, (byte) 0xD5);
        } else {
            speech = new byte[(int) seconds * SPEECH_BYTES_PER_SECOND];
        }
        try {
            java.nio.file.Files.write(new java.io.File((String) recording[0]).toPath(), speech);
        } catch (java.io.IOException e) {
            return -1;
        }
        return 0;
    }

    /** The speech files the phone plays now. */
    public static java.util.Collection<String> speechPlays() {
        return new java.util.ArrayList<>(SPEECH_PLAYS.values());
    }

    // ------------------------------------------------------------------ tasks

    private static long task(int fd, Object callback, JsonObject reply) {
        long handle = NEXT_TASK.getAndIncrement();
        TASKS.put(handle, new Task(fd, callback, reply));
        return handle;
    }

    // ------------------------------------------------------------------ speeches

    /** Device key + "/" + channel (as the user counts it, from 1) to the speeches the camera holds. */
    private static final Map<String, List<String>> SPEECHES = new ConcurrentHashMap<>();
    /** Device key + "/" + channel to the speeches it was told to play, oldest first. */
    private static final Map<String, List<String>> PLAYED = new ConcurrentHashMap<>();

    /** The camera (its address or id) holds these speeches (audio recordings) on a channel, as it comes with them. */
    public static void speeches(String device, int channel, String... names) {
        SPEECHES.put(device + "/" + channel, new java.util.concurrent.CopyOnWriteArrayList<>(names));
    }

    /** The speeches a camera (its address or id) played on a channel, oldest first. */
    public static List<String> played(String device, int channel) {
        List<String> played = PLAYED.get(device + "/" + channel);
        return played == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(played);
    }

    /**
     * The audio recording list of a channel (buss_sdk_get_audio_recording_list_ex; the native layer
     * counts channels from 0): {"ret":0,"content":{"channel","audio_name":[..]}}, or ret -1 for a
     * handle that is not logged on.
     */
    public static long audioRecordingList(int fd, int channelIndex, Object callback) {
        String key = SESSIONS.get(fd);
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", key == null ? -1 : 0);
        if (key != null) {
            JsonObject content = new JsonObject();
            content.addProperty("channel", channelIndex);
            com.google.gson.JsonArray names = new com.google.gson.JsonArray();
            List<String> held = SPEECHES.get(key + "/" + (channelIndex + 1));
            if (held != null) {
                for (String name : held) {
                    names.add(name);
                }
            }
            content.add("audio_name", names);
            reply.add("content", content);
        }
        return task(fd, callback, reply);
    }

    /** Plays one of the channel's speeches on the camera (buss_sdk_play_audio_recording_ex): ret 0, or -1 for a speech it doesn't hold. */
    public static long playAudioRecording(int fd, int channelIndex, String name, Object callback) {
        String key = SESSIONS.get(fd);
        List<String> held = key == null ? null : SPEECHES.get(key + "/" + (channelIndex + 1));
        JsonObject reply = new JsonObject();
        boolean plays = held != null && held.contains(name);
        if (plays) {
            PLAYED.computeIfAbsent(key + "/" + (channelIndex + 1), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(name);
        }
        reply.addProperty("ret", plays ? 0 : -1);
        return task(fd, callback, reply);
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

    // ------------------------------------------------------------------ cameras on the phone's LAN (NetAdmin)

    /**
     * A camera on the phone's LAN as the NetAdmin library (libNetAdmin, stood in by
     * ShadowNetAdminJNIAPI) finds it by broadcast and sets it by its MAC address: its network
     * settings, whether it is activated, its admin password and the contact kept for password
     * resets. A camera not yet activated has the factory password.
     */
    public static final class LanDevice {
        public final String mac;
        /** The P2P id the camera reports as its factory id. */
        public final String productId;
        /** 4: a camera (IPC), 12: a recorder (NVR). */
        public final int deviceType;
        public volatile String ip;
        public volatile String mask = "255.255.255.0";
        public volatile String gateway;
        public volatile String dns;
        public volatile boolean activated;
        public volatile String password;
        public volatile String reserveInfo;
        public volatile int reserveType;

        LanDevice(String mac, String productId, int deviceType, String ip) {
            this.mac = mac;
            this.productId = productId;
            this.deviceType = deviceType;
            this.ip = ip;
            String net = ip.substring(0, ip.lastIndexOf('.') + 1);
            this.gateway = net + "1";
            this.dns = net + "1";
        }
    }

    /** The admin account of a LAN camera, and the password of one not yet activated. */
    public static final String LAN_ADMIN = "admin";
    public static final String FACTORY_PASSWORD = "1111";
    /** MAC address to the camera. */
    private static final Map<String, LanDevice> LAN = new ConcurrentHashMap<>();

    /** Puts a camera (device type 4) on the LAN: activated with that password, or new (password null). */
    public static LanDevice onLan(String mac, String productId, String ip, String password) {
        LanDevice device = new LanDevice(mac, productId, 4, ip);
        device.activated = password != null;
        device.password = password != null ? password : FACTORY_PASSWORD;
        LAN.put(mac, device);
        return device;
    }

    /** The camera with that MAC address, or null. */
    public static LanDevice lanDevice(String mac) {
        return mac == null ? null : LAN.get(mac);
    }

    public static java.util.Collection<LanDevice> lanDevices() {
        return LAN.values();
    }

    /** Whether the admin account and password open the camera (the user name in any case, as callers send "Admin" or "admin"). */
    public static boolean lanLogin(LanDevice device, String user, String password) {
        return device != null && LAN_ADMIN.equalsIgnoreCase(user) && device.password.equals(password);
    }

    // ------------------------------------------------------------------ logon by address to a LAN camera

    /** Main message the native layer sends when a device refused a logon; the reason is then read with config 59. */
    public static final int EVENT_LOGIN_FAILED = 4;
    private static final int LOGON_FAILED_REASON = 59;
    /** Logon handle to the reason its camera refused it ({"login_failed_reason": 2, a wrong password}). */
    private static final Map<Integer, JsonObject> LOGON_REFUSED = new ConcurrentHashMap<>();

    /** Whether a LAN camera at that address refuses the account of a logon (address and port, as a DDNS device logs on); the reason is kept for the handle. */
    private static boolean lanRefuses(String address, LogonHostInfo info, int fd) {
        for (LanDevice device : LAN.values()) {
            if (device.ip.equals(address) && !lanLogin(device, info.username, info.password)) {
                JsonObject reason = new JsonObject();
                reason.addProperty("login_failed_reason", LAN_ADMIN.equalsIgnoreCase(info.username) ? 2 : 1);
                LOGON_REFUSED.put(fd, reason);
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ P2P-V3 devices

    /** Device SN + "/" + setting + "/" + channel to the params last written to a P2P-V3 device. */
    private static final Map<String, JsonObject> PRO_CONFIGS = new ConcurrentHashMap<>();

    /**
     * P2P-V3 battery cameras asleep (work state 1, low power). Any request the cloud relays to one
     * wakes it: it then reports itself working (stat 1, work state 0) to the cloud, which passes the
     * report on to the apps over MQTT (CloudBroker), as it does the report of falling asleep.
     */
    private static final java.util.Set<String> ASLEEP = ConcurrentHashMap.newKeySet();

    /** P2P-V3 cameras that no account holds, on the Internet (plugged into a router): their cloud has them online. */
    private static final java.util.Set<String> ONLINE = ConcurrentHashMap.newKeySet();

    /**
     * P2P-V3 cameras that an account holds but that are off the Internet (unplugged, or reset and waiting for their
     * Wi-Fi): their cloud has them offline. A held camera was online when it was bound, and stays so unless marked here.
     */
    private static final java.util.Set<String> OFFLINE = ConcurrentHashMap.newKeySet();

    /** The camera (its serial number and random code) is plugged into a router and reaches its cloud. */
    public static void online(String sn) {
        OFFLINE.remove(sn);
        ONLINE.add(sn);
        reportStatus(sn, 1, workState(sn));
    }

    /** The camera (its serial number and random code) is off the Internet: its cloud no longer reaches it. */
    public static void offline(String sn) {
        ONLINE.remove(sn);
        OFFLINE.add(sn);
        reportStatus(sn, 2, workState(sn));
    }

    /** Whether the camera reaches its cloud: one that an account holds unless it went off the Internet, else one plugged in. */
    public static boolean reachesCloud(String sn, boolean held) {
        return held ? !OFFLINE.contains(sn) : ONLINE.contains(sn);
    }

    public static void sleep(String sn) {
        ASLEEP.add(sn);
        reportStatus(sn, 1, 1);
    }

    /** The device's work state: 1 asleep, 0 working. */
    public static int workState(String sn) {
        return ASLEEP.contains(sn) ? 1 : 0;
    }

    /**
     * What a P2P-V3 battery camera reports to its cloud: each level it measured its battery at, with the time
     * ([ms, percent]; the last is its "Battery" property, which tells the program it runs on a battery), and each
     * period it worked before it fell asleep ([from, to] in ms). The cloud answers its historical power page from them.
     */
    private static final Map<String, List<long[]>> BATTERY_LEVELS = new ConcurrentHashMap<>();
    private static final Map<String, List<long[]>> WORKED = new ConcurrentHashMap<>();

    /** The camera measured its battery at that time (ms): the level in percent, discharging (state 0). */
    public static void reportBattery(String sn, long time, int level) {
        BATTERY_LEVELS.computeIfAbsent(sn, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(new long[]{time, level});
        putProperty(sn, "Battery", "{\"level\":" + level + ",\"state\":0}");
    }

    /**
     * What a P2P-V3 battery camera answers of its work modes and its PIR, until the program sets them: asked which work
     * modes it has (00193-DeviceWorkMode), full power (ConstantPower), smart sleep (SmartSleep: it sleeps until its PIR
     * or a request wakes it) and low-power protection (LowPowerProtect); its work mode (/CGI/System/DeviceWorkMode):
     * smart sleep (SmartPower), protected below 20 %; asked what of its system it lets set (00189-SystemSystemManagement),
     * its PIR's distance (pirDetection), which (/CGI/System/PirParam/channels/N) is far (3). Else null.
     */
    private static String batteryCamera(String path, String asked) {
        if (asked.contains("00193-DeviceWorkMode")) {
            return "<ChanBasicCapList><capTypeList><capType>00193-DeviceWorkMode</capType><support>true</support><subCap>"
                    + "<supportType>ConstantPower</supportType><supportType>SmartSleep</supportType>"
                    + "<supportType>LowPowerProtect</supportType></subCap></capTypeList></ChanBasicCapList>";
        } else if (asked.contains("00189-SystemSystemManagement")) {
            return "<ChanBasicCapList><capTypeList><capType>00189-SystemSystemManagement</capType><support>true</support>"
                    + "<subCap><supportType>pirDetection</supportType></subCap></capTypeList></ChanBasicCapList>";
        } else if ("/CGI/System/DeviceWorkMode".equals(path)) {
            return "<DeviceWorkMode><mode>SmartPower</mode><lowPowerProtectEnable>true</lowPowerProtectEnable>"
                    + "<lowPowerVal>20</lowPowerVal></DeviceWorkMode>";
        } else if (path.matches("/CGI/System/PirParam/channels/\\d+")) {
            return "<Pir><distance>3</distance></Pir>";
        }
        return null;
    }

    /** The camera worked from one time to another (ms). */
    public static void reportWorked(String sn, long from, long to) {
        WORKED.computeIfAbsent(sn, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(new long[]{from, to});
    }

    public static List<long[]> batteryLevels(String sn) {
        return BATTERY_LEVELS.getOrDefault(sn, java.util.Collections.emptyList());
    }

    public static List<long[]> worked(String sn) {
        return WORKED.getOrDefault(sn, java.util.Collections.emptyList());
    }

    /** What the camera reports to its cloud, which passes it on to the apps: stat 1 online, 2 offline, and its work state. */
    private static void reportStatus(String sn, int stat, int workState) {
        JsonObject status = new JsonObject();
        status.addProperty("deviceSN", sn);
        status.addProperty("stat", stat);
        status.addProperty("workState", workState);
        status.addProperty("time", System.currentTimeMillis());
        stubs.cloud.CloudBroker.toApps("dev/stat", status.toString());
    }

    /**
     * A P2P-V3 device (TDProDeviceInfo) is reached through the cloud: P2PProHttpClient.invokeService
     * posts {"deviceSN","method","type","channel","params"} to requestToDevice, which the cloud
     * stand-in hands here; the reply is {"ret":0,"content":{..}}. The device keeps what it is sent:
     *  - "x_SetName" keeps its params (merged into what was there) under "x_Name" (and its
     *    ParamId, where one method carries several parameters) and answers
     *    {"result":0}; "x_GetName" answers what was kept under "x_Name", or its own params;
     *  - a method without Get or Set (e.g. sys_InVolCtr) writes its fields, and a field sent as -1
     *    is read: the answer holds what was kept for it; one with an "op" field reads with op 2
     *    (its other fields are placeholders) and writes with op 1;
     *  - CGI_ComInterface ({"path","method","content":[xml]}): a PUT or POST keeps the XML under its
     *    path and answers a ResponseStatus "OK"; a GET answers {"content":[the XML kept]}, as does
     *    a query of capabilities: one capability asked about by its sub type is supported, and asked
     *    about its PTZ abilities (in one answer, 00181-SupportAppGetCGI, and then by name), a camera
     *    that gives them (givesPtzAbilities) turns and keeps presets; other
     *    descriptions this device has none of, and the program falls back; its DeviceInfo
     *    (/CGI/System/deviceInfo) gives its firmware and hardware versions, and its fill light
     *    starts in infrared mode (common enable 4120); its basic capabilities
     *    (/ISAPI/System/basic/capabilities) are one channel, one alarm input and one output.
     *    Other CGI settings it starts with are in cgiDefault.
     *  - alarm switches (alert_SetAlarmSwitch) are kept by channel and type for alert_GetAlarmSwitchArray,
     *    which answers them where no whole switch array was set (alert_SetAlarmSwitchArray).
     *  - its talk parameter list (talk_GetChnParaList) names the encodings it takes (TalkParaList).
     *  - its presets: ptz_Control code 28 keeps one and 25 turns to it (ptzPreset); a GET of
     *    /CGI/PTZCtrl/channels/N/presets lists them, and a DELETE of one's path drops it.
     * Methods that answer with other fields than they are sent with are handled by name below.
     */
    public static String requestToDevice(String body) {
        JsonObject request = GSON.fromJson(body, JsonObject.class);
        String sn = request.has("deviceSN") ? request.get("deviceSN").getAsString() : "";
        String method = request.has("method") ? request.get("method").getAsString() : "";
        int channel = request.has("channel") ? request.get("channel").getAsInt() : 0;
        JsonObject params = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        if (ASLEEP.remove(sn)) {
            // a request wakes a sleeping camera, which tells the cloud it works
            reportStatus(sn, 1, 0);
        }
        JsonObject content = new JsonObject();
        String speech = speechDownload(sn, method, params);
        if (speech != null) {
            return speech;
        }
        String upgrade = firmwareRequest(sn, method, params);
        if (upgrade != null) {
            return upgrade;
        }
        JsonObject played = playbackRequest(sn, method, channel, params);
        if (played != null) {
            content = played;
        } else if ("CGI_ComInterface".equals(method)) {
            String path = params.has("path") ? params.get("path").getAsString() : "";
            String verb = params.has("method") ? params.get("method").getAsString() : "GET";
            com.google.gson.JsonArray xml = new com.google.gson.JsonArray();
            // a channel's presets (CGIDevicePTZPresetListBean), or one of them by its number
            java.util.regex.Matcher preset = java.util.regex.Pattern.compile("/CGI/PTZCtrl/channels/(\\d+)/presets(?:/(\\d+))?").matcher(path);
            if (preset.matches() && preset.group(2) == null && "GET".equalsIgnoreCase(verb)) {
                StringBuilder list = new StringBuilder("<com.mobile.basesdk.bean.CGIDevicePTZPresetListBean><PTZPresetList>");
                for (int number : presets(sn, Integer.parseInt(preset.group(1)))) {
                    list.append("<com.mobile.basesdk.bean.CGIDevicePTZPresetListBean_-PTZPreset><id>").append(number)
                            .append("</id></com.mobile.basesdk.bean.CGIDevicePTZPresetListBean_-PTZPreset>");
                }
                xml.add(list.append("</PTZPresetList></com.mobile.basesdk.bean.CGIDevicePTZPresetListBean>").toString());
            } else if (preset.matches() && preset.group(2) != null && "DELETE".equalsIgnoreCase(verb)) {
                PRESETS.computeIfAbsent(sn + "/" + preset.group(1), k -> new java.util.concurrent.ConcurrentSkipListSet<>())
                        .remove(Integer.valueOf(preset.group(2)));
                xml.add("<ResponseStatus><statusString>OK</statusString><statusCode>1</statusCode></ResponseStatus>");
            } else if ("GET".equalsIgnoreCase(verb) || path.endsWith("capabilities")) {
                // a read, or a query of what the device can do (posted with what is asked about)
                JsonObject kept = PRO_CONFIGS.get(sn + "/" + path + "/cgi");
                String asked = params.has("content") && params.get("content").isJsonArray()
                        ? params.getAsJsonArray("content").toString() : "";
                java.util.regex.Matcher sub = java.util.regex.Pattern.compile("<subType>([^<]*)</subType>").matcher(asked);
                if (kept != null) {
                    xml.add(kept.get("xml"));
                } else if (property(sn, "Battery") != null && batteryCamera(path, asked) != null) {
                    xml.add(batteryCamera(path, asked));
                } else if (path.matches("/CGI/System/CommonEnable/channels/\\d+/Type/4120")) {
                    // the fill-light mode (common enable 4120) a camera starts in: infrared (value 1)
                    xml.add("<com.mobile.basesdk.bean.CGICommonEnableBean><value>1</value><type>4120</type>"
                            + "<enable>true</enable></com.mobile.basesdk.bean.CGICommonEnableBean>");
                } else if ("/ISAPI/System/basic/capabilities".equals(path)) {
                    // what the camera has (BasicCap): one channel, one alarm input, one alarm output
                    xml.add("<BasicCap><iChannelNums>1</iChannelNums><iAlarmInNums>1</iAlarmInNums>"
                            + "<iAlarmOutNums>1</iAlarmOutNums></BasicCap>");
                } else if ("/CGI/System/deviceInfo".equals(path)) {
                    // what the device is (DeviceInfo): its firmware, as it reports it at logon, its hardware
                    // and its one platform
                    xml.add("<DeviceInfo><firmwareVersion>" + firmware(sn) + "</firmwareVersion><hardwareVersion>V1.0</hardwareVersion>"
                            + "<platformVersionList><platformInfo><name>main</name><version>V1.0.0</version></platformInfo>"
                            + "</platformVersionList></DeviceInfo>");
                } else if (cgiDefault(path) != null) {
                    xml.add(cgiDefault(path));
                } else if (asked.contains("00181-VendorWatermark")) {
                    // a camera of the app's own brand: no vendor watermark, so the app offers channel name and logo
                    xml.add("<ChanBasicCapList><capTypeList><capType>00181-VendorWatermark</capType>"
                            + "<support>false</support></capTypeList></ChanBasicCapList>");
                } else if (asked.contains("00181-SupportAppGetCGI") && PTZ_ABILITIES.contains(sn)) {
                    // it gives its PTZ abilities in one answer (ptzControlAssemble)
                    xml.add("<ChanBasicCapList><capTypeList><capType>00181-SupportAppGetCGI</capType><support>true</support>"
                            + "<subCap><supportType>ptzControlAssemble</supportType></subCap></capTypeList></ChanBasicCapList>");
                } else if (asked.contains(">ptzPoint<")) {
                    // its PTZ abilities, asked about by name: it turns (zoomdevice: direction) and keeps presets (ptzPoint)
                    xml.add("<ChanBasicCapList><capTypeList><capType>zoomdevice</capType><support>true</support><subCap>"
                            + "<supportType>direction</supportType></subCap></capTypeList><capTypeList><capType>ptzPoint</capType>"
                            + "<support>true</support></capTypeList></ChanBasicCapList>");
                } else if (sub.find()) {
                    // one capability asked about by its main and sub type: supported
                    xml.add("<ChanBasicCapList><capTypeList><capType>" + sub.group(1)
                            + "</capType><support>true</support></capTypeList></ChanBasicCapList>");
                }
            } else {
                JsonObject kept = new JsonObject();
                com.google.gson.JsonArray sent = params.has("content") && params.get("content").isJsonArray()
                        ? params.getAsJsonArray("content") : new com.google.gson.JsonArray();
                StringBuilder text = new StringBuilder();
                for (JsonElement part : sent) {
                    text.append(part.getAsString());
                }
                kept.addProperty("xml", text.toString());
                PRO_CONFIGS.put(sn + "/" + path + "/cgi", kept);
                switchSim(sn, path, text.toString());
                xml.add("<ResponseStatus><statusString>OK</statusString><statusCode>1</statusCode></ResponseStatus>");
            }
            content.add("content", xml);
        } else if (method.startsWith("sys_") && method.contains("Abilit")) {
            // ability queries (one, or a ParamArray of them as JSON strings), each answered from what the device is (ability)
            String asked = params.has("MajorType") ? params.get("MajorType") + "/" + params.get("MinorType")
                    : params.get("Param1") + "/" + params.get("Param2");
            if (params.has("ParamArray")) {
                com.google.gson.JsonArray answers = new com.google.gson.JsonArray();
                for (JsonElement item : params.getAsJsonArray("ParamArray")) {
                    JsonObject answer = new JsonObject();
                    answer.add("Param", ability(sn, item.isJsonPrimitive() ? GSON.fromJson(item.getAsString(), JsonObject.class) : item.getAsJsonObject()));
                    answers.add(answer.toString());
                }
                content.add("ParamArray", answers);
            } else {
                content.add("Param", ability(sn, params));
                // a device may come with its own answer to one ability, kept (putProConfig) under
                // the method and its Param1/Param2 or MajorType/MinorType, e.g. "sys_DeviceAbility/20/101"
                // (the SD card state) or "sys_AbilityAssemble/20/101" (whether it can read its card)
                JsonObject own = PRO_CONFIGS.get(sn + "/" + method + "/" + asked + "/" + channel);
                if (own != null && own.has("Param")) {
                    content.add("Param", own.get("Param"));
                }
            }
        } else {
            int sep = method.indexOf('_');
            String prefix = sep < 0 ? "" : method.substring(0, sep + 1);
            String rest = method.substring(sep + 1);
            String key;
            if (rest.startsWith("Set") || rest.startsWith("Get")) {
                key = sn + "/" + prefix + rest.substring(3) + "/" + channel;
            } else {
                key = sn + "/" + method + "/" + channel;
            }
            if (params.has("ParamId")) {
                // one method that carries several parameters, each by its id
                key += "/" + params.get("ParamId").getAsString();
            }
            if (("alert_SetAudioName".equals(method) || "alert_GetAudioNameMark".equals(method)) && params.has("AudioId")) {
                // the name of a custom speech: set by alert_SetAudioName and read by
                // alert_GetAudioNameMark, kept per speech (AudioId)
                key = sn + "/alert_AudioName/" + channel + "/" + params.get("AudioId").getAsString();
            }
            if ("alarm_OutPort".equals(method)) {
                // the device's alarm outputs are its own, whichever channel a request names
                key = sn + "/alarm_OutPort/0";
            }
            JsonObject kept = PRO_CONFIGS.get(key);
            int op = params.has("op") ? params.get("op").getAsInt() : 0;
            if (op == 2) {
                // "op" 2 reads (the other fields are placeholders), 1 writes
                content = params.deepCopy();
                if (kept != null) {
                    for (Map.Entry<String, JsonElement> field : kept.entrySet()) {
                        content.add(field.getKey(), field.getValue());
                    }
                }
                if ("alert_EnableCtrl".equals(method)) {
                    // the alarm switch is written as "state" and read back as "stats"; off until set
                    content.addProperty("stats", kept != null && kept.has("state") ? kept.get("state").getAsInt() : 0);
                }
            } else if (rest.startsWith("Get")) {
                content = kept != null ? kept.deepCopy() : params.deepCopy();
                if ("talk_GetChnParaList".equals(method) && !content.has("TalkParaList")) {
                    // the talk encodings the camera takes: G.711 (coder 1) at 8 and 16 kHz
                    content.add("TalkParaList", GSON.fromJson("[{\"AudioCoder\":1,\"AudioSample\":8000},"
                            + "{\"AudioCoder\":1,\"AudioSample\":16000}]", com.google.gson.JsonArray.class));
                }
                boolean alarm = "alert_GetIntellectDetect".equals(method) || "alert_GetMotionDetect".equals(method)
                        || "alert_GetVideoCover".equals(method);
                if (alarm && !content.has("alert_daytime")) {
                    // an alarm's schedule (alert_daytime, each day's four rules as a JSON text): all day, every day, until set
                    String off = ",{\"StartTm\":0,\"EndTm\":0,\"Enable\":0}";
                    com.google.gson.JsonArray days = new com.google.gson.JsonArray();
                    for (int day = 0; day < 7; day++) {
                        days.add("[{\"StartTm\":0,\"EndTm\":86340,\"Enable\":1}" + off + off + off + "]");
                    }
                    content.add("alert_daytime", days);
                }
                if ("sys_GetRecordTemplate".equals(method) && !content.has("RecDay")) {
                    // the record schedule (RecDay, each day's four rules as a JSON text): no span set, until set
                    String off = "{\"StartTm\":0,\"EndTm\":0,\"Enable\":0,\"Type\":3}";
                    com.google.gson.JsonArray days = new com.google.gson.JsonArray();
                    for (int day = 0; day < 7; day++) {
                        days.add("[" + off + "," + off + "," + off + "," + off + "]");
                    }
                    content.add("RecDay", days);
                }
            } else if ("alarm_OutPort".equals(method) && op == 1) {
                // outputs written (op 1, "alarmoutchn" and "stat" side by side): each one's state changes, the others stay
                com.google.gson.JsonArray sent = params.getAsJsonArray("alarmoutchn");
                for (int i = 0; i < sent.size(); i++) {
                    alarmOutputSet(sn, sent.get(i), params.getAsJsonArray("stat").get(i));
                    for (int j = 0; kept != null && j < kept.getAsJsonArray("alarmoutchn").size(); j++) {
                        if (kept.getAsJsonArray("alarmoutchn").get(j).equals(sent.get(i))) {
                            kept.getAsJsonArray("stat").set(j, params.getAsJsonArray("stat").get(i));
                        }
                    }
                }
            } else {
                // read and written in one step: the cloud hands a device's requests on from several threads
                // (a read that came with a write kept the fields from before it and lost the written one)
                JsonObject merged = PRO_CONFIGS.compute(key, (name, before) -> {
                    JsonObject next = before != null ? before.deepCopy() : new JsonObject();
                    for (Map.Entry<String, JsonElement> field : params.entrySet()) {
                        boolean read = field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isNumber()
                                && field.getValue().getAsDouble() == -1;
                        if (!read) {
                            next.add(field.getKey(), field.getValue());
                        }
                    }
                    next.remove("op");
                    return next;
                });
                if (!rest.startsWith("Set")) {
                    content = merged.deepCopy();
                }
            }
            if ("alert_SetAlarmSwitch".equals(method)) {
                // each alarm type's switch of a channel is kept by its Type, as alert_GetAlarmSwitchArray reads them
                PRO_CONFIGS.put(key + "/" + params.get("Type"), params.deepCopy());
            }
            if (("alert_SetDefensive".equals(method) || "alert_GetDefensive".equals(method)) && params.has("ParamArray")) {
                // each channel's arming (Enable) is kept by its Channel, as alert_GetDefensive reads it; disarmed until set
                com.google.gson.JsonArray arming = new com.google.gson.JsonArray();
                for (JsonElement item : params.getAsJsonArray("ParamArray")) {
                    JsonObject one = item.isJsonPrimitive() ? GSON.fromJson(item.getAsString(), JsonObject.class) : item.getAsJsonObject();
                    String armed = sn + "/alert_Arming/" + one.get("Channel");
                    if (one.has("Enable")) PRO_CONFIGS.put(armed, one.deepCopy());
                    one.addProperty("Enable", PRO_CONFIGS.containsKey(armed) ? PRO_CONFIGS.get(armed).get("Enable").getAsInt() : 0);
                    arming.add(one.toString());
                }
                if (rest.startsWith("Get")) content.add("ParamArray", arming);
            }
            if ("alert_GetAlarmSwitchArray".equals(method) && kept == null && params.has("ParamArray")) {
                // (a switch array the device holds, set with alert_SetAlarmSwitchArray, answers as it is)
                content.add("ParamArray", alarmSwitches(sn, params.getAsJsonArray("ParamArray")));
            }
            if ("ptz_Control".equals(method) && ptzPreset(sn, channel, params) != 0) {
                content.addProperty("Result", 1);
            }
            if ("sys_SetDiskFormat".equals(method)) {
                // the card is formatted: the disk info the device keeps says so (DiskState 2)
                JsonObject disks = PRO_CONFIGS.get(sn + "/sys_DiskInfo/" + channel);
                if (disks != null && disks.has("sys_diskinfo")) {
                    for (JsonElement disk : disks.getAsJsonArray("sys_diskinfo")) {
                        disk.getAsJsonObject().addProperty("DiskState", 2);
                    }
                }
            }
            content.addProperty("result", 0);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("message", "success");
        reply.add("content", content);
        return reply.toString();
    }

    /**
     * The switches of alarm types asked for (each a JSON text {"Channel","Type"}), as JSON texts with
     * their "Enable": what alert_SetAlarmSwitch set for that channel and type, off until set.
     */
    private static com.google.gson.JsonArray alarmSwitches(String sn, com.google.gson.JsonArray asked) {
        com.google.gson.JsonArray answers = new com.google.gson.JsonArray();
        for (JsonElement item : asked) {
            JsonObject query = item.isJsonPrimitive() ? GSON.fromJson(item.getAsString(), JsonObject.class) : item.getAsJsonObject();
            JsonObject set = PRO_CONFIGS.get(sn + "/alert_AlarmSwitch/" + query.get("Channel") + "/" + query.get("Type"));
            JsonObject answer = query.deepCopy();
            answer.addProperty("Enable", set != null && set.has("Enable") ? set.get("Enable").getAsInt() : 0);
            answers.add(answer.toString());
        }
        return answers;
    }

    /**
     * CGI settings a P2P-V3 camera has before the program writes them (a GET of the path answers
     * this XML until a PUT keeps another), or null: one-key disarm (common enable 73832) off, its
     * disarm periods (OneKeyUndefend) a week of four periods a day, none on, and the cry, pet,
     * electronic fence and face recognition alarms off at middle sensitivity.
     * Its time (/ISAPI/System/time) is NTP time in the zone of the phone that set it up (e.g.
     * "CST+08:00:00"), with no summer time.
     */
    private static String cgiDefault(String path) {
        if ("/ISAPI/System/time".equals(path)) {
            // its time setting: NTP time in the zone of the phone that set it up, no summer time
            int minutes = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
            return "<com.mobile.basesdk.bean.CGITimeRequestBean><timeMode>NTP</timeMode><timeZone>"
                    + String.format(java.util.Locale.US, "CST%s%02d:%02d:00", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)
                    + "</timeZone></com.mobile.basesdk.bean.CGITimeRequestBean>";
        }
        if (path.matches("/CGI/System/CommonEnable/channels/\\d+/Type/73832")) {
            return "<com.mobile.basesdk.bean.CGICommonEnableBean><value>0</value><type>73832</type>"
                    + "<enable>false</enable></com.mobile.basesdk.bean.CGICommonEnableBean>";
        }
        if (path.matches("/CGI/System/OneKeyUndefend/type/\\d+(/Model/\\d+)?")) {
            StringBuilder blocks = new StringBuilder();
            for (int day = 0; day < 7; day++) {
                for (int i = 0; i < 4; i++) {
                    blocks.append("<TimeBlock><dayOfWeek>").append(day).append("</dayOfWeek><TimeRange>")
                            .append("<enabledTimeRange>false</enabledTimeRange><beginTime>00:00:00</beginTime>")
                            .append("<endTime>00:00:00</endTime></TimeRange></TimeBlock>");
                }
            }
            return "<OneKeyUndefend><Undefend><undefendMode>0</undefendMode><undefendState>0</undefendState></Undefend>"
                    + "<PeriodList><TimeBlockList>" + blocks + "</TimeBlockList></PeriodList>"
                    + "<LinkageItem><chnList>1</chnList></LinkageItem></OneKeyUndefend>";
        }
        if (path.matches("/CGI/SmartAlarmArea/channels/\\d+/Model/\\d+")) {
            // its smart alarm area (0..10000 of the picture): a line across the middle, and the whole picture
            return "<SmartAlarmArea><id>1</id><RegionCoordinatesList><RegionCoordinates><leftpositionX>1000</leftpositionX>"
                    + "<leftpositionY>5000</leftpositionY><rightpositionX>9000</rightpositionX><rightpositionY>5000</rightpositionY>"
                    + "</RegionCoordinates></RegionCoordinatesList><RegionExCoordinatesList>"
                    + "<RegionCoordinates><positionX>0</positionX><positionY>0</positionY></RegionCoordinates>"
                    + "<RegionCoordinates><positionX>10000</positionX><positionY>0</positionY></RegionCoordinates>"
                    + "<RegionCoordinates><positionX>10000</positionX><positionY>10000</positionY></RegionCoordinates>"
                    + "<RegionCoordinates><positionX>0</positionX><positionY>10000</positionY></RegionCoordinates>"
                    + "</RegionExCoordinatesList></SmartAlarmArea>";
        }
        if (path.matches("/CGI/Event/CryDetetion/Channels/\\d+/Model/\\d+")) {
            return "<com.mobile.basesdk.bean.CGICarDetectionCapBean><enabled>false</enabled></com.mobile.basesdk.bean.CGICarDetectionCapBean>";
        }
        java.util.regex.Matcher detection = java.util.regex.Pattern
                .compile("/CGI/Event/(PetDetetion|FenceDetection|FaceRecognition)/Channels/\\d+/Model/\\d+").matcher(path);
        if (detection.matches()) {
            String root = detection.group(1);
            return "<" + root + "><enabled>false</enabled><sensitivity>50</sensitivity></" + root + ">";
        }
        return null;
    }

    // ------------------------------------------------------------------ P2P-V3 speech files

    /** Device SN + "/" + speech (the name a file was uploaded for) to the bytes of the file it fetched last. */
    private static final Map<String, byte[]> SPEECH_FILES = new ConcurrentHashMap<>();
    /** Update ids of the speech files the devices fetched, to their download address. */
    private static final Map<Integer, String> SPEECH_DOWNLOADS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SPEECH_DOWNLOAD = new AtomicInteger(5000);

    /** The file a P2P-V3 camera holds for a speech, as it fetched it, or null. */
    public static byte[] speechFile(String sn, String speech) {
        return SPEECH_FILES.get(sn + "/" + speech);
    }

    /**
     * A camera's side of a speech file put in the cloud for it, or null for other requests: told to
     * download one (rrpc_DownEvent, downType 1: a speech file, at "url"), it fetches the file at
     * once and keeps it under the speech it is named for ("<speech>-start-<channels>-end-<time>.box"),
     * which its speech list (alert_AudioNameList) then names among its own, and answers
     * {"updateId","localFileName","url"}; the progress of that update id (cloud_QueryProgress) is done
     * (stat 1, 100). A file it can't fetch is refused (ret -1).
     */
    private static String speechDownload(String sn, String method, JsonObject params) {
        JsonObject content = new JsonObject();
        if ("rrpc_DownEvent".equals(method) && params.has("downType") && params.get("downType").getAsInt() == 1) {
            String url = params.has("url") ? params.get("url").getAsString() : "";
            byte[] file;
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
                file = out.toByteArray();
            } catch (java.io.IOException e) {
                JsonObject refused = new JsonObject();
                refused.addProperty("ret", -1);
                refused.addProperty("message", "download failed: " + e.getMessage());
                return refused.toString();
            }
            String name = url.replaceAll("\\?.*$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            try {
                name = java.net.URLDecoder.decode(name, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            String speech = name.contains("-start") ? name.substring(0, name.indexOf("-start")) : name;
            SPEECH_FILES.put(sn + "/" + speech, file);
            String listKey = sn + "/alert_AudioNameList/0";
            JsonObject list = PRO_CONFIGS.containsKey(listKey) ? PRO_CONFIGS.get(listKey) : new JsonObject();
            com.google.gson.JsonArray names = list.has("audio_name") ? list.getAsJsonArray("audio_name") : new com.google.gson.JsonArray();
            if (!names.contains(new com.google.gson.JsonPrimitive(speech))) {
                names.add(speech);
            }
            list.add("audio_name", names);
            PRO_CONFIGS.put(listKey, list);
            int id = NEXT_SPEECH_DOWNLOAD.getAndIncrement();
            SPEECH_DOWNLOADS.put(id, url);
            content.addProperty("updateId", id);
            content.addProperty("localFileName", "/nvs/syssound/" + name);
            content.addProperty("url", url);
        } else if ("cloud_QueryProgress".equals(method) && params.has("UpdateId")
                && SPEECH_DOWNLOADS.containsKey(params.get("UpdateId").getAsInt())) {
            content.addProperty("result", 0);
            content.addProperty("stat", 1);
            content.addProperty("progress", 100);
        } else {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("message", "success");
        reply.add("content", content);
        return reply.toString();
    }

    // ------------------------------------------------------------------ P2P-V3 firmware (cloud upgrade)

    /** The firmware a P2P-V3 camera comes with, as its DeviceInfo reports it. */
    public static final String FIRST_FIRMWARE = "V1.0.0";
    /**
     * The gateway (P2P protocol) version a P2P-V3 camera on current firmware reports to its cloud, in the form
     * "P2P_V<major.minor.patch>.<build date yyyyMMdd>" that the program reads (CheckWgVersionUtil).
     */
    public static final String GATEWAY_VERSION = "P2P_V3.2.0.20200715";
    /** Device SN to the firmware it now runs, once it was upgraded. */
    private static final Map<String, String> FIRMWARE = new ConcurrentHashMap<>();
    /** Devices that were told to upgrade and have not finished, to the firmware they install. */
    private static final Map<String, String> UPGRADING = new ConcurrentHashMap<>();

    /** The firmware a P2P-V3 camera runs. */
    public static String firmware(String sn) {
        String version = FIRMWARE.get(sn);
        return version == null ? FIRST_FIRMWARE : version;
    }

    /**
     * A camera's side of a cloud upgrade, or null for other requests: the versions its upgrade
     * server has for it (/CGI/System/CloudUpload/Versions/Para: for channel 1, the newest firmware the
     * cloud published for its model (CloudState.publishFirmware) when newer than the one it runs), the
     * notes of that package (/CGI/CloudUpload/Report/channels/N), the versions the older cloud check asks for
     * (cloud_UpgradeVersionInfo op 4), the
     * upgrade request (cloud_UpgradeRequest) and its progress (cloud_QueryProgress: type 1 the
     * download, done at once; type 2 the install, after which the camera runs the offered firmware and
     * reports its version to the apps).
     */
    private static String firmwareRequest(String sn, String method, JsonObject params) {
        String path = params.has("path") ? params.get("path").getAsString() : "";
        String offered = stubs.cloud.CloudState.get().newerFirmware(stubs.cloud.CloudState.modelOf(sn), firmware(sn));
        boolean newer = offered != null;
        JsonObject content = new JsonObject();
        if ("CGI_ComInterface".equals(method) && "/CGI/System/CloudUpload/Versions/Para".equals(path)) {
            String para = newer ? "<VersionPara><chn>1</chn><version>" + offered + "</version><releaseDate>2026-06-01</releaseDate>"
                    + "<packagetype>0</packagetype></VersionPara>" : "";
            com.google.gson.JsonArray xml = new com.google.gson.JsonArray();
            xml.add("<VersionParas><totalCnt>" + (newer ? 1 : 0) + "</totalCnt><VersionParaList>" + para
                    + "</VersionParaList></VersionParas>");
            content.add("content", xml);
        } else if ("CGI_ComInterface".equals(method) && path.startsWith("/CGI/CloudUpload/Version/channels/")) {
            // the state of the camera's own version check (VersionParameter): a newer version is known
            // (newVersionStatus 1), or the check ended without one (versionRetState 1)
            com.google.gson.JsonArray xml = new com.google.gson.JsonArray();
            xml.add("<VersionParameter><chn>1</chn><versionRetState>" + (newer ? 0 : 1) + "</versionRetState><newVersionStatus>"
                    + (newer ? 1 : 0) + "</newVersionStatus><version>" + (newer ? offered : firmware(sn)) + "</version>"
                    + "<packagetype>0</packagetype></VersionParameter>");
            content.add("content", xml);
        } else if ("CGI_ComInterface".equals(method) && path.startsWith("/CGI/CloudUpload/Report/channels/")) {
            com.google.gson.JsonArray xml = new com.google.gson.JsonArray();
            xml.add("<ReportParameter><chn>1</chn><retstate>0</retstate><lang>en-US</lang><packageinfo>"
                    + (newer ? "Firmware " + offered : "") + "</packageinfo></ReportParameter>");
            content.add("content", xml);
        } else if ("cloud_UpgradeVersionInfo".equals(method) && params.has("op") && params.get("op").getAsInt() == 4) {
            // the older cloud check's version query (op 4): for each channel asked about, the version its upgrade
            // server has (the newer firmware offered, else the one it runs), its date and no reserved text
            com.google.gson.JsonArray ver = new com.google.gson.JsonArray();
            com.google.gson.JsonArray date = new com.google.gson.JsonArray();
            com.google.gson.JsonArray reserv = new com.google.gson.JsonArray();
            for (JsonElement chn : params.getAsJsonArray("chn")) {
                ver.add(newer ? offered : firmware(sn));
                date.add("2026-06-01");
                reserv.add("");
            }
            content.addProperty("result", 0);
            content.add("chn", params.getAsJsonArray("chn"));
            content.add("ver", ver);
            content.add("date", date);
            content.add("reserv", reserv);
        } else if ("cloud_UpgradeRequest".equals(method)) {
            if (!newer) {
                content.addProperty("result", -1);
            } else {
                UPGRADING.put(sn, offered);
                content.addProperty("result", 0);
                content.addProperty("stat", 0);
            }
        } else if ("cloud_QueryProgress".equals(method)) {
            int type = params.has("type") ? params.get("type").getAsInt() : 1;
            boolean upgrading = UPGRADING.containsKey(sn);
            if (type == 2 && upgrading) {
                FIRMWARE.put(sn, UPGRADING.remove(sn));
                // the camera reports the version it now runs to the apps (property change type 7)
                JsonObject version = new JsonObject();
                version.addProperty("channelCount", -1);
                version.addProperty("kernelVersion", firmware(sn));
                version.addProperty("wgVersion", "");
                JsonObject report = new JsonObject();
                report.addProperty("deviceSN", sn);
                report.addProperty("time", System.currentTimeMillis());
                report.addProperty("type", 7);
                report.addProperty("params", version.toString());
                stubs.cloud.CloudBroker.toApps("dev/prop", report.toString());
            }
            // the download (type 1) is done once asked for; the install (type 2) is done (stat 1)
            content.addProperty("result", 0);
            content.addProperty("stat", type == 2 && upgrading ? 1 : 0);
            content.addProperty("progress", upgrading ? 100 : 0);
            content.addProperty("flagid", 1);
        } else {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("message", "success");
        reply.add("content", content);
        return reply.toString();
    }

    /**
     * Puts what a P2P-V3 device holds for a setting ("sys_Mute", "alarm_AlarmEn") before the program
     * sets anything, as a camera comes with it: its Get method answers these values.
     */
    public static void putProConfig(String sn, String setting, int channel, String json) {
        PRO_CONFIGS.put(sn + "/" + setting + "/" + channel, GSON.fromJson(json, JsonObject.class));
    }

    /**
     * Channel abilities (Param1 of a Type 2 question) that the program reads a bit for each channel of: line crossing
     * 15, face 16, AI 18, 20, arming plan 22.
     */
    private static final java.util.Set<Integer> PER_CHANNEL = new java.util.HashSet<>(java.util.Arrays.asList(15, 16, 18, 20, 22));

    /**
     * What a P2P-V3 device answers to one ability question: which of its channels have a channel ability, a bit for
     * each of its channels (32 to a number); whether it can read its card (MajorType/MinorType 20/101, bit 1), it has
     * one that it reads, [3]; any other ability it has, [1].
     */
    private static com.google.gson.JsonArray ability(String sn, JsonObject asked) {
        com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
        if (asked.has("Type") && asked.get("Type").getAsInt() == 2 && asked.has("Param1") && PER_CHANNEL.contains(asked.get("Param1").getAsInt())) {
            for (int left = channelCount(sn); left > 0; left -= 32) {
                answer.add(left >= 32 ? -1 : (1 << left) - 1);
            }
        } else {
            answer.add(asked.has("MajorType") && "20/101".equals(asked.get("MajorType") + "/" + asked.get("MinorType")) ? 3 : 1);
        }
        return answer;
    }

    /** Device (address, id or SN) to the alarm output sets it received, each "output=state" as sent. */
    private static final Map<String, List<String>> ALARM_OUTPUT_SETS = new ConcurrentHashMap<>();

    private static void alarmOutputSet(String device, JsonElement output, JsonElement stat) {
        ALARM_OUTPUT_SETS.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(output + "=" + stat);
    }

    /** The alarm output sets the device received, in order, each "output=state" as sent (a P2P-V3 device's off is 2). */
    public static List<String> alarmOutputSets(String device) {
        return ALARM_OUTPUT_SETS.getOrDefault(device, java.util.Collections.emptyList());
    }

    /** What a P2P-V3 device keeps for a setting ("video_EncodeParam", a CGI path), as JSON, or null. */
    public static String proConfig(String sn, String setting, int channel) {
        JsonObject kept = PRO_CONFIGS.get(sn + "/" + setting + "/" + channel);
        if (kept == null) {
            kept = PRO_CONFIGS.get(sn + "/" + setting + "/cgi");
        }
        return kept == null ? null : kept.toString();
    }

    // ------------------------------------------------------------------ P2P-V3 device properties

    /** Device SN to the properties it reports to its cloud, by key ("SimCard"), each a JSON text. */
    private static final Map<String, Map<String, String>> PROPERTIES = new ConcurrentHashMap<>();
    /** Common enable type with which the program switches a 4G camera to another SIM card (its value: the card's CardNo). */
    private static final int SIM_SWITCH_TYPE = 86091;

    /**
     * Puts a property that a P2P-V3 device reports to its cloud ("SimCard": a JSON array of cards
     * {"CardNo","CCID","IMEI","CardType","OperatorID","Enable"}); the cloud stand-in pushes it with
     * the device's properties.
     */
    public static void putProperty(String sn, String key, String json) {
        PROPERTIES.computeIfAbsent(sn, k -> new ConcurrentHashMap<>()).put(key, json);
    }

    /** The properties a P2P-V3 device reports, as the cloud pushes them: [{"key","value"}]. */
    public static com.google.gson.JsonArray properties(String sn) {
        com.google.gson.JsonArray props = new com.google.gson.JsonArray();
        for (Map.Entry<String, String> property : PROPERTIES.getOrDefault(sn, java.util.Collections.emptyMap()).entrySet()) {
            JsonObject prop = new JsonObject();
            prop.addProperty("key", property.getKey());
            prop.addProperty("value", property.getValue());
            props.add(prop);
        }
        return props;
    }

    /** What a property of a P2P-V3 device now is, or null. */
    public static String property(String sn, String key) {
        return PROPERTIES.getOrDefault(sn, java.util.Collections.emptyMap()).get(key);
    }

    /** A 4G camera told to use another SIM card (common enable 86091, value the CardNo): that card is the one enabled. */
    private static void switchSim(String sn, String path, String xml) {
        String cards = property(sn, "SimCard");
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("<value>(\\d+)</value>").matcher(xml);
        if (cards == null || !path.endsWith("/Type/" + SIM_SWITCH_TYPE) || !value.find()) {
            return;
        }
        com.google.gson.JsonArray list = GSON.fromJson(cards, com.google.gson.JsonArray.class);
        for (JsonElement card : list) {
            JsonObject c = card.getAsJsonObject();
            c.addProperty("Enable", c.get("CardNo").getAsString().equals(value.group(1)) ? 1 : 0);
        }
        putProperty(sn, "SimCard", list.toString());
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
        /** The start of the span asked to play, which seeks count from. */
        final long start;
        long time;
        long since = SystemClock.uptimeMillis();
        int speed = 1;
        boolean paused;

        Play(String records, long start, long time) {
            this.records = records;
            this.start = start;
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
        // a P2P-V3 playback gives its span as epoch seconds (start_time, end_time) and the seconds
        // into it to play from (seek_time)
        boolean epoch = field(playInfo, "m_iStarttime") == null;
        long start = epoch ? wallOf(((Number) field(playInfo, "start_time")).longValue()) : wall(field(playInfo, "m_iStarttime"));
        long from = start + (epoch ? ((Number) field(playInfo, "seek_time")).longValue() : 0);
        long to = epoch ? wallOf(((Number) field(playInfo, "end_time")).longValue()) : wall(field(playInfo, "m_iStoptime"));
        Long at = recordingFrom(records, from, to);
        final int handle = NEXT_PLAY.getAndIncrement();
        PLAYS.put(handle, new Play(records, start, at == null ? from : at));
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
     * Playback commands: 1 resume (at the speed given as text, where one is given), 2 pause, 23 fast forward and 24 rewind at the speed given as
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
                play.change(false, param == null ? play.speed : Integer.parseInt(String.valueOf(param).trim()));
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

    /**
     * Seeks a playback to seconds after the start of its span: it plays on from there, or from the
     * next recording after it, also when it was paused; -1 for an unknown play handle or no recording from there on.
     */
    public static int hardplaySeek(int handle, long seconds) {
        Play play = PLAYS.get(handle);
        Long at = play == null ? null : recordingFrom(play.records, play.start + seconds, Long.MAX_VALUE);
        if (at == null) {
            return -1;
        }
        play.time = at;
        play.since = SystemClock.uptimeMillis();
        play.paused = false;
        return 0;
    }

    /** The first time from which the channel's recordings play between from and to, or null for none. */
    private static Long recordingFrom(String records, long from, long to) {
        for (long[] file : RECORDS.getOrDefault(records, java.util.Collections.emptyList())) {
            if (file[1] > from && file[0] <= to) {
                return Math.max(from, file[0]);
            }
        }
        return null;
    }

    public static int hardplayStop(int handle) {
        return PLAYS.remove(handle) != null ? 0 : -1;
    }

    // ------------------------------------------------------------------ P2P-V3 playback and downloads

    /** A P2P-V3 file search (playback_GetSession) by its SessionId: {device key + "/" + channel, from, to} (epoch seconds). */
    private static final Map<String, Object[]> PRO_SESSIONS = new ConcurrentHashMap<>();
    /**
     * Download handle to {seconds recorded in its span, save path, started, written}. A download runs
     * on the wall clock (the player asks for its progress from a timer thread), not the looper's.
     */
    private static final Map<Integer, Object[]> DOWNLOADS = new ConcurrentHashMap<>();
    /** Main message: a download has started (the player then asks for its progress). */
    public static final int EVENT_DOWNLOAD_STARTED = 90;

    /**
     * The playback requests a P2P-V3 device is sent through the cloud (TDProPlayerInfo): a file
     * search opens a session over BeginTime..EndTime (epoch seconds) on the channel, or over the
     * whole day llBeginTm..llEndTm that a search by UTC time sends
     * (playback_GetSession, answers {"SessionId"}), and playback_QueryList answers that session's
     * recordings in one page ({"State":0,"List":[{start_time, stop_time, record_type,
     * alarm_sub_type}]}, epoch seconds; record_type 3, a timed recording as a camera reports it);
     * a recorder's AI picture search (snapQuery) is answered too. The content of the answer; null
     * for other methods.
     */
    private static JsonObject playbackRequest(String sn, String method, int channel, JsonObject params) {
        JsonObject content = new JsonObject();
        if ("playback_GetSession".equals(method)) {
            String session = "S" + NEXT_TASK.getAndIncrement();
            String begin = params.has("llBeginTm") ? "llBeginTm" : "BeginTime";
            String end = params.has("llEndTm") ? "llEndTm" : "EndTime";
            PRO_SESSIONS.put(session, new Object[]{sn + "/" + channel,
                    params.has(begin) ? params.get(begin).getAsLong() : 0L,
                    params.has(end) ? params.get(end).getAsLong() : 0L});
            content.addProperty("SessionId", session);
        } else if ("playback_GetFileMap".equals(method)) {
            // the month's days (Year, Mon) with recordings on the channel: FileMap[d] is 1 for day d
            java.time.YearMonth month = java.time.YearMonth.of(params.get("Year").getAsInt(), params.get("Mon").getAsInt());
            int[] days = new int[month.lengthOfMonth() + 1];
            for (long[] file : RECORDS.getOrDefault(sn + "/" + channel, java.util.Collections.emptyList())) {
                for (long day = file[0] / 86400; day <= file[1] / 86400; day++) {
                    java.time.LocalDate date = java.time.LocalDate.ofEpochDay(day);
                    if (java.time.YearMonth.from(date).equals(month)) {
                        days[date.getDayOfMonth()] = 1;
                    }
                }
            }
            content.add("FileMap", GSON.toJsonTree(days));
        } else if ("CGI_ComInterface".equals(method) && params.has("path")
                && "/CGI/Smart/SnapPic/Query".equals(params.get("path").getAsString())) {
            com.google.gson.JsonArray xml = new com.google.gson.JsonArray();
            StringBuilder asked = new StringBuilder();
            if (params.has("content") && params.get("content").isJsonArray()) {
                for (JsonElement part : params.getAsJsonArray("content")) {
                    asked.append(part.getAsString());
                }
            }
            xml.add(snapQuery(sn, asked.toString()));
            content.add("content", xml);
        } else if ("playback_QueryList".equals(method)) {
            Object[] session = PRO_SESSIONS.remove(params.has("SessionId") ? params.get("SessionId").getAsString() : "");
            if (session == null) {
                content.addProperty("State", 2);
            } else {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                long from = (Long) session[1];
                long to = (Long) session[2];
                for (long[] file : RECORDS.getOrDefault((String) session[0], java.util.Collections.emptyList())) {
                    long start = epochOf(file[0]);
                    long stop = epochOf(file[1]);
                    if (stop < from || start > to) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("start_time", start);
                    o.addProperty("stop_time", stop);
                    o.addProperty("record_type", 3);
                    o.addProperty("alarm_sub_type", 0);
                    list.add(o);
                }
                content.addProperty("State", 0);
                content.add("List", list);
            }
        } else {
            return null;
        }
        content.addProperty("result", 0);
        return content;
    }

    /**
     * A download of a channel's recordings from start_time to end_time (DownloadInfo: loginfd,
     * channel, start_time, end_time in epoch seconds, saveFilename): a handle that reports its start
     * (main message 90); -1 for a handle that is not logged on or a span without recordings. It
     * takes a thousandth of the recorded time, then writes the recorded part (1 kB a second) to the
     * file.
     */
    public static int startDownload(Object downloadInfo) {
        String key = downloadInfo == null ? null : SESSIONS.get(intField(downloadInfo, "loginfd"));
        if (key == null) {
            return -1;
        }
        String records = key + "/" + intField(downloadInfo, "channel");
        long from = wallOf(((Number) field(downloadInfo, "start_time")).longValue());
        long to = wallOf(((Number) field(downloadInfo, "end_time")).longValue());
        long seconds = 0;
        for (long[] file : RECORDS.getOrDefault(records, java.util.Collections.emptyList())) {
            seconds += Math.max(0, Math.min(to, file[1]) - Math.max(from, file[0]));
        }
        if (seconds == 0) {
            return -1;
        }
        final int handle = NEXT_PLAY.getAndIncrement();
        DOWNLOADS.put(handle, new Object[]{seconds, String.valueOf(field(downloadInfo, "saveFilename")),
                System.currentTimeMillis(), false});
        // reported on the main looper, as the native layer does, while the download is still open
        new Handler(Looper.getMainLooper()).post(() -> {
            if (DOWNLOADS.containsKey(handle)) {
                notifyMain(handle, EVENT_DOWNLOAD_STARTED, "");
            }
        });
        return handle;
    }

    /** Percent done of a download (the file is written at 100), or -1 for an unknown handle or a file that can't be written. */
    public static int downloadProgress(int handle) {
        Object[] download = DOWNLOADS.get(handle);
        if (download == null) {
            return -1;
        }
        long seconds = (Long) download[0];
        long progress = Math.min(100, (System.currentTimeMillis() - (Long) download[2]) * 100 / Math.max(1, seconds));
        synchronized (download) {
            if (progress >= 100 && !(Boolean) download[3]) {
                java.io.File file = new java.io.File((String) download[1]);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    out.write(new byte[(int) seconds * 1024]);
                } catch (java.io.IOException e) {
                    return -1;
                }
                download[3] = true;
            }
        }
        return (int) progress;
    }

    public static boolean stopDownload(int handle) {
        return DOWNLOADS.remove(handle) != null;
    }

    /** Device SN to the pictures its AI analysis took: {channel, type, time, attributes "name=value,.."}. */
    private static final Map<String, List<String[]>> SNAPS = new ConcurrentHashMap<>();

    /**
     * The device's AI analysis took a picture on a channel: of a type ("Face", "shape" for a
     * person's body, "Vehicle") at a device-local time "yyyy-MM-dd HH:mm:ss", with attributes
     * (e.g. "sex=male", "glasses=yes"), as its AI search lists it.
     */
    public static void snap(String device, int channel, String type, String time, String... attributes) {
        SNAPS.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new String[]{String.valueOf(channel), type, time, String.join(",", attributes)});
    }

    /**
     * The AI search (CGI /CGI/Smart/SnapPic/Query, a SmartPicQueryCondition as XML): the pictures
     * of the asked type, on the channels of chnList, from startTime to endTime, whose attributes
     * match each condition (conditionType = conditionValue, "all" matches any), oldest first, the
     * page pageNo of pageSize, as a SmartPicQueryResult.
     */
    private static String snapQuery(String sn, String asked) {
        String type = tag(asked, "type");
        String from = tag(asked, "startTime");
        String to = tag(asked, "endTime");
        java.util.Set<String> channels = new java.util.HashSet<>(java.util.Arrays.asList(tag(asked, "chnList").split(",")));
        int pageNo = Math.max(1, Integer.parseInt("0" + tag(asked, "pageNo")));
        int pageSize = Math.max(1, Integer.parseInt("0" + tag(asked, "pageSize")));
        Map<String, String> wanted = new java.util.HashMap<>();
        java.util.regex.Matcher pair = java.util.regex.Pattern.compile(
                "<conditionType>([^<]*)</conditionType>\\s*<conditionValue>([^<]*)</conditionValue>").matcher(asked);
        while (pair.find()) {
            wanted.put(pair.group(1), pair.group(2));
        }
        List<String[]> found = new java.util.ArrayList<>();
        for (String[] snap : SNAPS.getOrDefault(sn, java.util.Collections.emptyList())) {
            if (!snap[1].equals(type) || !channels.contains(snap[0]) || snap[2].compareTo(from) < 0 || snap[2].compareTo(to) > 0) {
                continue;
            }
            Map<String, String> has = new java.util.HashMap<>();
            for (String attribute : snap[3].split(",")) {
                int eq = attribute.indexOf('=');
                if (eq > 0) {
                    has.put(attribute.substring(0, eq), attribute.substring(eq + 1));
                }
            }
            boolean matches = true;
            for (Map.Entry<String, String> want : wanted.entrySet()) {
                matches &= "all".equalsIgnoreCase(want.getValue()) || want.getValue().equals(has.get(want.getKey()));
            }
            if (matches) {
                found.add(snap);
            }
        }
        found.sort((a, b) -> a[2].compareTo(b[2]));
        StringBuilder xml = new StringBuilder("<SmartPicQueryResult><totalCount>").append(found.size())
                .append("</totalCount><pageSize>").append(pageSize).append("</pageSize><matchList>");
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            String[] snap = found.get(i);
            xml.append("<matchElement><position>").append(i).append("</position><index>").append(i)
                    .append("</index><chn>").append(snap[0]).append("</chn><type>").append(snap[1])
                    .append("</type><subtype>ALL</subtype><pictime>").append(snap[2].replace(' ', 'T')).append("Z</pictime>")
                    .append("<picsize>1024</picsize><path>/snap/").append(snap[0]).append('/')
                    .append(snap[2].replaceAll("[^0-9]", "")).append(".jpg</path></matchElement>");
        }
        return xml.append("</matchList></SmartPicQueryResult>").toString();
    }

    /** The text of the first element of that name in the XML, "" without one. */
    private static String tag(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** Epoch seconds as device-local seconds on a UTC clock (the device keeps the phone's zone). */
    private static long wallOf(long epochSeconds) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(epochSeconds), java.time.ZoneId.systemDefault())
                .toEpochSecond(ZoneOffset.UTC);
    }

    /** Device-local seconds on a UTC clock as epoch seconds. */
    private static long epochOf(long wallSeconds) {
        return LocalDateTime.ofEpochSecond(wallSeconds, 0, ZoneOffset.UTC).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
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


    // ------------------------------------------------------------------ classic cameras' settings

    /**
     * Set commands whose configs a classic camera keeps apart by one of their fields, and the field:
     * alarm switch (set 1, get 2) and alarm settings (0x80, 0x81) by alarm "type", a speech's name
     * (0x82) by audio id ("type"), a common enable (0x83, 0x84) by its "type" (fill light mode 4120,
     * one-key disarm 73832), an alarm type's message interval (0x86, 0x87) by "alarmType", one-key
     * disarm parameters (0x88, 0x89) by "type". The get reads the config written for the same field
     * value. White and infrared light settings (0x8B, 0x8C; 0x8D, 0x8E) are kept per channel.
     */
    private static final Map<Integer, String> KEPT_BY = new java.util.HashMap<>();

    static {
        KEPT_BY.put(1, "type");
        KEPT_BY.put(0x80, "type");
        KEPT_BY.put(0x82, "type");
        KEPT_BY.put(0x83, "type");
        KEPT_BY.put(0x86, "alarmType");
        KEPT_BY.put(0x88, "type");
        READ_BACK.put(2, 1);
        READ_BACK.put(0x81, 0x80);
        READ_BACK.put(0x84, 0x83);
        READ_BACK.put(0x87, 0x86);
        READ_BACK.put(0x89, 0x88);
        READ_BACK.put(0x8C, 0x8B);
        READ_BACK.put(0x8E, 0x8D);
    }

    /**
     * The camera (its address or id) holds this config (JSON) for a get command, as it comes with
     * it: e.g. its disks (58: {"diskcnt","disk_info":[{"disk_id","formatstate",..}]}) or the Wi-Fi
     * network it joined (0x67: {"m_ESSID","m_IP","m_Mask","m_Gateway","m_DNS"}).
     */
    public static void putConfig(String device, int cmd, int channel, String json) {
        CONFIGS.put(configKey(device, cmd, channel), GSON.fromJson(json, JsonObject.class));
    }

    /**
     * A classic camera told to add a speech (buss_sdk_batch_add_audio_recording_ex with a
     * RecordingAudioEx: audioName, audioUrl, channels flagged per channel from 1): it fetches the
     * file at once, unpacks it when it is a speech package, keeps it under the speech's name
     * (speechFile) and lists the speech on each channel flagged; ret 0, or -1 for a handle that is
     * not logged on or a file it can't fetch.
     */
    public static long addAudioRecording(int fd, Object recording, Object callback) {
        String key = SESSIONS.get(fd);
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", -1);
        JsonObject asked = GSON.toJsonTree(recording).getAsJsonObject();
        String name = asked.has("audioName") ? asked.get("audioName").getAsString() : "";
        int[] channels = asked.has("channels") ? GSON.fromJson(asked.get("channels"), int[].class) : null;
        byte[] file = null;
        try (java.io.InputStream in = new java.net.URL(asked.has("audioUrl") ? asked.get("audioUrl").getAsString() : "").openStream()) {
            file = in.readAllBytes();
        } catch (java.io.IOException e) {
            reply.addProperty("message", "download failed: " + e.getMessage());
        }
        if (key != null && file != null) {
            Map<String, byte[]> packed = stubs.cloud.ShadowBusinessJNIAPI.unpackageFiles(file);
            SPEECH_FILES.put(key + "/" + name, packed == null || packed.isEmpty() ? file : packed.values().iterator().next());
            for (int i = 0; channels != null && i < channels.length; i++) {
                if (channels[i] != 0) {
                    List<String> held = SPEECHES.computeIfAbsent(key + "/" + (i + 1), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
                    if (!held.contains(name)) {
                        held.add(name);
                    }
                }
            }
            reply.addProperty("ret", 0);
        }
        return task(fd, callback, reply);
    }

    /** A config written with a field value (see KEPT_BY), as JSON, or null: what the camera keeps for that value. */
    public static String writtenConfig(String device, int cmd, int channel, Object value) {
        JsonObject stored = CONFIGS.get(configKey(device, cmd, channel) + "/" + GSON.toJsonTree(value));
        return stored == null ? null : stored.toString();
    }

    /** Keeps a written config by its field value; a disk formatted (57, {"diskno"}) is then listed as formatted (state 2). */
    private static void classicSet(String device, int channel, int cmd, Object config) {
        if (device == null || config == null || !GSON.toJsonTree(config).isJsonObject()) {
            return;
        }
        JsonObject set = GSON.toJsonTree(config).getAsJsonObject();
        String field = KEPT_BY.get(cmd);
        if (field != null && set.has(field)) {
            CONFIGS.put(configKey(device, cmd, channel) + "/" + set.get(field), set);
        }
        JsonObject outputs = CONFIGS.get(configKey(device, 65, channel));
        for (JsonElement one : cmd == 66 && set.has("list") ? set.getAsJsonArray("list") : new com.google.gson.JsonArray()) {
            // an alarm output set (66: {"count","list":[{"stat","alarmPortChn"}]}) changes that output's state as 65 reads it
            JsonElement output = one.getAsJsonObject().get("alarmPortChn");
            JsonElement stat = one.getAsJsonObject().get("stat");
            alarmOutputSet(device, output, stat);
            for (JsonElement held : outputs == null ? new com.google.gson.JsonArray() : outputs.getAsJsonArray("status")) {
                if (held.getAsJsonObject().get("alarmoutchn").equals(output)) held.getAsJsonObject().add("stat", stat);
            }
        }
        JsonObject disks = CONFIGS.get(configKey(device, 58, 0));
        if (cmd == 57 && disks != null && disks.has("disk_info")) {
            for (JsonElement disk : disks.getAsJsonArray("disk_info")) {
                if (disk.getAsJsonObject().get("disk_id").getAsInt() == set.get("diskno").getAsInt()) {
                    disk.getAsJsonObject().addProperty("formatstate", 2);
                }
            }
        }
    }

    /**
     * What a classic camera answers to a get: the config kept for the field value asked about, or
     * what it has before anything is written: a common enable off (value 0), but the fill light in
     * infrared mode (4120: value 1); alarm settings with every linkage off and no armed span;
     * one-key disarm parameters without a period; audio decoded at 8 kHz (GET_ADEC_CONFIG 64); no alarm output (65);
     * one-key disarm on each of its channels (0x8A); an alarm sound for each alarm type (0x90).
     */
    private static JsonObject classicGet(String device, int cmd, int channel, Object request, JsonObject stored) {
        String field = KEPT_BY.get(writtenBy(cmd));
        JsonElement asked = request == null ? null : GSON.toJsonTree(request);
        if (field != null && asked != null && asked.isJsonObject() && asked.getAsJsonObject().has(field)) {
            stored = CONFIGS.get(configKey(device, writtenBy(cmd), channel) + "/" + asked.getAsJsonObject().get(field));
            if (stored == null && cmd == 0x84) {
                stored = new JsonObject();
                stored.add("type", asked.getAsJsonObject().get("type"));
                stored.addProperty("value", asked.getAsJsonObject().get("type").getAsInt() == 4120 ? 1 : 0);
            }
        }
        if (stored == null && cmd == 0x81) {
            // alarm settings never written: every linkage off, a week with no span set (as the record schedule)
            stored = new JsonObject();
            JsonObject settings = new JsonObject();
            settings.add("time_record", defaultConfig(device, 33, channel, new JsonObject()).get("time_record"));
            stored.add("config", settings);
        }
        if (stored == null && cmd == 0x89) {
            // one-key disarm parameters never written: no disarm period
            stored = GSON.fromJson("{\"config\":{\"periodList\":{\"timeBlockList\":[]}}}", JsonObject.class);
        }
        if (stored == null && cmd == 0x90) {
            // what each alarm type can link: an alarm sound (bit 0)
            stored = new JsonObject();
            stored.addProperty("ability", 1);
        }
        if (stored == null && cmd == 65) {
            // the alarm outputs and their states ({"status":[{"alarmoutchn","stat"}]}): none, unless a test gives some
            // (putConfig), which a set (66) then changes
            stored = GSON.fromJson("{\"status\":[]}", JsonObject.class);
        }
        if (stored == null && cmd == 64) {
            stored = new JsonObject();
            com.google.gson.JsonArray rates = new com.google.gson.JsonArray();
            rates.add(8000);
            stored.add("samplerate", rates);
        }
        if (stored == null && cmd == 0x8A) {
            stored = GSON.fromJson("{\"capType\":\"OneKeyUndefend\",\"chanBasicCaps\":[]}", JsonObject.class);
            JsonObject channels = CONFIGS.get(configKey(device, 15, 0));
            for (int i = 1; i <= (channels == null ? 1 : channels.get("num").getAsInt()); i++) {
                stored.getAsJsonArray("chanBasicCaps").add(GSON.fromJson("{\"channel\":" + i + ",\"support\":true}", JsonObject.class));
            }
        }
        return stored;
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
