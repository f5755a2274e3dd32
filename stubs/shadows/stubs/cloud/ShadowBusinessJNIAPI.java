/*
 * Robolectric shadow standing in for the native library behind com.mobile.jni.BusinessJNIAPI
 * (libBusinessJNIAPI and the vendor cloud it talks to). No native library can be had on the JVM, so
 * the called buss_* methods of the data side are answered here from CloudState: accounts and codes,
 * login session, hosts and channels, favourite groups, remote configs, alarms, shares, local settings
 * and the SDK's small crypto helpers.
 * The app's check for a newer release of itself (buss_get_lastest_version) is answered from the
 * releases that CloudState holds.
 *
 * Asynchronous calls work as the native SDK does: the call creates a task and returns its handle
 * (-1 when it cannot be created), buss_start_task runs it and delivers the reply JSON
 * ({"ret":..,"content":..}) to the callback object's MessageNotify(fd, buf, len, user), and
 * buss_stop_task(_ex) releases the handle.
 *
 * The device side's logon, logoff and configs (buss_sdk_logon_host_by_type, buss_sdk_logoff_host,
 * buss_sdk_get/set_config(_ex)) are handed to stubs.device.DeviceBackend, and so are the task
 * handles it made. So are live view's stream, sound, snapshot, recording, talk and PTZ natives
 * (buss_sdk_realplay_*, buss_sdk_start/stop_record, buss_sdk_start_channel_talk, buss_sdk_stop_talk,
 * buss_sdk_talk_control, buss_sdk_ptz_control_ex2/ex3), and the search of the device's recordings and
 * their playback (buss_sdk_find_file, buss_sdk_hardplay_start_ex(2), _control, _stop), and their
 * download (buss_sdk_start_download, buss_sdk_get_download_progress, buss_sdk_stop_download). The New smart
 * add's search (buss_sdk_start_search_smart_ipc_by_device_code_ex, buss_sdk_stop_search_smart_ipc) goes to the
 * smart cameras waiting for their Wi-Fi (stubs.device.SmartCamera). Native methods
 * that this shadow does not implement (the rest of the device side) keep Robolectric's
 * default for instrumented native methods and return 0, false or null.
 */
package stubs.cloud;

import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.jni.BusinessJNIAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.device.DeviceBackend;
import stubs.device.SmartCamera;

@Implements(BusinessJNIAPI.class)
public class ShadowBusinessJNIAPI {

    private static final class Task {
        final Object callback;
        final Supplier<Object> work;

        Task(Object callback, Supplier<Object> work) {
            this.callback = callback;
            this.work = work;
        }
    }

    private static final Map<Long, Task> TASKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_TASK = new AtomicLong(1);
    private static volatile int lastError;

    @Resetter
    public static void reset() {
        TASKS.clear();
        lastError = 0;
        DeviceBackend.reset();
    }

    private static CloudState cloud() {
        return CloudState.get();
    }

    // ================================================================= tasks
    private static long task(Object callback, Supplier<Object> work) {
        long fd = NEXT_TASK.getAndIncrement();
        TASKS.put(fd, new Task(callback, work));
        return fd;
    }

    @Implementation
    protected long buss_start_task(long taskHandle) {
        if (DeviceBackend.ownsTask(taskHandle)) return DeviceBackend.startTask(taskHandle);
        Task t = TASKS.get(taskHandle);
        if (t == null) return -1;
        Object reply = t.work.get();
        String buf = reply == null ? "" : reply.toString();
        if (reply instanceof JSONObject) lastError = ((JSONObject) reply).optInt("ret");
        deliver(t.callback, taskHandle, buf);
        return 0;
    }

    @Implementation
    protected long buss_stop_task(long taskHandle) {
        if (DeviceBackend.ownsTask(taskHandle)) return DeviceBackend.stopTask(taskHandle);
        return TASKS.remove(taskHandle) != null ? 0 : -1;
    }

    @Implementation
    protected long buss_stop_task_ex(long taskHandle) {
        if (DeviceBackend.ownsTask(taskHandle)) return DeviceBackend.stopTask(taskHandle);
        return TASKS.remove(taskHandle) != null ? 0 : -1;
    }

    // ================================================================= device side
    // The callers (BusinessController) pass (login handle, channel, command, buffer) to the config
    // natives and (type, app key, timeout, login times, LogonHostInfo) to the logon.
    @Implementation
    protected int buss_sdk_logon_host_by_type(int type, String hostInfo, int port, int timeout, Object cb) {
        return DeviceBackend.logonHostByType(type, hostInfo, port, timeout, cb instanceof LogonHostInfo ? (LogonHostInfo) cb : null);
    }

    // The New smart add's search: the Wi-Fi name and password it sends reach the smart cameras waiting for their
    // Wi-Fi (SmartCamera), and one that joined answers the search's callback; its handle is a task handle's kind
    @Implementation
    protected int buss_sdk_start_search_smart_ipc_by_device_code_ex(int type, String ssid, String password,
                                                                   String token, String extra, String deviceCode, Object cb) {
        int handle = (int) NEXT_TASK.getAndIncrement();
        SmartCamera.search(handle, ssid, password, found -> deliver(cb, handle, found));
        return handle;
    }

    @Implementation
    protected int buss_sdk_stop_search_smart_ipc(int searchHandle) {
        return SmartCamera.stopSearch(searchHandle);
    }

    // A P2P-V3 device's NAT start: the session the cloud's broker gave, and the device's answer it passed on
    @Implementation
    protected int buss_sdk_p2ppro_connect(int fd, String session, String token) {
        return DeviceBackend.p2pProConnect(fd, session, token);
    }

    @Implementation
    protected int buss_sdk_set_p2ppro_stun_msg(int fd, String description) {
        return DeviceBackend.setP2pProStunMessage(fd, description);
    }

    @Implementation
    protected int buss_sdk_logoff_host(int fd) {
        return DeviceBackend.logoffHost(fd);
    }

    @Implementation
    protected int buss_sdk_get_config(int fd, int channel, int cmd, Object config) {
        return DeviceBackend.getConfig(fd, channel, cmd, config);
    }

    @Implementation
    protected int buss_sdk_set_config(int fd, int channel, int cmd, Object config) {
        return DeviceBackend.setConfig(fd, channel, cmd, config);
    }

    @Implementation
    protected long buss_sdk_get_config_ex(int fd, int channel, int cmd, Object request, Object cb) {
        return DeviceBackend.getConfigEx(fd, channel, cmd, request, cb);
    }

    @Implementation
    protected long buss_sdk_set_config_ex(int fd, int channel, int cmd, Object config, Object cb) {
        return DeviceBackend.setConfigEx(fd, channel, cmd, config, cb);
    }

    // The speeches (audio recordings) a camera holds: listed and played on the camera.
    @Implementation
    protected long buss_sdk_get_audio_recording_list_ex(int fd, int channelId, Object cb) {
        return DeviceBackend.audioRecordingList(fd, channelId, cb);
    }

