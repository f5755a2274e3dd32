package com.dranonix.bclloglibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates used in the names of the day log files, e.g. "2024-05-01". The form holds no '_' or '.',
 * since the split suffix of a file name ("2024-05-01_2.txt") is read after the '_'.
 */
public class BCLLogDateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String getDateOfTodayString() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date());
    }

    /**
     * The day of a file's last modification, in the same form as getDateOfTodayString.
     */
    public static String getlastModifiedTime(long lastModified) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date(lastModified));
    }
}
