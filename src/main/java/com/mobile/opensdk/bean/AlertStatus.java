/*
 * A Serializable holder of one int, channelNum, which stays 0 until setChannelNum sets it.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlertStatus implements Serializable {

    private int channelNum;

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

}
