/*
 * Empty Model implementation with no state or behaviour.
 */
package com.LorsaLix.osd.model;

import com.LorsaLix.osd.contract.P2PV3DCMAPOSDOperateContract;

public class P2PV3DCMAPOSDOperateModel implements P2PV3DCMAPOSDOperateContract.Model {

    public P2PV3DCMAPOSDOperateModel() {
    }

}
