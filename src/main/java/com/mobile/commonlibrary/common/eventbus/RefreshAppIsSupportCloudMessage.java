package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 是否展示"家居/云录制"TextView 以及 切换服务器请求配置项的通知
 */
public class RefreshAppIsSupportCloudMessage {
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public RefreshAppIsSupportCloudMessage(){

    }
}
