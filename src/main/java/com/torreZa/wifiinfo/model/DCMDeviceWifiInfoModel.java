package com.torreZa.wifiinfo.model;

import com.torreZa.wifiinfo.contract.DCMDeviceWifiInfoContract;

/**
 * desc   : 获取WiFi数据模型
 */
public class DCMDeviceWifiInfoModel implements DCMDeviceWifiInfoContract.Model{
}
