/*
 * Checks the task list returned by ActivityManager.getRunningTasks. isLaunchedActivity asks
 * whether a class is the base activity of one of up to ten tasks. isForeground asks whether a
 * class is the top activity of the first task returned.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public class ViewUtils {

    /**
     * 指定的Activity是否已经启动
     *
     * @param context  当前上下文
     * @param activity 指定的Activity类
     * @return true：已启动 false：未启动
     */
    public static boolean isLaunchedActivity(Context context, Class<?> activity) {
        // Starts false, so an activity that is not found in the manifest, or is not the base of
        // any listed task, returns false.
        boolean isLaunched = false;
        try {
            Intent intent = new Intent(context, activity);
            // resolveActivity returns null when no activity matches the intent, and the
            // running-task search is then skipped.
            ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
            if (cmpName != null) { // 说明系统中存在这个activity
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取运行的task
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                    // Only baseActivity is compared, so an activity opened on top of another
                    // task's base activity does not count as launched.
                    if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                        isLaunched = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isLaunched;
    }

    public static boolean isForeground(Activity context) {
        // The activity's runtime class name is used as the name to look for.
        return isForeground(context, context.getClass().getName());
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the first task returned is checked, and only its topActivity; a null or empty list
        // gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cpn == null) {
                return false;
            }
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
