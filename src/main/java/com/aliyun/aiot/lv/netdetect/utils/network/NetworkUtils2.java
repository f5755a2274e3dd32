/*
 * Reads the device's current connectivity from Android system services and reduces it to a
 * NetworkType, with extra helpers for the SIM carrier name and the Wi-Fi SSID. In getNetworkType,
 * the main path, the active network's capabilities are checked first; a non-Wi-Fi link with
 * Internet capability is handed to getMobileNetworkType, which asks TelephonyManager for the radio
 * type and maps it through getNetworkTypeFromRadio. getActiveNetworkType is a separate, coarser
 * query on the legacy NetworkInfo API that only tells Wi-Fi, mobile and none apart. Every method
 * is static and keeps no state, so they can be called in any order.
 */
package com.aliyun.aiot.lv.netdetect.utils.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.aliyun.aiot.lv.netdetect.R;

/**
 * 获取网络信息
 */
public class NetworkUtils2 {

    //------------------------------------------------拥有INTERNET能力以及连接到Internet方面的检查------------------------------------------------

    /**
     * 获取当前网络类型
     */
    public static NetworkType getNetworkType(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
        // A network without NET_CAPABILITY_INTERNET, or with no capabilities object at all, counts
        // as TYPE_NONE even if it is connected.
        if (networkCapabilities != null && hasInternetCapability(networkCapabilities)) {
            if (hasWifiTransport(networkCapabilities)) {
                return NetworkType.TYPE_WIFI;
            } else {
                // Any Internet-capable transport other than Wi-Fi, not only cellular, is
                // classified through the telephony path.
                return getMobileNetworkType(context);
            }
        } else {
            return NetworkType.TYPE_NONE;
        }
    }

