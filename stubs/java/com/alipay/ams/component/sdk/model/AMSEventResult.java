/*
 * Stand-in (stubs/): replaces AMSEventResult of the Antom payment element SDK (com.alipay.ams,
 * not served).
 */
package com.alipay.ams.component.sdk.model;

import org.json.JSONObject;

public class AMSEventResult {

    private final JSONObject result;

    public AMSEventResult(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
