/*
 * Event carrying one iotId, set by the constructor and only read afterwards.
 */
package com.mobile.tdalisdk.eventbus;

/**
 * 通道改变请求
 */


public class ChannelChangeMessage {

    private String iotId;

    public ChannelChangeMessage(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }
}
