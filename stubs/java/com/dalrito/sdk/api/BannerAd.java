/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

import android.view.View;

public class BannerAd extends BaseAdObject {
    private BannerAdListener listener;
    private final boolean autoRefresh;
    private final boolean showCloseButton;

    public BannerAd(AdRequest request, BannerAdListener listener, boolean autoRefresh, boolean showCloseButton) {
        super(request);
        this.listener = listener;
        this.autoRefresh = autoRefresh;
        this.showCloseButton = showCloseButton;
    }

    /** Nothing was delivered, so there is no banner view. */
    public View getBannerView() {
        return null;
    }

    @Override
    protected void onNoAd(AdError error) {
        if (listener != null) {
            listener.onBannerAdLoadError(error);
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        listener = null;
    }
}
