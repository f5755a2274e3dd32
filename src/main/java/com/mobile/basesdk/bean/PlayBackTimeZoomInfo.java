/*
 * Bundles the inputs for converting playback times between the device's time zone and the client
 * display zone. It holds a direction code, each side's zone string, a summer-time on/off flag with
 * its SummerTimeParamBean, a minute offset and a note. No conversion happens here; the object only
 * carries values, and every setter stores them unchecked.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * 回放录像时间转换信息
 * 主要用于文件时间转录像时间和录像时间转文件时间(time_offset_mode=0比time_offset_mode=1需要将时间补零换算成北京的时间戳)
 * 1、设备所在时区
 * 2、是否启用设备所在时区夏令时
 * 3、客显时区
 * 4、是否启用客显时区夏令时
 */
public class PlayBackTimeZoomInfo implements Serializable {
    /**
     * Direction selector: 0 turns edit time into search time, and 1 does the reverse; other values
     * are stored without a check.
     */
    private int type;//0.录像编辑时间转录像检索时间, 1.录像检索时间转录像编辑时间

    private String deviceTimeZone;//设备所在时区
    /**
     * Each *Checked flag pairs with the matching *SummerTimeInfo. The setters are independent, so
     * the info object can be set while the flag is false, and the flag decides whether it applies.
     */
    private boolean deviceSummerTimeChecked;//启用设备夏令时
    private SummerTimeParamBean deviceSummerTimeInfo;//设备夏令时配置信息
    private String customTimeZone;//客显时区
    private boolean customSummerTimeChecked;//启用客显夏令时
    private SummerTimeParamBean customSummerTimeInfo;//客显夏令时配置信息
    /**
     * Offset in minutes, e.g. 60 for a one-hour shift; it is 0 until set.
     */
    private int dayLightMinute;//夏令时-设置夏时制时间空调整，单位:分钟
    /**
     * Free-text note; toString does not print it.
     */
    private String deviceSummerTimeStr;//设备夏令时备注信息

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public String getCustomTimeZone() {
        return customTimeZone;
    }

    public void setCustomTimeZone(String customTimeZone) {
        this.customTimeZone = customTimeZone;
    }

    public int getDayLightMinute() {
        return dayLightMinute;
    }

    public void setDayLightMinute(int dayLightMinute) {
        this.dayLightMinute = dayLightMinute;
    }

    public void setDeviceSummerTimeChecked(boolean deviceSummerTimeChecked) {
        this.deviceSummerTimeChecked = deviceSummerTimeChecked;
    }

    public void setCustomSummerTimeChecked(boolean customSummerTimeChecked) {
        this.customSummerTimeChecked = customSummerTimeChecked;
    }

    public SummerTimeParamBean getDeviceSummerTimeInfo() {
        return deviceSummerTimeInfo;
    }

    public void setDeviceSummerTimeInfo(SummerTimeParamBean deviceSummerTimeInfo) {
        this.deviceSummerTimeInfo = deviceSummerTimeInfo;
    }

    public SummerTimeParamBean getCustomSummerTimeInfo() {
        return customSummerTimeInfo;
    }

    public void setCustomSummerTimeInfo(SummerTimeParamBean customSummerTimeInfo) {
        this.customSummerTimeInfo = customSummerTimeInfo;
    }

    public boolean isDeviceSummerTimeChecked() {
        return deviceSummerTimeChecked;
    }

    public boolean isCustomSummerTimeChecked() {
        return customSummerTimeChecked;
    }

    public String getDeviceSummerTimeStr() {
        return deviceSummerTimeStr;
    }

    public void setDeviceSummerTimeStr(String deviceSummerTimeStr) {
        this.deviceSummerTimeStr = deviceSummerTimeStr;
    }

    /**
     * The boolean flags are printed inside quotes, e.g. deviceSummerTimeChecked='true', even
     * though they are not strings.
     */
    @Override
    public String toString() {
        return "PlayBackTimeZoomInfo{" +
                "type=" + type +
                ", deviceSummerTimeChecked='" + deviceSummerTimeChecked + '\'' +
                ", deviceTimeZone='" + deviceTimeZone + '\'' +
                ", customSummerTimeChecked='" + customSummerTimeChecked + '\'' +
                ", customTimeZone='" + customTimeZone + '\'' +
                ", dayLightMinute=" + dayLightMinute +
                ", deviceSummerTimeInfo=" + deviceSummerTimeInfo +
                ", customSummerTimeInfo=" + customSummerTimeInfo +
                '}';
    }
}
