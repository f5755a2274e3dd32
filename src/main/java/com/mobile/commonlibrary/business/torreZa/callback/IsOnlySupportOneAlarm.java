package com.mobile.commonlibrary.business.torreZa.callback;

import com.mobile.tddatasdk.bean.AlarmEnable;

/**
 * Result of OnlySupportOneAlarmProvider.isOnlySupportOneAlarm, including the current settings
 * needed for the page jump.
 */
public interface IsOnlySupportOneAlarm {
    /**
     * 是否只支持单事件
     *
     * @param isOnlyOne                    :是否只支持单事件
     * @param isSupportMoreEvent           ：是否支持双/多事件
     * @param currentAlarmEventEnableParms:当前设置的报警事件参数
     */
    void getIsOnlySupportOneAlarm(boolean isOnlyOne, boolean isSupportMoreEvent, AlarmEnable currentAlarmEventEnableParms);
}
