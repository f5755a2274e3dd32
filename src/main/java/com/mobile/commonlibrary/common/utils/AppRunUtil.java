/*
 * Exits the app by closing every activity through InitApplication, then after 200 ms killing each
 * running process whose name exactly equals the package name. new Handler() binds to the calling
 * thread's Looper, so exitApp must be called from a thread that has one, such as the main thread.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.os.Handler;

import com.mobile.commonlibrary.common.init.InitApplication;

public class AppRunUtil {

    public static void exitApp() {
        //关闭所有的activity
        InitApplication.getInstance().removeALLActivity();
        //延迟杀进程，以免在退出APP或者压后台时崩溃
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //杀进程
                android.app.ActivityManager am = (android.app.ActivityManager) InitApplication.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
                for (android.app.ActivityManager.RunningAppProcessInfo runningAppProcessInfo : am.getRunningAppProcesses()) {
                    if (runningAppProcessInfo.processName.equals(InitApplication.getInstance().getContext().getPackageName())) {
                        android.os.Process.killProcess(runningAppProcessInfo.pid);
                    }
                }
            }
        }, 200);
    }


}
