/*
 * Records the playback state of one window: a device id, a stream type, a group index and count,
 * and a last count. All of these are plain mutable fields with getters and setters, and toString
 * prints every field. The class is Serializable, so instances can be written out with Java
 * serialization.
 */
package com.dradatro.bean;

import java.io.Serializable;

/**
 * description：每个窗口的播放状态
 * <p>
 */
public class PlayState implements Serializable {
    /**
     * Null until setDeviceId is called, in which case toString prints deviceId='null'.
     */
    private String deviceId;
    private int streamType;
    private int groupIndex;
    private int groupCount;
    /**
     * Like the other int fields, this is 0 when it has never been set.
     */
    private int lastCount;

    public int getLastCount() {
        return lastCount;
    }

    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    @Override
    public String toString() {
        return "PlayState{" +
                "deviceId='" + deviceId + '\'' +
                ", streamType=" + streamType +
                ", groupIndex=" + groupIndex +
                ", groupCount=" + groupCount +
                ", lastCount=" + lastCount +
                '}';
    }
}
