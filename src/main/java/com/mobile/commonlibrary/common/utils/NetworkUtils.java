/*
 * Reads the phone's network state from ConnectivityManager and the network interfaces, and passes
 * connectivity changes on to listeners. getNetworkType maps the active NetworkInfo to a
 * NetworkType, using mobileType for cellular subtypes. checkNetworkAndCallback turns that type
 * into onDisconnected or onConnected for every registered listener. LISTENERS and the single
 * receiver are shared static state: the first registration creates the receiver and registers it
 * on the application context. Emptying the set through unregister drops the receiver, so a later
 * registration starts a new one. The bind methods steer the whole process onto one network until
 * bindProcssToNormal clears the binding.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The phone's network: whether it is online and how, its address and DNS servers, binding the
 * app to Wi-Fi (a device's own hotspot has no internet), and telling listeners when the
 * connection changes.
 */
public class NetworkUtils {

    /**
     * NETWORK_NO means no connected active network; NETWORK_UNKNOWN means a connected network
     * whose type or subtype is not mapped.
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

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    /**
     * Copy-on-write lets checkNetworkAndCallback iterate while listeners are added or removed on
     * other threads. Being a set, adding the same listener twice keeps one entry, so it is called
     * once per change.
     */
    private static final CopyOnWriteArraySet<OnNetworkStatusChangedListener> LISTENERS = new CopyOnWriteArraySet<>();
    /**
     * Non-null exactly while a receiver is registered; it is read and written only inside
     * synchronized (NetworkUtils.class).
     */
    private static BroadcastReceiver receiver;

    /**
     * Gives the same answer as NetUtils.isConnected: getNetworkType returns NETWORK_NO in exactly
     * the cases where this returns false.
     */
    public static boolean isConnected(Context context) {
        return NetUtils.isConnected(context);
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = manager(context);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Example: an LTE connection has type TYPE_MOBILE and subtype NETWORK_TYPE_LTE, so it goes
        // through mobileType and comes back NETWORK_4G; any other type, such as TYPE_BLUETOOTH,
        // gives NETWORK_UNKNOWN.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileType(info.getSubtype());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Sorts a TelephonyManager subtype into a generation; unlisted subtypes, including
     * NETWORK_TYPE_UNKNOWN and NETWORK_TYPE_IWLAN, give NETWORK_UNKNOWN.
     */
    private static NetworkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Adds a listener of connection changes; the first one starts watching the connection.
     */
    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener, Context context) {
        if (listener == null || context == null) {
            return;
        }
        // Added outside the lock, since the set is thread-safe on its own; only creating the
        // receiver needs the lock.
        LISTENERS.add(listener);
        synchronized (NetworkUtils.class) {
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        // Every connectivity broadcast re-reads the state and notifies all
                        // listeners, even when the type did not change.
                        checkNetworkAndCallback(ctx);
                    }
                };
                // Registered on the application context so the receiver does not depend on the
                // caller's activity; unregistering must use the application context too.
                context.getApplicationContext().registerReceiver(receiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    /**
     * Removes a listener; the last one stops watching the connection.
     */
    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener, Context context) {
        // Removing a listener that was never added leaves the set unchanged.
        LISTENERS.remove(listener);
        synchronized (NetworkUtils.class) {
            // With a null context the receiver stays registered; it is dropped only when a call
            // with a context finds the set empty.
            if (LISTENERS.isEmpty() && receiver != null && context != null) {
                try {
                    context.getApplicationContext().unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                }
                receiver = null;
            }
        }
    }

    /**
     * Tells every listener the current state of the connection.
     */
    public static void checkNetworkAndCallback(Context context) {
        // Computed once per call, so all listeners see the same type for one broadcast.
        NetworkType type = getNetworkType(context);
        for (OnNetworkStatusChangedListener listener : LISTENERS) {
            // Only NETWORK_NO counts as a disconnection; NETWORK_UNKNOWN is reported through
            // onConnected.
            if (type == NetworkType.NETWORK_NO) {
                listener.onDisconnected();
            } else {
                listener.onConnected(type);
            }
        }
    }

    /**
     * The phone's first address that is not a loopback one (an IPv4 one when useIPv4); "" when
     * there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces are walked in the order the system lists them and the first match wins,
            // so with Wi-Fi and mobile both up the result depends on that order.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    // Only loopback addresses are skipped, so a link-local IPv6 address can be
                    // returned. Its zone after '%' is cut and the letters are upper-cased:
                    // fe80::1a2b%wlan0 gives FE80::1A2B.
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host.toUpperCase() : host.substring(0, zone).toUpperCase();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }

    /**
     * The DNS servers of the current network, separated by commas; "" when none is known.
     */
    public static String getDNSServers(Context context) {
        ConnectivityManager cm = manager(context);
        if (cm == null) {
            return "";
        }
        // Only the active network is asked; with no default network the answer is "".
        Network network = cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (InetAddress dns : properties.getDnsServers()) {
            // A comma goes before every server but the first, so two servers give "first,second"
            // with no spaces.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(dns.getHostAddress());
        }
        return builder.toString();
    }

    /**
     * Sends the app's connections through Wi-Fi even when that Wi-Fi has no internet (a
     * device's hotspot).
     */
    public static void bindProcssToWifi(Context context) {
        ConnectivityManager cm = manager(context);
        if (cm == null) {
            return;
        }
        // Binds to the first network in getAllNetworks order that has Wi-Fi transport; when there
        // is none, nothing changes and nothing is reported.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // The binding covers every socket the process opens, including those of libraries,
                // until bindProcssToNormal passes null.
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    /**
     * Lets the system choose the network of the app's connections again.
     */
    public static void bindProcssToNormal(Context context) {
        ConnectivityManager cm = manager(context);
        if (cm != null) {
            // Passing null clears the binding, so traffic follows the system's default network
            // again.
            cm.bindProcessToNetwork(null);
        }
    }

    /**
     * Shared null guard: a null context yields null, which each caller turns into NETWORK_NO, ""
     * or doing nothing.
     */
    private static ConnectivityManager manager(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
