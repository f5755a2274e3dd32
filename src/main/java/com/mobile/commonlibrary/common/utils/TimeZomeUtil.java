/*
 * Keeps each device's time-zone choice for playback in the "TimeZone" sandbox store and works out
 * which zone and how many daylight-saving minutes apply to a given moment. getSummerTimeInfo asks
 * the device for its zone string. showSummerTimerInfo parses that string into a
 * PlayBackTimeZoomInfo record with a SummerTimeParamBean rule and saves it as JSON.
 * getPlayBackTimeZone later reads the record to choose the device, custom or phone zone, and
 * getCurrentInDeviceDayLight turns the rule into a start and end moment, kept in the static
 * timeZomeMap, which clearSummerTime empties for a device before each fetch.
 * getLocalTimeToZoneString and getTimeByTimeZone use these results to shift formatted date strings
 * between zones.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.SummerTimeParamBean;
import com.mobile.basesdk.bean.TimeZomeBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.util.TextUtils;

/**
 * Holds only static members; the sole in-memory state is timeZomeMap, and every persistent value
 * goes through TDLocalSandboxManage under a key that starts with the device id.
 */
public class TimeZomeUtil {
    /**
     * Cached DST windows keyed by device id, rule type and year, in epoch seconds; 0 means it must be recomputed.
     */
    private static Map<String, TimeZomeBean> timeZomeMap = new HashMap<>();

