/*
 * Finds the phone's IPv4 address in two tries: first the address the Wi-Fi connection reports,
 * then a scan of every network interface. Any failure during the scan is printed and swallowed, so
 * callers get a string back and never an exception.
 */
package com.belrotor.smartadd.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's local IPv4 address: the Wi-Fi address when Wi-Fi is connected, else the first
 * non-loopback IPv4 address of any interface; "" when there is none.
 */
public class NetWorkIPUtil {

    public static String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo() != null) {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            // A zero address means Wi-Fi is on but has no address yet, so the interface scan is
            // tried instead.
            if (ip != 0) {
                // The int holds the first octet in its lowest byte, e.g. 0x1401A8C0 gives
                // 192.168.1.20.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
