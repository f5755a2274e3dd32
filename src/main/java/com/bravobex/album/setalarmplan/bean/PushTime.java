/*
 * A serializable holder for one push time window. Every value, time zone included, is stored as a
 * String exactly as set, with no parsing or checks, and each getter returns null until its setter
 * has run.
 */
package com.bravobex.album.setalarmplan.bean;

import java.io.Serializable;

/**
 * description：一个消息推送时间段：开始、结束时间（HH:mm）、星期（"1,3,5"，1 为周一）、时区、
 * 记录id、用户id和创建时间。列表页把它放进 Bundle 交给编辑页，所以可序列化。
 */
public class PushTime implements Serializable {

    /**
     * Nothing checks that the start comes before the end or that either value is in HH:mm form;
     * whatever the setter receives is kept.
     */
    private String sStartTime;
    private String sEndTime;
    /**
     * The day list is one string and is not split here, so any parsing of "1,3,5" into days
     * happens in the code that reads it.
     */
    private String sDay;
    private String iTimeZone;
    private String sId;
    private String sUserId;
    private String sCreateTime;

    public String getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }

    public String getsEndTime() {
        return sEndTime;
    }

    public void setsEndTime(String sEndTime) {
        this.sEndTime = sEndTime;
    }

    public String getsDay() {
        return sDay;
    }

    public void setsDay(String sDay) {
        this.sDay = sDay;
    }

    public String getiTimeZone() {
        return iTimeZone;
    }

    public void setiTimeZone(String iTimeZone) {
        this.iTimeZone = iTimeZone;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsUserId() {
        return sUserId;
    }

    public void setsUserId(String sUserId) {
        this.sUserId = sUserId;
    }

    public String getsCreateTime() {
        return sCreateTime;
    }

    public void setsCreateTime(String sCreateTime) {
        this.sCreateTime = sCreateTime;
    }
}
