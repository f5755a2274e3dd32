/*
 * Stand-in (stubs/): replaces OnSubmitPayListener of the Antom payment element SDK
 * (com.alipay.ams, not served).
 */
package com.alipay.ams.component.sdk.callback;

import com.alipay.ams.component.sdk.model.AMSStatusResult;

public interface OnSubmitPayListener {
    void onSubmitPayCallback(AMSStatusResult result);
}
