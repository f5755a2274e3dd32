/*
 * Stand-in for the P2P-Pro cloud's MQTT broker, the one the client registration names (its "mb" entry,
 * answered by CloudServer), on loopback and a free port. It replaces the vendor's broker that the app's
 * Eclipse Paho client (com.mobile.mqtt.MqttManager) connects to. MQTT 3.1.1, only what the app uses:
 * CONNECT, SUBSCRIBE/UNSUBSCRIBE (topic names; + and # match as MQTT says), PUBLISH at QoS 0 and 1
 * (delivered at QoS 0), PINGREQ and DISCONNECT. As the cloud does, it answers an app's bind or unbind
 * request (/sys/<client>/app/up/act/bind) with success on its reply topic, and passes on what a device
 * reports (toApps) to each app subscribed to that report's topic (/sys/<client>/app/down/dev/stat, ...).
 */
package stubs.cloud;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudBroker {

    private static final Pattern ACT = Pattern.compile("/sys/([^/]+)/app/up/act/(bind|unbind)");
    private static final List<Client> CLIENTS = new CopyOnWriteArrayList<>();
    private static ServerSocket server;

    private CloudBroker() {
    }

    /** Starts the broker once; its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            ServerSocket listening = server;
            Thread t = new Thread(() -> accept(listening), "cloud-broker");
            t.setDaemon(true);
            t.start();
        }
        return server.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        for (Client c : CLIENTS) {
            c.close();
        }
        CLIENTS.clear();
    }

    /** Whether some app is subscribed to a topic /sys/<client>/app/down/<suffix>. */
    public static boolean subscribed(String suffix) {
        for (Client c : CLIENTS) {
            for (String topic : c.topics) {
                if (topic.startsWith("/sys/") && topic.endsWith("/app/down/" + suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A device's report, passed on to every app subscribed to /sys/<client>/app/down/<suffix>. */
    public static void toApps(String suffix, String payload) {
        for (Client c : CLIENTS) {
            for (String topic : c.topics) {
                if (topic.startsWith("/sys/") && topic.endsWith("/app/down/" + suffix)) {
                    c.publish(topic, payload);
                }
            }
        }
    }

    private static void publish(String topic, String payload) {
        for (Client c : CLIENTS) {
            for (String filter : c.topics) {
                if (matches(filter, topic)) {
                    c.publish(topic, payload);
                    break;
                }
            }
        }
        Matcher act = ACT.matcher(topic);
        if (act.matches()) {
            publish("/sys/" + act.group(1) + "/app/down/act/" + act.group(2) + "_reply", "{\"ret\":0,\"message\":\"success\"}");
        }
    }

    private static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length || !(f[i].equals("+") || f[i].equals(t[i]))) {
                return false;
            }
        }
        return f.length == t.length;
    }

    private static void accept(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                Client c = new Client(listening.accept());
                CLIENTS.add(c);
                Thread t = new Thread(c::serve, "cloud-broker-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static final class Client {
        final Socket socket;
        final Set<String> topics = ConcurrentHashMap.newKeySet();

        Client(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int header = in.read();
                    if (header < 0) {
                        break;
                    }
                    int length = 0;
                    for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                        b = in.readUnsignedByte();
                        length |= (b & 0x7f) << shift;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (!packet(header, body)) {
                        break;
                    }
                }
            } catch (IOException ignored) {
                // the app went away
            }
            close();
        }

        /** Handles one packet; false to close the connection. */
        boolean packet(int header, byte[] b) {
            switch (header >> 4) {
                case 1: // CONNECT: accepted
                    send(0x20, new byte[]{0, 0});
                    return true;
                case 3: { // PUBLISH
                    int qos = (header >> 1) & 3;
                    int n = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                    String topic = new String(b, 2, n, StandardCharsets.UTF_8);
                    int at = 2 + n;
                    if (qos > 0) {
                        send(qos == 1 ? 0x40 : 0x50, new byte[]{b[at], b[at + 1]});
                        at += 2;
                    }
                    CloudBroker.publish(topic, new String(b, at, b.length - at, StandardCharsets.UTF_8));
                    return true;
                }
                case 6: // PUBREL: PUBCOMP
                    send(0x70, new byte[]{b[0], b[1]});
                    return true;
                case 8: // SUBSCRIBE: each topic granted at QoS 0
                case 10: { // UNSUBSCRIBE
                    boolean sub = header >> 4 == 8;
                    int granted = 0;
                    for (int at = 2; at < b.length; ) {
                        int n = ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
                        String topic = new String(b, at + 2, n, StandardCharsets.UTF_8);
                        at += 2 + n;
                        if (sub) {
                            topics.add(topic);
                            at++;
                            granted++;
                        } else {
                            topics.remove(topic);
                        }
                    }
                    byte[] ack = new byte[2 + granted];
                    ack[0] = b[0];
                    ack[1] = b[1];
                    send(sub ? 0x90 : 0xb0, ack);
                    return true;
                }
                case 12: // PINGREQ
                    send(0xd0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    return false;
                default:
                    return true;
            }
        }

        void publish(String topic, String payload) {
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            byte[] p = payload.getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[2 + t.length + p.length];
            body[0] = (byte) (t.length >> 8);
            body[1] = (byte) t.length;
            System.arraycopy(t, 0, body, 2, t.length);
            System.arraycopy(p, 0, body, 2 + t.length, p.length);
            send(0x30, body);
        }

        synchronized void send(int header, byte[] body) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(header);
                int length = body.length;
                do {
                    int digit = length & 0x7f;
                    length >>>= 7;
                    out.write(length > 0 ? digit | 0x80 : digit);
                } while (length > 0);
                out.write(body);
                out.flush();
            } catch (IOException ignored) {
                close();
            }
        }

        void close() {
            CLIENTS.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
