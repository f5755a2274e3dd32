/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrito.sdk.api.DalritoSdkConfig;

public final class DalritoSdk {
    private static final String VERSION_NAME = "0.0.0-standin";
    private static final DalritoSdk INSTANCE = new DalritoSdk();

    private volatile boolean initSuccess;
    private boolean personalRecommend = true;
    private DalritoSdkConfig config;
    private Context context;

    private DalritoSdk() {
    }

    public static DalritoSdk getInstance() {
        return INSTANCE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public void setPersonalRecommend(boolean on) {
        personalRecommend = on;
    }

    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public void init(Context context, final DalritoSdkConfig config) {
        this.context = context;
        this.config = config;
        final boolean ok = context != null && config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        initSuccess = ok;
        post(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.getInitCallback() == null) {
                    return;
                }
                if (ok) {
                    config.getInitCallback().onSuccess();
                } else {
                    config.getInitCallback().onFail(-1, "context or appId is empty");
                }
            }
        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public Context getContext() {
        return context;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
