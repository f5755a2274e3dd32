/*
 * Has no fields, so every instance signals the same thing.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:充值成功通知
 */

public class CLRechargeCardSuccessMessage {
    public CLRechargeCardSuccessMessage(){
    }
}
