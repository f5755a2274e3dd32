package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Whether the phone has a fingerprint reader, and whether fingerprints can be used now (a reader
 * with at least one finger enrolled).
 */
public class FingerprintUtil {

    public static boolean isSupportFingerprint(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected();
    }

    public static boolean isFingerprintOpen(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    private static FingerprintManager getManager(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (SecurityException e) {
            return null;
        }
    }
}
