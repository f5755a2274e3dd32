/*
 * Implements the blocking contract's Model interface, which declares no methods, so the class adds
 * none.
 */
package com.LorsaLix.videoblock.model;

import com.LorsaLix.videoblock.contract.P2PV3DCMVideoBlockingContract;

public class P2PV3DCMVideoBlockingModel implements P2PV3DCMVideoBlockingContract.Model {
}
