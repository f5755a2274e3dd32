/*
 * Carries no data, so subscribers react only to its type arriving.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: AI移动侦测开关后通知视频预览页面恢复检测框
 */
public class CLAISwitchMessage {


    public CLAISwitchMessage(){
    }
}
