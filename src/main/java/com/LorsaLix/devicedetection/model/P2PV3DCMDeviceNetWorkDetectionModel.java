package com.LorsaLix.devicedetection.model;

import com.LorsaLix.devicenetcheckdetail.contract.P2PV3DCMDeviceNetCheckDetailContract;

/**
 * 类说明：设备检测模型类
 */

public class P2PV3DCMDeviceNetWorkDetectionModel implements P2PV3DCMDeviceNetCheckDetailContract.Model {
}
