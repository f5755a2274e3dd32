/*
 * Mutable row pairing an alarm type with its count, plus selection state, an AI flag, a tag and a
 * switch value. Every field is public and also exposed through accessors. The no-argument
 * constructor leaves both numbers and switchValue at 0, both flags false and tag null.
 */
package com.ixmedex.alarmtab.bean;

public class AlarmTypeCountBean {
    /**
     * 告警类型
     */
    public int alarmType;
    /**
     * 对应类型的告警数量
     */
    public int alarmCount;

    public boolean isSelect;

    public boolean isAI;

    public String tag;

    public int switchValue;

    public AlarmTypeCountBean() {
    }

    /**
     * Selection, AI flag, tag and switch value keep their defaults.
     */
    public AlarmTypeCountBean(int alarmType, int alarmCount) {
        this.alarmType = alarmType;
        this.alarmCount = alarmCount;
    }


    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAI() {
        return isAI;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Same effect as setAlarmCount; both write alarmCount.
     */
    public void setCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(int switchValue) {
        this.switchValue = switchValue;
    }
}
