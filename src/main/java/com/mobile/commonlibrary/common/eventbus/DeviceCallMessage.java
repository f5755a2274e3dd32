package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 设备呼叫的推送
 */
public class DeviceCallMessage{

    /**
     * Carries no data; receiving the event is the whole signal.
     */
    public DeviceCallMessage() {
        //宿体为空 用于通知设备消息列表刷新
    }

}
