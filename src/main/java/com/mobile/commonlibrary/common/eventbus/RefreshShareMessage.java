/*
 * Has no payload; the event's type is the only content.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:分享设备成功通知刷新分享列表
 */

public class RefreshShareMessage {
    public RefreshShareMessage(){
    }
}
