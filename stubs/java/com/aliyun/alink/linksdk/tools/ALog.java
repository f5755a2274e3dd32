/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.tools.ALog (not served by any registry).
 * Writes to android.util.Log at or above the set level.
 */
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

public class ALog {

    private static byte level = 3;

    public static void setLevel(byte newLevel) {
        level = newLevel;
    }

    public static void d(String tag, String msg) {
        if (level <= 1) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (level <= 2) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (level <= 3) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
