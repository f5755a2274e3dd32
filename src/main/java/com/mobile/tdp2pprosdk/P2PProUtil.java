/*
 * Saves and reads device identity, bind state, MQTT connection settings, server info and an app
 * token in named local sandbox stores, each under its own store and key. Object values are
 * serialized to JSON with a shared Gson instance on save and parsed back on read. Where a Context
 * is taken it is only null-checked, never otherwise used. With a null Context, getters return an
 * empty or default value and setters do nothing.
 */
package com.mobile.tdp2pprosdk;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.tdp2pprosdk.bean.MqttInfo;
import com.mobile.tdp2pprosdk.bean.ProServerInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

public class P2PProUtil {
    /**
     * Shared by every JSON save and read method here.
     */
    private static Gson gson = new Gson();

    public static String getDeviceSecret(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("DEVICE_SECRET").getString("deviceSecret", "");
    }

    public static void saveDeviceSecret(Context context, String deviceSecret) {
        if (context == null) {
            return;
        }

        TDLocalSandboxManage.getInstance("DEVICE_SECRET").put("deviceSecret", deviceSecret);
    }

    public static String getDeviceUUID(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("DEVICE_UUID").getString("deviceUUID", "");
    }

    public static void saveDeviceUUID(Context context, String deviceUUID) {
        if (context == null) {
            return;
        }

        TDLocalSandboxManage.getInstance("DEVICE_UUID").put("deviceUUID", deviceUUID);
    }

    /**
     * Defaults to false when nothing has been stored.
     */
    public static boolean getBindStatus(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("BIND_STATUS").getBoolean("bindStatus", false);
    }

    public static void setBindStatus(Context context, boolean status) {
        if (context == null) {
            return;
        }

        TDLocalSandboxManage.getInstance("BIND_STATUS").put("bindStatus", status);
    }

    /**
     * A null context yields an empty MqttInfo. When nothing has been saved, the stored string is
     * empty and Gson returns null, which connectMqtt reports as a failure, so callers must handle
     * both outcomes.
     */
    public static MqttInfo getMqttInfo(Context context) {
        MqttInfo mqttInfo = new MqttInfo();
        if (context == null) {
            BCLLog.e("context == null");
            return mqttInfo;
        }

        String mqttStr = TDLocalSandboxManage.getInstance("mqtt_connect_info").getString("mqtt_info", "");
        return gson.fromJson(mqttStr, MqttInfo.class);
    }

    /**
     * A null info is rejected, so an earlier saved value is never cleared through this method.
     */
    public static void saveMqttInfo(Context context, MqttInfo info) {
        if (context == null || info == null) {
            BCLLog.e("context == null || mqttInfo == null");
            return;
        }

        String mqttStr = gson.toJson(info);
        TDLocalSandboxManage.getInstance("mqtt_connect_info").put("mqtt_info", mqttStr);
    }

    /**
     * Takes no Context and returns an empty string when no token is stored.
     */
    public static String getAppToken() {
        return TDLocalSandboxManage.getInstance("spUtils").getString("appToken", "");
    }

    public static void saveMqttWebServerInfo(Context context, ProServerInfo serverInfo) {
        if (context == null || serverInfo == null) {
            BCLLog.e("context == null || serverInfo == null");
            return;
        }

        String serverInfoStr = gson.toJson(serverInfo);
        TDLocalSandboxManage.getInstance("mqtt_web_server_info").put("mqtt_web_server_info",
                serverInfoStr);
    }

    /**
     * As with getMqttInfo, a null context gives an empty object, while nothing saved gives null
     * from Gson.
     */
    public static ProServerInfo getMqttWebServerInfo(Context context) {
        ProServerInfo serverInfo = new ProServerInfo();
        if (context == null) {
            BCLLog.e("context == null");
            return serverInfo;
        }

        String serverInfoStr = TDLocalSandboxManage.getInstance("mqtt_web_server_info")
                .getString("mqtt_web_server_info", "");
        return gson.fromJson(serverInfoStr, ProServerInfo.class);
    }

    public static void saveRelayWebServerInfo(Context context, ProServerInfo serverInfo) {
        if (context == null || serverInfo == null) {
            BCLLog.e("context == null || serverInfo == null");
            return;
        }

        String serverInfoStr = gson.toJson(serverInfo);
        TDLocalSandboxManage.getInstance("relay_web_server_info").put("relay_web_server_info",
                serverInfoStr);
    }

    /**
     * Same empty-object and null outcomes as getMqttWebServerInfo, read from the relay store
     * instead.
     */
    public static ProServerInfo getRelayWebServerInfo(Context context) {
        ProServerInfo serverInfo = new ProServerInfo();
        if (context == null) {
            BCLLog.e("context == null");
            return serverInfo;
        }

        String serverInfoStr = TDLocalSandboxManage.getInstance("relay_web_server_info")
                .getString("relay_web_server_info", "");
        return gson.fromJson(serverInfoStr, ProServerInfo.class);
    }

}
