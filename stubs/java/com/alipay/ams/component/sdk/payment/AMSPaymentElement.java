/*
 * Stand-in (stubs/): replaces AMSPaymentElement of the Antom payment element SDK (com.alipay.ams,
 * not served). No Antom service exists here, so the card form is never shown and nothing is paid:
 * createComponent answers the create listener with an error on the main thread (PARAM_INVALID for
 * an empty session, else a not-available error).
 */
package com.alipay.ams.component.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.ams.component.sdk.model.AMSResultError;
import com.alipay.ams.component.sdk.model.AMSStatus;
import com.alipay.ams.component.sdk.model.AMSStatusResult;

public class AMSPaymentElement {

    private final AMSPaymentElementConfiguration configuration;
    private boolean destroyed;

    private AMSPaymentElement(AMSPaymentElementConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void preload(Context context) {
    }

    public void createComponent(Activity activity, String paymentSessionData) {
        final AMSResultError error = TextUtils.isEmpty(paymentSessionData)
                ? new AMSResultError("PARAM_INVALID", "payment session data is empty")
                : new AMSResultError("PAYMENT_ELEMENT_UNAVAILABLE", "Antom payment is not available, the order was not paid");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && configuration.onCreateComponentListener != null) {
                configuration.onCreateComponentListener.onCreateComponentCallback(
                        new AMSStatusResult(AMSStatus.FAIL, error));
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }

    public static class Builder {
        private final AMSPaymentElementConfiguration configuration;

        public Builder(Activity activity, AMSPaymentElementConfiguration configuration) {
            this.configuration = configuration;
        }

        public AMSPaymentElement build() {
            return new AMSPaymentElement(configuration);
        }
    }
}
