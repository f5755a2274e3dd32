/*
 * Works out how many minutes a recording's times must shift when a daylight-saving window lies
 * between the recording and the current day, and formats the phone's offset as a GMT string.
 * getCurrentFileDayLight picks a zone and a summer-time rule from PlayBackTimeZoomInfo. It builds
 * the window for the relevant year with getTimeByDeviceDayLight and its two weekday finders, and
 * reduces the current day and the recording's start and end to epoch seconds through timeToString.
 * Any exception inside it ends in the catch and yields 0. getTimeZone and div supply the phone's
 * zone string when the info type selects neither the device nor the custom zone.
 */
package com.mobile.basesdk.utils;

import android.text.TextUtils;

import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.SummerTimeParamBean;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.TimeZone;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Description:时区相关的工具类
 */
public class TimeZomeUtil {

    /**
     * 获取当前时间段偏移项
     * 有变化返回 dayLightMinute
     * 无变化返回 0
     *
     * @param timeZoneInfo 时区信息根据不ui类型设置添加相应的值
     * @param devId        设备id
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param currentTime  当前时间
     * @return 偏移分钟
     */
    public static int getCurrentFileDayLight(PlayBackTimeZoomInfo timeZoneInfo, String devId, long startTime, long endTime, Calendar currentTime) {

        // Returns -dayLightMinute when the current day is inside the window but the recording is
        // not wholly inside it. Returns +dayLightMinute when the current day is outside the window
        // but the recording starts inside it, and 0 otherwise. startTime and endTime are epoch
        // seconds; a startTime of 0 returns 0 at once.
        try {
            String deviceTimeZone;

            if (TextUtils.isEmpty(devId)) {
                BCLLog.e("TextUtils.isEmpty(devId)");
                return 0;
            }

            if (timeZoneInfo == null) {
                BCLLog.e("timeZoneInfo == null");
                return 0;
            }

            if (startTime == 0) {
                return 0;
            }

            if (currentTime == null) {
                BCLLog.e("currentTime == null");
                return 0;
            }

            // Type 2 uses the device zone, type 3 the custom zone, and any other type the phone's
            // zone from getTimeZone. For any other type the method still returns 0 once it is past
            // the summer-time flag check.
            String timeZoneInfoValue = getTimeZone();

            if (timeZoneInfo.getType() == 2) {
                timeZoneInfoValue = timeZoneInfo.getDeviceTimeZone();
            } else if (timeZoneInfo.getType() == 3) {
                timeZoneInfoValue = timeZoneInfo.getCustomTimeZone();
            }

            if (TextUtils.isEmpty(timeZoneInfoValue)) {
                BCLLog.e("timeZoneInfoValue == null");
                return 0;
            }

            //获取当前设备时区
            deviceTimeZone = timeZoneInfoValue;
            // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse, so an unknown zone
            // string does not fail here.
            TimeZone deviceTZ = TimeZone.getTimeZone(deviceTimeZone);

            Date serverStartDate = new Date();
            serverStartDate.setTime(startTime * 1000L);
            Calendar serverStartCalendar = Calendar.getInstance();
            serverStartCalendar.setTime(serverStartDate);
            serverStartCalendar.setTimeZone(deviceTZ);

            Date serverEndDate = new Date();
            serverEndDate.setTime(endTime * 1000L);
            // startCalendar carries endTime in the device zone; it is formatted later as
            // formatEndTime.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(serverEndDate);
            startCalendar.setTimeZone(deviceTZ);

            if (TextUtils.isEmpty(deviceTimeZone)) {
                BCLLog.e("timeZoneInfoValue == null");
                return 0;
            }

            // If the summer-time flag of the selected type is not set, the result is 0.
            if (timeZoneInfo.getType() == 2 ? !timeZoneInfo.isDeviceSummerTimeChecked()
                    : !timeZoneInfo.isCustomSummerTimeChecked()) { //无夏令时
                return 0;
            }

            SummerTimeParamBean summerTimeInfo;

            if (timeZoneInfo.getType() == 2) {
                summerTimeInfo = timeZoneInfo.getDeviceSummerTimeInfo();
            } else if (timeZoneInfo.getType() == 3) {
                summerTimeInfo = timeZoneInfo.getCustomSummerTimeInfo();
            } else {
                return 0;
            }

            if (summerTimeInfo == null) {
                BCLLog.e("summerTimeInfo == null");
                return 0;
            }

            //设备在时区中夏冬令时变化
            int dayLightMinute = timeZoneInfo.getDayLightMinute();

            // Months are used directly as Calendar.MONTH values, which start at 0 for January. A
            // non-numeric start or end hour makes parseInt throw, and the method returns 0 from
            // the catch.
            int startMonth = summerTimeInfo.getStartMonth();
            int startDate = summerTimeInfo.getStartDate();
            int startWeek = summerTimeInfo.getStartWeek();
            int startHour = Integer.parseInt(summerTimeInfo.getStartHour());
            int endMonth = summerTimeInfo.getEndMonth();
            int endDate = summerTimeInfo.getEndDate();
            int endWeek = summerTimeInfo.getEndWeek();
            int endHour = Integer.parseInt(summerTimeInfo.getEndHour());

            Calendar currentCalendar = Calendar.getInstance();

            //开始时间
            long sxlTimeStart;

            //终止时间
            long sxlTimeEnd;

            // When the end month is before the start month, the window crosses New Year and its
            // end is placed in the next year. For example, start month 9 and end month 3 put the
            // end in year + 1. The year comes from currentTime, one earlier for a crossing window
            // when currentTime's month is before the start month.
            if (endMonth >= startMonth) {
                int year = currentTime.get(Calendar.YEAR);
                //开始时间
                Calendar sxlTimeStartCalendar = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                //终止时间
                Calendar sxlTimeEndCalendar = getTimeByDeviceDayLight(year, endMonth, endWeek, endDate, endHour);

                if (sxlTimeStartCalendar == null || sxlTimeEndCalendar == null) {
                    BCLLog.e("calendar == null");
                    return 0;
                } else if (sxlTimeStartCalendar.getTime() == null || sxlTimeEndCalendar.getTime() == null) {
                    BCLLog.e("date == null");
                    return 0;
                } else {
                    //开始时间
                    sxlTimeStart = sxlTimeStartCalendar.getTime().getTime() / 1000;
                    //终止时间
                    sxlTimeEnd = sxlTimeEndCalendar.getTime().getTime() / 1000;
                }
            } else {
                int year = currentTime.get(Calendar.YEAR);
                // Example: with startMonth 9, endMonth 2 and currentTime in month 1 of year Y, the
                // window runs from month 9 of Y-1 to month 2 of Y. In month 10 of Y it runs from
                // month 9 of Y to month 2 of Y+1.
                if (currentTime.get(Calendar.MONTH) < startMonth) {
                    year--;
                }
                //开始时间
                Calendar sxlTimeStartCalendar = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                //终止时间
                Calendar sxlTimeEndCalendar = getTimeByDeviceDayLight(year + 1, endMonth, endWeek, endDate, endHour);

                if (sxlTimeStartCalendar == null || sxlTimeEndCalendar == null) {
                    BCLLog.e("calendar == null");
                    return 0;
                } else if (sxlTimeStartCalendar.getTime() == null || sxlTimeEndCalendar.getTime() == null) {
                    BCLLog.e("date == null");
                    return 0;
                } else {
                    //开始时间
                    sxlTimeStart = sxlTimeStartCalendar.getTime().getTime() / 1000;
                    //终止时间
                    sxlTimeEnd = sxlTimeEndCalendar.getTime().getTime() / 1000;
                }
            }

            //当前录像时间
            SimpleDateFormat currentSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The current day is formatted in currentTime's own zone, then parsed back as midnight
            // in the phone's default zone. This gives the day's start on the same basis as the
            // window bounds, which were built with default-zone calendars.
            currentSimpleDateFormat.setTimeZone(currentTime.getTimeZone());
            String currentFormatTime = currentSimpleDateFormat.format(currentTime.getTime());

            if (TextUtils.isEmpty(currentFormatTime)) {
                BCLLog.e("currentFormatTime == null");
                return 0;
            }

            long currentDateSeconds = timeToString(currentFormatTime, "yyyy-MM-dd") / 1000;

            //开始时间
            SimpleDateFormat patternSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The recording start and end are rendered as wall-clock text in the device zone.
            // timeToString then reads that text in the default zone, so device wall-clock time is
            // compared against window bounds that are also default-zone wall-clock times.
            patternSimpleDateFormat.setTimeZone(serverStartCalendar.getTimeZone());
            String formatStartTime = patternSimpleDateFormat.format(serverStartCalendar.getTime());
            patternSimpleDateFormat.setTimeZone(startCalendar.getTimeZone());
            String formatEndTime = patternSimpleDateFormat.format(startCalendar.getTime());

            if (TextUtils.isEmpty(formatStartTime) || TextUtils.isEmpty(formatEndTime)) {
                BCLLog.e("patternTime == null");
                return 0;
            }

            long startServerSeconds = timeToString(formatStartTime, "yyyy-MM-dd HH:mm:ss") / 1000;
            //结束时间
            long endTServerSeconds = timeToString(formatEndTime, "yyyy-MM-dd HH:mm:ss") / 1000;


            //当前时间在开始时间和结束时间之间
            //summer time 夏时制
            if (currentDateSeconds >= sxlTimeStart && currentDateSeconds < sxlTimeEnd) { //在结束end月后进行回退时光
                // Example with dayLightMinute 60: if the current day is inside the window, a
                // recording that starts before the window start gives -60. A recording wholly
                // inside the window takes the empty branch and falls through to 0.
                if (startServerSeconds >= sxlTimeStart &&
                        startServerSeconds < sxlTimeEnd &&
                        endTServerSeconds >= sxlTimeStart &&
                        endTServerSeconds < sxlTimeEnd) {

                } else {
                    return -dayLightMinute;
                }
            } else {
                // Outside the window only the recording start is tested, and its end is not
                // considered. For example, a current day after the window end and a recording that
                // starts inside the window give +dayLightMinute.
                if (startServerSeconds >= sxlTimeStart && startServerSeconds < sxlTimeEnd) {
                    return dayLightMinute;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param year   年份
     * @param month  月份
     * @param week   week
     * @param date   date
     * @param hour   hour
     * @return
     */
    private static Calendar getTimeByDeviceDayLight(int year, int month, int week, int date, int hour) {
        // date + 1 converts to Calendar.DAY_OF_WEEK numbering, where SUNDAY is 1, so date 0 means
        // Sunday and 6 means Saturday. week 0 picks the last such weekday of the month, week n the
        // nth one, and a negative week yields the current moment.
        int serverDate = date + 1;

        if (week == 0) { //最后一个星期几
            return getLastWeekDay(year, month, serverDate, hour);
        } else if (week > 0) { //第n周
            return getNumWeekDay(year, month, week, serverDate, hour);
        }
        return Calendar.getInstance();
    }

    /**
     * 获取月最后一个星期几
     *
     * @param year       年
     * @param month      月
     * @param dayOfWeek  星期
     * @param dayOfMonth 小时
     */
    private static Calendar getLastWeekDay(int year, int month, int dayOfWeek, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        // Example: Calendar month 1, which is February, gives 29 in a leap year.
        int lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);    //获取指定月份的最大天数
        calendar.set(Calendar.DAY_OF_MONTH, lastDate);
        // Walks back from the last day at most lastDate - 1 steps, so a matching weekday is found
        // within six steps. If dayOfWeek is outside 1 to 7, no day matches and the walk stops at
        // day 1.
        for (int i = 0; i < lastDate - 1; i++) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                break;
            }
            calendar.add(Calendar.DATE, -1);
        }

        // The parameter named dayOfMonth is used as the hour of day. Minutes and seconds are
        // zeroed; the milliseconds keep the current time's value and are dropped when the caller
        // divides by 1000.
        calendar.set(Calendar.HOUR_OF_DAY, dayOfMonth);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * 获取月第num个星期几
     *
     * @param year       年
     * @param month      月
     * @param num        第几个星期几
     * @param dayOfWeek  星期
     * @param dayOfMonth 小时
     */
    private static Calendar getNumWeekDay(int year, int month, int num, int dayOfWeek, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);    //获取指定月份的最大天数
        int k = 0;
        // Walks forward from day 1, counting days whose weekday matches, and stops on the num-th
        // one. If the month has fewer matches, the walk ends on its last day. Example: num 2 for
        // Sunday in a month that starts on a Friday stops on day 10.
        for (int i = 0; i < lastDate - 1; i++) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                k++;
                if (k == num) {
                    break;
                }
            }
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, dayOfMonth);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * 以24小时计取时间
     * 2020-09-23 15:59:59  格式为yyyy-MM-dd HH:mm:ss
     * 2020-09-23 格式为yyyy-MM-dd
     */
    public static long timeToString(String time, String format) {
        try {
            if (TextUtils.isEmpty(time) || TextUtils.isEmpty(format)) {
                BCLLog.e("TextUtils.isEmpty(date) || TextUtils.isEmpty(format)");
                return 0L;
            }
            // Parses in the phone's default zone and returns epoch milliseconds. Empty input or a
            // parse failure returns 0.
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            return format1.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Description:获取当前时区
     * web支持的时区格式如下：
     * GMT+8:00 GMT+10:30 GMT+12:45
     * 因此需要将java端获取到的时区偏移转换为上面的格式
     * 注意的是：需要补齐2位数
     *
     * @return
     */
    public static String getTimeZone() {

        // A short display name that already starts with GMT, such as "GMT+08:00", is returned
        // unchanged. Other names fall through to building the string from the current offset,
        // which includes any daylight saving in effect.
        String timeZoneValue = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (!TextUtils.isEmpty(timeZoneValue) && timeZoneValue.startsWith("GMT")) {
            return timeZoneValue;
        }

        // The offset in hours is rounded to one decimal before the minutes are derived. Example:
        // +5:45 is 5.75 hours, which rounds to 5.8, giving hour 5 and roughly 48 minutes after
        // truncation; that falls in the 40 to 60 range and prints as 45.
        double offsetValue = div(TimeZone.getDefault().getOffset(System.currentTimeMillis()), (1000 * 60 * 60));
        int offsetHour = (int) offsetValue;
        double sxsValue = (offsetValue - offsetHour) * 60;
        int offsetMinute = Math.abs((int) sxsValue);
        String offsetMinuteText;

        // Minutes are snapped to 00, 15, 30 or 45 by range, e.g. 30 stays 30 and 12 becomes 15.
        if (offsetMinute <= 10) {
            offsetMinuteText = "00";
        } else if (offsetMinute > 10 && offsetMinute <= 20) {
            offsetMinuteText = "15";
        } else if (offsetMinute > 20 && offsetMinute <= 40) {
            offsetMinuteText = "30";
        } else if (offsetMinute > 40 && offsetMinute <= 60) {
            offsetMinuteText = "45";
        } else {
            offsetMinuteText = String.valueOf(offsetMinute);
        }

        String valueText = "";
        // Hours are zero-padded to two digits. Negative offsets take the minus branch, where
        // Math.abs drops the signs, so -3.5 hours gives "GMT-03:30". An hour part of 0 also takes
        // that branch.
        if (offsetHour > 0) {
            valueText = String.valueOf(offsetHour);
            valueText = valueText.length() == 1 ? BCLStringUtils.format("0%s", valueText) : valueText;
            valueText = BCLStringUtils.format("+%s:%s", valueText, offsetMinuteText);
        } else {
            valueText = String.valueOf(Math.abs(offsetHour));
            valueText = valueText.length() == 1 ? BCLStringUtils.format("0%s", valueText) : valueText;
            valueText = BCLStringUtils.format("-%s:%s", valueText, offsetMinuteText);
        }
        valueText = "GMT" + valueText;
        return valueText;
    }


    /**
     * 提供（相对）精确的除法运算，结果精确到小数点后1位，
     * 以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    private static double div(double v1, double v2) {
        // Going through Double.toString keeps each value's decimal text, and the quotient is
        // rounded half-up to one decimal place. Example: 19800000 ms divided by 3600000 gives 5.5.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
