/*
 * Stand-in for the P2P-V3 ("P2P pro") cameras and the vendor's servers that relay the app's requests
 * to them. The P2P-pro device class (com.mobile.tdp2pprosdk.TDProDeviceInfo) reaches its camera over
 * HTTP through P2PProHttpClient; no camera or relay server can be had here, so these endpoints of the
 * cloud stand-in (CloudServer, on this machine) answer for a camera that was plugged in with add():
 *
 *  - /p2ppro/rest/client/getDeviceProperties: the camera's properties (device type, channel count,
 *    versions, abilities, its SIM card), which the device class reads first when it logs on. The
 *    cameras are 4G cameras, which the app reaches through the vendor's relay only: the relay's
 *    WebSocket for NAT traversal is not stood in;
 *  - /mqttweb/rest/mqtt/getDeviceStatus: online (stat 1, work state 0) for a plugged-in camera,
 *    offline (stat 2) for any other;
 *  - /mqttweb/rest/mqtt/requestToDevice: a request to the camera, {deviceSN, method, channel, params}.
 *    A method named ..._SetX keeps the values of its params per camera, channel and X, and ..._GetX
 *    answers the values kept (an empty object when none are), as do queries (e.g. sys_ChannelAbility)
 *    of what the camera is, which a test puts on it with putConfig; the CGI requests (method CGI_ComInterface, params
 *    {path, method, content: [xml]}) keep the XML sent with PUT or POST per camera and path, answer it
 *    to GET, and answer a PUT with the camera's status document "OK". Other methods (actions) are
 *    answered
 *    the same way. A camera that was not plugged in does not answer (ret -1).
 *
 * Replies have the servers' shape {"ret":..,"content":..}. addRoutes() is called from CloudServer;
 * reset() drops every camera, e.g. between two tests.
 */
package stubs.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.cloud.CloudServer;

public final class ProDevices {

    /** The status document a camera answers to a CGI write it took. */
    static final String STATUS_OK = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ResponseStatus>"
            + "<statusCode>1</statusCode><statusString>OK</statusString><subStatusCode>ok</subStatusCode></ResponseStatus>";

    private static final class Camera {
        final int devType;
        final int channels;
        /** channel + "/" + name of a Get method -> the params last set. */
        final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
        /** CGI path -> the XML last written. */
        final Map<String, String> cgi = new ConcurrentHashMap<>();

        Camera(int devType, int channels) {
            this.devType = devType;
            this.channels = channels;
        }
    }

    private static final Map<String, Camera> CAMERAS = new ConcurrentHashMap<>();

    private ProDevices() {
    }

    public static void addRoutes() {
        CloudServer.route("/p2ppro/rest/client/getDeviceProperties", r -> properties(body(r.body).optString("deviceSN")));
        CloudServer.route("/mqttweb/rest/mqtt/getDeviceStatus", r -> status(body(r.body).optString("deviceSN")));
        CloudServer.route("/mqttweb/rest/mqtt/requestToDevice", r -> request(body(r.body)));
    }

    /** Plugs in a camera with this serial number, device type (1 IP camera, 2 video server) and number of channels. */
    public static void add(String sn, int devType, int channels) {
        CAMERAS.put(sn, new Camera(devType, channels));
    }

    public static void reset() {
        CAMERAS.clear();
    }

    /** The XML a camera now holds under a CGI path, or null. */
    public static String cgi(String sn, String path) {
        Camera c = CAMERAS.get(sn);
        return c == null ? null : c.cgi.get(path);
    }

    /** Puts a CGI document on a camera, as it holds it before the app writes anything. */
    public static void putCgi(String sn, String path, String xml) {
        Camera c = CAMERAS.get(sn);
        if (c != null) c.cgi.put(path, xml);
    }

    /** Puts values on a camera, as it holds them before the app sets anything, answered by a ..._GetX method on a channel. */
    public static void putConfig(String sn, int channel, String getMethod, JSONObject values) {
        Camera c = CAMERAS.get(sn);
        if (c != null) c.configs.put(channel + "/" + getMethod, values);
    }

    /** The params a camera now holds for a ..._GetX method on a channel, or null. */
    public static JSONObject config(String sn, int channel, String getMethod) {
        Camera c = CAMERAS.get(sn);
        return c == null ? null : c.configs.get(channel + "/" + getMethod);
    }

