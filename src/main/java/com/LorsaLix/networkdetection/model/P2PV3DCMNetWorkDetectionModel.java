package com.LorsaLix.networkdetection.model;

import com.LorsaLix.devicenetcheckdetail.contract.P2PV3DCMDeviceNetCheckDetailContract;

/**
 * DES:网络检测
 */

public class P2PV3DCMNetWorkDetectionModel implements P2PV3DCMDeviceNetCheckDetailContract.Model {

}
