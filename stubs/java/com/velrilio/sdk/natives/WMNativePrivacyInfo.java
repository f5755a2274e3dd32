/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.natives;

/** Compliance details of a promoted app. */
public class WMNativePrivacyInfo {
    private final String appName;
    private final String appVersion;
    private final long appSize;
    private final String packageName;
    private final String developerName;
    private final String privacyAgreementUrl;
    private final String functionDescription;
    private final String permissionInfoUrl;
    private final String functionDescUrl;

    public WMNativePrivacyInfo(String appName, String appVersion, long appSize, String packageName,
                               String developerName, String privacyAgreementUrl, String functionDescription,
                               String permissionInfoUrl, String functionDescUrl) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appSize = appSize;
        this.packageName = packageName;
        this.developerName = developerName;
        this.privacyAgreementUrl = privacyAgreementUrl;
        this.functionDescription = functionDescription;
        this.permissionInfoUrl = permissionInfoUrl;
        this.functionDescUrl = functionDescUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getFunctionDescription() {
        return functionDescription;
    }

    public String getPermissionInfoUrl() {
        return permissionInfoUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }
}
