/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.jgssp.config.ADJgInitConfig;
import cn.jiguang.jgssp.listener.ADJgInitListener;

public final class ADJgSdk {
    /** Error code and message of the "no ad available" answer. */
    public static final int ERROR_NO_AD = -20101;
    public static final String NO_AD_MESSAGE = "no ad available";
    private static final String SDK_VERSION = "0.0.0-standin";
    private static final ADJgSdk INSTANCE = new ADJgSdk();

    private Context context;
    private ADJgInitConfig config;
    private volatile boolean initSuccess;

    private ADJgSdk() {
    }

    public static ADJgSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADJgInitConfig config, final ADJgInitListener listener) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.config = config;
        final boolean ok = context != null && config != null;
        initSuccess = ok;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailed("context or config is null");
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

    public ADJgInitConfig getConfig() {
        return config;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /** 0: ask before downloads on every network, 1: never ask, other: ask on mobile data. */
    public int getDownloadTip() {
        return 0;
    }

    public String getOAID() {
        if (config != null && config.getCustomController() != null) {
            return config.getCustomController().getOaid();
        }
        return null;
    }

    public String getAndroidId() {
        if (context == null) {
            return null;
        }
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /** The last known location; the stand-in has no location source and answers an empty one. */
    public Location getLocation(Context context) {
        return new Location("standin");
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
