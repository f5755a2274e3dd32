package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 退出
 */
public class LogOutMessage {
    /**
     * Carries no data; receiving the event is the whole signal.
     */
    public LogOutMessage() {
        //宿体为空 用于通知退出登录
    }
}
