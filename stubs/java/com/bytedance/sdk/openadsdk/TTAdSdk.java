/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * init keeps the config, start reports success on the main thread, and the ad manager's loaders
 * answer every request with the "no ad" error (code {@link #ERROR_NO_AD}) on the main thread.
 */
public final class TTAdSdk {
    public static final int ERROR_NO_AD = 20001;
    public static final String NO_AD_MESSAGE = "no ad available";
    private static final String SDK_VERSION = "0.0.0-standin";

    private static volatile TTAdConfig config;
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(final Callback callback) {
        if (config == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.fail(4000, "init was not called");
                    }
                }
            });
            return;
        }
        initSuccess = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, NO_AD_MESSAGE));
                            }
                        }
                    });
                }

                @Override
                public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                            }
                        }
                    });
                }
            };
        }

        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }
    };
}
