/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.login.LoginBusiness (not served by any registry).
 * Sign-in to the Aliyun account service, which is not available here: sign-in fails, sign-out succeeds.
 */
package com.aliyun.iot.aep.sdk.login;

public class LoginBusiness {

    /** Code reported when the account service cannot be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 503;

    public static boolean isLogin() {
        return false;
    }

    public static void login(String account, String password, ILoginCallback callback) {
        fail(callback);
    }

    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        fail(callback);
    }

    public static void logout(ILogoutCallback callback) {
        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    private static void fail(ILoginCallback callback) {
        if (callback != null) {
            callback.onLoginFailed(ERROR_SERVICE_UNAVAILABLE, "Aliyun account service is not available");
        }
    }
}
