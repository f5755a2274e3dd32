/*
 * An empty model for the version-detail contract, with no state or methods.
 */
package com.LorsaLix.versiondetail.model;

import com.LorsaLix.versiondetail.contract.P2PV3DCMVersionDetailContract;

/**
 * 版本详情model
 */
public class P2PV3DCMVersionDetailModel implements P2PV3DCMVersionDetailContract.Model {

    public P2PV3DCMVersionDetailModel() {
    }
}
