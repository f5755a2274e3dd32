/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.custom;

import android.content.Context;

import java.util.Map;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

/** Common part of the custom network adapters of one slot. */
public abstract class WMCustomAdapter {
    public static final int LOAD_PENDING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAILED = 2;

    private int biddingType;
    private String userId;
    private volatile int loadState = LOAD_PENDING;
    private volatile WMAdapterError loadError;
    private volatile BidPrice bidPrice;

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract boolean isReady();

    public Object getChannelObject() {
        return null;
    }

    public void notifyBiddingResult(WMBidResult result) {
    }

    public void destroyAd() {
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    /** 1 when the slot takes part in client bidding. */
    public int getBiddingType() {
        return biddingType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void callLoadSuccess() {
        loadState = LOAD_SUCCESS;
    }

    public void callLoadBiddingSuccess(BidPrice price) {
        bidPrice = price;
    }

    public void callLoadFail(WMAdapterError error) {
        loadError = error;
        loadState = LOAD_FAILED;
    }

    public int getLoadState() {
        return loadState;
    }

    public WMAdapterError getLoadError() {
        return loadError;
    }

    public BidPrice getBidPrice() {
        return bidPrice;
    }
}
