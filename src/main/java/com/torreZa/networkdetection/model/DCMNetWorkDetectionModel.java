package com.torreZa.networkdetection.model;

import com.torreZa.devicenetcheckdetail.contract.DCMDeviceNetCheckDetailContract;

/**
 * 网络检测页面 Model
 **/
public class DCMNetWorkDetectionModel implements DCMDeviceNetCheckDetailContract.Model {
}
