/*
 * Adapts the legacy LeScanCallback to the manager, adding each result to its discovered list and
 * passing it to the state listener.
 */
package com.mobile.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanCallbackAdapter implements BluetoothAdapter.LeScanCallback {
    final BluetoothManager bluetoothManager;

    LeScanCallbackAdapter(BluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Does not merge by address, so each advertisement adds a new entry.
        TDBluetoothDevice bluetoothDevice = new TDBluetoothDevice(device.getName(), device.getAddress(), rssi);
        bluetoothManager.discoveredDevices.add(bluetoothDevice);
        if (bluetoothManager.stateListener != null) {
            bluetoothManager.stateListener.onDeviceDiscovered(bluetoothDevice);
        }
    }
}
