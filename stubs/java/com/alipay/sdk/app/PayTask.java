/*
 * Stand-in (stubs/): replaces PayTask of the Alipay app-payment SDK (com.alipay.sdk:alipaysdk-android,
 * not served). No payment service exists here, so every order ends unpaid: payV2 answers
 * resultStatus 4000 (order payment failed) with a memo saying why. Nothing is charged or sent.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return the keys resultStatus, memo and result, as the real SDK returns them
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4001");
            result.put("memo", "Order parameters are wrong");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "Alipay is not available, the order was not paid");
        }
        result.put("result", "");
        return result;
    }
}
