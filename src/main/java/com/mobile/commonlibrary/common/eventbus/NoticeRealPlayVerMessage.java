/*
 * Carries no fields, so handlers get no details with it.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:通知获取实时视频的播放链接
 */

public class NoticeRealPlayVerMessage {
    public NoticeRealPlayVerMessage(){
    }
}
