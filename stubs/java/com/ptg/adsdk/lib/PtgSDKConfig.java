/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib;

import com.ptg.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {
    private String mediaId;
    private String mediaSecret;
    private boolean debug;
    private PtgCustomController customController;

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaSecret() {
        return mediaSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public PtgCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private final PtgSDKConfig config = new PtgSDKConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            config.mediaSecret = mediaSecret;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            config.customController = controller;
            return this;
        }

        public PtgSDKConfig build() {
            return config;
        }
    }
}
