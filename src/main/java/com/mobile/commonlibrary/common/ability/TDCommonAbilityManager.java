/*
 * Asks a device, mostly through asynchronous TDEasyDevice calls, which feature abilities it
 * offers, and turns each answer into a numeric state stored through TDDataSDK under a config name
 * for a device id. Most probes end in setRemoteConfig, which inserts or updates the stored row and
 * then broadcasts the name and value, so screens learn results from that broadcast rather than
 * from return values. The query methods near the end answer through TDGetAbilityObjectCallBack
 * instead, and store through updateAbility without broadcasting. Stored rows are matched against
 * the shared remoteConfigInfos cache, so getLocalConfigList or getLocalConfigByName should load
 * the target device's rows before it is probed. Several probes chain calls, checking the device's
 * wg version or falling back to an older ability query, and the volume, face-list and maintenance
 * paths read the configEasyDevice, channelNum and devId fields that getVolumeCtrConfigEnable or
 * getAdvancedConfigEnable set first.
 */
package com.mobile.commonlibrary.common.ability;

import android.content.Intent;

import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.TextUtils;

/**
 * @Description 本地查询能力配置
 */

public class TDCommonAbilityManager {
    /**
     * Channel number used by the input and output volume queries. getVolumeCtrConfigEnable and
     * getAdvancedConfigEnable overwrite it, so it always holds the channel of the most recent of
     * those calls.
     */
    private int channelNum;
    /**
     * Device id written only by getVolumeCtrConfigEnable and read by the output-volume callback
     * and by getDeviceMaintainAbility, which has no id parameter of its own. It stays null until a
     * volume probe has run.
     */
    private String devId;
    /**
     * Created lazily on the first getInstance call and never reset afterwards.
     */
    private static TDCommonAbilityManager uniqueInstance = null;
    /**
     * The alertState value from getAlertAndPresetAbility that counts as direct support for arming.
     * Any other value sends the check down the wg-version fallback.
     */
    private final int ALERT_ABILITY_ABLE = 1;
    /**
     * Cache of stored rows that getRemoteConfigByType searches when deciding between insert and
     * update. Only getLocalConfigList and getLocalConfigByName replace it, and the search compares
     * config names alone, so it must hold the rows of the device currently being written.
     */
    private List<RemoteConfigInfo> remoteConfigInfos = new ArrayList<>();
    /**
     * Device used by the volume query chain and by getFaceList, which take no device parameter of
     * their own.
     */
    private TDEasyDevice configEasyDevice;
    /**
     * Shared by many probes, each of which reassigns it before use, so its value after a call
     * reflects whichever probe ran last.
     */
    private Host host;
    /**
     * Replaced by the list the device returns when getFaceList succeeds, and returned as-is by
     * getFaceInfoList.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();
    /**
     * Cleared and refilled each time getAlertPlanChannel succeeds; getPlanChannels hands out this
     * same list object.
     */
    private List<Channel> alertPlanChannels = new ArrayList<>();  //支持布防计划的通道
    /**
     * Written by both getAudioChannelDetails and getIsSupportAudioAlertAbility, so it holds the
     * channels from whichever of them answered last.
     */
    private List<Channel> audioChannels = new ArrayList<>();  //支持语音上传的通道
    /**
     * Assigned only when the SN query returns a non-empty string, so an empty answer or an error
     * leaves the previous value in place.
     */
    private String serialNumber;  //通道的SN号
    /**
     * Set by the input-volume query: true when the device reports a value above zero, false on
     * error.
     */
    private boolean volumeInputEnable;  //输入音量控制
    /**
     * Set by the output-volume query in the same way; together with volumeInputEnable it decides
     * volCtrSupportEnable.
     */
    private boolean volumeOutputEnable;  //输出音量控制