    @Implementation
    protected long buss_sdk_play_audio_recording_ex(int fd, int channelId, String fileName, Object cb) {
        return DeviceBackend.playAudioRecording(fd, channelId, fileName, cb);
    }

    // A classic camera told to add a speech (its name, address and channels: RecordingAudioEx) fetches it
    @Implementation
    protected long buss_sdk_batch_add_audio_recording_ex(int lRealHandle, Object recordings, Object cb) {
        return DeviceBackend.addAudioRecording(lRealHandle, recordings, cb);
    }

    // Live view (the player classes pass the login handle and a RealPlayInfo to start a stream,
    // then its play handle; talk gets the login handle and the channel counted from 0).
    @Implementation
    protected int buss_sdk_realplay_start(int iDeviceId, Object param, Object surface, Object cb) {
        return DeviceBackend.realplayStart(iDeviceId, param);
    }

    @Implementation
    protected int buss_sdk_realplay_stop(int lRealHandle) {
        return DeviceBackend.realplayStop(lRealHandle);
    }

    @Implementation
    protected int buss_sdk_realplay_stop_ex(int lRealHandle, int type) {
        return DeviceBackend.realplayStop(lRealHandle);
    }

    @Implementation
    protected int buss_sdk_realplay_open_sound(int lRealHandle) {
        return DeviceBackend.realplaySound(lRealHandle);
    }

    @Implementation
    protected int buss_sdk_realplay_close_sound(int lRealHandle) {
        return DeviceBackend.realplaySound(lRealHandle);
    }

    @Implementation
    protected int buss_sdk_realplay_capture_pic(int lRealHandle, int type, String savePath) {
        return DeviceBackend.capturePicture(lRealHandle, savePath);
    }

    @Implementation
    protected int buss_sdk_start_record(int lRealHandle, String saveFile) {
        return DeviceBackend.startRecord(lRealHandle, saveFile);
    }

    @Implementation
    protected int buss_sdk_stop_record(int lRealHandle) {
        return DeviceBackend.stopRecord(lRealHandle);
    }

    @Implementation
    protected int buss_sdk_start_channel_talk(int iDeviceID, int iChannelID, Object kRect, int iScaleMode, Object cb) {
        return DeviceBackend.startTalk(iDeviceID, iChannelID);
    }

    @Implementation
    protected int buss_sdk_stop_talk(int talkHandle) {
        return DeviceBackend.stopTalk(talkHandle);
    }

    @Implementation
    protected int buss_sdk_talk_control(int talkHandle, int cmd, int value) {
        return DeviceBackend.talkControl(talkHandle);
    }

    @Implementation
    protected int buss_sdk_ptz_control_ex2(int lRealHandle, Object param, int type) {
        return DeviceBackend.ptzControl(lRealHandle, param);
    }

    @Implementation
    protected int buss_sdk_ptz_control_ex3(int lRealHandle, Object param, int type) {
        return DeviceBackend.ptzControl(lRealHandle, param);
    }

    // The device's recordings and their playback (TDPlayerInfo passes the logon handle, the
    // channel, the file type, no name, begin and end times and its callback to the search, and
    // the logon handle, a number, the sound flag and a HardPlayInfo to the start).
    @Implementation
    protected long buss_sdk_find_file(int fd, int channel, int fileType, String fileName, Object begin, Object end, Object cb) {
        return DeviceBackend.findFile(fd, channel, begin, end, cb);
    }

    @Implementation
    protected int buss_sdk_hardplay_start_ex2(int fd, int number, int sound, Object playInfo, Object surface, Object cb) {
        return DeviceBackend.hardplayStart(fd, playInfo);
    }

    @Implementation
    protected int buss_sdk_hardplay_start_ex(int fd, int number, Object playInfo, Object surface, Object cb) {
        return DeviceBackend.hardplayStart(fd, playInfo);
    }

    @Implementation
    protected int buss_sdk_hardplay_control(int playHandle, int cmd, Object param, int inLen, int[] out) {
        if (CloudRecords.playing(playHandle)) {
            return CloudRecords.playControl(playHandle, cmd, param, out);
        }
        return DeviceBackend.hardplayControl(playHandle, cmd, param, out);
    }

    @Implementation
    protected int buss_sdk_hardplay_seek(int playHandle, long seconds) {
        return DeviceBackend.hardplaySeek(playHandle, seconds);
    }

    @Implementation
    protected int buss_sdk_hardplay_stop(int playHandle, int clearImage) {
        if (CloudRecords.playing(playHandle)) {
            return CloudRecords.stopPlay(playHandle);
        }
        return DeviceBackend.hardplayStop(playHandle);
    }

    // Downloads of the device's recordings (TDProPlayerInfo passes a DownloadInfo: logon handle,
    // channel, span and the file to write), their progress and their stop.
    @Implementation
    protected int buss_sdk_start_download(Object src, Object dst, Object cb) {
        return DeviceBackend.startDownload(src);
    }

    @Implementation
    protected int buss_sdk_get_download_progress(int handle) {
        if (CloudRecords.owns(handle)) {
            return CloudRecords.progress(handle);
        }
        return DeviceBackend.downloadProgress(handle);
    }

    @Implementation
    protected boolean buss_sdk_stop_download(int handle) {
        if (CloudRecords.owns(handle)) {
            return CloudRecords.stop(handle);
        }
        return DeviceBackend.stopDownload(handle);
    }

    // The player's play of a cloud recording (a CloudPlayInfo), answered by CloudRecords; its time and
    // stop go through the hardplay calls above, its pause, speed, UTC time and seeks through the cloud
    // calls here (TDProPlayerInfo passes seconds from its start, or the day list's seconds, a file's
    // number and the seconds into it, or a UTC second).
    @Implementation
    protected int buss_sdk_start_cloudplay(Object param) {
        return CloudRecords.play(param);
    }

    @Implementation
    protected int buss_sdk_cloudplay_control(int playHandle, int cmd, Object param, int inLen, int[] out) {
        return CloudRecords.playControl(playHandle, cmd, param, out);
    }

    @Implementation
    protected int buss_sdk_cloudplay_seek(int playHandle, long startTime, int type, long seekTime) {
        return CloudRecords.seek(playHandle, startTime, type, seekTime);
    }

    @Implementation
    protected int buss_sdk_cloudplay_seek_utc(int playHandle, int utcTime) {
        return CloudRecords.seekUtc(playHandle, utcTime);
    }

    // The player's download of a cloud recording (a CloudPlayInfo), answered by CloudRecords.
    @Implementation
    protected int buss_sdk_download_cloudplay(Object param) {
        return CloudRecords.download(param);
    }

