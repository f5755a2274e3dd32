/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.appsdkdex;

import com.talnobex.common.bean.WMLocation;

/** Privacy switches and device values the host app hands to the SDK. */
public abstract class WMCustomPrivateController {
    public boolean isCanUseLocation() {
        return true;
    }

    public WMLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevMacAddress() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseInstallPackages() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
