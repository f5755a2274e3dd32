/*
 * Connects a third-party splash ad to the mediation splash loader it extends, using the same flow
 * as the rewarded adapter. load resolves the placement id and builds a WMSplashAd that carries the
 * current user's id. It registers a listener, then calls loadAdOnly and leaves display to showAd,
 * which renders into a container the caller supplies. The listener maps load, present, click and
 * close events to mediation callbacks. All methods share mSplashAd, which load sets and onDestroy
 * clears.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * ToBid 开屏广告适配器
 */
public class ToBidMediationSplashAdapter extends MediationCustomSplashLoader {

    /**
     * Null until load builds it and again after onDestroy; showAd and isReadyCondition both treat
     * null as not ready.
     */
    private WMSplashAd mSplashAd;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // The splash ad needs an Activity; any other context fails the load with -1.
        Activity activity = ToBidAdapterHelper.asActivity(context);
        if (activity == null) {
            callLoadFail(-1, "splash need Activity context");
            return;
        }
        // The config slot id wins, and the AdSlot code id is the fallback when it is null or
        // empty; if both are empty, the load fails with -1.
        String placementId = serviceConfig != null ? serviceConfig.getADNNetworkSlotId() : null;
        if (TextUtils.isEmpty(placementId) && adSlot != null) {
            placementId = adSlot.getCodeId();
        }
        if (TextUtils.isEmpty(placementId)) {
            callLoadFail(-1, "empty placementId");
            return;
        }
        BCLLog.i("ToBidMediation", "splash load placementId=" + placementId);

        // When getUserInfo returns null, an empty user id is sent with the request.
        User user = LoginUtils.getUserInfo(context);
        String userId = user != null ? user.getStrId() : "";
        WMSplashAdRequest request = new WMSplashAdRequest(placementId, userId, new HashMap());
        mSplashAd = new WMSplashAd(activity, request);

        mSplashAd.setSplashAdListener(new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String id) {
                BCLLog.i("ToBidMediation", "splash load success");
                notifyLoadSuccess();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String id) {
                // A null error is reported as -1 and "unknown".
                int code = error != null ? error.getErrorCode() : -1;
                String msg = error != null ? error.getMessage() : "unknown";
                BCLLog.e("ToBidMediation", "splash load fail code=" + code + " msg=" + msg);
                callLoadFail(code, msg);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                callSplashAdShow();
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError error, String id) {
                // A display failure is only logged. Unlike a load failure, it sends no mediation
                // callback.
                BCLLog.e("ToBidMediation",
                        "splash present fail: " + (error != null ? error.getMessage() : ""));
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                callSplashAdClicked();
            }

            @Override
            public void onSplashClosed(AdInfo adInfo) {
                // A close from the SDK is reported to the mediation layer as a dismiss.
                callSplashAdDismiss();
            }
        });

        mSplashAd.loadAdOnly();
    }

    private void notifyLoadSuccess() {
        // Under client bidding, a positive price from the loaded ad's info is passed with the
        // success; 0 or less, or no bidding, gives a success with no price.
        if (ToBidAdapterHelper.isClientBidding(getBiddingType())) {
            double ecpm = ToBidAdapterHelper.parseEcpm(mSplashAd != null ? mSplashAd.getAdInfo() : null);
            if (ecpm > 0) {
                callLoadSuccess(ecpm);
                return;
            }
        }
        callLoadSuccess();
    }

    @Override
    public void showAd(ViewGroup container) {
        // The caller's container goes straight to the SDK; if the ad is not ready, the call only
        // logs.
        if (mSplashAd != null && mSplashAd.isReady()) {
            mSplashAd.showAd(container);
        } else {
            BCLLog.e("ToBidMediation", "splash show fail: not ready");
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return (mSplashAd != null && mSplashAd.isReady())
                ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice,
                                 int lossReason, Map<String, Object> ext) {
        // Logs the bid result only; no state changes.
        BCLLog.i("ToBidMediation",
                "splash bid win=" + win + " price=" + winnerPrice + " reason=" + lossReason);
    }

    @Override
    public void onDestroy() {
        // Destroys the SDK ad and nulls the field, so readiness checks report not ready
        // afterwards.
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }
}
