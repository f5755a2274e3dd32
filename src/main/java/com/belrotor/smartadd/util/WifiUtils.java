package com.belrotor.smartadd.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the smart-config screens need it: the connected network's name, the scan
 * results and the phone's IPv4 address on that network.
 */
public class WifiUtils {
    private final WifiManager wifiManager;

    public WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * SSID of the connected network as the system reports it (usually in quotes), or null.
     */
    public String getConnectedSSID() {
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    /**
     * Results of the last Wi-Fi scan; never null.
     */
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * The phone's IPv4 address on Wi-Fi in dotted form, e.g. "192.168.1.20"; "0.0.0.0" when not connected.
     */
    public String getIPString() {
        int ip = 0;
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            ip = wifiManager.getConnectionInfo().getIpAddress();
        }
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
