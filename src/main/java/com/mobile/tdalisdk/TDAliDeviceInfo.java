package com.mobile.tdalisdk;

import android.content.Intent;
import android.text.TextUtils;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    private static final String DEFAULT_WG_VERSION = "P2P_V3.2.0.20200715";
    private static final String JSON_VALUE = "value";
    private static final long RETRY_DEFAULT_TIME = 1L;
    /**
     * 保存通道设备信息
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     * 保存通道物
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();
    PanelDevice devicePannel;
    private int prevBeginTime;
    private int prevEndTime;
    private final int ALARM_SWITCH_LIMIT = 128;
    private final int INTEL_ALARM_LIMIT = 32;
    private boolean recordEnable;
    private boolean supportWhiteLight;
    private boolean supportFollow;
    private Map<Integer, TDChannel> curIntelAlarmList;
    private Map<Integer, TDChannel> lastIntelAlarmList;
    private JSONArray enableIntelAbilityArray;
    private boolean isMultiDevice;
    private boolean isRelogon;
    private String devAbilityValue = "";
    private int iDevTypeId;
    private int logonFd = -1;
    private int GUI_PTZ_LOCAL_CODE_AUTO_START = 1;
    private int GUI_PTZ_LOCAL_CODE_AUTO_STOP = 0;
    private Disposable disposable;
    private long relogonTime;
    private int cloudUpdateEnable;
    private String iotId;
    private Disposable getDeviceStatusDisposable;
    private long lastStatusTime = 0;
    /**
     * shouldHandle accepts every topic, so onCommand sees all downstream messages. Its first
     * argument is the topic path, and the switch below matches on it.
     */
    private IMobileDownstreamListener iMobileDownstreamListener = new IMobileDownstreamListener() {
        @Override
        public boolean shouldHandle(String topic) {
            return true;
        }

        @Override
        public void onCommand(String deviceId, String param) {
            // 1 Online 3 Offline
            try {
                JSONObject jObject = new JSONObject(param);
                if (deviceId == null) {
                    return;
                }
                switch (deviceId) {
                    case "/thing/properties":
                        JSONObject itemsJson = jObject.optJSONObject("items");
                        if (itemsJson == null) {
                            return;
                        }
                        JSONObject subStatusJson = itemsJson.optJSONObject("sys_Att_ChnOlineState");
                        JSONObject nameInfoJson = itemsJson.optJSONObject("osd_Att_ChnNameInfo");
                        // 属性上报 更新内核版本
                        JSONObject kernelVersion = itemsJson.optJSONObject("KernelVersion");
                        if (kernelVersion != null) {
                            String strValue = kernelVersion.optString("value");
                            if (!TextUtils.isEmpty(strValue)) {
                                setStrKernelVersion(strValue);
                            }
                        }
                        // optString returns "" when iotId is absent, so an incomplete message
                        // never matches the device or any channel.
                        if (jObject.optString("iotId").equals(devicePannel.getIotId())) {
                            JSONObject jsonObject = itemsJson.optJSONObject("AlarmPushSwitch");
                            if (jsonObject != null) {
                                // getInt throws if "value" is missing or not a number. The
                                // JSONException then skips the channel update loop below for this
                                // whole message.
                                setGetAlarmPushEnableFd(jsonObject.getInt("value"));
                            }
                        }

                        // Only the first channel whose strid equals the message iotId is updated.
                        // The break stops the scan.
                        for (Integer chnNum : channelInfos.keySet()) {
                            TDChannel tdChannel = channelInfos.get(chnNum);
                            if (tdChannel == null) {
                                continue;
                            }
                            String iotID = tdChannel.getStrid();
                            if (jObject.optString("iotId").equals(iotID)) {
                                if (subStatusJson != null) {
                                    // The video-encryption substatus counts as online. It also
                                    // posts DeviceIsEncryptMessage so listeners can react to the
                                    // encrypted stream.
                                    if (subStatusJson.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubOnLine.getType() || subStatusJson.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                                        tdChannel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                                        if (subStatusJson.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                                            EventBus.getDefault().post(new DeviceIsEncryptMessage(tdChannel.getParentId(), tdChannel.getiNum()));
                                        }
                                    } else if (subStatusJson.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubFree.getType()) {
                                        tdChannel.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                                    } else {
                                        tdChannel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                                    }
                                    // 通道状态改变
                                    tdChannel.setSubStatus(subStatusJson.optInt("value"));
                                    if (tdChannel.getStatus() == 1) {
                                        Intent devMsgIntent = new Intent();
                                        devMsgIntent.putExtra("deviceId", iotID);
                                        devMsgIntent.putExtra("event", TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());
                                        devMsgIntent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
                                        // The broadcast is limited to this app's package and is
                                        // skipped when no context is available.
                                        if (getContext() != null) {
                                            devMsgIntent.setPackage(getContext().getPackageName());
                                            getContext().sendBroadcast(devMsgIntent);
                                        }
                                    }
                                }
                                if (nameInfoJson != null) {
                                    tdChannel.setStrCaption(nameInfoJson.optString("value"));
                                }
                                break;
                            }
                        }
                        break;
                    case "/thing/status": {
                        String iotId = jObject.optString("iotId");
                        if (TextUtils.isEmpty(iotId)) {
                            return;
                        }
                        // Status pushes for channels or other devices are ignored here; only the
                        // device's own iotId changes login state.
                        if (TextUtils.equals(iotId, devicePannel.getIotId())) {
                            JSONObject statusObj = jObject.optJSONObject("status");
                            if (statusObj == null) {
                                return;
                            }
                            int logonStatus = statusObj.optInt("value");
                            long timeStamp = statusObj.optLong("time");
                            // Status pushes must carry a strictly newer time than the last
                            // accepted one, so duplicates and out-of-order pushes are dropped.
                            // lastStatusTime starts at 0, so a push without "time" (optLong gives
                            // 0) is never accepted.
                            if (timeStamp <= lastStatusTime) {
                                BCLLog.d("time <= lastStatusTime, time = " + timeStamp + ", lastStatusTime = " + lastStatusTime);
                                return;
                            }
                            lastStatusTime = timeStamp;
                            // Values other than 1 and 3 are dropped, but they still advance
                            // lastStatusTime.
                            switch (logonStatus) {
                                case 1:
                                    sendMainMessage(3, "", 0);
                                    break;
                                case 3:
                                    sendMainMessage(4, "", 0);
                                    break;
                            }
                        }
                        break;
                    }
                    case "/thing/events":
                        // Only CloudDowloadEvent is forwarded, with its value object serialized as
                        // a string. Other events are ignored.
                        if (TextUtils.equals("CloudDowloadEvent", jObject.optString("identifier"))) {
                            JSONObject valueJSON = jObject.optJSONObject("value");
                            if (valueJSON == null) {
                                BCLLog.e("valueJSON == null");
                                return;
                            }
                            sendMainMessage(80, valueJSON.toString(), 0);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private final long createTime;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Each instance connects the mobile channel and registers its own downstream listener as soon
     * as it is created.
     */
    public TDAliDeviceInfo(String iotId) {
        createTime = System.currentTimeMillis();
        devicePannel = new PanelDevice(iotId);
        this.iotId = iotId;
        setDeviceAuth(new TDDeviceAuth());
        registerListener();
    }

    private void registerListener() {
        MobileConnectConfig config = new MobileConnectConfig();
        config.appkey = "YOUR_ALIYUN_APP_KEY";
        MobileChannel.getInstance().startConnect(getContext(), config, new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState mobileConnectState) {

            }
        });
        // The listener is registered right after startConnect is requested, without waiting for a
        // connection state change.
        MobileChannel.getInstance().registerDownstreamListener(false, iMobileDownstreamListener);
    }

    @Override
    public Map<Integer, TDChannel> getChannelInfos() {
        BCLLog.e("getChannelInfos:iot:" + iotId + "-----:" + channelInfos.size());
        // Callers get the live map, so changes they make affect this device.
        return channelInfos;
    }

    @Override
    public void getDownLoadProgress(int cloudFileType, int taskId, TDSDKListener.TDGetDownLoadProgressCallBack tdGetDownLoadProgressCallBack) {
        // Requests are refused unless getIsOnline() returns exactly 1.
        if (getIsOnline() != 1) {
            tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        args.put("type", cloudFileType);
        // IpCamera devices query channel 1; every other device type sends Integer.MAX_VALUE as
        // chn.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            args.put("chn", 1);
        } else {
            args.put("chn", Integer.MAX_VALUE);
        }
        // A taskId of -1 means no specific task, so UpdateId is left out of the request.
        if (taskId != -1) {
            args.put("UpdateId", taskId);
        }
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("cloud_QueryProgress");
        invokeServiceParam.setArgs(args);
        String request = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(request, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                try {
                    if (o == null || !b) {
                        tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    BaseAliResponse baseAliResponse = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse>() {
                    }.getType());
                    // Failures from the panel or an unsuccessful response, a nonzero result, and
                    // parse errors all report TD_DEFAULT_ERROR.
                    if (!baseAliResponse.isSuccess()) {
                        tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jResult = new JSONObject(baseAliResponse.getData().toString());
                        int result = jResult.optInt("result");
                        if (result == 0) {
                            int downloadTaskStatus = jResult.optInt("stat");
                            int downloadProgress = jResult.optInt("progress");
                            tdGetDownLoadProgressCallBack.onSuccess(downloadTaskStatus, downloadProgress);
                        } else {
                            tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setSmartAlarmEnable(int channelNo, int alarmType, SmartAlarmEnable smartAlarmEnable, TDSDKListener.TDSetSmartAlarmEnableCallBack callBack) {
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String strChannelID = getChannelIotIdByNum(channelNo);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(strChannelID);
        Map<String, Object> args = new HashMap<>();
        args.put("alert_sensitive", smartAlarmEnable.getAlert_sensitive());
        args.put("alert_record", smartAlarmEnable.getAlert_record());
        args.put("alert_capture", smartAlarmEnable.getAlert_capture());
        // The follow flag is only added for type 1 on channels with intel alarm enabled, and only
        // once supportFollow has been set by getAlertSoundAbility.
        if (supportFollow && alarmType == 1 && getChannelAuth(channelNo) != null && getChannelAuth(channelNo).isEnableIntelAlarm()) {
            args.put("alert_follow", smartAlarmEnable.getAlert_follow());
        }
        // && binds tighter than ||, so this reads as (type 1 with intel alarm enabled on an
        // IpCamera) OR isSupportIntellectLink. The same grouping decides below whether the
        // intellect-detect identifier is used.
        if (alarmType == 1 && getChannelAuth(channelNo) != null && getChannelAuth(channelNo).isEnableIntelAlarm()
                && getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || isSupportIntellectLink(channelNo, alarmType)) {
            com.alibaba.fastjson.JSONObject jAlertSound = new com.alibaba.fastjson.JSONObject();
            jAlertSound.put("sound_enable", smartAlarmEnable.getSound_enable());
            jAlertSound.put("sound_number", smartAlarmEnable.getSound_number());
            args.put("alert_sound", jAlertSound);
        }
        // one schedule string per day of the week
        String[] alertDayTime = new String[7];
        TaskSchedule[] taskSchedules = smartAlarmEnable.getTime_record();
        if (taskSchedules != null && taskSchedules.length > 0) {
            for (int i = 0; i < taskSchedules.length; i++) {
                TaskSchedule taskSchedule = taskSchedules[i];
                if (taskSchedule != null) {
                    RecRule[] recRules = taskSchedule.getRec_rule();
                    if (recRules != null) {
                        JSONArray jRuleArray = new JSONArray();
                        for (int j = 0; j < recRules.length; j++) {
                            RecRule recRule = recRules[j];
                            JSONObject jRule = new JSONObject();
                            try {
                                jRule.put("StartTm", recRule.getStart_time());
                                jRule.put("EndTm", recRule.getEnd_time());
                                jRule.put("Enable", recRule.getEnable());
                                jRuleArray.put(jRule);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        alertDayTime[i] = jRuleArray.toString();
                    }
                }
            }
        }
        // The array is always sent, even when no schedules were given, in which case all seven
        // slots are null.
        args.put("alert_daytime", alertDayTime);
        invokeServiceParam.setIotId(strChannelID);
        if (alarmType == 1) {
            if (getChannelAuth(channelNo) != null && getChannelAuth(channelNo).isEnableIntelAlarm()
                    && getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || isSupportIntellectLink(channelNo, alarmType)) {
                com.alibaba.fastjson.JSONObject jAlertArea = new com.alibaba.fastjson.JSONObject();
                int areaLeft;
                int areaWidth;
                int areaHeight;
                int areaTop;
                // When multi-line detection is supported, the area is sent as all zeros instead of
                // the caller's rectangle.
                if (!smartAlarmEnable.isSupportMultiLineEnable()) {
                    areaLeft = smartAlarmEnable.getArea_left();
                    areaTop = smartAlarmEnable.getArea_top();
                    areaWidth = smartAlarmEnable.getArea_width();
                    areaHeight = smartAlarmEnable.getArea_height();
                } else {
                    areaWidth = 0;
                    areaHeight = 0;
                    areaLeft = 0;
                    areaTop = 0;
                }
                jAlertArea.put("area_left", areaLeft);
                jAlertArea.put("area_top", areaTop);
                jAlertArea.put("area_width", areaWidth);
                jAlertArea.put("area_height", areaHeight);
                args.put("alert_area", jAlertArea);
                // The white light flag is only sent for intellect detection on devices reporting
                // white light support.
                if (supportWhiteLight) {
                    args.put("alert_white_light", smartAlarmEnable.getAlert_white_light());
                }
                invokeServiceParam.setIdentifier("alert_SetIntellectDetect");
            } else {
                invokeServiceParam.setIdentifier("alert_SetMotionDetect");
            }
        } else if (alarmType == 3) {
            invokeServiceParam.setIdentifier("alert_SetVideoCover");
        }
        invokeServiceParam.setArgs(args);
        String request = GsonUtils.toJson(invokeServiceParam);
        // The request is built before this check, but nothing is sent without a channel panel; the
        // caller gets the default error.
        if (panelDevice == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        panelDevice.invokeService(request, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                try {
                    // Failure checks run in this order: null result, AError payload, then the b
                    // flag. All of them report the default error.
                    if (o == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (o instanceof AError) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (!b) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    BaseAliResponse baseAliResponse = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse>() {
                    }.getType());
                    if (!baseAliResponse.isSuccess()) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    try {
                        // Only "result" 0 in the response data counts as success. Any other value,
                        // or unparsable data, is reported as the default error.
                        int result = new JSONObject(baseAliResponse.getData().toString()).optInt("result");
                        if (result == 0) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public boolean isSupportIntellectLink(int chn, int eSmartAlarmEventType) {
        TDChannelAuth channelAuth = getChannelAuth(chn);
        if (channelAuth == null) {
            return false;
        }
        // True only when all of these hold: the device is a NetVideoServer, intellect link is on,
        // the event type is 1, and the channel has intel alarm enabled. A channel without auth
        // always yields false.
        return getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                isIntellectLink() && eSmartAlarmEventType == 1 && channelAuth.isEnableIntelAlarm();
    }

    @Override
    public void getAlertSoundAbility(int channelNo, int type, TDSDKListener.TDGetAlertSoundAbilityListener tdGetAlertSoundAbilityListener) {
        // MajorType 15 with MinorType 8 is used for type 1 and 7 for type 3. Any other type sends
        // no MinorType.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        args.put("MajorType", 15);
        if (type == 1) {
            args.put("MinorType", 8);
        } else if (type == 3) {
            args.put("MinorType", 7);
        }
        // IpCamera devices and intellect-link channels use the per-channel cached ability.
        boolean isNewSmartAlarm = isSupportIntellectLink(channelNo, type) || this.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue();
        int abilityValue = -1;
        if (isNewSmartAlarm) {
            // A cached value of -1 means nothing is stored yet, so the device is queried. The
            // cache is only read and written for the new smart alarm path.
            abilityValue = getLocalChannelEnable("alertSoundAbility" + type, channelNo);
        }
        if (abilityValue != -1) {
            // Bit 6 of the ability value controls supportFollow. For example, 64 (0x40) sets it to
            // true and 63 (0x3F) sets it to false. The same test is repeated on the fresh value in
            // the callback.
            if ((abilityValue >> 6 & 1) == 0x01) {
                supportFollow = true;
            } else {
                supportFollow = false;
            }
            tdGetAlertSoundAbilityListener.onSuccess(abilityValue);
        } else {
            // The query goes through the device panel, while the args target the channel iotId.
            invokeServiceParam.setIotId(getChannelIotIdByNum(channelNo));
            invokeServiceParam.setIdentifier("sys_AbilityAssemble");
            invokeServiceParam.setArgs(args);
            String request = GsonUtils.toJson(invokeServiceParam);
            devicePannel.invokeService(request, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    // The failure path reports against the channel iotId for the new smart alarm
                    // path, and against the device iotId otherwise.
                    String channelIotId;
                    if (isNewSmartAlarm) {
                        channelIotId = getChannelIotIdByNum(channelNo);
                    } else {
                        channelIotId = iotId;
                    }
                    try {
                        if (!b) {
                            getAlertSoundAbilityFailed(channelIotId, type, tdGetAlertSoundAbilityListener);
                            return;
                        }
                        JSONObject jResult = new JSONObject((String) o);
                        JSONObject jData = jResult.optJSONObject("data");
                        if (jData == null) {
                            getAlertSoundAbilityFailed(channelIotId, type, tdGetAlertSoundAbilityListener);
                            return;
                        }
                        // A missing "Param" array throws inside the try and ends in
                        // getAlertSoundAbilityFailed, like an empty one. Only the first element is
                        // used.
                        JSONArray jResultInfo = jData.optJSONArray("Param");
                        if (jResultInfo.length() > 0) {
                            int soundAbilityValue = jResultInfo.optInt(0);
                            if ((soundAbilityValue >> 6 & 1) == 0x01) {
                                supportFollow = true;
                            } else {
                                supportFollow = false;
                            }
                            if (isNewSmartAlarm) {
                                setLocalChannelEnable(channelIotId, "alertSoundAbility" + type, channelNo, soundAbilityValue);
                            }
                            tdGetAlertSoundAbilityListener.onSuccess(soundAbilityValue);
                        } else {
                            getAlertSoundAbilityFailed(channelIotId, type, tdGetAlertSoundAbilityListener);
                        }
                    } catch (Exception json) {
                        json.printStackTrace();
                        getAlertSoundAbilityFailed(channelIotId, type, tdGetAlertSoundAbilityListener);
                    }
                }
            });
        }
    }

}
