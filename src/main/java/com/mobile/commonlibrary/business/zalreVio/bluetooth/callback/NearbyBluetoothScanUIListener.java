package com.mobile.commonlibrary.business.zalreVio.bluetooth.callback;

/**
 * <pre>
 *     desc   : 扫描附近蓝牙-UI相关监听事件
 * </pre>
 */
public interface NearbyBluetoothScanUIListener {

    // 扫描停止时的回调方法
    void onScanStopped();

    // 用户点击"忽略，继续添加设备"时的回调方法
    void onUserIgnored();

}