    /**
     * Reads the per-device flag that showSummerTimerInfo sets to true the first time it switches a
     * stored record to the device zone; while it is true, later fetches leave the record's type
     * alone. Returns false for a null context, an empty id or a flag never written.
     */
    public static boolean getDefaultTimeZoneFromDeviceToPhone(Context context, String deviceId){
        if (context == null){
            BCLLog.e("context == null");
            return false;
        }
        if (TextUtils.isEmpty(deviceId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        // The setter below writes the same key, the device id followed by the fixed suffix; the
        // context is only null-checked and never passed to the store.
        return TDLocalSandboxManage.getInstance("TimeZone").getBoolean(deviceId + "defaultTimeZoneFromPhoneToDevice", false);
    }

    /**
     * Uses the same checks and key as the getter; a null context or empty id makes it a no-op
     * apart from the log line.
     */
    public static void setDefaultTimeZoneFromDeviceToPhone(Context context, String deviceId, boolean zoneFromDeviceToPhone) {
        if (context == null){
            BCLLog.e("context == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        TDLocalSandboxManage.getInstance("TimeZone").put(deviceId + "defaultTimeZoneFromPhoneToDevice", zoneFromDeviceToPhone);
    }

    /**
     * 获取当前设备时区
     *
     * @param deviceId
     * @return
     */
    public static PlayBackTimeZoomInfo getCurrentTimeZone(Context context, String deviceId) {
        if (context == null){
            BCLLog.e("context == null");
            return null;
        }
        if (TextUtils.isEmpty(deviceId)){
            BCLLog.e("TextUtils.isEmpty(devId)");
            return null;
        }
        // Reads the record saved by setCurrentTimeZone; an empty or missing value yields null,
        // which getPlayBackTimeZone and getSummerTimeInfo treat as nothing chosen yet.
        String json = TDLocalSandboxManage.getInstance("TimeZone").getString(deviceId + "-CurrentTimeZone", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, PlayBackTimeZoomInfo.class);
    }

    /**
     * 设置当前设备时区
     *
     * @param deviceId
     */
    public static void setCurrentTimeZone(Context context, PlayBackTimeZoomInfo playBackTimeZone, String deviceId) {
        if (context == null){
            BCLLog.e("context == null");
            return;
        }
        if (playBackTimeZone == null){
            BCLLog.e("PlayBackTimeZoomInfo == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)){
            BCLLog.e("TextUtils.isEmpty(devId)");
            return;
        }
        // Replaces the whole stored record with the Gson JSON of the given object, so a caller
        // must pass a fully filled record, not only the fields it changed.
        TDLocalSandboxManage.getInstance("TimeZone").put(deviceId + "-CurrentTimeZone", new Gson().toJson(playBackTimeZone));
    }

    /**
     * 获取时区--获取之前==>把系统时区转换为GMT+/-xx:xx格式
     *
     * @return
     */
    public static String getTimeZone() {
        //systemTimeZone e.g. America/Nipigon
        String convert1 = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // The short standard-time name is used as is when it already has the GMT form; otherwise
        // the offset is rebuilt from getOffset at the current moment, which includes any daylight
        // saving now in force.
        if (!android.text.TextUtils.isEmpty(convert1) && convert1.startsWith("GMT")) {
            return convert1;
        }
        // The millisecond offset is divided into hours; the whole part gives the sign and hours
        // and the fraction becomes minutes. For a result of 5.5, difference is 5 and offsetMin is
        // 30, giving "GMT+05:30"; for -3.5, difference is -3 and the minutes come out as 30,
        // giving "GMT-03:30".
        double div = CommonUtil.div(TimeZone.getDefault().getOffset(System.currentTimeMillis()), 60 * 60 * 1000, 1);
        int difference = (int) div;
        int offsetHour = Math.abs(difference);
        int offsetMin = Math.abs((int) ((div - difference) * 60));
        String offsetMinStr;
        // Minutes are snapped to a quarter hour: up to 10 becomes 00, 11 to 20 becomes 15, 21 to
        // 40 becomes 30 and 41 to 60 becomes 45.
        if (offsetMin <= 10) {
            offsetMinStr = "00";
        } else if (offsetMin > 10 && offsetMin <= 20) {
            offsetMinStr = "15";
        } else if (offsetMin > 20 && offsetMin <= 40) {
            offsetMinStr = "30";
        } else if (offsetMin > 40 && offsetMin <= 60) {
            offsetMinStr = "45";
        } else {
            offsetMinStr = String.valueOf(offsetMin);
        }
        String convert = null;
        // Only a positive whole-hour part takes the plus sign; zero takes the minus branch, so a
        // zero offset reaching this point becomes "GMT-00:00".
        if (difference > 0) {
            String realOffset = String.valueOf(offsetHour);
            // Pads a one-digit hour to two digits, so 5 becomes "05"; the minus branch below does
            // the same.
            if (realOffset.length() == 1) {
                realOffset = BCLStringUtils.format("0%s", realOffset);
            }
            convert = BCLStringUtils.format("+%s:%s", realOffset, offsetMinStr);
        } else {
            String realOffset = String.valueOf(offsetHour);
            if (realOffset.length() == 1) {
                realOffset = BCLStringUtils.format("0%s", realOffset);
            }
            convert = BCLStringUtils.format("-%s:%s", realOffset, offsetMinStr);
        }
        return "GMT" + convert;
    }

    /**
     * 获取当前日期的系统夏令时和设备获取的时区
     */
    public static String getLocalTimeToZoneString(String deviceId, String dateString, String format) {
        // With no device id the input is returned unshifted; an empty date string returns "" only
        // once a device id is present.
        if (TextUtils.isEmpty(deviceId)) {
            return dateString;
        }
        //DateString：日期 ex:2019-12-26 00:00:00
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        // This formatter both parses and formats, so the text is read and written in the phone's
        // default zone with the caller's pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Passing false leaves the calendar in the phone's zone, so the daylight check inside
            // getPlayBackTimeZone tests the parsed wall-clock time as the phone reads it.
            TimeZoneDayLightBean playBackTimeZome = getPlayBackTimeZone(deviceId, calendar, false);
            // getPlayBackTimeZone never returns null, so this branch is taken whenever that call
            // completes.
            if (playBackTimeZome != null) {
                String timeZome = playBackTimeZome.getTimeZone();
                //先转时区
                TimeZone toTimeZone = TimeZone.getTimeZone(timeZome);
                TimeZone localTimeZone = TimeZone.getDefault();
                // Raw offsets are compared; the bean's zone already holds its DST minutes. With a
                // device at GMT+08:00 and the phone at GMT+01:00 without DST, 7 h is added, so
                // "2019-12-26 00:00:00" becomes "2019-12-26 07:00:00".
                int timeZoneOffset = (toTimeZone.getRawOffset()) - localTimeZone.getRawOffset();
                // The phone's DST is measured at the parsed date.
                long long1 = date.getTime() + timeZoneOffset - (localTimeZone.getOffset(date.getTime()) - localTimeZone.getRawOffset());
                // The shifted instant is written back with the same formatter and pattern; a parse
                // error or any other exception drops to the final return and gives back the input
                // unchanged.
                return sdf.format(new Date(long1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * 获取当前夏今时
     *
     * @param deviceId
     * @return
     */
    public static TimeZoneDayLightBean getPlayBackTimeZone(String deviceId, Calendar calendar, boolean needTranslateCalendarTimezone) {
        // Always returns a bean. It falls back to the phone's zone string from getTimeZone with 0
        // daylight minutes when the id is empty, the calendar is null, the SDK has no device for
        // the id, no record is stored, or the record's type is neither device nor custom.
        TimeZoneDayLightBean timeZoneDayLightBean = new TimeZoneDayLightBean();
        if (TextUtils.isEmpty(deviceId)) {
            timeZoneDayLightBean.setTimeZone(getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }
        PlayBackTimeZoomInfo time = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), deviceId);
        // The device object is only checked for presence here; none of its fields are read.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (null == calendar || easyDevice == null) {
            timeZoneDayLightBean.setTimeZone(getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }
        if (time == null) {
            timeZoneDayLightBean.setTimeZone(getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }
        // For a device or custom type the zone comes from the record. Daylight minutes are the
        // record's value only if its summer-time flag is set and getCurrentInDeviceDayLight finds
        // the calendar inside the window; otherwise they are 0.
        if (time.getType() == UIMacro.TIMEZONE_DEVICE) {//设备时区
            if (!time.isDeviceSummerTimeChecked()) {//设备时区不包含夏令时
                timeZoneDayLightBean.setTimeZone(time.getDeviceTimeZone());
                timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
                return timeZoneDayLightBean;
            } else {//设备时区包含夏令时
                timeZoneDayLightBean.setTimeZone(time.getDeviceTimeZone());
                timeZoneDayLightBean.setDayLightMinute(time.getDayLightMinute());
                //当前时间是否在设备的夏令时间内
                timeZoneDayLightBean.setDayLightMinute(getCurrentInDeviceDayLight(deviceId, time, calendar, needTranslateCalendarTimezone, time.getDeviceTimeZone()));
                return timeZoneDayLightBean;
            }
        } else if (time.getType() == UIMacro.TIMEZONE_CUSTOM) {//自定义时区
            if (!time.isCustomSummerTimeChecked()) {//自定义时区不包含夏令时
                timeZoneDayLightBean.setTimeZone(time.getCustomTimeZone());
                timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
                return timeZoneDayLightBean;
            } else {//自定义时区包含夏令时
                timeZoneDayLightBean.setTimeZone(time.getCustomTimeZone());
                timeZoneDayLightBean.setDayLightMinute(time.getDayLightMinute());
                //当前时间是否在自定义的夏令时间内
                timeZoneDayLightBean.setDayLightMinute(getCurrentInDeviceDayLight(deviceId, time, calendar, needTranslateCalendarTimezone, time.getCustomTimeZone()));
                return timeZoneDayLightBean;
            }
        } else {//system zone
            timeZoneDayLightBean.setTimeZone(getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());

        }
        return timeZoneDayLightBean;
    }

    /**
     * Always 0, so every system or no-summer-time path in this class reports no daylight minutes;
     * the phone's actual daylight offset comes separately from getRealSystemdDayLightLong, in
     * milliseconds.
     */
    public static int getSystemdDayLight() {
        return 0;
    }


    /**
     * 当前时间是否在设备的夏令时间内
     *
     * @param timeZoneInfo
     * @return
     */
    public static int getCurrentInDeviceDayLight(String deviceId, PlayBackTimeZoomInfo timeZoneInfo, Calendar calendar, boolean needTranslateCalendarTimezone, String timeZoneInfoValue) {
        // Returns the record's dayLightMinute when the calendar falls inside the rule's window and
        // 0 otherwise. Null inputs, an empty zone, a type other than device or custom, a missing
        // rule and any exception also give 0.
        try {
            if (timeZoneInfo == null) {
                BCLLog.e("timeZoneInfo == null");
                return 0;
            }
            if (calendar == null) {
                BCLLog.e("calendar == null");
                return 0;
            }
            if (TextUtils.isEmpty(timeZoneInfoValue)) {
                BCLLog.e("timeZoneInfoValue == null");
                return 0;
            }
            // Changes the zone of the caller's own calendar, so the YEAR and MONTH read below
            // follow the device zone, and so does the caller's calendar afterwards.
            if (needTranslateCalendarTimezone) {
                calendar.setTimeZone(TimeZone.getTimeZone(timeZoneInfoValue));
            }
            SummerTimeParamBean summerTimeInfo = null;
            // The rule is picked by the record's type: device records use deviceSummerTimeInfo,
            // custom records use customSummerTimeInfo.
            if (timeZoneInfo.getType() == UIMacro.TIMEZONE_DEVICE) {
                summerTimeInfo = timeZoneInfo.getDeviceSummerTimeInfo();
            } else if (timeZoneInfo.getType() == UIMacro.TIMEZONE_CUSTOM) {
                summerTimeInfo = timeZoneInfo.getCustomSummerTimeInfo();
            } else {
                return 0;
            }
            if (summerTimeInfo == null) {
                BCLLog.e("summerTimeInfo == null");
                return 0;
            }
            // The minutes returned come from the record, not from the rule's offSetTime string;
            // showSummerTimerInfo stores the same CGITime2OffSetTime value in both.
            int dayLightMinute = timeZoneInfo.getDayLightMinute();
            int startMonth = summerTimeInfo.getStartMonth();
            int startDate = summerTimeInfo.getStartDate();
            int startWeek = summerTimeInfo.getStartWeek();
            // The hours are stored as strings; a value that is not a number throws
            // NumberFormatException, which the catch turns into 0.
            int startHour = Integer.parseInt(summerTimeInfo.getStartHour());
            int endMonth = summerTimeInfo.getEndMonth();
            int endDate = summerTimeInfo.getEndDate();
            int endWeek = summerTimeInfo.getEndWeek();
            int endHour = Integer.parseInt(summerTimeInfo.getEndHour());

            long startTime = 0;
            long endTime = 0;
            // The DST window is cached in epoch seconds, and 0 means not computed. The key holds
            // the device id, rule type, year and half of a year-crossing window; clearSummerTime
            // clears it.
            String cacheKey = deviceId + "-" + timeZoneInfo.getType() + "-" + calendar.get(Calendar.YEAR) + "-" + (endMonth < startMonth && calendar.get(Calendar.MONTH) >= startMonth);
            // Cached seconds are read only when the id is non-empty; otherwise the window is
            // recomputed on every call, though it is still written to the map below.
            if (!TextUtils.isEmpty(deviceId)) {//得到缓存数据
                if (timeZomeMap.get(cacheKey) != null) {
                    startTime = timeZomeMap.get(cacheKey).getStartSummerTime();
                    endTime = timeZomeMap.get(cacheKey).getEndSummerTime();
                }
            }

            // When the end month is not before the start month, the window lies inside one year.
            // The year comes from the calendar being tested.
            if (endMonth >= startMonth) {
                if (startTime == 0 || endTime == 0) {//没换年的情况
                    // Example: a start rule in month 3 and an end rule in month 10 gives one
                    // window per year; a date in 2024 gets both ends computed for 2024 and stored
                    // under a key ending "-2024-false".
                    int year = calendar.get(Calendar.YEAR);
                    Calendar startCal = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                    Calendar endCal = getTimeByDeviceDayLight(year, endMonth, endWeek, endDate, endHour);
                    if (startCal == null || endCal == null) {
                        BCLLog.e("calendar == null");
                        return 0;
                    }
                    if (startCal.getTime() == null || endCal.getTime() == null) {
                        BCLLog.e("date == null");
                        return 0;
                    }
                    // The calendars carry the phone's default zone from Calendar.getInstance().
                    // Dividing by 1000 turns milliseconds into seconds and drops the milliseconds
                    // left over from the current time.
                    startTime = startCal.getTime().getTime() / 1000;
                    endTime = endCal.getTime().getTime() / 1000;
                    TimeZomeBean timeZomeBean = new TimeZomeBean();
                    timeZomeBean.setStartSummerTime(startTime);
                    timeZomeBean.setEndSummerTime(endTime);
                    timeZomeMap.put(cacheKey, timeZomeBean);
                }

            } else {//跨年的情况

                if (startTime == 0 || endTime == 0) {
                    // Example: start month 9, end month 3. A date in month 1 of 2024 uses the 2023
                    // start and the 2024 end under a key ending "-2024-false"; a date in month 10
                    // of 2024 uses the 2024 start and the 2025 end under "-2024-true".
                    int year = calendar.get(Calendar.YEAR);
                    Calendar startCal = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                    Calendar endCal = getTimeByDeviceDayLight(year + 1, endMonth, endWeek, endDate, endHour);
                    // For a window across the new year, a date from the start month on takes this
                    // year's start through next year's end, as the cache key does; an earlier date
                    // takes last year's start through this year's end.
                    if (calendar.get(Calendar.MONTH) < startMonth) {
                        startCal = getTimeByDeviceDayLight(year - 1, startMonth, startWeek, startDate, startHour);
                        endCal = getTimeByDeviceDayLight(year, endMonth, endWeek, endDate, endHour);
                    }
                    if (startCal == null || endCal == null) {
                        BCLLog.e("calendar == null");
                        return 0;
                    }
                    if (startCal.getTime() == null || endCal.getTime() == null) {
                        BCLLog.e("date == null");
                        return 0;
                    }
                    startTime = startCal.getTime().getTime() / 1000;
                    endTime = endCal.getTime().getTime() / 1000;
                    TimeZomeBean timeZomeBean = new TimeZomeBean();
                    timeZomeBean.setStartSummerTime(startTime);
                    timeZomeBean.setEndSummerTime(endTime);
                    timeZomeMap.put(cacheKey, timeZomeBean);
                }

            }

            // The calendar's moment is written as wall-clock text in its own zone and turned back
            // into milliseconds by DateTimeUtil.timeToString, then divided by 1000 to match the
            // cached window in seconds.
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TYPE_1);
            sdf.setTimeZone(calendar.getTimeZone());
            String patternTime = sdf.format(calendar.getTime());
            if (TextUtils.isEmpty(patternTime)) {
                BCLLog.e("patternTime == null");
                return 0;
            }
            long currentTime = DateTimeUtil.timeToString(patternTime, FORMAT_TYPE_1) / 1000;
            // The date counts as inside only if it is at or after the start and still at least
            // dayLightMinute minutes plus one second before the end. With dayLightMinute 60 and
            // end 10000, the latest qualifying second is 10000 - 1 - 3600 = 6399.
            if (currentTime >= startTime && (currentTime + (dayLightMinute * 60L)) <= endTime - 1) {
                return dayLightMinute;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * CGI时间转换成偏移时间
     *
     * @param time
     */
    public static int CGITime2OffSetTime(String time) {
        // Maps the four listed strings to minutes, for example "01:00:00" to 60; any other string
        // yields 30, as "00:30:00" does. A null argument throws, since equals is called on it.
        int offSetTime = 30;
        if (time.equals("00:30:00")) {
            offSetTime = 30;
        } else if (time.equals("01:00:00")) {
            offSetTime = 60;
        } else if (time.equals("01:30:00")) {
            offSetTime = 90;
        } else if (time.equals("02:00:00")) {
            offSetTime = 120;
        }
        return offSetTime;
    }

    /**
     * 当前系统实际夏令时
     *
     * @return
     */
    public static int getRealSystemdDayLightLong() {
        // Returns milliseconds, not minutes: 3,600,000 while a one-hour daylight shift is in force
        // on the phone and 0 otherwise; Math.abs keeps the result non-negative.
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int currentOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return Math.abs(currentOffset - rawOffset);
    }

    /**
     * 时间转换成指定时区的时间
     *
     * @param time
     * @return
     */
    public static String getTimeByTimeZone(String time, String timeZone) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        if (TextUtils.isEmpty(timeZone)) {
            return time;
        }
        // The text is parsed in the phone's default zone and formatted in the target zone. With
        // the phone at GMT+08:00 and timeZone "GMT", "2020-01-01 08:00:00" becomes "2020-01-01
        // 00:00:00"; an unknown id also resolves to GMT, and a parse failure returns the input.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_TYPE_1, Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(time);
            if (date != null) {
                format.setTimeZone(TimeZone.getTimeZone(timeZone));
                return format.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static final String FORMAT_TYPE_2 = "yyyyMMddHHmmss";
    /**
     * FORMAT_TYPE_1 is the pattern shared by getTimeByTimeZone and the daylight check, so changing
     * it changes how both read and write times.
     */
    public static final String FORMAT_TYPE_1 = "yyyy-MM-dd HH:mm:ss";


    /**
     * 获取当年中某一月中的第几周的星期几的时间
     *
     * @param year       当前年
     * @param month      月
     * @param week       月中周数（获取月中最后一个日期 week = 0）
     * @param dayOfWeek  目标日为一周中第几天
     * @param hourOfDay  小时
     * @return calendar
     */
    private static Calendar getTimeByDeviceDayLight(int year, int month, int week, int dayOfWeek, int hourOfDay) {
        // Adding 1 turns a day numbered from 0 = Sunday into Calendar's DAY_OF_WEEK, where Sunday
        // is 1. Week 0 picks the last such weekday of the month, a positive week picks the n-th
        // one, and a negative week returns the current moment.
        int weekVal = dayOfWeek + 1;
        if (week == 0) {//获取某月的最后一星期日期
            return getLastWeekDay(year, month, weekVal, hourOfDay);
        } else if (week > 0) {//获取某月第几个星期几日期
            return getNumWeekDay(year, month, week, weekVal, hourOfDay);
        } else {
            return Calendar.getInstance();
        }
    }


    /**
     * 取得某月的最后一星期日期
     *
     * @param year      年
     * @param month     月
     * @param dayOfWeek week 为每周某天
     * @return 日期
     */
    private static Calendar getLastWeekDay(int year, int month, int dayOfWeek, int hourOfDay) {
        // The calendar starts at the current moment in the phone's default zone; only year, month,
        // day, hour, minute and second are overwritten.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // Setting the day to 1 first keeps the month from rolling over: on the 31st, a 30-day
        // target month would otherwise become the next month before getActualMaximum is read.
        cal.set(Calendar.DATE, 1);
        int day = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // Walks back from the last day until the weekday matches; in a 31-day month ending on a
        // Wednesday, a search for Sunday steps back three days to the 28th.
        for (int i = 0; i < day - 1; i++) {
            if (cal.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                break;
            }
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }


    /**
     * 取得某月的第几个星期几的日期
     *
     * @param year      年
     * @param month     月
     * @param num       第几个
     * @param dayOfWeek 每周某天
     * @return
     */
    private static Calendar getNumWeekDay(int year, int month, int num, int dayOfWeek, int hourOfDay) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, 1);
        int day = cal.getActualMaximum(Calendar.DATE);
        int nums = 0;
        // Walks forward from the 1st, counting matching weekdays, and stops on the num-th. In a
        // month starting on a Friday, the second Sunday is the 10th (after the 3rd). If num
        // exceeds how often the weekday occurs, the loop runs out and the last day of the month is
        // used, whatever its weekday.
        for (int i = 0; i < day - 1; i++) {
            if (cal.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                nums++;
                if (nums == num) {
                    break;
                }
            }
            cal.add(Calendar.DATE, 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    /**
     * Returns without calling onComplete when the callback or context is null or the id is empty.
     * A device the SDK does not know, one not awake, or one without CGI ability gets a phone-zone
     * record and an immediate onComplete; otherwise the device is asked for its zone string.
     */
    public static void getSummerTimeInfo(final Context mContext, final String deviceId, final GetSummerTimeInfoCallBack callBack) {
        if (callBack  == null){
            BCLLog.e("mContext == null");
            return ;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("devId == null");
            return;
        }
        final PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(mContext, deviceId);
        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            // With an existing record this changes its type only if it is 0; a type already chosen
            // is saved back unchanged.
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_SYSTEM);
            if (callBack != null){
                callBack.onComplete();
            }
            return;
        }
        if (tdEasyDevice.getDeviceWorkState() != UIMacro.WORK_STATE_WAKE_UP) {//设备未唤醒,不请求接口
            BCLLog.e("tdEasyDevice.getDeviceWorkState() != UIMacro.WORK_STATE_WAKE_UP");
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_SYSTEM);
            if (callBack != null){
                callBack.onComplete();
            }
            return;
        }

        // Cached windows for this device are dropped once it is known to be awake, before the
        // ability check, so they are rebuilt from whatever rule is stored the next time they are
        // needed.
        TimeZomeUtil.clearSummerTime(deviceId);

        if (!tdEasyDevice.getSupportCGIAbility()) {
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_SYSTEM);
            if (callBack != null){
                callBack.onComplete();
            }
            return;
        }
        // With no record or type 0, onComplete is held back until the fetch has stored its result,
        // on success or error alike.
        if (playBackTimeZoomInfo == null || playBackTimeZoomInfo.getType() == 0) {//null || 默认时区 --> 默认检查设备时区
            tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean bean) {
                    if (bean == null) {
                        BCLLog.e("cgiResponseBean == null");
                        TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_DEVICE);
                        if (callBack != null){
                            callBack.onComplete();
                        }
                       return;
                   }
                    TimeZomeUtil.showSummerTimerInfo(mContext, bean, deviceId, playBackTimeZoomInfo);
                    if (callBack != null){
                        callBack.onComplete();
                    }
                }

                @Override
                public void onError(int error) {
                    TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_SYSTEM);
                    if (callBack != null){
                        callBack.onComplete();
                    }
                }
            });

        } else {//已设置时区
            // With a record already chosen, onComplete fires before the fetch, so the caller still
            // sees the old record; the reply updates the store later without a further callback.
            if (callBack != null){
                callBack.onComplete();
            }
            tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean bean) {
                    if (bean == null) {
                        BCLLog.e("cgiResponseBean == null");
                        TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_DEVICE);
                        return;
                    }
                    String deviceSummerTimeStr = playBackTimeZoomInfo.getDeviceSummerTimeStr();
                    // The reply is re-parsed only when its raw zone string differs from the
                    // deviceSummerTimeStr saved by the last parse; an unchanged string leaves the
                    // record as it is.
                    if (!TextUtils.isEmpty(deviceSummerTimeStr) && deviceSummerTimeStr.equals(bean.getTimeZone())) {//未做更改
                    } else {
                        TimeZomeUtil.showSummerTimerInfo(mContext, bean, deviceId, playBackTimeZoomInfo);
                    }
                }

                @Override
                public void onError(int error) {
                    TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoomInfo, UIMacro.TIMEZONE_SYSTEM);

                }
            });
        }
    }



