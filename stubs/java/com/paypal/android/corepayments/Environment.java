/*
 * Stand-in (stubs/): replaces Environment of the PayPal Android SDK (corepayments, not served).
 */
package com.paypal.android.corepayments;

public enum Environment {
    LIVE,
    SANDBOX
}
