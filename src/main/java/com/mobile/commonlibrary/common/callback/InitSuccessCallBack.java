/*
 * Listener with a single method, called when device initialization succeeds.
 */
package com.mobile.commonlibrary.common.callback;

public interface InitSuccessCallBack {
    /**
     * 设备初始化成功
     */
    void onInitSuccess();
}
