/*
 * Immutable holder for one iotId string, sent as an event.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class ChannelChangeMessage {
    private String iotId;

    public ChannelChangeMessage(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }
}
