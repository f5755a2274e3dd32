package com.belrotor.common;

import java.security.SecureRandom;

/**
 * Random strings, e.g. the password of a generated share user.
 */
public class RandomUtil {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String NUMBERS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of count characters drawn from letters, digits or both; with neither, from both.
     */
    public static String random(int count, boolean letters, boolean numbers) {
        String pool = (letters ? LETTERS : "") + (numbers ? NUMBERS : "");
        if (pool.isEmpty()) {
            pool = LETTERS + NUMBERS;
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(pool.charAt(RANDOM.nextInt(pool.length())));
        }
        return sb.toString();
    }
}
