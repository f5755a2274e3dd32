/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib.model;

public class AdError {
    public static final int ERROR_NO_AD = 10000;
    public static final String NO_AD_MESSAGE = "no ad available";

    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static AdError noAd() {
        return new AdError(ERROR_NO_AD, NO_AD_MESSAGE);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
