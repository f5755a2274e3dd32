/*
 * Converts dates between the Persian and Gregorian calendars, does day and month arithmetic on
 * Persian TDCalendar values, and builds the list of days for one Persian month view. From Android
 * N on, each operation uses the ICU Persian calendar; below that it uses Julian-day arithmetic and
 * the month-length tables kept here. getYearMonthDays works out today's Persian date and hands the
 * requested month to fillDays. fillDays pads the month with neighbouring days so the grid fills
 * whole weeks running Saturday to Friday, and it flags each cell as in the month and as today or
 * not. Months are 1-based in TDCalendar but 0-based in both Calendar APIs, so every crossing adds
 * or subtracts one.
 */
package com.pellarel.calendarviewpager;

import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Build;

import java.util.ArrayList;

public class PersianCalenderUtil {
    /**
     * Count of Persian months; addMonthLocal uses it to wrap a 0-based month index.
     */
    private static final int MONTHS = 12;
    /**
     * Julian day value that gregorianToJd(1, 1, 1) returns exactly, so it is the base of the
     * Gregorian arithmetic.
     */
    private static final double GREGORIAN_EPOCH = 1721425.5;
    /**
     * Julian day offset added in persianToJd; the Persian conversions count days from it.
     */
    private static final double PERSIAN_EPOCH = 1948320.5;
    /**
     * Lengths of common-year months, indexed by month - 1; a leap Esfand adds one day on top of
     * the last entry.
     */
    public static int[] PERSIAN_DAYS_IN_MONTH = new int[]{31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * Running totals of the table above, so entry month - 2 is the number of days before a month
     * (Farvardin, month 1, has none).
     */
    public static int[] PERSIAN_DAYS_OF_YEAR = new int[]{31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 365};
    public static int DAY_OF_YEAR = 365;

    /**
     * Month names indexed by month - 1.
     */
    public static final String[] month_str = new String[]{"Farvardin", "Ordibehesht", "Khordad", "Tir", "Mordad", "Shahrivar", "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand"};


    /**
     * Floored modulo whose result takes the sign of mod, unlike Java's %; mod(-1, 2820) gives
     * 2819, which keeps negative year offsets inside the cycle.
     */
    public static double mod(double a, double mod) {
        return a - mod * Math.floor(a / mod);
    }

    /**
     * Turns a Persian date into a Julian day ending in .5, counting whole 2820-year cycles of
     * 1029983 days plus leap days within the cycle.
     */
    private static double persianToJd(int year, int month, int day) {

        double epochBase = year - 474;

        // Folds the year into the range 474 to 3293 so the leap-day term works for years both
        // before and after 474.
        double epochYear = 474 + mod(epochBase, 2820);

        // Months 1-6 have 31 days and later months 30, so the offset for month 8 is 7*30+6 = 216,
        // matching PERSIAN_DAYS_OF_YEAR[6].
        return (day +
                ((month <= 7) ? (month - 1) * 31 : (month - 1) * 30 + 6) +
                Math.floor((epochYear * 682 - 110) / 2816) +
                (epochYear - 1) * 365 +
                Math.floor(epochBase / 2820) * 1029983 +
                (PERSIAN_EPOCH - 1));
    }

    private static double gregorianToJd(int year, int month, int day) {
        // The month term below treats February as 30 days, so it subtracts 2 after February in a
        // common year and 1 in a leap year. For 1 March in a common year: floor(739/12 - 2 + 1) =
        // 60.
        int tempLeap = (month <= 2) ? 0 : (isLeapGregorian(year) ? -1 : -2);
        return (GREGORIAN_EPOCH - 1) +
                (365 * (year - 1)) +
                Math.floor((year - 1) / 4.0) +
                (-Math.floor((year - 1) / 100.0)) +
                Math.floor((year - 1) / 400.0) +
                Math.floor((((367 * month) - 362) / 12.0) + tempLeap + day);
    }

    /**
     * Returns how many leading cells come before day 1 in a Saturday-first week, given its
     * Calendar DAY_OF_WEEK (1 = Sunday, 7 = Saturday). With day 1, f is 0, so Saturday gives 0,
     * Sunday 1 and Friday 6.
     */
    public static int getMonthStartDiff(int day, int dowFirst) {
        int f = (7 - ((day - 1) % 7)) % 7;
        int s = (dowFirst + f) % 7;
        if (s == 0)
            s = 7;

        if (s == 7)
            return 0;
        return s;
    }

    /**
     * Fills list with the cells for Persian year and 1-based month and returns today's Persian
     * date. The caller keeps a list that is cleared and refilled on each call.
     */
    public static TDCalendar getYearMonthDays(ArrayList<TDCalendar> list, int year, int month) {
        TDCalendar today;
        // ICU can read today directly in Persian; older releases convert today's Gregorian date
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar persianCal = Calendar.getInstance(new ULocale("@calendar=persian"));
            int iyear = persianCal.get(Calendar.YEAR);
            int imonth = persianCal.get(Calendar.MONTH);
            int iday = persianCal.get(Calendar.DATE);
            today = new TDCalendar(iyear, imonth + 1, iday);
        } else {
            java.util.Calendar calendar1 = java.util.Calendar.getInstance();
            today = gregorianToPersian(calendar1.get(java.util.Calendar.YEAR), calendar1.get(java.util.Calendar.MONTH) + 1, calendar1.get(java.util.Calendar.DAY_OF_MONTH));
        }
        TDCalendar firstDay = new TDCalendar(year, month, 1).setPersian(true);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        list.addAll(fillDays(firstDay, today));
        return today;
    }

