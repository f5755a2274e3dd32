/*
 * Stand-in (stubs/): replaces PayPalWebCheckoutFinishStartResult of the PayPal Android SDK
 * (paypal-web-payments, not served): the outcome read from the intent the checkout returns with.
 */
package com.paypal.android.paypalwebpayments;

public abstract class PayPalWebCheckoutFinishStartResult {

    private PayPalWebCheckoutFinishStartResult() {
    }

    public static final class Success extends PayPalWebCheckoutFinishStartResult {
    }

    public static final class Canceled extends PayPalWebCheckoutFinishStartResult {
    }

    public static final class Failure extends PayPalWebCheckoutFinishStartResult {
    }

    public static final class NoResult extends PayPalWebCheckoutFinishStartResult {
    }
}
