/*
 * Callback for unregistering the user: success has no payload, failure passes an error text.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKUnRegisterCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onError(String error);
}
