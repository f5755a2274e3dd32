/*
 * Empty class that only fulfills the contract's Model interface.
 */
package com.LorsaLix.devicenetcheckdetail.model;

import com.LorsaLix.devicenetcheckdetail.contract.P2PV3DCMDeviceNetCheckDetailContract;

public class P2PV3DCMDeviceNetCheckDetailModel implements P2PV3DCMDeviceNetCheckDetailContract.Model {
}
