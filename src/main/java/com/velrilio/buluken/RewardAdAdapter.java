/*
 * Adapts a third-party RewardAd to the mediation framework's custom reward base class. loadAd
 * checks placementId, builds an AdRequest with an optional bid floor and the local extras, creates
 * the ad with an anonymous listener and starts the load. The listener maps SDK events onto
 * base-class calls, including callVideoAdReward(true) when the SDK verifies the reward. showAd,
 * isReady, notifyBiddingResult and getChannelObject all use the single rewardAd field, which holds
 * an ad only between a validated loadAd and destroyAd.
 */
package com.velrilio.buluken;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.AdRequest;
import com.dalrito.sdk.api.RewardAd;
import com.dalrito.sdk.api.RewardAdListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges one dalrito RewardAd to the WindMill custom reward contract. Each loadAd assigns a new ad
 * to the field, and isReady, showAd, bidding and destroy act on the latest one.
 */
public class RewardAdAdapter extends WMCustomRewardAdapter {
    private static final String TAG = "buluken.RewardAdAdapter";
    /**
     * Set on every loadAd, even to an empty value, and logged again by showAd.
     */
    private String placementId;
    /**
     * Assigned before the load starts so the success callback can read its bid price. isReady and
     * destroyAd check it for null, while getChannelObject and notifyBiddingResult pass it on as it
     * is.
     */
    private RewardAd rewardAd;

    @Override
    public Object getChannelObject() {
        return rewardAd;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Any Throwable from reading extras, building the request or the SDK load becomes a load
        // failure with internal code 142, so loadAd never throws. A null serverExtra or a
        // non-String placementId also ends there.
        try {
            placementId = (String) serverExtra.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);

            // Null and "" both count as empty. The failure carries internal code 141, and no
            // RewardAd is created, so the field keeps its previous ad.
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
                    // Only an Integer unboxes here. A Long or Double throws ClassCastException and
                    // fails the load through the catch with code 142.
                    int bidFloor = (int) bidFloorObj;
                    builder.setBidFloor(bidFloor);
                }
            }
            // When localExtra is null, the request simply carries no extension options.
            if (localExtra != null) {
                builder.setExtOption(localExtra);
            }
            AdRequest request = builder.build();
            // The field must hold the new ad before rewardAd.loadAd() below, because the success
            // callback reads it for the bid price.
            rewardAd = new RewardAd(request, new RewardAdListener() {
                @Override
                public void onRewardAdLoadSuccess() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdLoadSuccess");
                    // Falls back to 0 when destroyAd has already cleared the field, so client
                    // bidding then reports "0".
                    int bidPrice = rewardAd != null ? rewardAd.getBidPrice() : 0;
                    // The bid price is reported ahead of callLoadSuccess, and only for client
                    // bidding.
                    if (getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(bidPrice)));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onRewardAdLoadCached() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdLoadCached");
                }

                @Override
                public void onRewardAdLoadError(AdError adError) {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdLoadError: " + (adError == null ? "null" : adError));
                    // A missing SDK error still fails the load, using the framework's generic load
                    // code and message.
                    if (adError == null) {
                        TBError loadError = TBError.ERROR_ADN_LOAD.copy();
                        callLoadFail(new WMAdapterError(loadError.getErrorCode(), loadError.getMessage()));
                        return;
                    }
                    callLoadFail(new WMAdapterError(adError.getErrorCode(), adError.getMessage()));
                }

                @Override
                public void onRewardAdShow() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdShow");
                    callVideoAdShow();
                }

                @Override
                public void onRewardAdShowError(AdError adError) {
                    LogFactory.getLogger().e(TAG, () -> "onRewardAdShowError: " + (adError == null ? "null" : adError));
                    // The framework's show error code is kept, and the SDK details are appended to
                    // its message. For example, SDK code 5 with message "x" appends ";
                    // onRewardAdShowError: 5; x"; a null error appends only the callback name.
                    TBError showError = TBError.ERROR_ADN_SHOW.copy();
                    showError.setMessage(showError.getMessage()
                            + (adError == null ? "; onRewardAdShowError" : String.format("; onRewardAdShowError: %d; %s", adError.getErrorCode(), adError.getMessage())));
                    callVideoAdPlayError(new WMAdapterError(showError.getErrorCode(), showError.getMessage()));
                }

                @Override
                public void onRewardAdPlayStart() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdPlayStart");
                }

                @Override
                public void onRewardAdPlayEnd() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdPlayEnd");
                    callVideoAdPlayComplete();
                }

                @Override
                public void onRewardAdClick() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdClick");
                    callVideoAdClick();
                }

                @Override
                public void onRewardAdClosed() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardAdClosed");
                    callVideoAdClosed();
                }

                @Override
                public void onRewardVerify() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVerify");
                    callVideoAdReward(true);
                }

                @Override
                public void onAdSkip() {
                    LogFactory.getLogger().i(TAG, () -> "onAdSkip");
                }
            });
            rewardAd.loadAd();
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
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtraMap, Map<String, Object> serverExtra) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // When no ad exists or the SDK reports it unready, ERROR_ADN_NOT_READY goes to the
            // play-error callback and the SDK show is not called.
            if (isReady()) {
                rewardAd.showAd(activity);
            } else {
                TBError notReadyError = TBError.ERROR_ADN_NOT_READY.copy();
                callVideoAdPlayError(new WMAdapterError(notReadyError.getErrorCode(), notReadyError.getMessage()));
            }
        } catch (Throwable throwable) {

            if (LogFactory.getLogger().isDebug())
                throwable.printStackTrace();

            // Exceptions from the SDK show become a play error with internal code 163. That code
            // is also the WMAdapterError's second argument, and the exception text is stored as
            // internalMsg.
            TBError showException = TBError.ERROR_ADN_SHOW.copy();
            showException.setInternalCode(163);
            showException.setMessage(showException.getMessage() + "; 渠道展示崩溃异常");
            showException.setInternalMsg(throwable.getMessage());
            callVideoAdPlayError(new WMAdapterError(showException.getErrorCode(), String.valueOf(showException.getInternalCode()), showException.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // The ad passed on is null before a successful loadAd or after destroyAd.
        AdapterProxy.notifyBiddingResult(rewardAd, bidResult);
    }

    @Override
    public void destroyAd() {
        // The base class is torn down first. The SDK ad is then destroyed and the field cleared,
        // so isReady returns false afterwards and a repeated call only reaches super.destroyAd.
        super.destroyAd();
        if (rewardAd != null) {
            rewardAd.destroyAd();
            rewardAd = null;
        }
    }

}
