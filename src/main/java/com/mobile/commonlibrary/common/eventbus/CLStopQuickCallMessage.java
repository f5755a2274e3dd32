/*
 * Holds nothing, so the receiver acts purely on the event type.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:停止快速呼叫的通知
 */

public class CLStopQuickCallMessage {
    public CLStopQuickCallMessage() {
    }
}
