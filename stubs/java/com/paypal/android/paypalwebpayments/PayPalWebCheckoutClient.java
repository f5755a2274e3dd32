/*
 * Stand-in (stubs/): replaces PayPalWebCheckoutClient of the PayPal Android SDK
 * (paypal-web-payments, not served). No PayPal service exists here, so a checkout never opens:
 * start answers Failure on the main thread, and finishStart, having no checkout to finish,
 * answers NoResult. Nothing is paid.
 */
package com.paypal.android.paypalwebpayments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.paypal.android.corepayments.CoreConfig;
import com.paypal.android.corepayments.PayPalSDKError;

public class PayPalWebCheckoutClient {

    public interface PayPalWebStartCallback {
        void onPayPalWebStartResult(PayPalPresentAuthChallengeResult result);
    }

    private final CoreConfig coreConfig;
    private final String urlScheme;

    public PayPalWebCheckoutClient(Activity activity, CoreConfig coreConfig, String urlScheme) {
        this.coreConfig = coreConfig;
        this.urlScheme = urlScheme;
    }

    public void start(Activity activity, PayPalWebCheckoutRequest request, PayPalWebStartCallback callback) {
        final PayPalPresentAuthChallengeResult result = new PayPalPresentAuthChallengeResult.Failure(
                new PayPalSDKError(0, "PayPal checkout is not available, order " + request.getOrderId() + " was not paid"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayPalWebStartResult(result));
    }

    public PayPalWebCheckoutFinishStartResult finishStart(Intent intent) {
        return new PayPalWebCheckoutFinishStartResult.NoResult();
    }
}
