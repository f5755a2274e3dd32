/*
 * Callback for setting a share task: success, or failure carrying an error code.
 */
package com.mobile.commonlibrary.business.authModule.callback;

public interface ShareAuthLinstener {
    /**
     * 设置分享任务成功
     */
    void onSetShareAuthSuccess();
    /**
     * 设置分享任务失败
     */
    void onSetShareAuthFailed(int errorCode);
}
