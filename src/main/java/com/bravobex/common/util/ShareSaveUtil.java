/*
 * Static helpers for three separate jobs: storing and reading a JSON array as text in a named
 * SharedPreferences file, AES/CBC encrypting text into an uppercase hex string, and reading the
 * device's Android ID as a 16-character hex string. encrypt pads short keys with '0' up to 16
 * characters and uses the key's bytes directly as the AES key.
 */
package com.bravobex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.mobile.commonlibrary.common.utils.L;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class ShareSaveUtil {

    /**
     * Holds the last Android ID read by getAndroidId and is overwritten on each call.
     */
    private static String SECRET_ID = "SECRET_ID";

    /**
     * 将分享的分类信息，保存
     *
     * @param mContext
     * @param mShareTypeData
     */
    public static void saveShareTypeDataForSharedPreferences(Context mContext, JSONArray mShareTypeData, String mFileName, String mKey) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mFileName, mContext.MODE_PRIVATE).edit();
        // String.valueOf stores the array's JSON text, or the text "null" when the array is null.
        editor.putString(mKey, String.valueOf(mShareTypeData));
        // commit blocks until the write finishes, and its success flag is ignored here.
        editor.commit();
    }

    /**
     * 获取到分享的分类信息，数组
     *
     * @param mContext
     */
    public static String getShareTypeDataForSharedPreferences(Context mContext, String mFileName, String mKey) {
        String mShareTypeData;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mFileName, mContext.MODE_PRIVATE);
        // An empty string stands for a missing key; callers check for it to decide whether to
        // fetch.
        mShareTypeData = sharedPreferences.getString(mKey, "");
        return mShareTypeData;
    }

    private static final int keyLenght = 16;

    private static final String defaultV = "0";

    /**
     * AES加密
     * @param keyStr          密钥
     * @param plainText         明文
     * @throws Exception
     */
    public static String encrypt(String keyStr, String plainText) throws Exception {
        // Example: the key "abc" becomes "abc0000000000000", which gives a 16-byte AES-128 key for
        // ASCII input; keys of 16 characters or more pass through unchanged. The plaintext is
        // encoded as UTF-8 and the ciphertext is returned as hex.
        byte[] encrypted = encrypt(toMakekey(keyStr,keyLenght,defaultV).getBytes(), plainText.getBytes("utf-8"));
        return toHex(encrypted);
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParam  = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * Appends the fill string until the length reaches strLength; a key already at or over that
     * length is returned as it is.
     */
    private static  String toMakekey(String str, int strLength, String fill) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append(str).append(fill);
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    private static final String HEX = "0123456789ABCDEF";

    public static  String toHex(byte mBytes[]) {
        if (mBytes == null) {
            return "";
        }
        // Each byte becomes two characters, so the capacity is twice the array length.
        StringBuffer stringbuffer = new StringBuffer(mBytes.length * 2);
        for (int i = 0; i < mBytes.length; i++) {
            appendHex(stringbuffer, mBytes[i]);
        }
        return stringbuffer.toString();
    }

    private static void appendHex(StringBuffer stringbuffer, byte byte0) {
        // Writes the high nibble first, then the low nibble; the & 0xf masks away sign extension,
        // so the byte -1 maps to "FF".
        stringbuffer.append(HEX.charAt((byte0 >> 4) & 0xf)).append(HEX.charAt(byte0 & 0xf));
    }

    public static String getAndroidId(Context context) throws Exception {
        SECRET_ID
                = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A shorter ID is parsed as hex and left-padded with zeros to 16 digits, so "1a2b" becomes
        // "0000000000001a2b"; text that is not hex makes Long.valueOf throw NumberFormatException.
        if (SECRET_ID.length() < keyLenght) {
            Long l = Long.valueOf(SECRET_ID, 16);
            SECRET_ID  = String.format("%016x", l);
        }
        // After padding, only an ID longer than 16 characters remains, and it ends the call with
        // an exception.
        if (SECRET_ID.length() > keyLenght) {
            L.e("========android_ID===Error========", String.valueOf(SECRET_ID.length()));
            throw new Exception("ErrorAndroidID");
        }
        return SECRET_ID;
    }

}
