/*
 * Alarm setting for an extension device: type and enable values, an upper and a lower temperature
 * bound, a disarm value, an AlarmTimeSegment and a list of LinkInfo entries. Values are stored as
 * given, so nothing checks that temp_down is below temp_up.
 */
package com.mobile.basesdk.bean;

import java.util.List;

public class ExtDevAlarmConfig {

    private int alarm_type;      //报警类型
    private int alarm_enable;    //报警使能
    private int temp_up;         //上限温度
    private int temp_down;       //下限温度
    private int disarm_enable;   //布防设防
    private AlarmTimeSegment time_seg;        //时间段
    /**
     * The list is kept by reference and the getter returns the stored list, so edits through it
     * change this configuration.
     */
    private List<LinkInfo> info;      //联动信息

    public int getTemp_up() {
        return temp_up;
    }

    public void setTemp_up(int temp_up) {
        this.temp_up = temp_up;
    }

    public int getTemp_down() {
        return temp_down;
    }

    public void setTemp_down(int temp_down) {
        this.temp_down = temp_down;
    }

    public int getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public int getAlarm_enable() {
        return alarm_enable;
    }

    public void setAlarm_enable(int alarm_enable) {
        this.alarm_enable = alarm_enable;
    }

    public int getDisarm_enable() {
        return disarm_enable;
    }

    public void setDisarm_enable(int disarm_enable) {
        this.disarm_enable = disarm_enable;
    }

    public AlarmTimeSegment getTime_seg() {
        return time_seg;
    }

    public void setTime_seg(AlarmTimeSegment time_seg) {
        this.time_seg = time_seg;
    }

    public List<LinkInfo> getInfo() {
        return info;
    }

    public void setInfo(List<LinkInfo> info) {
        this.info = info;
    }

	@Override
	public String toString() {
		// time_seg and info are rendered through their own toString methods, and a null value
		// prints as null.
		return "ExtDevAlarmConfig [alarm_type=" + alarm_type + ", alarm_enable="
				+ alarm_enable + ", disarm_enable=" + disarm_enable + ", time_seg="
				+ time_seg + ", info=" + info + "]";
	}

}
