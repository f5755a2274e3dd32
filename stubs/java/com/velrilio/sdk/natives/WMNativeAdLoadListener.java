/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.natives;

import java.util.List;

import com.velrilio.sdk.WindMillError;

public interface WMNativeAdLoadListener {
    void onFeedAdLoad(List<WMNativeAdData> ads, String placementId);

    void onError(WindMillError error, String placementId);
}
