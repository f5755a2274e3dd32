/*
 * Empty model implementing the smart alarm contract's model interface, with no fields or methods
 * of its own.
 */
package com.torreZa.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;

public class DCMSmartAlarmAndMessageSettingModel implements P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmModel {
}