    // ------------------------------------------------------------------ endpoints

    private static JSONObject properties(String sn) throws JSONException {
        Camera c = CAMERAS.get(sn);
        if (c == null) return reply(-1, "");
        JSONObject p = new JSONObject();
        p.put("deviceSN", sn);
        p.put("devType", c.devType);
        p.put("channelCount", c.channels);
        p.put("kernelVersion", "V1.0.0");
        p.put("wgVersion", "V1.0.0");
        p.put("devAbility", new JSONObject().toString());
        // a 4G camera: its enabled SIM card tells the app to reach it through the vendor's relay only
        // (no NAT traversal over the relay's WebSocket, which is not stood in here)
        JSONObject sim = new JSONObject();
        sim.put("CardNo", 1);
        sim.put("CardType", 1);
        sim.put("Enable", 1);
        sim.put("IMEI", "86" + String.format("%013d", Math.abs((long) sn.hashCode())));
        sim.put("CCID", "8986" + String.format("%016d", Math.abs((long) sn.hashCode())));
        sim.put("OperatorID", "");
        JSONObject simCard = new JSONObject();
        simCard.put("key", "SimCard");
        simCard.put("value", new JSONArray().put(sim).toString());
        p.put("props", new JSONArray().put(simCard));
        return reply(0, p);
    }

    private static JSONObject status(String sn) throws JSONException {
        JSONObject s = new JSONObject();
        s.put("stat", CAMERAS.containsKey(sn) ? 1 : 2);
        s.put("workState", 0);
        return reply(0, s);
    }

    private static JSONObject request(JSONObject in) throws JSONException {
        Camera c = CAMERAS.get(in.optString("deviceSN"));
        if (c == null) return reply(-1, "");
        String method = in.optString("method");
        System.err.println("PRODEBUG " + in);
        JSONObject params = in.optJSONObject("params");
        if (params == null) params = new JSONObject();
        if ("CGI_ComInterface".equals(method)) {
            return cgiRequest(c, params);
        }
        int channel = in.optInt("channel");
        int set = verb(method, "Set");
        if (set >= 0) {
            String getMethod = method.substring(0, set) + "Get" + method.substring(set + 3);
            JSONObject kept = c.configs.computeIfAbsent(channel + "/" + getMethod, k -> new JSONObject());
            for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
                String k = it.next();
                kept.put(k, params.get(k));
            }
            return reply(0, new JSONObject());
        }
        // a ..._GetX method, or a query of what the camera is (e.g. sys_ChannelAbility): what it holds
        JSONObject kept = c.configs.get(channel + "/" + method);
        return reply(0, kept == null ? new JSONObject() : kept);
    }

    private static JSONObject cgiRequest(Camera c, JSONObject params) throws JSONException {
        String path = params.optString("path");
        String verb = params.optString("method").toUpperCase(java.util.Locale.ROOT);
        StringBuilder xml = new StringBuilder();
        JSONArray content = params.optJSONArray("content");
        for (int i = 0; content != null && i < content.length(); i++) xml.append(content.optString(i));
        JSONArray answer = new JSONArray();
        if ("PUT".equals(verb)) {
            c.cgi.put(path, xml.toString());
            answer.put(STATUS_OK);
        } else if ("DELETE".equals(verb)) {
            c.cgi.remove(path);
            answer.put(STATUS_OK);
        } else {
            // GET, or a POST that asks (e.g. for capabilities): the document held under the path
            String kept = c.cgi.get(path);
            if (kept != null) answer.put(kept);
        }
        JSONObject out = new JSONObject();
        out.put("content", answer);
        return reply(0, out);
    }

    // ------------------------------------------------------------------ helpers

    /** Where "Set" or "Get" starts the verb of a method name (e.g. sys_SetMute), or -1. */
    private static int verb(String method, String verb) {
        int at = method.indexOf("_" + verb);
        if (at >= 0) return at + 1;
        return method.startsWith(verb) ? 0 : -1;
    }

    private static JSONObject body(String text) {
        try {
            return new JSONObject(text == null || text.isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject reply(int ret, Object content) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("ret", ret);
        o.put("message", ret == 0 ? "success" : "device offline");
        o.put("content", content);
        return o;
    }
}
