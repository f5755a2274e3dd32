/*
 * Stand-in (stubs/): replaces OnCheckoutListener of the Antom payment element SDK
 * (com.alipay.ams, not served).
 */
package com.alipay.ams.component.sdk.callback;

import com.alipay.ams.component.sdk.model.AMSEventResult;

public interface OnCheckoutListener {
    void onEventCallback(String event, AMSEventResult result);
}
