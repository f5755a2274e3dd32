/*
 * Reads the ad-tracking-limited flag through the config, body and trackingConfig chain, returning
 * false as soon as any link is null. Before that it lazily creates the SharedHelper singleton and
 * swallows any error the constructor throws.
 */
package com.dalrito.sdk;

public final class AdTrackingUtil {
    public static boolean isAdTrackingLimited(AdConfig config) {
        // 确保单例已初始化
        try {
            // Locking on the class stops two threads from each creating a SharedHelper.
            synchronized (SharedHelper.class) {
                if (SharedHelper.instance == null) {
                    SharedHelper.instance = new SharedHelper();
                }
            }
        } catch (Throwable ignored) {
        }
        if (config != null) {
            ConfigBody body = config.body;
            if (body != null) {
                TrackingConfig trackingConfig = body.trackingConfig;
                if (trackingConfig != null) {
                    try {
                        return trackingConfig.adTrackingLimited;
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return false;
    }
}
