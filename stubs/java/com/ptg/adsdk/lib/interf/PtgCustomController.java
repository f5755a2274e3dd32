/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib.interf;

import java.util.List;

import com.ptg.adsdk.lib.model.AdLocation;

/** Privacy switches and device values the host app hands to the SDK. */
public abstract class PtgCustomController {
    public boolean isAllowSDKObtainPhoneInfo() {
        return true;
    }

    public boolean isAllowSDKObtainOaId() {
        return true;
    }

    public boolean isAllowSDKObtainLocation() {
        return true;
    }

    public boolean isAllowSDKInstallList() {
        return true;
    }

    public String getMediaDeviceOaId() {
        return null;
    }

    public String getMediaAndroidId() {
        return null;
    }

    public String getMediaMacAddress() {
        return null;
    }

    public AdLocation getMediaLocation() {
        return null;
    }

    public List<String> getMediaInstalledPackages() {
        return null;
    }
}
