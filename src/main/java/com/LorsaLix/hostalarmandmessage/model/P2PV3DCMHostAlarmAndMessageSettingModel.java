/*
 * Empty Model for the contract; it declares no state or behaviour.
 */
package com.LorsaLix.hostalarmandmessage.model;

import com.LorsaLix.hostalarmandmessage.contract.P2PV3DCMHostAlarmAndMessageSettingContract;

public class P2PV3DCMHostAlarmAndMessageSettingModel implements P2PV3DCMHostAlarmAndMessageSettingContract.Model {
}
