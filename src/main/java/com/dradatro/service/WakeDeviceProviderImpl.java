/*
 * Bridges the provider's wake and keep-alive calls to the shared P2PV3DCMWakeManager. It also
 * adapts the caller's WakeDeviceCallback to the manager's own callback type.
 */
package com.dradatro.service;

import android.content.Context;

import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.LorsaLix.utils.P2PV3DCMWakeManager;

/**
 * Thin adapter over the P2PV3DCMWakeManager singleton. Every instance forwards to the same shared
 * manager.
 */
public class WakeDeviceProviderImpl implements WakeDeviceProvider {

    private Context context;

    @Override
    public void setWakeCallback(WakeDeviceCallback wakeDeviceCallback) {
        // A null callback returns early, so in that case the manager's setWakeCallback is not
        // called at all.
        if (wakeDeviceCallback == null) {
            return;
        }
        // Each call wraps the given callback in a new anonymous adapter, which maps onSuccess to
        // onWakeSuccess and onError to onWakeError. The caller's callback is captured and stays
        // referenced for as long as the manager holds the adapter.
        P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                wakeDeviceCallback.onWakeSuccess();
            }

            @Override
            public void onError() {
                wakeDeviceCallback.onWakeError();
            }
        });
    }

    @Override
    public void wakeDevice(TDEasyDevice device) {
        P2PV3DCMWakeManager.getInstance().wakeDevice(device);
    }

    @Override
    public void stopWakeDevice() {
        P2PV3DCMWakeManager.getInstance().stopWakeDevice();
    }

    @Override
    public void startKeepLive(TDEasyDevice easyDevice) {
        P2PV3DCMWakeManager.getInstance().startKeepLive(easyDevice);
    }

    @Override
    public void stopKeepLive() {
        P2PV3DCMWakeManager.getInstance().stopKeepLive();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
