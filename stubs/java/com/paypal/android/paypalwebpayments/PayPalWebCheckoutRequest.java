/*
 * Stand-in (stubs/): replaces PayPalWebCheckoutRequest of the PayPal Android SDK
 * (paypal-web-payments, not served).
 */
package com.paypal.android.paypalwebpayments;

public class PayPalWebCheckoutRequest {

    private final String orderId;
    private final PayPalWebCheckoutFundingSource fundingSource;

    public PayPalWebCheckoutRequest(String orderId, PayPalWebCheckoutFundingSource fundingSource) {
        this.orderId = orderId;
        this.fundingSource = fundingSource;
    }

    public String getOrderId() {
        return orderId;
    }
}
