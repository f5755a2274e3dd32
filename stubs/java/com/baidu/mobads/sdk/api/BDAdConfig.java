/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts initialisation as successful only when a context and a non-empty appsid were given, keeps
 * that in a shared static flag and reports it later to any listener on the main thread.
 */
public class BDAdConfig {
    private static volatile boolean initSuccess;

    private final Context context;
    private final String appsid;
    private final BDAdInitListener listener;

    private BDAdConfig(Context context, String appsid, BDAdInitListener listener) {
        this.context = context;
        this.appsid = appsid;
        this.listener = listener;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public void init() {
        final boolean ok = context != null && appsid != null && !appsid.isEmpty();
        initSuccess = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.success();
                } else {
                    listener.fail();
                }
            }
        });
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, appsid, listener);
        }
    }
}
