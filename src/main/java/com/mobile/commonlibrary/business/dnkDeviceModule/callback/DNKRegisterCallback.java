/*
 * Callback for account registration: success has no payload, failure passes an error text.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKRegisterCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onError(String error);
}
