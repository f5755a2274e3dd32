/*
 * Static helpers that format and parse times with SimpleDateFormat and convert between epoch
 * milliseconds, Calendar and strings, plus one boolean flag kept in a sandbox store. Each call
 * builds its own formatter, so no formatter state is shared between calls or threads. Parse
 * failures are handled in two ways: calendarFromString and time2TimeZone catch the ParseException
 * and fall back, while dateToString, timeToString(String) and getYesterdayData throw it to the
 * caller.
 */
package com.zenbeto.push.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class CommonUtil {
    /**
     * 格式化用户格式字符串
     */
    public static String format(long timeInMillis, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.CHINA).format(timeInMillis);
    }
    /**
     * Builds year-month-day hour:minute:second without zero padding and adds 1 to MONTH because
     * Calendar months start at 0, so month index 2 prints as 3 and 9:07:03 prints as 9:7:3.
     */
    public static String CalendarToStringEx(Calendar calendar) {
        StringBuilder sb = new StringBuilder();

        sb.append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).
                append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").
                append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).
                append(":").append(calendar.get(Calendar.SECOND));
        return sb.toString();
    }

    /**
     * 将字符串转为Calendar
     */
    public static Calendar calendarFromString(String user_time) {
        // The pattern uses the device's default locale and time zone.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date da = null;
        try {
            da = sdf.parse(user_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a parse failure the stack trace is printed and the returned Calendar keeps the
        // current time instead of being null.
        Calendar calendar = Calendar.getInstance();
        if (da != null)
            calendar.setTime(da);

        return calendar;
    }

    /**
     * 将时间戳按指定格式转为字符串
     */
    public static String timeToString(long time, String simpleDateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(simpleDateFormat);
        Date date = new Date(time);
        return format.format(date);
    }


    public static String getUUID() {
        return UUID.randomUUID().toString().trim();
    }

    /**
     * 格式化文件时间显示
     */
    public static String formatDuring(long mss) {
        // Hours are taken modulo one day, so 90061000 ms (1 day, 1 h, 1 min, 1 s) prints as 1:1:1,
        // with no zero padding.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return hours + ":" + minutes + ":" + seconds;
    }

    public static String CalendarToStringTime(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String dateFormat = format.format(calendar.getTime());
        return dateFormat;
    }

    public static String timeToData(long time) {
        Date date = new Date(time);
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // Formatting in GMT makes the value read as an elapsed duration, not a local clock time:
        // 3725000 ms gives 01:02:05 on any device. Because HH is the hour of the day, durations of
        // 24 h or more wrap around.
        simple.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simple.format(date);
    }


    public static String timeToDataEx(long time) {
        Date date = new Date(time);
        SimpleDateFormat simple = new SimpleDateFormat("mm:ss", Locale.CHINA);
        // Same GMT formatting with only minutes and seconds, so whole hours are lost: 3725000 ms
        // gives 02:05.
        simple.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simple.format(date);
    }

    public static long dateToString(String dateStr) throws ParseException {
        // Parses in the default time zone into epoch milliseconds; a string not matching the
        // pattern throws ParseException to the caller.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simple.parse(dateStr);
        return date.getTime();
    }

    //获取当天的日期
    public static String getCurrentData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(new Date());
    }

    public static long timeToString(String dateStr) throws ParseException {
        // Yields the epoch milliseconds of that date's local midnight; getYesterdayData relies on
        // this to strip the time of day.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simple.parse(dateStr);
        return date.getTime();
    }

    public static String time2TimeZone(String time, String dateFormat) {
        // The input is parsed in the default time zone, shifted by the gap between the device
        // offset and GMT, then formatted with the same pattern. On a UTC+8 device with pattern
        // HH:mm, 10:00 becomes 18:00. Both offsets are taken for the current moment, not for the
        // parsed time.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
        try {
            long timeStamp = format.parse(time).getTime(); //time是服务器时间字符串
            Calendar cal = Calendar.getInstance();
            //服务器时区
            int zoneOffset = TimeZone.getTimeZone("GMT0").getOffset(cal.getTimeInMillis());
            //本地时区
            int dstOffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            timeStamp += (dstOffset - zoneOffset); //dstOffset - zoneOffset就是时间差
            Date lastUpdateDate = new Date(timeStamp);
            return format.format(lastUpdateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so callers get an empty string instead of an
        // exception.
        return "";
    }

    //获取昨天的日期
    public static String getYesterdayData() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentData = format.format(new Date());
        // Formatting now and parsing it back truncates to today's local midnight; 24 h is then
        // subtracted and the result formatted as yyyy-MM-dd.
        long time = timeToString(currentData);
        time -= 24 * 60 * 60 * 1000;
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    //双屏报警联动
    public static boolean isShowSecurity(Context context) {
        // Reads the key from the 'showSecurity' store and returns false when it was never set.
        boolean showSecurity = TDLocalSandboxManage.getInstance("showSecurity").getBoolean("showSecurity", false);
        return showSecurity;
    }

    public static void setShowSecurity(Context context, boolean pushId) {
        // Writes the same store and key that isShowSecurity reads, so the two must keep the same
        // names.
        TDLocalSandboxManage.getInstance("showSecurity").put("showSecurity", pushId);
    }

}
