/*
 * Forwards debug, info and error messages to BCLLog under one fixed tag; only the two-argument e
 * lets the caller pick its own tag.
 */
package com.mobile.wiget.util;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Short log helpers; they write through BCLLog.
 */
public class L {

    private static final String TAG = "L";

    public static void d(String msg) {
        BCLLog.d(TAG, msg);
    }

    public static void i(String msg) {
        BCLLog.i(TAG, msg);
    }

    public static void e(String msg) {
        BCLLog.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        BCLLog.e(tag, msg);
    }
}
