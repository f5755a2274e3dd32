package com.mobile.commonlibrary.business.torreZa.callback;

/**
 * @Describe:获取端口数量回调接口
 */
public interface GetPortCountCallback {
    /**
     * 获取数据成功
     * @param count:端口数量
     */
    void OnGetPortCountSuccess(int count);

    /**
     * 获取数据失败
     * @param errorCode:错误码
     */
    void OnGetPortCountFail(int errorCode);
}
