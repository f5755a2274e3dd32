/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

import android.location.Location;

/** Privacy switches and device values the host app hands to the SDK. */
public abstract class CustomController {
    public String getImei() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean canUseMac() {
        return true;
    }

    public boolean canUseAndroidId() {
        return true;
    }

    public boolean canReadLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseWifiState() {
        return true;
    }

    public boolean canUseSensor() {
        return true;
    }

    public boolean canReadDiskSpace() {
        return true;
    }
}
