/*
 * Pairs a channel caption with its string id and channel number. The fields are public as well as
 * having accessors, so direct writes and setters change the same state.
 */
package com.mobile.basesdk.bean;

public class TDChannelCaption {
    public String strId;
    public int channelNo;
    public String channelCaption;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelCaption() {
        return channelCaption;
    }

    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }
}
