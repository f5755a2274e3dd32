/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

public class DalritoSdkConfig {
    private String appId;
    private String appSecret;
    private boolean showLog;
    private CustomController customController;
    private InitCallback initCallback;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public CustomController getCustomController() {
        return customController;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public static class Builder {
        private final DalritoSdkConfig config = new DalritoSdkConfig();

        public Builder showLog(boolean show) {
            config.showLog = show;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder customController(CustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder setInitCallback(InitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        public DalritoSdkConfig build() {
            return config;
        }
    }
}
