/*
 * Part of the cloud stand-in (CloudServer): the P2P-Pro relay web server's NAT broker, the web socket that the NAT
 * start of a logged-on P2P-V3 device opens (WSStartNatServerRequest: /relayweb/rest/p2p/broker/req?sn=..&clientid=..).
 * The JDK's HttpServer takes no protocol upgrade, so CloudRelay hands such a request here with its connection. As
 * the cloud does, it starts a P2P session between the phone and a device that CloudState holds (startP2P: session
 * and token, which the device stand-in is given too), passes the phone's STUN message to the device and the device's
 * answer back (p2pMessage: description), until the phone, having reported its result (finishP2P), closes. The web socket's handshake and frames (RFC 6455) are read and written here.
 */
package stubs.cloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import stubs.device.DeviceBackend;

final class CloudNat {

    static final String PATH = "/relayweb/rest/p2p/broker/req";
    private static final String WEB_SOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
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
                + accept(header(headers, "Sec-WebSocket-Key")) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        String session = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        DeviceBackend.startNatSession(sn, session, token);
        send(out, TEXT, new JSONObject().put("method", "startP2P")
                .put("param", new JSONObject().put("session", session).put("token", token)).toString());
        while (true) {
            int first = in.read();
            if (first < 0) return;
            int second = in.read();
            long length = second & 0x7f;
            if (length == 126) length = (in.read() << 8) | in.read();
            else if (length == 127) length = readLong(in);
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) readFully(in, mask);
            byte[] payload = new byte[(int) length];
            readFully(in, payload);
            for (int i = 0; (second & 0x80) != 0 && i < payload.length; i++) payload[i] ^= mask[i % 4];
            int opcode = first & 0x0f;
            if (opcode == CLOSE) {
                send(out, CLOSE, payload);
                return;
            } else if (opcode == PING) {
                send(out, PONG, payload);
            } else if (opcode == TEXT) {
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

    /** Sec-WebSocket-Accept: the Base64 SHA-1 of the client's key and the protocol's GUID. */
    private static String accept(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + WEB_SOCKET_GUID).getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(OutputStream out, int opcode, String text) throws IOException {
        send(out, opcode, text.getBytes(StandardCharsets.UTF_8));
    }

    /** One unmasked, final frame, as a server sends. */
    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) frame.write((int) ((long) payload.length >> shift) & 0xff);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static long readLong(InputStream in) throws IOException {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | in.read();
        return value;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        for (int n = 0; n < into.length; ) {
            int r = in.read(into, n, into.length - n);
            if (r < 0) throw new IOException("closed");
            n += r;
        }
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

    private static String queryParameter(String target, String name) throws IOException {
        int question = target.indexOf('?');
        for (String pair : question < 0 ? new String[0] : target.substring(question + 1).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return "";
    }
}
