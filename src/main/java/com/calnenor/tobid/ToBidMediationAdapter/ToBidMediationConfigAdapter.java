/*
 * Starts the network SDK with the app id from the mediation init config and tells the mediation
 * SDK when the network is ready. initializeADN returns early on a null context or an empty app id.
 * If the SDK already reports a successful init, it goes straight to callInitSuccess. Otherwise it
 * calls startWithAppId with the application context and a default WMAdConfig, and the success
 * listener then calls callInitSuccess.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WindMillAd;

import java.util.Map;

/**
 * GroMore custom SDK init loader for Tobid.
 * @description Uses ToBid AppId from GroMore mediation custom config; no hardcoded keys.
 */
public class ToBidMediationConfigAdapter extends MediationCustomInitLoader {

   private final static String TAG = "ToBidMediation";

   @Override
   public void initializeADN(Context context, MediationCustomInitConfig initConfig, Map<String, Object> networkCustomInfo) {
      if (context == null) {
         BCLLog.e(TAG, "initializeADN: context == null");
         return;
      }
      // Reporting success here, without starting the SDK again, lets repeated init requests finish
      // at once.
      if (WindMillAd.sharedAds().isInitSuccess()) {
         BCLLog.i(TAG, "already inited, skip");
         callInitSuccess();
         return;
      }
      String appId = null;
      if (initConfig != null) {
         appId = initConfig.getAppId();
      }
      if (TextUtils.isEmpty(appId)) {
         BCLLog.e(TAG, "init aborted: GroMore appId empty, configure ToBid AppId in custom ADN");
         return;
      }
      // appId is reassigned above, so this effectively final copy is what the anonymous listener
      // can capture for its log line.
      String finalAppId = appId;
      // getApplicationContext hands the SDK the process-wide context rather than the caller's
      // context, which may be an Activity.
      WindMillAd.sharedAds().startWithAppId(context.getApplicationContext(), appId, new WMAdConfig.Builder().build(),
            new WindMillAd.WindMillAdInitListener() {
               @Override
               public void onInitSuccess() {
                  BCLLog.i(TAG, "init success appId=" + finalAppId + " sdk=" + WindMillAd.sharedAds().getSdkVersion());
                  callInitSuccess();
               }

               @Override
               public void onInitFailed(int code, String msg) {
                  BCLLog.e(TAG, "init failed code=" + code + " msg=" + msg);
               }
            });
   }

   @Override
   public String getNetworkSdkVersion() {
      // Falls back to "unknown" when the SDK returns a null or empty version.
      String version = WindMillAd.sharedAds().getSdkVersion();
      return TextUtils.isEmpty(version) ? "unknown" : version;
   }
}
