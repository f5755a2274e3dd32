/*
 * Stand-in (stubs/): replaces CardRequest of the PayPal Android SDK (card-payments, not served).
 */
package com.paypal.android.cardpayments;

import com.paypal.android.cardpayments.threedsecure.SCA;

public class CardRequest {

    private final String orderId;
    private final Card card;
    private final String returnUrl;
    private final SCA sca;

    public CardRequest(String orderId, Card card, String returnUrl, SCA sca) {
        this.orderId = orderId;
        this.card = card;
        this.returnUrl = returnUrl;
        this.sca = sca;
    }

    public String getOrderId() {
        return orderId;
    }
}
