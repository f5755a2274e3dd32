/*
 * Empty model for the share message settings contract, holding no state or behaviour.
 */
package com.LorsaLix.nvrsharemessage.model;

import com.LorsaLix.nvrsharemessage.contract.P2PV3DCMNVRShareMessageSettingContract;

public class P2PV3DCMNVRShareMessageSettingModel implements P2PV3DCMNVRShareMessageSettingContract.Model {
    public P2PV3DCMNVRShareMessageSettingModel() {
    }
}
