/*
 * Single callback fired when the user picks an alarm type count entry.
 */
package com.ixmedex.alarmtab.listener;

import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;

public interface AMAlarmTypeCountListener {
    void onClickItemAlarmTypeCountViewListener(AlarmTypeCountBean alarmTypeCountBean);
}
