package com.LorsaLix.remotesetting.util;

import com.mobile.commonlibrary.common.utils.DateUtils;

import java.util.Date;

/**
 * Date helpers of the device settings screens. Parsing, formatting and durations are those of
 * commonlibrary's DateUtils; utcToLocal turns a device time stamp into a date.
 */
public class P2PV3DCMDateUtils {

    private P2PV3DCMDateUtils() {
    }

    /**
     * Null for an empty or unparsable text.
     */
    public static Date parse(String dateTime, String format) {
        return DateUtils.parse(dateTime, format);
    }

    /**
     * "" for a null date.
     */
    public static String format(Date date, String format) {
        return DateUtils.format(date, format);
    }

    /**
     * A duration in seconds as days, hours, minutes and seconds, leaving out zero parts.
     */
    public static String secondToTime(long second) {
        return DateUtils.secondToTime(second);
    }

    /**
     * A device time stamp, in seconds since 1970-01-01 UTC, as a date; formatting it shows the
     * phone's local time.
     */
    public static Date utcToLocal(long utcSeconds) {
        return new Date(utcSeconds * 1000L);
    }
}
