/*
 * Integer codes passed to WXAuthListener.onAuthFailure for failures detected locally, such as no
 * client installed, or for authorization failure or user cancellation.
 */
package com.mobile.commonlibrary.common.thirdlogin;

public enum  WXAuthErrorCode {
    WX_AUTH_ERROR_NOT_INSTALL(1),           // 微信客户端未安装
    WX_AUTH_ERROR_FAIL(2),      // 微信授权失败
    WX_AUTH_ERROR_CANCEL(3);     // 用户取消授权


    WXAuthErrorCode(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }
}
