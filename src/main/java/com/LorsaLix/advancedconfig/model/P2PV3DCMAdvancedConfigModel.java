/*
 * Empty Model for the advanced-configuration contract, holding no state or methods.
 */
package com.LorsaLix.advancedconfig.model;

import com.LorsaLix.advancedconfig.contract.P2PV3DCMAdvancedConfigContract;

public class P2PV3DCMAdvancedConfigModel implements P2PV3DCMAdvancedConfigContract.Model {


    public P2PV3DCMAdvancedConfigModel() {

    }
}
