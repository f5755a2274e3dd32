package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;

/**
 * A property change that a P2P Pro device pushes to the app: its time stamp, the kind of change
 * (0/1 channel properties, 2 battery, ...) and the changed values as a JSON string.
 */
public class DevicePropToAppBean implements Serializable {

    private long time;
    private int type;
    private String params;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
