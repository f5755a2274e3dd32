/*
 * Loads and shows one interstitial from the network SDK on behalf of the mediation SDK. load picks
 * an Activity and a placement id, creates a WMInterstitialAd bound to that request, attaches a
 * listener and starts loading. The listener maps load success and failure, play start, click and
 * close onto the loader's callbacks. showAd and isReadyCondition both check the stored ad's
 * isReady, and onDestroy releases it. load has to run before showAd; until then mInterstitialAd is
 * null and showAd only logs.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.TAG;
import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.asActivity;
import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.isClientBidding;
import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.parseEcpm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore custom adapter for Tobid general interstitial ad.
 */
public class ToBidMediationInterstitialAdapter extends MediationCustomInterstitialLoader {

   /**
    * Holds the ad between load and show. It is replaced on every load and set to null by
    * onDestroy.
    */
   private WMInterstitialAd mInterstitialAd;

   @Override
   public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
      // Without an Activity the load fails at once with code -1, and no ad object is created.
      Activity activity = asActivity(context);
      if (activity == null) {
         callLoadFail(-1, "interstitial need Activity context");
         return;
      }
      // The network slot id from the service config is used first, and the AdSlot code id only
      // when that is null or empty. If both are empty, the load fails with code -1.
      String placementId = null;
      if (serviceConfig != null) {
         placementId = serviceConfig.getADNNetworkSlotId();
      }
      if (TextUtils.isEmpty(placementId) && adSlot != null) {
         placementId = adSlot.getCodeId();
      }
      if (TextUtils.isEmpty(placementId)) {
         callLoadFail(-1, "empty placementId");
         return;
      }
      BCLLog.i(TAG, "interstitial load placementId=" + placementId);
      // Unlike the banner, the request is handed to the ad's constructor, so loadAd below takes no
      // arguments.
      WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, "", new HashMap<String, Object>());
      mInterstitialAd = new WMInterstitialAd(activity, request);
      mInterstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
         @Override
         public void onInterstitialAdLoadSuccess(String placementId) {
            BCLLog.i(TAG, "interstitial load success");
            notifyLoadSuccess();
         }

         @Override
         public void onInterstitialAdLoadError(WindMillError error, String placementId) {
            // A null error is reported as code -1 with the message "unknown".
            int code = error != null ? error.getErrorCode() : -1;
            String msg = error != null ? error.getMessage() : "unknown";
            BCLLog.e(TAG, "interstitial load fail code=" + code + " msg=" + msg);
            callLoadFail(code, msg);
         }

         @Override
         public void onInterstitialAdPlayStart(AdInfo info) {
            callInterstitialShow();
         }

         @Override
         public void onInterstitialAdPlayEnd(AdInfo info) {
         }

         @Override
         public void onInterstitialAdPlayError(WindMillError error, String placementId) {
            BCLLog.e(TAG, "interstitial play error: " + (error != null ? error.getMessage() : ""));
         }

         @Override
         public void onInterstitialAdClicked(AdInfo info) {
            callInterstitialAdClick();
         }

         @Override
         public void onInterstitialAdClosed(AdInfo info) {
            callInterstitialClosed();
         }
      });
      mInterstitialAd.loadAd();
   }

   /**
    * Under client bidding, a positive eCPM from the loaded ad is reported as the price. Otherwise,
    * for example with "0" or an empty string, success is reported without a price.
    */
   private void notifyLoadSuccess() {
      if (isClientBidding(getBiddingType()) && mInterstitialAd != null) {
         double ecpm = parseEcpm(mInterstitialAd.getAdInfo());
         if (ecpm > 0) {
            callLoadSuccess(ecpm);
            return;
         }
      }
      callLoadSuccess();
   }

   @Override
   public void showAd(Activity activity) {
      // Shows the ad only when it exists and is ready. In every other case nothing is displayed
      // and only an error is logged.
      if (mInterstitialAd != null && mInterstitialAd.isReady()) {
         // The Activity given to showAd hosts the ad, and it may differ from the one used in load.
         mInterstitialAd.showAd(activity, new HashMap<String, Object>());
      } else {
         BCLLog.e(TAG, "interstitial show fail: not ready");
      }
   }

   @Override
   public MediationConstant.AdIsReadyStatus isReadyCondition() {
      // Reports AD_IS_READY only when the ad exists and the SDK says it is ready.
      return mInterstitialAd != null && mInterstitialAd.isReady()
            ? MediationConstant.AdIsReadyStatus.AD_IS_READY
            : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
   }

   @Override
   public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
      BCLLog.i(TAG, "interstitial bid win=" + isWin + " price=" + winnerPrice + " reason=" + loseReason);
   }

   @Override
   public void onDestroy() {
      // Setting the field to null after destroy makes showAd and isReadyCondition treat the ad as
      // not ready. It also turns a repeated onDestroy into a no-op.
      if (mInterstitialAd != null) {
         mInterstitialAd.destroy();
         mInterstitialAd = null;
      }
   }
}
