/*
 * Serializable pair of ints, an enable value and a channel number, stored as given and 0 until
 * set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigAlarmRecordEnable implements Serializable {

    private int enable;
    private int channel;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

}
