/*
 * Stand-in for the Aliyun LinkVisual network detection class com.aliyun.aiot.lv.netdetect.utils.LogUtil
 * (not served by any registry): its debug log, written to android.util.Log.
 */
package com.aliyun.aiot.lv.netdetect.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
