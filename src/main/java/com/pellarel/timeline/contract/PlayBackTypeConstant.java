/*
 * Plain integer codes: two playback states, 0 for no data and -1 for online, and alarm types
 * numbered 1 to 6.
 */
package com.pellarel.timeline.contract;

public class PlayBackTypeConstant {

    /**
     * The playback codes sit at 0 and below and the alarm codes start at 1, so no code means two
     * things.
     */
    public static final int PLAYBACK_TYPE_NO_DATE = 0;

    public static final int PLAYBACK_TYPE_ONLINE = -1;        // 在线

    /**
     * 告警的类型
     */
    public static final int ALARM_TYPE_NO_SD_CARD = 1;  // 无sd卡

    public static final int ALARM_TYPE_SD_CARD_FORMAT = 2;       // sd卡格式化

    public static final int ALARM_TYPE_NO_CLOUD_STORAGE = 3;         // 无云存储

    public static final int ALARM_TYPE_NO_CLOUD_STORAGE_SHARE = 4;         // 无分享云存储

    public static final int ALARM_TYPE_CLOUD_STORAGE_EXPIRE = 5;         // 云存储过期

    public static final int ALARM_TYPE_STORAGE_UNSUPPORTED = 6;         // 存储介质不支持

}
