/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;
    private boolean destroyed;

    public WMSplashAd(Activity activity, WMSplashAdRequest request) {
        this.request = request;
    }

    public void setSplashAdListener(WMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAdOnly() {
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onSplashAdFailToLoad(WindMillError.noAd(), request != null ? request.getPlacementId() : null);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so showing fails. */
    public void showAd(ViewGroup container) {
        if (listener != null) {
            listener.onSplashAdFailToPresent(WindMillError.noAd(), request != null ? request.getPlacementId() : null);
        }
    }

    public AdInfo getAdInfo() {
        return null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
