/*
 * Callbacks an alarm list item uses to open an alarm's data view or detail, start the AI search
 * from a time header, and read the currently selected alarm type.
 */
package com.ixmedex.alarmtab.listener;

import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;

public interface AMAlarmItemTabListener {

    void onClickItemAlarmDataViewListener(Alarm alarm);
    void onClickItemToDetailListener(Alarm alarm);
    void onClickTimeHeaderAISearchListener();
    AlarmTypeCountBean getSelectAlarmTypeCountBean();
}
