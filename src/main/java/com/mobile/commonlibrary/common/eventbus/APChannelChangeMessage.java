/*
 * Carries one channel count as a mutable int, which stays 0 until setChannelCount is called.
 */
package com.mobile.commonlibrary.common.eventbus;

public class APChannelChangeMessage {
    private int channelCount;

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

}
