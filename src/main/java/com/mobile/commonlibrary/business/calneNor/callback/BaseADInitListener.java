package com.mobile.commonlibrary.business.calneNor.callback;

/**
 * <pre>
 *     desc   : 广告base方法回调
 * </pre>
 */
public interface  BaseADInitListener {

    // 广告初始化成功
    void onAdSucceed();

    // 广告初始化失败
    void onAdFail();

}
