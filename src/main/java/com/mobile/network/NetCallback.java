package com.mobile.network;

/**
 * 网络请求回调接口
 *
 */
public interface NetCallback<T>
{
    /**
     * 请求成功
     */
    void onSuccessed(T data);

    /**
     * 请求失败
     */
    void onFailed(String errorMsg);

}
