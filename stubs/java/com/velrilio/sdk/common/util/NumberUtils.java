/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.common.util;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** The trimmed text as an integer, or 0 when it is empty or not a number. */
    public static Integer parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
