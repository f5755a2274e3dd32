/*
 * Stand-in for the Alibaba Cloud SDK class com.alibaba.sdk.android.openaccount.OpenAccountSDK (not served by any registry).
 * Account-service entry; gives the application context.
 */
package com.alibaba.sdk.android.openaccount;

import android.content.Context;

import com.aliyun.iot.aep.sdk.framework.AApplication;

public class OpenAccountSDK {

    /**
     * @return the running application, or null before it has started
     */
    public static Context getAndroidContext() {
        return AApplication.getInstance();
    }
}
