/*
 * Callback for querying or registering a home: success yields the home id as a long, failure an
 * error text.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

public interface DNKQueryAndRegisterHomeCallback {
    /**
     * 成功
     */
    void onSuccess(long homeId);
    /**
     * 失败
     */
    void onError(String error);
}
