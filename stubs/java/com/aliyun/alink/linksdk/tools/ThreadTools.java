/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.tools.ThreadTools (not served by any registry).
 * Runs a task on the main thread.
 */
package com.aliyun.alink.linksdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadTools {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @return the name of the process with this pid, or null when it is not among the running
     * processes of the app
     */
    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
