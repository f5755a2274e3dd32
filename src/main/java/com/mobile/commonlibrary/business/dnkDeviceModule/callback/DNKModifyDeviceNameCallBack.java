/*
 * Callback for renaming a device: success returns the name, failure passes an error code and a
 * message as two strings.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKModifyDeviceNameCallBack {
    void onSuccess(String name);

    void onError(String errorCode, String error);
}
