/*
 * Keeps login state and token data under fixed keys in the "spUtils" store of
 * TDLocalSandboxManage, using static getters and setters. Storing a non-empty token also stamps
 * its creation time and passes the token with the user's credentials to TDDataBusinessController,
 * while an empty token resets the creation time to 0. Expiry time is only stored and read here.
 */
package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.tddatasdk.bean.GesturePasswordInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 *  请统一使用  TDLocalSandboxManage
 */
public class TDLocalDataManager {
    private static TDLocalDataManager uniqueInstance;

    /**
     * The method is synchronized, so concurrent first calls still create one instance; the static
     * members do not need it.
     */
    public static synchronized TDLocalDataManager getInstance() {
        if (null == uniqueInstance) {
            uniqueInstance = new TDLocalDataManager();
        }
        return uniqueInstance;
    }

    public GesturePasswordInfo getGesturePasswordInfo() {
        GesturePasswordInfo gesturePasswordInfo = new GesturePasswordInfo();
        gesturePasswordInfo.setPasswordIsSetted(true);
        gesturePasswordInfo.setStrPassword("gesturePassword");
        return gesturePasswordInfo;
    }

    public static boolean isLogin() {
        // Falls back to false when the flag was never written, so a fresh install reads as logged
        // out.
        return TDLocalSandboxManage.getInstance("spUtils").getBoolean("isLogin", false);
    }

    public static void setLogin(boolean isLogin) {
        TDLocalSandboxManage.getInstance("spUtils").put("isLogin", isLogin);
    }

    /**
     * The token is always written first, even when empty, so setting "" both clears it and resets
     * tokenCreateTime to 0; a non-empty token stores the current epoch millis and then forwards
     * all five values to TDDataBusinessController.
     */
    public static void setAppToken(String actionToken, String userId, String userName, String userPassword, String appkey) {
        // The log shows only "empty" or "***", so the token value itself never reaches the log.
        BCLLog.e("setAppToken:token:" + (TextUtils.isEmpty(actionToken) ? "empty" : "***"));
        TDLocalSandboxManage.getInstance("spUtils").put("appToken", actionToken);
        if (TextUtils.isEmpty(actionToken)) {
            setTokenCreateTime(0);
        } else {
            BCLLog.printActionLog("setAppToken:token:***");
            setTokenCreateTime(System.currentTimeMillis());
            TDDataBusinessController.getInstance().setUserToken(actionToken, userId, userName, userPassword, appkey);
        }
    }

    public static String getAppToken() {
        // Returns "" when no token was stored, matching what setAppToken writes when the token is
        // cleared.
        return TDLocalSandboxManage.getInstance("spUtils").getString("appToken", "");
    }

    public static void setTokenCreateTime(long time) {
        TDLocalSandboxManage.getInstance("spUtils").put("tokenCreateTime", time);
    }

    public static long getTokenCreateTime() {
        return TDLocalSandboxManage.getInstance("spUtils").getLong("tokenCreateTime");
    }

    public static void setTokenExpireTime(long time) {
        TDLocalSandboxManage.getInstance("spUtils").put("tokenExpireTime", time);
    }

    public static long getTokenExpireTime() {
        return TDLocalSandboxManage.getInstance("spUtils").getLong("tokenExpireTime");
    }
}
