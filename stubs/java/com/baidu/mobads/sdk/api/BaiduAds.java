/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's "no ad" answer, posted on the main thread. */
public final class BaiduAds {
    public static final int ERROR_NO_AD = 3040001;
    public static final String NO_AD_MESSAGE = "no ad available";

    private BaiduAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
