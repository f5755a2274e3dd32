/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.reward;

import android.app.Activity;

import java.util.HashMap;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean destroyed;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onVideoAdLoadError(WindMillError.noAd(), placementId());
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity, HashMap<String, String> options) {
        if (listener != null) {
            listener.onVideoAdPlayError(WindMillError.noAd(), placementId());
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
