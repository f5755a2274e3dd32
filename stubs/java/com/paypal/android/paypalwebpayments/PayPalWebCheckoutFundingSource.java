/*
 * Stand-in (stubs/): replaces PayPalWebCheckoutFundingSource of the PayPal Android SDK
 * (paypal-web-payments, not served).
 */
package com.paypal.android.paypalwebpayments;

public enum PayPalWebCheckoutFundingSource {
    PAYPAL
}
