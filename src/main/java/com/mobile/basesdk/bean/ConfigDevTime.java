/*
 * Device time setting: a Client_DVR_TIME value plus time zone, enable flag and two server strings,
 * all public with accessor pairs.
 */
package com.mobile.basesdk.bean;

public class ConfigDevTime {
    /**
     * time starts null, and the setter stores the given object itself, so later edits to that
     * object alter this setting.
     */
    public Client_DVR_TIME time;
    public long time_zone;                //时区信息
    public int enable;                    //校时使能
    public String ntp;                //ntp服务器网址
    public String ntp2;

    public Client_DVR_TIME getTime() {
        return time;
    }

    public void setTime(Client_DVR_TIME time) {
        this.time = time;
    }

    public long getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(long time_zone) {
        this.time_zone = time_zone;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getNtp() {
        return ntp;
    }

    public void setNtp(String ntp) {
        this.ntp = ntp;
    }

    public String getNtp2() {
        return ntp2;
    }

    public void setNtp2(String ntp2) {
        this.ntp2 = ntp2;
    }
}
