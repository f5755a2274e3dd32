/*
 * XStream "BasicCap" element with three int counts: channels, alarm inputs and alarm outputs.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("BasicCap")
public class CGIBasicCapBean implements Serializable {
    /**
     * Without aliases, XStream uses the field names themselves (iChannelNums and the others) as
     * element names.
     */
    private int iChannelNums;
    private int iAlarmInNums;
    private int iAlarmOutNums;

    public int getiChannelNums() {
        return iChannelNums;
    }

    public void setiChannelNums(int iChannelNums) {
        this.iChannelNums = iChannelNums;
    }

    public int getiAlarmInNums() {
        return iAlarmInNums;
    }

    public void setiAlarmInNums(int iAlarmInNums) {
        this.iAlarmInNums = iAlarmInNums;
    }

    public int getiAlarmOutNums() {
        return iAlarmOutNums;
    }

    public void setiAlarmOutNums(int iAlarmOutNums) {
        this.iAlarmOutNums = iAlarmOutNums;
    }

}
