/*
 * Shared helpers for the banner, interstitial and native adapters. They unwrap a Context to its
 * Activity, turn an ad's eCPM text into a number, and test whether a bidding type means client
 * bidding.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.velrilio.sdk.models.AdInfo;

/**
 * Tobid mediation adapter shared utilities.
 */
final class ToBidAdapterHelper {

   static final String TAG = "ToBidMediation";

   private ToBidAdapterHelper() {
   }

   /**
    * Follows getBaseContext down the ContextWrapper chain and returns the first Activity it finds.
    * It returns null when the chain reaches a context that is not a wrapper before any Activity.
    */
   static Activity asActivity(Context context) {
      Context current = context;
      while (current instanceof ContextWrapper) {
         if (current instanceof Activity) return (Activity) current;
         current = ((ContextWrapper) current).getBaseContext();
      }
      return null;
   }

   /**
    * Yields 0 for null info, an empty string, or text that Double.parseDouble rejects, and callers
    * treat 0 as no price. For example, "12.5" gives 12.5 and "abc" gives 0.
    */
   static double parseEcpm(AdInfo info) {
      if (info == null) return 0;
      try {
         String ecpm = info.geteCPM();
         if (TextUtils.isEmpty(ecpm)) return 0;
         return Double.parseDouble(ecpm);
      } catch (Exception ignore) {
         return 0;
      }
   }

   static boolean isClientBidding(int biddingType) {
      // bidding type 1 marks client bidding
      return biddingType == 1;
   }
}
