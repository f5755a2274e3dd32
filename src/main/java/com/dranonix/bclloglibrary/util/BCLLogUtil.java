package com.dranonix.bclloglibrary.util;

import android.os.Build;

/**
 * Device checks of the log library.
 */
public class BCLLogUtil {

    /**
     * Result of isVIVO(), taken once in BCLLog.init. On vivo devices the printing goes to the
     * vivo action log.
     */
    public static boolean isVivo = false;

    public static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
