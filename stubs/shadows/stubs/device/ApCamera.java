/*
 * Stand-in for a camera in AP mode (its own Wi-Fi hotspot), which the program reaches over HTTP at
 * the address the device keeps (Host.strAddress): no camera can be had on the JVM, so this is a
 * small HTTP server on loopback with the camera's state in memory. start() gives the address
 * ("127.0.0.1:port") that a test stores as the device's address; nothing names a fixed address.
 *
 *  - GET /CGI/Security/SessionCheck: a new session with a key and a number of iterations
 *    (CGIWIFIAPSessionCheck);
 *  - POST /CGI/Security/Logon (CGIWIFIAPLoginUser): the password must be SHA-256 of user name and
 *    password, hashed again with the key for each iteration (upper-case hex), as the program sends
 *    it; the answer (CGIWIFIAPUserLogon) is status "OK" and the session for later requests, sent back
 *    in the "HttpSession" header, or "Invalid" for a wrong password;
 *  - GET /language_config.txt: the camera's web pages are there (its languages);
 *  - GET /ISAPI/System/time: the camera's clock (CGITimeRequestBean), which the program asks for to
 *    keep its session; 401 without a logged-on session;
 *  - GET and PUT /CGI/System/Video/inputs/channels/N/overlays/type/1: the video overlay (OSD) of a
 *    channel (VideoOverlay): a PUT sets the channel's name and whether the name and the time are
 *    shown, and answers a ResponseStatus "OK"; a GET answers the overlay in the camera's own form
 *    (the name with its maximum length), at first the channel's name, shown, and the time, shown;
 *    both answer 401 without a logged-on session.
 */
package stubs.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApCamera {

    private static final int ITERATIONS = 2;
    private static final Pattern OVERLAY = Pattern.compile("/CGI/System/Video/inputs/channels/(\\d+)/overlays/type/1");

    private final String user;
    private final String password;
    private final String channelName;
    private final HttpServer server;
    /** Sessions handed out by a session check, to their key, until they log on. */
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Channel to its overlay: {channel name, name shown, time shown}. */
    private final Map<Integer, String[]> overlays = new ConcurrentHashMap<>();

    private ApCamera(String user, String password, String channelName) throws IOException {
        this.user = user;
        this.password = password;
        this.channelName = channelName;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ap-camera-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** A camera with that admin account whose channel 1 is named channelName, answering on loopback. */
    public static ApCamera start(String user, String password, String channelName) throws IOException {
        return new ApCamera(user, password, channelName);
    }

    /** host:port, the address the program reaches the camera at. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The overlay the camera now has for a channel, as XML. */
    public String overlay(int channel) {
        String[] kept = overlays.getOrDefault(channel, new String[]{channelName, "true", "true"});
        return "<VideoOverlay><channelID>" + channel + "</channelID>"
                + "<channelNameOverlay><enabled>" + kept[1] + "</enabled><positionX>0</positionX><positionY>0</positionY>"
                + "<channelName max=\"32\">" + kept[0] + "</channelName></channelNameOverlay>"
                + "<DateTimeOverlay><enabled>" + kept[2] + "</enabled><dateStyle>YYYY-MM-DD</dateStyle><timeStyle>24hour</timeStyle>"
                + "</DateTimeOverlay></VideoOverlay>";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            String method = ex.getRequestMethod();
            Matcher overlay = OVERLAY.matcher(path);
            if ("/CGI/Security/SessionCheck".equals(path)) {
                String session = UUID.randomUUID().toString().replace("-", "");
                String key = UUID.randomUUID().toString().replace("-", "");
                pending.put(session, key);
                respond(ex, 200, "<com.mobile.basesdk.bean.CGIWIFIAPSessionCheck><session>" + session + "</session><iterations>"
                        + ITERATIONS + "</iterations><key>" + key + "</key></com.mobile.basesdk.bean.CGIWIFIAPSessionCheck>");
            } else if ("/CGI/Security/Logon".equals(path) && "POST".equals(method)) {
                String session = element(body, "sessionTmp");
                String key = session == null ? null : pending.remove(session);
                boolean right = key != null && user.equals(element(body, "username"))
                        && hashed(key).equals(element(body, "passwd"));
                if (right) {
                    sessions.add(session);
                }
                respond(ex, 200, "<com.mobile.basesdk.bean.CGIWIFIAPUserLogon><session>" + (right ? session : "")
                        + "</session><statusString>" + (right ? "OK" : "Invalid") + "</statusString></com.mobile.basesdk.bean.CGIWIFIAPUserLogon>");
            } else if ("/language_config.txt".equals(path)) {
                respond(ex, 200, "en-US");
            } else if ("/ISAPI/System/time".equals(path)) {
                if (!sessions.contains(String.valueOf(ex.getRequestHeaders().getFirst("HttpSession")))) {
                    respond(ex, 401, "");
                } else {
                    respond(ex, 200, "<com.mobile.basesdk.bean.CGITimeRequestBean><timeMode>manual</timeMode><localTime>"
                            + java.time.LocalDateTime.now().withNano(0) + "</localTime><timeZone>UTC</timeZone>"
                            + "</com.mobile.basesdk.bean.CGITimeRequestBean>");
                }
            } else if (overlay.matches()) {
                if (!sessions.contains(String.valueOf(ex.getRequestHeaders().getFirst("HttpSession")))) {
                    respond(ex, 401, "");
                } else if ("PUT".equals(method)) {
                    int channel = Integer.parseInt(overlay.group(1));
                    String[] was = overlays.getOrDefault(channel, new String[]{channelName, "true", "true"});
                    String name = part(body, "channelName");
                    String nameShown = element(part(body, "channelNameOverlay"), "enabled");
                    String timeShown = element(part(body, "DateTimeOverlay"), "enabled");
                    overlays.put(channel, new String[]{name != null ? name : was[0], nameShown != null ? nameShown : was[1],
                            timeShown != null ? timeShown : was[2]});
                    respond(ex, 200, "<ResponseStatus><statusString>OK</statusString><statusCode>1</statusCode></ResponseStatus>");
                } else {
                    respond(ex, 200, overlay(Integer.parseInt(overlay.group(1))));
                }
            } else {
                respond(ex, 404, "");
            }
        } catch (RuntimeException e) {
            respond(ex, 500, String.valueOf(e));
        }
    }

    /** The password the program sends for this camera's admin account with a session key. */
    private String hashed(String key) {
        String step = sha256(user + password);
        for (int i = 0; i < ITERATIONS; i++) {
            step = sha256(step + key);
        }
        return step;
    }

    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content of an element (which may have attributes), or null. */
    private static String part(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String element(String xml, String name) {
        if (xml == null) {
            return null;
        }
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static void respond(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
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
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
