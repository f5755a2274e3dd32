/*
 * Stand-in (stubs/): replaces CardApproveOrderResult of the PayPal Android SDK (card-payments,
 * not served).
 */
package com.paypal.android.cardpayments;

import com.paypal.android.corepayments.PayPalSDKError;

public abstract class CardApproveOrderResult {

    private CardApproveOrderResult() {
    }

    /**
     * Unlike the SDK's Success, which carries the approved order's id and status, this one holds
     * nothing.
     */
    public static final class Success extends CardApproveOrderResult {
    }

    public static final class AuthorizationRequired extends CardApproveOrderResult {
        private final CardAuthChallenge authChallenge;

        public AuthorizationRequired(CardAuthChallenge authChallenge) {
            this.authChallenge = authChallenge;
        }

        public CardAuthChallenge getAuthChallenge() {
            return authChallenge;
        }
    }

    public static final class Failure extends CardApproveOrderResult {
        private final PayPalSDKError error;

        public Failure(PayPalSDKError error) {
            this.error = error;
        }

        public PayPalSDKError getError() {
            return error;
        }
    }
}
