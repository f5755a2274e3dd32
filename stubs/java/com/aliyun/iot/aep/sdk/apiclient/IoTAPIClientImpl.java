/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl (not served by any registry).
 * The API gateway client: trackers are told of each request; with no Aliyun cloud behind it, each request fails,
 * except the sub-device list of a device (/subdevices/list), which is answered from a small state: the sub-devices
 * (channels) added to a gateway with addSubDevice; a device with none (a camera) has an empty list. The devices
 * bound to the account signed in (LoginBusiness) are kept too: a bind (/awss/time/window/user/bind, by product key
 * and device name) answers the device's iotId, /uc/setDeviceNickName names it and /uc/listBindingByAccount lists
 * them; a device another account holds is refused (code 2064). account/unregister deletes the account signed in: its
 * bindings go. A device that the vendor's cloud moved to P2P Pro leaves: its bindings go (leave). The alarms a bound camera
 * raised (raiseAlarm) are kept as its messages, which the message centre lists (/message/center/query/push/message: by
 * iotIds, creation time and alarm type, newest first, from the offset nextToken).
 * The owner sets a device's properties (/thing/extended/property/set, e.g. the name it is shared under) and shares it
 * (/uc/shareDevicesAndScenes): the other account (accountAttr) then holds it as shared (owned 0); /uc/listBindingByDev
 * lists a device's holders, its owner and those it is shared to, each with its identity (identityId, identityAlias);
 * the owner cancels a share (/uc/unbindByManager): the account of that identity no longer holds the devices.
 * A device's network check (/vision/customer/network/detect/create, by networkDetectType) is a task whose result
 * (/vision/customer/network/detect/get) the device has at once: the server reachable (1, portResult) and the usual
 * Ethernet MTU of 1500 (2, mtuResult).
 */
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IoTAPIClientImpl implements IoTAPIClient {

    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();
    /** The sub-devices of each gateway iotId, as the cloud lists them. */
    private static final Map<String, List<JSONObject>> SUB_DEVICES = new ConcurrentHashMap<>();

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    /**
     * True once IoTSmart.init has run.
     */
    public boolean hasInited() {
        return IoTSmart.isInited();
    }

    public void registerTracker(Tracker tracker) {
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    public void unregisterTracker(Tracker tracker) {
        trackers.remove(tracker);
    }

    /**
     * The Aliyun IoT cloud is not reachable from here, so every request fails with an
     * IOException, reported on the main thread as the real client does.
     */
    @Override
    public void send(final IoTRequest request, final IoTCallback callback) {
        for (Tracker tracker : trackers) {
            tracker.onSend(request);
        }
        if (request != null && "/subdevices/list".equals(request.getPath())) {
            answer(request, callback, subDeviceList(String.valueOf(request.getParams().get("iotId"))));
            return;
        }
        if (request != null && request.getPath().startsWith("/vision/customer/network/detect/")) {
            answer(request, callback, networkCheck(request.getPath(), request.getParams()));
            return;
        }
        if (request != null && LoginBusiness.isLogin() && bindings(request, callback)) {
            return;
        }
        final Exception error = new IOException("Aliyun IoT cloud is not available: " + (request == null ? "" : request.getPath()));
        for (Tracker tracker : trackers) {
            tracker.onFailure(request, error);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, error);
            }
        });
    }

    /** A channel of a gateway (e.g. an NVR): its iotId, product key, name (..._channel number in hex) and status (1 online). */
    public static void addSubDevice(String gatewayIotId, String iotId, String productKey, String deviceName, int status) {
        JSONObject device = new JSONObject();
        try {
            device.put("iotId", iotId);
            device.put("productKey", productKey);
            device.put("deviceName", deviceName);
            device.put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SUB_DEVICES.computeIfAbsent(gatewayIotId, k -> new CopyOnWriteArrayList<>()).add(device);
    }

    /** Forgets every sub-device, binding, alarm and network check. */
    public static void reset() {
        SUB_DEVICES.clear();
        BOUND.clear();
        ALARMS.clear();
        CHECKS.clear();
    }

    /** The type of each network check task, by its task id. */
    private static final Map<String, Integer> CHECKS = new ConcurrentHashMap<>();

    /** A network check task made (its networkDetectTaskId), or its result: status SUCCESS with that of its type. */
    private static JSONObject networkCheck(String path, Map<String, Object> params) {
        try {
            if (path.endsWith("/create")) {
                String taskId = UUID.randomUUID().toString().replace("-", "");
                CHECKS.put(taskId, ((Number) params.get("networkDetectType")).intValue());
                return new JSONObject().put("networkDetectTaskId", taskId);
            }
            Integer type = CHECKS.get(String.valueOf(params.get("networkDetectTaskId")));
            JSONObject result = new JSONObject().put("status", type == null ? "FAIL" : "SUCCESS");
            if (type != null && type == 1) {
                result.put("portResult", new JSONObject().put("ip", "127.0.0.1").put("port", 443).put("reachable", true));
            } else if (type != null && type == 2) {
                result.put("mtuResult", new JSONArray().put(new JSONObject().put("ip", "127.0.0.1").put("mtu", 1500)));
            }
            return result;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The alarm messages that the cameras raised, oldest first. */
    private static final List<JSONObject> ALARMS = new CopyOnWriteArrayList<>();

    /** A camera raises an alarm of a type (1 motion, ...): the cloud keeps it as a message of the camera, unread. */
    public static void raiseAlarm(String iotId, int alarmType) {
        long now = System.currentTimeMillis();
        String eventId = UUID.randomUUID().toString().replace("-", "");
        try {
            JSONObject event = new JSONObject().put("iotId", iotId).put("eventId", eventId).put("alarmType", alarmType)
                    .put("eventType", 1).put("eventTimestamp", now / 1000);
            ALARMS.add(new JSONObject().put("id", eventId).put("iotId", iotId).put("isRead", 0).put("gmtCreate", now)
                    .put("extData", new JSONObject().put("iotId", iotId).put("extParam", event.toString())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device that the vendor's cloud moved to P2P Pro leaves the Aliyun cloud: its bindings (by device name) go. */
    public static void leave(String deviceName) {
        BOUND.values().removeIf(device -> device.optString("deviceName").equals(deviceName));
    }

    /** Code of a bind refused because another account holds the device. */
    public static final int BOUND_BY_OTHER = 2064;
    /** Product key + "/" + device name to the binding: iotId, productKey, deviceName, nickName, owned, status, owner.
     * A share is kept under the owner's key + "/" + the account it is shared to. */
    private static final Map<String, JSONObject> BOUND = new ConcurrentHashMap<>();

    /** Answers the binding requests of the account signed in; false for any other path. */
    private boolean bindings(IoTRequest request, IoTCallback callback) {
        String account = LoginBusiness.account();
        Map<String, Object> params = request.getParams();
        try {
            switch (request.getPath()) {
                case "/awss/time/window/user/bind": {
                    String key = params.get("productKey") + "/" + params.get("deviceName");
                    JSONObject device = BOUND.get(key);
                    if (device != null && !account.equals(device.optString("owner"))) {
                        respond(request, callback, BOUND_BY_OTHER, null);
                        return true;
                    }
                    if (device == null) {
                        device = new JSONObject().put("iotId", UUID.randomUUID().toString().replace("-", ""))
                                .put("productKey", params.get("productKey")).put("deviceName", params.get("deviceName"))
                                .put("nickName", "").put("owned", 1).put("status", 1).put("owner", account)
                                .put("gmtModified", System.currentTimeMillis());
                        BOUND.put(key, device);
                    }
                    answer(request, callback, device.getString("iotId"));
                    return true;
                }
                case "/uc/setDeviceNickName":
                    for (JSONObject device : BOUND.values()) {
                        if (device.optString("iotId").equals(params.get("iotId")) && account.equals(device.optString("owner"))) {
                            device.put("nickName", params.get("nickName"));
                            answer(request, callback, null);
                            return true;
                        }
                    }
                    respond(request, callback, 404, null);
                    return true;
                case "/uc/listBindingByAccount": {
                    JSONArray list = new JSONArray();
                    for (JSONObject device : BOUND.values()) {
                        if (account.equals(device.optString("owner"))) {
                            list.put(new JSONObject(device.toString()));
                        }
                    }
                    answer(request, callback, new JSONObject().put("total", list.length()).put("pageNo", 1)
                            .put("pageSize", list.length()).put("data", list));
                    return true;
                }
                case "/message/center/query/push/message": {
                    List<?> ids = (List<?>) params.get("iotIds");
                    Object type = params.get("eventType");
                    List<JSONObject> found = new java.util.ArrayList<>();
                    for (JSONObject alarm : ALARMS) {
                        long time = alarm.getLong("gmtCreate");
                        JSONObject event = new JSONObject(alarm.getJSONObject("extData").getString("extParam"));
                        if (ids != null && ids.contains(alarm.getString("iotId")) && (type == null || type.equals(event.getInt("alarmType")))
                                && time >= ((Number) params.get("startCreateTime")).longValue()
                                && time <= ((Number) params.get("endCreateTime")).longValue()) {
                            found.add(0, alarm);
                        }
                    }
                    int from = ((Number) params.get("nextToken")).intValue();
                    int to = Math.min(found.size(), from + ((Number) params.get("maxResults")).intValue());
                    answer(request, callback, new JSONObject().put("nextToken", to)
                            .put("data", new JSONArray(from < to ? found.subList(from, to) : java.util.Collections.emptyList())));
                    return true;
                }
                case "/thing/extended/property/set":
                    // a property of the account's device, such as the name it is shared under (tdNickName)
                    for (JSONObject device : BOUND.values()) {
                        if (device.optString("iotId").equals(params.get("iotId")) && account.equals(device.optString("owner"))) {
                            device.put(String.valueOf(params.get("dataKey")), params.get("dataValue"));
                            answer(request, callback, null);
                            return true;
                        }
                    }
                    respond(request, callback, 404, null);
                    return true;
                case "/uc/shareDevicesAndScenes": {
                    // the other account (accountAttr) holds each of the owner's devices as shared, once
                    String to = String.valueOf(params.get("accountAttr"));
                    for (Object iotId : (List<?>) params.get("iotIdList")) {
                        for (Map.Entry<String, JSONObject> bound : BOUND.entrySet()) {
                            JSONObject device = bound.getValue();
                            if (device.optString("iotId").equals(iotId) && account.equals(device.optString("owner")) && device.optInt("owned") == 1) {
                                BOUND.putIfAbsent(bound.getKey() + "/" + to, new JSONObject(device.toString()).put("owned", 0).put("owner", to));
                            }
                        }
                    }
                    answer(request, callback, null);
                    return true;
                }
                case "/uc/listBindingByDev": {
                    // the accounts that hold the device, its owner (owned 1) and those it is shared to (owned 0)
                    JSONArray list = new JSONArray();
                    for (JSONObject device : BOUND.values()) {
                        if (device.optString("iotId").equals(params.get("iotId"))) {
                            String holder = device.optString("owner");
                            list.put(new JSONObject(device.toString()).put("identityAlias", holder).put("identityId", identityOf(holder)));
                        }
                    }
                    answer(request, callback, new JSONObject().put("total", list.length()).put("pageNo", 1)
                            .put("pageSize", list.length()).put("data", list));
                    return true;
                }
                case "/uc/unbindByManager": {
                    // the owner's devices (iotIdList) that the account of an identity (targetIdentityId) holds as shared go
                    List<?> iotIds = (List<?>) params.get("iotIdList");
                    java.util.Set<String> owned = new java.util.HashSet<>();
                    for (JSONObject device : BOUND.values()) {
                        if (account.equals(device.optString("owner")) && device.optInt("owned") == 1) owned.add(device.optString("iotId"));
                    }
                    BOUND.values().removeIf(device -> device.optInt("owned") == 0 && owned.contains(device.optString("iotId"))
                            && iotIds.contains(device.optString("iotId")) && identityOf(device.optString("owner")).equals(params.get("targetIdentityId")));
                    answer(request, callback, null);
                    return true;
                }
                case "account/unregister":
                    // the account signed in is deleted, its bindings with it
                    BOUND.values().removeIf(device -> account.equals(device.optString("owner")));
                    answer(request, callback, null);
                    return true;
                default:
                    return false;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The identity (identityId) of an account. */
    private static String identityOf(String account) {
        return UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "");
    }

    /** The first page of sub-devices as the gateway answers it: {"total":..,"pageNo":1,"pageSize":..,"data":[..]}. */
    private static JSONObject subDeviceList(String gatewayIotId) {
        JSONArray list = new JSONArray();
        List<JSONObject> devices = SUB_DEVICES.get(gatewayIotId);
        if (devices != null) {
            for (JSONObject device : devices) {
                list.put(device);
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("total", list.length());
            data.put("pageNo", 1);
            data.put("pageSize", list.length());
            data.put("data", list);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    private void answer(final IoTRequest request, final IoTCallback callback, Object data) {
        respond(request, callback, 200, data);
    }

    private void respond(final IoTRequest request, final IoTCallback callback, int code, Object data) {
        final IoTResponse response = new IoTResponse(UUID.randomUUID().toString(), code, code == 200 ? "success" : "failed",
                code == 200 ? "" : "request refused", data);
        for (Tracker tracker : trackers) {
            tracker.onResponse(request, response);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(request, response);
            }
        });
    }
}
