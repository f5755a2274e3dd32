/*
 * Maps a password to a numeric strength code. A few default values give 3001. Passwords shorter
 * than 8 characters, or using only one character class, give 3002. Two classes give 1002 or 1001,
 * and three or four classes give 1003. Passwords longer than 16 characters keep 3002. A separate
 * static helper reports whether a string contains any of a listed set of punctuation or whitespace
 * characters.
 */
package com.brirevio.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPasswordStrength {
    /**
     *
     8位以下 - 输入错误：3002；
     简单密码:纯数字
     一般密码：数字+大写字母
     较安全密码：数字+大写字母+小写字母
     强密码：数字+大写字母+小写字母+特殊字符
     最大长度为16位
     * @param pass
     */
    public int checkPassword(String pass){
        // Default result, kept for lengths above 16 and for single-class passwords.
        int strength = 3002;

        // pass must not be null, because its length is read before any other check.
        int passLen = pass.length();
        //当前的密码是否和默认密码相同
        if(TextUtils.equals(pass, "1111") || TextUtils.equals(pass, "admin") || TextUtils.equals(pass, "Admin")){
            // Checked before the length test, so a short default such as "1111" yields 3001 rather
            // than 3002.
            return 3001;
        }

        if(passLen < 8){
            return 3002;
        }

        boolean digitflag = false,upflag = false,lowflag = false,specialflag = false;
        for(int i=0; i<pass.length();i++){
            // Each character lands in exactly one class, tested in this order; anything with no
            // digit or letter case, such as punctuation, spaces or CJK characters, counts as
            // special.
            if(Character.isDigit(pass.charAt(i))){
                digitflag = true;
            }else if(Character.isUpperCase(pass.charAt(i))){
                upflag = true;
            }else if(Character.isLowerCase(pass.charAt(i))){
                lowflag = true;
            }else{
                specialflag = true;
            }
        }
        // Number of distinct classes present; at least 1 here because the length is 8 or more.
        int tag = (digitflag?1:0)+(upflag?1:0)+(lowflag?1:0)+(specialflag?1:0);
        if(passLen <= 16){
            switch(tag){
                case 1 :
                    strength = 3002;
                    break;
                case 2 :
                    strength = 1002;
                    // With two classes, 1001 only when one is digits and neither is special; for
                    // example "abcd1234" gives 1001, while "abcd!!!!" or "abcdEFGH" gives 1002.
                    if(specialflag || !digitflag ) { break; }
                    else {
                        strength = 1001;
                        break;
                    }
                case 3 :
                    strength = 1003;
                    break;
                case 4 :
                    strength = 1003;
                    break;
            }
        }
        return strength;

    }


    //判断是否是特殊字符
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——\\-+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // find() succeeds on the first matching character anywhere in str, so one symbol is
        // enough.
        return m.find();
    }
}
