/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.natives;

import android.view.View;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

/** One delivered native ad; the stand-in never delivers one. */
public interface WMNativeAdData {
    boolean isExpressAd();

    View getExpressAdView();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getCTAText();

    AdInfo getAdInfo();

    void setInteractionListener(NativeAdInteractionListener listener);

    void render();

    boolean isReady();

    void destroy();

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }
}
