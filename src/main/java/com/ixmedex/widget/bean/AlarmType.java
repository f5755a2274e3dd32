package com.ixmedex.widget.bean;

import java.io.Serializable;

/**
 * One entry of the alarm type filter: the type id, its display name and whether it is selected.
 */
public class AlarmType implements Serializable {
    private int alarmTypeId;
    private String alarmType;
    private boolean select;

    public AlarmType(int alarmTypeId, String alarmType, boolean select) {
        this.alarmTypeId = alarmTypeId;
        this.alarmType = alarmType;
        this.select = select;
    }

    public int getAlarmTypeId() {
        return alarmTypeId;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
