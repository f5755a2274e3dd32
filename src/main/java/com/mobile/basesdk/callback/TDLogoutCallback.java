/*
 * Callback reporting a logout outcome: success, or failure with code and message.
 */
package com.mobile.basesdk.callback;

public interface TDLogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String errorMsg);

}
