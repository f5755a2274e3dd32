/*
 * Process-wide one-way flag: once blacklistHardDecode sets it, nothing clears it, and volatile
 * makes the change visible to other threads.
 */
package com.dranonix.pluginmodule.util;

public final class DecoderBlacklist {
    private static volatile boolean sHardDecodeBlacklisted = false;

    private DecoderBlacklist() {

    }

    public static boolean isHardDecodeBlacklisted() {
        return sHardDecodeBlacklisted;
    }

    public static void blacklistHardDecode() {
        sHardDecodeBlacklisted = true;
    }
}
