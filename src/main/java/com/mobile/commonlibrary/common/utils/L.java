package com.mobile.commonlibrary.common.utils;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Short log calls, written through the app's log (BCLLog).
 */
public class L {

    public static void d(String msg) {
        BCLLog.d(msg);
    }

    public static void d(String tag, String msg) {
        BCLLog.d(tag, msg);
    }

    public static void e(String msg) {
        BCLLog.e(msg);
    }

    public static void e(String tag, String msg) {
        BCLLog.e(tag, msg);
    }
}
