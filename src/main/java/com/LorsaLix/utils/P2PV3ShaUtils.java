package com.LorsaLix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA digests for the Wi-Fi AP login of a device.
 */
public class P2PV3ShaUtils {

    private P2PV3ShaUtils() {
    }

    /**
     * SHA-256 of the text's UTF-8 bytes as 64 lower-case hex digits; "" for null.
     */
    public static String SHA256(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
