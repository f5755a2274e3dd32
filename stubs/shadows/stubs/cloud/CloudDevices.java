/*
 * Stand-in for the P2P-V3 device cloud's web server (P2PProHttpClient's web server URL, /p2ppro/rest):
 * what the cloud keeps for a device apart from the device itself. Its endpoints are routes of
 * CloudServer (added by addRoutes, which CloudServer's start runs), answered from the records kept
 * here in the server's shape {"ret":..,"message":..,"content":..}:
 *  - the alarm notice switches (whether an alarm type of a channel is pushed to the phone) and the
 *    alarm notice intervals, per device, channel (counted from 0) and alarm type; a switch that was
 *    never set is on, an interval that was never set is 0 (at once).
 *  - the binding of a P2P-Pro device to the account by its serial number, kept with the account's
 *    devices in CloudState (bindHostBySn), its new name and its deletion;
 *  - the device's firmware: the packages published for its model (CloudState) and the record of its upgrade;
 *    the device list's forced-update check (none) and the add screens' pictures of a model (none), which the base
 *    data manager asks under both web server paths, as it asks a device's owner and the accounts it
 *    is shared with, and the account that holds a device before it is added, and the records of the upgrades the
 *    program ran on a device (its start, with the versions, which gets a sid, then its result under that sid).
 *  - a battery camera's historical power: the levels its battery was at (hourly averages) and the time it
 *    worked on each day, from what it reported (DeviceBackend.reportBattery, reportWorked).
 *  - the user logs that the program sends (an Ali camera added or shared, a device deleted or moved), each with the
 *    account's id, its operation type, its text and its time; one without an account or text is refused. A batch
 *    (a JSON array of texts) keeps one log a text; the account's page of logs lists them newest first from an offset
 *    (pageNo), and the account deletes all of its own.
 *  - the smart cameras that joined a Wi-Fi network and reached the cloud (SmartCamera), which the New smart add
 *    asks for (getSmartCameraHost, by the phone's id): the last one to come that is not yet added, with its code,
 *    address and port; none while there is no such camera.
 * CloudState.reset() drops these records too.
 */
