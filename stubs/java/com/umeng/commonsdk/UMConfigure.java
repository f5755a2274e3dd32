/*
 * Stand-in (stubs/): replaces UMConfigure of the Umeng analytics SDK (com.umeng.umsdk:common, not
 * served). Plain stand-in: it keeps the init state and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean preInited;
    private static boolean inited;
    private static boolean processEvent;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInited = true;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
