/*
 * Empty model implementing the motion alarm contract's model interface, with no state or behavior
 * of its own.
 */
package com.torreZa.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMMotionAlarmAndMessageSettingContract;

public class DCMMotionAlarmAndMessageSettingModel implements P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmModel {
}
