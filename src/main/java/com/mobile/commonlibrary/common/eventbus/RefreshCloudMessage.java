/*
 * Empty notification; receivers get no data, only the signal itself.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:云录制列表更新通知
 */

public class RefreshCloudMessage {
    public RefreshCloudMessage(){
    }
}
