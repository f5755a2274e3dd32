package com.LorsaLix.remotesetting.util;

/**
 * Text checks of the device settings screens.
 */
public class P2PV3DCMTextUtil {

    private P2PV3DCMTextUtil() {
    }

    /**
     * True for null and for "", like TextUtils.isEmpty, but usable off the Android framework.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
