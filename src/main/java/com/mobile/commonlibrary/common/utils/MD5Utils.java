/*
 * Produces 32-digit lowercase hexadecimal MD5 digests of strings encoded with the platform default
 * charset, in two ways that pad leading zeros differently. getWifiPwd reverses its input, hashes
 * it through stringToMD5 and keeps an uppercase tail of the digest.
 */
package com.mobile.commonlibrary.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MD5Utils {

    /**
     * MD5加密
     */
    public static String stringToMD5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        //16是表示转换为16进制数
        String md5Str = new BigInteger(1, digest).toString(16);
        // BigInteger.toString drops leading zeros, e.g. a digest starting with byte 0x0a prints
        // "a…", so zeros are prepended until the string is 32 digits.
        int length = 32 - md5Str.length();

        for (int i = 0 ; i < length; i++) {
            md5Str = "0" + md5Str;
        }

        return md5Str;
    }

    public static String getWifiPwd(String s) {
        List<Character> list = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            list.add(c);
        }
        Collections.reverse(list);
        // The characters are collected, reversed and rejoined to build the reversed input string.
        String reverseStr = "";
        for (int i = 0; i < list.size(); i++) {
            reverseStr += list.get(i);
        }

        String valueString = MD5Utils.stringToMD5(reverseStr);
        String pwd = valueString;

        // 取反转串MD5的后8位并转大写
        if (valueString.length() >= 8) {
            // stringToMD5 always pads to 32 digits, so this branch runs and keeps the last 8
            // digits, e.g. "…1a2b3c4d" becomes "1A2B3C4D".
            pwd = valueString.substring(valueString.length() - 8);
            pwd = pwd.toUpperCase();
        }

        return pwd;
    }

    /**
     * MD5加密32位（小写）
     *
     * @throws NoSuchAlgorithmException
     */
    public static String parseStrToMd5L32(String str) throws NoSuchAlgorithmException {
        //此 MessageDigest 类为应用程序提供信息摘要算法的功能
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        //转换为MD5码
        byte[] digest = md5.digest(str.getBytes());

        // Each digest byte is masked to 0–255 and appended as hex, giving two digits per byte and
        // 32 in total.
        StringBuffer hexString = new StringBuffer();
        //把每一个byte 做一个与运算0xff;
        for (byte b : digest) {
            //与运算
            int number = b & 0xff;
            //转为十六进制
            String hex = Integer.toHexString(number);
            // Integer.toHexString gives one digit for values below 16, e.g. 10 becomes "a", so a 0
            // is added first to make "0a".
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }
}
