/*
 * Supplies a default client whose request methods do nothing, plus one lazily created shared
 * instance. getInstance tries to load a class by name and create it as the client; if loading or
 * construction throws an Exception, it builds this base class instead. In the base, every boolean
 * query returns false and most request methods are empty, so their callbacks are never called.
 * getEventInfoListByTime and requestAliyunApi are the only ones that report failure, and only when
 * given a non-null callback.
 */
package com.mobile.basesdk.callback;

import com.mobile.basesdk.bean.AlarmEventEntity;

import java.util.List;
import java.util.Map;

public class TDAPIClientBase {
    /**
     * Key names for values in the response maps handed to TDWebCallback; nothing in this class
     * reads them.
     */
    public static final String ResponseIotId = "iotId";
    public static final String ResponseKeyCode = "code";
    public static final String ResponseKeyData = "data";
    public static final String ResponseKeyLocalizedMsg = "LocalizedMsg";
    public static final String ResponseMessage = "message";
    /**
     * volatile so the unlocked first check in getInstance never sees a partly constructed object.
     */
    private static volatile TDAPIClientBase instance;

    /**
     * Result callback for asyncRefreshIoTCredential; the base implementation never invokes either
     * method.
     */
    public interface AsyncRefreshIoTCredentialCallback {
        void onRefreshIoTCredentialFailed(int errorCode);

        void onRefreshIoTCredentialSuccess();
    }

    /**
     * Returns false unconditionally, as do the other three boolean queries below; a class created
     * by getInstance may override them.
     */
    public boolean isALiLogin() {
        return false;
    }

    public boolean checkTokenValid() {
        return false;
    }

    public boolean isNetWorkOnLine() {
        return false;
    }

    public boolean isIotTokenNearExpire() {
        return false;
    }

    /**
     * Empty: neither callback method fires, so a caller waiting for the refresh result gets no
     * answer from the base client.
     */
    public void asyncRefreshIoTCredential(AsyncRefreshIoTCredentialCallback asyncRefreshIoTCredentialCallback) {
    }

    /**
     * Empty, like every request method below except getEventInfoListByTime and requestAliyunApi;
     * the passed callback is never called.
     */
    public void setCloudStorageStatus(String iotId, boolean enable, TDWebCallback callback) {
    }

    public void getCloudStorageStatus(String iotId, TDWebCallback callback) {
    }

    public void createDeviceCheckNetTask(String iotId, int checkType, TDWebCallback callback) {
    }

    public void getDeviceCheckResult(String iotId, int checkType, String taskId, TDWebCallback callback) {
    }

    public void getDeviceNetCheckAbilityWithIotId(String iotId, TDWebCallback callback) {
    }

    public void setAlarmMessagePlan(AlarmEventEntity alarmEventListBean, TDWebCallback callback) {
    }

    public void getAlarmMessagePlan(String iotId, int channelNo, int eventType, TDWebCallback callback) {
    }

    public void getSpeechUrlUrl(String iotId, String content, int type, String lang, TDWebCallback callback) {
    }

    public void bindMobileChannelAcoount() {
    }

    public void bindAliPushUser() {
    }

    public void unbindAliPushUser() {
    }

    public void setUserNoticeConfig(String config) {
    }

    public void getUserNoticeConfig(TDWebCallback callback) {
    }

    public void unbindPushChannel(String deviceId, TDWebCallback callback) {
    }

    public void downloadAlarmPicWithIotId(String iotId, String eventId, int picIndex, TDWebCallback callback) {
    }

    public void getDeviceList(TDWebCallback callback) {
    }

    public void getSubDeviceList(String iotId, TDWebCallback callback) {
    }

    public void getVodFileNameByiotId(String iotId, String fileId, TDWebCallback callback) {
    }

    public void findCloudbackFileList(String iotId, int beginTime, int endTime, int pageStart, int pageSize, int recordType, TDWebCallback callback) {
    }

    public void downloadVideoWithIotId(String iotId, String fileName, TDWebCallback callback) {
    }

