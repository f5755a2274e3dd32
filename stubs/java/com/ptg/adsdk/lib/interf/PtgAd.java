/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib.interf;

import com.ptg.adsdk.lib.model.AdBidLossReason;

/** A delivered ad; the stand-in never delivers one. */
public interface PtgAd {
    long getEcpm();

    boolean isReady();

    void destroy();

    void notifyBidWin(double winPrice, double lossPrice);

    void notifyBidLoss(AdBidLossReason reason);
}
