/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.natives;

import android.app.Activity;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;

public class WMNativeAd {
    private final WMNativeAdRequest request;
    private WMNativeAdLoadListener listener;
    private boolean destroyed;

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.request = request;
    }

    public void setNativeAdLoadListener(WMNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(WindMillError.noAd(), request != null ? request.getPlacementId() : null);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
