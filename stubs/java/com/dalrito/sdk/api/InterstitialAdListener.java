/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

public interface InterstitialAdListener {
    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadCached();

    void onInterstitialAdLoadError(AdError error);

    void onInterstitialAdShow();

    void onInterstitialAdShowError(AdError error);

    void onInterstitialAdPlayEnd();

    void onInterstitialAdClick();

    void onInterstitialAdClosed();
}
