/*
 * Alarm-link setting that pairs an alarm type with a link type, an enable value, an extension
 * device id and a recording name. Fields are public and also have getters and setters, so both
 * routes change the same value.
 */
package com.mobile.basesdk.bean;

public class ConfigAlarmLink {
    public int alarm_type;                    //报警类型
    public int alarm_link_type;                //上面的报警类型对应的联动的联动类型
    /**
     * Stored as an int rather than a boolean, so any value is accepted and none is interpreted
     * here.
     */
    public int link_enable;                    //上面的报警类型对应的联动类型是否使能
    public int edev_id;                       //扩展设备的id号
    public String recording_name;

    public int getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public int getAlarm_link_type() {
        return alarm_link_type;
    }

    public void setAlarm_link_type(int alarm_link_type) {
        this.alarm_link_type = alarm_link_type;
    }

    public int getLink_enable() {
        return link_enable;
    }

    public void setLink_enable(int link_enable) {
        this.link_enable = link_enable;
    }

    public int getEdev_id() {
        return edev_id;
    }

    public void setEdev_id(int edev_id) {
        this.edev_id = edev_id;
    }

    public String getRecording_name() {
        return recording_name;
    }

    public void setRecording_name(String recording_name) {
        this.recording_name = recording_name;
    }

    @Override
    public String toString() {
        // Uses a bracketed Name [key=value] layout rather than braces, and prints recording_name
        // unquoted, with null shown as null.
        return "ConfigAlarmLink [alarm_type=" + alarm_type
                + ", alarm_link_type=" + alarm_link_type + ", link_enable="
                + link_enable + ", edev_id=" + edev_id + ", recording_name="
                + recording_name + "]";
    }
}
