/*
 * Records the last playback layout for one device: its id, stream type, group index, group count
 * and a last count. It is Serializable and is also turned into JSON by Gson in the play-status
 * utility, keyed by deviceId; Gson uses the field names as JSON keys, so renaming a field stops
 * older saved JSON from filling it.
 */
package com.garsavia.realply.bean;

import java.io.Serializable;

public class PlayState implements Serializable {
    private String deviceId;
    private int streamType;
    private int groupIndex;
    private int groupCount;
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

    /**
     * Lists all five fields with deviceId in quotes; a null deviceId prints as null.
     */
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
