/*
 * Converts dates between the Gregorian calendar and the Iranian (Persian) calendar as "yyyy-MM-dd"
 * strings, in both directions. On API 24 and above it uses the ICU Persian calendar. Below that it
 * counts days from a fixed anchor, treating baseDateString as day 1 of Iranian year baseIRANYear,
 * and walks year and month lengths from getDayInCurrentYear, getDayNumInIRANMonth and
 * isLeapYearInIRAN. The int overloads only zero-pad their arguments through formatZeroDate and
 * call the string versions. Most failures are logged and yield an empty string, except non-numeric
 * parts in the API 24+ branch of iRANDateToDate.
 */
package com.mobile.commonlibrary.common.utils;

import android.icu.util.ULocale;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IranDateConvertUtil {

    /**
     * Year lengths indexed by leap flag: index 0 for a common year, index 1 for a leap year; read
     * by getDayInCurrentYear below API 24.
     */
    public static int[] daysInYear = {365, 366};

    private static final String DATE_FORMAT_STR = "yyyy-MM-dd";

    /**
     * Anchor pair for the manual paths: the Gregorian date in baseDateString counts as Iranian
     * 1372-01-01. Earlier Gregorian dates are rejected, and Iranian years before 1372 add no full
     * years when converting back.
     */
    private static int baseIRANYear = 1372;

    private static String baseDateString = "1993-03-21";

    public static String iRANDateToDate(int year, int month, int day) {
        // For example (1372, 2, 1) becomes "1372-02-01"; a four-digit year is left as it is.
        return iRANDateToDate(formatZeroDate(year + "") + "-" + formatZeroDate(month + "") + "-" +
                formatZeroDate(day + ""));

    }

    public static String dateToIRANDate(int year, int month, int day) {
        return dateToIRANDate(formatZeroDate(year + "") + "-" + formatZeroDate(month + "") + "-" +
                formatZeroDate(day + ""));
    }

    /**
     * 判断date年份是否为闰年
     */
    public static boolean isLeapYear(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        if (date.length() != 4) {
            return false;
        }

        // An unparsable string leaves year at 0, which the check below turns into false, as it
        // does for "0000".
        int year = 0;
        try {
            year = Integer.parseInt(date);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (year == 0) {
            return false;
        }
        // Gregorian rule: "2024" is leap, "1900" is divisible by 100 but not by 400 and is not,
        // and "2000" passes the 400 test.
        if (year % 4 == 0 && year % 100 != 0) {
            return true;
        } else if (year % 400 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 伊朗地区闰年的运算法则
     *
     * @param date
     * @return
     */
    public static boolean isLeapYearInIRAN(String date) {
        try {
            int dateInt = Integer.parseInt(date);
            int year = dateInt + 38;//增加38年
            // The shifted year times 31 is divided by 128 and only the fractional part is tested;
            // for 1372, 1410 * 31 = 43710, which leaves 62/128 ≈ 0.48, so 1372 is not leap.
            double tmp = (year * 31) / 128D;
            double result = tmp % 1;
            if (result >= 0.31D) { //小数部分不小于0.31
                return false;
            } else {  //比如日期为97，98，99闰年，则思路为看100-1=99是否为闰年，若为闰年99则为非闰年
                // The recursion walks back one year at a time until some year's fraction reaches
                // 0.31. For 1375 the fraction is 27/128 ≈ 0.21, and 1374 has 124/128 and is not
                // leap, so 1375 is leap.
                return !isLeapYearInIRAN((--dateInt) + "");
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    public static String dateToIRANDate(String gregorianDateStr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //小于24,手动计算
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_STR);
                // Both dates parse to UTC midnight, so their difference is a whole number of days
                // with no daylight-saving shift.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date baseDate = simpleDateFormat.parse(baseDateString); //把基准时间转为date
                Date gregorianDate = simpleDateFormat.parse(gregorianDateStr);
                // The +1 makes the anchor itself day 1; 1993-03-20 gives -1 + 1 = 0 and is
                // rejected below.
                int differentDaysByMillisecond = differentDaysByMillisecond(baseDate,
                        gregorianDate) + 1; //包含同一天
                if (differentDaysByMillisecond < 1) {
                    // 说明传递日期比基准还早
                    // 超过伊朗网站所能解析的日期
                    return "";
                }
                //伊朗年份
                int iranYear = baseIRANYear;
                //累积天数
                int sumDay = 0;
                while (true) {
                    // Adds whole Iranian years until the running total reaches the target day
                    // number, so iranYear ends as the year containing it.
                    sumDay = sumDay + getDayInCurrentYear(iranYear);
                    // 大于目标天数
                    if (sumDay >= differentDaysByMillisecond) {
                        // 3. 伊朗月份
                        int iranMonth = 1;
                        // Subtracting the total and adding back the current year's length turns
                        // the target into a 1-based day within iranYear; the anchor date gives 1 -
                        // 365 + 365 = 1.
                        sumDay = differentDaysByMillisecond - sumDay + getDayInCurrentYear(iranYear);
                        while (true) {
                            if (iranMonth <= 12) {
                                int dayNumInIRANMonth = getDayNumInIRANMonth(iranYear, iranMonth);
                                // Subtracts month lengths until the remainder fits. For
                                // 1993-04-21, day 32 leaves 1 after month 1's 31 days, giving
                                // "1372-02-01".
                                int remainDay = sumDay - dayNumInIRANMonth;
                                // 大于0 没找到月份, 否则找到对应月了
                                if (remainDay > 0) {
                                    iranMonth++;
                                    sumDay = remainDay;
                                    continue;
                                }
                            } else {
                                //超过当前的年份的12个月的天数了是不对的
                                iranMonth = 1;
                            }
                            // 2. 具体日期
                            return iranYear + "-" + formatZeroDate(iranMonth + "") + "-" + formatZeroDate((sumDay + "") + "");
                        }
                    } else {
                        // 2. 年份不同
                        iranYear++;
                    }
                }
            } catch (ParseException e) {
                LogUtils.e(e.getMessage());
                return "";
            }
        }
        //24以上
        int[] dateInt = getDateByStringValue(gregorianDateStr);
        // getDateByStringValue always returns three slots and uses 0 to mark a missing or
        // unparsable part, so any zero means the input was not a usable date.
        if (dateInt == null || dateInt.length <= 2 || dateInt[0] == 0 || dateInt[1] == 0 || dateInt[2] == 0) {
            return "";
        }
        int day = dateInt[2];
        int month = dateInt[1];
        int year = dateInt[0];
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set, so the time of day stays at the current time in the
        // default time zone when the instant is handed to the Persian calendar.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        ULocale uLocale = new ULocale("@calendar=persian");
        android.icu.util.Calendar calendar2 = android.icu.util.Calendar.getInstance(uLocale);
        calendar2.setTimeInMillis(calendar.getTimeInMillis());
        // The formatter built with the Persian-calendar locale renders the Persian year, month and
        // day of that instant.
        android.icu.text.SimpleDateFormat simpleDateFormat = new android.icu.text.SimpleDateFormat(DATE_FORMAT_STR, uLocale);
        return simpleDateFormat.format(calendar2.getTime());
    }

    /**
     * 根据日期字符串获取日期数字
     *
     * @param date
     * @return
     */
    public static int[] getDateByStringValue(String date) {
        // Slots hold year, month and day. A parse failure leaves that slot and any later ones at
        // 0, while earlier parsed values stay.
        int[] result = new int[3];
        if (TextUtils.isEmpty(date)) {
            return result;
        }
        String[] split = date.split("-");
        if (split != null && split.length == 3) {
            try {

                result[0] = Integer.parseInt(split[0]);
                result[1] = Integer.parseInt(split[1]);
                result[2] = Integer.parseInt(split[2]);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

        }
        return result;
    }

    /**
     * 获取年份天数
     */
    private static int getDayInCurrentYear(int year) {
        // Callers in this class reach it only below API 24, where it gives 366 when
        // isLeapYearInIRAN says so and 365 otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //高版本
            ULocale uLocale = new ULocale("@calendar=persian");
            android.icu.util.Calendar calendar = android.icu.util.Calendar.getInstance(uLocale);
            calendar.set(android.icu.util.Calendar.YEAR, year);
            return calendar.getActualMaximum(android.icu.util.Calendar.YEAR);
        } else {
            //低版本运算
            return isLeapYearInIRAN(year + "") ? daysInYear[1] : daysInYear[0];
        }
    }

    /***
     * 获取伊朗月份天数
     */
    public static int getDayNumInIRANMonth(int year, int month) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ULocale uLocale = new ULocale("@calendar=persian");
            android.icu.util.Calendar calendar = android.icu.util.Calendar.getInstance(uLocale);
            calendar.set(android.icu.util.Calendar.YEAR, year);
            calendar.set(android.icu.util.Calendar.MONTH, month - 1);
            return calendar.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
        } else {
            //低于24的逻辑
            //规则：前6个月每月31天，7~11月每月30天，第12月，非闰年29天，闰年30天。
            if (month <= 6) {
                return 31;
            } else if (month > 6 && month < 12) {
                return 30;
            } else if (isLeapYearInIRAN(year + "")) {
                return 30;
            } else {
                return 29;
            }
        }
    }

    public static String iRANDateToDate(String irDate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 24以上
            if (TextUtils.isEmpty(irDate) || irDate.length() != 10) {
                return "";
            }
            String[] split = irDate.split("-");
            if (split == null || split.length != 3) {
                return "";
            }
            // The length of 10 implies zero-padded "yyyy-MM-dd". Non-numeric parts throw
            // NumberFormatException out to the caller here, while the branch below API 24 catches
            // them.
            int day = Integer.parseInt(split[2]);
            int month = Integer.parseInt(split[1]);
            int year = Integer.parseInt(split[0]);
            ULocale uLocale = new ULocale("@calendar=persian");
            android.icu.util.Calendar calendar = android.icu.util.Calendar.getInstance(uLocale);
            calendar.set(android.icu.util.Calendar.YEAR, year);
            calendar.set(android.icu.util.Calendar.MONTH, month - 1);
            calendar.set(android.icu.util.Calendar.DAY_OF_MONTH, day);
            Calendar gregorianCalendar = Calendar.getInstance();
            gregorianCalendar.setTimeInMillis(calendar.getTimeInMillis());
            // Formats in the device's default time zone, the same zone the ICU calendar used for
            // the instant.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_STR);
            return simpleDateFormat.format(gregorianCalendar.getTime());
        }
        // 24以下
        try {
            // 日期格式不合法
            if (TextUtils.isEmpty(irDate) || irDate.length() != 10) {
                return "";
            }
            String[] split = irDate.split("-");
            if (split == null || split.length != 3) {
                return "";
            }
            int day = Integer.parseInt(split[2]);
            int month = Integer.parseInt(split[1]);
            int year = Integer.parseInt(split[0]);
            int sumDays = 0;
            // sumDays becomes the 1-based day count from Iranian 1372-01-01: the day, plus the
            // lengths of earlier months, plus every full year from 1372 up to year - 1.
            sumDays = day + sumDays;
            // 前i - 1个月天数相加
            for (int i = 1; i < month; i++) {
                sumDays += getDayNumInIRANMonth(year, i);
            }

            // Years before 1372 give a gap of zero or less and add no years.
            int xaYear = year - baseIRANYear;
            if (xaYear > 0) {
                for (int i = 1; i <= xaYear; i++) {
                    sumDays += getDayInCurrentYear(year - i);
                }
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_STR);
            Date baseDate = simpleDateFormat.parse(baseDateString); //把基准时间转为date
            // Day 1 maps to the anchor, hence the - 1. "1372-02-01" gives 1 + 31 = 32, so the
            // anchor plus 31 days is 1993-04-21.
            return addDays(baseDate, sumDays - 1);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    public static String formatZeroDate(String date) {
        // "5" becomes "05"; null, empty or longer strings come back unchanged.
        if (!TextUtils.isEmpty(date) && date.length() < 2) {
            String s = "00";
            date = s.substring(0, 2 - date.length()) + date;
        }
        return date;
    }

    public static int differentDaysByMillisecond(Date date1, Date date2) {
        int days = 0;
        if (date1 != null && date2 != null) {
            // Integer division truncates toward zero, so a partial day counts as none and a date2
            // before date1 gives a negative result; a null date gives 0.
            days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));
        }
        return days;
    }

    /**
     * startDate 按照day天进行累加
     *
     * @param startDate 开始日期
     * @param days      天数
     * @return 指定日期
     */
    public static String addDays(Date startDate, int days) {
        if (startDate == null || days < 0) {
            return "";
        }
        // The day count is widened to long before it is multiplied by the milliseconds in a day,
        // so large counts do not overflow int.
        long dateTime = startDate.getTime() + Long.parseLong(days + "") * Long.parseLong(86400000 + "");
        Date date = new Date();
        date.setTime(dateTime);
        // This formatter uses the default time zone, the same as the one that parsed the anchor in
        // iRANDateToDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_STR);
        return simpleDateFormat.format(date);
    }
}
