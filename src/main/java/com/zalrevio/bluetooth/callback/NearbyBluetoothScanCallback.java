package com.zalrevio.bluetooth.callback;

import com.zalrevio.bluetooth.view.NearbyBluetoothDeviceItem;

/**
 * Callback for scanning nearby devices
 */
public interface NearbyBluetoothScanCallback {
    /**
     * Callback when device is found
     * @param device Found device
     */
    void onDeviceFound(NearbyBluetoothDeviceItem device);

    /**
     * Callback when scan times out
     */
    void onScanTimeout();

    /**
     * Callback when an error occurs during scanning
     * @param errorCode Error code
     * @param errorMessage Error message
     */
    void onScanError(int errorCode, String errorMessage);
}
