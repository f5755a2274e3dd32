/*
 * Stand-in for the network information of the Aliyun LinkVisual network detection UI (not served by any
 * registry): the type of the phone's current network as shown to the user ("Wi-Fi", "4G", ...) and its
 * name (the Wi-Fi SSID or the SIM carrier), read through the module's NetworkUtils2.
 */
package com.aliyun.aiot.lv.netdetect.ui.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aliyun.aiot.lv.netdetect.utils.network.NetworkType;
import com.aliyun.aiot.lv.netdetect.utils.network.NetworkUtils2;

public class NetInfo {

    private final String type;
    private final String name;

    public NetInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /** The current network of the phone. */
    public static NetInfo query(Context context) {
        NetworkType networkType = NetworkUtils2.getNetworkType(context);
        String name = null;
        if (networkType == NetworkType.TYPE_WIFI) {
            name = NetworkUtils2.getWifiSsid(context);
        } else if (networkType != NetworkType.TYPE_NONE) {
            name = NetworkUtils2.getSimCarrierName(context);
            if (TextUtils.isEmpty(name)) {
                // Carriers that getSimCarrierName does not map are shown by their raw name.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                name = tm == null ? null : tm.getSimOperatorName();
            }
        }
        return new NetInfo(networkType.getDisplayName(context), name);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NetInfo{type=" + type + ", name=" + name + "}";
    }
}
