/*
 * Callback for parsing a QR code: success yields a resource id string, failure an error text.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKQrCodeParseCallback {
    /**
     * 成功
     */
    void onSuccess(String resId);

    /**
     * 失败
     */
    void onError(String error);
}
