/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.aiot.lv.netdetect.DevNetDetectManager (not served by any registry).
 * Entry of the device network detection of LinkVisual; only the support and status checks are stood in.
 */
package com.aliyun.aiot.lv.netdetect;

public class DevNetDetectManager {

    private static final DevNetDetectManager INSTANCE = new DevNetDetectManager();

    public interface DevSupportCallback {
        void onSuccess(boolean isSupport);

        void onFail(int code, String msg);
    }

    public interface DevStatusCallback {
        void onSuccess(int onlineStatus);

        void onFail(int errorCode, String errorMsg);
    }

    public static DevNetDetectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Network detection runs in the Aliyun cloud, which is not available here, so no device
     * supports it.
     */
    public void checkDevNetDetectSupport(String iotId, DevSupportCallback callback) {
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    /**
     * Devices created through the Ali device stand-in are online (1).
     */
    public void checkDevStatus(String iotId, DevStatusCallback callback) {
        if (callback != null) {
            callback.onSuccess(1);
        }
    }
}
