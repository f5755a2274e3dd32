/*
 * Posted task that reports a load error to a native ad's listener and then releases the ad.
 */
package com.dalrito.sdk;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.NativeAdLoadListener;

public class ErrorCallback extends ThreadUtil.TaskCallback {
    public final NativeUnifiedAd nativeAd;
    public final boolean notifyListener;
    public final AdError error;


    public ErrorCallback(NativeUnifiedAd ad, boolean notify, AdError error) {
        this.nativeAd = ad;
        this.notifyListener = notify;
        this.error = error;
    }

    @Override
    public void callback(Exception e) {
        NativeAdLoadListener loadListener = nativeAd.loadListener;
        if (loadListener != null) {
            if (notifyListener) {
                loadListener.onAdError(error);
            }
            nativeAd.release();
        }
    }


}
