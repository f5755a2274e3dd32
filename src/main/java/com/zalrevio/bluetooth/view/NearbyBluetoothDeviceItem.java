/*
 * Holds one nearby Bluetooth device entry, keeping its display name, serial number, Bluetooth name
 * and address fixed once constructed.
 */
package com.zalrevio.bluetooth.view;

public class NearbyBluetoothDeviceItem {
    private final String displayName;
    private final String serialNumber;
    private final String bluetoothName;
    private final String bluttoothAddress;

    /**
     * Stores the four strings as given, with no null checks or trimming.
     */
    public NearbyBluetoothDeviceItem(String displayName, String serialNumber, String bluetoothName, String bluttoothAddress) {
        this.displayName = displayName;
        this.serialNumber = serialNumber;
        this.bluetoothName = bluetoothName;
        this.bluttoothAddress = bluttoothAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }
    public String getBluttoothAddress() {
        return bluttoothAddress;
    }
}
