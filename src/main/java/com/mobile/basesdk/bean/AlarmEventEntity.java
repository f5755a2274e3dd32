/*
 * Serializable holder for an alarm event setting: device id, event type, interval, alarm type,
 * channel, a list of TimeSection entries, time zone and an on/off switch. Every field is reached
 * through a getter and setter with no checks or conversion. Java serialization of a non-null list
 * requires each TimeSection element to be serializable as well.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DESC：设置告警类型
 */
public class AlarmEventEntity implements Serializable {
    private String iotId;//设备Id
    private int eventType;
    private int eventInterval;
    private int alarmType;
    private int channelNo;
    /**
     * CopyOnWriteArrayList lets readers iterate a snapshot while another thread changes the list,
     * without ConcurrentModificationException; each write copies the backing array.
     */
    private CopyOnWriteArrayList<TimeSection> timeSection;
    private int timeZone;
    private boolean switchOn;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventInterval() {
        return eventInterval;
    }

    public void setEventInterval(int eventInterval) {
        this.eventInterval = eventInterval;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this entity.
     */
    public CopyOnWriteArrayList<TimeSection> getTimeSection() {
        return timeSection;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller show here too.
     */
    public void setTimeSection(CopyOnWriteArrayList<TimeSection> timeSection) {
        this.timeSection = timeSection;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString inside quotes; a null list prints "null".
        return "AlarmEventEntity{" +
                "iotId='" + iotId + '\'' +
                ", eventType=" + eventType +
                ", eventInterval=" + eventInterval +
                ", alarmType=" + alarmType +
                ", timeSection='" + timeSection + '\'' +
                ", timeZone=" + timeZone +
                ", switchOn=" + switchOn +
                '}';
    }
}
