package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract;

/**
 * 动测
 * */
public class P2PV3DCMDynamicInspectionAlarmAndMessageSettingModel implements  P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmModel {
}
