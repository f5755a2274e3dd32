/*
 * Empty model that implements the device-call contract's model interface and adds no members.
 */
package com.sytatix.model;

import com.sytatix.contract.QCMDeviceCallContract;

public class QCMDeviceCallModel implements QCMDeviceCallContract.DeviceCallModel {
}
