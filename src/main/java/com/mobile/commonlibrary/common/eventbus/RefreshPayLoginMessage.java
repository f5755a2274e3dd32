/*
 * Holds nothing, so the receiver responds only to the type.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:充值登录
 */

public class RefreshPayLoginMessage {
    public RefreshPayLoginMessage(){
    }
}
