package com.mobile.commonlibrary.business.torreZa.callback;

/**
 * Reports whether the host supports area intrusion, or the request's error code.
 */
public interface GetFenceDetectionCallBack {

    /**
     * 获取主机是否支持区域入侵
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
