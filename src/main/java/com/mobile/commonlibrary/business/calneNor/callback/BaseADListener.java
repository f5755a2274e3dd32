package com.mobile.commonlibrary.business.calneNor.callback;

import com.mobile.commonlibrary.business.calneNor.bean.AdError;

/**
 * <pre>
 *     desc   : 广告状态回调
 * </pre>
 */
public interface BaseADListener {

    // 广告加载成功
    void onAdSucceed();

    // 广告曝光
    void onAdExposure();

    // 点击广告
    void onAdClicked();

    // 广告加载失败
    void onAdFailed(AdError adError);

    // 广告关闭
    void onAdClose();

}
