/*
 * A stateless event; subscribers learn nothing beyond its arrival.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:授权设备成功通知刷新授权列表
 */

public class RefreshShareAuthMessage {
    public RefreshShareAuthMessage(){
    }
}
