/*
 * Static helpers that turn epoch millis, Calendar objects and date strings into one another with
 * java.text.SimpleDateFormat. Each method that formats or parses builds its own formatter, so no
 * formatter state is shared between calls. Most use the device's default zone and locale, while a
 * few pin GMT, UTC or UTC+8, or shift Calendar fields by a fixed eight hours. Parse failures are
 * handled per method: some throw ParseException, others print the trace and return 0, false, an
 * empty string or the current time.
 */
package com.mobile.commonlibrary.common.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class DateTimeUtil {
    public static final String FORMAT_DATA_HOUR = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATA = "yyyy-MM-dd";

    /**
     * 把long类型转换为时间
     */
    public static String format(long time, String temple) {
        // Uses the default locale and zone; a fresh formatter per call avoids sharing a
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(temple).format(new Date(time));
    }

    public static String CalendarToStringEx(Calendar calendar) {
        StringBuilder builder = new StringBuilder();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so March 5 at
        // 09:07:03 comes out as year-3-5 9:7:3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        builder.append(year).append("-").append(month).append("-").append(day);
        builder.append(" ");
        builder.append(hour).append(":").append(minute).append(":").append(second);
        return builder.toString();
    }

    /**
     * Reads only a yyyy-MM-dd date in the default zone, so the time of day is midnight. If parsing
     * fails, the trace is printed and a Calendar for the current moment is returned rather than
     * null.
     */
    public static Calendar calendarFromString(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static String timeToString(long time, String temple) {
        // Gives the same output as format(long, String).
        return new SimpleDateFormat(temple).format(new Date(time));
    }

    public static String  getUUID() {
        return UUID.randomUUID().toString().trim();
    }

    /**
     * Splits milliseconds into unpadded hours, minutes and seconds within one day, and the day
     * count is not part of the result. For example, 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives
     * "1:1:1".
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * 将一个Calendar对象转化成格式：时:分:秒
     */
    public static String CalendarToStringTime(Calendar calendar) {
        // The formatter uses the default zone, so the result shows the calendar's instant in the
        // device zone, not in the calendar's own zone.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String dateString = mSimpleDateFormat.format(calendar.getTime());
        return dateString;
    }

    public static long timeToString(String time, String temple) throws ParseException {
        // Parses the string with the given pattern and returns its epoch millis; a mismatch throws
        // ParseException.
        return new SimpleDateFormat(temple).parse(time).getTime();
    }

    public static String timeToStringEx(String time, String temple) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temple);
        // Parsing and then formatting with the same pattern normalizes loose input: with "HH:mm",
        // "9:5" comes back as "09:05".
        return simpleDateFormat.format(simpleDateFormat.parse(time));
    }

    /**
     * 时间字符串 转 指定格式时间
     *
     * @param time 格式：yyyy-MM-dd HH:mm:ss
     * @param temple 输出格式
     */
    public static String timeToHanZi(String time, String temple) {
        // The input must match FORMAT_DATA_HOUR; on a parse failure the trace is printed and "" is
        // returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temple);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(FORMAT_DATA_HOUR);
        String t3 = "";
        try {
            t3 = simpleDateFormat.format(mSimpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t3;
    }

    public static String timeToData(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Pinning GMT makes the millis read as a duration from zero rather than a clock time:
        // 3,725,000 ms gives "01:02:05". HH wraps at 24, so 25 hours shows as "01:00:00".
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static String timeToDataEx(long time) {
        Date date = new Date(time);
        // Uses the same GMT approach with minutes and seconds only, so hours are dropped and
        // 3,725,000 ms gives "02:05".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static long dateToString(String time) throws ParseException {
        // Parses FORMAT_DATA_HOUR in the default zone to epoch millis, and throws on a mismatch.
        return new SimpleDateFormat(FORMAT_DATA_HOUR).parse(time).getTime();
    }


    /**
     * 判断 t1是否大于等于 t2
     */
    public static boolean compareDate(String t1,String t2) {
        // Only the leading yyyy-MM-dd is parsed, so any time text after it is ignored and days are
        // compared at midnight. Unparseable input returns false.
        DateFormat df = new SimpleDateFormat(FORMAT_DATA);
        try {
            Date d1 = df.parse(t1);
            Date d2 = df.parse(t2);
            return compareDateByGetTime(d1,d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void compareDate(Date d1,Date d2){
        // Prints the relation to standard output only; the caller gets no result back.
        if(d1.before(d2)){
            System.out.println(d1+"in"+ d2+"front");;
        }else if(d1.after(d2)){
            System.out.println(d1+"in"+ d2+"behind");;
        }else{
            System.out.println("At the same time on the same day");;
        }

    }

    /**
     * 判断当前日期是否大于等于另一个日期（注意中间的"="）
     */
    public static boolean compareDateByGetTime(Date d1, Date d2) {
        // Equal millis count as true, so the same instant is treated as "not earlier".
        if(d1.getTime()>=d2.getTime()){
            return true;
        }else if(d1.getTime()<d2.getTime()){
            return false;
        }else{
            return false;
        }
    }

    public static String intFormat(int i) {
        // Pads 0 to 9 to two digits: 7 gives "07" and 12 stays "12".
        return (i > 9 ? "" : "0") + i;
    }

    /**
     * 判断 t 是不是当天
     * @param t 格式：yyyy-MM-dd
     */
    public static boolean isToday(String t) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        Calendar tCalendar = calendarFromString(t);
        // "Same day" here means the same year and the same day-of-year in the default zone.
        if (tCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int day = tCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            return day == 0;
        }
        return false;
    }

    /**
     * 判断 t 是不是昨天
     * @param t 格式：yyyy-MM-dd
     */
    public static boolean isYesterday(String t) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        Calendar tCalendar = calendarFromString(t);
        if (tCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            // A day-of-year difference of -1 within the same year marks the day before.
            int day = tCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            return day == -1;
        }
        return false;
    }

    /**
     * 获取   几分钟前的时间戳  毫秒
     * @param timestamp  格式：yyyy-MM-dd HH:mm:ss
     * @param time  分钟
     * @return  时间戳，解析失败返回0
     */
    public static long getMinutesBefore(String timestamp, int time) {
        SimpleDateFormat format=new SimpleDateFormat(DateTimeUtil.FORMAT_DATA_HOUR);
        try {
            Date parse = format.parse(timestamp);

            if (parse != null) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(parse);

                // Calendar is lenient, so a negative minute rolls back across hours and days:
                // 00:10 minus 30 becomes 23:40 of the day before. Returns 0 if the string does not
                // parse.
                instance.set(Calendar.MINUTE, instance.get(Calendar.MINUTE) - time);

                return instance.getTimeInMillis();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理  几分钟后的时间戳    毫秒
     * @param timestamp  格式：yyyy-MM-dd HH:mm:ss
     * @param time  分钟
     * @return  毫秒，解析失败返回0
     */
    public static long getMinutesAgo(String timestamp, int time) {
        SimpleDateFormat format=new SimpleDateFormat(DateTimeUtil.FORMAT_DATA_HOUR);
        try {
            Date parse = format.parse(timestamp);

            if (parse != null) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(parse);

                // Adds minutes with the same rollover, so 23:50 plus 20 becomes 00:10 of the next
                // day.
                instance.set(Calendar.MINUTE, instance.get(Calendar.MINUTE) + time);

                return instance.getTimeInMillis();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据时间获取毫秒
     * @param dateStr  yyyy-MM-dd HH:mm:ss 格式字符串
     * @return    毫秒
     */
    public static long getMillisByTime(String dateStr) {
        // Reads the string in the default zone and returns 0 when it does not parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateTimeUtil.FORMAT_DATA_HOUR);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
            if (date != null) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                return instance.getTimeInMillis();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String UTCToCST(String timeStamp, String temple) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temple);
        Date parse = simpleDateFormat.parse(timeStamp);

        Calendar instance = Calendar.getInstance();
        instance.setTime(parse);
        //中国时区为UTC + 8
        instance.set(Calendar.HOUR, instance.get(Calendar.HOUR) + 8);
        // The shifted time is written back with the same pattern it was parsed with, through the
        // utilcode TimeUtils.
        return TimeUtils.date2String(instance.getTime(), temple);
    }

    public static Calendar UTCToCSTCalendar(long myTime) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(myTime);
        // Applies the same fixed +8 shift through the 12-hour field, starting from epoch millis.
        instance.set(Calendar.HOUR, instance.get(Calendar.HOUR) + 8);
        return instance;
    }

    public static String paserTime(long time) {
        String FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        // Formats in UTC+8 whatever the device zone, so 0 ms gives 08:00:00 on the epoch day.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(new Date(time));
    }


    public static Calendar localToUTC(Calendar calendar) {
        // Formatting and re-parsing at second precision drops the milliseconds but keeps the same
        // wall-clock fields in the default zone.
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long localTime = date.getTime();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(localTime);
        int zoneOffset = instance.get(Calendar.ZONE_OFFSET);
        int dstOffset = instance.get(Calendar.DST_OFFSET);
        // Subtracting the standard plus daylight offset moves the instant so its local fields show
        // UTC wall time: in a UTC+8 zone, a local 10:00 becomes a calendar reading 02:00.
        instance.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        return instance;
    }



    // 秒级时间戳加上本地时区偏移后按UTC格式化，即得到本地时间字符串
    public static String localToUTCForP2PFaceAlarm(long seconds) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(seconds * 1000);

        // Only ZONE_OFFSET is added, so daylight saving is not applied. In UTC+8, 0 seconds gives
        // 08:00:00 on the epoch day.
        int zoneOffset = instance.get(Calendar.ZONE_OFFSET);
        instance.add(Calendar.MILLISECOND, zoneOffset);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(instance.getTime());
    }


}
