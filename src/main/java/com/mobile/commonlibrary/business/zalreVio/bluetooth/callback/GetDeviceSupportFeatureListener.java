package com.mobile.commonlibrary.business.zalreVio.bluetooth.callback;

/**
 * <pre>
 *     desc   : 获取设备是否支持WiFi和4G功能的回调方法
 * </pre>
 */

public interface GetDeviceSupportFeatureListener {

    // 获取设备是否支持WiFi和4G功能的回调方法
    void onGetSupportFeature(boolean isSupportWifi, boolean isSupport4G);

    // 获取设备是否支持WiFi和4G功能错误回调方法
    void onGetSupportFeatureError();

}
