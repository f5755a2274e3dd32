/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.LVLivePlayer (not served by any registry).
 * Live-view player of a device stream.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;

/**
 * Keeps the live source and the reconnect, buffer and jitter settings in private fields that no
 * code here reads; a source counts as set once iotId is non-null.
 */
public class LVLivePlayer extends LVBasePlayer {

    private String iotId;
    private LVStreamType streamType;
    private int channel;
    private int reconnectCount;
    private int bufferedFrameCount;
    private int maxJitterBufferSizeInMs;

    public LVLivePlayer(Context context) {
        super(context);
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType, int channel) {
        this.iotId = iotId;
        this.streamType = streamType;
        this.channel = channel;
    }

    @Override
    protected boolean hasDataSource() {
        return iotId != null;
    }

    public void setReconnectCount(int count) {
        this.reconnectCount = count;
    }

    public void setBufferedFrameCount(int count) {
        this.bufferedFrameCount = count;
    }

    public void setMaxJitterBufferSizeInMs(int ms) {
        this.maxJitterBufferSizeInMs = ms;
    }
}
