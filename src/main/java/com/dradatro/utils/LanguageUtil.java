/*
 * Small locale and formatting helpers. isNeedTurn reports whether the configuration locale's
 * country is "IR" or "AE", and the two date methods format a Date as a day string or a time
 * string.
 */
package com.dradatro.utils;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LanguageUtil {

    /**
     * 判断是否需要翻转View
     *
     * @return true 需要
     */
    public static boolean isNeedTurn(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }

        // The country code match is exact and case-sensitive. Every other country, including an
        // empty one, gives false.
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR")) {
            return true;
        } else if (context.getResources().getConfiguration().locale.getCountry().equals("AE")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * date转日期字符串
     */
    public static String date2DateStr(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared. The
        // date is shown in the JVM's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String date2timeStr(Date curDate, TimeZone timeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // Unlike date2DateStr, this method formats in the time zone the caller passes in.
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(curDate);
    }




}
