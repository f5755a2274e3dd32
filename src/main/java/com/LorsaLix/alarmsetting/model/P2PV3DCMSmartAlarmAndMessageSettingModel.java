package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;

/**
 * 智能报警
 */
public class P2PV3DCMSmartAlarmAndMessageSettingModel implements  P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmModel{
}
