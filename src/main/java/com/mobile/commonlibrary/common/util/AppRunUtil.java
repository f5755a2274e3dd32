/*
 * Ends the application in two steps: it first asks InitApplication to finish every tracked
 * activity, then kills the app's own process.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.os.Handler;

import com.mobile.commonlibrary.common.init.InitApplication;

import java.util.List;

public class AppRunUtil {
    public static void exitApp() {
        InitApplication.getInstance().removeALLActivity();
        // The Handler binds to the calling thread's Looper, so this must run on a Looper thread;
        // the 200 ms delay gives the finishing activities time to close before the kill.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                android.app.ActivityManager mActivityManager = (android.app.ActivityManager) InitApplication.getInstance().getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<android.app.ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
                for (android.app.ActivityManager.RunningAppProcessInfo appProcess : list) {
                    // Only the process whose name equals the package name matches; processes named
                    // with a suffix are left running.
                    if (appProcess.processName.equals(InitApplication.getInstance().getContext().getPackageName())) {
                        android.os.Process.killProcess(appProcess.pid);
                    }
                }
            }
        }, 200);
    }
}
