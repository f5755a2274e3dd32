/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

/** The banner's container view; it stays empty because no ad is delivered. */
public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private boolean destroyed;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WMBannerAdRequest request) {
        WindMillAd.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoadError(WindMillError.noAd(), request != null ? request.getPlacementId() : null);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public AdInfo getAdInfo() {
        return null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
