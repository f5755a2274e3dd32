/*
 * Stand-in (stubs/): replaces Card of the PayPal Android SDK (card-payments, not served).
 */
package com.paypal.android.cardpayments;

/**
 * Unlike the SDK's Card, this stub gives no getters for these values.
 */
public class Card {

    private final String number;
    private final String expirationMonth;
    private final String expirationYear;
    private final String securityCode;
    private final String cardholderName;

    public Card(String number, String expirationMonth, String expirationYear, String securityCode, String cardholderName) {
        this.number = number;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.securityCode = securityCode;
        this.cardholderName = cardholderName;
    }

}
