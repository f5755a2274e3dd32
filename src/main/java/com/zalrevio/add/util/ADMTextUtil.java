/*
 * Null-tolerant string helpers: isEmpty and the filterNull overloads all treat null, the empty
 * string and the text "null" in any letter case as missing, and fix formats a float with two
 * decimals.
 */
package com.zalrevio.add.util;

import java.text.DecimalFormat;

/**
 * 文本工具类
 */

public class ADMTextUtil {
    private ADMTextUtil() {
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) {
            return true;
        }
        // Any char other than space, tab, CR or LF makes the string non-empty, so "  \n" counts as
        // empty.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' '
                    && str.charAt(i) != '\t'
                    && str.charAt(i) != '\r'
                    && str.charAt(i) != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 字符串空转换
     *
     * @param str
     * @param valueIfNull 当str为空时替代的值
     * @param suffix      当str不为空时，在str后面需要追加的str
     * @return
     */
    public static String filterNull(String str, String valueIfNull, String suffix) {
        String value = "";
        if (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) {
            value = valueIfNull;
        } else {
            if (suffix != null) {
                value = str + suffix;
            } else
                value = str;
        }
        return value;
    }

    public static String filterNull(String str, String valueIfNull) {
        return filterNull(str, valueIfNull, null);
    }

    public static String filterNull(String str) {
        return filterNull(str, "");
    }

    /**
     * 字符串空转换
     *
     * @param str
     * @param valueIfNull 当float为null时替代的值
     * @param suffix      当str不为空时，在str后面需要追加的str
     * @return
     */
    public static String filterNull(Float str, String valueIfNull, String suffix) {
        String value = "";
        // Concatenation turns a null Float into "null", which the next check maps to valueIfNull;
        // e.g. 1.5f with suffix "%" gives "1.5%".
        String strTmp = str + "";
        if (strTmp == null || "".equals(strTmp) || "null".equalsIgnoreCase(strTmp)) {
            value = valueIfNull;
        } else {
            if (suffix != null) {
                value = strTmp + suffix;
            } else
                value = strTmp;
        }
        return value;
    }

    /**
     * Instance method on a class whose constructor is private, so only code inside the class can
     * reach it; the optional # drops a zero integer part, giving ".50" for 0.5f and "3.14" for
     * 3.14159f.
     */
    public String fix(float value) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(value);
    }

}
