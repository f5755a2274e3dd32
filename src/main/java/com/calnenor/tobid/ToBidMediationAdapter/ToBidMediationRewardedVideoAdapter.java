/*
 * Connects a third-party rewarded-video ad to the mediation loader it extends. load resolves a
 * placement id, builds a WMRewardAd, registers a listener and starts the request. The listener
 * turns each SDK event into the matching mediation callback: load success or failure, show, click,
 * error, completion, reward and close. notifyLoadSuccess, showAd and isReadyCondition all read the
 * single mRewardAd field, so they only see an ad once load has created one, and onDestroy clears
 * it again.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * ToBid 聚合激励视频适配器
 */
public class ToBidMediationRewardedVideoAdapter extends MediationCustomRewardVideoLoader {

    /**
     * Set by load and reset to null by onDestroy; every method that reads it treats null as "no ad
     * loaded".
     */
    private WMRewardAd mRewardAd;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // The SDK ad is built with an Activity. When asActivity yields null, the load fails with
        // code -1 before any request is made.
        Activity activity = ToBidAdapterHelper.asActivity(context);
        if (activity == null) {
            callLoadFail(-1, "reward need Activity context");
            return;
        }
        // The server-config slot id takes priority. The AdSlot code id is used only when that id
        // is null or empty, e.g. config id "" with code id "123" loads "123".
        String placementId = serviceConfig != null ? serviceConfig.getADNNetworkSlotId() : null;
        if (TextUtils.isEmpty(placementId) && adSlot != null) {
            placementId = adSlot.getCodeId();
        }
        // If both sources are empty, the load fails with -1 and no new ad object is built.
        if (TextUtils.isEmpty(placementId)) {
            callLoadFail(-1, "empty placementId");
            return;
        }
        BCLLog.i("ToBidMediation", "reward load placementId=" + placementId);

        // The request carries an empty second argument and empty extras.
        WMRewardAdRequest request = new WMRewardAdRequest(placementId, "", new HashMap<>());
        mRewardAd = new WMRewardAd(activity, request);

        // The listener is registered before loadAd is called, so that the load result is delivered
        // to it.
        mRewardAd.setRewardAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String id) {
                BCLLog.i("ToBidMediation", "reward load success");
                notifyLoadSuccess();
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String id) {
                // A null error becomes code -1 and message "unknown", so callLoadFail still
                // receives a code and a message.
                int code = error != null ? error.getErrorCode() : -1;
                String msg = error != null ? error.getMessage() : "unknown";
                BCLLog.e("ToBidMediation", "reward load fail code=" + code + " msg=" + msg);
                callLoadFail(code, msg);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                callRewardVideoAdShow();
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String id) {
                // A playback error is forwarded without the SDK's code or message.
                callRewardVideoError();
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                callRewardVideoComplete();
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                callRewardVideoAdClick();
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                final WMRewardInfo rewardInfo = wmRewardInfo;
                callRewardVideoRewardVerify(new MediationRewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        // A missing reward info counts as verified; otherwise the SDK's isReward
                        // flag decides.
                        return rewardInfo == null || rewardInfo.isReward();
                    }

                    @Override
                    public float getAmount() {
                        // Amount and name are fixed at 0 and empty. Only the verify flag and the
                        // custom data come from the SDK.
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return "";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        // Returns null custom data when the SDK supplied no reward info.
                        return rewardInfo != null ? rewardInfo.getCustomData() : null;
                    }
                });
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                callRewardVideoAdClosed();
            }
        });

        mRewardAd.loadAd();
    }

    private void notifyLoadSuccess() {
        // Under client bidding, the price that parseEcpm reads from the loaded ad is reported; a
        // value of 0 or less falls back to a success with no price. For example, 12.5 gives
        // callLoadSuccess(12.5), and 0 gives callLoadSuccess().
        if (ToBidAdapterHelper.isClientBidding(getBiddingType())) {
            double ecpm = ToBidAdapterHelper.parseEcpm(mRewardAd != null ? mRewardAd.getAdInfo() : null);
            if (ecpm > 0) {
                callLoadSuccess(ecpm);
                return;
            }
        }
        callLoadSuccess();
    }

    @Override
    public void showAd(Activity activity) {
        // Calling this before a successful load, or after onDestroy, only writes a log line; no
        // show or error callback reaches the mediation layer.
        if (mRewardAd != null && mRewardAd.isReady()) {
            mRewardAd.showAd(activity, new HashMap<>());
        } else {
            BCLLog.e("ToBidMediation", "reward show fail: not ready");
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Uses the same readiness test as showAd, so a READY answer means showAd will forward to
        // the SDK.
        return (mRewardAd != null && mRewardAd.isReady())
                ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice,
                                 int lossReason, Map<String, Object> ext) {
        // The bid outcome is only logged; the ad is neither shown nor released here.
        BCLLog.i("ToBidMediation",
                "reward bid win=" + win + " price=" + winnerPrice + " reason=" + lossReason);
    }

    @Override
    public void onDestroy() {
        // Destroys the SDK ad and drops the reference, so later isReadyCondition and showAd calls
        // report the ad as not ready.
        if (mRewardAd != null) {
            mRewardAd.destroy();
            mRewardAd = null;
        }
    }
}
