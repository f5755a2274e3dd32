package com.mobile.commonlibrary.business.calneNor.callback;

/**
 * <pre>
 *     desc   : 设备列表原生模板广告的回调方法
 * </pre>
 */
public interface DeviceNativeCallBack {

    // 广告加载成功
    void onDeviceAdLoadSuccess();

    // 广告加载失败
    void onDeviceAdFail();

    // 广告关闭
    void onDeviceAdClose();

    // 广告曝光的回调方法
    void onDeviceAdExposureSuccess();

}
