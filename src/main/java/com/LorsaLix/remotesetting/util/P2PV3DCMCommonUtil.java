package com.LorsaLix.remotesetting.util;

import com.mobile.commonlibrary.common.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time text helpers of the fill light and system settings screens.
 */
public class P2PV3DCMCommonUtil {

    private P2PV3DCMCommonUtil() {
    }

    /**
     * A time in milliseconds as text of the given pattern, as commonlibrary's CommonUtil.format.
     */
    public static String format(long time, String format) {
        return CommonUtil.format(time, format);
    }

    /**
     * The milliseconds of a time text of the given pattern, e.g. "06:30" with "HH:mm" gives
     * 6.5 hours after the epoch day's start, so two times of the day compare by value. Malformed
     * text throws ParseException.
     */
    public static long timeToString(String time, String pattern) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        Date date = simpleDateFormat.parse(time);
        return date.getTime();
    }
}
