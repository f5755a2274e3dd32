/*
 * Empty model that adds nothing beyond implementing the Model interface it names.
 */
package com.torreZa.devicedetection.model;

import com.torreZa.devicenetcheckdetail.contract.DCMDeviceNetCheckDetailContract;

public class DCMDeviceNetWorkDetectionModel implements DCMDeviceNetCheckDetailContract.Model {
}
