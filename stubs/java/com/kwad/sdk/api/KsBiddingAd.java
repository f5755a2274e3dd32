/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.kwad.sdk.api;

/** Price and bidding reports of a delivered ad. */
public interface KsBiddingAd {
    int getECPM();

    void setBidEcpm(long winPrice, long secondPrice);

    void reportAdExposureFailed(int failureCode, int winEcpm);
}
