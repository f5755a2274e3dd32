/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice (not served by any registry).
 * The Aliyun device as seen by the app (thing model). This stand-in is the Ali device: it is online once created and answers property and service calls from an in-memory state per iotId, so a value written reads back.
 */
package com.aliyun.alink.linksdk.tmp.device.panel;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanelDevice {

    /** Thing-model state per iotId, shared by every PanelDevice of that id. */
    private static final Map<String, DeviceState> DEVICES = new ConcurrentHashMap<>();

    private final String iotId;
    private volatile boolean released;

    private static class DeviceState {
        final Map<String, Object> properties = new ConcurrentHashMap<>();
        final Map<String, Long> propertyTimes = new ConcurrentHashMap<>();
        final Map<String, JSONObject> services = new ConcurrentHashMap<>();
        final List<IPanelEventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
    }

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    private DeviceState state() {
        DeviceState s = DEVICES.get(iotId);
        if (s == null) {
            DEVICES.putIfAbsent(iotId, new DeviceState());
            s = DEVICES.get(iotId);
        }
        return s;
    }

    /**
     * A device that has been created is online (status 1).
     */
    public void getStatus(IPanelCallback callback) {
        JSONObject data = new JSONObject();
        put(data, "status", 1);
        put(data, "time", System.currentTimeMillis());
        answer(callback, data);
    }

    /**
     * Answers every property written so far, each as {"value":..,"time":..}.
     */
    public void getProperties(IPanelCallback callback) {
        DeviceState s = state();
        JSONObject data = new JSONObject();
        for (Map.Entry<String, Object> e : s.properties.entrySet()) {
            JSONObject item = new JSONObject();
            put(item, "value", e.getValue());
            Long t = s.propertyTimes.get(e.getKey());
            put(item, "time", t == null ? 0L : t);
            put(data, e.getKey(), item);
        }
        answer(callback, data);
    }

    /**
     * Stores the properties of params: {"items":{"name":value,...}} (a bare object is taken as the
     * items).
     */
    public void setProperties(String params, IPanelCallback callback) {
        JSONObject request = parse(params);
        if (request == null) {
            fail(callback, "params is not JSON");
            return;
        }
        JSONObject items = request.optJSONObject("items");
        if (items == null) {
            items = request;
        }
        DeviceState s = state();
        long now = System.currentTimeMillis();
        Iterator<String> keys = items.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("iotId".equals(key)) {
                continue;
            }
            s.properties.put(key, items.opt(key));
            s.propertyTimes.put(key, now);
        }
        answer(callback, new JSONObject());
    }

    /**
     * Runs a service of the thing model: params is {"identifier":"..","args":{..}}. A service
     * whose name holds "Set" stores its arguments, and the service of the same name with "Get"
     * answers them with "result" 0; any other service answers {"result":0}.
     */
    public void invokeService(String params, IPanelCallback callback) {
        JSONObject request = parse(params);
        if (request == null) {
            fail(callback, "params is not JSON");
            return;
        }
        String identifier = request.optString("identifier", "");
        JSONObject args = request.optJSONObject("args");
        DeviceState s = state();
        JSONObject data = new JSONObject();
        if (identifier.contains("Set") && args != null) {
            s.services.put(identifier.replaceFirst("Set", "Get"), args);
        } else if (identifier.contains("Get")) {
            JSONObject stored = s.services.get(identifier);
            if (stored != null) {
                data = parse(stored.toString());
            }
        }
        put(data, "result", 0);
        answer(callback, data);
    }

    public void subAllEvents(IPanelEventCallback eventCallback, IPanelCallback callback) {
        if (eventCallback != null) {
            state().eventCallbacks.add(eventCallback);
        }
        answer(callback, new JSONObject());
    }

    public void uninit() {
        released = true;
        DeviceState s = DEVICES.get(iotId);
        if (s != null) {
            s.eventCallbacks.clear();
        }
    }

    private void answer(IPanelCallback callback, Object data) {
        if (callback == null) {
            return;
        }
        if (released) {
            fail(callback, "device released");
            return;
        }
        JSONObject reply = new JSONObject();
        put(reply, "code", 200);
        put(reply, "id", UUID.randomUUID().toString());
        put(reply, "data", data);
        callback.onComplete(true, reply.toString());
    }

    private static void fail(IPanelCallback callback, String message) {
        if (callback == null) {
            return;
        }
        AError error = new AError();
        error.setCode(400);
        error.setMsg(message);
        callback.onComplete(false, error);
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
