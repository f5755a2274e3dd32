/*
 * Stand-in (stubs/): replaces OnCreateComponentListener of the Antom payment element SDK
 * (com.alipay.ams, not served).
 */
package com.alipay.ams.component.sdk.callback;

import com.alipay.ams.component.sdk.model.AMSStatusResult;

public interface OnCreateComponentListener {
    void onCreateComponentCallback(AMSStatusResult result);
}
