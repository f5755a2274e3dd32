/*
 * Pure static rules for cloud upgrade suggestions: whether one exists, whether the user has hidden
 * it, and until when it stays hidden.
 */
package com.mobile.commonlibrary.common.utils;

import java.util.Objects;

public class CloudUpgradeSuggestHelper {
    public static final int CHANNEL_NO_UPDATE = -1;
    public static final int DEVICE_HAS_NEW_VERSION = 1;
    public static final int DEFAULT_REMIND_DAYS = 7;

    /**
     * Hiding applies only while a positive deadline is still in the future and the hidden version
     * equals the device's version. A newer device version therefore shows the suggestion again.
     */
    public static boolean isSuppressed(long nowMillis, long suppressUntilMillis, String suppressVersion, String deviceVersion) {
        if (suppressUntilMillis <= 0) return false;
        if (nowMillis >= suppressUntilMillis) return false;
        return Objects.equals(suppressVersion, deviceVersion);
    }

    // a channel state of 3 marks a suggested update
    public static boolean hasSuggestUpdate(int deviceCloudUpgrade, int channelState, int[] channelStates) {
        // A device-level suggestion needs both the new-version flag and channel state 3. Any entry
        // of 3 in channelStates is enough on its own.
        if (deviceCloudUpgrade == DEVICE_HAS_NEW_VERSION && channelState == 3) return true;
        if (channelStates != null) {
            for (int state : channelStates) {
                if (state == 3) return true;
            }
        }
        return false;
    }

    public static long calcSuppressUntilMillis(long nowMillis, int daysRemind) {
        // A non-positive daysRemind falls back to 7 days. Example: 0 gives now + 7 × 86,400,000 =
        // now + 604,800,000 ms.
        int days = daysRemind > 0 ? daysRemind : DEFAULT_REMIND_DAYS;
        return nowMillis + days * 24 * 60 * 60 * 1000L;
    }
}
