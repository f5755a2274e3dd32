/*
 * Listener for manually binding a sub-device, with one callback per outcome and one for progress
 * updates.
 */
package com.mobile.commonlibrary.common.callback;

public interface ManualBindSubDeviceCallBack {
    void onNoNeedBind();

    void onBindFail();

    void onBindFailNotInWindow();

    void onBindProgressChange(int tempTime, int progress);

    void onBindSuccess();
}
