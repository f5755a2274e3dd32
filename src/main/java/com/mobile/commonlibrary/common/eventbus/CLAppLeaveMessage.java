/*
 * An empty event; receiving an instance is the whole message.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: App界面离开的通知
 */
public class CLAppLeaveMessage {
    public CLAppLeaveMessage(){
    }
}
