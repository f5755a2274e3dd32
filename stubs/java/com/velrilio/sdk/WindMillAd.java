/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK version is fixed text in this stub, whereas the real SDK reports its own release
 * version.
 */
public final class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private static final String SDK_VERSION = "0.0.0-standin";

    private volatile boolean initSuccess;
    private String appId;
    private WMAdConfig adConfig;
    private Context context;
    private boolean personalizedAdvertisingOn = true;
    private boolean debugEnable;
    private String wxOpenAppId;

    private WindMillAd() {
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    /**
     * Init succeeds here only on a non-null context and a non-empty appId, and no ad network is
     * started, unlike the real SDK, whose init sets up its networks before it calls back.
     */
    public void startWithAppId(Context context, String appId, WMAdConfig config, final WindMillAdInitListener listener) {
        this.context = context;
        this.appId = appId;
        this.adConfig = config;
        final boolean ok = context != null && appId != null && !appId.isEmpty();
        initSuccess = ok;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFailed(WindMillError.ERROR_INIT, "context or appId is empty");
                }
            }
        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    public String getWxOpenAppId() {
        return wxOpenAppId;
    }

    public void setWxOpenAppId(String wxOpenAppId) {
        this.wxOpenAppId = wxOpenAppId;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }
}
