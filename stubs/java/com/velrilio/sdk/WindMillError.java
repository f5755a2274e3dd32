/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk;

public class WindMillError {
    public static final int ERROR_INIT = 600000;
    /** The answer to every ad request of the stand-in. */
    public static final int ERROR_NO_AD = 600100;
    public static final String NO_AD_MESSAGE = "no ad available";

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static WindMillError noAd() {
        return new WindMillError(ERROR_NO_AD, NO_AD_MESSAGE);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + errorCode + ", message=" + message + "}";
    }
}