    // Files the phone plays (TDLocalPlayerInfo passes its decoder type, its surface and the file to
    // open, then the play handle; seeks in ms) and the speech files it plays (a handle, the voice
    // type, the file), answered by the device stand-in.
    @Implementation
    protected long buss_sdk_play_open_file(int type, Object surface, String filePath) {
        return DeviceBackend.playOpenFile(filePath);
    }

    @Implementation
    protected int buss_sdk_play_play(long playHandle) {
        return DeviceBackend.playControl(playHandle, "play", 0);
    }

    @Implementation
    protected int buss_sdk_play_pause(long playHandle) {
        return DeviceBackend.playControl(playHandle, "pause", 0);
    }

    @Implementation
    protected int buss_sdk_play_fast(long playHandle, int speed) {
        return DeviceBackend.playControl(playHandle, "fast", speed);
    }

    @Implementation
    protected int buss_sdk_play_fastbackward(long playHandle) {
        return DeviceBackend.playControl(playHandle, "backward", 0);
    }

    @Implementation
    protected int buss_sdk_play_step(long playHandle) {
        return DeviceBackend.playControl(playHandle, "step", 0);
    }

    @Implementation
    protected int buss_sdk_play_set_pos(long playHandle, int pos) {
        return DeviceBackend.playControl(playHandle, "seek", pos);
    }

    @Implementation
    protected int buss_sdk_play_stop(long playHandle) {
        return DeviceBackend.playControl(playHandle, "stop", 0);
    }

    @Implementation
    protected long buss_sdk_play_open_audio(long playHandle) {
        return DeviceBackend.playControl(playHandle, "sound", 1);
    }

    @Implementation
    protected int buss_sdk_play_close_audio(long playHandle) {
        return DeviceBackend.playControl(playHandle, "sound", 0);
    }

    @Implementation
    protected int buss_sdk_play_get_play_time(long playHandle) {
        return DeviceBackend.playTime(playHandle, false);
    }

    @Implementation
    protected int buss_sdk_play_get_total_time(long playHandle) {
        return DeviceBackend.playTime(playHandle, true);
    }

    @Implementation
    protected int buss_sdk_play_capture_pic(long playHandle, int type, String savePath) {
        return DeviceBackend.playCapturePicture(playHandle, savePath);
    }

    @Implementation
    protected int buss_sdk_play_close_file(long playHandle) {
        return DeviceBackend.playCloseFile(playHandle);
    }

    @Implementation
    protected long buss_sdk_start_audio_recording_play_ex(int lRealHandle, int channelId, String filePath) {
        return DeviceBackend.startSpeechPlay(filePath);
    }

    @Implementation
    protected long buss_sdk_stop_audio_recording_play_ex(long playHandle) {
        return DeviceBackend.stopSpeechPlay(playHandle);
    }

    @Implementation
    protected long buss_sdk_start_audio_arm_play(int lRealHandle, String filePath) {
        return DeviceBackend.startSpeechPlay(filePath);
    }

    @Implementation
    protected int buss_sdk_stop_audio_arm_play(long playHandle) {
        return DeviceBackend.stopSpeechPlay(playHandle);
    }

    // The phone's recording of a speech (the device classes pass 1, the voice type, the sample rate
    // and the file; the stop's arguments name no recording, the phone has one).
    @Implementation
    protected int buss_sdk_start_audio_recording_ex(int lRealHandle, int channelId, int type, String filePath) {
        return DeviceBackend.startSpeechRecording(channelId, type, filePath);
    }

    @Implementation
    protected int buss_sdk_stop_audio_recording_ex(int lRealHandle, int channelId) {
        return DeviceBackend.stopSpeechRecording();
    }

