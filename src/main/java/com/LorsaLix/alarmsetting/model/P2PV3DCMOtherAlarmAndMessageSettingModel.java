package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;

/**
 * 其他
 * */
public class P2PV3DCMOtherAlarmAndMessageSettingModel implements P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmModel {
}
