package com.mobile.tdp2pprosdk.callback;

import com.mobile.tdp2pprosdk.bean.P2PProError;

/**
 * http 请求的回调监听<BR>
 */
public interface TDProHttpCallback<T> {
    /**
     * 返回成功时的回调
     *
     * @param data 返回的对象
     */
    void onSuccess(T data);

    /**
     * 返回失败时的回调
     *
     * @param error 错误的信息
     */
    void onError(P2PProError error);
}
