/*
 * Builds a random string of the requested length, drawing each character independently from
 * lowercase letters and digits with java.util.Random.
 */
package com.brirevio.login.util;

import java.util.Random;

public class RandomUtil {
    /**
     * 生成指定长度的随机的小写字符串
     */
    public static String getRandomStringLowerCase(int stringLength) {
        //定义一个字符串（a-z，0-9）即36位；
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        // A zero or negative length skips the loop and returns an empty string.
        for (int i = 0; i < stringLength; i++) {
            int number = random.nextInt(36);
            stringBuffer.append(str.charAt(number));
        }
        return stringBuffer.toString();
    }
}
