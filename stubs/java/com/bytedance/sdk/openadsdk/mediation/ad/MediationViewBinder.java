/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Ids of the views of a self-rendered native ad layout. */
public class MediationViewBinder {
    private final int mediaViewId;

    public MediationViewBinder(int mediaViewId) {
        this.mediaViewId = mediaViewId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }
}
