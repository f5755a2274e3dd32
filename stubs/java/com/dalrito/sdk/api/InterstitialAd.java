/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

import android.app.Activity;

public class InterstitialAd extends BaseAdObject {
    private InterstitialAdListener listener;

    public InterstitialAd(AdRequest request, InterstitialAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onInterstitialAdShowError(AdError.noAd());
        }
    }

    @Override
    protected void onNoAd(AdError error) {
        if (listener != null) {
            listener.onInterstitialAdLoadError(error);
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        listener = null;
    }
}
