/*
 * Stand-in (stubs/): replaces AMSPaymentElementConfiguration of the Antom payment element SDK
 * (com.alipay.ams, not served): the element's locale, options and listeners.
 */
package com.alipay.ams.component.sdk.payment;

import com.alipay.ams.component.sdk.callback.OnBeforeSubmitListener;
import com.alipay.ams.component.sdk.callback.OnCheckoutListener;
import com.alipay.ams.component.sdk.callback.OnCreateComponentListener;
import com.alipay.ams.component.sdk.callback.OnSubmitPayListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AMSPaymentElementConfiguration {

    private Locale locale;
    private final Map<String, String> options = new HashMap<>();
    OnBeforeSubmitListener onBeforeSubmitListener;
    OnCreateComponentListener onCreateComponentListener;
    OnCheckoutListener onCheckoutListener;
    OnSubmitPayListener onSubmitPayListener;

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public void setOnBeforeSubmitListener(OnBeforeSubmitListener listener) {
        onBeforeSubmitListener = listener;
    }

    public void setOnCreateComponentListener(OnCreateComponentListener listener) {
        onCreateComponentListener = listener;
    }

    public void setOnCheckoutListener(OnCheckoutListener listener) {
        onCheckoutListener = listener;
    }

    public void setOnSubmitPayListener(OnSubmitPayListener listener) {
        onSubmitPayListener = listener;
    }
}
