package com.mobile.bluetooth.callback;

/**
 * Told whether the Wi-Fi settings were written to the device over Bluetooth.
 */
public interface SetWifiInfoListener {

    void onDataSent(boolean success);
}
