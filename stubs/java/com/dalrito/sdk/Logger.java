/*
 * Stand-in for the internal logger of the ad SDK shipped under the renamed package com.dalrito.sdk,
 * which no registry serves. It writes to the Android log.
 */
package com.dalrito.sdk;

import android.util.Log;

public final class Logger {
    private static final String TAG = "DalritoSdk";

    private Logger() {
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
