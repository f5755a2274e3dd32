/*
 * A payload-free event; subscribers react simply to receiving it.
 */
package com.mobile.commonlibrary.common.eventbus;

public class NoticeRefreshDeviceListMessage {
    public NoticeRefreshDeviceListMessage(){
        //宿体为空 用于通知设备列表刷新
    }
}
