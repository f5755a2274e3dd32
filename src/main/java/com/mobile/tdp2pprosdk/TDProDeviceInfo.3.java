package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private int iDevTypeId;
    /**
     * Keyed by 1-based channel number. A sorted concurrent map keeps iteration ordered while
     * replies update it.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    private String devAbilityValue;
    private String deviceSN;
    private boolean onlySupportRelay;
    private MessageCallBackController messageCallBack = new MessageCallBackController();

    /**
     * Parses the alarm output reply, stores whether alarm output is supported, and passes that 0/1
     * flag to the callback. Channel and status lists are read by the same index.
     */
    private void getAlarmOutExParse(String json, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.optJSONObject("content");

            List<TDAlarmOutStatus> alarmOutStatusList = new ArrayList<>();
            int ret = 0;
            int count = jsonObject.optInt("count");
            JSONArray alarmoutchnJSONArray = jsonObject.optJSONArray("alarmoutchn");
            JSONArray statJSONArray = jsonObject.optJSONArray("stat");

            // Empty channel or status arrays mean the device has no alarm outputs, which is
            // reported as a success with 0 rather than as an error.
            if (alarmoutchnJSONArray.length() <= 0 || statJSONArray.length() <= 0) {
                BCLLog.e("getAlarmOutExParse,jsonArray.length() <= 0");
                setAlarmOutEnable(0);
                tdGetAbilityObjectCallBack.onSuccess(ret);
                return;
            }

            // The loop runs to count, not to the array lengths. optInt returns 0 for an index past
            // the end of either array.
            for (int i = 0; i < count; i++) {
                TDAlarmOutStatus tdAlarmOutStatus = new TDAlarmOutStatus();
                tdAlarmOutStatus.setAlarmOutChannelNo(alarmoutchnJSONArray.optInt(i));

                int stat = statJSONArray.optInt(i);
                tdAlarmOutStatus.setStatus(stat);
                // The device reports off as 2, which is normalised to the SDK's 0. setAlarmOut
                // applies the reverse mapping.
                if (stat == 2) {
                    tdAlarmOutStatus.setStatus(0);
                }

                alarmOutStatusList.add(tdAlarmOutStatus);
            }

            // 1 means the device has at least one alarm output. A count of 0 or less gives 0.
            ret = alarmOutStatusList.size() > 0 ? 1 : 0;
            setAlarmOutEnable(ret);

            tdGetAbilityObjectCallBack.onSuccess(ret);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAlarmOutExParse, error:" + e.getMessage());
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Sets one alarm output on the given channel. The reply is checked in setAlarmOutParse.
     */
    @Override
    public void setAlarmOut(final int iChannel, final int alarmOutChannel, final int status, final TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback) {
        if (setAlarmOutCallback == null) {
            BCLLog.e("setAlarmOutCallback == null");
            return;
        }

        if (getIsOnline() != 1) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (iChannel <= 0) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("op", TDConstants.GetOrSet.SET.getValue());
        params.put("count", 1);
        params.put("alarmoutchn", new int[]{alarmOutChannel});
        int[] arr = new int[]{status};
        // The SDK uses 0 for off, while the device expects 2. This is the reverse of the mapping
        // in getAlarmOutExParse, so the two must change together.
        if(status == 0){
            arr[0] = 2;
        }
        params.put("stat", arr);

        String strContent = buildInvokeServiceParam("alarm_OutPort", params, iChannel);

        P2PProHttpClient.getInstance().invokeService(strContent, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setAlarmOutParse(json, setAlarmOutCallback);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (setAlarmOutCallback == null) {
                    BCLLog.e("setAlarmOutCallback == null");
                    return;
                }

                setAlarmOutCallback.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }


    /**
     * Only a content.result of 0 counts as success. Any other result is reported as an HTTPS
     * request error.
     */
    private void setAlarmOutParse(String json, TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback) {
        if (TextUtils.isEmpty(json) || setAlarmOutCallback == null) {
            BCLLog.e("json == null or setAlarmOutCallback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.optJSONObject("content");
            int ret = jsonObject.optInt("result");
            if (ret == 0) {
                setAlarmOutCallback.onSuccess();
            } else {
                BCLLog.e("setAlarmOut,ret != 0");

                setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setAlarmOut, error:" + e.getMessage());
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void getDeviceInfo() {
        long getDeviceInfoFd;

        // Only one host info task is tracked at a time, and -1 marks none. The previous task is
        // stopped before a new one starts.
        if (getGetDeviceInfoFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetDeviceInfoFd());
            setGetDeviceInfoFd(-1L);
        }

        getDeviceInfoFd = BusinessController.getInstance().getHostinfo(getProductId(), messageCallBack);
        if (getDeviceInfoFd == -1) {
            BCLLog.e("getDeviceInfoFd == -1");
            return;
        }

        if (BusinessController.getInstance().startTask(getDeviceInfoFd) != 0) {
            BCLLog.e("BusinessController.getInstance().startTask(getDeviceInfoFd) != 0");
            return;
        }

        // Stored only once the task has started. If creating or starting it fails, the tracked fd
        // stays -1.
        setGetDeviceInfoFd(getDeviceInfoFd);
    }

    @Override
    public void getChannelsStatus(TDSDKListener.TDGetChannelsStatusCallback channelsStatusCallBack) {
        if (channelsStatusCallBack == null) {
            return;
        }

        if (getIsOnline() != 1) {
            channelsStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // No channels yet, for example before host info has been loaded, is reported with the
        // error code -1.
        if (channelInfos == null || channelInfos.isEmpty()) {
            channelsStatusCallBack.onError(-1);
            return;
        }

        List<TDChannelStatus> list = new ArrayList<>();

        // Keys come out in ascending channel number because the map is a skip-list map. An entry
        // can be removed between keySet and get, hence the null check.
        for (int key : channelInfos.keySet()) {
            TDChannel value = channelInfos.get(key);
            if (value == null) {
                continue;
            }

            TDChannelStatus status = new TDChannelStatus();
            status.setChannelNo(value.getiNum());
            // Raw status 1 or 10 means online and 2 means free. Every other value, including
            // unknown ones, is reported as offline.
            if (value.getStatus() == 1 || value.getStatus() == 10) {
                //在线
                status.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
            } else if (value.getStatus() == 2) {
                //可用
                status.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
            } else {
                //离线
                status.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
            }

            status.setSubStatus(value.getSubStatus());

            list.add(status);
        }

        channelsStatusCallBack.onSuccess(list);
    }

    /**
     * Applies a host info reply: device type and versions, channel list, abilities, props such as
     * signal, battery, SIM and activation state, and then the fixed capability flags.
     */
    private void saveHostInfo(JSONObject jsoninfo) {
        if (jsoninfo == null) {
            BCLLog.e("savehostinfo jsoninfo == null");
            return;
        }

        int iValue = 0;

        setiDevTypeId(jsoninfo.optInt("devType"));
        // Mirrors the base-class value into this field, which the type checks below read.
        this.iDevTypeId = getiDevTypeId();

        setStrKernelVersion(jsoninfo.optString("kernelVersion"));
        setWgVersion(jsoninfo.optString("wgVersion"));

        iValue = jsoninfo.optInt("channelCount");
        // A missing or zero channelCount is treated as a single-channel device, so the map is
        // never built empty.
        if (iValue == 0) {
            iValue = 1;
        }

        // Channels are rebuilt only on the first load or when the count changes. A fresh map is
        // assigned instead of clearing the old one, so a reader already iterating the previous map
        // is not disturbed.
        if (getiChannelCount() == 0 || iValue != getiChannelCount()) {
            List<TDChannelAuth> channelAuthList = new ArrayList<>();
            this.channelInfos = new ConcurrentSkipListMap<>();
            for (int index = 1; index <= iValue; index++) {
                TDChannelAuth channelAuth = new TDChannelAuth();
                channelAuth.setParentId(getProductId());
                // The auth entry and the channel use the same id, derived from the device id and
                // the zero-based index. Channel numbers stay 1-based.
                channelAuth.setChannelId(getDeviceId() + (index - 1));
                channelAuth.setiNum(index);
                channelAuthList.add(channelAuth);

                TDChannel channel = new TDChannel();
                channel.setStrid(getDeviceId() + (index - 1));
                channel.setParentId(getProductId());
                channel.setiNum(index);
                channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                channel.setSubStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                channel.setStrCaption("Channel" + index);

                channelInfos.put(channel.getiNum(), channel);
            }
            setChannelAuthList(channelAuthList);
        }
        setiChannelCount(iValue);

        String strAblity;
        // NetVideoServer devices get a different ability string from all other device types.
        if (this.iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            strAblity = "1:1:1:0:1:1:0:1";
        } else {
            strAblity = "0:1:0:0:1:1:0:1";
        }
        getDeviceAuth().setStrAblity(strAblity, getiDevTypeId(), true);

        setGetAlarmPushEnableFd(jsoninfo.optInt("alarmPushSwitch"));
        setGetfaceAlarmEnableFd(jsoninfo.optInt("faceAlarmPushSwitch"));
        setSimPackageType(jsoninfo.optInt("simPackageType"));
        setSimFactoryType(jsoninfo.optInt("simFactoryType"));
        setLifetime(jsoninfo.optInt("lifetime"));

        try {
            JSONObject devAbilityJSONObject = new JSONObject(jsoninfo.optString("devAbility"));

            // Abilities are reprocessed only when the devAbility text differs from the last one
            // fully handled. This avoids repeating the store write and the sticky event on every
            // host info refresh. A missing devAbility makes optString return an empty string, the
            // JSONObject constructor then throws, and the stored abilities stay as they were.
            if (!TextUtils.equals(devAbilityValue, devAbilityJSONObject.toString())) {
                int alertConf = devAbilityJSONObject.optInt("alertconf");
                int lightConf = devAbilityJSONObject.optInt("lightconf");
                int colorDelay = devAbilityJSONObject.optInt("colordelay");
                int autoreboot = devAbilityJSONObject.optInt("autoreboot");
                int volctr = devAbilityJSONObject.optInt("volctr");
                int videoencode = devAbilityJSONObject.optInt("videoencode");
                int manualDetection = devAbilityJSONObject.optInt("manualdetection");
                int limitReport = devAbilityJSONObject.optInt("limitreport");
                int downloadType = devAbilityJSONObject.optInt("downloadtype");
                int intellectLink = devAbilityJSONObject.optInt("intellectlink");
                int filterStream = devAbilityJSONObject.optInt("filterstream");
                int alertLight = devAbilityJSONObject.optInt("alertlight");
                int uploadLog = devAbilityJSONObject.optInt("uploadlog");
                int net4G = devAbilityJSONObject.optInt("net4G");
                int poweron = devAbilityJSONObject.optInt("poweron");

                int poweroff;
                // When the device reports no poweroff key but supports poweron, soft shutdown is
                // assumed to be supported as well. If poweroff is absent and poweron is not 1,
                // optInt yields 0.
                if (!devAbilityJSONObject.has("poweroff") && poweron == 1) {
                    poweroff = 1;
                } else {
                    poweroff = devAbilityJSONObject.optInt("poweroff");
                }

                int battery = devAbilityJSONObject.optInt("battery");
                int batterylevel = devAbilityJSONObject.optInt("batterylevel");
                int netWifi = devAbilityJSONObject.optInt("netWifi");
                int talkresult = devAbilityJSONObject.optInt("talkresult");
                // Only the value 2 enables power_ldp. 0, 1, a missing key or any other value all
                // map to 0.
                int powerLdpEnable = devAbilityJSONObject.optInt("power_ldp") == 2 ? 1 : 0;
                int aovAlarmPlayback = devAbilityJSONObject.optInt("aov");

                JSONArray deviceAbilityJSONArray = new JSONArray();

                setGetAlertTimeConfigEnable(alertConf);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "alertTimeConfig", alertConf);

                setGetLightConfigEnable(lightConf);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "lightConfig", lightConf);

                setSwitchingDelayEnable(colorDelay);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "switchingDelay", colorDelay);

                setGetAutoRebootEnable(autoreboot);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "autoReboot", autoreboot);

                setVolumeCtrEnable(volctr);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "volumeCtr", volctr);

                setVideoEncodeEnable(videoencode);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "videoEncodeEnable", videoencode);

                setManualCloudUpgradeEnable(manualDetection);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "cloudUpgradeEnable", manualDetection);

                setLimitReportEnable(limitReport);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "limitReport", limitReport);

                setPlaybackDownloadEnable(downloadType);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "playBackDownload", downloadType);

                setIntellectLink(intellectLink);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "intellecLink", intellectLink);

                setSupportFilterPlaybackByRecordType(filterStream);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "playByRecordType", filterStream);

                setSupportSmartWhiteLight(alertLight);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "smartWhiteLight", alertLight);

                setSupportDeviceUploadlog(uploadLog);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "deviceUploadLog", uploadLog);

                setSupportNet4g(net4G);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "supportnet4g", net4G);

                setSoftPowerOnEnable(poweron);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "softPowerOnEnable", poweron);

                setSoftShutDownEnable(poweroff);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "softShutdownEnable", poweroff);

                setSupportBattery(battery);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "supportBattery", battery);

                setSupportBatteryLevel(batterylevel);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "supportBatteryLevel", batterylevel);

                setNetWifiEnable(netWifi);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "netWifiEnable", netWifi);

                setTalkResultEnable(talkresult);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "talkResultEnable", talkresult);

                setPowerLdpEnable(powerLdpEnable);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "powerLdpEnable", powerLdpEnable);

                setAovAlarmPlaybackEnable(aovAlarmPlayback);
                addDeviceAbilityToArray(deviceAbilityJSONArray, getDeviceId(), "aovAlarmPlayback", aovAlarmPlayback);

                multiAddOrUpdateDeviceAbility(getDeviceId(), deviceAbilityJSONArray.toString());

                // Posted sticky so that subscribers registering after this refresh still receive
                // the latest capability change for this device.
                EventBus.getDefault().postSticky(new GetSystemCapabilityEvent(getDeviceId()));

                // Recorded only after every ability has been stored and the event posted. A
                // JSONException earlier leaves the old value, so the same input is processed again
                // next time.
                this.devAbilityValue = devAbilityJSONObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = jsoninfo.optJSONArray("props");
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject objectTemplate = jsonArray.optJSONObject(index);
                String strKey = objectTemplate.optString("key");
                if (strKey.equals("Signal")) {
                    String strValue = objectTemplate.optString("value");
                    try {
                        JSONObject jsonObject = new JSONObject(strValue);
                        int iLevel = jsonObject.optInt("level");

                        setSignalLevel(iLevel);
                    } catch (JSONException e) {
                        BCLLog.e("Signal:" + e.getMessage());
                    }
                }

                if (strKey.equals("NetLicense")) {
                    String strValue = objectTemplate.optString("value");
                    setNetLicense(strValue);
                }

                if (strKey.equals("Battery")) {
                    String strValue = objectTemplate.optString("value");
                    try {
                        JSONObject jsonObject = new JSONObject(strValue);
                        int iLevel = jsonObject.optInt("level");
                        int iState = jsonObject.optInt("state");

                        setBatteryLevel(iLevel);
                        setBatteryState(iState);
                    } catch (JSONException e) {
                        BCLLog.e("Battery:" + e.getMessage());
                    }
                }

                if (strKey.equals("Wifi")) {
                    String strValue = objectTemplate.optString("value");
                    try {
                        JSONObject jsonObject = new JSONObject(strValue);
                        String strWifiName = jsonObject.optString("ssid");

                        setWifiSSID(strWifiName);
                    } catch (JSONException e) {
                        BCLLog.e("Wifi:" + e.getMessage());
                    }
                }

                if (strKey.equals("SimCard")) {
                    try {
                        // Reset for each SimCard list, then set if any enabled card has type 1. A
                        // parse failure after the reset leaves it false.
                        onlySupportRelay = false;
                        JSONArray array = new JSONArray(objectTemplate.optString("value"));
                        ArrayList<DeviceSIMCardInfo> simCardInfoList = new ArrayList<>();

                        DeviceSIMCardInfo simCardInfo;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject simCardInfoJSONObject = array.optJSONObject(i);
                            if (simCardInfoJSONObject == null) {
                                continue;
                            }

                            simCardInfo = new DeviceSIMCardInfo();

                            String imei = simCardInfoJSONObject.optString("IMEI");
                            String iccid = simCardInfoJSONObject.optString("CCID");
                            int cardType = simCardInfoJSONObject.optInt("CardType");
                            String operatorID = simCardInfoJSONObject.optString("OperatorID");
                            int enable = simCardInfoJSONObject.optInt("Enable");
                            int cardNo = simCardInfoJSONObject.optInt("CardNo");
                            if (cardType == 1 && enable == 1) {
                                onlySupportRelay = true;
                            }

                            simCardInfo.setICCID(iccid);
                            simCardInfo.setIMEI(imei);
                            simCardInfo.setCardType(cardType);
                            simCardInfo.setOperatorID(operatorID);
                            simCardInfo.setCardEnable(enable);
                            simCardInfo.setId(cardNo);
                            simCardInfoList.add(simCardInfo);
                        }
                        setSimCardInfo(simCardInfoList);
                    } catch (JSONException e) {
                        BCLLog.e("Wifi:" + e.getMessage());
                    }
                }

                // PowerStat is applied only when power_ldp was reported as 2 in the devAbility
                // block, which is handled before this props loop. Moving that block below the loop
                // would change which PowerStat values are taken.
                if (strKey.equals("PowerStat") && getPowerLdpEnable()) {
                    String strValue = objectTemplate.optString("value");
                    try {
                        JSONObject jsonObject = new JSONObject(strValue);
                        int state = jsonObject.optInt("state");

                        setWorkState(state);

                        P2PProHttpClient.getInstance().deviceWorkState.put(deviceSN, state);
                    } catch (JSONException e) {
                        BCLLog.e("Wifi:" + e.getMessage());
                    }
                }

                if (strKey.equals("ActivationState")) {
                    //处理激活状态变化
                    String strValue = objectTemplate.optString("value");
                    try {
                        JSONObject jsonObject = new JSONObject(strValue);
                        int state = jsonObject.optInt("state");

                        // An activation state stored locally shortly before can override the
                        // server value for a few seconds. With no cache, the server state is taken
                        // as is.
                        String activationStateCacheStr = TDLocalSandboxManage.getInstance("spUtils").getString("P2PProDeviceActivationStateCacheKey","");
                        if (TextUtils.isEmpty(activationStateCacheStr)) {
                            BCLLog.d("handleActivationStateChange: no cache, use server state");
                            setActivationState( state);
                            // Nothing else remains for this prop, so continue only moves on to the
                            // next entry.
                            continue;
                        }

                        try {
                            JSONObject cacheJson = new JSONObject(activationStateCacheStr);
                            String cachedDeviceSN = cacheJson.optString("deviceId", "");
                            long updateTime = cacheJson.optLong("timestamp", 0);
                            int cachedState = cacheJson.optInt("state", -1);
                            
                            // 如果缓存数据不完整，使用服务器状态
                            if (TextUtils.isEmpty(cachedDeviceSN) || !TextUtils.equals(cachedDeviceSN, deviceSN) ||updateTime <= 0 || cachedState == -1) {
                                BCLLog.d("handleActivationStateChange: cache invalid, use server state");
                                setActivationState( state);
                                continue;
                            }
                            
                            // 检查时间差
                            long currentTime = System.currentTimeMillis() / 1000;
                            long timeDiff = currentTime - updateTime;
                            if (timeDiff > 10) {
                                BCLLog.d("handleActivationStateChange: cache expired, use server state. timeDiff=" + timeDiff);
                                // 使用服务器状态，并清除本地缓存
                                setActivationState( state);
                                clearActivationStateLocalCache();
                            } else {
                                BCLLog.d("handleActivationStateChange: cache valid, use cached state. timeDiff=" + timeDiff+" ,devsn:"+deviceSN);
                                // 使用缓存状态
                                setActivationState( cachedState);
                            }
                        } catch (Exception e) {
                            BCLLog.e("handleActivationStateChange: parse cache error: " + e.getMessage());
                            setActivationState( state);
                        }
                    } catch (JSONException e) {
                        BCLLog.e("ActivationState:" + e.getMessage());
                    }
                }
            }
        }
        ArrayList<DeviceSIMCardInfo> simCardInfos = getSimCardInfos();
        // Per-card package info is used only when exactly two SIM cards are known. Each enabled
        // card whose ICCID matches a ccid entry overwrites the package type, factory type and
        // lifetime taken from the top level above. If several match, the last one wins.
        if (jsoninfo.has("simPackageInfos") && simCardInfos != null && simCardInfos.size() == 2) {
            JSONArray simPackageInfos = jsoninfo.optJSONArray("simPackageInfos");
            if (simPackageInfos != null && simPackageInfos.length() != 0) {
                for (int i = 0; i < simCardInfos.size(); i++) {
                    DeviceSIMCardInfo info = simCardInfos.get(i);
                    if (info != null && info.getCardEnable() == 1) {
                        for (int j = 0; j < simPackageInfos.length(); j++) {
                            JSONObject simPackageInfo = simPackageInfos.optJSONObject(j);
                            if (simPackageInfo != null) {
                                String ccid = simPackageInfo.optString("ccid");
                                if (TextUtils.equals(info.getICCID(), ccid)) {
                                    int simPackageType = simPackageInfo.optInt("simPackageType");
                                    setSimPackageType(simPackageType);
                                    int simFactoryType = simPackageInfo.optInt("simFactoryType");
                                    setSimFactoryType(simFactoryType);
                                    int lifeTime = simPackageInfo.optInt("lifetime");
                                    setLifetime(lifeTime);
                                }
                            }
                        }
                    }
                }
            }
        }

        setSupportCGI(1);
        setPlayBackByFileEnable(1);
        getDeviceAuth().setChannelAlarmTypeEnable(true);
        getDeviceAuth().setOneHoleEnable(true);
        if (this.iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            getDeviceAuth().setDayRecordEnable(1);
        }

        // Channel auth is requested only when at least one channel exists.
        if (!channelInfos.isEmpty()) {
            getChannelAuth();
        }
    }

}
