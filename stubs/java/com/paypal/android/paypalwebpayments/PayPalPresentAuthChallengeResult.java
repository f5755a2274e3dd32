/*
 * Stand-in (stubs/): replaces PayPalPresentAuthChallengeResult of the PayPal Android SDK
 * (paypal-web-payments, not served): the outcome of showing the PayPal checkout.
 */
package com.paypal.android.paypalwebpayments;

import com.paypal.android.corepayments.PayPalSDKError;

public abstract class PayPalPresentAuthChallengeResult {

    private PayPalPresentAuthChallengeResult() {
    }

    public static final class Success extends PayPalPresentAuthChallengeResult {
        private final String authState;

        public Success(String authState) {
            this.authState = authState;
        }

        public String getAuthState() {
            return authState;
        }
    }

    public static final class Failure extends PayPalPresentAuthChallengeResult {
        private final PayPalSDKError error;

        public Failure(PayPalSDKError error) {
            this.error = error;
        }

        public PayPalSDKError getError() {
            return error;
        }
    }
}
