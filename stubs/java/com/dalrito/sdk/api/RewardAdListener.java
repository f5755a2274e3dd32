/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

public interface RewardAdListener {
    void onRewardAdLoadSuccess();

    void onRewardAdLoadCached();

    void onRewardAdLoadError(AdError error);

    void onRewardAdShow();

    void onRewardAdShowError(AdError error);

    void onRewardAdPlayStart();

    void onRewardAdPlayEnd();

    void onRewardAdClick();

    void onRewardAdClosed();

    void onRewardVerify();

    void onAdSkip();
}
