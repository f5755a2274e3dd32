package com.mobile.bluetooth;

/**
 * Told of scan, connection and adapter events of BluetoothManager.
 */
public interface BluetoothStateListener {

    void onBluetoothStateChanged(int state);

    void onScanStarted();

    void onScanFinished();

    void onScanTimeOut();

    /** All scan retries ended without finding the device; listeners that don't retry ignore it. */
    default void onScanRetryExhausted() {
    }

    void onDeviceDiscovered(TDBluetoothDevice device);

    void onDeviceConnected(TDBluetoothDevice device);

    void onDeviceDisconnected(TDBluetoothDevice device);

    /** A connection attempt timed out; listeners that don't connect ignore it. */
    default void onConnectTimeout() {
    }

    void onDescriptorWrite();

    void onError(int errorCode, String errorMsg);
}
