/*
 * Implements the add-device contract's Model with no members, so it holds nothing.
 */
package com.zalrevio.add.model;

import com.zalrevio.add.contract.ADMAddDeviceContract;

public class ADMAddDeviceModel implements ADMAddDeviceContract.Model {
}
