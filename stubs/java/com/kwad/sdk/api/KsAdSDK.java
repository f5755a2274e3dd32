/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


/**
 * init keeps the config and reports to its init callback, start reports to its start callback, and
 * the load manager answers every request with the "no ad" error on the main thread.
 */
public final class KsAdSDK {
    public static final int ERROR_NO_AD = 40003;
    public static final String NO_AD_MESSAGE = "no ad available";

    private static volatile SdkConfig config;
    private static volatile boolean started;

    private KsAdSDK() {
    }

    public static boolean init(Context context, final SdkConfig sdkConfig) {
        final boolean ok = context != null && sdkConfig != null && sdkConfig.getAppId() != null
                && !sdkConfig.getAppId().isEmpty();
        config = ok ? sdkConfig : null;
        post(new Runnable() {
            @Override
            public void run() {
                KsInitCallback callback = sdkConfig != null ? sdkConfig.getInitCallback() : null;
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFail(-1, "context or appId is empty");
                }
            }
        });
        return ok;
    }

    public static void start() {
        final SdkConfig current = config;
        started = current != null;
        post(new Runnable() {
            @Override
            public void run() {
                KsInitCallback callback = current != null ? current.getStartCallback() : null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isStarted() {
        return started;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Answers each load with the fixed error on the main thread and never returns an ad, unlike
     * the SDK, which loads ads from its servers.
     */
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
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
