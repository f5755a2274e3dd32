/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * public checks go through activeInfo and treat a null result as offline.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone is online, and whether over Wi-Fi.
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, and both callers read
        // that as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
