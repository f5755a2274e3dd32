package com.ixmedex.alarmtab;

/**
 * 统计和预览切换
 * Statistics and preview mode switching
 */
public interface AMAlarmTabModeDelegate {

}
