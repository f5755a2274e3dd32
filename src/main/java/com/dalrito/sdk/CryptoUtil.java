/*
 * Encrypts and decrypts strings with AES-GCM. encryptString and decryptString convert between
 * UTF-8 text and Base64 and call aesGcm with an empty IV argument, so both use one random 12-byte
 * IV that aesGcm creates on first use and keeps for the process; decryptString can only reverse
 * output made with that same IV.
 */
package com.dalrito.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Shared IV; volatile so threads that skip the lock in aesGcm see the assigned reference.
     */
    public static volatile byte[] iv;


    public static byte[] aesGcm(byte[] data, String secretKey, int encryptMode, String aesGcmIV)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Empty data or an empty key returns the input unchanged. The key's UTF-8 bytes are the
        // raw AES key, so they must be 16, 24 or 32 bytes long or cipher init throws
        // InvalidKeyException.
        if (data.length != 0 && !TextUtils.isEmpty(secretKey)) {
            byte[] iv12;
            // A non-empty aesGcmIV overrides the shared IV; otherwise the shared one is created
            // under the class lock and rechecked there, so only one thread generates it.
            if (!TextUtils.isEmpty(aesGcmIV)) {
                iv12 = Base64.decode(aesGcmIV, Base64.NO_WRAP);
            } else if (iv == null) {
                synchronized (CryptoUtil.class) {
                    if (iv == null) {
                        iv = new byte[12];
                        new SecureRandom().nextBytes(iv);
                    }
                    iv12 = iv;
                }
            } else {
                iv12 = iv;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] secretBytes = secretKey.getBytes("utf-8");
            SecretKeySpec signingKey = new SecretKeySpec(secretBytes, "AES");
            GCMParameterSpec spec = new GCMParameterSpec(128, iv12);
            cipher.init(encryptMode, signingKey, spec);
            return cipher.doFinal(data);
        }
        return data;
    }

    /**
     * 加密方法
     *
     * @param data 要加密的字符串
     * @param key  加密使用的要钥
     * @return 加密后的字符串
     */
    public static String encryptString(String data, String key) {
        try {
            if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) return data;
            byte[] bytes = data.getBytes("utf-8");
            byte[] byRet = bytes;
            if (byRet.length != 0 && !TextUtils.isEmpty(key)) {
                try {
                    byRet = aesGcm(byRet, key, Cipher.ENCRYPT_MODE, "");
                } catch (Exception e) {
                    byRet = null;
                }
            }
            // Example: 5 UTF-8 bytes become 21 bytes once the 16-byte GCM tag is appended, then 28
            // Base64 characters with no line breaks. Any exception, including a failed aesGcm,
            // ends in null.
            return Base64.encodeToString(byRet, Base64.NO_WRAP);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * 解密方法
     *
     * @param base64string 要解密的字符串
     * @param key          解密使用的要钥
     * @return 解密后的字符串
     */
    public static String decryptString(String base64string, String key) {
        try {
            if (TextUtils.isEmpty(base64string) || TextUtils.isEmpty(key)) return base64string;
            byte[] bytes = base64string.getBytes("utf-8");
            byte[] byDec = bytes;
            byDec = Base64.decode(byDec, Base64.NO_WRAP);
            // A wrong key, a different IV or altered data fails the GCM tag check, which is caught
            // below and returned as null.
            byDec = aesGcm(byDec, key, Cipher.DECRYPT_MODE, "");
            return new String(byDec, "utf-8");
        } catch (Throwable e) {
            Logger.error("DecryptString error: ", e);
            return null;
        }
    }
}
