/*
 * Serializable holder of a channel number, a stream type and an int array of channel states, with
 * no checks.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelStatus implements Serializable {

    private int channel;
    private int streamType;
    /**
     * The getter and setter pass this array by reference, not as a copy, so later writes to it are
     * shared.
     */
    private int[] chnState;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int[] getChnState() {
        return chnState;
    }

    public void setChnState(int[] chnState) {
        this.chnState = chnState;
    }

}
