/*
 * Empty implementation of the contract's model role, with no behavior.
 */
package com.belrotor.sharedevicephone.model;

import com.belrotor.sharedevicephone.contract.DMShareDevicePhoneContract;

public class DMShareDevicePhoneModel implements DMShareDevicePhoneContract.DMShareDevicePhoneModel {
}
