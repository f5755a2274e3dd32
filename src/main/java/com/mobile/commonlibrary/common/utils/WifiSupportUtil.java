package com.mobile.commonlibrary.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Wi-Fi helpers of device setup: the current network, scanning for a device's hotspot,
 * connecting to it and binding the app to it (a device's hotspot has no internet).
 */
@SuppressLint("MissingPermission")
public class WifiSupportUtil {

    public interface CallBack {
        void connnectResult(boolean result);
    }

    private static ConnectivityManager.NetworkCallback sNetworkCallback;

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Whether the app may read Wi-Fi names (the location permission).
     */
    public static boolean applicationAuthority(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager manager = context == null ? null : wifi(context);
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * Whether the location service is on (Android needs it to list Wi-Fi networks).
     */
    public static boolean isOpenLocationService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The name of the Wi-Fi the phone is on, without quotes ("<unknown ssid>" when Android hides
     * it); null without Wi-Fi.
     */
    public static String getWIFIName(Context context) {
        WifiManager manager = context == null ? null : wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? null : unquote(info.getSSID());
    }

    /**
     * Whether the current Wi-Fi is on the 5 GHz band.
     */
    public static boolean is5G(Context context) {
        WifiManager manager = wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    /**
     * Whether the current Wi-Fi asks for a password (WEP, WPA or SAE in its scan entry).
     */
    public static boolean isCurrentWifiHasPassword(Context context) {
        WifiManager manager = wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        String ssid = unquote(info.getSSID());
        for (ScanResult result : manager.getScanResults()) {
            if (TextUtils.equals(result.SSID, ssid)) {
                String caps = result.capabilities;
                return caps != null && (caps.contains("WEP") || caps.contains("WPA") || caps.contains("SAE") || caps.contains("PSK"));
            }
        }
        return false;
    }

    /**
     * Whether the current network reaches the internet (Android has validated it).
     */
    public static boolean isCurrentNetworkAvailable(Context context) {
        ConnectivityManager cm = connectivity(context);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean startScan(Context context) {
        WifiManager manager = wifi(context);
        return manager != null && manager.startScan();
    }

    /**
     * Whether a network of that name is in the last scan.
     */
    public static boolean isEffective(String ssid, Context context) {
        WifiManager manager = context == null ? null : wifi(context);
        if (manager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<ScanResult> results = manager.getScanResults();
        if (results == null) {
            return false;
        }
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExistInScanList(String ssid, Context context) {
        return isEffective(ssid, context);
    }

    /**
     * The network of that name the phone has saved; null when there is none.
     */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        WifiManager manager = context == null ? null : wifi(context);
        if (manager == null || TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<WifiConfiguration> configs;
        try {
            configs = manager.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (ssid.equals(unquote(config.SSID))) {
                return config;
            }
        }
        return null;
    }

    /**
     * The names in the last scan, separated by commas (for the log).
     */
    public static String getWifiScanResultString(Context context) {
        WifiManager manager = wifi(context);
        StringBuilder builder = new StringBuilder();
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(result.SSID);
            }
        }
        return builder.toString();
    }

    /**
     * Connects to the network ssid with password pwd (open when pwd is empty) and tells the
     * result. From Android 10 on the system asks the user and the app is bound to that network.
     */
    public static void connectWifiApByNameAndPwd(Context context, String ssid, String pwd, final CallBack callBack) {
        if (context == null || TextUtils.isEmpty(ssid)) {
            if (callBack != null) {
                callBack.connnectResult(false);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!TextUtils.isEmpty(pwd)) {
                specifier.setWpa2Passphrase(pwd);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            final ConnectivityManager cm = connectivity(context);
            if (sNetworkCallback != null) {
                cm.unregisterNetworkCallback(sNetworkCallback);
            }
            sNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    cm.bindProcessToNetwork(network);
                    if (callBack != null) {
                        callBack.connnectResult(true);
                    }
                }

                @Override
                public void onUnavailable() {
                    if (sNetworkCallback == this) {
                        sNetworkCallback = null;
                    }
                    if (callBack != null) {
                        callBack.connnectResult(false);
                    }
                }
            };
            cm.requestNetwork(request, sNetworkCallback);
            return;
        }
        WifiManager manager = wifi(context);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(pwd)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + pwd + "\"";
        }
        int id = manager.addNetwork(config);
        boolean ok = id != -1 && manager.enableNetwork(id, true);
        if (callBack != null) {
            callBack.connnectResult(ok);
        }
    }

    /**
     * Leaves the network ssid (a device's hotspot) so the phone goes back to its usual one.
     */
    public static void disConnectWifi(Context context, String ssid) {
        WifiManager manager = context == null ? null : wifi(context);
        if (manager == null) {
            return;
        }
        ConnectivityManager cm = connectivity(context);
        if (sNetworkCallback != null && cm != null) {
            cm.unregisterNetworkCallback(sNetworkCallback);
            sNetworkCallback = null;
            cm.bindProcessToNetwork(null);
        }
        WifiConfiguration config = isExsits(ssid, context);
        if (config != null) {
            manager.disableNetwork(config.networkId);
        }
        manager.disconnect();
    }

    /**
     * Sends the app's connections through Wi-Fi even when that Wi-Fi has no internet.
     */
    public static void bindWIFIToNetwork(Context context) {
        NetworkUtils.bindProcssToWifi(context);
    }
}
