/*
 * A marker with no state; every instance signals the same event.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:刷新订单记录列表通知
 */

public class RefreshOdrerListMessage {
    public RefreshOdrerListMessage(){
    }
}
