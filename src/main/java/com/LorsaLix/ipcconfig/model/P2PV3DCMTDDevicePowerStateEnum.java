package com.LorsaLix.ipcconfig.model;

/**
 * Battery states a battery camera reports with its level.
 */
public enum P2PV3DCMTDDevicePowerStateEnum {
    TDDevicePower_Discharging(0),
    TDDevicePower_Charging(1),
    TDDevicePower_Fully_Charged(2);

    private final int value;

    P2PV3DCMTDDevicePowerStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
