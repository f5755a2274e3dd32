/*
 * Reads the active network through ConnectivityManager and sorts it into a NetworkType. It also
 * lets listeners follow changes to that type. Registering a listener wraps it in a
 * BroadcastReceiver for the connectivity broadcast. That receiver is kept in a static map keyed by
 * the listener, so unregistering can find it again. The receiver remembers the last type it saw
 * and calls the listener only when the type changes.
 */
package com.mobile.wiget.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Network state of the phone and notification of its changes to players.
 */
public class NetworkUtils {

    /**
     * Only getNetworkType produces these values. NETWORK_UNKNOWN covers two cases: a connected
     * type that is neither ethernet, Wi-Fi nor mobile, and a mobile network whose subtype is
     * unknown.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * The callbacks run inside the receiver's onReceive, which runs on the main thread for a
     * receiver registered without a Handler.
     */
    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    /**
     * Holds one receiver per listener, so each listener is registered only once. Every access
     * synchronizes on the map itself.
     */
    private static final Map<OnNetworkStatusChangedListener, BroadcastReceiver> RECEIVERS = new HashMap<>();

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // No ConnectivityManager, no active network, or a network that is not yet connected all
        // count as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile subtypes are sorted into generations. Any subtype not listed, for example
                // NETWORK_TYPE_UMTS or HSPA, falls through to the default and counts as 3G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return NetworkType.NETWORK_UNKNOWN;
                    default:
                        return NetworkType.NETWORK_3G;
                }
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Tells the listener of every later connect and disconnect of the phone. A listener that is
     * registered twice is told once.
     */
    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener, final Application application) {
        // A null listener or application is ignored without an error.
        if (listener == null || application == null) {
            return;
        }
        synchronized (RECEIVERS) {
            // A second registration of the same listener returns here, so its callbacks are not
            // doubled.
            if (RECEIVERS.containsKey(listener)) {
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                // Seeded with the type at registration time. A broadcast that reports the same
                // type as then therefore fires no callback.
                private NetworkType last = getNetworkType(application);

                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkType now = getNetworkType(context);
                    // Only a change of type is reported. A switch from Wi-Fi to 4G calls
                    // onConnected(NETWORK_4G) without any onDisconnected before it.
                    if (now == last) {
                        return;
                    }
                    last = now;
                    if (now == NetworkType.NETWORK_NO) {
                        listener.onDisconnected();
                    } else {
                        listener.onConnected(now);
                    }
                }
            };
            // Stored before registering, so unregistering can find the receiver once registration
            // has run.
            RECEIVERS.put(listener, receiver);
            application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener, Application application) {
        if (listener == null || application == null) {
            return;
        }
        BroadcastReceiver receiver;
        synchronized (RECEIVERS) {
            // The entry is taken out under the lock, but the receiver is unregistered outside it,
            // so the system call never runs while the lock is held.
            receiver = RECEIVERS.remove(listener);
        }
        if (receiver != null) {
            try {
                application.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing, and callers treat that as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
