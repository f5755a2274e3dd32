/*
 * Stand-in (stubs/): replaces SCA of the PayPal Android SDK (card-payments, not served).
 */
package com.paypal.android.cardpayments.threedsecure;

public enum SCA {
    SCA_WHEN_REQUIRED
}
