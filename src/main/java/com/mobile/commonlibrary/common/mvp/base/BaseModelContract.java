/*
 * Holds the shared HTTP helper and a mutable string parameter map for model classes; cancelRequest
 * passes this instance to the helper's cancel.
 */
package com.mobile.commonlibrary.common.mvp.base;

import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;

import java.util.HashMap;
import java.util.Map;

public class BaseModelContract {
    public OkHttpTool tool;
    public Map<String, String> param = new HashMap<>();

    public BaseModelContract() {
        tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
    }

    public void cancelRequest() {
        tool.cancel(this);
    }
}
