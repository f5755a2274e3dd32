/*
 * Rates a password by returning a code. It returns 3001 for three fixed values, 3002 when the
 * password is shorter than 8 characters or uses one character kind, 1001, 1002 or 1003 for 8 to 15
 * characters depending on the kinds mixed, and 0 otherwise. The kinds are digits, upper case,
 * lower case and anything isSpecialChar matches.
 */
package com.bravobex.commontools.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPasswordStrength {

    /**
     * password must not be null, because length() and equals() are called on it first. A length
     * above 15 or a level of 0 falls through to 0. "abcdefg1" has a digit and lower case, no
     * symbol, so it gets 1001. "Abcdefgh" has no digit, so it gets 1002. "Abcdef1!" has all four
     * kinds, so it gets 1003.
     */
    public int  checkPassword(String password) {
        int length=password.length();
        if((password.equals("1111"))||password.equals("admin")||password.equals("Admin")){
            return 3001;//不支持
        }else if(length<8){
            return 3002;//低
        }
        boolean haveNum = false;
        boolean haveBigChar = false;
        boolean haveLittleChar = false;
        boolean haveSymbol = false;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                haveNum = true;
            }
            if (Character.isUpperCase(password.charAt(i))) {
                haveBigChar = true;
            }
            if (Character.isLowerCase(password.charAt(i))) {
                haveLittleChar = true;
            }
            if (isSpecialChar(password)) {
                haveSymbol = true;
            }
        }
        int level = 0;
        if (haveNum) {
            level++;
        }
        if (haveBigChar) {
            level++;
        }
        if (haveLittleChar) {
            level++;
        }
        if (haveSymbol) {
            level++;
        }
        if ((length>=8&&length<=15)) {
            if(level==1){
                return 3002;
            }else if(level==2){
                if ((haveSymbol)||haveNum==false) {
                    return 1002;
                }else{
                    return 1001;
                }
            }else if(level==3||level==4){
                return 1003;
            }
        }
        return 0;
    }

    public static boolean isSpecialChar(String s)
    {
        // Matches one ASCII or full-width punctuation mark, a space, an underscore, a newline, a
        // carriage return or a tab; find() is true if any such character appears anywhere in s.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }
}
