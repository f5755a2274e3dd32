package com.dranonix.paysdk.paypal;

import android.text.TextUtils;

/**
 * A card expiry typed as "MM/YY" (or "MM/YYYY"), split into the month ("05") and the four-digit
 * year ("2026") a card payment takes.
 */
public class DateString {

    public final String formattedMonth;
    public final String formattedYear;

    public DateString(String expiryYM) {
        String month = "";
        String year = "";
        if (!TextUtils.isEmpty(expiryYM)) {
            String[] parts = expiryYM.trim().split("/");
            month = parts[0].trim();
            year = parts.length > 1 ? parts[1].trim() : "";
        }
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (year.length() == 2) {
            year = "20" + year;
        }
        formattedMonth = month;
        formattedYear = year;
    }
}
