/*
 * Declares an ARouter service to wake a TDEasyDevice and to start and stop keeping it alive.
 * wakeDevice returns nothing, so its outcome reaches the caller only through the
 * WakeDeviceCallback given to setWakeCallback.
 */
package com.mobile.commonlibrary.business.dradaTro.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.easysdk.sdk.TDEasyDevice;

public interface WakeDeviceProvider extends IProvider {
    void setWakeCallback(WakeDeviceCallback wakeCallback);

    void wakeDevice(TDEasyDevice tdEasyDevice);

    void startKeepLive(TDEasyDevice tdEasyDevice);

    void stopKeepLive();

    void stopWakeDevice();
}
