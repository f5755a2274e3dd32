/*
 * Stand-in (stubs/): replaces CardApproveOrderCallback of the PayPal Android SDK (card-payments,
 * not served).
 */
package com.paypal.android.cardpayments;

public interface CardApproveOrderCallback {
    void onCardApproveOrderResult(CardApproveOrderResult result);
}