    /** Calls the callback's MessageNotify(long|int fd, String buf, int len, int user). */
    static void deliver(Object callback, long fd, String buf) {
        if (callback == null) return;
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals("MessageNotify")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 4 || p[1] != String.class) continue;
                try {
                    m.setAccessible(true);
                    if (p[0] == long.class) {
                        m.invoke(callback, fd, buf, buf.length(), 0);
                        return;
                    } else if (p[0] == int.class) {
                        m.invoke(callback, (int) fd, buf, buf.length(), 0);
                        return;
                    }
                } catch (Exception e) {
                    throw new RuntimeException("MessageNotify failed", e);
                }
            }
        }
    }

    @Implementation
    protected int buss_get_last_error_code() {
        return lastError;
    }

    // ================================================================= start-up and settings
    @Implementation
    protected int buss_init_db(String dbRoot, String userId) {
        cloud().putSetting("db_path", dbRoot);
        return 0;
    }

    @Implementation
    protected int buss_init_webservice_info(String szUrl) {
        cloud().putSetting("web_server", szUrl);
        return 0;
    }

    @Implementation
    protected int buss_init_webservice_info_with_type(String webserver, int type) {
        cloud().putSetting("web_server_" + type, webserver);
        return 0;
    }

    @Implementation
    protected void buss_set_area_code(int areadcode) {
        cloud().putSetting("area_code", areadcode);
    }

    @Implementation
    protected void buss_set_ip_type(int iptype) {
        cloud().putSetting("ip_type", iptype);
    }

    @Implementation
    protected int buss_p2ppro_set_dns_servers(String paramJsonStr) {
        cloud().setDnsServers(paramJsonStr);
        return 0;
    }

    @Implementation
    protected int buss_sdk_set_app_version_name(String versionName) {
        cloud().putSetting("app_version_name", versionName);
        return 0;
    }

    @Implementation
    protected String buss_sdk_get_system_config() {
        return cloud().systemConfig();
    }

    @Implementation
    protected int buss_sdk_set_system_config(String kJsonString) {
        return cloud().setSystemConfig(kJsonString);
    }

    /** The app's check for a newer release of itself (the about screen's "new version", the home screen's check). */
    @Implementation
    protected long buss_get_lastest_version(int platform, int flag, Object cb) {
        return task(cb, () -> cloud().latestAppRelease());
    }

    @Implementation
    protected int buss_set_wifi_info(String ssid, String password, boolean is_encrypt) {
        JSONObject o = new JSONObject();
        try {
            o.put("ssid", ssid);
            o.put("password", password);
            o.put("encrypt", is_encrypt ? 1 : 0);
        } catch (JSONException ignored) {
        }
        cloud().putSetting("wifi_info", o.toString());
        return 0;
    }

    @Implementation
    protected String buss_get_wifi_info(String hostId) {
        Object v = cloud().setting("wifi_info");
        return v == null ? "" : v.toString();
    }

    @Implementation
    protected int buss_set_video_decrypt(int channelNo, String paramJsonStr, String hostId) {
        return cloud().setVideoDecrypt(hostId + "#" + channelNo, paramJsonStr);
    }

    @Implementation
    protected String buss_get_video_decrypt(int channelNo, String hostId) {
        String v = cloud().videoDecrypt(hostId + "#" + channelNo);
        return v == null ? "" : v;
    }

    // ================================================================= accounts
    @Implementation
    protected String buss_data_get_sip_userid() {
        return cloud().sipUserId();
    }

    /** Module (delivery) 0 is the register code for a phone number; other modules need an account. */
    @Implementation
    protected long buss_get_identifycode_by_phone(String phone, String operatetype, int phoneAreaId, int codeType,
                                                  int delivery, String pushToken, int ostype, String src, String sign,
                                                  String os_version, String token, Object cb) {
        final String number = decryptAccount(phone);
        return task(cb, () -> cloud().sendCode(number, delivery == 0));
    }

    /** For e-mail the register module is 1 (0 and 1 are the phone modules of the same screens). */
    @Implementation
    protected long buss_get_cloud_syn_identifycode_by_email(String email, String operatetype, int codeType, int software,
                                                            int delivery, int ostype, String pushToken, String sign,
                                                            String os_version, String token, Object cb) {
        return task(cb, () -> cloud().sendCode(email, delivery <= 1));
    }

    @Implementation
    protected long buss_check_identity_code_for_easylive(String account, String identifyCode, String token, int type,
                                                         String des, Object callback) {
        // account carries the code id, token the phone number or e-mail it was sent to
        return task(callback, () -> cloud().checkCode(account, identifyCode, token));
    }

    @Implementation
    protected long buss_user_registe(String username, String password, int accounttype, String email, String phone,
                                     String identify, int isAutoLogin, String token, Object cb) {
        // username is the verified code id; accounttype 0 = phone, 1 = e-mail; identify = country code
        return task(cb, () -> cloud().register(username, password, accounttype == 1, identify));
    }

    @Implementation
    protected long buss_login_ex(String userName, String pwd, int accountType, int isCache, String util_token,
                                 String push_token, String os_version, String token, String client_id, int is_debug,
                                 String sig, String encode, String dns_ip, Object cb) {
        return task(cb, () -> cloud().login(userName, pwd));
    }

    @Implementation
    protected long buss_login_with_captcha(String account, String pwd, int accountType, String authcode,
                                           String identifycode, String pushToken, String sig, String encode,
                                           String os_version, String token, int is_debug, String client_id, String md5,
                                           String dns_ip, Object cb) {
        return task(cb, () -> {
            JSONObject r = cloud().loginWithCode(account, identifycode, authcode);
            if (r.optInt("ret") == CloudState.OK && pwd != null && !pwd.isEmpty()) {
                cloud().logout();
                return cloud().login(account, pwd);
            }
            return r;
        });
    }

    /** 0 when a session is open. */
    @Implementation
    protected int buss_is_login() {
        return cloud().isLoggedIn() ? 0 : -1;
    }

    @Implementation
    protected int buss_logout_ex() {
        return cloud().logout();
    }

    @Implementation
    protected long buss_modify_password(String oldPassword, String newPassword, Object cb) {
        return task(cb, () -> cloud().modifyPassword(oldPassword, newPassword));
    }

    @Implementation
    protected long buss_set_password(String username, String password, Object cb) {
        return task(cb, () -> cloud().resetPassword(username, password));
    }

    @Implementation
    protected long buss_modify_username(String username, Object cb) {
        return task(cb, () -> cloud().modifyUsername(username));
    }

    // ================================================================= hosts and channels
    @Implementation
    protected long buss_add_host_by_id(Object tdHostInfo, Object cb) {
        return task(cb, () -> cloud().bindHost(tdHostInfo));
    }

    @Implementation
    protected int buss_add_local_p2p_host(Object info) {
        return cloud().addLocalHost(info);
    }

    @Implementation
    protected long buss_add_ddns_host(Object hostInfo, Object cb) {
        return task(cb, () -> CloudState.result(cloud().addLocalHost(hostInfo), ""));
    }

    @Implementation
    protected long buss_modify_ddns_host(Object hostInfo, Object cb) {
        return task(cb, () -> CloudState.result(cloud().modifyHost(hostInfo), ""));
    }

    @Implementation
    protected long buss_modify_local_p2p_host(Object info, Object cb) {
        return task(cb, () -> CloudState.result(cloud().modifyHost(info), ""));
    }

    @Implementation
    protected int buss_modify_local_p2p_host_ex(Object info) {
        return cloud().modifyHost(info);
    }

    @Implementation
    protected int buss_modify_local_p2p_host_ex2(Object info) {
        return cloud().modifyHost(info);
    }

    @Implementation
    protected int buss_modify_local_ddns_host(Object info) {
        return cloud().modifyHost(info);
    }

    @Implementation
    protected long buss_modify_host_caption(String hostid, String hostname, Object cb) {
        return task(cb, () -> CloudState.result(cloud().renameHost(hostid, hostname), ""));
    }

    @Implementation
    protected long buss_modify_host_caption_ex(String hostid, String hostname, Object cb) {
        return task(cb, () -> CloudState.result(cloud().renameHost(hostid, hostname), ""));
    }

    @Implementation
    protected long buss_delete_host(String hostid, Object cb) {
        return task(cb, () -> CloudState.result(cloud().deleteHost(hostid), ""));
    }

    @Implementation
    protected long buss_delete_local_host(String hostId) {
        return cloud().deleteLocalHost(hostId);
    }

    @Implementation
    protected int buss_sdk_delete_all_host() {
        return cloud().deleteAllLocalHosts();
    }

    @Implementation
    protected int buss_delete_all_local_ali_hosts() {
        return cloud().deleteAllLocalHosts();
    }

    @Implementation
    protected String buss_get_all_sorted_hosts(String idxs) {
        return cloud().sortedHosts(idxs);
    }

    @Implementation
    protected String buss_get_all_sorted_channels(String idxs) {
        return cloud().sortedChannels(idxs);
    }

    @Implementation
    protected long buss_get_Hostinfo(String hostId, Object callback) {
        return task(callback, () -> {
            JSONObject h = cloud().hostJson(hostId);
            return h == null ? CloudState.result(CloudState.ERR, "") : CloudState.result(CloudState.OK, h);
        });
    }

    @Implementation
    protected String buss_get_ip_by_hostid(String szDeviceID) {
        JSONObject h = cloud().hostJson(szDeviceID);
        return h == null ? "" : h.optString("devAddress");
    }

    /**
     * The cloud's record of a device that was bound with this QR code, or else, for a classic device's code (its P2P
     * id: 22 digits first), the type and channels that the device reports; null for any other code.
     */
    @Implementation
    protected String buss_get_host_info_by_qrcode(String qrcode) {
        JSONArray all;
        try {
            all = new JSONArray(cloud().sortedHosts("DT_TIME"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject h = all.getJSONObject(i);
                if (!h.optString("qrcode").equals(qrcode)) continue;
                JSONObject o = new JSONObject();
                o.put("product_id", h.optString("productId"));
                o.put("device_type", h.optInt("devTypeId"));
                o.put("dev_type_caption", h.optString("devTypeCaption"));
                o.put("channel_count", h.optInt("channelCount"));
                o.put("alarmin_count", h.optInt("alarmInCount"));
                return o.toString();
            }
            if (qrcode == null || !qrcode.matches("\\d{22}.*")) return null;
            String id = qrcode.substring(0, 22);
            JSONObject o = new JSONObject();
            o.put("product_id", id);
            o.put("device_type", DeviceBackend.deviceType(id));
            o.put("dev_type_caption", DeviceBackend.deviceType(id) == 2 ? "NVR" : "IPC");
            o.put("channel_count", DeviceBackend.channelCount(id));
            o.put("alarmin_count", 0);
            return o.toString();
        } catch (JSONException ignored) {
        }
        return null;
    }

    @Implementation
    protected long buss_synchronized_and_bind_device(Object cb) {
        return task(cb, () -> CloudState.result(cloud().isLoggedIn() ? CloudState.OK : CloudState.ERR, ""));
    }

    @Implementation
    protected long buss_get_owner_by_dn(String dn, String account, String token, Object cb) {
        return task(cb, () -> {
            JSONObject h = cloud().hostJson(dn);
            if (h == null || h.optString("ownerId").isEmpty()) return CloudState.result(CloudState.ERR, "");
            JSONObject o = new JSONObject();
            try {
                o.put("ownerId", h.optString("ownerId"));
                o.put("ownerCaption", h.optString("ownerCaption"));
            } catch (JSONException ignored) {
            }
            return CloudState.result(CloudState.OK, o);
        });
    }

    @Implementation
    protected int buss_modify_host_share_status(String hostId, int status) {
        return cloud().setHostShareStatus(hostId, status);
    }

    @Implementation
    protected long buss_add_channels(String hostId, Object[] TDChannels) {
        return cloud().addChannels(hostId, TDChannels);
    }

    @Implementation
    protected int buss_modify_channel_caption(String hostId, String caption) {
        // the first argument is the channel id
        return cloud().renameChannel(hostId, caption);
    }

    @Implementation
    protected long buss_modify_channel_captions(String hostId, Object[] TDChannels) {
        return cloud().renameChannels(hostId, TDChannels);
    }

    @Implementation
    protected int buss_modify_channel_index(String hostId, int channel_index, int value) {
        return cloud().setChannelValue(hostId, channel_index, "index", value);
    }

    @Implementation
    protected int buss_modify_channel_thumbnail(String hostId, int channel_index, String URL) {
        return cloud().setChannelValue(hostId, channel_index, "thumbnail", URL);
    }

    @Implementation
    protected int buss_modify_channel_storage_type(String hostId, int channel_index, int type) {
        return cloud().setChannelValue(hostId, channel_index, "storage", type);
    }

    // ================================================================= favourite groups (local database)
    @Implementation
    protected int buss_fg_add(@ClassName("com.mobile.opensdk.bean.GroupInfo") Object group, int type) {
        return cloud().fgAdd(group);
    }

    @Implementation
    protected int buss_fg_update_name_and_channels(@ClassName("com.mobile.opensdk.bean.GroupInfo") Object fg, int iT) {
        return cloud().fgUpdate(fg);
    }

    @Implementation
    protected int buss_fg_update_use_count(String groupId, int count) {
        return cloud().fgUseCount(groupId, count);
    }

    @Implementation
    protected int buss_fg_delete(String groupId) {
        return cloud().fgDelete(groupId);
    }

    @Implementation
    protected int buss_fg_delete_all() {
        return cloud().fgDeleteAll();
    }

    @Implementation
    protected String buss_fg_get_all_sorted_groups(int iT) {
        return cloud().fgGroups(iT);
    }

    @Implementation
    protected String buss_fg_get_all_sorted_groups_and_channels(int iT) {
        return cloud().fgGroupsAndChannels(iT);
    }

    @Implementation
    protected String buss_fg_get_all_group_channels(String groupId) {
        return cloud().fgGroupChannels(groupId);
    }

    // ================================================================= older favourite-group tables
    @Implementation
    protected int buss_add_favorite_group(String groupName, String hostId) {
        return cloud().favAdd(groupName, hostId, null, 0);
    }

    @Implementation
    protected int buss_add_favorite_group_ex(String groupName, int hostCount, String hostId) {
        return cloud().favAdd(groupName, hostId, null, hostCount);
    }

    @Implementation
    protected int buss_add_favorite_group_with_tag(String groupName, String hostId, String szTag) {
        return cloud().favAdd(groupName, hostId, szTag, 0);
    }

    @Implementation
    protected int buss_add_favorite_group_ex_with_tag(String groupName, String hostId, String szTag) {
        return cloud().favAdd(groupName, hostId, szTag, 0);
    }

    @Implementation
    protected int buss_add_favorite_group_channel(String groupId, String channelId) {
        return cloud().favAddChannel(groupId, channelId);
    }

    @Implementation
    protected int buss_add_favorite_group_channel_ex(String groupId, String channelId, String szTag) {
        return cloud().favAddChannel(groupId, channelId);
    }

    @Implementation
    protected int buss_add_favorite_group_channel_ex_with_index(String groupId, String channelId, int hostId, String szTag) {
        // called as (groupId, groupTag, index, parentId)
        return cloud().favAddWithId(groupId, channelId, hostId, szTag);
    }

    @Implementation
    protected int buss_modify_favorite_group(String groupId, String groupName) {
        return cloud().favRename(groupId, groupName);
    }

    @Implementation
    protected int buss_delete_favorite_group(String groupId) {
        return cloud().favDelete(groupId);
    }

    @Implementation
    protected int buss_delete_favorite_group_channel(String groupId, String channelId) {
        return cloud().favDeleteChannel(groupId, channelId);
    }

    @Implementation
    protected String buss_get_all_favorite_group() {
        return cloud().favGroups(null, null);
    }

    @Implementation
    protected String buss_get_all_favorite_group_ex() {
        return cloud().favGroups(null, null);
    }

    @Implementation
    protected String buss_get_group_by_groupid(String groupId) {
        return cloud().favGroups(groupId, null);
    }

    @Implementation
    protected String buss_get_group_by_groupid_ex(String groupId) {
        return cloud().favGroups(groupId, null);
    }

    @Implementation
    protected String buss_get_group_by_grouptag_ex(String szTag) {
        return cloud().favGroups(null, szTag);
    }

    // ================================================================= remote configs
    @Implementation
    protected int buss_add_remote_config(Object remoteCustomerData) {
        return cloud().putRemoteConfig(remoteCustomerData, true, false);
    }

    @Implementation
    protected int buss_update_remote_config(Object remoteCustomerData) {
        return cloud().putRemoteConfig(remoteCustomerData, false, true);
    }

    @Implementation
    protected int buss_muli_add_or_update_remote_config(Object[] remoteCustomerData) {
        if (remoteCustomerData == null) return -1;
        int ret = 0;
        for (Object info : remoteCustomerData) {
            if (info == null) continue;
            if (cloud().putRemoteConfig(info, false, false) != 0) ret = -1;
        }
        return ret;
    }

    @Implementation
    protected int buss_remote_config_delete(String szID) {
        return cloud().deleteRemoteConfigs(szID);
    }

    @Implementation
    protected int buss_remote_config_delete_by_name(String szUid, String szName) {
        return cloud().deleteRemoteConfig(szUid, szName);
    }

    @Implementation
    protected String buss_get_remote_config(String szUid, String szName) {
        return cloud().remoteConfigs(szUid, szName);
    }

    @Implementation
    protected String buss_get_all_remote_configs(String hostId) {
        return cloud().remoteConfigs(hostId, null);
    }

    @Implementation
    protected int buss_multi_add_or_update_device_ability(String hostId, String ability) {
        return cloud().upsertRemoteConfigs(hostId, ability);
    }

    // ================================================================= alarms
    @Implementation
    protected long buss_get_alarm_info_by_host_list(String hostIds, int alarmType, String channelNums, int pageNumber,
                                                    int pageSize, String startTime, String endTime, String timeZone,
                                                    Object cb) {
        // the page number counts from 1
        return task(cb, () -> cloud().alarmsOf(hostIds, channelNums, alarmType, Math.max(0, pageNumber - 1), pageSize, startTime, endTime));
    }

    @Implementation
    protected int buss_get_alarm_info_by_host_list(String hostIds, int pageIndex, int pageSize, Object cb) {
        long fd = task(cb, () -> cloud().alarmsOf(hostIds, null, 0, pageIndex, pageSize));
        return (int) fd;
    }

    @Implementation
    protected long buss_get_alarm_info_by_alarm_id(String alarmId, Object cb) {
        return task(cb, () -> cloud().alarmById(alarmId));
    }

    @Implementation
    protected long buss_sign_alarms_as_readed(String alarmIds, Object cb) {
        return task(cb, () -> cloud().markAlarmsRead(alarmIds));
    }

    @Implementation
    protected long buss_delete_alarms_no_user(String alarmIds, Object cb) {
        return task(cb, () -> cloud().deleteAlarms(alarmIds));
    }

    @Implementation
    protected long buss_get_offline_alarm_enable(String hostId, Object cb) {
        return task(cb, () -> {
            JSONObject o = new JSONObject();
            try {
                o.put("offlineAlarmEnable", cloud().offlineAlarmEnable(hostId));
            } catch (JSONException ignored) {
            }
            return CloudState.result(cloud().hostJson(hostId) == null ? CloudState.ERR : CloudState.OK, o);
        });
    }

    @Implementation
    protected long buss_set_offline_alarm_enable(int enable, String hostId, Object cb) {
        return task(cb, () -> {
            if (cloud().hostJson(hostId) == null) return CloudState.result(CloudState.ERR, "");
            cloud().setOfflineAlarmEnable(hostId, enable);
            return CloudState.result(CloudState.OK, "");
        });
    }

    // ================================================================= shares
    @Implementation
    protected long buss_share_host_channel_to_user(String hostId, String accessToken, String hostId_src, Object callback) {
        // (account id to share with, device id, JSON array of 0-based channel numbers): every share
        // screen passes the account first, through TDDataSDK.shareChannelToUser
        return task(callback, () -> cloud().shareChannelsToUser(hostId, accessToken, hostId_src));
    }

    @Implementation
    protected long buss_dis_share_host_channel_to_user(String hostId, Object callback) {
        // the argument is the JSON list of channels and accounts to stop sharing (DisShareChannel)
        return task(callback, () -> cloud().cancelShareChannels(hostId));
    }

    @Implementation
    protected long buss_get_share_host_channel_user_info(String hostId, Object cb) {
        return task(cb, () -> cloud().shareChannelUsers(hostId));
    }

    @Implementation
    protected long buss_get_share_channel_list(String accessToken, Object cb) {
        return task(cb, () -> cloud().sharedToMe());
    }

    @Implementation
    protected String buss_get_share_auth_single(String accessToken) {
        return cloud().shareAuth(accessToken);
    }

    @Implementation
    protected int buss_refresh_share_auth(String accessToken) {
        // the argument is the share-auth record as JSON; it is keyed by its id or its host and channel
        try {
            JSONObject o = new JSONObject(accessToken);
            String key = o.has("id") ? o.optString("id") : o.optString("hostId") + "#" + o.optString("channelNo");
            return cloud().putShareAuth(key, accessToken);
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int buss_delete_share_auth(String accessToken) {
        return cloud().deleteShareAuth(accessToken);
    }

    // ================================================================= local record tables
    /**
     * A snapshot or recording that live view saved, kept as the row that buss_get_all_record_files
     * gives back (the fields BusinessController.getAllRecordFiles reads). The callers pass the
     * display name, the saved file, the start and end times, the size, the channel id, the type
     * (1 picture, 0 video) and the image.
     */
    @Implementation
    protected int buss_add_record_file(String name, String savePath, Object startTime, Object endTime, int size,
                                       String channelId, int type, String thumbnail) {
        JSONObject o = new JSONObject();
        try {
            o.put("name", name);
            o.put("save_path", savePath);
            o.put("start_time", ((com.mobile.basesdk.bean.Client_DVR_TIME) startTime).client_DVR_TIME_To_String1());
            o.put("end_time", ((com.mobile.basesdk.bean.Client_DVR_TIME) endTime).client_DVR_TIME_To_String1());
            o.put("size", size);
            o.put("channelId", channelId);
            o.put("type", type);
            o.put("thumbnail", thumbnail);
        } catch (JSONException ignored) {
        }
        return cloud().addRecordFile(o);
    }

    @Implementation
    protected String buss_get_all_record_files() {
        return cloud().recordFiles(null);
    }

    /** The album's search: the callers pass the start and end time and the names of the chosen devices. */
    @Implementation
    protected String buss_get_senior_search_record_files(String startTime, String endTime, String[] hostCaptions) {
        return cloud().searchRecordFiles(startTime, endTime, hostCaptions);
    }

    @Implementation
    protected int buss_delete_record_file(int id) {
        return cloud().deleteRecordFile(String.valueOf(id));
    }

    @Implementation
    protected int buss_delete_record_file_by_path(String path) {
        return cloud().deleteRecordFileByPath(path);
    }

    @Implementation
    protected int buss_update_downRecord_cfg(Object downRecord) {
        JSONObject o = new JSONObject();
        try {
            o.put("id", CloudState.str(downRecord, "getFileId"));
            o.put("userId", CloudState.str(downRecord, "getUserId"));
            o.put("iotId", CloudState.str(downRecord, "getTransIotId"));
            o.put("fileName", CloudState.str(downRecord, "getTransFileName"));
            o.put("status", String.valueOf(CloudState.num(downRecord, "getSuccessStatus")));
            o.put("recordTime", CloudState.str(downRecord, "getCreateTime"));
            o.put("name", CloudState.str(downRecord, "getVideoFileName"));
            o.put("filePath", CloudState.str(downRecord, "getVideoFileDir"));
            o.put("startTime", CloudState.str(downRecord, "getBeginTime"));
            o.put("endTime", CloudState.str(downRecord, "getEndTime"));
            o.put("recordType", CloudState.num(downRecord, "getRecordType"));
            o.put("storageType", CloudState.num(downRecord, "getStorageType"));
            o.put("channelNo", CloudState.num(downRecord, "getChannelNo"));
            o.put("streamType", CloudState.num(downRecord, "getStreamType"));
            o.put("cloudType", CloudState.num(downRecord, "getCloudType"));
            o.put("serverId", CloudState.str(downRecord, "getServerId"));
            o.put("fileSize", CloudState.num(downRecord, "getFileSize"));
        } catch (JSONException ignored) {
        }
        return cloud().putDownRecord(o);
    }

    @Implementation
    protected String buss_get_downRecord_by_id(String id, int iT) {
        // iT: the storage type asked for (0 a card's recording, 1 a cloud recording)
        return cloud().downRecords(id, null, iT);
    }

    @Implementation
    protected String buss_get_downRecord_by_fileName(String fileName) {
        return cloud().downRecords(null, fileName, -1);
    }

    @Implementation
    protected int buss_delete_downRecord_by_id(String id) {
        return cloud().deleteDownRecord(id);
    }

    @Implementation
    protected int buss_clear_downRecord_cfg(String fileName, int type) {
        return cloud().clearDownRecords(fileName);
    }

    @Implementation
    protected int buss_save_local_ali_hosts(String hostids) {
        // the Ali list replaces the local Ali hosts: one that it no longer holds (unbound, moved to P2P Pro) goes
        java.util.Set<String> listed = new java.util.HashSet<>();
        try {
            JSONArray arr = new JSONArray(hostids);
            for (int i = 0; i < arr.length(); i++) {
                listed.add(new JsonBean(arr.getJSONObject(i)).getStrId());
            }
        } catch (JSONException e) {
            return -1;
        }
        cloud().dropLocalHostsNotIn(2, listed);
        return saveLocalHosts(hostids);
    }

    @Implementation
    protected int buss_save_local_dnk_hosts(String hostids) {
        return saveLocalHosts(hostids);
    }

    /** Stores a JSON array of hosts (the app's own serialisation of Host) as local hosts. */
    private static int saveLocalHosts(String json) {
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) cloud().addLocalHost(new JsonBean(o));
            }
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /** Lets a JSON host record be read through the same getters as a Host. */
    public static final class JsonBean {
        private final JSONObject o;

        JsonBean(JSONObject o) {
            this.o = o;
        }

        public String getStrId() {
            return o.optString("strId", o.optString("id"));
        }

        public String getStrCaption() {
            return o.optString("strCaption", o.optString("caption"));
        }

        public int getiConnType() {
            return o.optInt("iConnType", o.optInt("connType"));
        }

        public int getiChannelCount() {
            return o.optInt("iChannelCount", o.optInt("channelCount"));
        }

        public int getiDevTypeId() {
            return o.optInt("iDevTypeId", o.optInt("devTypeId"));
        }

        public String getProductKey() {
            return o.optString("productKey");
        }

        public String getDeviceName() {
            return o.optString("deviceName");
        }
    }

    // ================================================================= miscellaneous cloud requests
    @Implementation
    protected long buss_add_feedback(String userName, String content, String contact, String appVersion,
                                     String osVersion, String model, String token, int type, Object cb) {
        return task(cb, () -> {
            if (content == null || content.isEmpty()) return CloudState.result(CloudState.ERR, "");
            JSONObject o = new JSONObject();
            try {
                o.put("user", userName);
                o.put("content", content);
                o.put("contact", contact);
            } catch (JSONException ignored) {
            }
            cloud().putSetting("feedback_" + System.nanoTime(), o.toString());
            return CloudState.result(CloudState.OK, "");
        });
    }

    @Implementation
    protected long buss_test_online(Object cb) {
        return task(cb, () -> CloudState.result(CloudState.OK, ""));
    }

    // ================================================================= crypto helpers of the SDK
    private static final byte[] STAND_IN_KEY = "stand-in-sdk-key".getBytes(StandardCharsets.UTF_8);

    private static byte[] aesKey(int type) {
        byte[] k = STAND_IN_KEY.clone();
        k[0] ^= (byte) type;
        return k;
    }

    private static String aes(String text, int type, boolean encrypt) {
        if (text == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey(type), "AES"));
            if (encrypt) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return encrypt ? null : text;
        }
    }

    /** A value the SDK encrypted with getAesEncrypt (type 0), as the servers read it; a plain value passes through. */
    static String plain(String value) {
        return aes(value, 0, false);
    }

    /** The account with that phone number or e-mail address (TDDataSDKBaseManager.getUserInfoByContact). */
    @Implementation
    protected long buss_get_user_by_connectinfo(int nCmdType, String pConnectInfo, Object cb) {
        final String contact = decryptAccount(pConnectInfo);
        return task(cb, () -> cloud().userByContact(contact));
    }

    /** The account in a code request arrives encrypted with type 1; a plain value passes through. */
    private static String decryptAccount(String value) {
        return aes(value, 1, false);
    }

    @Implementation
    protected String buss_sdk_get_aes_encrypt(String orgPlainInfo) {
        return aes(orgPlainInfo, 0, true);
    }

    @Implementation
    protected String buss_sdk_get_aes_decrypt(String orgPlainInfo) {
        return aes(orgPlainInfo, 0, false);
    }

    @Implementation
    protected String buss_sdk_get_aes_encrypt_by_type(String orgPlainInfo, int type) {
        return aes(orgPlainInfo, type, true);
    }

    @Implementation
    protected String buss_encrypt_to_des_and_base64_src(String des, String pic_key) {
        return aes((des == null ? "" : des) + (pic_key == null ? "" : pic_key), 2, true);
    }

    @Implementation
    protected String buss_decode_base64_to_des_to_src(String src) {
        return aes(src, 2, false);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected String buss_sdk_md5_encrypt(String src) {
        if (src == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(src.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Implementation
    protected String buss_sdk_get_tomd5_tobase64_code(String src) {
        if (src == null) return null;
        return Base64.getEncoder().encodeToString(md5(src.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] aesCtr(byte[] data, String key) throws Exception {
        byte[] k = md5((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
        return c.doFinal(data);
    }

    /** The same AES-CTR (encrypting and decrypting alike), for the camera's side of the Bluetooth link (stubs.device.BleCamera). */
    public static byte[] aesCtrCrypt(byte[] data, String key) {
        try {
            return aesCtr(data, key);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected byte[] buss_sdk_get_aes_ctr_encrypt(byte[] data, String szKey) {
        if (data == null) return null;
        try {
            return aesCtr(data, szKey);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected String buss_sdk_get_aes_ctr_encrypt(String data, String szKey) {
        if (data == null) return null;
        try {
            return Base64.getEncoder().encodeToString(aesCtr(data.getBytes(StandardCharsets.UTF_8), szKey));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The SDK's audio converter, as the speech screens call it (BusinessController.convertToTargetFormat):
     * the file to write, the speech to read (16-bit mono PCM at 16 kHz, or a WAV stream of such PCM at its
     * own rate), the camera's audio format (voice type) and its sample rate. G711A (3) is written as an
     * A-law WAV at the camera's rate; 0, or -1 for a speech that can't be read or a format not made here.
     */
    @Implementation
    protected int buss_sdk_convert_to_targetformat(String avPath, String targetPath, int flag, int iFileType) {
        if (flag != 3 || avPath == null || targetPath == null) return -1;
        byte[] in;
        try {
            in = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(targetPath));
        } catch (java.io.IOException e) {
            return -1;
        }
        java.nio.ByteBuffer src = java.nio.ByteBuffer.wrap(in).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int from = 16000;
        int start = 0;
        int length = in.length;
        if (in.length >= 12 && "RIFF".equals(new String(in, 0, 4, StandardCharsets.US_ASCII))) {
            length = 0;
            for (int at = 12; at + 8 <= in.length; at += 8 + src.getInt(at + 4)) {
                String chunk = new String(in, at, 4, StandardCharsets.US_ASCII);
                if ("fmt ".equals(chunk)) from = src.getInt(at + 12);
                if ("data".equals(chunk)) {
                    start = at + 8;
                    length = Math.min(src.getInt(at + 4), in.length - start);
                    break;
                }
            }
        }
        int rate = iFileType > 0 ? iFileType : from;
        int samples = length / 2;
        int count = (int) ((long) samples * rate / from);
        byte[] out = new byte[44 + count];
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + count).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 6).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(count);
        for (int i = 0; i < count; i++) {
            // linear resampling to the camera's rate, then G.711 A-law
            double pos = (double) i * from / rate;
            int a = (int) pos;
            int b = Math.min(a + 1, samples - 1);
            double f = pos - a;
            int pcm = (int) Math.round(src.getShort(start + 2 * a) * (1 - f) + src.getShort(start + 2 * b) * f);
            int mask = 0xD5;
            int v = pcm >> 3;
            if (v < 0) {
                mask = 0x55;
                v = -v - 1;
            }
            int seg = 0;
            while (seg < 8 && v > (0x1F << seg | ((1 << seg) - 1))) seg++;
            int alaw = seg >= 8 ? 0x7F : (seg << 4) | ((seg < 2 ? v >> 1 : v >> seg) & 0xF);
            out[44 + i] = (byte) (alaw ^ mask);
        }
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(avPath), out);
        } catch (java.io.IOException e) {
            return -1;
        }
        return 0;
    }

    // ================================================================= speech packages
    // The SDK packs files for a camera (a speech made on the phone) and unpacks the cloud's speech
    // files. The vendor's package format is not rebuilt: this stand-in packs in a container of its own,
    // which the cloud stand-in's speech files use too: "SBOX", then the package type, its main version
    // and the number of files (ints), then for each file its path on the camera (modified UTF-8, as
    // DataOutputStream writes it), its length (int) and its bytes; big-endian throughout.
    static final String PACKAGE_MAGIC = "SBOX";

    /** Packs files (their path on the camera to their bytes) as a package of the given type and main version. */
    static byte[] packageFiles(int type, int mainVersion, Map<String, byte[]> files) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(bytes)) {
            out.write(PACKAGE_MAGIC.getBytes(StandardCharsets.US_ASCII));
            out.writeInt(type);
            out.writeInt(mainVersion);
            out.writeInt(files.size());
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.writeUTF(file.getKey());
                out.writeInt(file.getValue().length);
                out.write(file.getValue());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The files a package holds (their path on the camera to their bytes, in order), or null for bytes that are no whole package. */
    public static Map<String, byte[]> unpackageFiles(byte[] box) {
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(box));
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        try {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!PACKAGE_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) return null;
            in.readInt();
            in.readInt();
            for (int count = in.readInt(); count > 0; count--) {
                String path = in.readUTF();
                int length = in.readInt();
                if (length < 0 || length > in.available()) return null;
                byte[] data = new byte[length];
                in.readFully(data);
                files.put(path, data);
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return files;
    }

    /**
     * Packs files for a camera (BusinessController.sdkPackageFileEx): the number of files, the file type,
     * then the package's description (PackageIPC: type, main version, the package file to write) and its
     * files (a PackageFilePath, or an array of them: the phone's file and its path on the camera), in
     * either order. 0, or -1 when a file can't be read or the package can't be written.
     */
    @Implementation
    protected int buss_sdk_package_file_ex(int filesnum, int iFileType, Object sourcefilename, Object targetfilename) {
        Object ipc = sourcefilename instanceof com.mobile.basesdk.bean.PackageIPC ? sourcefilename : targetfilename;
        Object paths = ipc == sourcefilename ? targetfilename : sourcefilename;
        if (!(ipc instanceof com.mobile.basesdk.bean.PackageIPC)) return -1;
        com.mobile.basesdk.bean.PackageIPC info = (com.mobile.basesdk.bean.PackageIPC) ipc;
        Object[] list = paths instanceof Object[] ? (Object[]) paths : new Object[] {paths};
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        for (int i = 0; i < Math.min(filesnum, list.length); i++) {
            if (!(list[i] instanceof com.mobile.basesdk.bean.PackageFilePath)) return -1;
            com.mobile.basesdk.bean.PackageFilePath file = (com.mobile.basesdk.bean.PackageFilePath) list[i];
            try {
                files.put(file.getcTargetlPath() == null ? "" : file.getcTargetlPath(),
                        java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file.getcLocalPath())));
            } catch (Exception e) {
                return -1;
            }
        }
        if (files.isEmpty() || info.getcPackagePath() == null) return -1;
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(info.getcPackagePath()),
                    packageFiles(info.getiPackageType(), info.getiMainVersion(), files));
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Unpacks a package (BusinessController.unpackageFile): the package file, the file to write and the
     * mode (1: a speech); it writes the one speech file it holds (the first) to that file. 0, or -1 for a file that
     * is no package of this format, holds no file, or can't be read or written.
     */
    @Implementation
    protected int buss_sdk_unpackage_file(String srcPath, String dstPath, int iFileType) {
        if (srcPath == null || dstPath == null) return -1;
        Map<String, byte[]> files;
        try {
            files = unpackageFiles(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(srcPath)));
        } catch (Exception e) {
            return -1;
        }
        if (files == null || files.isEmpty()) return -1;
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(dstPath), files.values().iterator().next());
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }
}
