/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/**
 * Base of every custom network loader. The mediation layer sets the bidding type, calls load, and
 * reads the outcome that the loader reported through callLoadSuccess / callLoadFail.
 */
public abstract class MediationCustomBaseLoader {
    public static final int LOAD_PENDING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAIL = 2;

    private int biddingType;
    private volatile int loadState = LOAD_PENDING;
    private volatile double biddingPrice;
    private volatile int loadFailCode;
    private volatile String loadFailMessage;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void onDestroy() {
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public final int getBiddingType() {
        return biddingType;
    }

    public final void callLoadSuccess() {
        loadState = LOAD_SUCCESS;
    }

    public final void callLoadSuccess(double price) {
        biddingPrice = price;
        loadState = LOAD_SUCCESS;
    }

    public final void callLoadFail(int code, String message) {
        loadFailCode = code;
        loadFailMessage = message;
        loadState = LOAD_FAIL;
    }

    public int getLoadState() {
        return loadState;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public int getLoadFailCode() {
        return loadFailCode;
    }

    public String getLoadFailMessage() {
        return loadFailMessage;
    }
}
