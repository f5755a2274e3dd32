/*
 * Single-method callback, invoked when the user has to log in again.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKNeedReLoginCallback {
    void onNeedLogin();
}
