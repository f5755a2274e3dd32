/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.nativepot;

import java.util.List;

/** The material of a delivered native ad; the stand-in never delivers one. */
public interface AdBaseInfo {
    String getTitle();

    String getDesc();

    String getIconURL();

    String getAdLogoUrl();

    String getImageUrl();

    List<String> getImageUrls();

    int getVideoWidth();

    int getVideoHeight();

    MaterialType getMaterialType();

    InteractionType getInteractionType();

    WMDownloadAppInfo getDownloadAppInfo();

    enum MaterialType {
        NORMAL,
        VIDEO,
        UNKNOWN
    }

    enum InteractionType {
        BROWSE,
        DOWNLOAD,
        DEEPLINK
    }

    interface WMDownloadAppInfo {
        String getAppName();

        String getAppVersion();

        long getAppSize();

        String getAppDeveloper();

        String getPrivacyUrl();

        String getPermissionUrl();

        String getAppDescUrl();
    }
}
