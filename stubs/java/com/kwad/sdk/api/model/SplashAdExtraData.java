/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    private boolean disableShakeStatus;
    private boolean disableRotateStatus;

    public boolean isDisableShakeStatus() {
        return disableShakeStatus;
    }

    public void setDisableShakeStatus(boolean disable) {
        disableShakeStatus = disable;
    }

    public boolean isDisableRotateStatus() {
        return disableRotateStatus;
    }

    public void setDisableRotateStatus(boolean disable) {
        disableRotateStatus = disable;
    }
}
