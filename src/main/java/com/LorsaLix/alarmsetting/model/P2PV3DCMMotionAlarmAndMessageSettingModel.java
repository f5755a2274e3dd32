package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMMotionAlarmAndMessageSettingContract;

/**
 * 动检
 * */
public class P2PV3DCMMotionAlarmAndMessageSettingModel implements P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmModel{
}
