/*
 * Stand-in for the Alibaba Cloud SDK class com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (not served by any registry).
 * Hands out the push service, which keeps its log level.
 */
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        private volatile int level = -1;

        @Override
        public void setLogLevel(int newLevel) {
            level = newLevel;
        }

        @Override
        public int getLogLevel() {
            return level;
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
