/*
 * Adapts a third-party InterstitialAd to the mediation framework's custom interstitial base class.
 * loadAd reads placementId from serverExtra, and bidFloor as well under client bidding, then
 * builds an AdRequest, creates the ad with an anonymous listener and starts the load. The listener
 * turns each SDK event into the matching base-class call, such as callLoadSuccess, callLoadFail or
 * callVideoAdShow. showAd, isReady, notifyBiddingResult and getChannelObject all read the single
 * interstitialAd field, so they act on an ad only between a validated loadAd and destroyAd.
 */
package com.velrilio.buluken;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.AdRequest;
import com.dalrito.sdk.api.InterstitialAd;
import com.dalrito.sdk.api.InterstitialAdListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges one dalrito InterstitialAd to the WindMill custom interstitial contract. Each loadAd
 * assigns a new ad to the field, and isReady, showAd, bidding and destroy all act on the latest
 * one.
 */
public class InterstitialAdAdapter extends WMCustomInterstitialAdapter {
    private static final String TAG = "buluken.InterstitialAdAdapter";
    /**
     * Overwritten by each loadAd, even when the value is empty and the load fails straight away.
     */
    private String placementId;
    /**
     * Null until a loadAd passes validation, and null again after destroyAd. isReady and destroyAd
     * check it for null, while getChannelObject and notifyBiddingResult pass it on as it is.
     */
    private InterstitialAd interstitialAd;

    @Override
    public Object getChannelObject() {
        return interstitialAd;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Any Throwable from reading the extras, building the request or the SDK load call is
        // caught below and reported as a load failure with internal code 142, so loadAd never
        // throws; a null serverExtra ends up there too.
        try {
            // A non-String value makes this cast throw ClassCastException, which lands in the
            // catch below.
            placementId = (String) serverExtra.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);

            // TextUtils.isEmpty treats both null and "" as empty. The failure carries internal
            // code 141, no ad is created, and interstitialAd keeps whatever it held before.
            if (TextUtils.isEmpty(placementId)) {
                TBError adError = TBError.ERROR_ADN_LOAD.copy();
                adError.setInternalCode(141);
                adError.setMessage(adError.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getExtraErrorCode(), adError.getMessage()));
                return;
            }
            AdRequest.Builder builder = new AdRequest.Builder()
                    .setCodeId(placementId);
            // bidding type 1: client-side bidding, pass the bid floor through
            if (getBiddingType() == 1) {
                Object bidFloorObj = serverExtra.get("bidFloor");
                if (bidFloorObj != null) {
                    // The unboxing cast accepts only an Integer. A Long or Double here throws
                    // ClassCastException, and the whole load then fails through the catch with
                    // code 142.
                    int bidFloor = (int) bidFloorObj;
                    builder.setBidFloor(bidFloor);
                }
            }
            // localExtra is optional; when it is null the request is built without extension
            // options.
            if (localExtra != null) {
                builder.setExtOption(localExtra);
            }
            AdRequest request = builder.build();
            // The field is assigned before loadAd() runs on the next statement, so the success
            // callback can read interstitialAd to fetch its bid price.
            interstitialAd = new InterstitialAd(request, new InterstitialAdListener() {
                @Override
                public void onInterstitialAdLoadSuccess() {
                    LogFactory.getLogger().i(TAG, () -> "onInterstitialAdLoadSuccess");
                    // Falls back to 0 if destroyAd has already cleared the field; that price is
                    // then sent as the string "0".
                    int bidPrice = interstitialAd != null ? interstitialAd.getBidPrice() : 0;
                    // Under client bidding the price is reported ahead of callLoadSuccess; other
                    // bidding types report only the success.
                    if (getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(bidPrice)));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onInterstitialAdLoadCached() {
                    LogFactory.getLogger().i(TAG, () -> "onInterstitialAdLoadCached");
                }

                @Override
                public void onInterstitialAdLoadError(AdError adError) {
                    LogFactory.getLogger().e(TAG, () -> "onInterstitialAdLoadError: " + (adError == null ? "null" : adError));
                    // A null error still fails the load, using the generic load error code and
                    // message in place of the SDK's.
                    if (adError == null) {
                        TBError loadError = TBError.ERROR_ADN_LOAD.copy();
                        callLoadFail(new WMAdapterError(loadError.getErrorCode(), loadError.getMessage()));
                        return;
                    }
                    callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getMessage()));
                }

