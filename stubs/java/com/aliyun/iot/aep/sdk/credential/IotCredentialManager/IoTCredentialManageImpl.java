/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl (not served by any registry).
 * Token holder: with no Aliyun account service there is never a token, and refreshing fails as for a user who is not signed in.
 */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

public class IoTCredentialManageImpl implements IoTCredentialManage {

    /** Error code reported when there is no signed-in user to refresh a token for. */
    public static final int ERROR_NOT_LOGIN = 10001;
    private static IoTCredentialManageImpl instance;
    private IoTTokenInvalidListener invalidListener;

    public static synchronized IoTCredentialManageImpl getInstance(Application application) {
        if (instance == null) {
            instance = new IoTCredentialManageImpl();
        }
        return instance;
    }

    /**
     * No user signs in to the Aliyun account service here, so there is no token.
     */
    @Override
    public IoTCredentialData getIoTCredential() {
        return null;
    }

    @Override
    public void asyncRefreshIoTCredential(IoTCredentialListener listener) {
        if (listener != null) {
            listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(ERROR_NOT_LOGIN, "not logged in"));
        }
    }

    @Override
    public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
        invalidListener = listener;
    }
}
