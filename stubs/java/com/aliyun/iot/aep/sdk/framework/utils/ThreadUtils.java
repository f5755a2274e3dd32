/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.framework.utils.ThreadUtils (not served by any registry).
 * Posts tasks to the main thread.
 */
package com.aliyun.iot.aep.sdk.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread; retryCount is kept for the SDK's signature.
     */
    public static void retryInMain(Runnable runnable, int retryCount) {
        if (runnable != null) {
            MAIN.post(runnable);
        }
    }
}
