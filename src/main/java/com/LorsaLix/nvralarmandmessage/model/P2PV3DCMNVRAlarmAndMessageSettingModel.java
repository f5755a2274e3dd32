/*
 * Empty implementation of the model interface, which declares no methods.
 */
package com.LorsaLix.nvralarmandmessage.model;

import com.LorsaLix.nvralarmandmessage.contract.P2PV3DCMNVRAlarmAndMessageSettingContract;

public class P2PV3DCMNVRAlarmAndMessageSettingModel implements P2PV3DCMNVRAlarmAndMessageSettingContract.Model {

}
