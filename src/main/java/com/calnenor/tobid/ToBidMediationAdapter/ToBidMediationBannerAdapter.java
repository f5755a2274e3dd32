/*
 * Loads one banner from the network SDK and reports each step back to the mediation SDK through
 * the loader's call* methods. load picks an Activity and a placement id, creates a WMBannerView,
 * stores it in mBannerView, attaches a listener and starts the request. The listener turns load
 * success and failure, show, click and close into mediation callbacks. getAdView, isReadyCondition
 * and the success price all read that same view, so they give useful results only after load has
 * created it and before onDestroy clears it.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.TAG;
import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.asActivity;
import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.isClientBidding;
import static com.calnenor.tobid.ToBidMediationAdapter.ToBidAdapterHelper.parseEcpm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore custom adapter for Tobid banner ad.
 */
public class ToBidMediationBannerAdapter extends MediationCustomBannerLoader {

   /**
    * Created by load and set to null by onDestroy, so null means not yet loaded or already
    * destroyed.
    */
   private WMBannerView mBannerView;

   @Override
   public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
      Activity activity = asActivity(context);
      // Without an Activity the load fails at once with code -1, and no view is created.
      if (activity == null) {
         callLoadFail(-1, "banner need Activity context");
         return;
      }
      // The network slot id from the service config is used first. The AdSlot code id is only a
      // fallback when that id is null or empty.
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
      BCLLog.i(TAG, "banner load placementId=" + placementId);
      // A new view is created on every load and replaces any earlier one in the field.
      mBannerView = new WMBannerView(activity);
      mBannerView.setBannerAdListener(new WMBannerAdListener() {
         @Override
         public void onAdLoadSuccess(String placementId) {
            BCLLog.i(TAG, "banner load success");
            notifyLoadSuccess();
         }

         @Override
         public void onAdLoadError(WindMillError error, String placementId) {
            // A null error still reaches callLoadFail, as code -1 with the message "unknown".
            int code = error != null ? error.getErrorCode() : -1;
            String msg = error != null ? error.getMessage() : "unknown";
            BCLLog.e(TAG, "banner load fail code=" + code + " msg=" + msg);
            callLoadFail(code, msg);
         }

         @Override
         public void onAdShown(AdInfo info) {
            callBannerAdShow();
         }

         @Override
         public void onAdClicked(AdInfo info) {
            callBannerAdClick();
         }

         @Override
         public void onAdClosed(AdInfo info) {
            callBannerAdClosed();
         }

         @Override
         public void onAdAutoRefreshFail(WindMillError error, String placementId) {
         }

         @Override
         public void onAdAutoRefreshed(AdInfo info) {
         }
      });
      WMBannerAdRequest request = new WMBannerAdRequest(placementId, "", new HashMap<String, Object>());
      mBannerView.loadAd(request);
   }

   /**
    * Under client bidding, a positive eCPM is reported as the load's price. Otherwise, including
    * an eCPM of "0", "" or unparseable text, success is reported without a price. For example,
    * "3.2" calls callLoadSuccess(3.2).
    */
   private void notifyLoadSuccess() {
      if (isClientBidding(getBiddingType()) && mBannerView != null) {
         double ecpm = parseEcpm(mBannerView.getAdInfo());
         if (ecpm > 0) {
            callLoadSuccess(ecpm);
            return;
         }
      }
      callLoadSuccess();
   }

   @Override
   public View getAdView() {
      return mBannerView;
   }

   @Override
   public MediationConstant.AdIsReadyStatus isReadyCondition() {
      // Reports AD_IS_READY only when a view exists and the SDK says it is ready.
      return mBannerView != null && mBannerView.isReady()
            ? MediationConstant.AdIsReadyStatus.AD_IS_READY
            : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
   }

   @Override
   public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
      // Bid results are only logged here; no state changes.
      BCLLog.i(TAG, "banner bid win=" + isWin + " price=" + winnerPrice + " reason=" + loseReason);
   }

   @Override
   public void onDestroy() {
      // Setting the field to null after destroy makes getAdView return null and isReadyCondition
      // report not ready. It also turns a second onDestroy into a no-op.
      if (mBannerView != null) {
         mBannerView.destroy();
         mBannerView = null;
      }
   }
}
