/*
 * Stand-in (stubs/): replaces OnBeforeSubmitListener of the Antom payment element SDK
 * (com.alipay.ams, not served).
 */
package com.alipay.ams.component.sdk.callback;

import org.json.JSONObject;

public interface OnBeforeSubmitListener {

    interface Completion {
        void onComplete(boolean proceed);
    }

    void onBeforeSubmit(JSONObject data, Completion completion);
}
