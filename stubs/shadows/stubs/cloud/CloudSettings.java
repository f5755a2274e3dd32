/*
 * Points the program's own server settings at the cloud stand-in (CloudServer on 127.0.0.1), so that
 * no server address of the code is called. It writes the settings the program reads its servers from:
 *  - the selected area (SharedPreferences "AREA", key "SELECT_AREA", read by AreaUtil.getAreaConfig and
 *    AreaUtil.getDomain): domain, domain IP, P2P web domain and alarm-centre domain become 127.0.0.1,
 *    the P2P server type 0 (the plain data SDK) and TLS off (pointServersAt leaves it out, for a fresh
 *    install, which takes its area from the cloud's area list);
 *  - the protocol switch (SharedPreferences "SYS_CONFIG_INFO": onlySupportHttp), so the program keeps
 *    to plain HTTP;
 *  - the protocol, port and service URLs in com.mobile.commonlibrary.common.common.AppMacro, which the
 *    welcome screen joins with the domain into the data SDK's web-server address;
 *  - the pay server's addresses in com.mobile.commonlibrary.common.common.PayConstant (BASE_URL and
 *    the endpoint URLs made from it), answered by CloudPlans on the same server;
 *  - the P2P-V3 devices' web, MQTT-web and relay-web servers in com.mobile.tdp2pprosdk.P2PProHttpClient,
 *    and their relay (WSStartNatServerRequest).
 * Fixed host names that the code joins into URLs itself are mapped to 127.0.0.1 by stubs/cloud-hosts
 * (the JVM's -Djdk.net.hosts.file), and they keep the code's port 7000, CloudServer's default, or 443,
 * where CloudServer answers TLS. Each test JVM of a parallel run has its own loopback address instead
 * (-Dcloud.host, HOST; pom.xml gives the JVM a copy of stubs/cloud-hosts with that address).
 * Written with plain SharedPreferences and reflection so that it does not depend on which app
 * classes are in the build.
 */
package stubs.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class CloudSettings {

    public static final String HOST = System.getProperty("cloud.host", "127.0.0.1");

    private CloudSettings() {
    }

    /** Call after CloudServer.start() and before the program reads its settings (before the welcome screen). */
    public static void pointAt(Context context) {
        JSONObject area = new JSONObject();
        try {
            area.put("type", 0);
            area.put("tls", 0);
            area.put("selectDomain", HOST);
            area.put("realDomain", HOST);
            area.put("domainIp", HOST);
            area.put("areaName", "Local");
            area.put("realAreaNmae", "Local");
            area.put("isSelect", true);
            area.put("realCode", "1");
            area.put("domainAbbreviation", "LOCAL");
            area.put("abbreviations", "LOCAL");
            area.put("cloudPayDomain", HOST);
            area.put("p2pWebDomain", HOST);
            area.put("p2pServerType", 0);
            area.put("alarmCenterDomain", HOST);
            area.put("jpushRegion", "");
        } catch (JSONException ignored) {
        }
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        sp.edit().putString("SELECT_AREA", area.toString()).commit();
        pointServersAt(context);
    }

    /**
     * The same but the selected area, as on a fresh install, where the program takes the area of the country that
     * the user picks from the cloud's area list (whose server names stubs/cloud-hosts maps to this machine).
     */
    public static void pointServersAt(Context context) {
        int port = CloudServer.port() > 0 ? CloudServer.port() : CloudServer.DEFAULT_PORT;
        SharedPreferences sys = context.getSharedPreferences("SYS_CONFIG_INFO", Context.MODE_PRIVATE);
        sys.edit().putString("SYS_CONFIG_INFO", "{\"onlySupportHttp\":true}").commit();

        String base = "http://" + HOST + ":" + port;
        try {
            Class<?> macro = Class.forName("com.mobile.commonlibrary.common.common.AppMacro");
            setStatic(macro, "NETWORK_PROTOCOL", "http://");
            setStatic(macro, "NETWORK_PROTOCOL_PORT", ":" + port);
            setStatic(macro, "WEB_SERVICE_URL", base);
            setStatic(macro, "WEB_SERVICE_URL_P2P", base);
            setStatic(macro, "WEB_ALARM_CENTER_URL", HOST);
        } catch (ClassNotFoundException ignored) {
            // that part of the program is not in the build
        }
        try {
            Class<?> pay = Class.forName("com.mobile.commonlibrary.common.common.PayConstant");
            String old = (String) pay.getField("BASE_URL").get(null);
            for (Field f : pay.getFields()) {
                Object value = f.get(null);
                if (!Modifier.isFinal(f.getModifiers()) && value instanceof String && ((String) value).startsWith(old)) {
                    f.set(null, base + ((String) value).substring(old.length()));
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // that part of the program is not in the build
        }
        try {
            // the P2P-V3 devices' servers (device properties, status, requests relayed to a device),
            // which the P2P Pro SDK's registration would otherwise name as https://<domain>:443
            Class<?> pro = Class.forName("com.mobile.tdp2pprosdk.P2PProHttpClient");
            Object client = pro.getMethod("getInstance").invoke(null);
            pro.getMethod("setWebServerUrl", String.class).invoke(client, base);
            pro.getMethod("setMqttWebServerUrl", String.class).invoke(client, base);
            pro.getMethod("setRelayWebServerUrl", String.class).invoke(client, base);
            // and the relay web server's NAT broker that a logged-on P2P-V3 device's NAT start goes to
            // (CloudNat), with the empty certificate the SDK signs with when it has none
            Class<?> relay = Class.forName("com.mobile.tdp2pprosdk.ws.WSStartNatServerRequest");
            setStatic(relay, "WS_SERVER_HOST", HOST);
            setStatic(relay, "WS_SERVER_PORT", ":" + port);
            Class<?> manager = Class.forName("com.mobile.tdp2pprosdk.TDP2PProServerManager");
            Object instance = manager.getMethod("getInstance").invoke(null);
            Field cert = manager.getDeclaredField("certInfo");
            cert.setAccessible(true);
            if (cert.get(instance) == null) {
                Class<?> certType = Class.forName("com.mobile.basesdk.bean.CertInfo");
                Object empty = certType.getConstructor().newInstance();
                certType.getMethod("setAppKey", String.class).invoke(empty, "");
                certType.getMethod("setAppSecret", String.class).invoke(empty, "");
                cert.set(instance, empty);
            }
        } catch (ReflectiveOperationException ignored) {
            // that part of the program is not in the build
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getField(name);
            f.set(null, value);
        } catch (Exception ignored) {
            // a final or missing field keeps the program's value
        }
    }
}
