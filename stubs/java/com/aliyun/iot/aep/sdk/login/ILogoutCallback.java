/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.login.ILogoutCallback (not served by any registry).
 * Result of a sign-out.
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {

    void onLogoutSuccess();

    void onLogoutFailed(int code, String message);
}
