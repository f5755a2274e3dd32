/*
 * Broker settings are fixed by the constructor, while TLS material and the keep-alive are set
 * afterwards and must be in place before getMqttConnectOptions reads them. Each call to
 * getMqttClient or getMqttConnectOptions builds a new Paho object. The client uses in-memory
 * persistence, so in-flight messages do not outlive the process. With tls set, the options get a
 * socket factory from an SSLContext that trusts the given CA and presents the given client key
 * when these are set, and that uses the platform defaults for whichever part is missing.
 */
package com.mobile.mqtt;

import android.content.Context;
import android.util.Base64;

import com.dranonix.bclloglibrary.core.BCLLog;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Settings of one MQTT connection (broker, client id, login, TLS with an optional CA certificate
 * and a PKCS#12 client key) and the Paho client and options built from them.
 */
public class Connection {
    private static final String TAG = "MqttConnection";

    private final Context context;
    private final String host;
    private final int port;
    private final String clientId;
    private final String username;
    private final String password;
    private final boolean tls;
    private String cert;
    private String p12;
    private String p12Pwd;
    /**
     * In seconds, the unit Paho takes for the keep-alive.
     */
    private int keepAliveInterval = 60;

    public Connection(Context context, String host, int port, String clientId, String username, String password, boolean tls) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.clientId = clientId;
        this.username = username;
        this.password = password;
        this.tls = tls;
    }

    /** PEM text of the broker's CA certificate. */
    public void setCert(String cert) {
        this.cert = cert;
    }

    /** Base64 of the client's PKCS#12 key store. */
    public void setP12(String p12) {
        this.p12 = p12;
    }

    public void setP12Pwd(String p12Pwd) {
        this.p12Pwd = p12Pwd;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public String getServerUri() {
        return (tls ? "ssl://" : "tcp://") + host + ":" + port;
    }

    /**
     * @return a new client for the broker, or null when the address is not valid
     */
    public MqttAsyncClient getMqttClient() {
        try {
            return new MqttAsyncClient(getServerUri(), clientId, new MemoryPersistence());
        } catch (MqttException | IllegalArgumentException e) {
            BCLLog.e(TAG, "create client failed: " + e.getMessage());
            return null;
        }
    }

    public MqttConnectOptions getMqttConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions for this client across a
        // reconnect, so subscriptions must be made again.
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        options.setKeepAliveInterval(keepAliveInterval);
        // A null username or password leaves the option unset rather than sending an empty value.
        if (username != null) {
            options.setUserName(username);
        }
        if (password != null) {
            options.setPassword(password.toCharArray());
        }
        if (tls) {
            try {
                options.setSocketFactory(sslContext().getSocketFactory());
            } catch (Exception e) {
                BCLLog.e(TAG, "TLS setup failed: " + e.getMessage());
                throw new IllegalStateException("TLS setup failed", e);
            }
        }
        return options;
    }

    private SSLContext sslContext() throws Exception {
        TrustManagerFactory tmf = null;
        // Without CA text tmf stays null, and SSLContext.init then uses the default trust store.
        if (cert != null && !cert.isEmpty()) {
            Certificate ca = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert.getBytes("UTF-8")));
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store, so the single CA entry is the only anchor
            // the trust manager accepts.
            trust.load(null, null);
            trust.setCertificateEntry("ca", ca);
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
        }
        KeyManagerFactory kmf = null;
        if (p12 != null && !p12.isEmpty()) {
            // A missing password becomes an empty one, and the same array unlocks both the store
            // and its key.
            char[] pwd = p12Pwd == null ? new char[0] : p12Pwd.toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new ByteArrayInputStream(Base64.decode(p12, Base64.DEFAULT)), pwd);
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pwd);
        }
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Passing null as the third argument makes SSLContext use the default SecureRandom.
        ssl.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
        return ssl;
    }
}