    public static void clearSummerTime(String deviceId) {
        // Drops one device's cached windows (their keys begin with its id). With an empty id, the
        // whole cache is cleared.
        if (!TextUtils.isEmpty(deviceId)) {//得到缓存数据
            Iterator<String> keys = timeZomeMap.keySet().iterator();
            while (keys.hasNext()) {
                // Matching on the id plus "-" keeps "cam1" from removing the entries of "cam10";
                // removal goes through the iterator so the map can be changed during the walk.
                if (keys.next().startsWith(deviceId + "-")) {
                    keys.remove();
                }
            }
        } else {
            timeZomeMap.clear();
        }
    }

    /**
     * 默认系统时区
     *
     */
    public static void setDefaultSystemZoomInfo(Context context, String deviceId) {
        if (context == null){
            BCLLog.e("mContext == null");
            return;
        }
        // A fresh record is passed, so the null branch of the overload is skipped. Its type
        // becomes 1 only if it reports 0, no zone fields are filled, and it replaces whatever was
        // stored.
        setDefaultSystemZoomInfo(context, deviceId, new PlayBackTimeZoomInfo(), 1);
    }

    /**
     * @param deviceId
     * @param zoneType 时区类型：0 默认 1 系统 2 设备
     */
    private static void setDefaultSystemZoomInfo(Context context, String deviceId, PlayBackTimeZoomInfo playBackTimeZoneInfo, int zoneType) {
        if (context == null){
            BCLLog.e("mContext == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(devId)");
            return;
        }
        // A missing record is built with the phone zone as both device and custom zone, the given
        // type and 0 daylight minutes. An existing record only has a type of 0 replaced; either
        // one is then saved.
        if (playBackTimeZoneInfo == null) {
            playBackTimeZoneInfo = new PlayBackTimeZoomInfo();
            playBackTimeZoneInfo.setDeviceTimeZone(getTimeZone());
            playBackTimeZoneInfo.setCustomTimeZone(getTimeZone());
            playBackTimeZoneInfo.setType(zoneType);
            playBackTimeZoneInfo.setDayLightMinute(getSystemdDayLight());
        } else if (playBackTimeZoneInfo.getType() == 0) {//默认时区 --> 系统设备
            playBackTimeZoneInfo.setType(zoneType);
        }
        TimeZomeUtil.setCurrentTimeZone(context, playBackTimeZoneInfo, deviceId);
    }

