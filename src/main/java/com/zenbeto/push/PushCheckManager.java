/*
 * Lazily created singleton that switches on the vendor push channel matching the phone maker so a
 * vendor push token can be obtained. getHMSAndHonorToken checks the Huawei and Honor cases
 * independently and logs each branch it takes.
 */
package com.zenbeto.push;

import android.content.Context;

import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.push.HmsMessaging;
import com.mobile.commonlibrary.common.utils.OsUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * PushCheckManager
 */
public class PushCheckManager {

    private static PushCheckManager pushCheckManager;

    public static PushCheckManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the class
        // lock, stops two threads from both constructing it.
        if (pushCheckManager == null) {
            synchronized (PushCheckManager.class) {
                if (pushCheckManager == null) {
                    pushCheckManager = new PushCheckManager();
                }
            }
        }
        return pushCheckManager;
    }

    private PushCheckManager() {

    }

    public void getHMSAndHonorToken(Context context) {
        if (OsUtil.isHuaWei()) {
            BCLLog.d("getHMSAndHonorToken isHuaWei");
            // Enabling auto-init lets the Huawei push kit fetch its token by itself.
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
        }
        if (OsUtil.isHonor()) {
            BCLLog.d("getHMSAndHonorToken isHonor");
            // Honor init is called only when the device reports support for Honor push.
            boolean isSupport = HonorPushClient.getInstance().checkSupportHonorPush(context);
            if (isSupport) {
                BCLLog.d("getHMSAndHonorToken isHonor isSupport");
                HonorPushClient.getInstance().init(context, true);
            }
        }
    }
}
