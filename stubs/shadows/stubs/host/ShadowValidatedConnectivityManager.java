/*
 * Stand-in for the host's network state: Robolectric's connectivity service reports the active network as connected
 * but never as validated (reaching the Internet), which a phone on a working network reports. This shadow adds the
 * Internet and validated capabilities to what the active network reports while it is connected, so that code asking
 * whether the phone is on a working network (the Aliyun client's check before its sign-in) gets the phone's answer;
 * a network that a test disconnects or removes is reported as Robolectric keeps it.
 */
package stubs.host;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.robolectric.Shadows.shadowOf;

@Implements(ConnectivityManager.class)
public class ShadowValidatedConnectivityManager extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected NetworkCapabilities getNetworkCapabilities(Network network) {
        NetworkCapabilities reported = super.getNetworkCapabilities(network);
        NetworkInfo active = getActiveNetworkInfo();
        if (reported != null && network != null && network.equals(getActiveNetwork()) && active != null && active.isConnected()) {
            shadowOf(reported).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(reported).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return reported;
    }
}
