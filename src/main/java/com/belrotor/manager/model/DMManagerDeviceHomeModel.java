/*
 * Empty implementation of the home contract's model, which declares no methods.
 */
package com.belrotor.manager.model;

import com.belrotor.manager.contract.DMManagerDeviceHomeContract;

public class DMManagerDeviceHomeModel implements DMManagerDeviceHomeContract.DMManagerDeviceHomeModel {
    public DMManagerDeviceHomeModel() {
    }
}
