package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMCryDetectionAlarmAndMessageSettingContract;

/**
 * 哭声检测
 * */
public class P2PV3DCMCryDetectionAlarmAndMessageSettingModel implements  P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmModel{
}
