package com.mobile.main.common.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

/**
 * Launch-module store: privacy consent, the start counter that tells a first start, and the app
 * version of the last run. The start counter lives in the "AREA" sandbox under "TIMES", where the
 * push module (com.zenbeto.push.util.AppUtils.startUpTimes) reads it too.
 */
public class AppUtil {

    private static final String SP_AUTH = "auth_data";
    private static final String KEY_AUTH = "privacy_auth";

    private static final String SP_AREA = "AREA";
    private static final String KEY_TIMES = "TIMES";

    private static final String SP_APP_VERSION = "app_version";
    private static final String KEY_LAST_RUN_VERSION = "last_run_app_version";

    private AppUtil() {
    }

    /**
     * 是否已同意用户服务协议和隐私政策
     */
    public static boolean isAuth(Context context) {
        return TDLocalSandboxManage.getInstance(SP_AUTH).getBoolean(KEY_AUTH, false);
    }

    /**
     * 保存是否同意用户服务协议和隐私政策
     */
    public static void saveAuth(Context context, boolean isAuth) {
        TDLocalSandboxManage.getInstance(SP_AUTH).put(KEY_AUTH, isAuth, true);
    }

    /**
     * 获取启动次数
     */
    public static int startUpTimes(Context context) {
        return TDLocalSandboxManage.getInstance(SP_AREA).getInt(KEY_TIMES, 0);
    }

    /**
     * 启动次数加一
     */
    public static void startUpTimesAdd(Context context) {
        TDLocalSandboxManage sandbox = TDLocalSandboxManage.getInstance(SP_AREA);
        sandbox.put(KEY_TIMES, sandbox.getInt(KEY_TIMES, 0) + 1, true);
    }

    /**
     * 上一次运行的App版本号，首次安装时为空字符串
     */
    public static String getLastRunAppVersion(Context context) {
        return TDLocalSandboxManage.getInstance(SP_APP_VERSION).getString(KEY_LAST_RUN_VERSION, "");
    }

    public static void setLastRunAppVersion(Context context, String versionName) {
        TDLocalSandboxManage.getInstance(SP_APP_VERSION).put(KEY_LAST_RUN_VERSION, versionName == null ? "" : versionName, true);
    }
}
