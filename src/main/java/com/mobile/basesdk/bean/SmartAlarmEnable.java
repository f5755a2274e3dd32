/*
 * Holds one smart-alarm configuration. It records what the alarm triggers (a bitmask of outputs,
 * recording, snapshots, sound, white light and LED color), its sensitivity, a weekly schedule and
 * a detection area given by top, left, width and height. Setters store values without checks, so
 * ranges from the field comments, such as sensitivity 1~8 or tone 0-10, are not enforced here.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class SmartAlarmEnable implements Serializable {
    /**
     * A capability flag, not a setting; its accessors are isSupportMultiLineEnable and
     * setSupportMultiLineEnable.
     */
    private boolean isSupportMultiLineEnable;//是否支持多线侦测
    /**
     * Combine bits with OR: 0x5 sets bit0 and bit2, which means e-mail plus local prompt. Preset
     * and output numbers sit in the higher bit ranges, so read them with shifts and masks.
     */
    private int alert_follow;// 联动报警,bit0:邮件,bit1:SD卡,bit2:本地提示,bit3:FTP,bit6-15:预置点,bit16-23:OUT,bit24-31:云台预置点
    private int alert_sensitive;// 联动灵敏度:1~8
    private int alert_record;// 联动录像， 0:关闭录影, 1:录影
    /**
     * Flags stack: 0x01 | 0x200 = 0x201 means one snapshot to the motion record and three
     * snapshots to the card.
     */
    private int alert_capture;// 图像输出: 0x00:关闭,0x01:单幅抓拍到移动侦测记录，0x02: 单幅抓拍到CARD，0x04: 单幅抓拍到FTP，0x100:3幅抓拍到移动侦测记录，0x200: 3幅抓拍到CARD，0x400: 3幅抓拍到FTP，0x10000: 5幅抓拍到移动侦测记录，0x20000: 5幅抓拍到CARD，0x40000: 5幅抓拍到FTP，可以叠加
    private int sound_enable;// 屏幕提示报警，1或0
    private int sound_number;// 提示音，0-10

    private int alert_white_light;//白灯报警
    private int alert_color_led;//报警灯色

    /**
     * Public, unlike the other fields, so callers can change it without the setter.
     */
    public TaskSchedule[] time_record;//周录像保存具体信息

    /**
     * The four area_* values carry no unit or bounds in this class.
     */
    private int area_height;
    private int area_width;
    private int area_top;
    private int area_left;

    public int getAlert_follow() {
        return alert_follow;
    }

    public void setAlert_follow(int alert_follow) {
        this.alert_follow = alert_follow;
    }

    public int getAlert_sensitive() {
        return alert_sensitive;
    }

    public void setAlert_sensitive(int alert_sensitive) {
        this.alert_sensitive = alert_sensitive;
    }

    public int getAlert_record() {
        return alert_record;
    }

    public void setAlert_record(int alert_record) {
        this.alert_record = alert_record;
    }

    public int getAlert_capture() {
        return alert_capture;
    }

    public void setAlert_capture(int alert_capture) {
        this.alert_capture = alert_capture;
    }

    public int getSound_enable() {
        return sound_enable;
    }

    public void setSound_enable(int sound_enable) {
        this.sound_enable = sound_enable;
    }

    public int getSound_number() {
        return sound_number;
    }

    public void setSound_number(int sound_number) {
        this.sound_number = sound_number;
    }

    public TaskSchedule[] getTime_record() {
        return time_record;
    }

    public void setTime_record(TaskSchedule[] time_record) {
        this.time_record = time_record;
    }

    public int getArea_height() {
        return area_height;
    }

    public void setArea_height(int area_height) {
        this.area_height = area_height;
    }

    public int getArea_width() {
        return area_width;
    }

    public void setArea_width(int area_width) {
        this.area_width = area_width;
    }

    public int getArea_top() {
        return area_top;
    }

    public void setArea_top(int area_top) {
        this.area_top = area_top;
    }

    public int getArea_left() {
        return area_left;
    }

    public void setArea_left(int area_left) {
        this.area_left = area_left;
    }

    public boolean isSupportMultiLineEnable() {
        return isSupportMultiLineEnable;
    }

    public void setSupportMultiLineEnable(boolean supportMultiLineEnable) {
        this.isSupportMultiLineEnable = supportMultiLineEnable;
    }

    public int getAlert_white_light() {
        return alert_white_light;
    }

    public void setAlert_white_light(int alert_white_light) {
        this.alert_white_light = alert_white_light;
    }

    public int getAlert_color_led() {
        return alert_color_led;
    }

    public void setAlert_color_led(int alert_color_led) {
        this.alert_color_led = alert_color_led;
    }
}