package stubs.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CloudDevices {

    private static CloudDevices instance = new CloudDevices();

    /** Device id + "/" + channel to alarm type to switch value. */
    private final Map<String, Map<Integer, Integer>> noticeSwitches = new TreeMap<>();
    /** Device id + "/" + channel + "/" + alarm type to interval in seconds. */
    private final Map<String, Integer> intervals = new TreeMap<>();
    /** The upgrades the program reported, by sid: {sId, account, appVer, deviceId, sn, channelNo, devVer, updateDevVer, result}. */
    private final Map<String, JSONObject> upgrades = new LinkedHashMap<>();
    /** The user logs kept, oldest first: {userId, operationType, param, createTime}. */
    private final List<JSONObject> userLogs = new java.util.ArrayList<>();
    /** The smart cameras that reached the cloud, by their code: {qrCode, devAddress, port}. */
    private final Map<String, JSONObject> smartCameras = new LinkedHashMap<>();

    public static synchronized CloudDevices get() {
        return instance;
    }

    public static synchronized void reset() {
        instance = new CloudDevices();
    }

    /** The routes of the device cloud's endpoints. */
    static void addRoutes() {
        CloudServer.route("/p2ppro/rest/alarm/getAlarmNoticeSwitch", r -> get().noticeSwitch(
                r.param("hostId"), Integer.parseInt(r.param("channelNo")), Integer.parseInt(r.param("alarmType"))));
        CloudServer.route("/p2ppro/rest/alarm/setAlarmNoticeSwitch", r -> get().setNoticeSwitch(
                r.param("hostId"), Integer.parseInt(r.param("channelNo")), Integer.parseInt(r.param("alarmType")),
                Integer.parseInt(r.param("value"))));
        CloudServer.route("/p2ppro/rest/alarm/getAlarmIntervalTime", r -> get().interval(
                r.param("hostId"), Integer.parseInt(r.param("channelNo")), Integer.parseInt(r.param("alarmType"))));
        CloudServer.route("/p2ppro/rest/alarm/setAlarmIntervalTime", r -> get().setInterval(
                r.param("hostId"), Integer.parseInt(r.param("channelNo")), Integer.parseInt(r.param("alarmType")),
                Integer.parseInt(r.param("intervalTime"))));
        // binding a P2P-Pro device to the account by its serial number and device name
        // (TDProDataSDKManager.addHostByIdForP2PPro)
        CloudServer.route("/p2ppro/rest/dev/bindHostBySNAndDN", r -> CloudState.get().bindHostBySn(
                r.param("sn"), r.param("dn"), r.param("caption"), r.param("username"), r.param("password")));
        // a device of the account renamed or deleted (TDProDataSDKManager updateHostNameByDeviceIdPro, unbindProDev)
        CloudServer.route("/p2ppro/rest/device/modifyHostNameEx", r ->
                CloudState.result(CloudState.get().renameHost(r.param("hostId"), r.param("hostCaption")), ""));
        CloudServer.route("/p2ppro/rest/device/deleteDev", r -> CloudState.result(CloudState.get().deleteHost(r.param("hostId")), ""));
        // the firmware packages published for a device model (CloudState.publishFirmware) and the program's report of
        // the firmware a device was upgraded to
        CloudServer.route("/p2ppro/rest/deviceUpgrade/getDeviceUpgradePackageInfo", r -> CloudState.get().firmwarePackages(r.param("devModelId")));
        CloudServer.route("/p2ppro/rest/deviceUpgrade/addUpgradePackageRecord", r ->
                CloudState.get().addUpgradeRecord(r.param("deviceSN"), r.param("devKernelVersion"), r.param("softType")));
        // a battery camera's historical power page (TDProDataSDKManager getDeviceHistoricalPower, getDevUseDurationByDay)
        CloudServer.route("/p2ppro/rest/deviceData/getBatteryAVGInfo", r -> batteryAverages(r.param("sn"), r.param("startDate"), r.param("endDate")));
        CloudServer.route("/p2ppro/rest/deviceData/getDevUseDuration", r -> useDurations(r.param("sn"), r.param("startDate"), r.param("endDate")));
        // the base manager's (under both web server paths): the device list's check for forced firmware updates (status
        // 0, none asked), and the pictures of a device's model that the add screens show (none: the cloud has none)
        CloudServer.route("/wsp2p/rest/system/getDevUpdateInfo", r -> {
            JSONObject none = new JSONObject().put("title", "").put("info", "").put("status", 0).put("chn_force", 0);
            return ok(new JSONObject().put("p2p_update", none).put("cloud_update", none));
        });
        // and a device's owner and the accounts it is shared with
        CloudServer.route("/wsp2p/rest/device/getOwnerIdsByDeviceId", r -> {
            JSONObject host = CloudState.get().hostJson(r.param("deviceId"));
            JSONArray shareIds = new JSONArray();
            JSONArray users = host == null ? new JSONArray() : CloudState.get().shareUsers(r.param("deviceId")).getJSONArray("content");
            for (int i = 0; i < users.length(); i++) {
                shareIds.put(users.getJSONObject(i).getString("userId"));
            }
            return host == null ? CloudState.result(CloudState.ERR, "")
                    : ok(new JSONObject().put("ownerId", host.optString("ownerId")).put("shareIds", shareIds));
        });
        // and the account that holds a device, which the add screens ask before an add goes on: the device by its id
        // (productId) or its device name (devDn, URL-encoded and encrypted with the SDK's AES)
        CloudServer.route("/wsp2p/rest/device/getOwnerInfo", r -> ok(CloudState.get().ownerInfo(r.param("productId"),
                ShadowBusinessJNIAPI.plain(java.net.URLDecoder.decode(r.param("devDn"), "UTF-8")))));
        // an upgrade's start and its result (TDDataSDKBaseManager addDevCloudUpgradeInfo, updateDevCloudUpgradeInfo)
        CloudServer.route("/wsp2p/rest/devCloudUpgrade/addDevCloudUpgradeInfo", r -> get().addUpgrade(r.params));
        CloudServer.route("/wsp2p/rest/devCloudUpgrade/updateDevCloudUpgradeInfo", r -> get().setUpgradeResult(r.param("sId"), r.param("result")));
        // a user log (TDProDataSDKManager addOperationLogs)
        CloudServer.route("/p2ppro/rest/userLog/addUserLogs", r -> get().addUserLog(r.params));
        // ... a batch of them (batchAddUserLogs), a page of the account's (getOperationLogs) and their deletion
        CloudServer.route("/p2ppro/rest/userLog/batchAddUserLogs", r -> {
            JSONArray texts = new JSONArray(r.params.getOrDefault("param", "[]"));
            for (int i = 0; i < texts.length(); i++) {
                Map<String, String> one = new java.util.HashMap<>(r.params);
                one.put("param", texts.get(i).toString());
                JSONObject added = get().addUserLog(one);
                if (added.optInt("ret") != 0) return added;
            }
            return ok(null);
        });
        CloudServer.route("/p2ppro/rest/userLog/getUserLogs", r -> {
            List<JSONObject> logs = get().userLogs(r.param("userId"));
            java.util.Collections.reverse(logs);
            int from = Math.min(logs.size(), Integer.parseInt(r.param("pageNo")));
            return ok(new JSONArray(logs.subList(from, Math.min(logs.size(), from + Integer.parseInt(r.param("pageSize"))))));
        });
        CloudServer.route("/p2ppro/rest/userLog/deleteUserLogs", r -> get().deleteUserLogs(r.param("userId")));
        // the smart camera that the New smart add's search put on the phone's Wi-Fi (MfrmNewSmartConCloudSuccGuideController)
        CloudServer.route("/wsp2p/rest/device/getSmartCameraHost", r -> ok(get().smartCameraHost()));
        CloudServer.route("/wsp2p/rest/device/getDeviceModelInfo", r -> ok(new JSONObject()
                .put("internalBarCode", CloudState.modelOf(r.param("deviceSN")))
                .put("productType", CloudState.productTypeOf(r.param("deviceSN"))).put("specImgInfos", new JSONArray())));
    }

    /** The P2P-Pro web server's success reply, with its content where there is one. */
    static JSONObject ok(Object content) throws JSONException {
        JSONObject reply = new JSONObject().put("ret", 0).put("message", "success");
        return content == null ? reply : reply.put("content", content);
    }

    /**
     * The battery levels the camera reported between two times ("yyyy-MM-dd HH:mm:ss"), averaged by the hour:
     * [{"timestamp": the hour's start in seconds, "level"}].
     */
    static JSONObject batteryAverages(String sn, String start, String end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from = format.parse(start).getTime();
        long to = format.parse(end).getTime();
        Map<Long, long[]> hours = new TreeMap<>();
        for (long[] reading : stubs.device.DeviceBackend.batteryLevels(sn)) {
            if (reading[0] >= from && reading[0] <= to) {
                Calendar hour = Calendar.getInstance();
                hour.setTimeInMillis(reading[0]);
                hour.set(Calendar.MINUTE, 0);
                hour.set(Calendar.SECOND, 0);
                hour.set(Calendar.MILLISECOND, 0);
                long[] sum = hours.computeIfAbsent(hour.getTimeInMillis() / 1000, k -> new long[2]);
                sum[0] += reading[1];
                sum[1]++;
            }
        }
        JSONArray averages = new JSONArray();
        for (Map.Entry<Long, long[]> hour : hours.entrySet()) {
            averages.put(new JSONObject().put("timestamp", hour.getKey()).put("level", Math.round((double) hour.getValue()[0] / hour.getValue()[1])));
        }
        return ok(averages);
    }

    /** The seconds the camera worked on each day from the start's day to the end's that it worked on: [{"date", "duration"}]. */
    static JSONObject useDurations(String sn, String start, String end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(start));
        Date last = format.parse(end);
        JSONArray days = new JSONArray();
        while (!day.getTime().after(last)) {
            long from = day.getTimeInMillis();
            day.add(Calendar.DATE, 1);
            long worked = 0;
            for (long[] period : stubs.device.DeviceBackend.worked(sn)) {
                worked += Math.max(0, Math.min(period[1], day.getTimeInMillis()) - Math.max(period[0], from));
            }
            if (worked > 0) {
                days.put(new JSONObject().put("date", format.format(new Date(from))).put("duration", worked / 1000));
            }
        }
        return ok(days);
    }

    /** A smart camera joined a Wi-Fi network and reached the cloud, at that address and port there. */
    public synchronized void smartCameraOnline(String code, String address, int port) {
        try {
            smartCameras.remove(code);
            smartCameras.put(code, new JSONObject().put("qrCode", code).put("devAddress", address).put("port", port));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last smart camera to reach the cloud whose id (its code's first 22 digits) is not added, or null. */
    synchronized JSONObject smartCameraHost() {
        JSONObject found = null;
        for (JSONObject camera : smartCameras.values()) {
            if (CloudState.get().hostJson(camera.optString("qrCode").substring(0, 22)) == null) found = camera;
        }
        return found;
    }

    /** Keeps an upgrade's start under a new sid, which the reply gives; -1 without the account or the device. */
    synchronized JSONObject addUpgrade(Map<String, String> fields) throws JSONException {
        String device = fields.getOrDefault("deviceId", "") + fields.getOrDefault("sn", "");
        if (fields.getOrDefault("account", "").isEmpty() || device.isEmpty()) {
            return CloudState.result(CloudState.ERR, "");
        }
        String sid = Integer.toString(upgrades.size() + 1);
        upgrades.put(sid, new JSONObject(fields).put("sId", sid));
        return ok(new JSONObject().put("sId", sid));
    }

    synchronized JSONObject setUpgradeResult(String sid, String result) throws JSONException {
        JSONObject upgrade = upgrades.get(sid);
        if (upgrade == null) return CloudState.result(CloudState.ERR, "");
        upgrade.put("result", result);
        return ok(null);
    }

    /** Keeps one user log; -1 without the account or the text. */
    synchronized JSONObject addUserLog(Map<String, String> fields) throws JSONException {
        if (fields.getOrDefault("userId", "").isEmpty() || fields.getOrDefault("param", "").isEmpty()) {
            return CloudState.result(CloudState.ERR, "");
        }
        userLogs.add(new JSONObject().put("userId", fields.get("userId"))
                .put("operationType", Integer.parseInt(fields.getOrDefault("operationType", "0"))).put("param", fields.get("param"))
                .put("createTime", String.valueOf(System.currentTimeMillis())));
        return ok(null);
    }

    /** Deletes every user log of an account. */
    synchronized JSONObject deleteUserLogs(String userId) throws JSONException {
        userLogs.removeIf(log -> userId.equals(log.optString("userId")));
        return ok(null);
    }

    /** The user logs kept for an account (its id), oldest first. */
    public synchronized List<JSONObject> userLogs(String userId) {
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject log : userLogs) {
            if (userId.equals(log.optString("userId"))) found.add(log);
        }
        return found;
    }

    /** The upgrades reported for a device (its id, or the name an Ali device is reported by), oldest first. */
    public synchronized List<JSONObject> upgrades(String device) {
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject upgrade : upgrades.values()) {
            if (device.equals(upgrade.optString("deviceId")) || device.equals(upgrade.optString("sn"))) found.add(upgrade);
        }
        return found;
    }

    /** The switches of the channel: every type set so far, and the type asked about. */
    synchronized JSONObject noticeSwitch(String hostId, int channel, int alarmType) throws JSONException {
        Map<Integer, Integer> kept = noticeSwitches.getOrDefault(hostId + "/" + channel, new TreeMap<>());
        Map<Integer, Integer> shown = new TreeMap<>(kept);
        shown.putIfAbsent(alarmType, 1);
        JSONArray switches = new JSONArray();
        for (Map.Entry<Integer, Integer> e : shown.entrySet()) {
            switches.put(new JSONObject().put("alarmType", e.getKey()).put("value", e.getValue()));
        }
        JSONArray data = new JSONArray().put(new JSONObject().put("channelNo", channel).put("switches", switches));
        return ok(new JSONObject().put("data", data));
    }

    synchronized JSONObject setNoticeSwitch(String hostId, int channel, int alarmType, int value) throws JSONException {
        noticeSwitches.computeIfAbsent(hostId + "/" + channel, k -> new TreeMap<>()).put(alarmType, value);
        return ok(null);
    }

    synchronized JSONObject interval(String hostId, int channel, int alarmType) throws JSONException {
        int seconds = intervals.getOrDefault(hostId + "/" + channel + "/" + alarmType, 0);
        return ok(new JSONObject().put("intervalTime", seconds));
    }

    synchronized JSONObject setInterval(String hostId, int channel, int alarmType, int seconds) throws JSONException {
        intervals.put(hostId + "/" + channel + "/" + alarmType, seconds);
        return ok(null);
    }
}
