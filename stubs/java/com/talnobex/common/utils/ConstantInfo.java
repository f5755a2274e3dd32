/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.utils;

public final class ConstantInfo {
    private static volatile boolean enablePersonalized = true;

    private ConstantInfo() {
    }

    public static void setEnablePersonalized(boolean enable) {
        enablePersonalized = enable;
    }

    public static boolean isEnablePersonalized() {
        return enablePersonalized;
    }
}
