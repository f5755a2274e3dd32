/*
 * Stand-in for the vendor's web servers (the base addresses that OkHttpTool and P2PProHttpClient are
 * given): a small HTTP server on the loopback interface, built on the JDK's com.sun.net.httpserver.
 * It answers the endpoints the program's jobs call from the same CloudState that ShadowBusinessJNIAPI
 * uses, in the servers' shape {"ret":..,"content":..}. Parameters are read from the query string, a
 * form body or a JSON object body alike. An endpoint nobody has added answers HTTP 404, which the
 * program treats as a failed request.
 * The program reaches it through CloudRelay, which lets request addresses through that the JDK's
 * server would refuse.
 *
 * Start it with CloudServer.start() inside the Robolectric environment (the start class and the
 * tests do), then CloudSettings.pointAt(context) makes the program's server settings name it.
 * Other parts add their endpoints with CloudServer.route(path, handler); a path that ends in "/"
 * answers every path under it (an id at the end of the path). CloudPlans adds the pay server's,
 * CloudAccounts the P2P-Pro web server's account requests.
 * A path under the P2P-Pro web server's /p2ppro/rest that has no route of its own is answered as the
 * same path under the plain web server's /wsp2p/rest: the data SDK's base manager asks either.
 */
package stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class CloudServer {

    /** Port used when the system property cloud.port is not set: the plain-HTTP port of the program's servers. */
    public static final int DEFAULT_PORT = 7000;

    /** A request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        /** Returns the response body (usually a {"ret":..,"content":..} object). */
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static CloudRelay relay;

    static {
        // ---- favourite groups of an account (TDDataSDKBaseManager addGroup / deleteGroup / updateGroup /
        // getFavouriteGroupList / deleteFavouriteGroupChannels), under webServerUrl + "/wsp2p/rest"
        route("/wsp2p/rest/group/addGroup", r ->
                CloudState.get().webAddGroup(r.param("userId"), r.param("groupName"), r.params.get("channels")));
        route("/wsp2p/rest/group/deleteGroup", r ->
                CloudState.get().webDeleteGroup(r.param("userId"), r.param("groupId")));
        route("/wsp2p/rest/group/updateGroupAndChannels", r ->
                CloudState.get().webUpdateGroup(r.param("userId"), r.param("groupId"), r.param("groupName"),
                        r.params.get("channels")));
        route("/wsp2p/rest/group/getAllGroupsAndChannels", r ->
                CloudState.get().webGroups(r.param("userId")));
        route("/wsp2p/rest/group/deleteGroupChannels", r ->
                CloudState.get().webDeleteGroupChannels(r.param("param")));
        // ---- feedback from the help screen (TDDataSDKBaseManager.addFeedback)
        route("/wsp2p/rest/advice/feedback", r -> CloudState.get().addFeedback(r.params));
        // ---- P2P-V3 devices (P2PProHttpClient): a device of the account's list or the phone's is
        // online, with the type and channels it was added with; what the cloud relays to a device
        // (requestToDevice) the device stand-in answers from what it keeps
        route("/p2ppro/rest/client/getDeviceProperties", r -> proDevice(r.param("deviceSN"), true));
        route("/mqttweb/rest/mqtt/getDeviceStatus", r -> proDevice(r.param("deviceSN"), false));
        route("/mqttweb/rest/mqtt/requestToDevice", r -> stubs.device.DeviceBackend.requestToDevice(r.body));
        // ---- the app's registration with the P2P-Pro cloud (TDP2PProServerManager.registerClient): its
        // MQTT broker (CloudBroker, on this machine) and the client's secret; the web servers it names
        // are this machine too (the code joins them as https://<name>:443, where CloudServer answers TLS)
        route("/p2ppro/rest/client/registerClient", r -> new JSONObject().put("ret", 0).put("message", "success")
                .put("content", new JSONObject().put("holes", new org.json.JSONArray())
                        .put("mqttWeb", CloudSettings.HOST).put("relayWeb", CloudSettings.HOST)
                        .put("mb", new org.json.JSONArray().put(new JSONObject().put("d", CloudSettings.HOST)
                                .put("p", CloudBroker.start()).put("tls", false).put("hb", 60)
                                .put("ds", "secret-" + r.param("deviceUUID"))))));
        route("/p2ppro/rest/client/confirmClientSecret", r -> new JSONObject().put("ret", 0).put("message", "success"));
        // ---- the relay a P2P-V3 device's live video goes through when the phone can't reach it
        // directly (P2PProHttpClient.getRealPlayInfoWithDeviceSN): the endpoint of the asked channel
        route("/relayweb/rest/vision/play", CloudServer::relayEndpoint);
        // ... and the relay a download or playback of its recordings goes through (getPlaybackInfoWithDeviceSN)
        route("/relayweb/rest/vision/vod", CloudServer::relayEndpoint);
        // ... and the relay a talk goes through when STUN has not succeeded (getTalkInfoWithDeviceSN)
        route("/relayweb/rest/vision/talk", CloudServer::relayEndpoint);
        // ---- the public square of a P2P-Pro area (TDProDataSDKManager getVisionList, updateVisionPlayCont): the channels
        // shared to it, and a play of one counted; a channel's owner shares it there or no longer, and asks whether it
        // is (TDDataSDKBaseManager shareDeviceToPublicVision, disShareHostToVision, getShareSupportAndStatusInfo, asked
        // of either server); an Ali camera that the cloud moved to P2P Pro, scanned by its old code
        // (getAliToProQRCode): its code as a P2P-Pro camera's
        route("/p2ppro/rest/public/getVisionHostList", r -> CloudState.get().visionHosts(
                Integer.parseInt(r.param("pageNo")), Integer.parseInt(r.param("pageSize"))));
        route("/p2ppro/rest/public/updatePlayCount", r -> CloudState.get().countVisionPlay(r.param("deviceSN")));
        route("/wsp2p/rest/public/shareHostToVision", r -> CloudState.get().shareToVision(
                r.param("deviceSN"), Integer.parseInt(r.param("channelNo"))));
        route("/wsp2p/rest/public/disShareHostToVision", r -> CloudState.get().unshareFromVision(
                r.param("deviceSN"), Integer.parseInt(r.param("channelNo"))));
        route("/wsp2p/rest/public/getShareEnableAndStatus", r -> CloudState.get().visionShareStatus(
                r.param("deviceSN"), Integer.parseInt(r.param("channelNo"))));
        route("/p2ppro/rest/device/getProQRCode", r -> CloudState.get().proCodeOf(r.param("aliQr")));
        // ---- transfer of a device to another account (TDDataSDKBaseManager.deviceTransfer), its fields
        // encrypted with the SDK's AES
        route("/wsp2p/rest/device/deviceTransfer", r -> CloudState.get().transferHost(
                ShadowBusinessJNIAPI.plain(r.param("deviceId")), ShadowBusinessJNIAPI.plain(r.param("userId")),
                ShadowBusinessJNIAPI.plain(r.param("userAccount")), ShadowBusinessJNIAPI.plain(r.param("targetId")),
                ShadowBusinessJNIAPI.plain(r.param("verificationCodeId")),
                ShadowBusinessJNIAPI.plain(r.param("verificationCode"))));
        // ---- share rights (TDDataSDKBaseManager getDefaultShareAuthWithParam, getAuthListByModule,
        // setDefaultShareAuthWithParam, setShareAuthWithParam, getShareAuthWithChannelNo, deleteShareAuth)
        route("/wsp2p/rest/auth/getDefaultShareAuth", r -> CloudState.get().defaultShareRights(r.param("userId")));
        route("/wsp2p/rest/auth/getAuthList", r -> CloudState.get().shareRightTypes());
        route("/wsp2p/rest/auth/setDefaultShareAuth", r -> CloudState.get().setDefaultShareRights(r.params));
        route("/wsp2p/rest/auth/setShareAuth", r -> CloudState.get().setShareRights(r.params));
        route("/wsp2p/rest/auth/getShareAuth", r ->
                CloudState.get().shareRights(r.param("userId"), r.param("hostId"), r.param("channelNo")));
        route("/wsp2p/rest/auth/batchSetShareAuth", r -> CloudState.get().batchSetShareRights(r.param("param")));
        route("/wsp2p/rest/auth/deleteShareAuth", r -> CloudState.get().deleteShareRights(r.param("shareInfos"), r.param("hostId")));
        // ---- push messages between accounts, e.g. share requests (TDDataSDKBaseManager sendJPushMessage,
        // getPushMessageCount, getPushMessageList, getPushMessageInfo, updatePushMessageStatus)
        route("/wsp2p/rest/system/sendJPushMessage", r -> CloudState.get().sendPushMessage(r.params));
        route("/wsp2p/rest/system/getPushMessageCount", r ->
                CloudState.get().pushMessageCount(r.param("userId"), r.param("softType"), r.param("cmd"), r.param("status")));
        route("/wsp2p/rest/system/getPushMessageList", r ->
                CloudState.get().pushMessageList(r.param("userId"), r.param("softType"), r.param("cmd"), r.param("status")));
        route("/wsp2p/rest/system/getPushMessageInfo", r -> CloudState.get().pushMessage(r.param("sId")));
        route("/wsp2p/rest/system/updatePushMessageStatus", r ->
                CloudState.get().setPushMessageStatus(r.param("sId"), r.param("status")));
        // ---- batch device transfer from the mine tab (TDDataSDKBaseManager.deviceTransferBatch); the app encrypts
        // the accounts, the code and the device ids
        route("/wsp2p/rest/device/deviceTransferBatch", r -> {
            org.json.JSONArray devices = new org.json.JSONArray(r.param("deviceList"));
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (int i = 0; i < devices.length(); i++) {
                ids.add(ShadowBusinessJNIAPI.plain(devices.getJSONObject(i).optString("deviceId")));
            }
            return CloudState.get().transferDevices(ShadowBusinessJNIAPI.plain(r.param("userId")),
                    ShadowBusinessJNIAPI.plain(r.param("targetId")), ShadowBusinessJNIAPI.plain(r.param("verificationCodeId")),
                    ShadowBusinessJNIAPI.plain(r.param("verificationCode")), ids);
        });
        // ---- unbinding a device bound to another account (the add screen's unbind): a picture code as the recovery
        // service gives one, then the unbind with the code read from it; the app encrypts the device id
        route("/wsp2p/rest/device/restGetImageCode", r -> CloudRecovery.get().imageCode());
        route("/wsp2p/rest/device/unbindDevice", r -> CloudState.get().unbindHost(ShadowBusinessJNIAPI.plain(r.param("deviceId")),
                CloudRecovery.get().checkCaptcha(r.param("verificationCodeId"), r.param("code"))));
        CloudPlans.addRoutes();
        CloudDevices.addRoutes();
        CloudAlarms.addRoutes();
        CloudRecovery.addRoutes();
        CloudSounds.addRoutes();
        CloudFiles.addRoutes();
        CloudRecords.addRoutes();
        CloudAccounts.addRoutes();
    }

    private CloudServer() {
    }

    /**
     * A P2P-V3 device's properties (devType, channelCount, versions) or status (stat 1: online, 0: offline;
     * workState 0: working; mode: its brand), for a device that CloudState holds, and the status of one that
     * is online (DeviceBackend.online); ret -1 for any other.
     */
    private static JSONObject proDevice(String sn, boolean properties) throws JSONException {
        JSONObject host = CloudState.get().hostJson(sn);
        JSONObject reply = new JSONObject();
        if (host == null && (properties || !stubs.device.DeviceBackend.reachesCloud(sn, false))) {
            return reply.put("ret", -1).put("message", "device not found");
        }
        JSONObject content = new JSONObject().put("deviceSN", sn);
        if (properties) {
            content.put("devType", host.optInt("devTypeId"));
            content.put("channelCount", host.optInt("channelCount", 1));
            // the firmware the camera runs
            content.put("kernelVersion", stubs.device.DeviceBackend.firmware(sn));
            // the gateway version the host was given, else the one the camera reports
            String wgVersion = host.optString("wgVersion");
            content.put("wgVersion", wgVersion.isEmpty() ? stubs.device.DeviceBackend.GATEWAY_VERSION : wgVersion);
            // a mains-powered Wi-Fi camera or recorder: the settings it has, no battery, 4G or power keys
            JSONObject ability = new JSONObject();
            for (String name : new String[]{"alertconf", "lightconf", "colordelay", "autoreboot", "volctr",
                    "videoencode", "manualdetection", "limitreport", "downloadtype", "intellectlink",
                    "filterstream", "alertlight", "uploadlog", "netWifi", "talkresult"}) {
                ability.put(name, 1);
            }
            // ... and a camera that reports its battery (DeviceBackend.reportBattery) runs on it and tells its level
            if (stubs.device.DeviceBackend.property(sn, "Battery") != null) {
                ability.put("battery", 1).put("batterylevel", 1);
            }
            content.put("devAbility", ability.toString());
            // what the device reports of itself (its SIM cards)
            content.put("props", new org.json.JSONArray(stubs.device.DeviceBackend.properties(sn).toString()));
        } else {
            // online (stat 1) while the camera reaches its cloud, offline (0) once a held one went off the Internet
            // (DeviceBackend.offline), and the brand it is made for (mode), which the system configuration's
            // entry 14 allows or not
            int stat = stubs.device.DeviceBackend.reachesCloud(sn, host != null) ? 1 : 0;
            content.put("stat", stat).put("mode", CloudState.modeOf(sn));
            // ... or asleep (work state 1), as the device stand-in says
            content.put("workState", stubs.device.DeviceBackend.workState(sn));
        }
        return reply.put("ret", 0).put("message", "success").put("content", content);
    }

    /** {"params":[{"relay":{"errorCode":0,"endpoint":..}}]} for a device that CloudState holds; ret -1 for any other. */
    private static JSONObject relayEndpoint(Request r) throws JSONException {
        JSONObject in = new JSONObject(r.body == null || r.body.isEmpty() ? "{}" : r.body);
        String sn = in.optString("sn");
        if (CloudState.get().hostJson(sn) == null) {
            return new JSONObject().put("ret", -1).put("message", "device not found");
        }
        org.json.JSONArray params = new org.json.JSONArray();
        org.json.JSONArray asked = in.optJSONArray("params");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject relay = new JSONObject().put("errorCode", 0)
                    .put("endpoint", "relay://" + CloudSettings.HOST + ":" + port() + "/" + sn + "/" + asked.optJSONObject(i).optInt("channel"));
            params.put(new JSONObject().put("relay", relay));
        }
        return new JSONObject().put("ret", 0).put("message", "success").put("content", new JSONObject().put("params", params));
    }

    /** Adds or replaces the handler of one path. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    public static synchronized int start() throws IOException {
        if (server != null) return relay.port();
        int port = Integer.getInteger("cloud.port", DEFAULT_PORT);
        // the program connects to the relay on the port; the server itself listens on a free one behind it
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", CloudServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        try {
            relay = new CloudRelay(port, server.getAddress().getPort());
        } catch (IOException e) {
            server.stop(0);
            server = null;
            throw e;
        }
        startTls(server.getAddress().getPort());
        return relay.port();
    }

    public static synchronized void stop() {
        if (server != null) {
            relay.close();
            relay = null;
            stopTls();
            server.stop(0);
            server = null;
        }
        CloudBroker.stop();
    }

    public static synchronized int port() {
        return relay == null ? -1 : relay.port();
    }

    /** http://HOST:port, the base address the program's settings are pointed at. */
    public static String baseUrl() {
        return "http://" + CloudSettings.HOST + ":" + port();
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "").replaceAll("//+", "/");
            if (CloudFiles.serve(ex, path) || CloudSounds.serve(ex, path)) {
                return;
            }
            if (servePage(ex, path)) {
                return;
            }
            // the base manager's requests in an area of the P2P-Pro server, under its path, as under the plain server's
            Handler h = ROUTES.getOrDefault(path, ROUTES.get(path.replaceFirst("^/p2ppro/rest/", "/wsp2p/rest/")));
            for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                if (h == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) h = e.getValue();
            }
            if (h == null) {
                respond(ex, 404, "");
                return;
            }
            String body = read(ex.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parseQuery(body, params);
            } else if (body.trim().startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(body);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String k = it.next();
                        params.put(k, String.valueOf(json.get(k)));
                    }
                } catch (JSONException ignored) {
                    // not a JSON object: the handler can still read the raw body
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            }
            Object reply = h.handle(new Request(ex.getRequestMethod(), path, params, body, headers));
            respond(ex, 200, reply == null ? "" : reply.toString());
        } catch (Exception e) {
            respond(ex, 500, String.valueOf(e));
        }
    }

    // ---- the plug-in pages: the program opens them in PIMCommonCordovaActivity at its H5 domain + a page
    // path (e.g. face/index.html#/FaceManage), and a setting (h5_config_data), which the system configuration below
    // gives, points that domain at PAGES here.
    // Every page under it is one small Cordova page that loads cordova.js and, once Cordova is ready, asks the plug-ins
    // for its device's information and the camera's face recognition alarm; cordova.js is the script of cordova-android's
    // npm package, which the build unpacks to target/cordova-www.

    /** The address under which the plug-in pages are served. */
    public static final String PAGES = "/h5/";

    private static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Device</title>"
            + "<script src=\"/h5/cordova.js\"></script></head>\n<body><pre id=\"answers\"></pre><script>\n"
            + "function show(answer) { document.getElementById('answers').textContent += answer + '\\n'; }\n"
            + "document.addEventListener('deviceready', function () {\n"
            + "  cordova.exec(show, show, 'TDDeviceConfigPlugin', 'getDeviceInfo', []);\n"
            + "  cordova.exec(show, show, 'TDDeviceConfigPlugin', 'cgiComInterface', [{type: 1, channel: 1, params: {\n"
            + "    path: '/CGI/Event/FaceRecognition/Channels/1/Model/1', method: 'GET', content: []}}]);\n"
            + "});\n</script></body></html>\n";

    /**
     * The pay pages' address (the international pay page domain, entry 57): the result page that the program opens after
     * a payment or a recharge card (index.html#/payResult?status=..&orderId=..) asks the pay server, through the
     * program's pay connection, whether the order is paid, and says so.
     */
    public static final String PAY_PAGES = PAGES + "pay/";

    private static final String PAY_RESULT = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Payment</title>"
            + "<script src=\"/h5/cordova.js\"></script></head>\n<body><p id=\"result\"></p><script>\n"
            + "var orderId = (location.hash.match(/orderId=([^&]*)/) || ['', ''])[1];\n"
            + "function show(paid) { document.getElementById('result').textContent = paid ? 'Paid: the plan is active' : 'Not paid'; }\n"
            + "document.addEventListener('deviceready', function () {\n"
            + "  cordova.exec(function (answer) { show(JSON.parse(answer).content === 1); }, function () { show(false); },\n"
            + "    'TDNetworkPlugin', 'vasPlatformGetNetwork', [{url: '/api/v1/pay/result/' + orderId}]);\n"
            + "});\n</script></body></html>\n";

    /** The customer service's hotline that the cloud names (CONTACT_US), which the contact service screen offers to dial. */
    public static final String CONTACT_HOTLINE = "+1 555 0100";

    /** The public square's tip page, which the share screen shows before a channel is shared there (PUBLIC_VISION_TIP). */
    private static final String VISION_TIP = "vision/tip.html";

    private static final String VISION_TIP_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Public square</title>"
            + "</head>\n<body><p>A channel shared to the public square can be watched live by every user of the app.</p>"
            + "</body></html>\n";

    /** The video course that the help screen offers (getVideoCourseUrl, under both web server paths): one of the pages. */
    private static final String COURSE = "course/index.html";

    private static final String COURSE_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Video course</title>"
            + "</head>\n<body><p>Adding a camera, watching it live and playing its recordings back, step by step.</p>"
            + "</body></html>\n";

    /** The consent dialog's two pages and the policy update dialog's third, whose address LoadHtmlActivity asks the cloud
     *  for (getPrivacyUrl, at its own fixed address, by urlType: 1 the privacy policy, 2 the user agreement, 3 the privacy
     *  policy of the SDKs in the app): a plain page under PAGES naming each; the cloud has no page of another type. */
    private static final String[] PRIVACY = {null, "privacy/policy.html", "privacy/agreement.html", "privacy/sdk.html"};

    private static final String[] PRIVACY_TITLE = {null, "Privacy policy", "User agreement", "Privacy policy of the SDKs"};

    static {
        route("/wsp2p/rest/system/getPrivacyUrl", r -> {
            int type = r.param("urlType").matches("[123]") ? Integer.parseInt(r.param("urlType")) : 0;
            return type == 0 ? CloudState.result(-1, null) : CloudState.result(0, baseUrl() + PAGES + PRIVACY[type]);
        });
    }

    /** The consent page at that path, or the plain page where none is. */
    private static String privacyPage(String path) {
        int type = path.equals(PAGES + PRIVACY[1]) ? 1 : path.equals(PAGES + PRIVACY[2]) ? 2 : path.equals(PAGES + PRIVACY[3]) ? 3 : 0;
        return type == 0 ? PAGE : "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + PRIVACY_TITLE[type]
                + "</title></head>\n<body><h1>" + PRIVACY_TITLE[type] + "</h1><p>The " + PRIVACY_TITLE[type].toLowerCase()
                + " of the app and its cloud service.</p></body></html>\n";
    }

    /** The message protection list (NOTIFY_SAFE_HTML names it): for this app's soft type (1), each phone brand, in the
     *  app's order, with the steps that keep alarm messages coming and the help page of each (under PAGES). */
    private static final String MSG_PROTECT = "msgprotect/list.json";

    private static final String[][] MSG_PROTECT_BRANDS = {{"samsung", "0", "1"}, {"vivo/iQOO", "2", "0", "3", "4", "1"},
            {"realme/oppo", "0", "3", "1"}, {"honor", "0", "1"}, {"oneplus", "0", "3", "1"}, {"xiaomi", "0i", "4", "1"},
            {"huawei", "1"}, {"redmi", "0i", "4", "1"}, {"pixel", "0"}, {"other", "0", "3", "4", "1"}};

    private static String msgProtectList() throws IOException {
        String[] steps = {"ignoreBattery", "lockBackTask", "allowAppAssociationStart", "allowBackActivities", "allowStartAuto"};
        org.json.JSONArray beans = new org.json.JSONArray();
        try {
            for (int i = 0; i < MSG_PROTECT_BRANDS.length; i++) {
                String brand = MSG_PROTECT_BRANDS[i][0];
                org.json.JSONArray operations = new org.json.JSONArray();
                for (int j = 1; j < MSG_PROTECT_BRANDS[i].length; j++) {
                    int id = MSG_PROTECT_BRANDS[i][j].charAt(0) - '0';
                    // the battery optimisation step (0) has a help page only where the brand's settings need one ("0i")
                    operations.put(new JSONObject().put("id", id).put("url", id == 0 && MSG_PROTECT_BRANDS[i][j].length() == 1 ? null
                            : "msgprotect/" + brand.replaceAll("\\W.*", "") + "_" + steps[id] + ".html"));
                }
                beans.put(new JSONObject().put("id", i).put("phoneBrand", brand).put("operations", operations));
            }
            return new org.json.JSONArray().put(new JSONObject().put("softType", 1).put("name", "app").put("beans", beans)).toString();
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    static {
        route("/wsp2p/rest/videoCourse/getCourseUrl", r -> CloudState.result(0, new JSONObject().put("url", baseUrl() + PAGES + COURSE)));
    }

    private static boolean servePage(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith(PAGES)) {
            return false;
        }
        byte[] reply = (path.equals(PAGES + MSG_PROTECT) ? msgProtectList() : path.startsWith(PAY_PAGES) ? PAY_RESULT : path.equals(PAGES + VISION_TIP) ? VISION_TIP_PAGE
                : path.equals(PAGES + COURSE) ? COURSE_PAGE : privacyPage(path)).getBytes(StandardCharsets.UTF_8);
        String type = "text/html;charset=UTF-8";
        if (path.endsWith(".js")) {
            java.io.File script = new java.io.File("target/cordova-www/cordova.js");
            reply = script.isFile() && path.equals(PAGES + "cordova.js") ? java.nio.file.Files.readAllBytes(script.toPath()) : null;
            type = "application/javascript;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        }
        ex.close();
        return true;
    }

    // ---- the system configuration (TDDataSDKBaseManager.getSystemConfig), which the welcome screen asks for at each
    // start and SysConfigUtil.setServerSysConfig reads entry by entry, and the system information that an entry's
    // version makes the program fetch (getSystemInfoById), under both web server paths: a plain cloud (HTTP, no
    // limits, areas or extra services but those set last in systemConfig; -1 where a version says the cloud has no
    // such information), whose H5 domain
    // configuration (entry 54) names PAGES on this server for every area.

    static {
        route("/wsp2p/rest/system/getSystemConfig", r -> new JSONObject().put("ret", 0).put("content", systemConfig(r.param("abbreviation")))
                .put("privacyContent", CloudState.get().privacyContent()));
        route("/wsp2p/rest/system/getInfoById", r -> {
            String storage = cloudStorage(r.param("infoId"));
            return "H5_DOMAIN_CONFIG".equals(r.param("infoId"))
                    ? CloudState.result(0, new JSONObject().put("CN", baseUrl() + PAGES).put("00", baseUrl() + PAGES).toString())
                    : "H5_INTERNAT_PAY_DOMAIN_CONFIG".equals(r.param("infoId"))
                    ? CloudState.result(0, new JSONObject().put("CN", baseUrl() + PAY_PAGES).put("00", baseUrl() + PAY_PAGES).toString())
                    : "ANDROID_GROMORE_AD_CONFIG".equals(r.param("infoId")) ? CloudState.result(0, adSlots())
                    : "JPUSH_TYPE".equals(r.param("infoId")) ? CloudState.result(0, new JSONObject().put("1", 3).toString())
                    : storage != null ? CloudState.result(0, storage)
                    : "TTS_CONFIG".equals(r.param("infoId")) ? CloudState.get().ttsConfig()
                    : "PUBLIC_VISION_TIP".equals(r.param("infoId")) ? CloudState.result(0, new JSONObject()
                            .put("url", baseUrl() + PAGES).put("cn", VISION_TIP).put("en", VISION_TIP))
                    : "NOTIFY_SAFE_HTML".equals(r.param("infoId")) ? CloudState.result(0, new JSONObject()
                            .put("url", baseUrl() + PAGES).put("data", MSG_PROTECT))
                    : "CONTACT_US".equals(r.param("infoId")) ? CloudState.result(0, new JSONObject().put("tel", new JSONObject()
                            .put("enable", 1).put("number", CONTACT_HOTLINE).put("time", "9:00-18:00")))
                    : CloudState.result(-1, null);
        });
        route("/wsp2p/rest/system/getGrayConfig", r -> CloudState.result(0, new JSONObject().put("data",
                new org.json.JSONArray().put(new JSONObject().put("key", "points_center").put("status", 1))
                        .put(new JSONObject().put("key", "new_realplay").put("status", 1))
                        .put(new JSONObject().put("key", "day_fast_playback").put("status", 1))
                        .put(new JSONObject().put("key", "devicelist_play_showcloud").put("status", 1))
                        .put(new JSONObject().put("key", "tts").put("status", 1))
                        .put(new JSONObject().put("key", "vision").put("status", 1))
                        .put(new JSONObject().put("key", "solar_panel_install").put("status", 1))
                        .put(new JSONObject().put("key", "transfer_batch").put("status", 1))
                        .put(new JSONObject().put("key", "device_unbind").put("status", 1))
                        .put(new JSONObject().put("key", "auto_bluetooth_search").put("status", 1))
                        .put(new JSONObject().put("key", "ai").put("status", 1))
                        .put(new JSONObject().put("key", "wonderful_moments").put("status", 1))
                        .put(new JSONObject().put("key", "points_center_badge").put("status", 1))
                        .put(new JSONObject().put("key", "wifi_setting").put("status", 1))
                        .put(new JSONObject().put("key", "waigua_ali_to_pro").put("status", 1)))));
    }

    /** The system configuration, for the area of the country that the program names (abbreviation), if it names one. */
    private static org.json.JSONArray systemConfig(String abbreviation) {
        Object[] entries = new Object[58];
        java.util.Arrays.fill(entries, "");
        for (int i : new int[]{2, 3, 11, 15, 20, 24, 28, 30, 34, 38, 49}) entries[i] = "{}";
        for (int i : new int[]{1, 6, 18}) entries[i] = "[]";
        for (int i : new int[]{25, 26, 29, 35, 45}) entries[i] = "{\"ver\":-1}";
        for (int i : new int[]{16, 17, 21, 22, 41, 42, 43, 44, 48, 50, 51}) entries[i] = 0;
        entries[0] = "0";
        entries[4] = "1";
        entries[14] = "[\"" + CloudState.APP_MODE + "\"]"; // the brand (mode, authConfig) of the devices this app adds
        entries[27] = "{\"limitNum\":2}"; // a P2P-V3 device's channel is shared to two accounts at most
        entries[46] = -1;
        entries[47] = -1;
        entries[54] = 1; // the H5 domain configuration's version
        entries[57] = 1; // the pay page domain configuration's version (PAY_PAGES)
        // a cloud offering the points centre: a gray-release configuration (entry 46, its version) that turns it on, and
        // the public square (vision) and Ali cameras' moves to P2P Pro
        entries[46] = 1;
        // and text to speech: the gray-release configuration turns it on, and the TTS configuration (entry 51, its
        // version) gives the account to sign in to the TTS service with
        entries[51] = 1;
        // and the channel name and logo setting (entry 38)
        entries[38] = "{\"isSupport\":1}";
        // and the account's operation log (entry 28), which the P2P-Pro server keeps, and the plain server's areas have not
        boolean plain = false;
        for (String[] area : AREAS) {
            plain |= "0".equals(area[5]) && java.util.Arrays.asList(area[4].split(",")).contains(abbreviation);
        }
        entries[28] = "{\"supportLog\":" + (plain ? 0 : 1) + "}";
        // and ads: a third-party splash at each start (entry 2), whose ad slots (version 1) are those of adSlots()
        entries[2] = "{\"sStatus\":2,\"androidVer\":1}";
        // and push through the P2P-Pro broker: the push types (entry 48, their version) give this app (soft type 1,
        // AppConfig.json) type 3, whose home screen subscribes the broker's custom-message topic
        entries[48] = 1;
        // and cloud storage (entry 12): see cloudStorage below
        entries[12] = CLOUD_STORAGE;
        // and AI events (entry 52, the AI configuration): version 1 of the product types they are sold for and of their
        // dialog configuration (AI_DIALOG_CONTROL)
        entries[52] = "{\"p2pv3Version\":1,\"aiDialogVersion\":1}";
        return new org.json.JSONArray(java.util.Arrays.asList(entries));
    }

    // ---- cloud storage: a cloud that sells cloud storage for its P2P-V3 cameras in every area it serves,
    // paid with Alipay or a recharge card (payment itself ends unpaid, CloudPlans). Entry 12 of the system configuration
    // (as PayCloudUtils.saveCloudConfig reads it) says so and gives version 1 of each piece of information, which the
    // program then fetches (getInfoById, in the forms PayCloudUtils keeps and reads) and, in a P2P-Pro area, the product
    // types it is sold for (the P2P-Pro web server's commodity list; requestSubType 0, cloud storage).

    private static final String CLOUD_STORAGE = "{\"ali\":0,\"p2pv3\":1,\"p2pv3Version\":1,\"payChannelVersion\":1,"
            + "\"internatFaqVersion\":1,\"payAppVersion\":1,\"supportCSCountryVersion\":1,\"promotionalAdVersion\":1,"
            + "\"cloudDialogVersion\":1}";

    /** The information of an id of entry 12, or null for any other id. */
    private static String cloudStorage(String infoId) throws JSONException {
        String pages = baseUrl() + PAGES;
        switch (infoId) {
            case "PAY_CHANNEL": // per area abbreviation, "00" every area: Alipay (1) and the recharge card (3)
                return "{\"00\":[1,3]}";
            case "SUPPORT_CLOUD_APPS": // the apps (soft types) that sell it: this one (AppConfig.json's softType)
                return "[1]";
            case "SUPPORT_CS_COUNTRY": // the areas where it is sold: every area ("00")
                return "{\"support\":[\"00\"],\"noSupport\":[]}";
            case "INTERNAT_CLOUD_FAQ": // its FAQ page, among the plug-in pages, per language
                JSONObject faq = new JSONObject().put("cloud_faq", "cloud/faq.html");
                return new JSONObject().put("url", pages).put("cn", faq).put("00", faq).toString();
            case "CLOUD_PROMOTIONAL_AD": // its promotional page, per language
                return new JSONObject().put("url", pages).put("cn", "cloud/ad.html").put("en", "cloud/ad.html").toString();
            case "CLOUD_DIALOG_CONTROL": // the device list tells of a plan that ended in the last 7 days, once; a free
                // package, where the cloud sells one, is offered in a dialog that can be told not to come again
                return "{\"hasExpired\":1,\"hasExpiredDayCount\":7,\"hasExpiredRemindTimes\":1,"
                        + "\"freeBuy\":1,\"freeBuyShowNoReminder\":1}";
            case "AI_DIALOG_CONTROL": // and of an AI-event plan that ended in the last 7 days or ends within 7, once each
                return "{\"hasExpired\":1,\"hasExpiredDayCount\":7,\"hasExpiredRemindTimes\":1,"
                        + "\"expireGuide\":1,\"expireDayCount\":7,\"expireRemindTimes\":1}";
            default:
                return null;
        }
    }

    static {
        // the P2P product types sold with cloud storage (0, a plain camera, as the cloud holds its P2P-V3 cameras), under
        // the commodity type of the pay server's cloud-storage packages; with AI events (1) its AI camera's
        // (CloudState.AI_CAMERA); none for any other kind
        route("/cse/rest/commodity/getActiveProductTypeList", r -> new JSONObject().put("ret", 0).put("content",
                "[0]".equals(r.param("requestSubType").replace(" ", "")) ? new org.json.JSONArray().put(new JSONObject()
                        .put("commodityTypeId", "CLOUD_DISK").put("productType", 0).put("productTypeName", "Camera"))
                        : "[1]".equals(r.param("requestSubType").replace(" ", "")) ? new org.json.JSONArray().put(new JSONObject()
                        .put("commodityTypeId", "AI_EVENT").put("productType", CloudState.AI_CAMERA).put("productTypeName", "AI camera"))
                        : new org.json.JSONArray()));
    }

    /** The ad network's slots for the splash ad (ANDROID_GROMORE_AD_CONFIG): made-up ids of an app and its slot. */
    private static JSONObject adSlots() throws org.json.JSONException {
        return new JSONObject().put("splash", new JSONObject().put("appId", "5100001").put("adspotid", "887000001")
                .put("safeAppId", "5100001").put("safeAdspotid", "887000002"));
    }

    // ---- the areas of the cloud: the area list that the welcome screen and the area page ask for
    // (/system/getAreaConfigList, under both web server paths), of a cloud whose areas the P2P-Pro server serves
    // (p2pServerType 1) but Europe, which the plain server serves (0), each area with its own names for its servers:
    // its web server (domainName, which the program joins with its plain-HTTP protocol and port), its P2P-Pro web
    // server, alarm centre and cloud pay
    // server (which it joins as "https://" + name + ":443"). stubs/cloud-hosts maps every name to this machine,
    // where the same server answers TLS on port 443 too, with a certificate made for the run, which the native
    // library's certificate store (ShadowCacheckerJNIAPI) gives the program for the P2P-Pro web server.

    /** The port that the program joins the names of the P2P-Pro servers with. */
    public static final int TLS_PORT = 443;

    /**
     * Each area: its name, the name its servers' names start with, its area type, its country codes and countries, and
     * the P2P server that serves it (1 the P2P-Pro server, 0 the plain one, whose data SDK the program starts there).
     */
    private static final String[][] AREAS = {
            {"China", "china", "1", "86", "CN", "1"},
            {"America", "america", "2", "1", "US", "1"},
            {"Europe", "europe", "3", "44,49", "GB,DE", "0"}};

    private static CloudRelay tls;
    private static javax.net.ssl.SSLContext tlsContext;
    private static String certificate;

    static {
        route("/wsp2p/rest/system/getAreaConfigList", r -> areaList());
    }

    private static JSONObject areaList() throws JSONException {
        org.json.JSONArray areas = new org.json.JSONArray();
        // the server that a P2P-Pro area's cameras join, by country (the area page keeps it, the Bluetooth add tells it)
        org.json.JSONArray deviceDomains = new org.json.JSONArray();
        for (String[] area : AREAS) {
            for (String country : "1".equals(area[5]) ? area[4].split(",") : new String[0]) {
                deviceDomains.put(new JSONObject().put("abbreviation", country).put("domainName", area[1] + "-dev.cloud.example"));
            }
            String name = area[1] + ".cloud.example";
            areas.put(new JSONObject().put("areaName", area[0]).put("domainName", name).put("tls", 0)
                    .put("type", Integer.parseInt(area[2]))
                    .put("code", new org.json.JSONArray(java.util.Arrays.asList(area[3].split(","))).toString())
                    .put("abbreviations", new org.json.JSONArray(java.util.Arrays.asList(area[4].split(","))).toString())
                    .put("p2pServerType", Integer.parseInt(area[5])).put("p2pWebDomain", area[1] + "-p2p.cloud.example")
                    .put("alarmCenterDomain", area[1] + "-alarm.cloud.example")
                    .put("cloudPayDomain", area[1] + "-pay.cloud.example").put("jpushRegion", ""));
        }
        return new JSONObject().put("ret", 0).put("message", "success")
                .put("content", new JSONObject().put("areaList", areas).put("areaDevDomainList", deviceDomains));
    }

    /** The server's certificate (PEM), made once in this run; null where it can't be made. */
    public static synchronized String certificate() {
        try {
            tlsContext();
        } catch (Exception e) {
            System.err.println("cloud stand-in: no certificate: " + e);
        }
        return certificate;
    }

    /** Listens with TLS on TLS_PORT too, in front of the same server; where that port can't be had, it says so. */
    private static void startTls(int backendPort) {
        try {
            tls = new CloudRelay(tlsContext().getServerSocketFactory().createServerSocket(), TLS_PORT, backendPort);
        } catch (Exception e) {
            System.err.println("cloud stand-in: no TLS on port " + TLS_PORT + ": " + e);
        }
    }

    private static void stopTls() {
        if (tls != null) {
            tls.close();
            tls = null;
        }
    }

    /** A key and a self-signed certificate for the servers' names, made with the JDK's keytool. */
    private static synchronized javax.net.ssl.SSLContext tlsContext() throws Exception {
        if (tlsContext == null) {
            java.io.File store = java.io.File.createTempFile("cloud-stand-in", ".p12");
            store.delete();
            char[] password = "stand-in".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "cloud", "-keyalg", "EC", "-dname", "CN=cloud.example", "-validity", "3650",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password))
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            keytool.waitFor();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, password);
            }
            store.delete();
            javax.net.ssl.KeyManagerFactory managers = javax.net.ssl.KeyManagerFactory.getInstance(
                    javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            certificate = "-----BEGIN CERTIFICATE-----\n" + java.util.Base64.getMimeEncoder(64, new byte[]{'\n'})
                    .encodeToString(keys.getCertificate("cloud").getEncoded()) + "\n-----END CERTIFICATE-----\n";
            tlsContext = context;
        }
        return tlsContext;
    }

    private static void respond(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }
}
