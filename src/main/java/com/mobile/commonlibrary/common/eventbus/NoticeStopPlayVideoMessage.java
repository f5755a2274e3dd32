/*
 * Stateless event; creating and sending one is the entire signal.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 通知停止播放视频
 */
public class NoticeStopPlayVideoMessage {

    public NoticeStopPlayVideoMessage(){
    }
}
