/*
 * Empty model implementing the other-alarm contract's model interface, with no fields or methods
 * of its own.
 */
package com.torreZa.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;

public class DCMOtherAlarmAndMessageSettingModel implements P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmModel {
}
