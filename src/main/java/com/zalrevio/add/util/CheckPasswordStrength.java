/*
 * Rates a password as a numeric code. checkPassword returns 3001 for the exact strings "1111",
 * "admin" or "Admin", 3002 for fewer than 8 chars, and 0 for more than 15. Within 8 to 15 chars it
 * returns 3002 for one char class, otherwise 1001, 1002 or 1003 from how many of upper, lower,
 * digit and other classes appear. isSpecialChar separately reports whether any listed symbol or a
 * tab, CR or LF occurs.
 */
package com.zalrevio.add.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPasswordStrength {

    /**
     * 密碼檢測
     *
     * @param password
     * @return
     */
    public int checkPassword(String password) {
        int level = 0;
        if (password.equals("1111") || password.equals("admin") || password.equals("Admin")) {
            return 3001;
        }
        int length = password.length();
        if (length < 8) {
            return 3002;
        }
        boolean isLower = false;
        boolean isUpper = false;
        boolean isDigit = false;
        boolean isOtherCharr = false;
        // Each char lands in the first matching class only, so a non-ASCII letter with no case,
        // such as a CJK char, counts as other.
        for (int i = 0; i < password.length(); ++i) {
            if (Character.isDigit(password.charAt(i))) {
                isDigit = true;
                continue;
            }
            if (Character.isUpperCase(password.charAt(i))) {
                isUpper = true;
                continue;
            }
            if (Character.isLowerCase(password.charAt(i))) {
                isLower = true;
                continue;
            }
            isOtherCharr = true;
        }
        if (isUpper) {
            level++;
        }
        if (isDigit) {
            level++;
        }
        if (isLower) {
            level++;
        }
        if (isOtherCharr) {
            level++;
        }
        if (length < 8 || length > 15) {
            return 0;
        } else {
            if (level != 1) {
                // With two classes, a digit plus an upper or lower letter gives 1001, so
                // "abc12345" is 1001; a pair that includes other chars, or upper with lower, gives
                // 1002.
                if (level == 2) {
                    if (isOtherCharr) {
                        return 1002;//中
                    } else if (isDigit) {
                        return 1001;//低
                    } else {
                        return 1002;
                    }
                } else if (level == 3) {
                    return 1003;//高
                } else if (level == 4) {
                    return 1003;
                } else {
                    return 0;
                }
            } else {
                return 3002;//只含一種字符類型
            }
        }
    }

    /**
     * 檢查字符串是否含有特殊字符
     *
     * @param str
     * @return
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
}
