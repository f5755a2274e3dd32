package com.LorsaLix.ipcconfig.model;

/**
 * PIR detection distances, from near to far. A distance the device reports is raised to the
 * nearest of these that bounds it.
 */
public enum P2PV3DCMTDDevicePIRDetectionRangeEnum {
    TDSettingPIR_Near(1),
    TDSettingPIR_Center(2),
    TDSettingPIR_Far(3);

    private final int value;

    P2PV3DCMTDDevicePIRDetectionRangeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
