/*
 * Rates a password as an integer code and separately tests a string for special characters.
 * checkPassword returns 3001 for the fixed words 1111, admin and Admin, and 3002 for passwords
 * under 8 characters. For 8 to 15 characters, one character class gives 3002, two classes give
 * 1001 or 1002, and three or four give 1003. Any password longer than 15 characters returns 0.
 */
package com.belrotor.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPasswordStrength {

    /**
     * A null password throws from length() before any check runs; the list of common words is
     * compared case-sensitively, so "ADMIN" is not caught there.
     */
    public int checkPassword(String password) {
        // 判断输入密码的长度
        int passwordLength = password.length();
        if (password.equals("1111") || password.equals("admin") || password.equals("Admin")) {
            // 其他太过于简单的密码:如 1111  admin  Admin
            return 3001;
        }

        if (passwordLength < 8) {
            // 密码长度太短
            return 3002;
        }

        // 判断输入的密码中是否包含指定类型的字符
        boolean containsDigit = false;
        boolean containsUpperCase = false;
        boolean containsLowerCase = false;
        boolean containsSpecialChar = false;

        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // The else-if chain puts each character in exactly one class, so anything that is not
            // a digit or a cased letter, including spaces and letters without case, counts as
            // special.
            if (Character.isDigit(c)) {
                // 包含数字
                containsDigit = true;
            } else if (Character.isUpperCase(c)) {
                // 包含大写字母
                containsUpperCase = true;
            } else if (Character.isLowerCase(c)) {
                // 包含小写字母
                containsLowerCase = true;
            } else {
                // 包含特殊字符
                containsSpecialChar = true;
            }
        }

        // 计算输入的密码中包含加分类型的个数
        int typesCount = 0;
        if (containsUpperCase) {
            typesCount++;
        }
        if (containsDigit) {
            typesCount++;
        }
        if (containsLowerCase) {
            typesCount++;
        }
        if (containsSpecialChar) {
            typesCount++;
        }

        if (passwordLength >= 8 && passwordLength <= 15) {
            if (typesCount == 1) {
                // 只有一种字符
                return 3002;
            } else if (typesCount == 2) {
                // Examples: "abcdefg1" (lowercase and digit) gives 1001, "abcdefgH" (no digit)
                // gives 1002, and "abcdefg!" (special character) gives 1002.
                if (containsSpecialChar || !containsDigit) {
                    // 两种字符，其中包含特殊字符或不包含数字
                    return 1002;
                }
                // 两种字符：数字和字母
                return 1001;
            } else if (typesCount == 3 || typesCount == 4) {
                // 密码长度在8到15之间，包含三至四种字符
                return 1003;
            }
        }

        // Reached only for passwords longer than 15 characters, because every 8-to-15 password has
        // at least one class and returns above.
        return 0;
    }

    public static boolean isSpecialChar(String str) {
        String regex = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // find() is true as soon as one character anywhere matches, so "abc def" passes on its
        // space.
        return matcher.find();
    }
}
