/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

public class AdError {
    /** The answer to every ad request of the stand-in. */
    public static final int ERROR_NO_AD = 40000;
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
