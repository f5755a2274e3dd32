/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

/** Common part of the ad objects: no ad is delivered, so there is no price and nothing to bid on. */
public abstract class BaseAdObject implements Biddable {
    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) {
            listener.onBiddingResult(false, "no ad", null);
        }
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) {
            listener.onBiddingResult(false, "no ad", null);
        }
    }
}
