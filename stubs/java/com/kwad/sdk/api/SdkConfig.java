/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.kwad.sdk.api;

/**
 * Stores what its builder sets and returns it unchanged; build hands back the builder's one
 * instance, so builder calls made afterwards still change that config, and showNotification starts
 * true while every other field starts unset.
 */
public class SdkConfig {
    private String appId;
    private String appName;
    private boolean debug;
    private boolean showNotification = true;
    private KsCustomController customController;
    private KsInitCallback initCallback;
    private KsInitCallback startCallback;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public KsCustomController getCustomController() {
        return customController;
    }

    public KsInitCallback getInitCallback() {
        return initCallback;
    }

    public KsInitCallback getStartCallback() {
        return startCallback;
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder showNotification(boolean show) {
            config.showNotification = show;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            config.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
