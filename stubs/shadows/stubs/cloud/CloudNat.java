/*
 * Part of the cloud stand-in (CloudServer): the P2P-Pro relay web server's NAT broker, the web socket that the NAT
 * start of a logged-on P2P-V3 device opens (WSStartNatServerRequest: /relayweb/rest/p2p/broker/req?sn=..&clientid=..).
 * The JDK's HttpServer takes no protocol upgrade, so CloudRelay hands such a request here with its connection. As
 * the cloud does, it starts a P2P session between the phone and a device that CloudState holds (startP2P: session
 * and token, which the device stand-in is given too), passes the phone's STUN message to the device and the device's
 * answer back (p2pMessage: description), until the phone, having reported its result (finishP2P), closes. The web
 * socket's handshake and frames (RFC 6455) are those of the TTS stand-in (TtsServer).
 */
package stubs.cloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.device.DeviceBackend;
import stubs.tts.TtsServer;

final class CloudNat {

    static final String PATH = "/relayweb/rest/p2p/broker/req";
    private static final int TEXT = 1;
    private static final int CLOSE = 8;
    private static final int PING = 9;
    private static final int PONG = 10;

    private CloudNat() {
    }

    /** Whether a request (its line and header lines) asks for the broker's web socket. */
    static boolean isUpgrade(String requestLine, List<String> headers) {
        String[] parts = requestLine.split(" ");
        return parts.length > 1 && parts[1].split("\\?")[0].equals(PATH) && "websocket".equalsIgnoreCase(header(headers, "Upgrade"));
    }

    /** Answers the upgrade and runs the device's session until either side closes. */
    static void serve(String requestLine, List<String> headers, InputStream in, OutputStream out)
            throws IOException, JSONException {
        String sn = queryParameter(requestLine.split(" ")[1], "sn");
        if (CloudState.get().hostJson(sn) == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return;
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + TtsServer.accept(header(headers, "Sec-WebSocket-Key")) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        String session = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        DeviceBackend.startNatSession(sn, session, token);
        send(out, TEXT, new JSONObject().put("method", "startP2P")
                .put("param", new JSONObject().put("session", session).put("token", token)).toString());
        DataInputStream frames = new DataInputStream(in);
        int[] opcode = new int[1];
        while (true) {
            byte[] payload = TtsServer.readFrame(frames, opcode);
            if (opcode[0] == CLOSE) {
                send(out, CLOSE, payload);
                return;
            } else if (opcode[0] == PING) {
                send(out, PONG, payload);
            } else if (opcode[0] == TEXT) {
                JSONObject message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                JSONObject param = message.optJSONObject("param");
                String answer = "p2pMessage".equals(message.optString("method")) && param != null
                        ? DeviceBackend.natAnswer(sn, param.toString()) : null;
                if (answer != null) {
                    send(out, TEXT, new JSONObject().put("method", "p2pMessage")
                            .put("param", new JSONObject().put("description", answer)).toString());
                }
            }
        }
    }

    private static void send(OutputStream out, int opcode, String text) throws IOException {
        send(out, opcode, text.getBytes(StandardCharsets.UTF_8));
    }

    /** One final frame, as a server sends. */
    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        TtsServer.writeFrame(out, 0x80 | opcode, payload);
    }

    private static String header(List<String> headers, String name) {
        for (String line : headers) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    private static String queryParameter(String target, String name) {
        Map<String, String> query = new HashMap<>();
        CloudServer.parseQuery(target.indexOf('?') < 0 ? "" : target.substring(target.indexOf('?') + 1), query);
        return query.getOrDefault(name, "");
    }
}
