package com.LorsaLix.remotesetting.util;

import com.mobile.commonlibrary.common.utils.CheckInput;

/**
 * Input checks of the channel and face library screens. Channel names and emoji follow
 * commonlibrary's CheckInput.
 */
public class P2PV3DCMCheckInput {

    private P2PV3DCMCheckInput() {
    }

    /**
     * True when the name holds no emoji and no special character.
     */
    public static boolean checkInputChannelName(String name) {
        return CheckInput.checkInputChannelName(name);
    }

    /**
     * True when the typed text holds an emoji, which the input filter then drops.
     */
    public static boolean LimitInputemojiFilter(String text) {
        return CheckInput.limitInputemojiFilter(text);
    }

    /**
     * True when the text holds no special character, so it may be used as a face library name or
     * remark.
     */
    public static boolean CheckSpecAsc(String text) {
        return text != null && !CheckInput.StrFilter(text);
    }

    /**
     * True when the birth date inside an 18-digit resident ID card number (digits 7 to 14,
     * yyyyMMdd) is the given birth date; separators in the date ("1990-01-02", "1990/01/02") are
     * ignored.
     */
    public static boolean checkIDCardAndBirthDate(String idCard, String birthDate) {
        if (idCard == null || birthDate == null) {
            return false;
        }
        String card = idCard.trim();
        if (!card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        String birth = birthDate.replaceAll("[^0-9]", "");
        if (birth.length() != 8) {
            return false;
        }
        return card.substring(6, 14).equals(birth);
    }
}
