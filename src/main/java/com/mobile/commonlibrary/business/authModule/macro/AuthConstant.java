/*
 * Constants for the permission module: permission type ids, weekday short names with matching
 * numbers, and two separator strings.
 */
package com.mobile.commonlibrary.business.authModule.macro;

/**
 * <p/>
 * Description: 权限模块常量类
 * <p/>
 */

public class AuthConstant {

    /**
     * Permission type ids form the contiguous range 1 to 9.
     */
    public static final int TYPE_VIDEO_PREVIEW = 1;/*预览*/
    public static final int TYPE_VIDEO_PLAYBACK = 2;/*回放*/
    public static final int TYPE_VIDEO_TALK = 3;/*语音*/
    public static final int TYPE_VIDEO_CAPTURE = 4;/*截图*/
    public static final int TYPE_VIDEO_RECORD = 5;/*录像*/
    public static final int TYPE_VIDEO_PTZ = 6;/*云台*/
    public static final int TYPE_VIDEO_ALARM = 7;/*报警消息*/
    public static final int TYPE_VIDEO_SOUND = 8;/*声音*/
    public static final int TYPE_VIDEO_REMOTE = 9;/*设备远程设置*/

    /**
     * Names are kept as written, including WEEK_STA_EN and WEEK_WEE_EN.
     */
    public static final String WEEK_MON_EN = "Mon";
    public static final String WEEK_TUE_EN = "Tue";
    public static final String WEEK_WED_EN = "Wed";
    public static final String WEEK_THU_EN = "Thu";
    public static final String WEEK_FRI_EN = "Fri";
    public static final String WEEK_STA_EN = "Sta";
    public static final String WEEK_WEE_EN = "Sun";

    /**
     * Each number pairs with the short name of the same suffix above, running Monday as 1 through
     * Sunday as 7.
     */
    public static final int WEEK_MON = 1;
    public static final int WEEK_TUE = 2;
    public static final int WEEK_WED = 3;
    public static final int WEEK_THU = 4;
    public static final int WEEK_FRI = 5;
    public static final int WEEK_STA = 6;
    public static final int WEEK_WEE = 7;

    public static final String TIME_SPLIT = "~";
    public static final String SHARE_SPLIT = ",";
}
