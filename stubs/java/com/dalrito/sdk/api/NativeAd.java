/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

public class NativeAd extends BaseAdObject {
    private NativeAdLoadListener listener;

    public NativeAd(AdRequest request, NativeAdLoadListener listener) {
        super(request);
        this.listener = listener;
    }

    @Override
    protected void onNoAd(AdError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        listener = null;
    }
}