    /**
     * Overwrites tc's day with the length of its month, counting Esfand as 30 days in a leap year.
     */
    private static int getPersianMonthEndDiff(TDCalendar tc) {
        // getMonthDayCount takes a 0-based month, hence the minus one.
        tc.setDay(getMonthDayCount(tc.getYear(), tc.getMonth() - 1));
        // The date goes through Gregorian because java.util.Calendar only gives weekdays for
        // Gregorian dates.
        TDCalendar tmpPersian = persianToGregorian(tc.getYear(), tc.getMonth(), tc.getDay());
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, tmpPersian.getYear());
        calendar.set(java.util.Calendar.MONTH, tmpPersian.getMonth() - 1);
        calendar.set(java.util.Calendar.DATE, tmpPersian.getDay());
        int startDay = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        return getMonthEndDiff(startDay);
    }

    /**
     * Sets tc to day 1 and returns the leading-cell count for that day's weekday.
     */
    private static int getPersianMonthStartDiff(TDCalendar tc) {
        tc.setDay(1);
        TDCalendar tmpPersian = persianToGregorian(tc.getYear(), tc.getMonth(), tc.getDay());
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, tmpPersian.getYear());
        calendar.set(java.util.Calendar.MONTH, tmpPersian.getMonth() - 1);
        calendar.set(java.util.Calendar.DATE, tmpPersian.getDay());
        int startDay = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        return getMonthStartDiff(tc.getDay(), startDay);
    }

    /**
     * True only when both are non-null and year, month and day all match.
     */
    public static boolean isCurrentDay(TDCalendar tc, TDCalendar firstDay) {
        if (tc == null || firstDay == null) {
            return false;
        }
        return tc.getYear() == firstDay.getYear() && tc.getMonth() == firstDay.getMonth() && tc.getDay() == firstDay.getDay();
    }

    /**
     * Same check as isCurrentDay but ignores the day.
     */
    public static boolean isCurrentMonth(TDCalendar tc, TDCalendar firstDay) {
        if (tc == null || firstDay == null) {
            return false;
        }
        return tc.getYear() == firstDay.getYear() && tc.getMonth() == firstDay.getMonth();
    }

    /**
     * Returns how many trailing cells follow the month's last day so the week ends on Friday:
     * Friday (6) gives 0, Thursday (5) gives 1, Sunday (1) gives 5 and Saturday (7) gives 6.
     */
    public static int getMonthEndDiff(int endDay) {
        if (endDay == 7) {
            return 6;
        } else {

            return 7 - endDay - 1;
        }
    }

    private static ArrayList<TDCalendar> fillDays(TDCalendar firstDay, TDCalendar today) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return fillDaysICU(firstDay, today);
        } else {
            return fillDaysLocal(firstDay, today);
        }
    }

    private static ArrayList<TDCalendar> fillDaysICU(TDCalendar firstDay, TDCalendar today) {
        Calendar persianCal = Calendar.getInstance(new ULocale("@calendar=persian"));
        persianCal.set(Calendar.YEAR, firstDay.getYear());
        persianCal.set(Calendar.MONTH, firstDay.getMonth() - 1);
        // Length of the month as ICU sees it: 29 or 30 for Esfand, 31 or 30 for the others.
        int monthMaxDays = persianCal.getActualMaximum(Calendar.DATE);
        persianCal.set(Calendar.DATE, monthMaxDays);
        int endDiff = getMonthEndDiff(persianCal.get(Calendar.DAY_OF_WEEK));
        persianCal.set(Calendar.DATE, 1);
        // DAY_OF_WEEK of day 1 already equals the leading-cell count (Sunday 1 up to Friday 6),
        // except Saturday, which needs none.
        int startDiff = persianCal.get(Calendar.DAY_OF_WEEK);
        if (startDiff == 7) {
            startDiff = 0;
        }
        // Steps back one day past the first cell, because the loop adds a day before reading each
        // cell.
        persianCal.add(Calendar.DATE, -(startDiff) - 1);
        // The sum is always a multiple of 7; a month of 31 days starting on Tuesday (3) and ending
        // on Thursday (1 trailing) gives 35 cells.
        int total = startDiff + monthMaxDays + endDiff;
        ArrayList<TDCalendar> tdCalendars = new ArrayList<>();
        TDCalendar tc;
        for (int i = 0; i < total; i++) {
            persianCal.add(Calendar.DATE, 1);
            tc = new TDCalendar(persianCal.get(Calendar.YEAR), persianCal.get(Calendar.MONTH) + 1, persianCal.get(Calendar.DATE));
            tc.setCurrentMonth(isCurrentMonth(tc, firstDay));
            tc.setCurrentDay(isCurrentDay(tc, today));
            tc.setPersian(true);
            tdCalendars.add(tc);
        }
        return tdCalendars;

    }

    /**
     * Builds the same grid as fillDaysICU without ICU, working on a copy so firstDay is left
     * unchanged.
     */
    private static ArrayList<TDCalendar> fillDaysLocal(TDCalendar firstDay, TDCalendar today) {
        TDCalendar temp = new TDCalendar(firstDay);
        // This call rewrites temp's day to the month's last day, and the start-diff call then
        // resets it to 1, so the order matters.
        int endDiff = getPersianMonthEndDiff(temp);
        TDCalendar tc;
        ArrayList<TDCalendar> tdCalendars = new ArrayList<>();
        int startDiff = getPersianMonthStartDiff(temp);
        temp.setDay(1);
        // Starts one day before the first cell; each loop pass advances by one before adding the
        // cell.
        tc = addDay(temp, -(startDiff) - 1).setPersian(true);
        int total = startDiff + endDiff + getMonthDayCount(temp.getYear(), temp.getMonth() - 1);
        for (int i = 0; i < total; i++) {
            tc = addDay(tc, 1);
            tc.setCurrentMonth(isCurrentMonth(tc, temp));
            tc.setCurrentDay(isCurrentDay(tc, today));
            tc.setPersian(true);
            tdCalendars.add(tc);
        }
        return tdCalendars;

    }

    /**
     * Gregorian rule: divisible by 4, except centuries not divisible by 400.
     */
    public static boolean isLeapGregorian(int year) {
        return ((year % 4) == 0) && (!(((year % 100) == 0) && ((year % 400) != 0)));
    }

    /**
     * A year is leap when ((year + 38) * 31) mod 128, taken as a fraction of 128, falls below .31
     * while the same value for the previous year does not.
     */
    public static boolean isLeapPersian(int year) {

        return (((((((year + 38) * 31) % 128) / 128.0) < .31)) && (!((((((year - 1 + 38) * 31) % 128) / 128.0) < .31))));
    }

    public static TDCalendar persianToGregorian(int syear, int smonth, int sday) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return persianToGregorianByICU(syear, smonth, sday);
        } else {
            return persianToGregorianByLocal(syear, smonth, sday);
        }
    }

    public static TDCalendar gregorianToPersian(int syear, int smonth, int sday) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return gregorianToPersianByICU(syear, smonth, sday);
        } else {
            return gregorianToPersianByLocal(syear, smonth, sday);
        }
    }

    public static TDCalendar addDay(TDCalendar tc, int delta) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return addDayByICU(tc, delta);
        } else {
            return addDayByLocal(tc, delta);
        }
    }

    public static TDCalendar addMonth(TDCalendar tc, int delta) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return addMonthByICU(tc, delta);
        } else {
            return addMonthLocal(tc, delta);
        }
    }

    /**
     * Changes the year on tc itself rather than on a copy, and leaves month and day as they are.
     */
    public static TDCalendar addYear(TDCalendar tc, int delta) {
        return tc.setYear(tc.getYear() + delta);
    }

    private static TDCalendar persianToGregorianByICU(int syear, int smonth, int sday) {
        Calendar persianCal = Calendar.getInstance(new ULocale("@calendar=persian"));
        persianCal.set(Calendar.YEAR, syear);
        persianCal.set(Calendar.MONTH, smonth - 1);
        persianCal.set(Calendar.DATE, sday);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Both calendars use the device's default time zone, so passing the instant across keeps
        // the same civil date.
        calendar.setTimeInMillis(persianCal.getTimeInMillis());
        return new TDCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DATE)).setPersian(false);
    }

    private static TDCalendar persianToGregorianByLocal(int syear, int smonth, int sday) {
        // Rounds the Julian day to the .5 boundary so the day counts below are whole numbers.
        double jd = Math.floor(persianToJd(syear, smonth, sday) - 0.5) + 0.5;
        // Days since Gregorian 1 January of year 1, split next into 400-year (146097), 100-year
        // (36524), 4-year (1461) and 365-day pieces.
        int depoch = (int) (jd - gregorianToJd(1, 1, 1));
        double quadricent = Math.floor(depoch / 146097.0);
        double dqc = mod(depoch, 146097);
        double cent = Math.floor(dqc / 36524);
        double dcent = mod(dqc, 36524);
        double quad = Math.floor(dcent / 1461);
        double dquad = mod(dcent, 1461);
        double yindex = Math.floor(dquad / 365);
        int year = (int) (quadricent * 400 + cent * 100 + quad * 4 + yindex);
        // A count of 4 centuries or 4 years means the last day of a leap cycle (31 December),
        // which still belongs to the year just counted.
        if (!((cent == 4) || (yindex == 4))) {
            year++;
        }

        int yearday = (int) (jd - gregorianToJd(year, 1, 1));
        // Makes the month formula's 30-day February match the real one: 0 before March, 1 in a
        // leap year, 2 otherwise.
        int leapadj = ((jd < gregorianToJd(year, 3, 1)) ? 0 : (isLeapGregorian(year) ? 1 : 2));

        // Maps the adjusted day index to a 1-based month; yearday 59 in a common year gives
        // (61*12+373)/367 = 3, that is March.
        int month = (int) Math.floor((((yearday + leapadj) * 12) + 373) / 367.0);

        int day = (int) ((jd - gregorianToJd(year, month, 1)) + 1);

        return new TDCalendar(year, month, day).setPersian(false);
    }

    private static TDCalendar gregorianToPersianByICU(int syear, int smonth, int sday) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, syear);
        calendar.set(java.util.Calendar.MONTH, smonth - 1);
        calendar.set(java.util.Calendar.DATE, sday);
        Calendar persianCal = Calendar.getInstance(new ULocale("@calendar=persian"));
        persianCal.setTimeInMillis(calendar.getTimeInMillis());
        return new TDCalendar(persianCal.get(Calendar.YEAR), persianCal.get(Calendar.MONTH) + 1, persianCal.get(Calendar.DATE)).setPersian(true);
    }

    /**
     * Inverse of persianToGregorianByLocal: finds the position inside a 2820-year cycle counted
     * from Persian year 475.
     */
    private static TDCalendar gregorianToPersianByLocal(int syear, int smonth, int sday) {
        double jd = Math.floor(gregorianToJd(syear, smonth, sday)) + 0.5;

        double depoch = jd - persianToJd(475, 1, 1);
        double cycle = Math.floor(depoch / 1029983);
        double cyear = mod(depoch, 1029983);
        int year;
        // The last day of a cycle does not fit the formula below, so it is set to year 2820
        // directly.
        if (cyear == 1029982) {
            year = 2820;
        } else {
            double ycycle = Math.floor(cyear / 366.0);
            year = (int) (Math.floor((((2134 * ycycle + mod(cyear, 366) * 2816) + 2815) / 1028522)) + ycycle + 1);

        }

        year = (int) (year + 2820 * cycle + 474);
        // There is no year zero, so results at or below zero move down one.
        if (year <= 0) {
            year--;
        }
        double yearday = (jd - persianToJd(year, 1, 1)) + 1;
        // The first 186 days fill six 31-day months, and later days 30-day months: yearday 186
        // gives 6 and 187 gives ceil(181/30) = 7, Mehr.
        int month = (int) ((yearday <= 186) ? Math.ceil(yearday / 31) : Math.ceil((yearday - 6) / 30));
        int day = (int) (jd - persianToJd(year, month, 1) + 1);
        return new TDCalendar(year, month, day).setPersian(true);
    }

    private static TDCalendar addMonthByICU(TDCalendar tc, int delta) {
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendar.set(Calendar.YEAR, tc.getYear());
        calendar.set(Calendar.MONTH, tc.getMonth() - 1);
        calendar.set(Calendar.DATE, tc.getDay());
        // Calendar.add keeps the day within the target month, so 31 Shahrivar plus one month gives
        // 30 Mehr.
        calendar.add(Calendar.MONTH, delta);
        return new TDCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)).setPersian(true);

    }

    private static TDCalendar addMonthLocal(TDCalendar tc, int delta) {
        TDCalendar result = new TDCalendar(tc);
        int newYear = result.getYear();
        int newMonth = result.getMonth();
        int newDay = result.getDay();
        // The month is made 0-based so whole years can be carried with division and remainder.
        newMonth = newMonth + delta - 1; // decrement for modulo operation

        // Handle going backwards
        while (newMonth < 0) {
            newMonth += MONTHS;
            newYear--;
        }

        // Handle going forwards
        if (newMonth >= MONTHS) {
            // Bahman (11) plus 3 gives index 13, so one year is carried and index 1 becomes
            // Ordibehesht.
            newYear += newMonth / MONTHS;
            newMonth = newMonth % MONTHS;
        }

        newMonth++; // back to a 1-based month

        // A day past the target month's length is cut back to the last day, with 30 for Esfand in
        // a leap year.
        if (PERSIAN_DAYS_IN_MONTH[newMonth - 1] < newDay) {

            if ((newMonth - 1) == PERSIAN_DAYS_IN_MONTH.length - 1 && isLeapPersian(newYear)) {
                newDay = PERSIAN_DAYS_IN_MONTH[newMonth - 1] + 1;
            } else {
                newDay = PERSIAN_DAYS_IN_MONTH[newMonth - 1];
            }
        }

        result.setYear(newYear);
        result.setMonth(newMonth);
        result.setDay(newDay);
        result.setPersian(true);
        return result;
    }

    private static TDCalendar addDayByICU(TDCalendar tc, int delta) {
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendar.set(Calendar.YEAR, tc.getYear());
        calendar.set(Calendar.MONTH, tc.getMonth() - 1);
        calendar.set(Calendar.DATE, tc.getDay());
        calendar.add(Calendar.DAY_OF_MONTH, delta);
        return new TDCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)).setPersian(true);
    }

    /**
     * Turns the date into a 1-based day of the year, adds delta, carries whole years across, then
     * walks the months to split the day back out.
     */
    private static TDCalendar addDayByLocal(TDCalendar tc, int delta) {
        TDCalendar result = new TDCalendar(tc);
        int newDay = ((result.getMonth() == 1 ? 0 : PERSIAN_DAYS_OF_YEAR[result.getMonth() - 2]) + result.getDay()) + delta;
        if (delta > 0) {
            // Forward moves use the current year's length before moving on: 29 Esfand in a common
            // year plus 1 gives 366 > 365, so Farvardin 1 of the next year.
            while (newDay > (DAY_OF_YEAR + (isLeapPersian(result.getYear()) ? 1 : 0))) {
                newDay -= (DAY_OF_YEAR + (isLeapPersian(result.getYear()) ? 1 : 0));
                result.setYear(result.getYear() + 1);
            }
        } else if ((newDay <= 0)) {
            // Backward moves add the previous year's length, so Farvardin 1 minus 1 becomes Esfand
            // 30 after a leap year and Esfand 29 otherwise.
            while (newDay <= 0) {
                newDay += (DAY_OF_YEAR + (isLeapPersian(result.getYear() - 1) ? 1 : 0));
                result.setYear(result.getYear() - 1);
            }
        }
        int newMonth = 0;
        // Subtracts each month's length until the remaining day fits, which leaves newMonth
        // 1-based.
        for (int i = 0; i < 12; i++) {
            newMonth = i + 1;
            if (newDay <= getMonthDayCount(result.getYear(), i)) {
                break;
            }
            newDay -= getMonthDayCount(result.getYear(), i);
        }
        result.setMonth(newMonth);
        result.setDay(newDay);
        result.setPersian(true);
        return result;
    }

    /**
     * Takes a 0-based month, so 11 is Esfand.
     */
    private static int getMonthDayCount(int year, int month) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            return calendar.get(Calendar.DATE);
        } else {
            // A common-year length from the table, plus one for Esfand in a leap year.
            int result = PERSIAN_DAYS_IN_MONTH[month];
            if (isLeapPersian(year) && month == 11) {
                result++;
            }
            return result;
        }
    }

}
