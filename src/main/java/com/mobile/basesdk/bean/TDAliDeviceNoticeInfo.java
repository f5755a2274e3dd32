/*
 * Serializable holder for one alarm-notice entry: an on/off flag, an int alarm type, and an event
 * id and name.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TDAliDeviceNoticeInfo implements Serializable {

    private boolean noticeEnabled;
    private int alarmType;
    /**
     * eventId and eventName have getters but no setters, so they can only be filled by
     * deserialization or reflection.
     */
    private String eventId;
    private String eventName;

    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    public void setNoticeEnabled(boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

}
