/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd extends BaseAdObject {
    private final String adPlaceId;
    private final RequestParameters parameters;
    private SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void load() {
        BaiduAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(BaiduAds.NO_AD_MESSAGE);
                }
            }
        });
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show(ViewGroup container) {
    }

    public void destroy() {
        listener = null;
    }
}
