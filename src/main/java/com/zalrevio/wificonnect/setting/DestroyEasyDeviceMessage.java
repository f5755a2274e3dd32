package com.zalrevio.wificonnect.setting;

/**
 * <p>
 * Desc: 销毁EasyDevice的消息
 */
public class DestroyEasyDeviceMessage {
}
