package com.mobile.commonlibrary.business.torreZa.callback;

/**
 * 人脸识别的回调接口
 */
public interface GetFaceRecognitionCallBack {
    /**
     * 获取主机是否支持人脸识别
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
