/*
 * Serializable holder of one int time interval, passed through its getter and setter unchanged.
 * This class does not fix its unit.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIDeviceTimedWakeupParamBean implements Serializable {

    private int timeInterval;

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

}
