/*
 * Keeps a single shared checker that finds out, one device at a time, whether each queued device
 * has an update and for which channels. Device ids enter a pending map through addCheckUpdateHost
 * or a local broadcast. Each pass through checkNextUpdateInfo picks one and asks the device SDK
 * whether the cloud path applies, falling back to a version query over the older path. Results are
 * stored per device and broadcast locally. When the server's force-update settings allow it, the
 * device is also queued for an update dialog, and these dialogs are shown one at a time until the
 * user updates or cancels.
 */
package com.torreZa.checkupdate;

import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branevio.deviceupdate.DUMDeviceForceUpdateInfo;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.widget.dialog.AreaCodeChangeDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMCheckUpdateThread {
    /**
     * Set by the first startUp and never cleared here, so later startUp calls only replace the
     * context.
     */
    private boolean isOpenThread = false;
    /**
     * Created lazily by getInstance on first use; all callers share this one object and its maps
     * and queues.
     */
    private static DCMCheckUpdateThread instance;
    /**
     * 设备当前云升级和P2P升级信息
     */
    private Map<String, CloudUpdateInfo> deviceUpdateInfoMap = new ConcurrentHashMap<String, CloudUpdateInfo>();

    /**
     * 需要检查的设备
     */
    private Map<String, CloudUpdateInfo> needCheckInfoMap = new ConcurrentHashMap<>();

    /**
     * Guard that lets only one device check run at a time. It is set before an SDK request starts,
     * and every finishing path (error, offline, success) clears it and then calls
     * checkNextUpdateInfo to move to the next device.
     */
    private boolean isCheck = false;

    /**
     * Returns the shared instance, creating it on the first call; the check and the assignment are
     * not synchronized.
     */
    public static DCMCheckUpdateThread getInstance() {
        if (instance == null) {
            instance = new DCMCheckUpdateThread();
        }
        return instance;
    }

    /**
     * Device ids waiting for an update dialog, oldest first. The head stays in the list while its
     * dialog is open and is removed only by onClickUpdate or onClickCancel.
     */
    private List<String> needUpdateHostIds = new ArrayList<>();
    /**
     * Context passed to the latest startUp; sendBroadCast and the area lookup use it, so startUp
     * must run before any result is broadcast.
     */
    private Context context;

    /**
     * The context is stored before the guard so every call refreshes it. The force-update fetch,
     * the looper thread and the receiver registration happen only on the first call. This method
     * does not start checking; queued devices wait until checkNextUpdateInfo is called.
     */
    public void startUp(Context context) {
        this.context = context;
        if (isOpenThread) return;
        isOpenThread = true;
        getDeviceForceUpdateInfo();
        openThread();
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.UPLOAD_REQUEST_DEVICE_MESSAGE");
        localBroadcastManager.registerReceiver(mMyBroadCastReceiver, filter);

    }

    /**
     * Returns null for devices whose check has not finished, was dropped, or found nothing to
     * store.
     */
    public CloudUpdateInfo getCloudUpdateInfoByDeviceId(String deviceId) {
        if (deviceUpdateInfoMap == null) {
            L.e("deviceUpdateInfoMap == null");
            return null;
        }
        return deviceUpdateInfoMap.get(deviceId);
    }

    /**
     * Starts a background thread that gives itself a Looper and then blocks inside Looper.loop
     * processing that looper's messages.
     */
    private void openThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();

            }
        });
        thread.start();
    }


    /**
     * Starts at most one check. It returns at once while another check is in flight, and otherwise
     * takes the first pending entry, in the map's iteration order, that has no info yet. When
     * nothing is pending, the chain of checks simply stops until the next call.
     */
    public void checkNextUpdateInfo() {
        if (isCheck) return;
        if (needCheckInfoMap != null && needCheckInfoMap.size() > 0) {
            for (CloudUpdateInfo cloudUpdateInfo : needCheckInfoMap.values()) {
                if (!cloudUpdateInfo.isAlreadyGetInfo()) {
                    isCheck = true;
                    startCheckCloudInfo(cloudUpdateInfo.getDeviceId());
                    break;
                }
            }
            return;
        }
    }

    /**
     * Entry point of the chain for one device: first the cloud-capability query, then either the
     * cloud or the older version query.
     */
    private void startCheckCloudInfo(String deviceId) {
        if ("".equals(deviceId)) {
            isCheck = false;
            checkNextUpdateInfo();
            return;
        }
        //1.先获取是否支持云升级
        getCloudUpdateEnable(deviceId);

    }

    /**
     * Marks one channel as done by overwriting its slot with -1 and broadcasting the updated info.
     * For example, channels {1, 3} with chn 3 become {1, -1}. Only the first matching slot
     * changes, and nothing is broadcast if the device has no stored info or the channel is not
     * listed.
     */
    public void setUpdateSuccess(String deviceId, int chn) {
        CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
        if (cloudUpdateInfo == null) {
            return;
        }
        int[] newNeedUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
        if (newNeedUpdateChn == null || newNeedUpdateChn.length == 0) {
            return;
        }
        for (int i = 0; i < newNeedUpdateChn.length; i++) {
            if (chn == newNeedUpdateChn[i]) {
                newNeedUpdateChn[i] = -1;
                cloudUpdateInfo.setNeedUpdateChn(newNeedUpdateChn);
                sendBroadCast(cloudUpdateInfo);
                break;
            }
        }
    }

    /**
     * Queues a device for checking unless it already has stored results. Queuing the same id again
     * replaces its pending entry with a fresh one. Null and empty ids are ignored.
     */
    public void addCheckUpdateHost(String deviceId) {
        if (deviceId != null && !"".equals(deviceId)) {

            if (deviceUpdateInfoMap.get(deviceId) != null) {
                L.e("deviceUpdateInfoMap.get(deviceId) != null");
                return;
            }
            CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
            cloudUpdateInfo.setDeviceId(deviceId);
            cloudUpdateInfo.setAlreadyGetInfo(false);
            needCheckInfoMap.put(deviceId, cloudUpdateInfo);
        }

    }

    /**
     * Removes the device from the pending map, without storing anything, when it is missing from
     * the SDK or not logged on. On SDK error it also drops the device and moves on.
     */
    private void getCloudUpdateEnable(final String deviceId) {
        if ("".equals(deviceId)) {
            isCheck = false;
            checkNextUpdateInfo();
            L.e("deviceId null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline
                .getValue()) {
            L.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus" + "" +
                    ".TDDeviceLogonOnline" + ".getValue())");
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            return;
        }
        easyDevice.getCloudUpdateEnable(new TDSDKListener.TDGetCloudUpdateEnableCallBack() {

            @Override
            public void onError(int iErrorId) {
                L.e("getCloudUpdateEnable getCloudUpdateEnable onError " + iErrorId);
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }

            @Override
            public void onSuccess(int iCloudUpdateEnable, int iCloudNoCheckUpdate) {
                // Only the exact pair enable == 20 and noCheck == 1 uses the cloud version query.
                // Any other pair, for example 20 and 0, goes to the older query.
                if (iCloudUpdateEnable != 20 || iCloudNoCheckUpdate != 1) {
                    // 不满足云升级条件，走旧的升级检查
                    getDevOldUpdateGetVersionInfo(deviceId);
                    return;
                }
                getDevCloudUpdateGetVersionInfo(deviceId);
            }
        });
    }

    /**
     * Decides whether this device should get an update dialog. The host must exist, match the id,
     * and pass checkIsCanShowUpdate, and its channel list must hold the marker for its kind. An IP
     * camera on the ALI connection type needs channel 1; any other host needs Integer.MAX_VALUE.
     * For example, the older path stores {1} for an IP camera, which qualifies only if that camera
     * also uses the ALI connection type. Slots already reset to -1 never qualify.
     */
    private boolean isNeedUpload(String deviceId, CloudUpdateInfo cloudUpdateInfo) {
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) return false;
        if (host.getStrId().equals(deviceId)) {
            boolean canShow = checkIsCanShowUpdate(host);
            if (!canShow) {
                return false;
            }
            int[] chans = cloudUpdateInfo.getNeedUpdateChn();
            if (chans == null) return false;
            for (int chan : chans) {
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                        && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI
                        .getValue()) {
                    if (chan == 1) {
                        return true;
                    }
                } else if (chan == Integer.MAX_VALUE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows updates only for hosts that are not shared (by owner marker or by share flag), have an
     * SDK device with admin authority, and whose bind status is not 2.
     */
    private boolean checkIsCanShowUpdate(Host host) {
        boolean canShow = false;
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            return canShow;
        }
        //分享的设备不显示升级
        if (host.isShare()) {
            return canShow;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        if (!easyDevice.isAdminAuth()) {
            return false;
        }
        if (host.getBindStatus() == 2) {
            return false;
        }
        canShow = true;
        return canShow;
    }

    /**
     * Cloud version query. It repeats the online check because the device may have gone offline
     * since the capability query.
     */
    private void getDevCloudUpdateGetVersionInfo(final String deviceId) {
        if ("".equals(deviceId)) {
            L.e("deviceId null");
            isCheck = false;
            checkNextUpdateInfo();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline
                .getValue()) {
            L.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus" +
                    ".TDDeviceLogonOnline.getValue())");
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            return;
        }

        // The image type sent with the query is 1 for IP cameras and 0 for every other device
        // type.
        int iImgtype = 0;//ipc 为1 其他为0
        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            iImgtype = 1;
        } else {
            iImgtype = 0;
        }
        easyDevice.getDevCloudupdateGetVersionInfo(2, new int[]{}, iImgtype, new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack() {

            @Override
            public void onError(int iErrorId) {
                L.e("getDevCloudupdateGetVersionInfo onError errorCode=" + iErrorId);
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }

            @Override
            public void onSuccess(CloudVersionInfo vecCloudVersionInfo) {

                // A null result is only logged; the device still leaves the pending map below
                // without stored info.
                if (vecCloudVersionInfo == null) {
                    L.e("getDevCloudupdateGetVersionInfo  onSuccess null");
                } else {
                    CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                    if (deviceUpdateInfoMap != null) {
                        cloudUpdateInfo.setDeviceId(deviceId);
                        cloudUpdateInfo.setNeedUpdateChn(vecCloudVersionInfo.getiChn());
                        cloudUpdateInfo.setAlreadyGetInfo(true);
                        cloudUpdateInfo.setCloudUpdateEnable(true);
                        deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
                    }
                    sendBroadCast(cloudUpdateInfo);
                    // A dialog is queued only after the server settings have arrived with a
                    // nonzero cloud status. If the HTTP fetch failed or has not returned yet, the
                    // result is stored and broadcast but no dialog appears.
                    if (dcmDeviceForceUpdateInfo != null && dcmDeviceForceUpdateInfo.getCloudUpdateStatus() != 0) {
                        if (isNeedUpload(deviceId, cloudUpdateInfo)) {
                            needUpdateHostIds.add(deviceId);
                            showDeviceUpdateView();
                        }
                    }
                }
                // Runs on both the null and the non-null branch, so the chain always advances
                // after a success callback.
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }
        });
    }

    /**
     * Older path, step one: reads the device's current versions so they can be compared in
     * getDevOldUpdateVersionInfo.
     */
    private void getDevOldUpdateGetVersionInfo(final String deviceId) {

        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline
                .getValue()) {
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            L.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus" +
                    ".TDDeviceLogonOnline.getValue())");

            return;
        }

        easyDevice.getDeviceInfo(new TDSDKListener.TDGetDeviceInfoCallBack() {

            @Override
            public void onError(int errorCode) {
                L.e("getDevOldUpdateGetVersionInfo  getDevOldUpdateGetVersionInfo onError errorCode=" + errorCode);
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }

            @Override
            public void onSuccess(String jsonMesg) {

                // optInt and optString return 0 and an empty string for missing keys, so absent
                // fields do not fail. Only text that is not a JSON object reaches the catch, which
                // drops the device and moves on.
                try {
                    JSONObject jsonObject = new JSONObject(jsonMesg);
                    DeviceVersion currentVersion = new DeviceVersion();
                    currentVersion.setDev_type(jsonObject.optInt("devPMValue"));
                    currentVersion.setIeType(jsonObject.optInt("ieType"));
                    currentVersion.setIeVersion(jsonObject.optString("ieVersion"));
                    currentVersion.setUiType(jsonObject.optInt("uiType"));
                    currentVersion.setUiVersion(jsonObject.optString("uiVersion"));
                    currentVersion.setWgType(jsonObject.optInt("wgType"));
                    currentVersion.setWgVersion(jsonObject.optString("wgVersion"));
                    currentVersion.setVersion(jsonObject.optString("kernelVersion"));
                    currentVersion.setChannelCount(easyDevice.getiChannelCount());
                    getDevOldUpdateVersionInfo(deviceId, currentVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.e("getDevOldUpdateGetVersionInfo getHostInfo error ");
                    isCheck = false;
                    needCheckInfoMap.remove(deviceId);
                    checkNextUpdateInfo();
                }
            }
        });

    }

    /**
     * Older path, step two: asks the SDK whether newer versions exist for the current versions
     * read in step one. It checks the device is online again before sending.
     */
    private void getDevOldUpdateVersionInfo(final String deviceId, DeviceVersion currentDeviceVersion) {
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline
                .getValue()) {
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            L.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus" +
                    ".TDDeviceLogonOnline.getValue())");
            return;
        }

        easyDevice.getP2PDeviceUpdateVersionInfo(currentDeviceVersion, new TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack() {

            @Override
            public void onError(int errorCode) {
                L.e("getP2PDeviceUpdateVersionInfo  getDevOldUpdateVersionInfo onError =" + errorCode);
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }

            @Override
            public void onSuccess(DeviceVersion deviceVersion) {
                // Info is stored and broadcast only when the SDK reports needUpdate. A null result
                // or needUpdate false leaves nothing stored, and the device still leaves the
                // pending map.
                if (deviceVersion != null) {
                    if (deviceVersion.needUpdate) {
                        CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                        if (deviceUpdateInfoMap != null) {
                            cloudUpdateInfo.setDeviceId(deviceId);
                            // The older path has no per-channel list, so it stores one marker: {1}
                            // for IP cameras and {Integer.MAX_VALUE} for other devices.
                            // isNeedUpload tests for these same values.
                            cloudUpdateInfo.setNeedUpdateChn(easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera
                                    .getValue() ? new int[]{1} : new int[]{Integer.MAX_VALUE});
                            cloudUpdateInfo.setAlreadyGetInfo(true);
                            cloudUpdateInfo.setCloudUpdateEnable(false);
                            cloudUpdateInfo.setDeviceVersion(deviceVersion);
                            cloudUpdateInfo.setCurKernelVersion(currentDeviceVersion.getVersion());
                            cloudUpdateInfo.setUpdateKernelVersion(deviceVersion.getVersion());
                            cloudUpdateInfo.setCurP2PVersion(currentDeviceVersion.getWgVersion());
                            cloudUpdateInfo.setUpdateP2PVersion(deviceVersion.getWgVersion());
                            deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
                        }
                        sendBroadCast(cloudUpdateInfo);
                        // Uses the P2P status from the server settings, where the cloud path uses
                        // the cloud status.
                        if (dcmDeviceForceUpdateInfo != null && dcmDeviceForceUpdateInfo.getP2pUpdateStatus() != 0) {

                            if (isNeedUpload(deviceId, cloudUpdateInfo)) {
                                needUpdateHostIds.add(deviceId);
                                showDeviceUpdateView();
                            }
                        }
                    }
                }
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }
        });

    }

    /**
     * Queues devices named in a local broadcast's "deviceId" extra, with the same rules as
     * addCheckUpdateHost. It does not start checking on its own.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            String deviceId = intent.getStringExtra("deviceId");
            if (deviceId == null || "".equals(deviceId)) {
                return;
            }
            if (deviceUpdateInfoMap.get(deviceId) != null) {

                L.e("deviceUpdateInfoMap.get(deviceId) != null");
                return;
            }
            CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
            cloudUpdateInfo.setDeviceId(deviceId);
            cloudUpdateInfo.setAlreadyGetInfo(false);
            needCheckInfoMap.put(deviceId, cloudUpdateInfo);
        }
    }

    /**
     * Set once in startUp; onDestroy unregisters this same receiver.
     */
    private DCMCheckUpdateThread.MyBroadCastReceiver mMyBroadCastReceiver;

    /**
     * Unregisters using the application context. LocalBroadcastManager keeps one manager per
     * application, so this reaches the manager used at registration. isOpenThread is left set.
     */
    protected void onDestroy() {
        Context context = InitApplication.getInstance().getContext();
        // 接收器是通过 LocalBroadcastManager 注册的
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMyBroadCastReceiver);
    }

    /**
     * Sends the device id and its channel array. Channels already updated show as -1 and
     * older-path devices show a single marker value.
     */
    private void sendBroadCast(CloudUpdateInfo mCloudUpdateInfo) {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE");
        intent.putExtra("DEVICE_UPLOAD_ID", mCloudUpdateInfo.getDeviceId());
        intent.putExtra("DEVICE_UPLOAD_CHN", mCloudUpdateInfo.getNeedUpdateChn());
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private AreaCodeChangeDialog areaCodeChangeDialog;
    /**
     * Server force-update settings. They stay null until the HTTP call succeeds with ret 0, and
     * while null no dialog is ever queued.
     */
    private DUMDeviceForceUpdateInfo dcmDeviceForceUpdateInfo;

    /**
     * Fetches the force-update settings once per startUp, from a domain read from the area config.
     * With no area config it returns without a request.
     */
    private void getDeviceForceUpdateInfo() {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        Map<String, String> headers = new HashMap<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return;
        }
        String apiName = areaConfig.getRealDomain();
        String url = "http://" + apiName + ":7000/wsp2p/rest/system/getDevUpdateInfo";
        okHttpTool.doGet(url, headers, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Response response, String jsonBody) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonBody);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // The object is created before the content check. A response with ret 0 but no
                    // "content" still leaves a settings object whose fields were never set.
                    if (dcmDeviceForceUpdateInfo == null) {
                        dcmDeviceForceUpdateInfo = new DUMDeviceForceUpdateInfo();
                    }
                    JSONObject contentJson = jsonObject.optJSONObject("content");
                    if (contentJson == null) return;
                    JSONObject p2p_updateJson = contentJson.optJSONObject("p2p_update");
                    if (p2p_updateJson != null) {
                        dcmDeviceForceUpdateInfo.setP2pUpdateTitle(p2p_updateJson.optString("title"));
                        dcmDeviceForceUpdateInfo.setP2pUpdateInfo(p2p_updateJson.optString("info"));
                        dcmDeviceForceUpdateInfo.setP2pUpdateStatus(p2p_updateJson.optInt("status"));
                        dcmDeviceForceUpdateInfo.setP2pUpdateChannelForce(p2p_updateJson.optInt("chn_force"));
                    }
                    JSONObject cloud_updateJson = contentJson.optJSONObject("cloud_update");
                    if (cloud_updateJson != null) {
                        dcmDeviceForceUpdateInfo.setCloudUpdateTitle(cloud_updateJson.optString("title"));
                        dcmDeviceForceUpdateInfo.setCloudUpdateInfo(cloud_updateJson.optString("info"));
                        dcmDeviceForceUpdateInfo.setCloudUpdateStatus(cloud_updateJson.optInt("status"));
                        dcmDeviceForceUpdateInfo.setCloudUpdateChannelForce(cloud_updateJson.optInt("chn_force"));
                    }
                }
            }

            @Override
            public void onError(Response response, int code) {
            }
        }, this);
    }

    /**
     * True while a dialog for the head of needUpdateHostIds is open or its update is running; it
     * blocks showing a second dialog.
     */
    private boolean deviceIsUpdating;
    /**
     * Device whose dialog is currently shown; onClickUpdate opens the update page for this id.
     */
    private String deviceId;

    /**
     * Shows one dialog for the head of the queue without removing it. The cloud or P2P title, text
     * and status are chosen from the stored isCloudUpdateEnable flag. A status of exactly 2 makes
     * the dialog forced.
     */
    private void showDeviceUpdateView() {
        if (deviceIsUpdating) return;
        if (needUpdateHostIds.size() > 0) {
            deviceIsUpdating = true;
            deviceId = needUpdateHostIds.get(0);
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (deviceUpdateInfoMap.get(deviceId).isCloudUpdateEnable()) {
                boolean needForceUpdate = dcmDeviceForceUpdateInfo.getCloudUpdateStatus() == 2;

                ARouter.getInstance()
                        .build("/torreza/MfrmDeviceUpdateDialogController")
                        .withString("title", dcmDeviceForceUpdateInfo.getCloudUpdateTitle())
                        .withString("deviceName", host.getStrCaption())
                        .withString("content", dcmDeviceForceUpdateInfo.getCloudUpdateInfo())
                        .withBoolean("needForceUpdate", needForceUpdate)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            } else {
                boolean needForceUpdate = dcmDeviceForceUpdateInfo.getP2pUpdateStatus() == 2;
                ARouter.getInstance()
                        .build("/torreza/MfrmDeviceUpdateDialogController")
                        .withString("title", dcmDeviceForceUpdateInfo.getP2pUpdateTitle())
                        .withString("deviceName", host.getStrCaption())
                        .withString("content", dcmDeviceForceUpdateInfo.getP2pUpdateInfo())
                        .withBoolean("needForceUpdate", needForceUpdate)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }

        }
    }

    /**
     * The arguments are not used. Any result clears the busy flag and shows the next queued
     * device, if there is one.
     */
    public void setDeviceUpdateResult(boolean success, String deviceId, int code) {
        deviceIsUpdating = false;
        showDeviceUpdateView();
    }

    /**
     * Removes the head of the queue and opens the update page for the current device.
     * deviceIsUpdating stays true, so no other dialog appears until setDeviceUpdateResult runs.
     * The queue must not be empty, or remove(0) throws.
     */
    public void onClickUpdate(boolean needForceUpdate) {
        needUpdateHostIds.remove(0);
        ARouter.getInstance().build("/torreza/DCMDeviceUpdate").withString("StrProductId", deviceId).withBoolean("needForceUpdate",
                needForceUpdate).navigation(context);
    }

    /**
     * Drops the current device without updating and shows the next one. Like onClickUpdate, it
     * needs a non-empty queue.
     */
    public void onClickCancel() {
        needUpdateHostIds.remove(0);
        deviceIsUpdating = false;
        showDeviceUpdateView();
    }

}
