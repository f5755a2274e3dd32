package com.mobile.bluetooth;

/**
 * Told of each notification of the device's notify characteristic, as "0x" and hex digits.
 */
public interface BluetoothNotifyChangeListener {

    void onCharacteristicChanged(String data);
}
