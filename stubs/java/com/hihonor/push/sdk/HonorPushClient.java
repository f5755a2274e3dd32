// Stand-in for the Honor push SDK (com.hihonor.mcs:push, not served): this host is no Honor
// phone, so Honor push is reported as unsupported and init only records the call.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static HonorPushClient instance;
    private boolean initialized = false;

    public static synchronized HonorPushClient getInstance() {
        if (instance == null) {
            instance = new HonorPushClient();
        }
        return instance;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInit) {
        initialized = true;
    }
}
