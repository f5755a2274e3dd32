/*
 * Model with no state or methods; the presenter only constructs it.
 */
package com.LorsaLix.simmanage.model;

import com.LorsaLix.simmanage.contract.P2PV3DCMSIMManageContract;

public class P2PV3DCMDeviceSIMManageModel implements P2PV3DCMSIMManageContract.P2PV3DCMSIMManageModel {




}
