/*
 * Stand-in (stubs/): replaces CardClient of the PayPal Android SDK (card-payments, not served).
 * No card service exists here, so no card is ever charged: approveOrder answers Failure on the
 * main thread, a 3-D Secure page cannot be shown, and finishApproveOrder has nothing to finish.
 */
package com.paypal.android.cardpayments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.paypal.android.corepayments.CoreConfig;
import com.paypal.android.corepayments.PayPalSDKError;

public class CardClient {

    private final CoreConfig coreConfig;

    public CardClient(Activity activity, CoreConfig coreConfig) {
        this.coreConfig = coreConfig;
    }

    public void approveOrder(CardRequest cardRequest, CardApproveOrderCallback callback) {
        final CardApproveOrderResult result = new CardApproveOrderResult.Failure(
                new PayPalSDKError(0, "Card payment is not available, order " + cardRequest.getOrderId() + " was not paid"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCardApproveOrderResult(result));
    }

    public CardPresentAuthChallengeResult presentAuthChallenge(Activity activity, CardAuthChallenge authChallenge) {
        return new CardPresentAuthChallengeResult.Failure(new PayPalSDKError(0, "3-D Secure is not available"));
    }

    public CardFinishApproveOrderResult finishApproveOrder(Intent intent) {
        return new CardFinishApproveOrderResult.NoResult();
    }
}
