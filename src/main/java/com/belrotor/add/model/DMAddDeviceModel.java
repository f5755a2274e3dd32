package com.belrotor.add.model;

import com.belrotor.add.contract.DMAddDeviceContract;

/**
 * Model of the older add-device screen; the presenter reaches the SDKs itself, so it holds nothing.
 */
public class DMAddDeviceModel implements DMAddDeviceContract.Model {
}
