/*
 * Callback that reports whether waking a device succeeded or failed, with no payload either way.
 */
package com.mobile.commonlibrary.business.dradaTro.callback;

public interface WakeDeviceCallback {
    void onWakeSuccess();
    void onWakeError();
}
