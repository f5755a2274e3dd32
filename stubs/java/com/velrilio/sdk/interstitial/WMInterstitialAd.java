/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import java.util.HashMap;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean destroyed;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialAdLoadError(WindMillError.noAd(), placementId());
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity, HashMap<String, Object> options) {
        if (listener != null) {
            listener.onInterstitialAdPlayError(WindMillError.noAd(), placementId());
        }
    }

    public AdInfo getAdInfo() {
        return null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private String placementId() {
        return request != null ? request.getPlacementId() : null;
    }
}
