package com.mobile.commonlibrary.business.authModule.callback;

/**
 * <p/>
 * Description: 删除分享监听
 * <p/>
 */
public interface DeleteShareAuthLinstener {

    /**
     * 刪除分享成功
     */
    void onDeleteAuthSuccess();

    /**
     * 删除分享失败
     * @param errorCode 错误码
     */
    void onDeleteAuthFailed(int errorCode);
}