    /**
     * 获取移动数据的代系
     */
    private static NetworkType getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            // Reading the radio type needs READ_PHONE_STATE; without the grant the generation is
            // unknown, so the generic TYPE_MOBILE is returned.
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (PackageManager.PERMISSION_GRANTED == permission) {
                // From API 24 (N) the data-specific getDataNetworkType() is used; older releases
                // only offer getNetworkType().
                return getNetworkTypeFromRadio(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        telephonyManager.getDataNetworkType() :
                        telephonyManager.getNetworkType());
            } else {
                return NetworkType.TYPE_MOBILE;
            }
        } else {
            return NetworkType.TYPE_MOBILE;
        }
    }

    /**
     * 通过 TelephonyManager 获取数据网络的代系。无法识别的类型返回 {@link NetworkType#TYPE_OTHER}
     *
     * @param radioType see {@link TelephonyManager#NETWORK_TYPE_UNKNOWN} etc.
     */
    private static NetworkType getNetworkTypeFromRadio(int radioType) {
        // Values are matched as raw integers, with the matching TelephonyManager constant named
        // beside each case; for example, 13 (LTE) gives TYPE_4G and 20 (NR) gives TYPE_5G.
        switch (radioType) {
            case 1:  //TelephonyManager.NETWORK_TYPE_GPRS
            case 2:  //TelephonyManager.NETWORK_TYPE_EDGE
            case 4:  //TelephonyManager.NETWORK_TYPE_CDMA
            case 7:  //TelephonyManager.NETWORK_TYPE_1xRTT
            case 11: //TelephonyManager.NETWORK_TYPE_IDEN
            case 16: //TelephonyManager.NETWORK_TYPE_GSM
                return NetworkType.TYPE_2G;
            case 3:  //TelephonyManager.NETWORK_TYPE_UMTS
            case 5:  //TelephonyManager.NETWORK_TYPE_EVDO_0
            case 6:  //TelephonyManager.NETWORK_TYPE_EVDO_A
            case 8:  //TelephonyManager.NETWORK_TYPE_HSDPA
            case 9:  //TelephonyManager.NETWORK_TYPE_HSUPA
            case 10: //TelephonyManager.NETWORK_TYPE_HSPA
            case 12: //TelephonyManager.NETWORK_TYPE_EVDO_B
            case 14: //TelephonyManager.NETWORK_TYPE_EHRPD
            case 15: //TelephonyManager.NETWORK_TYPE_HSPAP
            case 17: //TelephonyManager.NETWORK_TYPE_TD_SCDMA
                return NetworkType.TYPE_3G;
            case 13: //TelephonyManager.NETWORK_TYPE_LTE
            case 19: //TelephonyManager.NETWORK_TYPE_LTE_CA
                return NetworkType.TYPE_4G;
            case 20: //TelephonyManager.NETWORK_TYPE_NR
                return NetworkType.TYPE_5G;
            default:
                // Anything not listed, including NETWORK_TYPE_UNKNOWN (0), becomes TYPE_OTHER
                // rather than TYPE_MOBILE.
                return NetworkType.TYPE_OTHER;
        }
    }

    /**
     * 获取当前活跃的网络类型。
     * 如果需要获取当前是移动数据类型而不是Wi-Fi时，这需要联合用法 {@link #getMobileNetworkType(Context)} 一起使用。
     *
     * @return 当前活跃网络类型，如果查询异常或者查不到，就会返回NONE
     */
    public static final NetworkType getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetworkType.TYPE_NONE;
        } else {
            // getActiveNetworkInfo() gives null when no default network is active, which maps to
            // TYPE_NONE.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return NetworkType.TYPE_NONE;
            } else {
                int mKnownNetType = info.getType();
                if (mKnownNetType == ConnectivityManager.TYPE_WIFI) {
                    return NetworkType.TYPE_WIFI;
                } else if (mKnownNetType == ConnectivityManager.TYPE_MOBILE) {
                    return NetworkType.TYPE_MOBILE;
                } else {
                    // Other legacy types, such as Ethernet, are reported as TYPE_NONE here, while
                    // getNetworkType would send them down the mobile path.
                    return NetworkType.TYPE_NONE;
                }
            }
        }
    }

    /**
     * 区分国内运营商，如果非中国运营商，就返回 SIM 卡的运营商名字。
     * 如果国内运营商在本函数中没有一一做好中文映射，返回 <code>null</code>，外层需要去获取运营商原始值补偿处理。
     */
    public static String getSimCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a SIM in the READY state is inspected; absent, locked or not-yet-loaded cards yield
        // null.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String simOperator = telephonyManager.getSimOperator();
            // getSimOperator() is the numeric MCC+MNC string; an empty or non-numeric value cannot
            // be matched and yields null.
            if (!TextUtils.isEmpty(simOperator) && TextUtils.isDigitsOnly(simOperator)) {
                int operator = Integer.parseInt(simOperator);
                // Each known code maps to a localized carrier name from resources; for example,
                // "46006" parses to 46006 and hits this first branch.
                if (46001 == operator || 46006 == operator || 46009 == operator) {
                    return context.getString(R.string.lv_network_sim_china_unicom); // 中国联通
                } else if (46000 == operator || 46002 == operator || 46004 == operator || 46007 == operator || 46008 == operator) {
                    return context.getString(R.string.lv_network_sim_china_mobile); // 中国移动
                } else if (46003 == operator || 46005 == operator || 46011 == operator) {
                    return context.getString(R.string.lv_network_sim_china_telecom); // 中国电信
                } else if (46020 == operator) {
                    return context.getString(R.string.lv_network_sim_china_tietong); // 中国铁通
                } else {
                    // Dividing by 100 strips a two-digit network code, so 46099 gives 460 and
                    // returns null for the caller to fall back on the raw value, while 310260
                    // gives 3102 and returns the SIM's own operator name.
                    if (operator / 100 == 460) {
                        // 未做映射的国内运营商
                        return null;
                    } else {
                        return telephonyManager.getSimOperatorName();
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取Wi-Fi的SSID，去掉其中的引号
     *
     * @return 如果获取不到或者为 "&lt;unknown ssid&gt;"，就返回 null
     */
    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String ssid = null;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }

        // The system's placeholder for an SSID that cannot be read is reported as null rather than
        // shown as a name.
        if ("<unknown ssid>".equals(ssid)) {
            return null;
        }

        if (!TextUtils.isEmpty(ssid)) {
            // Named networks come back wrapped in double quotes, so "Home" in quotes becomes Home;
            // every quote character is removed, including any inside the name.
            ssid = ssid.replace("\"", "");
        }
        return ssid;
    }

    /**
     * TRANSPORT_WIFI 传输方式检查
     * 是否使用Wi-Fi
     */
    private static boolean hasWifiTransport(NetworkCapabilities networkCapabilities) {
        // Only the Wi-Fi transport is tested, so a network that also carries other transports
        // still counts as Wi-Fi if this flag is set.
        boolean wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        Log.d("NetworkUtils", "连接到 Wifi网络：" + wifi + "| -------------------------");
        return wifi;
    }


    /**
     * INTERNET 能力检查
     * 就是看网络是否可用
     */
    private static boolean hasInternetCapability(NetworkCapabilities networkCapabilities) {
        // NET_CAPABILITY_INTERNET means the network is meant to reach the Internet, not that
        // reachability has been verified.
        boolean hasCapability = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Log.d("NetworkUtils", "是否已经连接到网络：" + hasCapability);
        return hasCapability;
    }
}
