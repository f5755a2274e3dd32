/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

import java.util.Map;

import com.dalrito.sdk.DalritoSdk;

/** Common part of the ad objects: a load answers "no ad" on the main thread. */
public abstract class BaseAdObject implements IBiddingNotify {
    private final AdRequest request;
    private boolean destroyed;
    private Map<String, Object> lastBiddingNotify;

    protected BaseAdObject(AdRequest request) {
        this.request = request;
    }

    public AdRequest getAdRequest() {
        return request;
    }

    public void loadAd() {
        DalritoSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    onNoAd(AdError.noAd());
                }
            }
        });
    }

    protected abstract void onNoAd(AdError error);

    public boolean isReady() {
        return false;
    }

    public int getBidPrice() {
        return 0;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroyAd() {
        destroyed = true;
    }

    @Override
    public void sendWinNotify(Map<String, Object> info) {
        lastBiddingNotify = info;
    }

    @Override
    public void sendLossNotify(Map<String, Object> info) {
        lastBiddingNotify = info;
    }

    public Map<String, Object> getLastBiddingNotify() {
        return lastBiddingNotify;
    }
}
