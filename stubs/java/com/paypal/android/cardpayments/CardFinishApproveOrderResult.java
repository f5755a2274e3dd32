/*
 * Stand-in (stubs/): replaces CardFinishApproveOrderResult of the PayPal Android SDK
 * (card-payments, not served): the outcome read from the intent a 3-D Secure page returns with.
 */
package com.paypal.android.cardpayments;

public abstract class CardFinishApproveOrderResult {

    private CardFinishApproveOrderResult() {
    }

    public static final class Success extends CardFinishApproveOrderResult {
    }

    public static final class Failure extends CardFinishApproveOrderResult {
    }

    public static final class Canceled extends CardFinishApproveOrderResult {
    }

    public static final class NoResult extends CardFinishApproveOrderResult {
    }
}
