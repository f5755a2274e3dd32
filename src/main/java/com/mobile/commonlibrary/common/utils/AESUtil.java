/*
 * Static helpers for AES in CBC mode with PKCS5 padding, turning UTF-8 text into Base64 and back.
 * The one-argument encrypt/decrypt use the built-in key and IV, the two-argument pair takes a key
 * but keeps the built-in IV, and the three-argument Encrypt/decrypt take both key and IV. Encrypt
 * methods throw on failure, while decrypt methods catch everything and return null. The
 * three-argument decrypt additionally requires a "#0001#" prefix, which Encrypt does not write.
 * encodeBytes is a separate byte-to-letters encoder.
 */
package com.mobile.commonlibrary.common.utils;

import android.util.Base64;

import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static String Security_Identify_code_key_aes="YOUR_ID_KEY_16B_";  //身份认证统一加密key，存放在这



    /**
     * IV for the one- and two-argument methods. getBytes uses the default charset, and CBC needs
     * exactly 16 bytes or init throws.
     */
    private static String ivParameter = "YOUR_AES_IV_16B_";

    /**
     * Key for the one-argument methods. Its byte length must be 16, 24 or 32, or init throws.
     */
    private static String sKey = "YOUR_AES_KEY_16B";

    /**
     * Only the key's character count is checked, not its byte length. encodingFormatRule becomes
     * the IV and must yield 16 bytes. A null sSrc or IV throws instead of returning null.
     */
    public static String Encrypt(String sSrc, String sKey, String encodingFormatRule) throws Exception {
        if(sKey == null)
        {
            return null;
        }
// 判断Key是否为16位
        if (sKey.length() != 16) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        IvParameterSpec iv = new IvParameterSpec(encodingFormatRule.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // Example: 5 UTF-8 bytes pad to one 16-byte block, and Base64 turns 16 bytes into 24
        // characters with no line breaks.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));


        return Base64.encodeToString(encrypted, Base64.NO_WRAP);// 此处使用BASE64做转码。

    }
    /**
     * An empty or null key or text yields "" without touching the cipher. A key of the wrong byte
     * size makes init throw to the caller.
     */
    public static String encrypt(String sKey, String sSrc) throws Exception {

        if (TextUtils.isEmpty(sKey)||TextUtils.isEmpty(sSrc)) {
            return "";
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));


        return Base64.encodeToString(encrypted, Base64.NO_WRAP);// 此处使用BASE64做转码。

    }


    // 解密

    public static String decrypt(String sKey, String sSrc) throws Exception {

        // 判断Key是否正确

        if (TextUtils.isEmpty(sKey)||TextUtils.isEmpty(sSrc)) {

            return "";

        }

        // Empty input gave "" above, while any failure here, from key size to bad Base64 or wrong
        // padding, gives null, so callers must handle both.
        try {

            byte[] raw = sKey.getBytes("ASCII");

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);


            // Base64.DEFAULT also accepts line breaks, so text from the NO_WRAP encoders decodes
            // directly.
            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);// 先用base64解密

            byte[] original = cipher.doFinal(encrypted1);

            String originalString = new String(original, "utf-8");

            return originalString;

        } catch (Exception ex) {

            return null;

        }

    }
    // 加密

    public static String encrypt(String sSrc) throws Exception {

        // There is no input check: null sSrc throws, and an empty string encrypts to one full
        // padding block, which is 24 Base64 characters.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] raw = sKey.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));


        return Base64.encodeToString(encrypted, Base64.NO_WRAP);// 此处使用BASE64做转码。

    }

    // 解密

    public static String decrypt(String sSrc) throws Exception {



        // A null sSrc makes Base64.decode throw inside the try, so the result is null rather than
        // an exception.
        try {

            byte[] raw = sKey.getBytes("ASCII");

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);


            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);// 先用base64解密

            byte[] original = cipher.doFinal(encrypted1);

            String originalString = new String(original, "utf-8");

            return originalString;

        } catch (Exception ex) {

            return null;

        }

    }

    /**
     * Input must be "#0001#" followed by Base64 ciphertext. For "#0001#abc", the first 6
     * characters are the flag and "abc" is decoded. Every failure logs and ends in null.
     */
    public static String decrypt(String sSrc, String sKey, String encordingRule) throws Exception {
        try {
            // 判断Key是否正确
            if (TextUtils.isEmpty(sSrc)) {
                BCLLog.e("sSrc is null");
                return null;
            }
            if(TextUtils.isEmpty(sKey)|| TextUtils.isEmpty(encordingRule))
            {
                BCLLog.e("key is null || ivs is null");
                return null;
            }


            if (sSrc == null || sSrc.length() < "#0001#".length()) {
                return null;
            }

            String flag = sSrc.substring(0, "#0001#".length());
            if (flag == null || !flag.equals("#0001#")) {
                return null;
            }

            String strtmp = sSrc.substring("#0001#".length());

            if (sKey.equals("")) {
                return null;
            }
            byte[] raw = sKey.getBytes("ASCII");

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // encordingRule is the IV here, so it must equal the one used to encrypt and give 16
            // bytes.
            IvParameterSpec iv = new IvParameterSpec(encordingRule.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);


            byte[] encrypted1 = Base64.decode(strtmp, Base64.DEFAULT);// 先用base64解密

            byte[] original = cipher.doFinal(encrypted1);

            String originalString = new String(original, "utf-8");

            return originalString;
        }
        catch (Exception e)
        {
            BCLLog.e("decrypt failed: " + e.toString());
        }
        return null;
    }


    /**
     * Each byte becomes two letters from 'a' to 'p', high nibble first, so the output is twice the
     * input length. For example, 0x3F gives "dp" (3 -> 'd', 15 -> 'p'). The & 0xF masks keep
     * negative bytes in range.
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }

        return strBuf.toString();
    }

}
