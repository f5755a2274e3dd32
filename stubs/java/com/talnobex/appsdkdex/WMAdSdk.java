/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.appsdkdex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnobex.common.utils.ConstantInfo;

public class WMAdSdk {
    private static final String SDK_VERSION = "0.0.0-standin";
    private static volatile boolean initSuccess;

    private final Builder builder;
    private final Context context;

    private WMAdSdk(Builder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public void init(final IInitCallback callback) {
        final boolean ok = context != null && builder.token != null && !builder.token.isEmpty();
        // This is set before the callback is posted, so isInitSuccess() already reports the result
        // when init returns.
        initSuccess = ok;
        ConstantInfo.setEnablePersonalized(builder.personalized);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFail("context or token is empty");
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface IInitCallback {
        void onSuccess();

        void onFail(String msg);
    }

    public static class Builder {
        private boolean personalized = true;
        private boolean debug;
        private boolean sensor = true;
        private WMCustomPrivateController privateController;
        private String token;
        private String key;
        private String wxAppId;

        public Builder enablePersonalized(boolean enable) {
            personalized = enable;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder enableSensor(boolean enable) {
            sensor = enable;
            return this;
        }

        public Builder setPrivateController(WMCustomPrivateController controller) {
            privateController = controller;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setkey(String key) {
            this.key = key;
            return this;
        }

        public Builder setWXAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public WMAdSdk build(Context context) {
            return new WMAdSdk(this, context);
        }
    }
}
