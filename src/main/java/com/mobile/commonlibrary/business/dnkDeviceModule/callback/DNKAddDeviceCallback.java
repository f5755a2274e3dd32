/*
 * Callback for adding a device: success carries the new device id, failure an error text.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKAddDeviceCallback {
    void onSuccess(String deviceId);
    void onError(String error);
}
