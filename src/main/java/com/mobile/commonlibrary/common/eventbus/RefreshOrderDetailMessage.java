/*
 * Empty event type whose arrival is the whole notification.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:刷新订单详情
 */

public class RefreshOrderDetailMessage {
    public RefreshOrderDetailMessage(){
    }
}
