/*
 * Static helpers for parsing and formatting dates, for turning second counts into clock text or
 * worded durations, and for testing whether two Calendars fall on the same, previous, next or
 * day-after-next day. The yesterday and tomorrow tests shift a clone of the "now" calendar and
 * reuse isSameDay. isAfterTomorrow compares year, month and day-of-month directly instead.
 */
package com.mobile.commonlibrary.common.utils;

import android.text.TextUtils;

import com.mobile.commonlibrary.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DEFAULT_FILE_NAME = "yyyyMMdd-HH-mm-ss-SSS";
    public static final String DEFAULT_TEMPLATE = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_TEMPLATE_DAY = "yyyy-MM-dd";

    private DateUtils(){}

    /**
     * Any exception during parsing, not only a format mismatch, yields null, as does null or empty
     * input.
     */
    public static Date parse(String dateTime, String format) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(dateTime);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断两个日期是否是同一天
     */
    public static boolean isSameDay(Calendar c1, Calendar c2) {
        // Fields are read in each calendar's own zone, so calendars in different zones can
        // disagree for the same instant; null on either side gives false.
        return c1 != null && c2 != null && c1.get(Calendar.ERA) == c2.get(Calendar.ERA) &&
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 把日期转换成制定格式的字符串
     */
    public static String format(Date date, String format) {
        // A null date gives "". Locale.CHINA fixes locale-dependent text such as month or weekday
        // names.
        return date != null ? new SimpleDateFormat(format, Locale.CHINA).format(date) : "";
    }

    /**
     * 时间戳转日期字符串
     * @param stamp 时间戳 秒
     * @param temple  格式化模板
     */
    public static String stampToDate(String stamp, String temple) {
        if (TextUtils.isEmpty(stamp)) {
            return null;
        }
        // Appending "000" turns seconds into milliseconds as text, so "1600" becomes 1,600,000 ms.
        // Non-numeric text throws NumberFormatException.
        long lt = new Long(stamp + "000");
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temple);
        return simpleDateFormat.format(date);
    }

    public static String formatTimeStamp(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtils.DEFAULT_TEMPLATE);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 00:00:00
     * @param time 秒
     */
    public static String secondsToTime(int time) {
        // For example, 3725 s splits into 1 h, 2 min and 5 s, giving "01:02:05"; an hour count of
        // 100 or more prints in full.
        int hz = time / 60 / 60;
        int fz = time % 3600 / 60;
        int mz = time % 3600 % 60;
        return (hz < 10 ? "0" + hz : hz) + ":" + (fz < 10 ? "0" + fz : fz) + ":" + (mz < 10 ? "0" + mz : mz);
    }

    /**
     * 00:00:00，不足一小时时为 00:00
     * @param time 秒
     */
    public static String secondsToTimeHMS(int time) {
        int hz = time / 60 / 60;
        int fz = time % 3600 / 60;
        int mz = time % 3600 % 60;
        // Under one hour the hour part is left out, so 125 s gives "02:05".
        if (hz <= 0){
            return (fz < 10 ? "0" + fz : fz) + ":" + (mz < 10 ? "0" + mz : mz);
        }
        return (hz < 10 ? "0" + hz : hz) + ":" + (fz < 10 ? "0" + fz : fz) + ":" + (mz < 10 ? "0" + mz : mz);
    }


    public static String secondToTime(long second) {
        // Peels off days, hours, minutes and seconds in turn, appending each one only when it is
        // positive, with its localized unit. So 90,061 s gives one of each, and 0 gives "". Any
        // exception while reading the unit strings is swallowed, and the text built so far is
        // returned.
        long days = second / 86400;
        second = second % 86400;
        long hours = second / 3600;
        second = second % 3600;
        long minutes = second / 60;
        second = second % 60;
        String time = "";
        try {
            if (days > 0){
                time += days + BCLStringUtils.getString(R.string.cl_day);
            }
            if (hours > 0)
                time += hours + BCLStringUtils.getString(R.string.cl_hour);
            if (minutes > 0)
                time += minutes + BCLStringUtils.getString(R.string.cl_min);
            if (second > 0)
                time += second + BCLStringUtils.getString(R.string.cl_second);
        }catch (Exception e){}
        return time;
    }

    public static boolean isYesterday(Calendar nowCalendar, Calendar ca) {
        if (nowCalendar == null || ca == null) {
            BCLLog.e("DateUtils", "isYesterday: now or target is null");
            return false;
        }
        // The calendar is cloned so the caller's object is not moved; add() carries across month
        // and year ends.
        Calendar calendar = (Calendar) nowCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(calendar, ca);
    }

    public static boolean isTomorrow(Calendar nowCalendar, Calendar ca) {
        if (nowCalendar == null || ca == null) {
            BCLLog.e("DateUtils", "isTomorrow: now or target is null");
            return false;
        }
        Calendar calendar = (Calendar) nowCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return isSameDay(calendar, ca);
    }

    public static boolean isAfterTomorrow(Calendar nowCalendar, Calendar ca) {
        if (nowCalendar == null || ca == null) {
            BCLLog.e("DateUtils", "isAfterTomorrow: now or target is null");
            return false;
        }
        Calendar calendar = (Calendar) nowCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        // Compares year, month and day-of-month rather than calling isSameDay, so the era is not
        // checked here.
        return calendar.get(Calendar.YEAR) == ca.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == ca.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == ca.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatTimeStampFileName(){
        // Uses the default zone; the output has no colons or spaces and ends in milliseconds, for
        // example ...-14-03-09-045.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtils.DEFAULT_FILE_NAME);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

}
