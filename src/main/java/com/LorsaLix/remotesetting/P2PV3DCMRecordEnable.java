/*
 * Serializable holder for one alarm type's linked-recording setting: its alarm type, whether
 * recording is supported and enabled, a description and smart-detection data. Two helpers classify
 * the alarm type by adding one to the stored value and comparing the sum.
 */
package com.LorsaLix.remotesetting;

import com.mobile.basesdk.bean.SmartAlarmEnable;

import java.io.Serializable;

public class P2PV3DCMRecordEnable implements Serializable {

    //联动报警类型
    private long alarmType;
    //是否支持开启录制
    private boolean isSopportReocrd;
    //是否开启录像
    private boolean enable;
    //报警描述
    private String alarmDesc;
    //Smart联动 智能检测报警
    private SmartAlarmEnable smartAlarmEnable ;

    public long getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(long alarmType) {
        this.alarmType = alarmType;
    }

    public boolean isSopportReocrd() {
        return isSopportReocrd;
    }

    public void setSopportReocrd(boolean sopportReocrd) {
        isSopportReocrd = sopportReocrd;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public void setAlarmDesc(String alarmDesc) {
        this.alarmDesc = alarmDesc;
    }

    public SmartAlarmEnable getSmartAlarmEnable() {
        return smartAlarmEnable;
    }

    public void setSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        this.smartAlarmEnable = smartAlarmEnable;
    }

    /**
     * 是否为移动侦测
     */
    public boolean isMottonAlarm() {
        // True only when alarmType is 0, since 0 + 1 == 1; a stored value of 2, for example, gives
        // 3 and returns false.
        return getAlarmType() + 1 == 1;
    }

    /**
     * 是否为遮挡
     */
    public boolean isCoverAlarm() {
        // True only when alarmType is 2, since 2 + 1 == 3; any other value, including 0, returns
        // false.
        return getAlarmType() + 1 == 3;
    }
}
