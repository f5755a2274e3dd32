/*
 * Routes native ad loading to one of two BlkNativeAd implementations, chosen by getNativeAdType,
 * each built with this adapter in both constructor arguments. As a BlkNativeAd.AdListener, the
 * adapter takes the success and failure callbacks. On success it keeps the SDK NativeAd from the
 * channel object for bidding notifications and destroy, reports the price under client bidding,
 * and passes the ad data list to callLoadSuccess. isReady, isExpressRender, getMediaExtraOption
 * and getChannelObject defer to the chosen implementation once one exists.
 */
package com.velrilio.buluken;

import android.content.Context;
import android.text.TextUtils;

import com.dalrito.sdk.api.NativeAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.List;
import java.util.Map;

public class NativeAdAdapter extends WMCustomNativeAdapter implements BlkNativeAd.AdListener {
    private static final String TAG = "buluken.NativeAdAdapter";
    private String placementId;
    /**
     * Assigned only for type 0 or 1. An unsupported type or an empty placementId leaves the
     * previous value in place.
     */
    private BlkNativeAd nativeAd;
    /**
     * Taken from the channelObject of a successful load, and null when that object is not a
     * NativeAd. notifyBiddingResult and destroyAd use this rather than nativeAd.
     */
    private NativeAd dalritoNativeAd;

    @Override
    public Object getChannelObject() {
        return nativeAd != null ? nativeAd.getChannelObject() : super.getChannelObject();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Any Throwable from reading extras, building an implementation or its load call becomes a
        // load failure with internal code 142. A null serverExtra or a non-String placementId also
        // ends there.
        try {
            placementId = (String) serverExtra.get("placementId");
            int nativeAdType = getNativeAdType();
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId + "; nativeAdType=" + nativeAdType);

            // An empty or null placementId fails with internal code 141 before any implementation
            // is built.
            if (TextUtils.isEmpty(placementId)) {
                TBError adError = TBError.ERROR_ADN_LOAD.copy();
                adError.setInternalCode(141);
                adError.setMessage(adError.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getExtraErrorCode(), adError.getMessage()));
                return;
            }
            // 0: express render, 1: self render
            if (nativeAdType == 0) {
                nativeAd = new BlkNativeExpressAd(this, this);
            } else if (nativeAdType == 1) {
                nativeAd = new BlkNativeUnifiedAd(this, this);
            } else {
                // Any type other than 0 or 1 fails with internal code 144, and nothing is loaded.
                LogFactory.getLogger().e(TAG, () -> "not support native ad type: " + nativeAdType);
                TBError adError = TBError.ERROR_ADN_LOAD.copy();
                adError.setInternalCode(144);
                adError.setMessage(adError.getMessage() + ": 下发广告位子类型不支持");
                callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getExtraErrorCode(), adError.getMessage()));
                return;
            }
            nativeAd.loadAd(context, placementId, localExtra, serverExtra);
        } catch (Throwable e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            TBError adError = TBError.ERROR_ADN_LOAD.copy();
            adError.setInternalCode(142);
            adError.setMessage(adError.getMessage() + ": 调用三方 load 方法异常崩溃: " + e.getMessage());
            callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getExtraErrorCode(), adError.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public boolean isExpressRender() {
        // Reports false until an implementation has been chosen, whatever the requested type.
        return nativeAd != null && nativeAd.isExpressRender();
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (nativeAd != null) {
            return nativeAd.getMediaExtraOption();
        }
        return super.getMediaExtraOption();
    }

    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // Passes the SDK ad captured at load success, so this is null before any success or when
        // the channel object was not a NativeAd.
        AdapterProxy.notifyBiddingResult(dalritoNativeAd, bidResult);
    }

    @Override
    public void destroyAd() {
        // Destroys and clears both the wrapper and the captured SDK ad, so a second call does
        // nothing beyond super.destroyAd.
        super.destroyAd();
        if (nativeAd != null) {
            nativeAd.destroyAd();
            nativeAd = null;
        }
        if (dalritoNativeAd != null) {
            dalritoNativeAd.destroyAd();
            dalritoNativeAd = null;
        }
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMCustomNativeAdData> ads, Object bidPrice, Object channelObject) {
        LogFactory.getLogger().i(TAG, () -> "onNativeAdLoadSuccess: price=" + bidPrice);
        this.dalritoNativeAd = channelObject instanceof NativeAd ? (NativeAd) channelObject : null;
        // Under client bidding a null price is sent as "0"; otherwise String.valueOf keeps the
        // object's text, so an Integer 120 becomes "120". The bid is reported before
        // callLoadSuccess.
        if (getBiddingType() == 1) {
            String ecpm = bidPrice != null ? String.valueOf(bidPrice) : "0";
            callLoadBiddingSuccess(new BidPrice(ecpm));
        }
        callLoadSuccess(ads);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        LogFactory.getLogger().e(TAG, () -> "onNativeAdFailToLoad: " + error.toString());
        callLoadFail(error);
    }
}
