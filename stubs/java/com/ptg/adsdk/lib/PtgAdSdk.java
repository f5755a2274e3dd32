/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public final class PtgAdSdk {
    private static volatile boolean initSuccess;
    private static PtgSDKConfig config;

    private PtgAdSdk() {
    }

    public static void init(Context context, PtgSDKConfig sdkConfig, final Callback callback) {
        config = sdkConfig;
        final boolean ok = context != null && sdkConfig != null && sdkConfig.getMediaId() != null
                && !sdkConfig.getMediaId().isEmpty();
        initSuccess = ok;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.success();
                } else {
                    callback.fail(-1, "context or media id is empty");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static PtgAdNative get() {
        return NATIVE;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Each load method here answers onError with AdError.noAd() on the main thread and never calls
     * an ad-load callback such as onSplashAdLoad, so no ad is ever delivered, unlike a real ad
     * SDK, which hands loaded ads to those callbacks.
     */
    private static final PtgAdNative NATIVE = new PtgAdNative() {
        @Override
        public void loadSplashAd(Context context, AdSlot slot, final SplashAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(AdError.noAd());
                    }
                }
            });
        }

        @Override
        public void loadBannerExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
            noExpressAd(listener);
        }

        @Override
        public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
            noExpressAd(listener);
        }

        @Override
        public void loadInteractionExpressAd(Context context, AdSlot slot, final InteractionExpressAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(AdError.noAd());
                    }
                }
            });
        }

        @Override
        public void loadRewardVideoAd(Context context, AdSlot slot, final RewardVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(AdError.noAd());
                    }
                }
            });
        }

        private void noExpressAd(final NativeExpressAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(AdError.noAd());
                    }
                }
            });
        }
    };
}
