package com.LorsaLix.ipcconfig.model;

/**
 * Work modes of a battery camera. The name is the text the device reports and takes in its work
 * mode setting; the value is the index the power and mode screen selects with.
 */
public enum P2PV3DCMTDDeviceWorkModeEnum {
    TDDeviceWorkMode_FullPower(0, "FullPower"),
    TDDeviceWorkMode_DynamicAov(1, "DynamicAov"),
    TDDeviceWorkMode_SmartPower(2, "SmartPower"),
    TDDeviceWorkMode_LowPower(3, "LowPower"),
    TDDeviceWorkMode_TimerLapsePhoto(4, "TimerLapsePhoto"),
    TDDeviceWorkMode_SmartPowerSaving(5, "SmartPowerSaving"),
    TDDeviceWorkMode_ConstantAov(6, "ConstantAov");

    private final int value;
    private final String name;

    P2PV3DCMTDDeviceWorkModeEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
