package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Whether the app runs on an Android emulator, from the marks emulator images leave in the
 * build properties and the emulator's pipe devices.
 */
public class EmutorUtils {

    public static boolean isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.startsWith("sdk") || product.contains("emulator") || product.contains("simulator")
                || hardware.equals("goldfish") || hardware.equals("ranchu")) {
            return true;
        }
        return new File("/dev/qemu_pipe").exists() || new File("/dev/goldfish_pipe").exists();
    }
}