    /**
     * Parses the device's zone string and saves the result, changing the record object passed in.
     * On any malformed part, an existing record is left as stored; when there is none, a
     * phone-zone record of device type is saved.
     */
    private static void showSummerTimerInfo(Context mContext, CGITimeRequestBean cgiResponseBean, String deviceId, PlayBackTimeZoomInfo playBackTimeZoneInfo) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                BCLLog.e("devId == null");
                return;
            }
            if (mContext == null){
                BCLLog.e("mContext == null");
                return;
            }
            if (cgiResponseBean == null) {
                BCLLog.e("cgiResponseBean == null");
                if (playBackTimeZoneInfo == null) {//如果已设置，保留之前设置情况，不做更新
                    TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, null, UIMacro.TIMEZONE_DEVICE);
                }
                return;
            }
            String zone = cgiResponseBean.getTimeZone();
            if (TextUtils.isEmpty(zone)) {
                BCLLog.e("TextUtil.isEmpty(timeZone)");
                if (playBackTimeZoneInfo == null) {//如果已设置，保留之前设置情况，不做更新
                    TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, null, UIMacro.TIMEZONE_DEVICE);
                }
                return;
            }
            // Traced with a string such as
            // "CST+08:00:00DST01:00:00,M3.2.0/02:00:00,M10.5.0/03:00:00": after "DST" come the
            // offset ("01:00:00" gives 60 minutes), then the start rule and the end rule,
            // separated by commas.
            if (zone.contains("DST")) {//夏令时
                String[] zoneSplits = zone.split("DST");
                if (zoneSplits.length < 2) {
                    BCLLog.e("zone.length < 2");
                    if (playBackTimeZoneInfo == null) {//如果已设置，保留之前设置情况，不做更新
                        TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, null, UIMacro.TIMEZONE_DEVICE);
                    }
                    return;
                }
                String[] splits = zoneSplits[1].split(",");
                if (splits.length < 3) {
                    BCLLog.e("splits.length < 3");
                    if (playBackTimeZoneInfo == null) {//如果已设置，保留之前设置情况，不做更新
                        TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, null, UIMacro.TIMEZONE_DEVICE);
                    }
                    return;
                }

                SummerTimeParamBean summerTimeInfo = new SummerTimeParamBean();
                String offsetTime = splits[0];
                summerTimeInfo.setOffSetTime(String.valueOf(CGITime2OffSetTime(offsetTime)));

                String[] startSplits = splits[1].split("/");
                if (startSplits.length < 2) {
                    BCLLog.e("splits.length < 2");
                    if (playBackTimeZoneInfo == null) {//如果已设置，保留之前设置情况，不做更新
                        TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, null, UIMacro.TIMEZONE_DEVICE);
                    }
                    return;
                }
                String[] summerTimeStarts = startSplits[0].split("\\.");
                if (summerTimeStarts.length == 3) {
                    // "M3.2.0" splits into month 3 (the leading "M" is cut off), week 2 and day 0.
                    // A rule that does not split into exactly three parts leaves these fields at
                    // the bean's defaults.
                    summerTimeInfo.setStartMonth(Integer.parseInt(summerTimeStarts[0].substring(1)));
                    summerTimeInfo.setStartWeek(Integer.parseInt(summerTimeStarts[1]));
                    summerTimeInfo.setStartDate(Integer.parseInt(summerTimeStarts[2]));
                }
                String startTime = startSplits[1];//03:00:00
                // Only the first two characters of "02:00:00" are kept, so the rule has hour
                // granularity and any minutes are dropped.
                summerTimeInfo.setStartHour(startTime.substring(0, 2));

                String[] endSplits = splits[2].split("/");
                if (endSplits.length < 2) {
                    BCLLog.e("splits.length < 2");
                    if (playBackTimeZoneInfo == null) {//如果已设置，保留之前设置情况，不做更新
                        TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, null, UIMacro.TIMEZONE_DEVICE);
                    }
                    return;
                }
                String[] summerTimeEnds = endSplits[0].split("\\.");
                if (summerTimeEnds.length == 3) {
                    summerTimeInfo.setEndMonth(Integer.parseInt(summerTimeEnds[0].substring(1)));
                    summerTimeInfo.setEndWeek(Integer.parseInt(summerTimeEnds[1]));
                    summerTimeInfo.setEndDate(Integer.parseInt(summerTimeEnds[2]));
                }
                String endTime = endSplits[1];//02:00:00
                summerTimeInfo.setEndHour(endTime.substring(0, 2));

                if (zone.contains("DST")) {
                    //去除夏令时，获取设备时区
                    zone = zone.substring(0, zone.indexOf("D"));
                }
                // The part before the first "D" was kept above; "CST" then becomes "GMT" and the
                // seconds are cut at the last colon, so "CST+08:00:00" ends as "GMT+08:00".
                zone = zone.replace("CST", "GMT");
                zone = zone.substring(0, zone.lastIndexOf(":"));
                summerTimeInfo.setTimeZone(zone);
                // A new record is set to device type and the flag is raised. An existing record is
                // forced to device type only while the flag is still false, so the switch happens
                // once per device and a later choice survives further fetches.
                if (playBackTimeZoneInfo == null) {
                    playBackTimeZoneInfo = new PlayBackTimeZoomInfo();
                    playBackTimeZoneInfo.setType(UIMacro.TIMEZONE_DEVICE);
                    TimeZomeUtil.setDefaultTimeZoneFromDeviceToPhone(mContext, deviceId, true);//无本地设置时，设置默认
                } else {
                    if (!TimeZomeUtil.getDefaultTimeZoneFromDeviceToPhone(mContext, deviceId)) {//未从客户端切换到设备端
                        playBackTimeZoneInfo.setType(UIMacro.TIMEZONE_DEVICE);
                        TimeZomeUtil.setDefaultTimeZoneFromDeviceToPhone(mContext, deviceId, true);
                    }
                }
                playBackTimeZoneInfo.setDeviceSummerTimeChecked(true);
                playBackTimeZoneInfo.setDeviceTimeZone(zone);
                playBackTimeZoneInfo.setDayLightMinute(CGITime2OffSetTime(offsetTime));
                playBackTimeZoneInfo.setDeviceSummerTimeInfo(summerTimeInfo);
                // The raw reply is kept so getSummerTimeInfo can skip re-parsing an unchanged
                // string.
                playBackTimeZoneInfo.setDeviceSummerTimeStr(cgiResponseBean.getTimeZone());//设备信息变更
            } else {

                // Without daylight saving only the zone text is rewritten, for example
                // "CST-05:00:00" to "GMT-05:00"; an existing record keeps its type and has its
                // summer-time flag cleared.
                zone = zone.replace("CST", "GMT");
                zone = zone.substring(0, zone.lastIndexOf(":"));
                if (playBackTimeZoneInfo == null) {
                    playBackTimeZoneInfo = new PlayBackTimeZoomInfo();
                    playBackTimeZoneInfo.setType(UIMacro.TIMEZONE_DEVICE);
                }
                playBackTimeZoneInfo.setDeviceTimeZone(zone);
                playBackTimeZoneInfo.setDeviceSummerTimeChecked(false);
            }
            // The record is non-null on both paths at this point, so it is always saved.
            if (playBackTimeZoneInfo != null) {
                setCurrentTimeZone(mContext, playBackTimeZoneInfo, deviceId);
            }
        } catch (Exception e) {
            BCLLog.e("Exception" + e.getMessage());
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, deviceId, playBackTimeZoneInfo, UIMacro.TIMEZONE_DEVICE);
            e.printStackTrace();
        }
    }


    /**
     * 自定义时区
     * @param deviceId
     * @return
     */
    public static SummerTimeParamBean getCustomTimeZone(Context context, String deviceId) {
        // Returns an empty rule instead of null on every failure. This key is separate from the
        // custom rule inside the PlayBackTimeZoomInfo record, which is the one
        // getCurrentInDeviceDayLight reads.
        if (context == null){
            BCLLog.e("context == null");
            return new SummerTimeParamBean();
        }
        if (TextUtils.isEmpty(deviceId)){
            BCLLog.e("devId == null");
            return new SummerTimeParamBean();
        }
        String json = TDLocalSandboxManage.getInstance("TimeZone").getString(deviceId + "-CustomTimeZone", "");
        if (TextUtils.isEmpty(json)){
            return new SummerTimeParamBean();
        }
        return new Gson().fromJson(json, SummerTimeParamBean.class);
    }

    /**
     * 自定义时区
     * @param deviceId
     */
    public static void setCustomTimeZone(Context context, SummerTimeParamBean summerTimeParamBean, String deviceId){
        if (context == null){
            BCLLog.e("context == null");
            return;
        }
        if (summerTimeParamBean == null){
            BCLLog.e("summerTimeParamBean == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("devId == null");
            return;
        }
        // Overwrites the stored custom rule with its JSON; nothing here copies it into the
        // current-zone record.
        TDLocalSandboxManage.getInstance("TimeZone").put(deviceId + "-CustomTimeZone", new Gson().toJson(summerTimeParamBean));
    }

    /**
     * Completion signal for getSummerTimeInfo that carries no result; the outcome is only
     * available from the store through getCurrentTimeZone, and when a record was already set it
     * may still hold the old data.
     */
    public interface GetSummerTimeInfoCallBack{
        void onComplete();
    }


}
