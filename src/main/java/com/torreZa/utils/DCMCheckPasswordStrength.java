/*
 * Grades a password into numeric codes by its length and by which of digit, upper case, lower case
 * and special characters it contains.
 */
package com.torreZa.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DCMCheckPasswordStrength {



    /**
     * Returns 3001 for three fixed common values, 3002 below eight characters or with one class, 0
     * above fifteen or with no class, else by class count: "abcd1234" gives 1001, "abcdefg!" 1002,
     * "Abcdef12" 1003. A null pwd throws NullPointerException.
     */
    public int checkPassword(String pwd) {
        int len = pwd.length();
        if (pwd.equals("1111") || pwd.equals("admin") || pwd.equals("Admin")) {
            return 3001;
        }
        if (len < 8) {
            return 3002;
        }
        //判断包含的字符类型
        int intCount = 0, upCaseCount = 0, downCaseCount = 0, specialCharCount = 0;
        for (int i = 0; i < pwd.length(); i++) {
            if (Character.isDigit(pwd.charAt(i))){
                intCount = 1;
            }
            if (Character.isUpperCase(pwd.charAt(i))) {
                upCaseCount = 1;
            }
            if (Character.isLowerCase(pwd.charAt(i))) {
                downCaseCount = 1;
            }
            // Tests the whole password, so this flag is set whenever any character matches
            // isSpecialChar.
            if (isSpecialChar(pwd)) {
                specialCharCount = 1;
            }
        }

        int pwdMatchLevel = intCount;
        if (upCaseCount != 0) {
            pwdMatchLevel = pwdMatchLevel + 1;
        }
        if (downCaseCount != 0) {
            pwdMatchLevel = pwdMatchLevel + 1;
        }
        if (specialCharCount != 0) {
            pwdMatchLevel = pwdMatchLevel + 1;
        }
        if (len < 8 || len > 15) {
            return 0;
        }
        if (pwdMatchLevel == 1) {
            return 3002;
        } else if (pwdMatchLevel == 2) {
            if (specialCharCount == 0 && intCount != 0) {
                return 1001;
            } else {
                return 1002;
            }
        } else if (pwdMatchLevel == 3 || pwdMatchLevel == 4) {
            return 1003;
        } else {
            return 0;
        }
    }
 /**
  * True when any one character is in the bracketed set or is a newline, carriage return or tab.
  */
 public static boolean isSpecialChar(String str) {
     String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
     Pattern p = Pattern.compile(regEx);
     Matcher m = p.matcher(str);
     return m.find();
 }


}
