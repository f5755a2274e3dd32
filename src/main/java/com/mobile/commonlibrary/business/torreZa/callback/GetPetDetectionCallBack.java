package com.mobile.commonlibrary.business.torreZa.callback;

/**
 * Reports whether the host supports pet detection, or the request's error code.
 */
public interface GetPetDetectionCallBack {

    /**
     * 获取主机是否支持宠物检测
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
