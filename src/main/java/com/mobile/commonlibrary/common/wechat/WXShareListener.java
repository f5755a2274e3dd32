/*
 * Callback through which the WeChat share helper reports an integer result code.
 */
package com.mobile.commonlibrary.common.wechat;

public interface WXShareListener {
    void onShareResultCode(int resultCode);
}
