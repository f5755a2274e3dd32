package com.mobile.stringmodule;

import java.util.Locale;

/**
 * String helpers of the device SDK: formatting of CGI paths and empty checks.
 */
public class StringUtils {

    /**
     * Formats with the US locale, so numbers in CGI paths always use ASCII digits.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
