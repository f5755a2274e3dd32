package com.ixmedex.alarmdetail.model;

import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the alarm list of the tab to the detail pager in a Bundle.
 */
public class AMAlarmDetailListModel implements Serializable {
    private List<Alarm> alarmList;

    public List<Alarm> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<Alarm> alarmList) {
        this.alarmList = alarmList;
    }
}
