/*
 * Empty Model implementation, because the contract's Model interface declares no methods.
 */
package com.LorsaLix.ipcalarmandmessage.model;

import com.LorsaLix.ipcalarmandmessage.contract.P2PV3DCMIPCAlarmAndMessageSettingContract;

public class P2PV3DCMIPCAlarmAndMessageSettingModel implements P2PV3DCMIPCAlarmAndMessageSettingContract.Model{

}
