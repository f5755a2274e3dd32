/*
 * Loads native ads from the ad network SDK for self-rendering and hands the result to the
 * mediation listener. loadAd clears earlier results, builds a non-template request for the slot,
 * adds a bid floor for bidding type 1, and starts the network load. The load callback wraps only
 * the first returned ad in a BlkNativeUnifiedAdData, appends it to the inherited list and reports
 * it with the network's bid price. An error or an empty result is reported as a load failure, and
 * destroyAd releases the network loader.
 */
package com.velrilio.buluken;

import android.content.Context;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.AdRequest;
import com.dalrito.sdk.api.NativeAd;
import com.dalrito.sdk.api.NativeAdData;
import com.dalrito.sdk.api.NativeAdLoadListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.List;
import java.util.Map;

public class BlkNativeUnifiedAd extends BlkNativeAd {


    private static final String TAG = "buluken." + BlkNativeUnifiedAd.class.getSimpleName();

    private NativeAd dalritoNativeAd;

    public BlkNativeUnifiedAd(WMCustomNativeAdapter nativeAdapter, AdListener listener) {
        super(nativeAdapter, listener);
    }

    @Override
    public void loadAd(Context context, String slotId, Map<String, Object> serverExtrasMap, Map<String, Object> localExtras) {
        // Without an adapter the call returns silently, so the listener receives neither success
        // nor failure.
        if (null == nativeAdapter) {
            return;
        }

        // Cleared so that the list passed to onNativeAdLoadSuccess holds only this load's ad.
        nativeAdDataList.clear();

        // 构建广告请求
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setCodeId(slotId);
        // 是否模板广告
        boolean isExpressAd = false;
        builder.setIsExpressAd(isExpressAd);

        try {
            // 竞价类型为1时设置底价
            if (nativeAdapter.getBiddingType() == 1) {
                Object bidFloor = localExtras.get("bidFloor");
                if (bidFloor != null) {
                    // The cast succeeds only for an Integer; any other type throws
                    // ClassCastException, which the catch below logs before the request is sent
                    // without a floor. A null localExtras map ends the same way.
                    int bidFloorInt = (int) bidFloor;
                    builder.setBidFloor(bidFloorInt);
                }
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(TAG, () -> "setBidFloor error: " + e.getMessage());
        }

        AdRequest adRequest = builder.build();

        dalritoNativeAd = new NativeAd(adRequest, new NativeAdLoadListener() {
            @Override
            public void onAdLoad(List<NativeAdData> adDataList) {
                LogFactory.getLogger().i(TAG, () -> "onAdLoad: " + (adDataList != null ? adDataList.size() : 0));

                if (null == adDataList || adDataList.isEmpty()) {
                    TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                    tbError.setMessage(tbError.getMessage() + "; adDataList is empty");
                    if (null != listener) {
                        listener.onNativeAdFailToLoad(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                    }
                    return;
                }

                NativeAdData adData = adDataList.get(0);
                BlkNativeUnifiedAdData nativeAdData = new BlkNativeUnifiedAdData(adData);
                nativeAdDataList.add(nativeAdData);

                // If destroyAd ran before this callback, the loader is null and the eCPM is
                // reported as null.
                Integer ecpm = dalritoNativeAd != null ? dalritoNativeAd.getBidPrice() : null;
                if (null != listener) {
                    listener.onNativeAdLoadSuccess(nativeAdDataList, ecpm, dalritoNativeAd);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                LogFactory.getLogger().e(TAG, () -> "onAdError: " + (adError != null ? adError.getErrorCode() + ";" + adError.getMessage() : "null"));
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                if (null != adError) {
                    tbError.setMessage(tbError.getMessage() + "; " + adError.getErrorCode() + ": " + adError.getMessage());
                }
                if (null != listener) {
                    listener.onNativeAdFailToLoad(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                }
            }
        });
        LogFactory.getLogger().i(TAG, () -> "loadAd: " + slotId + "; isExpressAd=" + isExpressAd);
        dalritoNativeAd.loadAd();

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (null != dalritoNativeAd) {
            dalritoNativeAd.destroyAd();
            dalritoNativeAd = null;
        }
    }

    @Override
    public boolean isExpressRender() {
        // Matches the request built with setIsExpressAd(false), so the host renders the ad from
        // its fields.
        return false;
    }
}
