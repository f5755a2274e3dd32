/*
 * Loads a batch of native ads from the network SDK and hands each one to the mediation SDK as a
 * ToBidExpressNativeAd. load picks an Activity, a placement id and an ad count, creates a
 * WMNativeAd and requests that many ads. onFeedAdLoad wraps every non-null WMNativeAdData and
 * reports the whole list in a single callLoadSuccess. Each wrapper copies its ad's text fields
 * and, under client bidding, its eCPM as a bidding price. It then forwards exposure, click, render
 * and error events for that one ad to its own mediation callbacks. The loader's onDestroy releases
 * the WMNativeAd, and each wrapper releases its own data.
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
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdLoadListener;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GroMore custom adapter for Tobid general native ad.
 */
public class ToBidMediationNativeAdapter extends MediationCustomNativeLoader {

   /**
    * Created by load and set to null by onDestroy. A new load replaces it.
    */
   private WMNativeAd mNativeAd;

   @Override
   public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
      Activity activity = asActivity(context);
      if (activity == null) {
         callLoadFail(-1, "native need Activity context");
         return;
      }
      // The network slot id from the service config is used first, and the AdSlot code id only
      // when that is null or empty.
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
      // Uses the AdSlot's count when it is positive and 1 otherwise. For example, a count of 3
      // requests 3 ads, while a count of 0 or a missing slot requests 1.
      int loadCount = adSlot != null && adSlot.getAdCount() > 0 ? adSlot.getAdCount() : 1;
      BCLLog.i(TAG, "native load placementId=" + placementId + " count=" + loadCount);
      WMNativeAdRequest request = new WMNativeAdRequest(placementId, "", new HashMap<String, Object>());
      mNativeAd = new WMNativeAd(activity, request);
      mNativeAd.setNativeAdLoadListener(new WMNativeAdLoadListener() {
         @Override
         public void onFeedAdLoad(List<WMNativeAdData> ads, String placementId) {
            // A null or empty result is reported as a failure with code -1, not as a success with
            // no ads.
            if (ads == null || ads.isEmpty()) {
               callLoadFail(-1, "native empty list");
               return;
            }
            List<MediationCustomNativeAd> nativeAdList = new ArrayList<>();
            // Null entries are skipped. If every entry is null, the load fails with "native no
            // valid ad", so a success always carries at least one ad.
            for (WMNativeAdData data : ads) {
               if (data != null) {
                  // The loader's bidding type is passed to each wrapper, and each wrapper decides
                  // whether to set its own price.
                  nativeAdList.add(new ToBidExpressNativeAd(data, getBiddingType()));
               }
            }
            if (nativeAdList.isEmpty()) {
               callLoadFail(-1, "native no valid ad");
               return;
            }
            BCLLog.i(TAG, "native load success size=" + nativeAdList.size());
            callLoadSuccess(nativeAdList);
         }

         @Override
         public void onError(WindMillError error, String placementId) {
            // A null error becomes code -1 with the message "unknown".
            int code = error != null ? error.getErrorCode() : -1;
            String msg = error != null ? error.getMessage() : "unknown";
            BCLLog.e(TAG, "native load fail code=" + code + " msg=" + msg);
            callLoadFail(code, msg);
         }
      });
      mNativeAd.loadAd(loadCount);
   }

   @Override
   public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
      BCLLog.i(TAG, "native bid win=" + isWin + " price=" + winnerPrice + " reason=" + loseReason);
   }

   @Override
   public void onDestroy() {
      if (mNativeAd != null) {
         mNativeAd.destroy();
         mNativeAd = null;
      }
   }

   /**
    * Wraps one WMNativeAdData as a mediation native ad. The constructor copies its fields and
    * price, and a listener on the data drives this wrapper's show, click and render callbacks.
    */
   private static class ToBidExpressNativeAd extends MediationCustomNativeAd {

      private final WMNativeAdData mData;

      ToBidExpressNativeAd(WMNativeAdData data, int biddingType) {
         mData = data;
         // The ad counts as express when the SDK flags it as express or already provides an
         // express view.
         setExpressAd(data.isExpressAd() || data.getExpressAdView() != null);
         setTitle(data.getTitle());
         setDescription(data.getDesc());
         setIconUrl(data.getIconUrl());
         setActionText(data.getCTAText());
         // A price is set only under client bidding and only for a positive eCPM. Otherwise no
         // bidding price is set on this ad.
         if (ToBidAdapterHelper.isClientBidding(biddingType)) {
            double ecpm = parseEcpm(data.getAdInfo());
            if (ecpm > 0) {
               setBiddingPrice(ecpm);
            }
         }
         // The listener belongs to this data object, so exposure and clicks are reported per ad,
         // not per load.
         data.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo info) {
               callAdShow();
            }

            @Override
            public void onADClicked(AdInfo info) {
               callAdClick();
            }

            @Override
            public void onADRenderSuccess(AdInfo info, View view, float width, float height) {
               // Only the size reported by the SDK is forwarded. The view itself is read through
               // getExpressView.
               callRenderSuccess(width, height);
            }

            @Override
            public void onADError(AdInfo info, WindMillError error) {
               BCLLog.e(TAG, "native interact error: " + (error != null ? error.getMessage() : ""));
               // A null error is reported as code -1 with the message "native error".
               callRenderFail(null, error != null ? error.getErrorCode() : -1,
                     error != null ? error.getMessage() : "native error");
            }
         });
      }

      @Override
      public void render() {
         // Any Throwable from render, runtime errors included, is turned into callRenderFail with
         // code -1 and the throwable's message.
         try {
            mData.render();
         } catch (Throwable t) {
            callRenderFail(null, -1, t.getMessage());
         }
      }

      @Override
      public View getExpressView() {
         return mData.getExpressAdView();
      }

      @Override
      public MediationConstant.AdIsReadyStatus isReadyCondition() {
         return mData != null && mData.isReady()
               ? MediationConstant.AdIsReadyStatus.AD_IS_READY
               : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
      }

      @Override
      public void onDestroy() {
         // Destroys only this ad's data. The loader's onDestroy destroys the shared WMNativeAd
         // separately.
         if (mData != null) {
            mData.destroy();
         }
      }
   }
}
