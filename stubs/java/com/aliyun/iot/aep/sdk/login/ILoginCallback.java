/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.login.ILoginCallback (not served by any registry).
 * Result of a sign-in.
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {

    void onLoginSuccess();

    void onLoginFailed(int code, String message);
}
