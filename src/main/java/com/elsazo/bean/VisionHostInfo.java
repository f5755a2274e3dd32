/*
 * Plain mutable holder that pairs a Host with five int fields and a String caption, each read and
 * written through a matching getter and setter with no checks or logic. The contract in this
 * package passes it between presenter and view, for example in updateCount, updateVisionList,
 * OnClickStartPlay and getHostInfo.
 */
package com.elsazo.bean;

import com.mobile.tddatasdk.bean.Host;

public class VisionHostInfo {

    private Host host;

    /**
     * Every int field starts at 0 and caption at null until its setter is called.
     */
    private int viewCount;

    private int status;

    private int soundStatus;

    private int streamType;

    private int channelNo;

    private String caption;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSoundStatus() {
        return soundStatus;
    }

    public void setSoundStatus(int soundStatus) {
        this.soundStatus = soundStatus;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
