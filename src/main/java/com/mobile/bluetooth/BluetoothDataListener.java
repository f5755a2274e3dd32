package com.mobile.bluetooth;

/**
 * Told of data written to and read from the connected device.
 */
public interface BluetoothDataListener {

    void onDataReceived(String data);

    void onDataSent(boolean success);
}
