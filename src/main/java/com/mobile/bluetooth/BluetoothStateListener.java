package com.mobile.bluetooth;

/**
 * Told of scan, connection and adapter events of BluetoothManager.
 */
public interface BluetoothStateListener {

    void onBluetoothStateChanged(int state);

    void onScanStarted();

    void onScanFinished();

    void onScanTimeOut();

    void onScanRetryExhausted();

    void onDeviceDiscovered(TDBluetoothDevice device);

    void onDeviceConnected(TDBluetoothDevice device);

    void onDeviceDisconnected(TDBluetoothDevice device);

    void onConnectTimeout();

    void onDescriptorWrite();

    void onError(int errorCode, String errorMsg);
}
