/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib.interf;

import android.view.ViewGroup;

public interface PtgSplashAd extends PtgAd {
    void setSplashInteractionListener(AdInteractionListener listener);

    void showAd(ViewGroup container);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismiss();
    }
}
