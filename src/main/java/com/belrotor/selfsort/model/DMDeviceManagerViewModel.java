/*
 * Model for the sort screen; it holds no state and has no behaviour.
 */
package com.belrotor.selfsort.model;

import com.belrotor.selfsort.contract.DMDeviceManagerViewContract;

public class DMDeviceManagerViewModel implements DMDeviceManagerViewContract.Model {
    public DMDeviceManagerViewModel() {

    }
}