    public void shareDeviceWithIotId(List<String> iotIds, String account, TDWebCallback callback) {
    }

    public void unBindByManagerWithUserId(String userId, List<String> iotIds, TDWebCallback callback) {
    }

    public void getShareDeviceName(String iotId, String userId, TDWebCallback callback) {
    }

    public void setShareDeviceName(String iotId, String userId, String name, TDWebCallback callback) {
    }

    public void kickoff(String iotId, String userId, String identityId, TDWebCallback callback) {
    }

    public void getListBindingWithIotId(String iotId, TDWebCallback callback) {
    }

    public void getRecordDaysWithChannelNo(String iotId, String channelNo, TDWebCallback callback) {
    }

    public void getEventInfoByIotIds(String iotId, List<String> list, boolean bMaster, boolean bDecrypt, TDWebCallback callback) {
    }

    /**
     * Fails at once with both arguments null, so TDWebCallback.onFailure must accept a null
     * response map and a null exception.
     */
    public void getEventInfoListByTime(String iotId, long startTime, long endTime, TDWebCallback callback) {
        if (callback != null) {
            callback.onFailure(null, null);
        }
    }

    public void loadEventListWithDeviceIdArray(int cloudVersion, int detectionRegion, String vendor, long startTime, long endTime, int eventType, String strType, String lang, List<String> ids, long timeout, int pageSize, int pageIndex, TDWebCallback callback) {
    }

    /**
     * Takes the same parameters as the method above but reports through TDDataSDKLisenter.listener
     * instead of TDWebCallback; it is also empty.
     */
    public void loadEventListWithDeviceIdArrayInThread(int cloudVersion, int detectionRegion, String vendor, long startTime, long endTime, int eventType, String strType, String lang, List<String> ids, long timeout, int pageSize, int pageIndex, TDDataSDKLisenter.listener cb) {
    }

    public void regcheck(String account, TDWebCallback callback) {
    }

    public void loginWithAuthCode(String authCode, TDLoginCallback callback) {
    }

    public void userLoginWithUserName(String userName, String password, TDLoginCallback callback) {
    }

    public void userLogout(TDLogoutCallback callback) {
    }

    public void unregister(TDWebCallback callback) {
    }

    public void modifyAlarmReadStatus(String eventId, TDWebCallback callback) {
    }

    public void bindDevice(String productKey, String deviceName, TDWebCallback callback) {
    }

    public void unbindDeviceByDeviceId(String iotId, TDWebCallback callback) {
    }

    public void updateHostNameByDeviceId(String iotId, String hostName, TDWebCallback callback) {
    }

    /**
     * Fails at once with an exception but a null response map.
     */
    public void requestAliyunApi(String path, String apiVersion, Map<String, Object> map, TDWebCallback callback) {
        if (callback != null) {
            callback.onFailure(null, new Exception("requestAliyunApi not support"));
        }
    }

    /**
     * Protected so only subclasses and reflection create instances; Class.newInstance in
     * getInstance needs an accessible no-argument constructor on the loaded class.
     */
    protected TDAPIClientBase() {
    }

    public static TDAPIClientBase getInstance() {
        Class<?> cls;
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (instance == null) {
            synchronized (TDAPIClientBase.class) {
                if (instance == null) {
                    try {
                        // A missing class throws ClassNotFoundException here; it is printed and
                        // cls becomes null, which selects the base class below.
                        cls = Class.forName("com.mobile.tdalisdk.TDAliAPIClient");
                    } catch (Exception e) {
                        e.printStackTrace();
                        cls = null;
                    }
                    if (cls != null) {
                        try {
                            // If construction throws, or the cast fails because the class is not a
                            // TDAPIClientBase, the catch falls back to the base class.
                            instance = (TDAPIClientBase) cls.newInstance();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            instance = new TDAPIClientBase();
                        }
                    } else {
                        instance = new TDAPIClientBase();
                    }
                }
            }
        }
        return instance;
    }
}
