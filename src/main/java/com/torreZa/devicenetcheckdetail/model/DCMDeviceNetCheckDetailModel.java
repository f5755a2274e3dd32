/*
 * Empty Model implementation for the network check detail contract.
 */
package com.torreZa.devicenetcheckdetail.model;

import com.torreZa.devicenetcheckdetail.contract.DCMDeviceNetCheckDetailContract;

public class DCMDeviceNetCheckDetailModel implements DCMDeviceNetCheckDetailContract.Model {
}
