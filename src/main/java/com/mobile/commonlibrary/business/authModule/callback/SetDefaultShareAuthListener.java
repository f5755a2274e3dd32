/*
 * Callback for setting the default share task: success, or failure carrying an error code.
 */
package com.mobile.commonlibrary.business.authModule.callback;

public interface SetDefaultShareAuthListener {
    /**
     * 设置默认分享任务成功
     */
    void onSetShareAuthSuccess();
    /**
     * 设置默认分享任务失败
     */
    void onSetShareAuthFailed(int errorCode);
}
