package com.mobile.commonlibrary.business.torreZa.callback;

/**
 * Reports whether the host supports motion detection, or the request's error code.
 */
public interface GetDynamicInspectionCallBack {
    /**
     * 获取主机是否支持移动侦测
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
