/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.framework.AApplication (not served by any registry).
 * The application base class of the SDK: it remembers the running application.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {

    private static AApplication instance;

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
