/*
 * Stand-in (stubs/): replaces CardPresentAuthChallengeResult of the PayPal Android SDK
 * (card-payments, not served).
 */
package com.paypal.android.cardpayments;

import com.paypal.android.corepayments.PayPalSDKError;

public abstract class CardPresentAuthChallengeResult {

    private CardPresentAuthChallengeResult() {
    }

    /**
     * Success carries no auth state here, unlike the SDK's Success.
     */
    public static final class Success extends CardPresentAuthChallengeResult {
    }

    public static final class Failure extends CardPresentAuthChallengeResult {
        private final PayPalSDKError error;

        public Failure(PayPalSDKError error) {
            this.error = error;
        }

        public PayPalSDKError getError() {
            return error;
        }
    }
}
