/*
 * Keeps a per-device cache of cloud firmware-upgrade state and runs a one-device-at-a-time check
 * queue that fills it. Device ids enter needCheckInfoMap through addCheckUpdateHost or a
 * broadcast. checkNextUpdateInfo uses isCheck as a busy flag and sends the chosen device through
 * the per-channel cloud path, the older cloud path or the P2P version path, with an optional
 * second check against an app server. A finished check clears isCheck, normally drops the id and
 * calls checkNextUpdateInfo again. Results go into deviceUpdateInfoMap and are announced by a
 * package-scoped broadcast; query methods, prompt dialogs and click handlers share that map plus
 * deviceId and deviceIsUpdating, and startUp must run first to supply the context.
 */
package com.branevio.checkupdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branevio.R;
import com.branevio.deviceupdate.DUMDeviceForceUpdateInfo;
import com.branevio.deviceupdate.DUMDeviceNewUpdateDialog;
import com.branevio.deviceupdate.DUMDeviceUpdateDialog;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.ReportParameter;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.bean.CloudUpgradeConfig;
import com.mobile.commonlibrary.common.bean.CloudUpgradeSuggestSuppress;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CloudUpgradeSuggestHelper;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DUMCheckUpdateThread {
    /**
     * Device ids whose suggestion prompt is hidden only for this run of the app.
     * suppressSuggestUpdate(id, false) adds them, setUpdateSuccess removes them, and
     * isSuggestUpdateSuppressed checks this set before any persisted record.
     */
    private final Set<String> suggestSuppressSessionIds = ConcurrentHashMap.newKeySet();
    /**
     * Busy flag for the check queue. While it is true, checkNextUpdateInfo returns at once, so
     * every finished check has to set it back to false before asking for the next device, or the
     * queue stops advancing.
     */
    private boolean isCheck = false;
    private MyBroadCastReceiver mMyBroadCastReceiver;
    /**
     * Lazily created single instance returned by getInstance; every method that looks up state
     * through getInstance() reads this same object.
     */
    private static DUMCheckUpdateThread instance;
    /**
     * Context stored by startUp and replaced on each call. It is used to register the receiver,
     * send the result broadcast, build the two device dialogs and navigate; sendBroadCast sends
     * nothing while it is null.
     */
    private Context context;
    /**
     * Device whose upgrade prompt is currently open. It is set by showDeviceUpdateView,
     * showNewDeviceUpdateView and showNewChannelUpdateView, and the onClick handlers use it to
     * choose what to upgrade.
     */
    private String deviceId;
    private DUMDeviceUpdateDialog dumDeviceUpdateDialog;
    /**
     * Force-update settings from getDeviceForceUpdateInfo. It stays null until that request
     * succeeds with ret 0, and while it is null no device is queued for the old-style prompt.
     */
    private DUMDeviceForceUpdateInfo dcmDeviceForceUpdateInfo;
    /**
     * True while an upgrade prompt is open. It blocks the show methods from opening a second one
     * and is cleared by destroyFocusDialog, the click handlers and setDeviceUpdateResult.
     */
    private boolean deviceIsUpdating;
    /**
     * Guard so the one-time setup in startUp runs only on the first call.
     */
    private boolean isOpenThread = false;
    /**
     * Finished check results keyed by device id. Once an id is present, addCheckUpdateHost and the
     * broadcast receiver refuse to queue it again.
     */
    private Map<String, CloudUpdateInfo> deviceUpdateInfoMap = new ConcurrentHashMap<>();
    /**
     * Pending checks keyed by device id. An entry stays here until its check finishes, and its
     * alreadyGetInfo flag decides whether checkNextUpdateInfo picks it.
     */
    private Map<String, CloudUpdateInfo> needCheckInfoMap = new ConcurrentHashMap<>();
    /**
     * FIFO of devices waiting for the old-style upgrade prompt. Index 0 is the one shown, and
     * onClickUpdate or onClickCancel removes it.
     */
    private List<String> needUpdateHostIds = new ArrayList<>();
    private DUMDeviceNewUpdateDialog dumDeviceNewUpdateDialog;
    private DUMDeviceNewUpdateDialog dumChannelNewUpdateDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Channel number last handed to the channel upgrade dialog.
     */
    private int channelNo;
    /** 中控主机通道号，用于升级通道判断 */
    private static final int HOST_CHANNEL_NO = 0x7fffffff;
    /** 紧急升级状态：电量过低 */
    private static final int URGENT_UPDATE_LOW_BATTERY_STAT = 2;

    /**
     * Creates the instance on first call and returns the same object on later calls.
     */
    public static DUMCheckUpdateThread getInstance() {
        if (instance == null)
            instance = new DUMCheckUpdateThread();
        return instance;
    }

    /**
     * Stores the context on every call. Only the first call fetches the force-update settings,
     * starts the looper thread and registers the request receiver, and the receiver is registered
     * only when the context is not null.
     */
    public void startUp(Context context) {
        this.context = context;
        if (isOpenThread) {
            return;
        }
        isOpenThread = true;
        // Asynchronous request. Its result reaches dcmDeviceForceUpdateInfo later, and until then
        // found updates produce no old-style prompt.
        getDeviceForceUpdateInfo();
        openThread();
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.UPLOAD_REQUEST_DEVICE_MESSAGE");
        if (context != null) {
            // From Android 13 the overload with a flags argument is used so the receiver's export
            // setting is given explicitly; older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(mMyBroadCastReceiver,
                        filter, 4);//4 即 RECEIVER_NOT_EXPORTED
            } else {
                this.context.registerReceiver(mMyBroadCastReceiver, filter);
            }
        }
    }

    /**
     * 通过deviceId 获取对应需要升级的通道 或者 是否新版云升级
     */
    public CloudUpdateInfo getCloudUpdateInfoByDeviceId(String deviceId) {
        // An empty cache or an empty id both give null, the same as an unknown id, so callers need
        // only one null check.
        if (deviceUpdateInfoMap == null || deviceUpdateInfoMap.size() == 0) {
            BCLLog.e("deviceUpdateInfoMap == null");
            return null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId == null");
            return null;
        }
        return deviceUpdateInfoMap.get(deviceId);
    }

    /**
     * Starts a background thread that attaches a Looper and then stays blocked in Looper.loop()
     * for the rest of the process.
     */
    private void openThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Looper.prepare() 用于准备当前线程的消息循环
                //创建一个Looper实例，并将其与当前线程关联起来
                Looper.prepare();
                // 开启消息循环监听，获取消息队列中的消息
                //Looper.loop() 用于启动消息循环
                // 它会不断地从消息队列中获取消息并进行处理
                //这行代码，它会调用 消息队列的 next()
                // 它会阻塞调用线程，直到有可用的消息
                Looper.loop();
            }
        }).start();
    }

    /**
     * Starts at most one check. It picks the first pending entry whose info has not been fetched
     * and returns straight away if a check is already running or nothing is pending.
     * ConcurrentHashMap iteration order is not insertion order, so devices are not necessarily
     * checked in the order they were queued.
     */
    public void checkNextUpdateInfo() {
        if (isCheck) {
            return;
        }
        if (needCheckInfoMap == null || needCheckInfoMap.size() <= 0) {
            return;
        }
        for (CloudUpdateInfo value : needCheckInfoMap.values()) {
            if (!value.isAlreadyGetInfo()) {
                // The flag is raised before the check starts. A check that fails at once lowers it
                // again and calls back in here, so a run of offline devices is skipped by
                // recursion, one level per device.
                isCheck = true;
                startCheckCloudInfo(value.getDeviceId());
                return;
            }
        }
    }

    /**
     * An empty id only resets the flag and moves on. Any other id begins with the per-channel
     * cloud probe, which falls back to the older probes when needed.
     */
    private void startCheckCloudInfo(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            isCheck = false;
            checkNextUpdateInfo();
            return;
        }
        getNewCloudUpdateEnable(deviceId);
    }

    /**
     * Records that channel chn finished upgrading. It clears both suggestion suppressions first,
     * then updates the cached entry according to the path it came from and broadcasts the change.
     * On the per-channel path the channel's para gets package type -1, which checkChannelUpgrade
     * treats as no update. On the older path the first matching entry in needUpdateChn becomes -1:
     * {1, 3} with chn 3 becomes {1, -1}. An unknown device, or a channel that is not listed,
     * leaves the cache unchanged and sends no broadcast.
     */
    public void setUpdateSuccess(String deviceId, int chn) {
        // Clear both the persisted and the session suggestion suppression for this device.
        AppUtils.clearCloudUpgradeSuggestSuppress(deviceId);
        suggestSuppressSessionIds.remove(deviceId);
        CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
        if (cloudUpdateInfo == null) {
            return;
        }
        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
            if (cloudVersionInfo == null) {
                BCLLog.e("cloudVersionInfo == null");
                return;
            }
            List<VersionParas.VersionPara> versionParaList =
                    cloudUpdateInfo.getVersionParas();
            // Without an SDK device the type cannot be read, so the method returns before any
            // reset or broadcast.
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
            if(easyDevice == null){
                return;
            }
            int iDevTypeId = easyDevice.getiDevTypeId();
            // Reset only the channel that was upgraded
            if (versionParaList != null && !versionParaList.isEmpty()) {
                // Every para with this channel number is reset, not only the first one.
                for (VersionParas.VersionPara versionPara : versionParaList) {
                    if (versionPara == null) {
                        continue;
                    }
                    if (versionPara.getChn() == chn) {
                        versionPara.setPackagetype(-1);
                    }
                }
            }
            // Only the host channel (NetVideoServer on HOST_CHANNEL_NO, IpCamera on 1) clears the
            // device-level version status. Upgrading a sub-channel leaves the device still
            // flagged.
            if ((iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()
                    && chn == DUMCheckUpdateThread.HOST_CHANNEL_NO)
                    || (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()
                    && chn == 1)) {
                cloudVersionInfo.setNewVersionStatus(0);
                cloudUpdateInfo.setNewCloudUpdateInfo(cloudVersionInfo);
            }
            // Persisted suppression is stored while newCloudUpdateInfo still holds the target
            // version, so the record is tied to the version that was just installed.
            suppressSuggestUpdate(deviceId, true);
            BCLLog.d("setUpdateSuccess CloudUpdateInfo:" + cloudVersionInfo.toString());
            sendBroadCast(cloudUpdateInfo);
        } else {
            // On the older path needUpdateChn is edited in place and set again; an array with no
            // match causes no broadcast.
            int[] needUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
            if (needUpdateChn == null || needUpdateChn.length == 0) {
                return;
            }
            for (int i = 0; i < needUpdateChn.length; i++) {
                if (chn == needUpdateChn[i]) {
                    needUpdateChn[i] = -1;
                    cloudUpdateInfo.setNeedUpdateChn(needUpdateChn);
                    sendBroadCast(cloudUpdateInfo);
                    break;
                }
            }
        }
    }

    /**
     * Called after the whole device upgrade (all channels) finishes. Clears the cached
     * update versions so the device is no longer flagged as needing update.
     */
    public void onDeviceUpgradeFinished(String deviceId) {
        // Unlike setUpdateSuccess, every para and the device-level info are reset at once: status
        // 0, device package type 0 and para package type -1. Suppression is then saved for the
        // version that is still cached.
        CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.e("onDeviceUpgradeFinished deviceUpdateInfoMap 无该设备数据:" + deviceId);
            return;
        }
        NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
        if (cloudVersionInfo != null) {
            cloudVersionInfo.setNewVersionStatus(0);
            cloudVersionInfo.setPackagetype(0);
        }
        List<VersionParas.VersionPara> versionParaList = cloudUpdateInfo.getVersionParas();
        if (versionParaList != null) {
            for (VersionParas.VersionPara versionPara : versionParaList) {
                if (versionPara != null) {
                    versionPara.setPackagetype(-1);
                }
            }
        }
        // An empty array instead of null lets checkChannelUpgrade's older path find no match
        // without taking its null branch.
        cloudUpdateInfo.setNeedUpdateChn(new int[0]);
        suppressSuggestUpdate(deviceId, true);
        sendBroadCast(cloudUpdateInfo);
    }

    /**
     * Answers from the cache only and never queries the device; a device not in
     * deviceUpdateInfoMap gives false.
     */
    public boolean checkChannelUpgrade(String deviceId, int chn) {
        CloudUpdateInfo cloudUpdateInfo = DUMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.e("checkChannelUpgrade:cloudUpdateInfo == null");
            return false;
        }
        // On the new path a channel matches on its number, unless its para has been reset to
        // package type -1.
        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            List<VersionParas.VersionPara> versionParaList =
                    cloudUpdateInfo.getVersionParas();
            if (versionParaList == null || versionParaList.isEmpty()) {
                BCLLog.e("versionParaList null");
                return false;
            }
            for (VersionParas.VersionPara versionPara : versionParaList) {
                if (versionPara.getChn() == chn && versionPara.getPackagetype() != -1) {
                    return true;
                }
            }
        } else {
            // The older path is a plain membership test. Entries already reset to -1 by
            // setUpdateSuccess no longer match a real channel.
            int[] needUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
            if (needUpdateChn == null) {
                BCLLog.e("checkChannelUpgrade:needUpdateChn == null");
                return false;
            }
            for (int i : needUpdateChn) {
                if (i == chn) {
                    return true;
                }
            }
        }
        return false;
    }

    //设置通道有固件版本 用于显示是否有可升级标记
    public void setChnHaveNewVersion(String deviceId, int chn) {
        if (deviceUpdateInfoMap == null) {
            BCLLog.e("setChnHaveNewVersion:deviceUpdateInfoMap == null");
            return;
        }
        // Prevents a duplicate entry for a channel that is already flagged.
        if (checkChannelUpgrade(deviceId, chn)) {
            return;
        }
        CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
        if (cloudUpdateInfo == null) {
            cloudUpdateInfo = new CloudUpdateInfo();
            cloudUpdateInfo.setDeviceId(deviceId);
            // The new entry sets cloudUpdateEnable, so showDeviceUpdateView would use the cloud
            // texts if this device were ever queued for a prompt.
            cloudUpdateInfo.setNeedUpdateChn(new int[]{chn});
            cloudUpdateInfo.setAlreadyGetInfo(false);
            cloudUpdateInfo.setCloudUpdateEnable(true);
            deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
        } else {
            if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
                List<VersionParas.VersionPara> versionParaList =
                        cloudUpdateInfo.getVersionParas();
                if (versionParaList == null) {
                    versionParaList = new ArrayList<>();
                    cloudUpdateInfo.setVersionParas(versionParaList);
                }
                VersionParas.VersionPara versionPara = new VersionParas.VersionPara();
                versionPara.setChn(chn);
                versionParaList.add(versionPara);
                return;
            } else {
                int[] needUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
                if (needUpdateChn == null) {
                    needUpdateChn = new int[]{chn};
                } else {
                    // Arrays are fixed in size, so a copy one element longer is built, and the new
                    // channel goes in the last slot.
                    int[] newNeedUpdateChn = new int[needUpdateChn.length + 1];
                    for (int i = 0; i < needUpdateChn.length; i++) {
                        newNeedUpdateChn[i] = needUpdateChn[i];
                    }
                    newNeedUpdateChn[newNeedUpdateChn.length - 1] = chn;
                    needUpdateChn = newNeedUpdateChn;
                }
                cloudUpdateInfo.setNeedUpdateChn(needUpdateChn);
            }
        }
        sendBroadCast(cloudUpdateInfo);
    }

    /**
     * True only for a per-channel-path device that is not an IpCamera and has a para for chn with
     * package type 1. A host missing from TDDataSDK does not block the check.
     */
    public boolean channelIsFocusUpdate(String deviceId, int chn) {
        CloudUpdateInfo cloudUpdateInfo = DUMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.e("checkChannelUpgrade:cloudUpdateInfo == null");
            return false;
        }
        if (!cloudUpdateInfo.isNewCloudUpdateEnable()) {
            BCLLog.e("!cloudUpdateInfo.isNewCloudUpdateEnable()");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return false;
        }
        List<VersionParas.VersionPara> versionParaList =
                cloudUpdateInfo.getVersionParas();
        if (versionParaList == null || versionParaList.isEmpty()) {
            BCLLog.e("versionParaList null");
            return false;
        }
        for (VersionParas.VersionPara versionPara : versionParaList) {
            if (versionPara.getChn() == chn && versionPara.getPackagetype() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dismisses both new-style dialogs and drops them, so the next prompt builds new ones. It also
     * releases deviceIsUpdating so another prompt may open; the old-style dialog is left alone.
     */
    public void destroyFocusDialog() {
        if (dumChannelNewUpdateDialog != null) {
            dumChannelNewUpdateDialog.dismiss();
            dumChannelNewUpdateDialog = null;
        }
        if (dumDeviceNewUpdateDialog != null) {
            dumDeviceNewUpdateDialog.dismiss();
            dumDeviceNewUpdateDialog = null;
        }
        deviceIsUpdating = false;
    }

    /**
     * The device-level package type decides. Older-path devices are still checked when the second
     * upgrade check is on, because applyUpgradeTypeToParas can fill newCloudUpdateInfo for them.
     */
    public boolean deviceIsFocusUpdate(String deviceId) {
        CloudUpdateInfo cloudUpdateInfo = DUMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.e("checkChannelUpgrade:cloudUpdateInfo == null");
            return false;
        }
        if (!cloudUpdateInfo.isNewCloudUpdateEnable()) {
            if (!AppUtils.isCloudSecondUpgradeCheck()) {
                BCLLog.e("!cloudUpdateInfo.isNewCloudUpdateEnable()");
                return false;
            }
        }
        NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
        if (cloudVersionInfo == null) {
            BCLLog.e(" cloudVersionInfo null");
            return false;
        }
        if (cloudVersionInfo.getPackagetype() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Whether the device has an urgent (emergency) upgrade pushed from the cloud.
     */
    public boolean isUrgentUpgrade(String deviceId) {
        // urgentLevel comes from the app server reply in applyUpgradeTypeToParas and goes back to
        // 0 in clearUrgentUpdateStatus.
        CloudUpdateInfo cloudUpdateInfo = getCloudUpdateInfoByDeviceId(deviceId);
        return cloudUpdateInfo != null && cloudUpdateInfo.getUrgentLevel() == 1;
    }

    /** Issues the cloud "start updating" (emergency upgrade) command for the given channel. */
    private void startUrgentCloudUpdate(String deviceId, int channelNo) {
        // Sends the begin-update command straight to the device for one channel and reports the
        // outcome as a toast. A missing device, a null reply and an SDK error all show the failure
        // toast.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("startUrgentCloudUpdate easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_urgent_update_command_failed));
            return;
        }
        easyDevice.startDevCloudupdateBeginUpdate(channelNo, new TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack() {
            @Override
            public void onSuccess(CloudUpdate cloudUpdate) {
                if (cloudUpdate == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_urgent_update_command_failed));
                    return;
                }
                // Status URGENT_UPDATE_LOW_BATTERY_STAT keeps the urgent state, so isUrgentUpgrade
                // still returns true afterwards. Any other status counts as started and clears the
                // cached update.
                if (cloudUpdate.getiStat() == URGENT_UPDATE_LOW_BATTERY_STAT) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_lowbattery_please_charge));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_urgent_update_started));
                    clearUrgentUpdateStatus(deviceId);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("startUrgentCloudUpdate onError:" + errorCode);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_urgent_update_command_failed));
            }
        });
    }

    /**
     * Issues the cloud "start updating" command directly for the device's host channel
     * (no upgrade page opens); the urgent update status is cleared once the command
     * has been accepted.
     */
    public void urgentUpdateDevice(String deviceId) {
        // An IpCamera uses channel 1. Any other type, and a host missing from TDDataSDK, uses
        // HOST_CHANNEL_NO.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        int channelNo = (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue())
                ? 1 : HOST_CHANNEL_NO;
        startUrgentCloudUpdate(deviceId, channelNo);
    }

    /** Clears the cached urgent (emergency) update status for the device. */
    private void clearUrgentUpdateStatus(String deviceId) {
        // Makes the same resets as onDeviceUpgradeFinished and also clears urgentLevel and the
        // update description, but saves no suggestion suppression.
        CloudUpdateInfo cloudUpdateInfo = getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            return;
        }
        NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
        if (cloudVersionInfo != null) {
            cloudVersionInfo.setNewVersionStatus(0);
            cloudVersionInfo.setPackagetype(0);
        }
        List<VersionParas.VersionPara> versionParaList = cloudUpdateInfo.getVersionParas();
        if (versionParaList != null) {
            for (VersionParas.VersionPara versionPara : versionParaList) {
                if (versionPara != null) {
                    versionPara.setPackagetype(-1);
                }
            }
        }
        cloudUpdateInfo.setNeedUpdateChn(new int[0]);
        cloudUpdateInfo.setUrgentLevel(0);
        cloudUpdateInfo.setUpdateDesc(null);
        sendBroadCast(cloudUpdateInfo);
    }

    /**
     * Reduces the cached state to plain numbers for CloudUpgradeSuggestHelper. Missing
     * device-level info gives status 0 and type 0, and a null para counts as -1, the same value as
     * a reset channel. For paras [null, type 2] the array is {-1, 2}; a null list passes null.
     * Older-path devices count only while the second upgrade check is on.
     */
    public boolean deviceIsSuggestUpdate(String deviceId) {
        CloudUpdateInfo cloudUpdateInfo = getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            return false;
        }
        if (!cloudUpdateInfo.isNewCloudUpdateEnable() && !AppUtils.isCloudSecondUpgradeCheck()) {
            return false;
        }
        NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
        int newVersionStatus = cloudVersionInfo == null ? 0 : cloudVersionInfo.getNewVersionStatus();
        int packageType = cloudVersionInfo == null ? 0 : cloudVersionInfo.getPackagetype();
        int[] versionParaPackageTypes = null;
        List<VersionParas.VersionPara> versionParaList = cloudUpdateInfo.getVersionParas();
        if (versionParaList != null) {
            versionParaPackageTypes = new int[versionParaList.size()];
            for (int i = 0; i < versionParaList.size(); i++) {
                VersionParas.VersionPara versionPara = versionParaList.get(i);
                versionParaPackageTypes[i] = versionPara == null ? -1 : versionPara.getPackagetype();
            }
        }
        return CloudUpgradeSuggestHelper.hasSuggestUpdate(newVersionStatus, packageType,
                versionParaPackageTypes);
    }

    /**
     * Session suppression only adds the id to the in-memory set. Persistent suppression lasts
     * until a time worked out from now and the configured remindDays (0 if there is no config),
     * and it stores the current target version so isSuggestUpdateSuppressed can compare against it
     * later.
     */
    public void suppressSuggestUpdate(String deviceId, boolean persistent) {
        if (!persistent) {
            suggestSuppressSessionIds.add(deviceId);
            return;
        }
        CloudUpgradeConfig config = AppUtils.getCloudUpgradeConfigBean();
        int remindDays = config == null ? 0 : config.getRemindDays();
        long suppressUntil = CloudUpgradeSuggestHelper.calcSuppressUntilMillis(
                System.currentTimeMillis(), remindDays);
        AppUtils.saveCloudUpgradeSuggestSuppress(deviceId, getSuggestUpdateTargetVersion(deviceId),
                suppressUntil);
    }

    /**
     * The session set wins first. Otherwise the helper gets the current time, the stored deadline,
     * the stored version and the version now cached, so a record saved for one target version is
     * judged against the current one.
     */
    public boolean isSuggestUpdateSuppressed(String deviceId) {
        if (suggestSuppressSessionIds.contains(deviceId)) {
            return true;
        }
        CloudUpgradeSuggestSuppress suppress = AppUtils.getCloudUpgradeSuggestSuppress(deviceId);
        if (suppress == null) {
            return false;
        }
        return CloudUpgradeSuggestHelper.isSuppressed(System.currentTimeMillis(),
                suppress.getSuppressUntilMillis(), suppress.getTargetVersion(),
                getSuggestUpdateTargetVersion(deviceId));
    }

    /**
     * Target version is the device-level version of the per-channel info, or null when the device
     * has no such info.
     */
    private String getSuggestUpdateTargetVersion(String deviceId) {
        CloudUpdateInfo cloudUpdateInfo = getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo != null && cloudUpdateInfo.getNewCloudUpdateInfo() != null) {
            return cloudUpdateInfo.getNewCloudUpdateInfo().getVersion();
        }
        return null;
    }

    /**
     * Only queues the device and does not start a check; checkNextUpdateInfo has to be called
     * afterwards. Ids already in deviceUpdateInfoMap are ignored, and a pending entry for the same
     * id is replaced.
     */
    public void addCheckUpdateHost(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            return;
        }
        if (deviceUpdateInfoMap.get(deviceId) != null) {
            BCLLog.e("deviceUpdateInfoMap.get(deviceId) != null");
            return;
        }
        CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
        cloudUpdateInfo.setDeviceId(deviceId);
        cloudUpdateInfo.setAlreadyGetInfo(false);
        needCheckInfoMap.put(deviceId, cloudUpdateInfo);
    }

    /**
     * 老版云升级是否开启
     */
    private void getCloudUpdateEnable(final String deviceId) {
        // Older-path probe, reached when the per-channel path is not supported or its probe fails.
        // An offline device is dropped from the queue. On success, the pair (20, 1) leads to
        // getDevCloudUpdateGetVersionInfo and any other pair leads to the P2P version check.
        if (TextUtils.isEmpty(deviceId)) {
            isCheck = false;
            checkNextUpdateInfo();
            BCLLog.e("deviceId null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null ||
                easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()):" + deviceId);
            BCLLog.e("getCloudUpdateEnable:noOnline" + deviceId);
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            return;
        }
        BCLLog.e("getCloudUpdateEnable:" + deviceId);
        easyDevice.getCloudUpdateEnable(new TDSDKListener.TDGetCloudUpdateEnableCallBack() {
            @Override
            public void onSuccess(int iCloudupdateEnable, int iEnable) {
                if ((iCloudupdateEnable == 20)
                        && (iEnable == 1)) {
                    getDevCloudUpdateGetVersionInfo(deviceId);
                } else {
                    getDevOldUpdateGetVersionInfo(deviceId);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getCloudUpdateEnable" +
                        " getCloudUpdateEnable onError " + errorCode);
                // After an error the device is dropped, not retried, and the queue moves on.
                isCheck = false;
                needCheckInfoMap.remove(deviceId);
                checkNextUpdateInfo();
            }
        });
    }

    /**
     * 新版云升级是否开启
     */
    private void getNewCloudUpdateEnable(final String deviceId) {
        // First step of every check. An offline or missing device is removed from the queue
        // without fetching anything.
        if (TextUtils.isEmpty(deviceId)) {
            isCheck = false;
            checkNextUpdateInfo();
            BCLLog.e("deviceId null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null ||
                easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()):" + deviceId);
            BCLLog.e("getNewCloudUpdateEnable:noOnline" + deviceId);
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            return;
        }
        BCLLog.e("getNewCloudUpdateEnable:" + deviceId);
        easyDevice.getNewCloudUpdateEnable(new TDSDKListener.TDGetCloudUpdateEnableCallBack() {
            @Override
            public void onSuccess(int iCloudupdateEnable, int iEnable) {
                BCLLog.e("getNewCloudUpdateEnable:" + deviceId +
                        " ,type" + iCloudupdateEnable + " enable:" + iEnable);
                // Only the pair (20, 1) selects the per-channel request. Any other pair, and an
                // error, fall back to the older probe, so one device can cause two enable
                // requests.
                if ((iCloudupdateEnable == 20)
                        && (iEnable == 1)) {
                    BCLLog.e("getNewCloudUpdateEnable: support" + deviceId);
                    getNewChanCloudUpdateInfo(deviceId);
                } else {
                    getCloudUpdateEnable(deviceId);//获取老版本信息
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getNewCloudUpdateEnable onError " + errorCode);
                getCloudUpdateEnable(deviceId);//获取老版本信息
            }
        });
    }

    /**
     * IpCamera devices ask for the package type of channel 1 and cache it as per-channel info with
     * no paras; other device types go to getNewChanCloudUpdateInfo.
     */
    private void getNewCloudUpdateInfo(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId null");
            isCheck = false;
            checkNextUpdateInfo();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null ||
                easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.
                        getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            return;
        }
        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            easyDevice.getNewCloudUpdatePackageType(1,
                    new TDSDKListener.TDGetNewCloudupdatePackTypeCallBack() {
                        @Override
                        public void onSuccess(NewCloudVersionInfo cloudVersionInfo) {
                            if (cloudVersionInfo != null) {
                                BCLLog.e("tyd--IPC-getNewCloudUpdatePackageType:"
                                        + cloudVersionInfo.toString());
                                CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                                if (deviceUpdateInfoMap != null) {
                                    cloudUpdateInfo.setDeviceId(deviceId);
                                    cloudUpdateInfo.setNewCloudUpdateInfo(cloudVersionInfo);
                                    cloudUpdateInfo.setAlreadyGetInfo(true);
                                    cloudUpdateInfo.setNewCloudUpdateEnable(true);
                                    deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
                                }
                                sendBroadCast(cloudUpdateInfo);
                            } else {
                                BCLLog.e("getNewCloudUpdateInfo  onSuccess null");
                            }
                            isCheck = false;
                            needCheckInfoMap.remove(deviceId);
                            checkNextUpdateInfo();
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.e("getDevCloudupdateGetVersionInfo onError errorCode=" + errorCode);
                            isCheck = false;
                            needCheckInfoMap.remove(deviceId);
                            checkNextUpdateInfo();
                        }
                    });
        } else {
            getNewChanCloudUpdateInfo(deviceId);
        }
    }

    /**
     * Whether the device's host channel (IPC over ALI -> 1, otherwise 0x7fffffff) needs an
     * update and the current user may see the update prompt.
     */
    private boolean isNeedUpload(String deviceId, CloudUpdateInfo cloudUpdateInfo) {
        // Requires a host whose strId equals deviceId, that passes checkIsCanShowUpdate, and whose
        // needUpdateChn lists its host channel. That channel is 1 for an IpCamera connected over
        // ALI and HOST_CHANNEL_NO for everything else, IpCameras on other connection types
        // included. An ALI IpCamera with {1} gives true; a NetVideoServer with {1} gives false.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && host.getStrId().equals(deviceId)) {
            boolean needUpdateDevice = checkIsCanShowUpdate(host);
            if (!needUpdateDevice) return false;
            int[] needUpdateChns = cloudUpdateInfo.getNeedUpdateChn();
            if (needUpdateChns == null) return false;
            for (int needUpdateChn : needUpdateChns) {
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() &&
                        host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    if (needUpdateChn == 1) {
                        return true;
                    }
                } else if (needUpdateChn == HOST_CHANNEL_NO) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 判断升级版本是否可显示
     */
    private boolean checkIsCanShowUpdate(Host host) {
        // Hosts with the shared-owner marker, or flagged as shared, never qualify; a missing SDK
        // device also gives false.
        boolean isCanshow = false;
        boolean isDefaultSharedHost = host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
        if (!isDefaultSharedHost && !host.isShare()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) return false;
            /** 仅管理员权限且绑定状态不为 2 时显示升级版本*/
            if (easyDevice.isAdminAuth() && host.getBindStatus() != 2) {
                isCanshow = true;
            }
        }
        return isCanshow;
    }

    /**
     * 新方案云升级版本获取
     */
    private void getDevCloudUpdateGetVersionInfo(final String deviceId) {
        // Older cloud version request. It passes 2, an empty channel array and channel 1 for
        // IpCamera or 0 for other types. The channels in the reply become needUpdateChn. When the
        // host channel is among them and the second check is configured, control goes to
        // startCloudSecondCheck. Otherwise the entry is cached and broadcast, and the device may
        // be queued for the old-style prompt when cloudUpdateStatus is not 0.
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId null");
            isCheck = false;
            checkNextUpdateInfo();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null ||
                easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.
                        getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            return;
        }
        int chn;
        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()){
            chn = 1;
        } else {
            chn = 0;
        }
        easyDevice.getDevCloudUpdateGetVersionInfo(2, new int[]{},
                chn, new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack() {
                    @Override
                    public void onSuccess(CloudVersionInfo cloudVersionInfo) {
                        if (cloudVersionInfo != null) {
                            CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                            if (deviceUpdateInfoMap != null) {
                                cloudUpdateInfo.setDeviceId(deviceId);
                                cloudUpdateInfo.setNeedUpdateChn(cloudVersionInfo.getiChn());
                                cloudUpdateInfo.setAlreadyGetInfo(true);
                                cloudUpdateInfo.setCloudUpdateEnable(true);

                            }
                            BCLLog.e("getDevCloudUpdateGetVersionInfo:success:" + deviceId + "---" + GsonUtils.toJson(cloudVersionInfo.getiChn()));
                            // Gives the host channel only if the reply lists it. A NetVideoServer
                            // reply {1, 0x7fffffff} yields 0x7fffffff; an IpCamera reply {2, 3}
                            // yields -1.
                            int triggerChannel = findHostUpdateChannel(cloudVersionInfo.getiChn(), easyDevice.getiDevTypeId());
                            if (needCloudSecondCheck(deviceId, triggerChannel)) {
                                startCloudSecondCheck(deviceId, easyDevice, cloudUpdateInfo, triggerChannel);
                                // The entry is not cached here. finishCloudSecondCheck caches it,
                                // broadcasts it and moves the queue on when the second check ends.
                                return;
                            }
                            if (deviceUpdateInfoMap != null) {
                                deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
                            }
                            sendBroadCast(cloudUpdateInfo);
                            if (isNeedUpload(deviceId, cloudUpdateInfo)) {
                                // A prompt is queued only when the force-update settings have
                                // loaded and their cloud status is not 0.
                                if (dcmDeviceForceUpdateInfo != null &&
                                        dcmDeviceForceUpdateInfo.getCloudUpdateStatus() != 0) {
                                    needUpdateHostIds.add(deviceId);
                                    showDeviceUpdateView();
                                }
                            }
                        } else {
                            BCLLog.e("getDevCloudupdateGetVersionInfo  onSuccess null");
                        }
                        isCheck = false;
                        needCheckInfoMap.remove(deviceId);
                        checkNextUpdateInfo();
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.e("getDevCloudupdateGetVersionInfo onError errorCode=" + errorCode);
                        isCheck = false;
                        // Battery-capable devices stay in needCheckInfoMap with alreadyGetInfo
                        // false, so the checkNextUpdateInfo call just below can pick them again;
                        // other devices are dropped.
                        if (easyDevice == null || (!easyDevice.isSupportBattery() && !easyDevice.isSupportBatteryLevel())) {
                            needCheckInfoMap.remove(deviceId);
                        }
                        checkNextUpdateInfo();
                    }
                });
    }

    /**
     * 获取各通道的云升级版本信息
     */
    private void getNewChanCloudUpdateInfo(final String deviceId) {
        // Per-channel request. The reply's paras are cached as they are. The host-channel para
        // (NetVideoServer on 0x7fffffff, IpCamera on 1) is also copied into device-level info with
        // status 1, its package type, version and release date. Other device types never get
        // device-level info here.
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId null");
            isCheck = false;
            checkNextUpdateInfo();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null ||
                easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.
                        getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            return;
        }
        easyDevice.getNewChanCloudUpdateInfo(new
                TDSDKListener.TDGetNewParaCloudVersionInfoCallBack() {
                    @Override
                    public void onSuccess(VersionParas paras) {
                        if (paras != null) {
                            CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                            if (deviceUpdateInfoMap != null) {
                                cloudUpdateInfo.setDeviceId(deviceId);
                                List<VersionParas.VersionPara> params = paras.getVersionParaList();
                                cloudUpdateInfo.setVersionParas(params);
                                String version = null;
                                int iDevTypeId = easyDevice.getiDevTypeId();
                                // Host channel: IPC uses 1, other devices use 0x7fffffff
                                int devChn = (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue())
                                        ? 1 : 0x7fffffff;
                                // The loop stops at the first host-channel para, so only that one
                                // feeds the device-level info and the second check.
                                if (params != null && !params.isEmpty()) {
                                    BCLLog.e("getNewChanCloudUpdateInfo:success:" + deviceId + "---" + params.toString());
                                    for (VersionParas.VersionPara param : params) {
                                        if (param == null) {
                                            continue;
                                        }
                                        if ((iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()
                                                && param.getChn() == 0x7fffffff)
                                                || (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()
                                                && param.getChn() == 1)) {
                                            NewCloudVersionInfo cloudVersionInfo = new NewCloudVersionInfo();
                                            cloudVersionInfo.setNewVersionStatus(1);
                                            cloudVersionInfo.setPackagetype(param.getPackagetype());
                                            cloudVersionInfo.setVersion(param.getVersion());
                                            cloudVersionInfo.setReleaseDate(param.getReleaseDate());
                                            cloudUpdateInfo.setNewCloudUpdateInfo(cloudVersionInfo);
                                            version = param.getVersion();
                                            break;
                                        }
                                    }
                                }
                                cloudUpdateInfo.setAlreadyGetInfo(true);
                                cloudUpdateInfo.setNewCloudUpdateEnable(true);
                                // A host-channel version is needed before the server is asked for
                                // the upgrade type. The device-version step is skipped because
                                // this reply already holds the target version.
                                if (!TextUtils.isEmpty(version)
                                        && needCloudSecondCheck(deviceId, devChn)) {
                                    requestUpgradeTypeFromServer(deviceId, cloudUpdateInfo, version);
                                    // Returns before caching; finishCloudSecondCheck caches,
                                    // broadcasts and moves the queue on.
                                    return;
                                }
                                deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
                            }
                            sendBroadCast(cloudUpdateInfo);
                        } else {
                            BCLLog.e("getNewCloudUpdateInfo  onSuccess null");
                        }
                        isCheck = false;
                        needCheckInfoMap.remove(deviceId);
                        checkNextUpdateInfo();
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.e("getDevCloudupdateGetVersionInfo onError errorCode=" + errorCode);
                        isCheck = false;
                        needCheckInfoMap.remove(deviceId);
                        checkNextUpdateInfo();
                    }
                });
    }

    /**
     * Map the devices channel array to the host update channel
     * (IPC -> 1, central host -> 0x7fffffff). Returns -1 when not matched.
     */
    private int findHostUpdateChannel(int[] cloudChannels, int iDevTypeId) {
        // Other device types have no host channel and always give -1; an IpCamera uses 1 and a
        // NetVideoServer uses 0x7fffffff.
        if (cloudChannels == null || cloudChannels.length == 0) {
            return -1;
        }
        int hostChannel = -1;
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            hostChannel = 1;
        } else if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            hostChannel = 0x7fffffff;
        }
        if (hostChannel == -1) {
            return -1;
        }
        for (int chn : cloudChannels) {
            if (chn == hostChannel) {
                return hostChannel;
            }
        }
        return -1;
    }

    /**
     * All three must hold: a host channel was flagged, the second upgrade check is on in AppUtils,
     * and the upgrade config has a non-empty server URL.
     */
    private boolean needCloudSecondCheck(String deviceId, int triggerChannel) {
        if (triggerChannel == -1) {
            // The cloud did not flag the host channel, nothing to second-check
            return false;
        }
        if (!AppUtils.isCloudSecondUpgradeCheck()) {
            return false;
        }
        CloudUpgradeConfig config = AppUtils.getCloudUpgradeConfigBean();
        return config != null && !TextUtils.isEmpty(config.getServerUrl());
    }

    /**
     * Second cloud check: query the upgrade package version of the host channel,
     * then ask the app server for the upgrade type of this version.
     */
    private void startCloudSecondCheck(final String deviceId, final TDEasyDevice easyDevice,
                                       final CloudUpdateInfo cloudUpdateInfo, final int triggerChannel) {
        // Asks the device for the target version on the flagged host channel. The first strVer
        // entry is the target kernel version and the first strDate entry is its date. With no
        // version, or on error, the entry is finished as it stands.
        easyDevice.getDevCloudUpdateGetVersionInfo(4,
                new int[]{triggerChannel}, 1,
                new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack() {
                    @Override
                    public void onSuccess(CloudVersionInfo cloudVersionInfo) {
                        String updateKernelVersion = null;
                        if (cloudVersionInfo != null && cloudVersionInfo.getStrVer() != null
                                && cloudVersionInfo.getStrVer().length > 0) {
                            updateKernelVersion = cloudVersionInfo.getStrVer()[0];
                            cloudUpdateInfo.setUpdateKernelVersion(updateKernelVersion);
                            if (cloudVersionInfo.getStrDate() != null
                                    && cloudVersionInfo.getStrDate().length > 0) {
                                cloudUpdateInfo.setUpdateDate(cloudVersionInfo.getStrDate()[0]);
                            }
                        }
                        if (TextUtils.isEmpty(updateKernelVersion)) {
                            finishCloudSecondCheck(deviceId, cloudUpdateInfo);
                            return;
                        }
                        requestUpgradeTypeFromServer(deviceId, cloudUpdateInfo, updateKernelVersion);
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.e("startCloudSecondCheck onError errorCode=" + errorCode);
                        finishCloudSecondCheck(deviceId, cloudUpdateInfo);
                    }
                });
    }

    /**
     * The current firmware version comes from the SDK device's cached string when there is one,
     * and from an asynchronous device query otherwise. A missing device or an empty version
     * finishes the check unchanged.
     */
    private void requestUpgradeTypeFromServer(final String deviceId, final CloudUpdateInfo cloudUpdateInfo,
                                              final String updateKernelVersion) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            finishCloudSecondCheck(deviceId, cloudUpdateInfo);
            return;
        }
        String cachedVersion = easyDevice.getDeviceVersionInto();
        if (!TextUtils.isEmpty(cachedVersion)) {
            doRequestUpgradeType(deviceId, cloudUpdateInfo, cachedVersion, updateKernelVersion);
            return;
        }
        easyDevice.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
            @Override
            public void onSuccess(DeviceVersion deviceVersion) {
                String currentVersion = deviceVersion == null ? null : deviceVersion.getVersion();
                if (TextUtils.isEmpty(currentVersion)) {
                    finishCloudSecondCheck(deviceId, cloudUpdateInfo);
                    return;
                }
                doRequestUpgradeType(deviceId, cloudUpdateInfo, currentVersion, updateKernelVersion);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("requestUpgradeTypeFromServer getDeviceVersionInto onError " + errorCode);
                finishCloudSecondCheck(deviceId, cloudUpdateInfo);
            }
        });
    }

    /**
     * Reads the config again and needs a device SN before querying. The reply is JSON: upgradeType
     * defaults to -1 and is then ignored, urgentLevel defaults to 0 and desc to "". For example,
     * {"upgradeType":1,"urgentLevel":1} sets the host para and device package type to 1 and makes
     * isUrgentUpgrade true.
     */
    private void doRequestUpgradeType(final String deviceId, final CloudUpdateInfo cloudUpdateInfo,
                                      String currentVersion, final String updateKernelVersion) {
        CloudUpgradeConfig config = AppUtils.getCloudUpgradeConfigBean();
        if (config == null || TextUtils.isEmpty(config.getServerUrl())) {
            // No upgrade server configured, finish the check with the current info
            finishCloudSecondCheck(deviceId, cloudUpdateInfo);
            return;
        }
        String deviceSn = getDeviceSn(deviceId);
        if (TextUtils.isEmpty(deviceSn)) {
            finishCloudSecondCheck(deviceId, cloudUpdateInfo);
            return;
        }
        // The URL is set on the shared TDDataSDK instance right before each query, so every query
        // uses the URL configured at that moment.
        TDDataSDK.getInstance().setCloudUpgradeServerUrl(config.getServerUrl());
        BCLLog.e("doRequestUpgradeType:" + deviceId + "---sn:" + deviceSn);
        TDDataSDK.getInstance().queryDeviceCloudUpgradeType(deviceSn, currentVersion, updateKernelVersion,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int upgradeType = jsonObject.optInt("upgradeType", -1);
                            int urgentLevel = jsonObject.optInt("urgentLevel", 0);
                            String desc = jsonObject.optString("desc", "");
                            if (upgradeType >= 0) {
                                applyUpgradeTypeToParas(deviceId, cloudUpdateInfo, upgradeType, urgentLevel, desc);
                            } else {
                                BCLLog.e("doRequestUpgradeType upgradeType invalid:" + data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BCLLog.e("doRequestUpgradeType parse error:" + e.getMessage());
                        }
                        // Runs after both a parsed reply and a parse error, so the cached entry is
                        // stored and the queue advances either way.
                        finishCloudSecondCheck(deviceId, cloudUpdateInfo);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.e("doRequestUpgradeType onFailed:" + errorCode);
                        finishCloudSecondCheck(deviceId, cloudUpdateInfo);
                    }
                });
    }

    /**
     * Fill the upgrade type returned by the server into the version para that the
     * badge/upgrade panel read (IPC -> chn 1, hosts -> 0x7fffffff).
     */
    private void applyUpgradeTypeToParas(String deviceId, CloudUpdateInfo cloudUpdateInfo, int upgradeType,
                                         int urgentLevel, String desc) {
        // Urgent level and description are stored before the device lookup, so they stay on the
        // entry even when the device is gone. With no paras, as on the older path, a single
        // host-channel para and device-level info with status 1 are built from
        // updateKernelVersion. Otherwise only the first host-channel para is changed. The
        // device-level package type is then set in both cases.
        if (cloudUpdateInfo == null || upgradeType < 0) {
            return;
        }
        cloudUpdateInfo.setUrgentLevel(urgentLevel);
        cloudUpdateInfo.setUpdateDesc(desc);
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            return;
        }
        int iDevTypeId = easyDevice.getiDevTypeId();
        List<VersionParas.VersionPara> paras = cloudUpdateInfo.getVersionParas();
        if (paras == null || paras.isEmpty()) {
            VersionParas.VersionPara versionPara = new VersionParas.VersionPara();
            // Non-IpCamera devices get channel 0x7fffffff here, whatever their type.
            versionPara.setChn(iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()
                    ? 1 : 0x7fffffff);
            versionPara.setPackagetype(upgradeType);
            versionPara.setVersion(cloudUpdateInfo.getUpdateKernelVersion());
            List<VersionParas.VersionPara> params = new ArrayList<>();
            params.add(versionPara);
            cloudUpdateInfo.setVersionParas(params);
            NewCloudVersionInfo cloudVersionInfo = new NewCloudVersionInfo();
            cloudVersionInfo.setNewVersionStatus(1);
            cloudVersionInfo.setPackagetype(upgradeType);
            cloudVersionInfo.setVersion(cloudUpdateInfo.getUpdateKernelVersion());
            cloudUpdateInfo.setNewCloudUpdateInfo(cloudVersionInfo);
        } else {
            for (VersionParas.VersionPara versionPara : paras) {
                if (versionPara == null) {
                    continue;
                }
                if ((iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()
                        && versionPara.getChn() == 0x7fffffff)
                        || (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()
                        && versionPara.getChn() == 1)) {
                    versionPara.setPackagetype(upgradeType);
                    break;
                }
            }
        }
        NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
        if (cloudVersionInfo != null) {
            cloudVersionInfo.setPackagetype(upgradeType);
        }
    }

    /**
     * Compute the device SN the upgrade API expects: for ALI devices the decrypted device
     * name (or the id) cut to 17 chars, for P2PPRO devices the id cut to 17 chars when it
     * is 22 chars long, otherwise the product id.
     */
    private String getDeviceSn(String deviceId) {
        // For example, a P2PPRO id of 22 characters is cut to its first 17, while one of 20
        // characters is sent whole. An ALI name of 20 characters is cut to 17. Any empty result
        // becomes null, and the caller then finishes the check without asking the server.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return null;
        }
        String sn;
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            sn = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(sn)) {
                sn = host.getStrId();
            }
            if (!TextUtils.isEmpty(sn) && sn.length() > 17) {
                sn = sn.substring(0, 17);
            }
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            sn = host.getStrId();
            if (!TextUtils.isEmpty(sn) && sn.length() == 22) {
                sn = sn.substring(0, 17);
            }
        } else {
            sn = host.getStrProductId();
        }
        if (TextUtils.isEmpty(sn)) {
            return null;
        }
        return sn;
    }

    /**
     * Single exit point for the second-check chain. It caches and broadcasts the entry, then
     * advances the queue. The old-style prompt is considered only for entries with
     * cloudUpdateEnable set and newCloudUpdateEnable clear. Entries from getNewChanCloudUpdateInfo
     * set newCloudUpdateEnable, so they never raise that prompt here.
     */
    private void finishCloudSecondCheck(String deviceId, CloudUpdateInfo cloudUpdateInfo) {
        if (deviceUpdateInfoMap != null && cloudUpdateInfo != null) {
            deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
        }
        BCLLog.e("finishCloudSecondCheck:" + deviceId + "---" + GsonUtils.toJson(cloudUpdateInfo));
        sendBroadCast(cloudUpdateInfo);
        boolean hasUpdate = cloudUpdateInfo != null
                && cloudUpdateInfo.isCloudUpdateEnable() && !cloudUpdateInfo.isNewCloudUpdateEnable();
        if (hasUpdate && isNeedUpload(deviceId, cloudUpdateInfo)) {
            if (dcmDeviceForceUpdateInfo != null
                    && dcmDeviceForceUpdateInfo.getCloudUpdateStatus() != 0) {
                needUpdateHostIds.add(deviceId);
                showDeviceUpdateView();
            }
        }
        isCheck = false;
        needCheckInfoMap.remove(deviceId);
        checkNextUpdateInfo();
    }

    /**
     * 老版云升级获取版本方案
     */
    private void getDevOldUpdateGetVersionInfo(final String deviceId) {
        // Builds the device's current versions from its device-info JSON; optInt and optString
        // turn missing keys into 0 or "". The channel count comes from the SDK device. A parse
        // failure, an error or an offline device ends the check and advances the queue.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() ==
                TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            easyDevice.getDeviceInfo(new TDSDKListener.TDGetDeviceInfoCallBack() {
                @Override
                public void onSuccess(String hostInfo) {
                    try {
                        JSONObject hostInfoJson = new JSONObject(hostInfo);
                        DeviceVersion deviceVersion = new DeviceVersion();
                        deviceVersion.setDev_type(hostInfoJson.optInt("devPMValue"));
                        deviceVersion.setIeType(hostInfoJson.optInt("ieType"));
                        deviceVersion.setIeVersion(hostInfoJson.optString("ieVersion"));
                        deviceVersion.setUiType(hostInfoJson.optInt("uiType"));
                        deviceVersion.setUiVersion(hostInfoJson.optString("uiVersion"));
                        deviceVersion.setWgType(hostInfoJson.optInt("wgType"));
                        deviceVersion.setWgVersion(hostInfoJson.optString("wgVersion"));
                        deviceVersion.setVersion(hostInfoJson.optString("kernelVersion"));
                        deviceVersion.setChannelCount(easyDevice.getiChannelCount());
                        getDevOldUpdateVersionInfo(deviceId, deviceVersion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BCLLog.e("getDevOldUpdateGetVersionInfo getHostInfo error ");
                        isCheck = false;
                        needCheckInfoMap.remove(deviceId);
                        checkNextUpdateInfo();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.e("getDevOldUpdateGetVersionInfo " +
                            " getDevOldUpdateGetVersionInfo onError errorCode=" + errorCode);
                    isCheck = false;
                    needCheckInfoMap.remove(deviceId);
                    checkNextUpdateInfo();
                }
            });
        } else {
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
        }
    }

    /**
     * Only a reply with needUpdate creates an entry. That entry lists the host channel (1 for
     * IpCamera, 0x7fffffff otherwise), has cloudUpdateEnable false, and keeps the current and
     * target kernel and P2P versions. A device that needs nothing is not cached, so it can be
     * queued again later. The prompt here depends on p2pUpdateStatus, not cloudUpdateStatus.
     */
    private void getDevOldUpdateVersionInfo(final String deviceId, DeviceVersion currentDeviceVersion) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() ==
                TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            easyDevice.getP2PDeviceUpdateVersionInfo(currentDeviceVersion, new TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack() {
                        @Override
                        public void onSuccess(DeviceVersion deviceVersion) {
                            if (deviceVersion != null && deviceVersion.needUpdate) {
                                CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                                if (deviceUpdateInfoMap != null) {
                                    cloudUpdateInfo.setDeviceId(deviceId);
                                    int[] chn;
                                    if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()){
                                        chn = new int[]{1};
                                    } else {
                                        chn = new int[]{0x7fffffff};
                                    }
                                    cloudUpdateInfo.setNeedUpdateChn(chn);
                                    cloudUpdateInfo.setAlreadyGetInfo(true);
                                    cloudUpdateInfo.setCloudUpdateEnable(false);
                                    cloudUpdateInfo.setDeviceVersion(deviceVersion);
                                    /*当前版本，更新版本*/
                                    cloudUpdateInfo.setCurKernelVersion(currentDeviceVersion.getVersion());
                                    cloudUpdateInfo.setUpdateKernelVersion(deviceVersion.getVersion());
                                    cloudUpdateInfo.setCurP2PVersion(currentDeviceVersion.getWgVersion());
                                    cloudUpdateInfo.setUpdateP2PVersion(deviceVersion.getWgVersion());
                                    deviceUpdateInfoMap.put(deviceId, cloudUpdateInfo);
                                }
                                sendBroadCast(cloudUpdateInfo);
                                if (isNeedUpload(deviceId, cloudUpdateInfo)) {
                                    if (dcmDeviceForceUpdateInfo != null &&
                                            dcmDeviceForceUpdateInfo.getP2pUpdateStatus() != 0) {
                                        needUpdateHostIds.add(deviceId);
                                        showDeviceUpdateView();
                                    }
                                }
                            }
                            isCheck = false;
                            needCheckInfoMap.remove(deviceId);
                            checkNextUpdateInfo();
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.e("getP2PDeviceUpdateVersionInfo " +
                                    " getDevOldUpdateVersionInfo onError =" + errorCode);
                            isCheck = false;
                            needCheckInfoMap.remove(deviceId);
                            checkNextUpdateInfo();
                        }
                    }
            );
        } else {
            isCheck = false;
            needCheckInfoMap.remove(deviceId);
            checkNextUpdateInfo();
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
        }
    }

    protected void onDestroy() {
        // Unregisters the request receiver through the application context held by
        // InitApplication.
        InitApplication.getInstance().getContext().unregisterReceiver(mMyBroadCastReceiver);
    }

    /**
     * 发送广播，回复升级包信息结果
     */
    private void sendBroadCast(CloudUpdateInfo cloudUpdateInfo) {
        // setPackage limits delivery to this app's own receivers. The channel extra can be null
        // for per-channel-path entries, whose channels live in versionParas, and
        // DEVICE_IS_NEW_CLOUD_UPDATE carries the newCloudUpdateEnable flag.
        if(cloudUpdateInfo == null) return;
        if (context != null) {
            boolean isNeedUpdate = cloudUpdateInfo.isNewCloudUpdateEnable();
            Intent intent = new Intent("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("DEVICE_UPLOAD_ID", cloudUpdateInfo.getDeviceId());
            intent.putExtra("DEVICE_UPLOAD_CHN", cloudUpdateInfo.getNeedUpdateChn());
            intent.putExtra("DEVICE_IS_NEW_CLOUD_UPDATE", isNeedUpdate);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Handles the request action registered in startUp with the same queueing rules as
     * addCheckUpdateHost, reading the id from the deviceId extra. It does not start a check.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //主界面请求查询升级包
            String deviceId = intent.getStringExtra("deviceId");
            if (deviceId == null || "".equals(deviceId)) {
                return;
            }
            if (deviceUpdateInfoMap.get(deviceId) != null) {
                BCLLog.e("deviceUpdateInfoMap.get(deviceId) != null");
                return;
            }
            CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
            cloudUpdateInfo.setDeviceId(deviceId);
            cloudUpdateInfo.setAlreadyGetInfo(false);
            needCheckInfoMap.put(deviceId, cloudUpdateInfo);
        }
    }

    /**
     * Only ret 0 creates the settings object, and it is created before content is checked, so a
     * reply without content leaves all statuses at their defaults. Missing status or chn_force
     * keys become 0 through optInt. A status of 2 makes showDeviceUpdateView open the dialog as
     * forced, and a failure leaves the settings null.
     */
    private void getDeviceForceUpdateInfo() {
        TDDataSDK.getInstance().getDeviceForceUpdateInfo(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("ret") == 0) {
                        if (dcmDeviceForceUpdateInfo == null) {
                            dcmDeviceForceUpdateInfo = new DUMDeviceForceUpdateInfo();
                        }
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) return;
                        JSONObject p2p_update = content.optJSONObject("p2p_update");
                        if (p2p_update != null) {
                            dcmDeviceForceUpdateInfo.setP2pUpdateTitle(p2p_update.optString("title"));
                            dcmDeviceForceUpdateInfo.setP2pUpdateInfo(p2p_update.optString("info"));
                            dcmDeviceForceUpdateInfo.setP2pUpdateStatus(p2p_update.optInt("status"));
                            dcmDeviceForceUpdateInfo.setP2pUpdateChannelForce(p2p_update.optInt("chn_force"));
                        }
                        JSONObject cloud_update = content.optJSONObject("cloud_update");
                        if (cloud_update != null) {
                            dcmDeviceForceUpdateInfo.setCloudUpdateTitle(cloud_update.optString("title"));
                            dcmDeviceForceUpdateInfo.setCloudUpdateInfo(cloud_update.optString("info"));
                            dcmDeviceForceUpdateInfo.setCloudUpdateStatus(cloud_update.optInt("status"));
                            dcmDeviceForceUpdateInfo.setCloudUpdateChannelForce(cloud_update.optInt("chn_force"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * 显示升级弹框
     */
    private void showDeviceUpdateView() {
        // Shows the head of needUpdateHostIds without removing it; onClickUpdate or onClickCancel
        // removes it. The cloud or P2P title and text are chosen from the cached entry's
        // cloudUpdateEnable flag, and the matching status of 2 turns on force.
        if (!deviceIsUpdating && needUpdateHostIds.size() > 0) {
            deviceIsUpdating = true;
            deviceId = needUpdateHostIds.get(0);
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
            if (cloudUpdateInfo != null && cloudUpdateInfo.isCloudUpdateEnable()) {
                boolean force = false;
                if (dcmDeviceForceUpdateInfo.getCloudUpdateStatus() == 2) {
                    force = true;
                }
                initVersionUpdateInfoDialog(dcmDeviceForceUpdateInfo.getCloudUpdateTitle(), host.getStrCaption()
                        , dcmDeviceForceUpdateInfo.getCloudUpdateInfo(), force);
            } else {
                boolean force = false;
                if (dcmDeviceForceUpdateInfo.getP2pUpdateStatus() == 2) {
                    force = true;
                }
                initVersionUpdateInfoDialog(dcmDeviceForceUpdateInfo.getP2pUpdateTitle(), host.getStrCaption()
                        , dcmDeviceForceUpdateInfo.getP2pUpdateInfo(), force);
            }
        }
    }

    /**
     * 显示最新的升级弹框
     */
    public void showNewDeviceUpdateView(String deviceId) {
        // Opens the device-level upgrade dialog. The package description is fetched only the first
        // time: the ReportParameter is saved on the version info, so later opens show it without a
        // request. With no cached entry the busy flag stays false and nothing opens.
        if (!deviceIsUpdating) {
            this.deviceId = deviceId;
            final Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host == null) {
                return;
            }
            final String finalDeviceName = host.getStrCaption();
            CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
            if (cloudUpdateInfo != null) {
                deviceIsUpdating = true;
                // A one-element array so the anonymous callback below can store the description it
                // receives.
                final String[] packInfo = {""};
                final NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                final String finalVersion = cloudVersionInfo == null ? "" : cloudVersionInfo.getVersion();
                if (cloudVersionInfo != null) {
                    ReportParameter reportParameter = cloudVersionInfo.getReportParameter();
                    if (reportParameter == null) {
                        showMyProgressDialog();
                        int chn = 0x7fffffff;
                        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                            chn = 1;
                        }
                        getNewCloudPackageInfo(deviceId, chn, new TDSDKListener.TDGetNewCloudupdateInfoCallBack() {
                            @Override
                            public void onSuccess(ReportParameter reportParameter) {
                                hiddenProgressDialog();
                                if (reportParameter != null) {
                                    cloudVersionInfo.setReportParameter(reportParameter);
                                    packInfo[0] = reportParameter.getPackageinfo();
                                }
                                initNewVersionUpdateInfoDialog(finalDeviceName, finalVersion,
                                        getUpdateDialogContent(packInfo[0], cloudUpdateInfo));
                            }

                            @Override
                            public void onError(int errorCode) {
                                hiddenProgressDialog();
                                initNewVersionUpdateInfoDialog(finalDeviceName, finalVersion,
                                        getUpdateDialogContent(packInfo[0], cloudUpdateInfo));
                            }
                        });
                        // The dialog opens from the callback, on success and on error alike,
                        // showing whatever description could be found.
                        return;
                    } else {
                        packInfo[0] = reportParameter.getPackageinfo();
                    }
                }
                initNewVersionUpdateInfoDialog(host.getStrCaption(), finalVersion,
                        getUpdateDialogContent(packInfo[0], cloudUpdateInfo));
            }
        }
    }

    /**
     * Resolve the version description shown in the upgrade dialog: prefer the cloud package
     * description, fall back to the urgent-update description when it is absent.
     */
    private String getUpdateDialogContent(String packageInfo, CloudUpdateInfo cloudUpdateInfo) {
        // For example, an empty package description with update description "X" gives "X"; with
        // both empty the dialog shows "".
        if (!TextUtils.isEmpty(packageInfo)) {
            return packageInfo;
        }
        if (cloudUpdateInfo != null && !TextUtils.isEmpty(cloudUpdateInfo.getUpdateDesc())) {
            return cloudUpdateInfo.getUpdateDesc();
        }
        return "";
    }

    /**
     * 获取云升级包信息
     */
    private void getNewCloudPackageInfo(final String deviceId, int devChn,
                                        final TDSDKListener.TDGetNewCloudupdateInfoCallBack callBack) {
        // An offline or missing device gets an immediate onError with the not-online code.
        // Otherwise the language tag is built from the top activity's locale: language zh and
        // country CN give "zh-CN". A null callback makes the result be dropped.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null ||
                easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.
                        getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != " +
                    "TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        Activity currentActivity = ActivityUtils.getTopActivity();
        String strLanguage = BCLStringUtils.format("%s-%s",
                currentActivity.getResources().getConfiguration().locale.getLanguage(),
                currentActivity.getResources().getConfiguration().locale.getCountry());
        easyDevice.getNewCloudPackageInfo(strLanguage, devChn,
                new TDSDKListener.TDGetNewCloudupdateInfoCallBack() {
                    @Override
                    public void onSuccess(ReportParameter reportParameter) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onSuccess(reportParameter);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onError(errorCode);
                    }
                });
    }

    /**
     * 显示通道最新的升级弹框
     */
    public void showNewChannelUpdateView(String deviceId, final int channelNo,
                                         final String channelCaption) {
        // Opens the dialog for one channel's para, fetching and caching its package description on
        // first use in the same way as the device dialog. The busy flag is raised as soon as a
        // cached entry exists.
        if (!deviceIsUpdating) {
            this.deviceId = deviceId;
            final Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host == null) {
                BCLLog.e("showNewChannelUpdateView host == null");
                return;
            }
            final String finalDeviceName = host.getStrCaption();
            CloudUpdateInfo cloudUpdateInfo = deviceUpdateInfoMap.get(deviceId);
            final String[] packInfo = {""};
            if (cloudUpdateInfo != null) {
                deviceIsUpdating = true;
                List<VersionParas.VersionPara> params = cloudUpdateInfo.getVersionParas();
                if (params != null && params.size() > 0) {
                    for (final VersionParas.VersionPara versionPara : params) {
                        if (versionPara == null) {
                            continue;
                        }
                        if (versionPara.getChn() == channelNo) {
                            ReportParameter reportParameter = versionPara.getReportParameter();
                            if (reportParameter == null) {
                                showMyProgressDialog();
                                getNewCloudPackageInfo(deviceId, channelNo,
                                        new TDSDKListener.TDGetNewCloudupdateInfoCallBack() {
                                            @Override
                                            public void onSuccess(ReportParameter reportParameter) {
                                                hiddenProgressDialog();
                                                if (reportParameter != null) {
                                                    versionPara.setReportParameter(reportParameter);
                                                    packInfo[0] = reportParameter.getPackageinfo();
                                                }
                                                initNewChnVersionUpdateInfoDialog(finalDeviceName,
                                                        versionPara.getVersion(),
                                                        channelCaption, channelNo, packInfo[0]);
                                            }

                                            @Override
                                            public void onError(int errorCode) {
                                                hiddenProgressDialog();
                                                initNewChnVersionUpdateInfoDialog(finalDeviceName,
                                                        versionPara.getVersion(),
                                                        channelCaption, channelNo, packInfo[0]);
                                            }
                                        });
                                return;
                            } else {
                                packInfo[0] = reportParameter.getPackageinfo();
                            }
                            initNewChnVersionUpdateInfoDialog(finalDeviceName, versionPara.getVersion()
                                    , channelCaption, channelNo, packInfo[0]);
                            return;
                        }
                    }
                }
                // Reached only when no para matched channelNo; no dialog was opened, so the flag
                // is released again.
                deviceIsUpdating = false;
            }
        }
    }

    /**
     * 老平台升级弹框
     */
    private void initVersionUpdateInfoDialog(String title, String deviceName,
                                             String updateInfo, boolean force) {
        // Built once with the startUp context and reused; the title, name, text and force flag are
        // replaced on each show.
        if (dumDeviceUpdateDialog == null) {
            dumDeviceUpdateDialog = new DUMDeviceUpdateDialog(context, R.style.Translucent_Dialog);
            dumDeviceUpdateDialog.setCanceledOnTouchOutside(false);
        }
        dumDeviceUpdateDialog.setTxtUpdateTitle(title);
        dumDeviceUpdateDialog.setDeviceName(deviceName);
        dumDeviceUpdateDialog.setData(updateInfo, force);
        dumDeviceUpdateDialog.show();
    }

    /**
     * 新平台升级弹框
     */
    private void initNewVersionUpdateInfoDialog(String deviceName, String curVersion, String upVersion) {
        // The channel-mode flag is set only when the dialog is created, while the hidden channel
        // name is applied on every show. The third argument fills the dialog's second version slot
        // with the description text.
        if (dumDeviceNewUpdateDialog == null) {
            dumDeviceNewUpdateDialog = new DUMDeviceNewUpdateDialog(context, R.style.Translucent_Dialog);
            dumDeviceNewUpdateDialog.setCanceledOnTouchOutside(false);
            dumDeviceNewUpdateDialog.isChennelUpdate(false);
        }
        dumDeviceNewUpdateDialog.setCnannelNameVisible(false);
        dumDeviceNewUpdateDialog.setDeviceName(deviceName);
        dumDeviceNewUpdateDialog.setData(curVersion, upVersion, false);
        dumDeviceNewUpdateDialog.show();
    }

    /**
     * 新通道升级弹框
     */
    private void initNewChnVersionUpdateInfoDialog(String deviceName, String curVersion, String channelName,
                                                   int channelNo, String upVersion) {
        // Built on the current top activity the first time and reused later. The channel number is
        // saved on the instance before the dialog is shown.
        if (dumChannelNewUpdateDialog == null) {
            dumChannelNewUpdateDialog = new DUMDeviceNewUpdateDialog(ActivityUtils.getTopActivity(),
                    R.style.Translucent_Dialog);
            dumChannelNewUpdateDialog.setCanceledOnTouchOutside(false);
            dumChannelNewUpdateDialog.isChennelUpdate(true);
        }
        this.channelNo = channelNo;
        dumChannelNewUpdateDialog.setDeviceName(deviceName);
        dumChannelNewUpdateDialog.setCnannelName(channelName, channelNo);
        dumChannelNewUpdateDialog.setCnannelNameVisible(true);
        dumChannelNewUpdateDialog.setData(curVersion, upVersion, false);
        dumChannelNewUpdateDialog.show();
    }

    /**
     * 显示加载dialog
     */
    public void showMyProgressDialog() {
        // Built once on the current top activity, cannot be cancelled, and is shown only if it is
        // not already showing. Exceptions are printed and swallowed.
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(ActivityUtils.getTopActivity());
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载dialog
     */
    public void hiddenProgressDialog() {
        // Resets the animation, dismisses the dialog and drops it, so the next
        // showMyProgressDialog builds a new one on whatever activity is on top then.
        try {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.animation != null) {
                    mLoadingDialog.animation.reset();
                }
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级结果回调，继续显示下一个待升级主机的弹框
     */
    public void setDeviceUpdateResult(boolean isSuccess, String strId, int errNo) {
        // Whatever the outcome, it releases the busy flag and shows the next queued old-style
        // prompt, if there is one.
        deviceIsUpdating = false;
        showDeviceUpdateView();
    }


    /**
     * Removes the shown device from the prompt queue and releases the flag. It then posts
     * CLStopPlayMessage through EventBus and opens the upgrade page for deviceId with the force
     * flag. The next queued prompt is not shown from here.
     */
    public void onClickUpdate(boolean force) {
        if (needUpdateHostIds != null && needUpdateHostIds.size() > 0) {
            needUpdateHostIds.remove(0);
        }
        deviceIsUpdating = false;
        EventBus.getDefault().post(new CLStopPlayMessage());
        ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                .withString("StrProductId", deviceId)
                .withBoolean("needForceUpdate", force)
                .navigation(context);
    }

    /**
     * Dialogs are closed first, which also releases the busy flag. An urgent device gets the
     * begin-update command directly and no page opens; otherwise playback is stopped and the
     * device upgrade page opens.
     */
    public void onClickNewUpdate() {
        destroyFocusDialog();
        if (isUrgentUpgrade(deviceId)) {
            urgentUpdateDevice(deviceId);
            return;
        }
        EventBus.getDefault().post(new CLStopPlayMessage());
        ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                .withString("StrProductId", deviceId)
                .navigation(context);
    }

    /**
     * Same flow as onClickNewUpdate for one channel: an urgent device gets the command on
     * channelNum, and otherwise the per-channel upgrade page opens with that channel.
     */
    public void onClickNewChannelUpdate(int channelNum) {
        destroyFocusDialog();
        if (isUrgentUpgrade(deviceId)) {
            startUrgentCloudUpdate(deviceId, channelNum);
            return;
        }
        EventBus.getDefault().post(new CLStopPlayMessage());
        ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                .withString("StrProductId", deviceId)
                .withInt("ChannelNum", channelNum)
                .navigation();
    }

    /**
     * Drops the shown device and moves to the next queued one. With a queue of [A, B], cancelling
     * A shows B.
     */
    public void onClickCancel() {
        if (needUpdateHostIds != null && needUpdateHostIds.size() > 0) {
            needUpdateHostIds.remove(0);
        }
        deviceIsUpdating = false;
        showDeviceUpdateView();
    }

    /**
     * Only closes the new-style dialogs; the old-style prompt queue is not touched.
     */
    public void onClickNewCancel() {
        destroyFocusDialog();
    }

    /**
     * 获取在线通道列表
     */
    public List<Channel> getOnlineChannelList(String id) {
        // An empty id, a missing host, no channel infos or no online channel all give an empty
        // list, while an unknown SDK device gives null. Online means status 1. The result is the
        // host's own Channel objects in host order: statuses {1:1, 2:0, 3:1} with host channels 1
        // to 4 give channels 1 and 3.
        if (TextUtils.isEmpty(id)) {
            return Collections.emptyList();
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance()
                .getEasyDevice(id);
        if (easyDevice == null) {
            return null;
        }
        Map<Integer, TDChannel> tdChannelMap = easyDevice
                .channelInfos(id);
        if (tdChannelMap == null || tdChannelMap.isEmpty()) {
            return Collections.emptyList();
        }
        List<Channel> onlineChannelList = new ArrayList<>();
        List<Integer> onlineChannelNumList = new ArrayList<>();
        Host host = TDDataSDK.getInstance().getHostById(id);
        if (host == null) {
            return Collections.emptyList();
        }
        List<Channel> channels = host.getChannels();
        if (channels == null || channels.isEmpty()) {
            return onlineChannelList;
        }
        if (tdChannelMap != null && !tdChannelMap.isEmpty()) {
            for (Map.Entry<Integer, TDChannel> channelEntry : tdChannelMap
                    .entrySet()) {
                TDChannel tdChannel = channelEntry.getValue();
                if (tdChannel.getStatus() == 1) {
                    onlineChannelNumList.add(tdChannel.getiNum());
                }
            }
        }
        if (onlineChannelNumList.isEmpty()) {
            return Collections.emptyList();
        }
        for (Channel channel : channels) {
            if (channel != null && onlineChannelNumList.contains(channel.getiNum())) {
                onlineChannelList.add(channel);
            }
        }
        return onlineChannelList;
    }
}
