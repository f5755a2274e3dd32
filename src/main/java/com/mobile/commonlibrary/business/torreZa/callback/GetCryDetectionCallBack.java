package com.mobile.commonlibrary.business.torreZa.callback;

/**
 * Reports whether the host supports cry detection, or the request's error code.
 */
public interface GetCryDetectionCallBack {
    /**
     * 获取主机是否支持智能分析
     *
     * @param isSupport boolean
     */
    void onSuccess(boolean isSupport);

    /**
     * 获取接口请求失败
     *
     * @param errorCode int
     */
    void onError(int errorCode);
}
