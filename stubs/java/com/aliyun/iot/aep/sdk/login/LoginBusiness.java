/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.login.LoginBusiness (not served by any registry).
 * Sign-in to the Aliyun account service, which is not rebuilt here: sign-in with the account and password the
 * program hands it succeeds and is remembered until sign-out (the Aliyun API stand-in, IoTAPIClientImpl, keeps the
 * devices bound to that account); a sign-in by authorisation code has no account to sign in and fails.
 */
package com.aliyun.iot.aep.sdk.login;

public class LoginBusiness {

    /** Code reported when the account service cannot sign in. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 503;

    private static volatile String account;

    public static boolean isLogin() {
        return account != null;
    }

    /** The account signed in, or null. */
    public static String account() {
        return account;
    }

    public static void login(String account, String password, ILoginCallback callback) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            fail(callback);
            return;
        }
        LoginBusiness.account = account;
        if (callback != null) {
            callback.onLoginSuccess();
        }
    }

    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        fail(callback);
    }

    public static void logout(ILogoutCallback callback) {
        account = null;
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
