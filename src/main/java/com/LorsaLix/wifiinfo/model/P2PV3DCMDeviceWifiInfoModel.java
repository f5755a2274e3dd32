package com.LorsaLix.wifiinfo.model;

import com.LorsaLix.wifiinfo.contract.P2PV3DCMDeviceWifiInfoContract;

/**
 * 设备获取Wifi配置协议
 * 设备NVR wifi配置协议
 * 设备Wifi信号强度协议
 */
public class P2PV3DCMDeviceWifiInfoModel implements P2PV3DCMDeviceWifiInfoContract.Model {
}
