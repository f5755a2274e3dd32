/*
 * Integer codes for alarm types, numbered 0 to 3; the intelligent-recording code is used in
 * playback.
 */
package com.dradatro.constant;

public class AlarmTypeConstant {
    /**
     * 移动侦测
     */
    public final static int ALARM_TYPE_MOVE = 0;
    /**
     * 视频丢失
     */
    public final static int ALARM_TYPE_LOST = 1;
    /**
     * 视频遮挡
     */
    public final static int ALARM_TYPE_SHADE = 2;

    /**
     * 回放中的智能录像
     */
    public final static int ALARM_TYPE_INTELLIGENT = 3;
}
