package com.mobile.bluetooth;

import android.os.ParcelUuid;

/**
 * A Bluetooth LE device found in a scan: its name, address, signal strength and advertised
 * service UUIDs.
 */
public class TDBluetoothDevice {

    private final String name;
    private final String address;
    private int rssi;
    private ParcelUuid[] uuids;

    public TDBluetoothDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public ParcelUuid[] getUuids() {
        return uuids;
    }

    public void setUuids(ParcelUuid[] uuids) {
        this.uuids = uuids;
    }
}
