/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType (not served by any registry).
 * How a stream is connected.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamConnectType {
    LV_STREAM_CONNECT_TYPE_UNKNOWN(-1),
    LV_STREAM_CONNECT_TYPE_P2P(0),
    LV_STREAM_CONNECT_TYPE_RELAY(1);

    private final int value;

    LVStreamConnectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
