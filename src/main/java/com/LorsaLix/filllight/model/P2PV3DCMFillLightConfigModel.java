/*
 * Implements the fill light setting model contract and declares no members of its own.
 */
package com.LorsaLix.filllight.model;

import com.LorsaLix.filllight.contract.P2PV3DCMFillLightConfigContract;

public class P2PV3DCMFillLightConfigModel implements P2PV3DCMFillLightConfigContract.FillLightSettingModel {
}
