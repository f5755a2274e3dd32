/*
 * Singleton that, for CN-area users per AreaUtil, normalizes entered text into an 11-digit mobile
 * number. correctText strips every non-digit and drops one leading "86". It returns that result
 * only when checkPhoneNum accepts it, and in every other case returns the input unchanged.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AppPhoneNumberUtil {
    private String TAG = "AppPhoneNumberUtil";

    private volatile static AppPhoneNumberUtil uniqueInstance;

    public static AppPhoneNumberUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (LocationUtils.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new AppPhoneNumberUtil();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 是否中国手机号
     * @param context
     * @param charSequence
     * @return
     */
    public CharSequence correctText(Context context,CharSequence charSequence ){

        if (context == null){
            BCLLog.e("context == null");
            return charSequence;
        }
        if ( TextUtils.isEmpty(charSequence)){
            BCLLog.e("TextUtils.isEmpty(charSequence)");
            return charSequence;
        }
        if (!AreaUtil.isCN(context)){
            return charSequence;
        }
        //去除非数字字符
        String phoneNumberTep = charSequence.toString().replaceAll("[^0-9]", "");
        // Example: "+86 138-0013-8000" becomes "8613800138000" and then "13800138000", which
        // passes the check.
        if (phoneNumberTep.startsWith("86")) {
            phoneNumberTep = phoneNumberTep.substring(2);
        }
        //检测手机号
        if (!TextUtils.isEmpty(phoneNumberTep) && checkPhoneNum(phoneNumberTep) ) {
            BCLLog.i(TAG,"phoneNumber = "+phoneNumberTep);
            return phoneNumberTep;
        }else {
            return charSequence;
        }

    }

    /**
     * 手机号码为11位，以1开头，第2位为3-9，其余为0-9的任意数字
     */
    private  boolean checkPhoneNum(String number) throws PatternSyntaxException {
        // Requires exactly 11 digits: a 1, then 3 to 9, then nine more. The pattern is compiled
        // again on each call.
        String telRegex = "^1[3-9]\\d{9}$";
        return Pattern.compile(telRegex).matcher(number).matches();
    }
}
