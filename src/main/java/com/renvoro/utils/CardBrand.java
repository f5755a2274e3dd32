/*
 * Card brands, each with a maximum digit count and a character limit that includes display spaces.
 */
package com.renvoro.utils;

public enum CardBrand {
    VISA,
    MASTERCARD,
    AMERICAN_EXPRESS,
    DISCOVER,
    DINERS_CLUB,
    JCB,
    UNIONPAY,
    UNKNOWN;

    public int getMaxLength() {
        if (this == AMERICAN_EXPRESS) {
            return 15;
        } else if (this == UNIONPAY) {
            return 19;
        } else {
            return 16;
        }
    }

    public int getFormattedMaxLength() {
        int rawLength = getMaxLength();
        if (this == AMERICAN_EXPRESS) {
            return 17;
        }
        // Adds one space per group of four: 16 digits give 16 + 15/4 = 19 and 19 give 23; Amex's
        // 4-6-5 grouping needs 17.
        return rawLength + (rawLength - 1) / 4;
    }
}
