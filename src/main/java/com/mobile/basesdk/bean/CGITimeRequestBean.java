/*
 * A mutable, serializable holder of three strings: a time mode, a local time and a time zone. Each
 * is stored exactly as set, with no parsing or format check, and is null until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGITimeRequestBean implements Serializable {

    private String timeMode;
    private String localTime;
    private String timeZone;

    public String getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

}
