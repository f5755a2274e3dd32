/*
 * Holds a single static byte check with no state of its own.
 */
package com.mobile.wiget.util;

/**
 * Byte helpers of the device SDK.
 */
public class CommonUtil {

    /**
     * Tells whether the bytes, up to the first 0 byte, are well-formed UTF-8.
     */
    public static boolean isUTF8(byte[] bytes) {
        // Null input is answered with false; an empty array, or one that starts with a 0 byte,
        // passes as valid.
        if (bytes == null) {
            return false;
        }
        int i = 0;
        // The scan stops at the first 0 byte, so bytes after it are never looked at.
        while (i < bytes.length && bytes[i] != 0) {
            int b = bytes[i] & 0xFF;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return false;
            }
            // A sequence that would run past the end of the array fails.
            if (i + follow >= bytes.length) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                // Each continuation byte must have the top bits 10. For B8 and AD, masking with
                // 0xC0 gives 0x80, so the check passes and i moves ahead by 3.
                if ((bytes[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
