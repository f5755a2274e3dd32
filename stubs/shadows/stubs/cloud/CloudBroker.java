/*
 * Stand-in for the P2P-Pro cloud's MQTT broker, the one the client registration names (its "mb" entry,
 * answered by CloudServer), on loopback and a free port, found before the broker starts (Moquette's
 * getPort learns the port of a bind to port 0 only later, on its own thread, and answers 0 until then).
 * It replaces the vendor's broker that the app's Eclipse Paho client (com.mobile.mqtt.MqttManager)
 * connects to. The MQTT protocol is Moquette's
 * (io.moquette:moquette-broker, embedded: in memory, anonymous, no telemetry). As the cloud does, it
 * answers an app's bind or unbind request (/sys/<client>/app/up/act/bind) with success on its reply topic,
 * and passes on what a device reports (toApps) to each app subscribed to that report's topic
 * (/sys/<client>/app/down/dev/stat, ...).
 */
package stubs.cloud;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudBroker {

    private static final Pattern ACT = Pattern.compile("/sys/([^/]+)/app/up/act/(bind|unbind)");
    /** Each connected app's topic filters, as its subscriptions reach the broker. */
    private static final Map<String, Set<String>> TOPICS = new ConcurrentHashMap<>();
    private static Server server;
    private static int port;

    private CloudBroker() {
    }

    /** Starts the broker once; its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(CloudSettings.HOST))) {
                port = free.getLocalPort();
            }
            Properties p = new Properties();
            p.setProperty(IConfig.HOST_PROPERTY_NAME, CloudSettings.HOST);
            p.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
            p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
            p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
            p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
            p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
            p.setProperty(IConfig.BUFFER_FLUSH_MS_PROPERTY_NAME, "0");
            Server s = new Server();
            s.startServer(new MemoryConfig(p), Collections.singletonList(new Cloud()));
            server = s;
        }
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
        TOPICS.clear();
    }

    /** Whether some app is subscribed to a topic /sys/<client>/app/down/<suffix>. */
    public static boolean subscribed(String suffix) {
        return !topics(suffix).isEmpty();
    }

    /** A device's report, passed on to every app subscribed to /sys/<client>/app/down/<suffix>. */
    public static void toApps(String suffix, String payload) {
        for (String topic : topics(suffix)) {
            publish(topic, payload);
        }
    }

    private static Set<String> topics(String suffix) {
        Set<String> found = new LinkedHashSet<>();
        for (Set<String> topics : TOPICS.values()) {
            for (String topic : topics) {
                if (topic.startsWith("/sys/") && topic.endsWith("/app/down/" + suffix)) {
                    found.add(topic);
                }
            }
        }
        return found;
    }

    private static void publish(String topic, String payload) {
        Server s;
        synchronized (CloudBroker.class) {
            s = server;
        }
        if (s != null) {
            s.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                    .qos(MqttQoS.AT_MOST_ONCE)
                    .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "cloud");
        }
    }

    /** The cloud's side of the conversation: who listens to what, and the bind replies. */
    private static final class Cloud extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "cloud";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            TOPICS.computeIfAbsent(msg.getClientID(), c -> ConcurrentHashMap.newKeySet()).add(msg.getTopicFilter());
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            Set<String> topics = TOPICS.get(msg.getClientID());
            if (topics != null) {
                topics.remove(msg.getTopicFilter());
            }
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            TOPICS.remove(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            TOPICS.remove(msg.getClientID());
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            Matcher act = ACT.matcher(msg.getTopicName());
            if (act.matches()) {
                publish("/sys/" + act.group(1) + "/app/down/act/" + act.group(2) + "_reply",
                        "{\"ret\":0,\"message\":\"success\"}");
            }
        }
    }
}
