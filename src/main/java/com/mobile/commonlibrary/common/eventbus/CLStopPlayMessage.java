/*
 * A marker event with no state; only its arrival matters.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 控制停止更新播放的通知
 */
public class CLStopPlayMessage {

    public CLStopPlayMessage(){
    }
}
