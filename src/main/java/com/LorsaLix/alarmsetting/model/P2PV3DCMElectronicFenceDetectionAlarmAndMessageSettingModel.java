package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract;

/**
 * 电子围栏
 * */
public class P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingModel implements  P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract.ElectronicFenceDetectionAlarmModel{
}