    /***
     * 获取单例
     *
     * @return
     */
    public static synchronized TDCommonAbilityManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (uniqueInstance == null) {
            uniqueInstance = new TDCommonAbilityManager();
        }
        return uniqueInstance;
    }

    /**
     * Returns the serial number from the last channel SN probe that got a non-empty answer, or
     * null if none has yet.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isVolumeInputEnable() {
        return volumeInputEnable;
    }

    public boolean isVolumeOutputEnable() {
        return volumeOutputEnable;
    }

    //获取设备本地配置
    public List<RemoteConfigInfo> getLocalConfigList(String devId) {
        // Replaces the shared cache as well as returning it, so later setRemoteConfig and
        // updateAbility calls insert or update against this device's rows. The returned list is
        // the same object the manager now holds.
        remoteConfigInfos = TDDataSDK.getInstance().getRemoteConfigsByDevId(devId);
        return remoteConfigInfos;
    }

    //获取设备本地配置
    public RemoteConfigInfo getLocalConfigByName(String devId, String configName) {
        // Reloading here also switches the shared cache to this device;
        // getIsSupportSettingTalkParam and getIsSupportAudioAlertAbility depend on that before
        // they call updateAbility.
        remoteConfigInfos = TDDataSDK.getInstance().getRemoteConfigsByDevId(devId);
        for (RemoteConfigInfo remoteConfigInfo : remoteConfigInfos) {
            if (remoteConfigInfo == null) {
                continue;
            }
            // The first row whose name matches wins; null rows in the list are skipped.
            if (remoteConfigInfo.getConfigName().equals(configName)) {
                return remoteConfigInfo;
            }
        }
        // Reached when the device has no row of that name or the list is empty.
        return null;
    }

    //从结果集中获取设备本地配置
    public RemoteConfigInfo getLocalConfigByNameFromList(List<RemoteConfigInfo> remoteConfigInfos, String devId, String configName) {
        // Unlike getLocalConfigByName, searches the caller's list and leaves the shared cache
        // untouched; an empty or null list gives null at once.
        if (remoteConfigInfos == null || remoteConfigInfos.isEmpty()) {
            return null;
        }

        for (RemoteConfigInfo remoteConfigInfo : remoteConfigInfos) {
            if (remoteConfigInfo == null) {
                continue;
            }
            if (remoteConfigInfo.getConfigName().equals(configName)) {
                return remoteConfigInfo;
            }
        }

        return null;
    }

    /**
     * Sets channelSNEnable. When adding, the channel's serial is requested: a non-empty answer
     * stores it and writes 1, while an empty answer or an error writes 0. When not adding, 0 is
     * written without asking. A null device writes and broadcasts nothing.
     */
    public void getChannelSNEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        if (easyDevice != null) {
            if (isAdd) {
                easyDevice.getChannelSN(channel, new TDSDKListener.TDChannelSNCallback() {
                    @Override
                    public void onSuccess(String sn) {
                        if (TextUtils.isEmpty(sn)) {
                            setRemoteConfig("channelSNEnable", 0, devId);
                        } else {
                            // Stored before the state write, so getSerialNumber already returns it
                            // by the time the change broadcast is sent.
                            serialNumber = sn;
                            setRemoteConfig("channelSNEnable", 1, devId);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        setRemoteConfig("channelSNEnable", 0, devId);
                    }
                });
            } else {
                setRemoteConfig("channelSNEnable", 0, devId);
            }
        }
    }

    /**
     * Stores the device's synchronous answer as given. A value of -1 is not stored but is still
     * broadcast, under setRemoteConfig's rule.
     */
    public void getRecordConfigEnable(TDEasyDevice easyDevice, String devId, int channel) {
        if (easyDevice != null) {
            setRemoteConfig("recordConfigEnable", easyDevice.getRecordConfigEnable(), devId);
        }
    }

    /**
     * Decides lightConfigEnable. The host is looked up by product id when one exists, otherwise by
     * device id. The newer fill-light mode query runs when adding, or when the host is not
     * binocular, or when it is a gunball product. Otherwise 0 is written directly.
     */
    public void getFillLigthConfigEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        if (easyDevice != null) {
            if (TextUtils.isEmpty(easyDevice.getStrProductId())) {
                host = TDDataSDK.getInstance().getHostById(easyDevice.getDeviceId());
            } else {
                host = TDDataSDK.getInstance().getHostById(easyDevice.getStrProductId());
            }
            // Example: not adding, binocular host, not gunball gives three false terms, so 0 is
            // stored without any device query.
            if (isAdd || !TDDataSDK.getInstance().isBinocularDevice(host) || host.isGunballProduct()) {
                easyDevice.getIsSupportFillLightMode(channel, new TDSDKListener.TDFillLightModeCallback() {
                    @Override
                    public void onSuccess(boolean CLOSE, boolean IR, boolean FULL_COLOR, boolean INTELLIGENT) {
                        // Support for any one of the four modes is enough; if all four are false,
                        // or the query fails, the older ability query decides.
                        if (CLOSE || IR || FULL_COLOR || INTELLIGENT) {
                            setRemoteConfig("lightConfigEnable", 1, devId);
                        } else {
                            getOldFillLigthEnable(easyDevice, devId, channel);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        getOldFillLigthEnable(easyDevice, devId, channel);
                    }
                });
            } else {
                setRemoteConfig("lightConfigEnable", 0, devId);
            }
        }
    }

    /**
     * Older fill-light ability query whose state is stored unchanged, with 0 on error.
     */
    private void getOldFillLigthEnable(TDEasyDevice easyDevice, String devId, int channel) {
        if (easyDevice == null) {
            // On a null device this returns after logging only, leaving lightConfigEnable
            // unwritten and unbroadcast.
            BCLLog.e("configEasyDevice == null");
            return;
        }
        easyDevice.getFillLigthConfigEnable(channel, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("lightConfigEnable", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("lightConfigEnable", 0, devId);
            }
        });
    }

    /**
     * Decides autoMaintenance. When not adding, 1 is written without asking the device. When
     * adding, the NVR must first report IPC maintenance support, then the channel's daily and,
     * failing that, weekly maintenance abilities decide.
     */
    public void getNvrSupportIpcMaintainEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        if (!isAdd) {
            setRemoteConfig("autoMaintenance", 1, devId);
            return;
        }

        // A null device while adding writes nothing at all.
        if (easyDevice != null) {
            easyDevice.isNvrSupportIpcMaintainAbility(channel, new TDSDKListener.TDGetChannelMaintainCallBack() {
                @Override
                public void onSuccess(boolean isTrueFirst) {
                    // Only a true answer moves on to the per-channel check; false or an error
                    // writes 0.
                    if (isTrueFirst) {
                        getChannelAutoMaintainAbility(easyDevice, devId, channel);
                    } else {
                        setRemoteConfig("autoMaintenance", 0, devId);
                    }
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    setRemoteConfig("autoMaintenance", 0, devId);
                }
            });
        }
    }

    /**
     * Second step of the maintenance chain: a true daily answer writes 1 at once.
     */
    private void getChannelAutoMaintainAbility(TDEasyDevice easyDevice, String devId, int channel) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("autoMaintenance", 0, devId);
            return;
        }

        easyDevice.getChannelAutoMaintainAbility(channel, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean isTrueFirst) {
                if (isTrueFirst) {
                    setRemoteConfig("autoMaintenance", 1, devId);
                } else {
                    // A false daily answer or an error does not end the chain; the weekly ability
                    // gets the final say.
                    getChannelAutoWeekMaintainAbility(easyDevice, devId, channel);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                getChannelAutoWeekMaintainAbility(easyDevice, devId, channel);
            }
        });
    }

    /**
     * Last step of the maintenance chain: its answer maps true to 1 and false or error to 0.
     */
    private void getChannelAutoWeekMaintainAbility(TDEasyDevice easyDevice, String devId, int channel) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("autoMaintenance", 0, devId);
            return;
        }

        easyDevice.getChannelAutoWeekMaintainAbility(channel, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean isTrueFirst) {
                setRemoteConfig("autoMaintenance", isTrueFirst ? 1 : 0, devId);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                setRemoteConfig("autoMaintenance", 0, devId);
            }
        });
    }

    /**
     * activeStrategy needs a device that reports the CGI ability set; without one, 0 is written
     * and no further query runs.
     */
    public void getActiveStrategyEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        if (easyDevice == null) {
            setRemoteConfig("activeStrategy", 0, devId);
            return;
        }

        if (!easyDevice.getSupportCGIAbility()) {//是否支持CGI能力集
            setRemoteConfig("activeStrategy", 0, devId);
            return;
        }

        easyDevice.getActiveStrategyEnable(channel, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                // The device's state is stored as returned, not normalized to 0 or 1.
                setRemoteConfig("activeStrategy", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("activeStrategy", 0, devId);
            }
        });
    }

    /**
     * Maps a device-side enable value to a stored one before writing under the name for the alarm
     * type. Example: -1 becomes 0, 0 becomes 1, and any other value such as 1 or 2 passes through
     * unchanged. A null object, or a type code not listed, writes and broadcasts nothing.
     */
    public void setAlarmEnable(AlarmEnable alarmEnable, int enable, String devId) {
        if (alarmEnable == null) {
            return;
        }
        if (enable == -1) {
            enable = 0;
        } else if (enable == 0) {
            enable = 1;
        }

        // Type codes are compared as long values; each one selects exactly one config name.
        if (alarmEnable.getType() == 0L) {  // 移动侦测
            setRemoteConfig("alarmMotion", enable, devId);
        } else if (alarmEnable.getType() == 1L) {  // 视频丢失
            setRemoteConfig("alarmLost", enable, devId);
        } else if (alarmEnable.getType() == 2L) {  // 遮挡报警
            setRemoteConfig("alarmCover", enable, devId);
        } else if (alarmEnable.getType() == 3L) {  // 智能分析
            setRemoteConfig("alarmIntel", enable, devId);
        } else if (alarmEnable.getType() == 10022L) {  // 异响检测
            setRemoteConfig("alarDynamicInspection", enable, devId);
        }
    }

    /**
     * Unlike the overload above, only -1 is rewritten (to 0), so an input of 0 stays 0, and the
     * name comes from the caller.
     */
    public void setAlarmEnable(String typeName, int enable, String devId) {
        if (enable == -1) {
            enable = 0;
        }
        setRemoteConfig(typeName, enable, devId);
    }

    /**
     * Central write-and-notify step. An existing row found by name in the cache is updated only
     * when its state differs, a missing row is inserted, and an enable of -1 skips storage
     * entirely. The broadcast at the end runs on every call, including unchanged states and -1.
     */
    private void setRemoteConfig(String type, int enable, String devId) {
        RemoteConfigInfo remoteConfigInfo = getRemoteConfigByType(type);
        if (enable != -1) {//说明设置授权
            if (remoteConfigInfo == null) {//插入
                RemoteConfigInfo remoteConfigInfoAdd = new RemoteConfigInfo();
                // A random UUID with its four hyphens removed gives a 32-character hex id for the
                // new row.
                remoteConfigInfoAdd.setId(UUID.randomUUID().toString().replace("-", ""));
                remoteConfigInfoAdd.setConfigName(type);
                remoteConfigInfoAdd.setState(enable);
                remoteConfigInfoAdd.setDevId(devId);
                // The inserted row is not added to remoteConfigInfos, so until the cache is
                // reloaded a further write of the same name also takes this insert branch.
                TDDataSDK.getInstance().addRemoteConfig(remoteConfigInfoAdd);
            } else if (remoteConfigInfo.getState() != enable) {//更新
                // The cached row itself is modified, so later lookups in the same cache already
                // see the new state.
                remoteConfigInfo.setState(enable);
                TDDataSDK.getInstance().updateRemoteConfig(remoteConfigInfo);
            }
        }
        // Listeners receive the raw value, so they may see -1 even though nothing was stored for
        // it.
        sendConfigEnableBroadcast(type, enable);
    }

    /**
     * Same storage rules as setRemoteConfig but sends no broadcast; used by the query methods that
     * report through a callback instead.
     */
    private void updateAbility(String type, int enable, String devId) {
        RemoteConfigInfo remoteConfigInfo = getRemoteConfigByType(type);
        if (enable != -1) {//说明设置授权
            if (remoteConfigInfo == null) {//插入
                RemoteConfigInfo remoteConfigInfoAdd = new RemoteConfigInfo();
                remoteConfigInfoAdd.setId(UUID.randomUUID().toString().replace("-", ""));
                remoteConfigInfoAdd.setConfigName(type);
                remoteConfigInfoAdd.setState(enable);
                remoteConfigInfoAdd.setDevId(devId);
                TDDataSDK.getInstance().addRemoteConfig(remoteConfigInfoAdd);
            } else if (remoteConfigInfo.getState() != enable) {//更新
                remoteConfigInfo.setState(enable);
                TDDataSDK.getInstance().updateRemoteConfig(remoteConfigInfo);
            }
        }
    }

    /**
     * 从本地拿授权
     *
     * @param type
     * @return
     */
    private RemoteConfigInfo getRemoteConfigByType(String type) {
        // An empty or null cache yields null, which makes the callers insert a new row.
        if (remoteConfigInfos == null || remoteConfigInfos.size() == 0) {
            return null;
        }
        for (RemoteConfigInfo remoteConfigInfo : remoteConfigInfos) {
            if (remoteConfigInfo == null) {
                continue;
            }
            // Only the config name is compared, not the row's device id, so the cache decides
            // which device's row gets updated.
            if (remoteConfigInfo.getConfigName().equals(type)) {
                return remoteConfigInfo;
            }
        }
        return null;
    }

    /***
     * 发送配置信息的变更广播
     *
     * @param configName 配置的名称
     * @param enable     是否支持
     */
    private void sendConfigEnableBroadcast(String configName, int enable) {
        // Receivers read the config name and the raw enable value from these two extras under the
        // action set below.
        Intent intent = new Intent();
        intent.putExtra("DEVICE_CONFIG_NAME", configName);
        intent.putExtra("DEVICE_CONFIG_ENABLE", enable);
        intent.setAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // Sent with the application context held by InitApplication, so no screen context is
        // needed.
        InitApplication.getInstance().getContext().sendBroadcast(intent);
    }

    //需要使用到 channel 字段，判断是否为NVR
    public void getVolumeCtrConfigEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        // A null device returns before any field is set, and nothing is stored or broadcast.
        if (easyDevice == null) {
            return;
        }
        // The two volume callbacks read these fields rather than parameters, so another call made
        // before they finish redirects the rest of the chain to the newer device, channel and id.
        this.configEasyDevice = easyDevice;
        this.channelNum = channel;
        this.devId = devId;
        if (TextUtils.isEmpty(easyDevice.getStrProductId())) {
            host = TDDataSDK.getInstance().getHostById(easyDevice.getDeviceId());
        } else {
            host = TDDataSDK.getInstance().getHostById(easyDevice.getStrProductId());
        }

        // IP cameras are queried only when the device itself reports volume control; every other
        // device type takes the NVR branch.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {//IPC走这里
            if (easyDevice.getVolumeCtrEnable()) {
                getInVolCtrSupportAbiliity();
            } else {
                setRemoteConfig("volCtrSupportEnable", 0, devId);
            }
        } else //默认走NVR
        {
            // A channel of -1 means no specific channel was chosen, and the NVR branch then writes
            // 0 without asking.
            if (channel == -1) {
                setRemoteConfig("volCtrSupportEnable", 0, devId);
                return;
            }
            getInVolCtrSupportAbiliity();
        }
    }

    /**
     * Queries input then output volume support in sequence; the input result is kept in a field so
     * the output step can combine both.
     */
    private void getInVolCtrSupportAbiliity() {
        if (configEasyDevice == null) {
            return;
        }
        configEasyDevice.getInVolCtrSupportAbiliity(channelNum, new TDSDKListener.TDGetVolumeSupportCallBack() {
            @Override
            public void onSuccess(int first) {
                // Example: an answer of 2 gives true, while 0 or a negative value gives false.
                volumeInputEnable = first > 0;
                getOutVolCtrSupportAbiliity();
            }

            @Override
            public void onError(int i) {
                volumeInputEnable = false;
                getOutVolCtrSupportAbiliity();
            }
        });
    }

    private void getOutVolCtrSupportAbiliity() {
        if (configEasyDevice == null) {
            return;
        }
        configEasyDevice.getOutVolCtrSupportAbiliity(channelNum, new TDSDKListener.TDGetVolumeSupportCallBack() {
            @Override
            public void onSuccess(int first) {
                volumeOutputEnable = first > 0;
                // Either direction alone is enough. Example: input true and output false stores 1;
                // both false stores 0.
                if (!volumeInputEnable && !volumeOutputEnable) {
                    setRemoteConfig("volCtrSupportEnable", 0, devId);
                } else {
                    setRemoteConfig("volCtrSupportEnable", 1, devId);
                }
            }

            @Override
            public void onError(int i) {
                volumeOutputEnable = false;
                // An output error counts as no output support, so the input answer alone decides.
                if (!volumeInputEnable) {
                    setRemoteConfig("volCtrSupportEnable", 0, devId);
                } else {
                    setRemoteConfig("volCtrSupportEnable", 1, devId);
                }
            }
        });
    }

    /**
     * activeSIMManager is 1 exactly when the device reports 4G network support; a null device
     * writes 0.
     */
    public void getSIMManageEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        if (easyDevice == null) {
            setRemoteConfig("activeSIMManager", 0, devId);
            return;
        }

        int enable = easyDevice.isSupportNet4g() ? 1 : 0;
        setRemoteConfig("activeSIMManager", enable, devId);
    }

    /**
     * Stores the device's synchronous answer as given; a null device writes and broadcasts
     * nothing.
     */
    public void getVideoEncodeEnable(TDEasyDevice easyDevice, String devId, int channel) {
        if (easyDevice == null) {
            return;
        }

        setRemoteConfig("videoEncodeEnable", easyDevice.getVideoEncodeEnable(), devId);
    }

    /**
     * Unlike getVideoEncodeEnable, a null device still writes and broadcasts 0 here.
     */
    public void getSupportBatteryLevelConfigEnable(TDEasyDevice easyDevice, String devId, int channel) {
        if (easyDevice != null) {
            setRemoteConfig("supportBatteryLevelEnable", easyDevice.isSupportBatteryLevel() ? 1 : 0, devId);
        } else {
            setRemoteConfig("supportBatteryLevelEnable", 0, devId);
        }
    }

    /**
     * The device's value is stored as returned; -1 would broadcast without being stored.
     */
    public void getManualCloudUpgradeEnable(TDEasyDevice easyDevice, String devId, int channel, boolean isAdd) {
        if (easyDevice == null) {
            return;
        }
        int enable = easyDevice.getManualCloudUpgradeEnable();
        setRemoteConfig("cloudUpgradeEnable", enable, devId);
    }

    //是否支持新人脸抓拍能力集合
    public void getFaceConfigEnable(TDEasyDevice easyDevice, int channel, String devId) {
        // Decides faceConfigEnable. A wg version that CheckWgVersionUtil does not rate new against
        // 2000 writes 0. Otherwise the face-alarm ability set is read: ret -3 goes straight to the
        // face library list; ret 0 depends on the new-ability and show-setting flags; any other
        // ret writes 0.
        easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
            @Override
            public void onSuccess(String wgVersion) {
                if (!CheckWgVersionUtil.isNewWgVersion(2000, wgVersion)) { //旧版本人脸抓拍
                    setRemoteConfig("faceConfigEnable", 0, devId);
                    return;
                }

                easyDevice.getAbilityAssembleForFaceAlarmConfig(new TDSDKListener.TDGetFacetAbilityAssembleCallBack() {
                    @Override
                    public void onSuccess(int ret, FaceConfigEnable faceConfigEnable) {
                        if (faceConfigEnable == null) {
                            setRemoteConfig("faceConfigEnable", 0, devId);
                            return;
                        }
                        // The callback's ret is copied into the object so the branches below all
                        // read one value.
                        faceConfigEnable.setRet(ret);

                        // On -3 nothing is stored here; the broadcast comes from getFaceList's
                        // result instead.
                        if (faceConfigEnable.getRet() == -3) {
                            getFaceList();
                        } else if (faceConfigEnable.getRet() == 0) {
                            if (faceConfigEnable.isSupportNewAbility()) {
                                if (faceConfigEnable.isSupportShowFaceSetting()) {
                                    // Stores and broadcasts 1 first, then fetches the library
                                    // list, which broadcasts again with its own outcome.
                                    setRemoteConfig("faceConfigEnable", 1, devId);
                                    getFaceList();
                                } else {
                                    // Broadcast only: the stored row for faceConfigEnable is left
                                    // as it was.
                                    sendConfigEnableBroadcast("faceConfigEnable", 0);
                                }
                            } else {
                                // A device without the new ability set still counts as supported
                                // if its face library list can be fetched.
                                getFaceList();
                            }
                        } else {
                            setRemoteConfig("faceConfigEnable", 0, devId);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        setRemoteConfig("faceConfigEnable", 0, devId);
                    }
                });
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("faceConfigEnable", 0, devId);
            }
        });
    }

    /**
     * Reads the device from configEasyDevice, not from a parameter; getAdvancedConfigEnable sets
     * that field before it dispatches to the face probe. Success broadcasts 1 without storing, and
     * an error broadcasts 0.
     */
    private void getFaceList() {
        configEasyDevice.getFaceLibList(new TDSDKListener.TDGetFaceLibListCallBack() {
            @Override
            public void onSuccess(List<FaceLibraryInfo> faceLibraryInfoList) {
                sendConfigEnableBroadcast("faceConfigEnable", 1);
                // Keeps the returned list object so getFaceInfoList can hand it out.
                TDCommonAbilityManager.this.faceLibraryInfoList = faceLibraryInfoList;
            }

            @Override
            public void onError(int i) {
                sendConfigEnableBroadcast("faceConfigEnable", 0);
            }
        });
    }

    /**
     * Decides alertSetEnable. The given host is kept in the field, and a missing device or device
     * auth writes 0. A P2P host must also report the new wg protocol; every other connection type
     * goes straight to the arming check.
     */
    private void getAlertSetEnable(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd, Host addHost) {
        this.host = addHost;
        if (easyDevice == null || easyDevice.getDeviceAuth() == null) {
            setRemoteConfig("alertSetEnable", 0, devId);
        } else {
            if (addHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) { //P2P需要判断是否新版wg协议
                if (!easyDevice.getDeviceAuth().isNewWgProtocol()) {
                    setRemoteConfig("alertSetEnable", 0, devId);
                    return;
                }

                getHostNewVigilanceEnable(easyDevice, channel, isAdd, devId);
            } else { //去判断对应的布控和预设点
                getHostNewVigilanceEnable(easyDevice, channel, isAdd, devId);
            }
        }
    }

    /**
     * Reloads the host by product id, or by device id, before checking the channel. It then asks
     * the device for alert and preset ability, falling back to the wg version and the older
     * alert-channel query when the first answer is not 1.
     */
    private void getHostNewVigilanceEnable(TDEasyDevice easyDevice, int channel, boolean isAdd, String devId) {
        if (easyDevice == null) {
            setRemoteConfig("alertSetEnable", 0, devId);
            return;
        }
        String deviceIdOrProductID = TextUtils.isEmpty(easyDevice.getStrProductId()) ? easyDevice.getDeviceId() : easyDevice.getStrProductId();
        host = TDDataSDK.getInstance().getHostById(deviceIdOrProductID);

        // Extra guard when no channel was chosen, or when an IP camera is opened outside the add
        // flow: the host's channel list must exist, and an IP camera host must have at most one
        // channel.
        if (channel == -1 || (!isAdd && easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue())) { //channel再次做一下判断
            List<Channel> channels = host.getChannels();
            if (channels == null) {
                BCLLog.e("channels==null");
                setRemoteConfig("alertSetEnable", 0, devId);
                return;
            }
            // Example: an IP camera host with two channels writes 0 here without querying the
            // device.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && channels.size() > 1) {
                setRemoteConfig("alertSetEnable", 0, devId);
                return;
            }
        }

        easyDevice.getAlertAndPresetAbility(channel, new TDSDKListener.TDGetAlertAndPresetAbilityCallBack() {
            @Override
            public void onSuccess(int alertState, int presetState) {
                // Only the alert state is read; the arming answer does not depend on presetState.
                if (alertState == ALERT_ABILITY_ABLE) {//成功才表示具备布防的能力
                    setRemoteConfig("alertSetEnable", 1, devId);
                } else { //失败的情况下需要使用wg 拿到具体的版本
                    easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                        @Override
                        public void onSuccess(String wgVersion) {
                            // Devices new enough against 1000 get a second chance through the
                            // older alert-channel query; older ones write 0.
                            if (CheckWgVersionUtil.isNewWgVersion(1000, wgVersion)) {
                                easyDevice.getOldAlertChannels(channel, new TDSDKListener.TDGetOldAlertChannelsCallBack() {
                                    @Override
                                    public void onSuccess(int oldAlertState) {
                                        // Only a state of exactly 1 counts as supported.
                                        if (oldAlertState == 1) {
                                            setRemoteConfig("alertSetEnable", 1, devId);
                                        } else {
                                            setRemoteConfig("alertSetEnable", 0, devId);
                                        }
                                    }

                                    @Override
                                    public void onError(int i) {
                                        setRemoteConfig("alertSetEnable", 0, devId);
                                    }
                                });
                            } else {
                                setRemoteConfig("alertSetEnable", 0, devId);
                            }
                        }

                        @Override
                        public void onError(int i) {
                            setRemoteConfig("alertSetEnable", 0, devId);
                        }
                    });
                }
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("alertSetEnable", 0, devId);
            }
        });
    }

    /**
     * Decides alarmOutEnable. In the add flow it always writes 0. DDNS hosts and NetVideoServer
     * devices query the alarm output port directly; others need a wg version rated new against
     * 1010 first. A null device outside the add flow writes nothing.
     */
    public void getAlarmOutEnable(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd) {
        if (isAdd) {
            setRemoteConfig("alarmOutEnable", 0, devId);
            return;
        }

        if (easyDevice != null) {
            if (TextUtils.isEmpty(easyDevice.getStrProductId())) {
                host = TDDataSDK.getInstance().getHostById(easyDevice.getDeviceId());
            } else {
                host = TDDataSDK.getInstance().getHostById(easyDevice.getStrProductId());
            }

            //DDNS/NVR走直接拿能力集
            if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                getAlarmOutPort(easyDevice, channel, devId);
            } else {
                easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                    @Override
                    public void onSuccess(String wgVersion) {
                        // An old version writes 0 without querying the port.
                        if (!CheckWgVersionUtil.isNewWgVersion(1010, wgVersion)) {
                            setRemoteConfig("alarmOutEnable", 0, devId);
                        } else {
                            getAlarmOutPort(easyDevice, channel, devId);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        BCLLog.e("getWgVersion onError " + i);
                        setRemoteConfig("alarmOutEnable", 0, devId);
                    }
                });
            }
        }
    }

    private void getAlarmOutPort(TDEasyDevice easyDevice, int channel, String devId) {
        // A channel of -1 is sent as channel 1, so the port query always gets a concrete channel
        // number.
        easyDevice.getAlarmOutExEnable(channel == -1 ? 1 : channel, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("alarmOutEnable", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("alarmOutEnable", 0, devId);
            }
        });
    }

    //NVR需要判断选中的channel能力集 wgVersion >= 1001 调用getAudioChannelDetails才能用语音上传
    public void getSpeechUploadEnable(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd) {
        // A wg version error or an old version writes 0; otherwise the per-channel audio details
        // decide speechUploadEnable.
        easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
            @Override
            public void onSuccess(String wgVersion) {
                if (!CheckWgVersionUtil.isNewWgVersion(1001, wgVersion)) {  //1001才支持语音上传
                    setRemoteConfig("speechUploadEnable", 0, devId);
                } else {
                    getAudioChannelDetails(easyDevice, channel, devId, isAdd);
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.e("getWgVersion onError " + i);
                setRemoteConfig("speechUploadEnable", 0, devId);
            }
        });
    }

    /**
     * Rebuilds audioChannels from the host's stored channels whose number matches an entry the
     * device marks as voice-upload authorized. In the list flow any match gives 1; in the add flow
     * the requested channel must also be among the authorized entries.
     */
    private void getAudioChannelDetails(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd) {
        // Host lookup follows the same rule as elsewhere: product id when present, otherwise
        // device id.
        if (TextUtils.isEmpty(easyDevice.getStrProductId())) {
            host = TDDataSDK.getInstance().getHostById(easyDevice.getDeviceId());
        } else {
            host = TDDataSDK.getInstance().getHostById(easyDevice.getStrProductId());
        }

        // A channel of -1 is treated as channel 1, both for the query and for the isSuccess
        // comparison below.
        int channelNew = channel == -1 ? 1 : channel;
        easyDevice.getAudioChannelDetails(channelNew, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuths) {
                // Cleared only on success, so after an error the list still holds the previous
                // result.
                audioChannels.clear();
                boolean isSuccess = false;
                for (TDChannelAuth tdChannelAuth : tdChannelAuths) {
                    // Example: the host has channels 1, 2 and 3 and only entry 2 is authorized.
                    // audioChannels becomes [2], and a request for channel 3 in the add flow ends
                    // with isSuccess false, so 0 is stored.
                    if (tdChannelAuth.getVoiceUploadEnable() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {//支持语音上传
                        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                        for (Channel channel2 : channels) {
                            if (channel2.getiNum() == tdChannelAuth.getiNum()) {
                                audioChannels.add(channel2);
                            }
                            //点击部分通道进来
                            if (isAdd && channelNew == tdChannelAuth.getiNum()) {
                                // The flag is set inside the channel loop, so it can only become
                                // true when the host has at least one stored channel.
                                isSuccess = true;
                            }
                        }
                    }
                }

                if (!isAdd) {  //点击列表
                    if (audioChannels.size() > 0) {
                        setRemoteConfig("speechUploadEnable", 1, devId);
                    } else {
                        setRemoteConfig("speechUploadEnable", 0, devId);
                    }
                } else { //点击部分通道
                    if (audioChannels.size() > 0 && isSuccess) {
                        setRemoteConfig("speechUploadEnable", 1, devId);
                    } else {
                        setRemoteConfig("speechUploadEnable", 0, devId);
                    }
                }
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("speechUploadEnable", 0, devId);
            }
        });
    }

    //获取设备支持布防计划的通道
    public void getAlertPlanEnable(TDEasyDevice easyDevice, int channel, String devId, Host addHost) {
        // Channels are taken from the given host, not reloaded from TDDataSDK. A wg version rated
        // new against 1000 is needed before the per-channel arming-plan query runs.
        List<Channel> channels = addHost.getChannels();
        easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
            @Override
            public void onSuccess(String wgVersion) {
                if (!CheckWgVersionUtil.isNewWgVersion(1000, wgVersion)) { //新版本才可以拿通道支持的布防计划
                    setRemoteConfig("alertPlanEnable", 0, devId);
                } else {
                    // The query always asks about channel 1, whatever channel was passed in, and
                    // returns entries for the device's channels.
                    easyDevice.getAlertPlanChannel(1, new TDSDKListener.TDGetAlertPlanChannelCallBack() {
                        @Override
                        public void onSuccess(List<TDChannelAuth> tdChannelAuths) {
                            alertPlanChannels.clear();
                            for (TDChannelAuth tdChannelAuth : tdChannelAuths) {
                                if (tdChannelAuth.getAlertPlanEnable() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {//支持布防计划
                                    // Only the host's own channels whose numbers match an
                                    // authorized entry are kept, so entries without a local
                                    // channel are ignored.
                                    for (Channel channel2 : channels) {
                                        if (channel2.getiNum() == tdChannelAuth.getiNum()) {
                                            alertPlanChannels.add(channel2);
                                        }
                                    }
                                }
                            }

                            // Any one matching channel is enough for alertPlanEnable to be 1.
                            if (alertPlanChannels.size() > 0) {
                                setRemoteConfig("alertPlanEnable", 1, devId);
                            } else {
                                setRemoteConfig("alertPlanEnable", 0, devId);
                            }
                        }

                        @Override
                        public void onError(int i) {
                            setRemoteConfig("alertPlanEnable", 0, devId);
                        }
                    });
                }
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("alertPlanEnable", 0, devId);
            }
        });

    }

    /**
     * Entry point for the advanced settings. It stores the device and channel in fields first,
     * because getFaceList reads configEasyDevice, then dispatches on the config name. The devId
     * field is not set here. An unknown name does nothing, and a null type throws
     * NullPointerException from the string switch.
     */
    public void getAdvancedConfigEnable(String type, TDEasyDevice easyDevice, int channelNum, String devId, boolean isAdd, Host addHost) {
        this.configEasyDevice = easyDevice;
        this.channelNum = channelNum;
        switch (type) {
            case "videoBlockEnable":  //视频屏蔽
                getVideoBlockingEnable(easyDevice, channelNum, devId, isAdd);
                break;
            case "osd":  //OSD叠加
                getOSDEnable(easyDevice, devId, isAdd, addHost);
                break;
            case "DeviceVendorWaterMark":  //水印
                getIsSupportTDWaterMark(easyDevice, channelNum, devId, isAdd);
                break;
            case "speechUploadEnable":  //语音上传
                getSpeechUploadEnable(easyDevice, channelNum, devId, isAdd);
                break;
            case "alertSetEnable":  //布防设置
                getAlertSetEnable(easyDevice, channelNum, devId, isAdd, addHost);
                break;
            case "hourlyChimeEnable":  //整点报时
                getHourlyChimeFunction(easyDevice, channelNum, devId);
                break;
            case "linkageDisarmEnable":  //联动撤防设置
                getDeviceAlarmLinkSetEnable(easyDevice, channelNum, devId);
                break;
            case "DeviceCall":  //设备呼叫
                getDeviceCallByEnable(easyDevice, channelNum, devId, isAdd);
                break;
            case "wifiLightEnable":  //wifi灯光设置
                getWifiLightEnable(easyDevice, channelNum, devId);
                break;
            case "alarmOutEnable":  //报警输出
                getAlarmOutEnable(easyDevice, channelNum, devId, isAdd);
                break;
            case "alertPlanEnable":  //获取设备支持布防的通道
                getAlertPlanEnable(easyDevice, channelNum, devId, addHost);
                break;
            case "faceConfigEnable":  //人脸抓拍
                getFaceConfigEnable(easyDevice, channelNum, devId);
                break;
            case "nvrSupportChannelConfigEnable":  //NVR是否支持通道配置
                getNVRIsSupportChannelConfig(easyDevice, channelNum, devId, isAdd);
                break;
            default:
                break;
        }
    }

    /**
     * linkageDisarmEnable follows the device's state as returned, with 0 on a null device or an
     * error.
     */
    private void getDeviceAlarmLinkSetEnable(TDEasyDevice easyDevice, int channelNum, String devId) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("linkageDisarmEnable", 0, devId);
            return;
        }

        easyDevice.getDeviceAlarmLinkSetEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("linkageDisarmEnable", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("linkageDisarmEnable", 0, devId);
            }
        });
    }

    /**
     * Decides osd. It needs a device, a host and the CGI ability set. It then writes 1 when the
     * host is an IP camera or is being added, and it connects through ALI or P2PPRO.
     */
    private void getOSDEnable(TDEasyDevice easyDevice, String devId, boolean isAdd, Host addHost) {
        if (easyDevice == null || addHost == null) {
            BCLLog.e("easyDevice == null || host == null");
            setRemoteConfig("osd", 0, devId);
            return;
        }

        if (!easyDevice.getSupportCGIAbility()) {//是否支持CGI能力集
            setRemoteConfig("osd", 0, devId);
            return;
        }

        // Example: an NVR being added over ALI gives true && true, so 1; the same NVR outside the
        // add flow gives false, so 0. The IP camera check uses the basesdk Enum type, not
        // TDEnumeration.
        setRemoteConfig("osd", (addHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || isAdd) && ((addHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) || (addHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) ? 1 : 0, devId);
    }

    /**
     * DeviceCall is 0 in the add flow without asking the device; otherwise the device's state is
     * stored as returned.
     */
    private void getDeviceCallByEnable(TDEasyDevice easyDevice, int channelNum, String devId, boolean isAdd) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("DeviceCall", 0, devId);
            return;
        }

        if (isAdd) {
            setRemoteConfig("DeviceCall", 0, devId);
            return;
        }

        easyDevice.getDeviceCallByEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("DeviceCall", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("DeviceCall", 0, devId);
            }
        });
    }

    /**
     * DeviceVendorWaterMark follows the device's per-channel state, with 0 on a null device or an
     * error.
     */
    private void getIsSupportTDWaterMark(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("DeviceVendorWaterMark", 0, devId);
            return;
        }

        easyDevice.getIsSupportTDWaterMark(channel, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("DeviceVendorWaterMark", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("DeviceVendorWaterMark", 0, devId);
            }
        });
    }

    /**
     * The channel argument is not passed on: the NVR answers for itself, and its state is stored
     * as returned.
     */
    private void getNVRIsSupportChannelConfig(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("nvrSupportChannelConfigEnable", 0, devId);
            return;
        }

        easyDevice.getNVRChannelSupportConifgAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("nvrSupportChannelConfigEnable", state, devId);
            }

            @Override
            public void onError(int errorCode) {
                setRemoteConfig("nvrSupportChannelConfigEnable", 0, devId);
            }
        });
    }

    /**
     * videoBlockEnable is 0 in the add flow or on a null device; otherwise the device's time-based
     * block ability state is stored.
     */
    private void getVideoBlockingEnable(TDEasyDevice easyDevice, int channel, String devId, boolean isAdd) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("videoBlockEnable", 0, devId);
            return;
        }

        if (isAdd) {
            setRemoteConfig("videoBlockEnable", 0, devId);
            return;
        }

        easyDevice.getVideoBlockByTimeEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("videoBlockEnable", state, devId);
            }

            @Override
            public void onError(int i) {
                BCLLog.e("getWgVersion onError " + i);
                setRemoteConfig("videoBlockEnable", 0, devId);
            }
        });
    }

    /**
     * One device answer sets two configs, hourlyChimeEnable and voiceAuto, and the error and null
     * paths write 0 to both so neither keeps a stale value.
     */
    private void getHourlyChimeFunction(TDEasyDevice easyDevice, int channel, String devId) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            setRemoteConfig("hourlyChimeEnable", 0, devId);
            setRemoteConfig("voiceAuto", 0, devId);
            return;
        }


        easyDevice.getHourlyChimeFunction(channel, new TDSDKListener.TDHourlyChimeFunctionCallBack() {
            @Override
            public void onError(int i) {
                setRemoteConfig("hourlyChimeEnable", 0, devId);
                setRemoteConfig("voiceAuto", 0, devId);
            }

            @Override
            public void onSuccess(boolean voiceAuto, boolean hourlyChime) {
                // Each boolean maps independently to 1 or 0, so one can be on while the other is
                // off.
                setRemoteConfig("hourlyChimeEnable", hourlyChime ? 1 : 0, devId);
                setRemoteConfig("voiceAuto", voiceAuto ? 1 : 0, devId);
            }
        });
    }

    /**
     * wifiLightEnable follows the device's per-channel state, with 0 on a null device or an error.
     */
    private void getWifiLightEnable(TDEasyDevice easyDevice, int channel, String devId) {
        if (easyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            setRemoteConfig("wifiLightEnable", 0, devId);
            return;
        }

        easyDevice.getWifiLightEnable(channel, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("wifiLightEnable", state, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("wifiLightEnable", 0, devId);
            }
        });
    }

    /**
     * Normalizes the answer: 0 stays 0 and any other state, for example 2, becomes 1. A null
     * device writes nothing.
     */
    public void getWifiInfoAbility(TDEasyDevice easyDevice, int channel, String devId) {
        if (easyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }

        easyDevice.getWifiInfoAbility(channel, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                setRemoteConfig("wirelessNetInfo", state == 0 ? 0 : 1, devId);
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("wirelessNetInfo", 0, devId);
            }
        });
    }

    /**
     * Only a state of exactly 1 stores 1. The id comes from the devId field, which only
     * getVolumeCtrConfigEnable sets, so it is null if that probe has not run.
     */
    public void getDeviceMaintainAbility(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        easyDevice.getDeviceMaintainAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                if (state == 1) {
                    setRemoteConfig("maintainAbility", 1, devId);
                } else {
                    setRemoteConfig("maintainAbility", 0, devId);
                }
            }

            @Override
            public void onError(int i) {
                setRemoteConfig("maintainAbility", 0, devId);
            }
        });
    }


    /**
     * Returns the live list, so later speech-upload or audio-alert probes change what callers
     * already hold.
     */
    public List<Channel> getAudioChannels() {
        return audioChannels;
    }

    /**
     * Also a live list, changed in place by later arming-plan probes.
     */
    public List<Channel> getPlanChannels() {
        return alertPlanChannels;
    }

    public List<FaceLibraryInfo> getFaceInfoList() {
        return faceLibraryInfoList;
    }


    //是否支持设置对讲参数
    public void getIsSupportSettingTalkParam(TDEasyDevice easyDevice, String devId, int channelNum, final TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // Gives the caller one answer per call: from the stored talkParamAbility row when one
        // exists, or otherwise from the device. The device is queried either way and its result is
        // stored through updateAbility, without any broadcast.
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            tdGetAbilityObjectCallBack.isSupport(false);
            return;
        }

        // Loading the row also reloads the cache for devId, which the updateAbility calls below
        // rely on.
        final RemoteConfigInfo remoteConfigInfo = getLocalConfigByName(devId, "talkParamAbility");  //已有权限配置信息
        if (null != remoteConfigInfo) {
            // Only a stored state of exactly 1 counts as supported.
            tdGetAbilityObjectCallBack.isSupport(remoteConfigInfo.getState() == 1);
        }

        easyDevice.getIsSupportSettingTalkParam(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                updateAbility("talkParamAbility", state, devId);
                // With a stored row the caller was already answered above, so the fresh result
                // only updates storage for next time.
                if (null == remoteConfigInfo && tdGetAbilityObjectCallBack != null) {
                    tdGetAbilityObjectCallBack.isSupport(state == 1);
                }
            }

            @Override
            public void onError(int i) {
                updateAbility("talkParamAbility", 0, devId);
                if (null == remoteConfigInfo && tdGetAbilityObjectCallBack != null) {
                    tdGetAbilityObjectCallBack.isSupport(false);
                }
            }
        });
    }

    //是否支持语音报警
    public void getIsSupportAudioAlertAbility(final TDEasyDevice easyDevice, final Host host, final Channel channel, final boolean isChannelSelect, final TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // Decides audioAlertEnable for a host and channel. The row is kept under the channel's id
        // for binocular hosts or a selected channel, and under the host's id otherwise. For an
        // ordinary IP camera a stored row answers alone. In the other cases the device is still
        // queried, so the callback can fire twice: once with the stored value and once with the
        // fresh one.
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            tdGetAbilityObjectCallBack.isSupport(false);
            return;
        }

        if (host == null || channel == null) {
            BCLLog.e("host == null || channel == null");
            tdGetAbilityObjectCallBack.isSupport(false);
            return;
        }

        // Read before the id choice so that a channel number of -1 can be remapped to 1 further
        // down.
        final int finalChannelNum = channel.getiNum();
        String tempDevId = "";
        if (TDDataSDK.getInstance().isBinocularDevice(host)) {//双目
            tempDevId = channel.getStrId();
            BCLLog.i("【getIsSupportAudioAlertAbility】 double IPC");
        } else if (isChannelSelect) {//NVR
            tempDevId = channel.getStrId();
            BCLLog.i("【getIsSupportAudioAlertAbility】 NVR");
        } else {//普通IPC
            tempDevId = host.getStrId();
            BCLLog.i("【getIsSupportAudioAlertAbility】 noraml IPC");
        }

        final String finalDevId = tempDevId;
        // This lookup also reloads the cache for the chosen id, which the updateAbility calls in
        // the callbacks write against.
        final RemoteConfigInfo remoteConfigInfo = getLocalConfigByName(tempDevId, "audioAlertEnable");  //已有权限配置信息
        if (null != remoteConfigInfo) {
            BCLLog.i("【getIsSupportAudioAlertAbility】remoteConfigInfo != null， remoteConfigInfo.getState() = " + remoteConfigInfo.getState());
            tdGetAbilityObjectCallBack.isSupport(remoteConfigInfo.getState() == 1);
            // Binocular hosts and selected channels skip this return, so they go on to query the
            // device after the stored answer.
            if (!TDDataSDK.getInstance().isBinocularDevice(host) && !isChannelSelect) {//非多选就拿本地数据库后直接返回
                BCLLog.i("【getIsSupportAudioAlertAbility】remoteConfigInfo != null，return");
                return;
            }
        }

        // A channel of -1 is queried as channel 1.
        final int channelNum = finalChannelNum == -1 ? 1 : finalChannelNum;
        easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
            @Override
            public void onSuccess(String wgVersion) {
                if (!CheckWgVersionUtil.isNewWgVersion(1001, wgVersion)) {  //1001才支持语音上传
                    // This branch stores 0 and calls the callback only when no stored answer
                    // was given earlier; otherwise the caller keeps that stored answer.
                    updateAbility("audioAlertEnable", 0, finalDevId);
                    if (remoteConfigInfo == null) {
                        tdGetAbilityObjectCallBack.isSupport(false);
                    }
                } else {
                    if (easyDevice == null) {
                        BCLLog.e("easyDevice == null");
                        if (tdGetAbilityObjectCallBack != null) {
                            tdGetAbilityObjectCallBack.isSupport(false);
                        }
                        return;
                    }
                    easyDevice.getAudioChannelDetails(channelNum, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
                        @Override
                        public void onSuccess(List<TDChannelAuth> tdChannelAuths) {
                            if (audioChannels == null) {
                                return;
                            }
                            audioChannels.clear();
                            boolean isSuccess = false;
                            // host here is the final method parameter, which shadows the manager's
                            // field, so matching uses the caller's host and its channel list.
                            if (host != null) {
                                for (TDChannelAuth tdChannelAuth : tdChannelAuths) {
                                    if (tdChannelAuth.getVoiceUploadEnable() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {//支持语音上传
                                        List<Channel> channels = host.getChannels();
                                        for (Channel channel2 : channels) {
                                            if (channel2.getiNum() == tdChannelAuth.getiNum()) {
                                                audioChannels.add(channel2);
                                            }
                                            //点击部分通道进来
                                            if (isChannelSelect && channelNum == tdChannelAuth.getiNum()) {
                                                // As in getAudioChannelDetails, the requested
                                                // channel counts only if the host has at least one
                                                // stored channel to iterate.
                                                isSuccess = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // The list flow needs any authorized channel. The selected-channel
                            // flow also needs the chosen channel to be authorized, otherwise 0 is
                            // stored and false reported.
                            if (!isChannelSelect) {  //点击列表
                                if (audioChannels.size() > 0) {
                                    updateAbility("audioAlertEnable", 1, finalDevId);
                                    if (tdGetAbilityObjectCallBack != null) {
                                        tdGetAbilityObjectCallBack.isSupport(true);
                                    }
                                } else {
                                    updateAbility("audioAlertEnable", 0, finalDevId);
                                    if (tdGetAbilityObjectCallBack != null) {
                                        tdGetAbilityObjectCallBack.isSupport(false);
                                    }
                                }
                            } else { //点击部分通道
                                if (audioChannels.size() > 0 && isSuccess) {
                                    updateAbility("audioAlertEnable", 1, finalDevId);
                                    if (tdGetAbilityObjectCallBack != null) {
                                        tdGetAbilityObjectCallBack.isSupport(true);
                                    }
                                } else {
                                    updateAbility("audioAlertEnable", 0, finalDevId);
                                    if (tdGetAbilityObjectCallBack != null) {
                                        tdGetAbilityObjectCallBack.isSupport(false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int i) {
                            BCLLog.e("【getAudioChannelDetails】onError_errorCode=" + i);
                            // On error the stored state, if any, is reported again, so a caller
                            // that already got it above receives the same value a second time;
                            // without a row the answer is false.
                            if (remoteConfigInfo != null && tdGetAbilityObjectCallBack != null) {
                                tdGetAbilityObjectCallBack.isSupport(remoteConfigInfo.getState() == 1);
                                BCLLog.e("remoteConfigInfo != null， remoteConfigInfo.getState() = " + remoteConfigInfo.getState());
                            } else {
                                if (tdGetAbilityObjectCallBack != null) {
                                    tdGetAbilityObjectCallBack.isSupport(false);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.e("【getWgVersion】onError_errorCode=" + i);
                // Same fallback as the details error above: the stored state when there is a row,
                // false otherwise. Nothing is written to storage.
                if (remoteConfigInfo != null && tdGetAbilityObjectCallBack != null) {
                    tdGetAbilityObjectCallBack.isSupport(remoteConfigInfo.getState() == 1);
                    BCLLog.e("remoteConfigInfo != null， remoteConfigInfo.getState() = " + remoteConfigInfo.getState());
                } else {
                    if (tdGetAbilityObjectCallBack != null) {
                        tdGetAbilityObjectCallBack.isSupport(false);
                    }
                }
            }
        });
    }

    /**
     * Reports talk support for a channel without storing anything. Only a state of 2 means
     * unsupported; any other value, including 0, gives true. A null device or an error gives
     * false.
     */
    public void getIsSupportTalkEnableWithChannelNo(TDEasyDevice easyDevice, int channelNum, final TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            tdGetAbilityObjectCallBack.isSupport(false);
            return;
        }

        easyDevice.getIsSupportTalkEnableWithChannelNo(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                if (tdGetAbilityObjectCallBack != null) {
                    // Example: state 1 gives true, state 0 gives true, and state 2 gives false.
                    tdGetAbilityObjectCallBack.isSupport(state != 2);
                }
            }

            @Override
            public void onError(int i) {
                if (tdGetAbilityObjectCallBack != null) {
                    tdGetAbilityObjectCallBack.isSupport(false);

                }
            }
        });
    }


    /**
     * Single-answer callback used by the query methods above in place of a broadcast; isSupport
     * may run more than once per query in getIsSupportAudioAlertAbility.
     */
    public interface TDGetAbilityObjectCallBack {
        public void isSupport(boolean isSupport);
    }
}