                @Override
                public void onInterstitialAdShow() {
                    LogFactory.getLogger().i(TAG, () -> "onInterstitialAdShow");
                    callVideoAdShow();
                }

                @Override
                public void onInterstitialAdShowError(AdError adError) {
                    LogFactory.getLogger().e(TAG, () -> "onInterstitialAdShowError: " + (adError == null ? "null" : adError));
                    // The framework's show error code is used, with the SDK code and message
                    // appended to its text. For example, SDK code 5 with message "x" appends ";
                    // onInterstitialAdShowError: 5; x".
                    TBError showError = TBError.ERROR_ADN_SHOW.copy();
                    showError.setMessage(showError.getMessage()
                            + (adError == null ? "; onInterstitialAdShowError" : String.format("; onInterstitialAdShowError: %d; %s", adError.getErrorCode(), adError.getMessage())));
                    callVideoAdPlayError(new WMAdapterError(showError.getErrorCode(), showError.getMessage()));
                }

                @Override
                public void onInterstitialAdPlayEnd() {
                    LogFactory.getLogger().i(TAG, () -> "onInterstitialAdPlayEnd");
                    callVideoAdPlayComplete();
                }

                @Override
                public void onInterstitialAdClick() {
                    LogFactory.getLogger().i(TAG, () -> "onInterstitialAdClick");
                    callVideoAdClick();
                }

                @Override
                public void onInterstitialAdClosed() {
                    LogFactory.getLogger().i(TAG, () -> "onInterstitialAdClosed");
                    callVideoAdClosed();
                }
            });
            interstitialAd.loadAd();
        } catch (Throwable e) {
            LogFactory.getLogger().e(TAG, () -> "loadAd exception: " + e);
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
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtraMap, Map<String, Object> serverExtra) {
        try {
            // isReady is false both when no ad exists and when the SDK reports it unready. Either
            // case reports ERROR_ADN_NOT_READY through the play-error callback without calling the
            // SDK.
            if (isReady()) {
                interstitialAd.showAd(activity);
            } else {
                TBError notReadyError = TBError.ERROR_ADN_NOT_READY.copy();
                callVideoAdPlayError(new WMAdapterError(notReadyError.getErrorCode(), notReadyError.getMessage()));
            }
        } catch (Throwable throwable) {
            // Exceptions thrown by the SDK's show become a play error with internal code 163. That
            // code is also passed as the WMAdapterError's second argument, and the exception text
            // goes into internalMsg.
            if (LogFactory.getLogger().isDebug()) {
                throwable.printStackTrace();
            }
            TBError showException = TBError.ERROR_ADN_SHOW.copy();
            showException.setInternalCode(163);
            showException.setMessage(showException.getMessage() + "; 渠道展示崩溃异常");
            showException.setInternalMsg(throwable.getMessage());
            callVideoAdPlayError(new WMAdapterError(showException.getErrorCode(), String.valueOf(showException.getInternalCode()), showException.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // Hands the current ad, which is null before a successful load or after destroy, to
        // AdapterProxy together with the auction result.
        AdapterProxy.notifyBiddingResult(interstitialAd, bidResult);
    }

    @Override
    public void destroyAd() {
        // The base class is torn down first. The SDK ad is then destroyed and the field cleared,
        // so later isReady calls return false and a repeated call does nothing further.
        super.destroyAd();
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
            interstitialAd = null;
        }
    }

}
