package com.belrotor.smartadd.util;

import java.util.Random;

/**
 * A random, locally administered unicast MAC address, e.g. "02:1a:3f:00:9c:e4" for separator ":".
 */
public class RandomMacAddress {

    public static String getMacAddrWithFormat(String separator) {
        Random random = new Random();
        byte[] mac = new byte[6];
        random.nextBytes(mac);
        // locally administered, unicast
        mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02x", mac[i] & 0xFF));
        }
        return sb.toString();
    }
}
