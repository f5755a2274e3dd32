/*
 * Stores a time-zone label and a daylight-saving offset in minutes. getTimeZone rebuilds the label
 * as "GMT±HH:MM" with those minutes added. An empty label becomes "GMT". A label that is not
 * "GMT", then hours, a colon and minutes is returned unchanged. The minutes in the result are
 * snapped to quarter-hour text.
 */
package com.mobile.commonlibrary.common.bean;

import android.text.TextUtils;

import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.dranonix.bclstring.BCLStringUtils;

public class TimeZoneDayLightBean {

    /**
     *  时区标识
     */
    private String timeZone;
    /**
     * 夏令时偏移的分钟数
     */
    private int dayLightMinute;

    public String getTimeZone() {
        if(TextUtils.isEmpty(timeZone)){
            return "GMT";
        }
        //对于不符合格式要求的，直接返回原始时区标识
        int startIndex = this.timeZone.indexOf("GMT");
        if (startIndex < 0) {
            return this.timeZone;
        }
        // Moves past the three characters of "GMT" so the hour text starts right after it.
        startIndex += 3;
        int colonIndex = this.timeZone.indexOf(":");
        // If there is no colon, or the colon is not after the hour start, the raw label is
        // returned.
        if (colonIndex < 0 || colonIndex <= startIndex) {
            return this.timeZone;
        }
        String hourPrefixStr = this.timeZone.substring(startIndex,colonIndex);
        if (TextUtils.isEmpty(hourPrefixStr)) {
            return this.timeZone;
        }
        int hourPrefix = 0 ;
        try {
            hourPrefix = Integer.parseInt(hourPrefixStr);
        }catch (NumberFormatException exception) {
            // Non-numeric hour text makes the method return the raw label after printing the
            // trace.
            exception.printStackTrace();
            return this.timeZone;
        }
        String hourSuffixStr = this.timeZone.substring(colonIndex + 1);
        if (TextUtils.isEmpty(hourSuffixStr)) {
            return this.timeZone;
        }
        int hourSuffix = 0;
        try {
            hourSuffix = Integer.parseInt(hourSuffixStr);
        }catch (NumberFormatException exception) {
            exception.printStackTrace();
            return this.timeZone;
        }

        // 把夏令时加上再去和60分钟比较
        double temp = hourPrefix + CommonUtil.div((hourPrefixStr.trim().startsWith("-") ? -hourSuffix : hourSuffix) + this.dayLightMinute,60.0,1);
        // The cast truncates toward zero, so -0.5 gives hour 0 and a fraction of -0.5. The output
        // sign then comes from temp, not from this hour.
        int tempTime = (int) temp;
        double tempMinute = temp - tempTime;
        int realMinute = (int) (tempMinute * 60.0);
        int targetMinute = Math.abs(realMinute);
        String suffixReal;
        // The magnitude of the minute is snapped to a bucket: 0–10 gives "00", 11–20 gives "15",
        // 21–40 gives "30" and 41–60 gives "45". So 35 becomes "30" and 45 becomes "45".
        if (targetMinute <= 10) {   // 0-10
            suffixReal = "00";
        } else if (targetMinute > 10 && targetMinute <= 20) { // 10-20
            suffixReal = "15";
        } else if (targetMinute > 20 && targetMinute <= 40) { // 20 - 40
            suffixReal = "30";
        } else if (targetMinute > 40 && targetMinute <= 60) { // 40 - 60
            suffixReal = "45";
        } else {
            suffixReal = String.valueOf(targetMinute);
        }
        String hourRealStr;
        // Only a positive offset gets "+". Zero and negative offsets take the "-" branch with the
        // absolute hour value.
        if (temp > 0) {
            String tempHourStr = String.valueOf(tempTime);
            // Pads a single-digit hour to two digits, for example 9 becomes "09".
            tempHourStr = tempHourStr.length() == 1 ? BCLStringUtils.format("0%s",tempHourStr) : tempHourStr;
            hourRealStr = BCLStringUtils.format("+%s:%s",tempHourStr,suffixReal);
        } else {
            // Uses the absolute hour because the "-" is written by the format. For temp -0.5 the
            // hour is 0 and the minute is 30, so the result is "GMT-00:30".
            String tempHourStr = String.valueOf(Math.abs(tempTime));
            tempHourStr = tempHourStr.length() == 1 ? BCLStringUtils.format("0%s",tempHourStr) : tempHourStr;
            hourRealStr = BCLStringUtils.format("-%s:%s",tempHourStr,suffixReal);
        }
        return BCLStringUtils.format("%s%s","GMT",hourRealStr);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setDayLightMinute(int dayLightMinute) {
        this.dayLightMinute = dayLightMinute;
    }

    @Override
    public String toString() {
        return "TimeZoneDayLightBean{" +
                "timeZone='" + timeZone + '\'' +
                ", dayLightMinute=" + dayLightMinute +
                '}';
    }
}
