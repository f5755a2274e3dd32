/*
 * Callback reporting a login outcome: success, or failure with code and message.
 */
package com.mobile.basesdk.callback;

public interface TDLoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String message);
}
