package com.mobile.commonlibrary.business.zalreVio.bluetooth.callback;

/**
* <pre>
*     desc   : 蓝牙添加设备的状态回调
* </pre>
*/
public interface BlueDeviceAddStateListener {

    // 设备密码错误
    void onDevicePasswordError();

    // WiFi连接成功
    void onWiFiConnected();

    // WiFi密码错误
    void onWiFiPasswordError();

    // 网络配置成功
    void onNetworkConfigurationSuccess();

    // 网络配置超时
    void onNetworkConfigurationTimeout();

    // 网络切换成功
    void onNetworkChangeSuccess();

}
