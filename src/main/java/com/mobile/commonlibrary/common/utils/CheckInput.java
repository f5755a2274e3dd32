package com.mobile.commonlibrary.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: addresses, names, passwords, phone numbers, e-mail addresses,
 * and the filters that keep emoji and special characters out of text fields.
 * <p>
 * The is/check methods answer true for acceptable input. The filter methods (StrFilter,
 * strFilter, LimitInputemojiFilter, limitInputemojiFilter, isEmoji, checkDevicePwd) answer true
 * for input that must be refused.
 */
public class CheckInput {

    /** Printable ASCII without the space: what device and account passwords may hold. */
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[\\x21-\\x7E]*$");
    /** Characters refused in names and product ids. */
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * A dotted IPv4 address, each part 0-255 ("192.168.1.10").
     */
    public static boolean CheckIP(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !checkNum(part)) {
                return false;
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * A device password: at most 16 printable ASCII characters, no spaces (it may be empty).
     */
    public static boolean CheckPassword(String password) {
        return password != null && password.length() <= 16 && PASSWORD_CHARS.matcher(password).matches();
    }

    /**
     * A device user name: 1 to 16 letters, digits or underscores.
     */
    public static boolean InputName(String name) {
        return name != null && name.matches("^[A-Za-z0-9_]{1,16}$");
    }

    /**
     * A non-empty text of letters and digits only.
     */
    public static boolean checkNumAndLetter(String text) {
        return text != null && text.matches("^[A-Za-z0-9]+$");
    }

    /**
     * Digits only (true for an empty text, so a field can be cleared).
     */
    public static boolean checkNum(String text) {
        return text != null && text.matches("^[0-9]*$");
    }

    /**
     * Password characters only: printable ASCII without spaces.
     */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD_CHARS.matcher(password).matches();
    }

    /**
     * Characters allowed in an account password (printable ASCII without spaces).
     */
    public static boolean checkUserPwd(String password) {
        return checkPassword(password);
    }

    /**
     * A new account password: 6 to 16 printable ASCII characters holding both letters and digits.
     */
    public static boolean checkPasswordForLogin(String password) {
        if (password == null || password.length() < 6 || password.length() > 16 || !checkPassword(password)) {
            return false;
        }
        return password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    /**
     * True when a device password holds a character a device does not take (anything but
     * printable ASCII, or a space).
     */
    public static boolean checkDevicePwd(String password) {
        return password != null && !PASSWORD_CHARS.matcher(password).matches();
    }

    /**
     * A device id (product id) as found in a shared QR code: 8 to 32 letters and digits.
     */
    public static boolean checkDeviceId(String deviceId) {
        return deviceId != null && deviceId.matches("^[A-Za-z0-9]{8,32}$");
    }

    /**
     * Characters allowed in a device name: no emoji and no special characters.
     */
    public static boolean checkDeviceName(String name) {
        return isTrueCaption(name);
    }

    /**
     * Characters allowed in a channel name: no emoji and no special characters.
     */
    public static boolean checkInputChannelName(String name) {
        return isTrueCaption(name);
    }

    /**
     * Characters allowed in a caption: no emoji and no special characters.
     */
    public static boolean isTrueCaption(String caption) {
        return caption != null && !isEmoji(caption) && !SPECIAL_CHARS.matcher(caption).find();
    }

    /**
     * True when the text holds a special character (see SPECIAL_CHARS).
     */
    public static boolean StrFilter(String text) {
        return text != null && SPECIAL_CHARS.matcher(text).find();
    }

    /**
     * True when the text holds a special character or an emoji.
     */
    public static boolean strFilter(String text) {
        return StrFilter(text) || isEmoji(text);
    }

    /**
     * True when the typed chunk source[start, end) holds an emoji.
     */
    public static boolean LimitInputemojiFilter(CharSequence source, int start, int end) {
        if (source == null) {
            return false;
        }
        return isEmoji(source.subSequence(start, end).toString());
    }

    /**
     * True when the text holds an emoji.
     */
    public static boolean limitInputemojiFilter(String text) {
        return isEmoji(text);
    }

    /**
     * True when the text holds an emoji: a character outside the Basic Multilingual Plane, or one
     * of the symbol blocks emoji are drawn from.
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp > 0xFFFF
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || cp == 0x200D || cp == 0x20E3) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * A mobile number: 6 to 15 digits, optionally after a "+".
     */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && phone.matches("^\\+?[0-9]{6,15}$");
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A non-empty text of Chinese characters only.
     */
    public static boolean isAllChinese(String text) {
        return text != null && text.matches("^[\\u4e00-\\u9fa5]+$");
    }
}
