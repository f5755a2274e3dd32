/*
 * Static helpers for date-time strings. One cuts the date part off a timestamp string. The other
 * two parse the yyyy-MM-dd'T'HH:mm:ss form, either reformatting it with a space in place of the T
 * or turning it into epoch milliseconds, both in the default time zone.
 */
package com.renvoro.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 截取时间字符串中的日期部分，支持格式：yyyy-MM-dd 、yyyy-MM-ddTHH:mm:ss 、yyyy-MM-dd HH:mm:ss
     */
    public static String getDateByTime(String date) {
        if(TextUtils.isEmpty(date)){
            return "";
        }

        // The T test comes first, so a string holding both a T and a space is cut at the T; text
        // with neither is returned unchanged.
        if(date.contains("T")){
            return date.substring(0,date.indexOf("T"));
        }else if(date.contains(" ")){
            return date.substring(0,date.indexOf(" "));
        }
        return date;
    }

    /**
     *  // 2017-01-14T17:11:29格式 转 2017-01-14 17:11:29
     */
    public static String switchCreateTime(String date){

        // Formats the parsed date directly. Both formats use the default time zone.
        // Returns null when parsing fails.
        String createTimeStart = "";
        String createTime = null;
        SimpleDateFormat simpleDateFormatStart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // parse reads from the start of the string, so characters after the seconds do not
            // make it fail.
            Date createdDate = simpleDateFormatStart.parse(date);
            SimpleDateFormat simpleDateFormatEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            createTimeStart = simpleDateFormatEnd.format(createdDate);
            createTime = createTimeStart;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createTime;
    }

    /**
     *  // 2017-01-14T17:11:29格式 转时间戳
     */
    public static Long getTimeStampOfCreateTime(String date){

        // Returned as 0L when parsing fails.
        Long timeStamp = 0L;
        SimpleDateFormat simpleDateFormatStart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date createdDate = simpleDateFormatStart.parse(date);
            timeStamp = createdDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
}
