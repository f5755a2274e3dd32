package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.PackageFilePath;
import com.mobile.basesdk.bean.PackageIPC;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info backed by PanelDevice service calls. devicePannel serves device-wide services, while
 * per-channel work goes through the panel for that channel's iotId. Results reach the caller
 * through listener callbacks.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    PanelDevice devicePannel;

    @Override
    public void getAudioSampleRateWithChannelNo(int channelNo, TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack tdGetAudioSampleRateWithChannelNoCallBack) {
        // Channel 0 is treated as channel 1. The iotId lookup and the cached value then both
        // resolve to the same entry.
        if (channelNo == 0) {
            channelNo = 1;// 如果是0通道，则设置为1通道
        }
        final String iotId = getChannelIotIdByNum(channelNo);
        final PanelDevice channlePannel = getOrCreateChannelPanelDevice(iotId);
        if (channlePannel == null) {
            // On error the callback still receives 8000 as the rate, next to the code.
            tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),8000);
            return;
        }
        // -1 means nothing is cached for this channel. Any other value answers at once without
        // contacting the device.
        int audioSampleRateEnable = getLocalChannelEnable("audioSampleRateEnable",channelNo);
        if (audioSampleRateEnable!=-1) {
            tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0,getSampleRateByEnable(audioSampleRateEnable));
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("MajorType", 0x10);
        param.put("MinorType", 0x81);
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        serviceParam.setIotId(iotId);
        serviceParam.setArgs(param);
        serviceParam.setIdentifier("sys_AbilityAssemble");
        // channelNo is reassigned above, so the callback needs a final copy.
        final int finalChannelNo = channelNo;
        channlePannel.invokeService(GsonUtils.toJson(serviceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object data) {
                if (!isSuccess) {
                    // On any failure the device-wide ability stored under this panel's iotId is
                    // tried first. Only when that is -1 is an error reported, with 8000 as the
                    // rate.
                    int audioSampleRateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "audioSampleRateEnable");
                    if (audioSampleRateEnable != -1) {
                        int rate = getSampleRateByEnable(audioSampleRateEnable);
                        tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, rate);
                    } else {
                        tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                    }
                    return;
                }
                try {
                    // The response is expected as a String whose data object holds the Param
                    // array.
                    JSONObject obj = new JSONObject((String) data);
                    JSONObject data1 = obj.optJSONObject("data");
                    if (data1 == null) {
                        int audioSampleRateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "audioSampleRateEnable");
                        if (audioSampleRateEnable != -1) {
                            int rate = getSampleRateByEnable(audioSampleRateEnable);
                            tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, rate);
                        } else {
                            tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                        }
                        return;
                    }
                    JSONArray array = data1.optJSONArray("Param");
                    if (array.length() > 0) {
                        // optInt gives 0 when the first element is missing or not a number.
                        int enable = array.optInt(0);
                        int rate = getSampleRateByEnable(enable);
                        // Only a value read fresh from the device is cached for this channel.
                        // Later calls for the channel then return at the local check and make no
                        // service call. Values from the device-wide fallback are never written
                        // back.
                        setLocalChannelEnable(channlePannel.getIotId(), "audioSampleRateEnable", finalChannelNo, enable);
                        tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, rate);
                    } else {
                        int audioSampleRateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "audioSampleRateEnable");
                        if (audioSampleRateEnable != -1) {
                            int rate = getSampleRateByEnable(audioSampleRateEnable);
                            tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, rate);
                        } else {
                            tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    int audioSampleRateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "audioSampleRateEnable");
                    if (audioSampleRateEnable != -1) {
                        int rate = getSampleRateByEnable(audioSampleRateEnable);
                        tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, rate);
                    } else {
                        tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                    }
                }
            }
        });
    }

    @Override
    public int startRecorder(int channnelNo, int nType, String fileName) {
        // Returns -1 without recording for a null or empty file name, an offline device or a logon
        // handle of -1. Otherwise it returns the SDK's result.
        int ret = -1;
        if ((fileName == null) || ("".equals(fileName))) {
            return ret;
        }


        if (getIsOnline() != 1) {
            return ret;
        }

        if (getLogonFd() == -1) {
            return ret;
        }
        int sample = 8000;

        if ((getChannelAuthList() != null) && (getChannelAuthList().size() != 0)) {
            int n = getChannelAuthList().size();
            // Channel numbers are 1-based here, so channel 3 reads entry 2. When the list is empty
            // or shorter than the channel number, the rate stays 8000.
            if (n >= channnelNo) {
                TDChannelAuth channelAuth = getChannelAuthList().get(channnelNo - 1);
                sample = channelAuth.getSamples_per_sec();
            }
        }

        // The first argument is always 1; channnelNo only selects the sample rate.
        ret = BusinessController.getInstance().sdkStartAudioRecordingEx(1, nType, sample, fileName);

        return ret;
    }

    @Override
    public int startRecorder(int channnelNo, int nType, int samplerate, String fileName) {
        int ret = -1;
        if ((fileName == null) || ("".equals(fileName))) {
            return ret;
        }

        if (getIsOnline() != 1) {
            BCLLog.e("startRecorder:device not line");
            return ret;
        }

        if (getLogonFd() == -1) {
            BCLLog.e("startRecorder:device not line");
            return ret;
        }
        ret = BusinessController.getInstance().sdkStartAudioRecordingEx(1, nType, samplerate, fileName);
        return ret;
    }

    @Override
    public int stopRecorder(int channnelNo, int nType) {
        // Returns -1 when the device is offline or has no logon handle.
        int ret = -1;
        if (getIsOnline() != 1) {
            return ret;
        }

        if (getLogonFd() == -1) {
            return ret;
        }
        ret = BusinessController.getInstance().sdkStopAudioRecordingEx(channnelNo, nType);
        return ret;
    }

    @Override
    public int packageSpeech(int nBlockNum, int nDeviceType, String cName, String cLocalPath, String cPackagePath) {
        // Returns -1 when the device is offline or not logged on. Otherwise it returns the
        // packaging call's result.
        int ret = -1;

        if (getIsOnline() != 1) {
            return ret;
        }

        if (getLogonFd() == -1) {
            return ret;
        }

        PackageIPC packageIPC = new PackageIPC();
        packageIPC.setiPackageType(3);
        packageIPC.setiCompany(0);
        // Device type 1 gets main version 8; every other type gets 7.
        if (nDeviceType == 1) {
            packageIPC.setiMainVersion(8);
        } else {
            packageIPC.setiMainVersion(7);
        }
        packageIPC.setiSubVerSion(65535);
        packageIPC.setiIsReboot(1);
        packageIPC.setiFileCount(1);
        packageIPC.setcPackagePath(cPackagePath);
        packageIPC.setiMainVerification(1);
        packageIPC.setiChipVersion(1);
        PackageFilePath packageFilePath = new PackageFilePath();
        packageFilePath.setcLocalPath(cLocalPath);
        // The file is placed under /nvs/syssound/ with cName as its name.
        packageFilePath.setcTargetlPath("/nvs/syssound/" + cName);

        ret = BusinessController.getInstance().sdkPackageFileEx(1, 1, packageIPC, packageFilePath);
        return ret;
    }

    @Override
    public void getHostNewVigilanceEnable(TDSDKListener.TDGetHostNewVigilanceEnableCallBack getHostNewVigilanceEnableCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        List<String> paramArray = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("Channel", 2147483647);
        param.put("Type", 2);
        param.put("Param1", 24);
        param.put("Param2", 0);
        // Each ParamArray entry is sent as a JSON string rather than a nested object, and the
        // reply's entries are parsed the same way below.
        paramArray.add(GsonUtils.toJson(param));
        Map<String, Object> args = new HashMap<>();
        args.put("ParamArray", paramArray);
        // The device-level panel is used here rather than a per-channel one, and no online check
        // runs first.
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
        invokeServiceParam.setArgs(args);
        String json = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object data) {
                if (!isSuccess) {
                    // A failed call reports TD_HTTPS_REQUEST_ERROR. A reply of the wrong shape
                    // reports TD_DEFAULT_ERROR.
                    getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject object = new JSONObject((String) data);
                    JSONObject dataObject = object.optJSONObject("data");
                    if (dataObject == null) {
                        getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    JSONArray paramArray = dataObject.optJSONArray("ParamArray");
                    if (paramArray == null || paramArray.length() <= 0) {
                        getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // The reply's entries are strings holding JSON. An empty first entry ends with
                    // an error.
                    String param = paramArray.optString(0);
                    if (TextUtils.isEmpty(param)) {
                        getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(param);
                    JSONArray paramObjectArray = jsonObject.optJSONArray("Param");
                    if (paramObjectArray == null || paramObjectArray.length() <= 0) {
                        getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    int enable = paramObjectArray.optInt(0);
                    // The first argument is always 18; the second is the first element of the
                    // reply's Param array.
                    getHostNewVigilanceEnableCallBack.onSuccess(18, enable);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getSettingAlarmParam(int channelNo, TDSDKListener.TDGetSettingAlarmParamCallBack getSettingAlarmParamCallBack) {
        // Without a listener nothing is requested.
        if (getSettingAlarmParamCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        final PanelDevice pannel = getOrCreateChannelPanelDevice(iotId);
        if (pannel == null) {
            getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> param = new HashMap<>();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_GetRecordTemplate");
        // The read sends no arguments; the template is chosen by the channel's iotId alone.
        invokeServiceParam.setArgs(param);
        String json = GsonUtils.toJson(invokeServiceParam);
        pannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object data) {
                if (!isSuccess) {
                    getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data.toString());
                    JSONObject dataObject = object.optJSONObject("data");
                    AlarmRule rule = new AlarmRule();
                    // The returned rule carries only the requested channel.
                    rule.setChannal(new int[]{channelNo});
                    // optInt yields 0 for a missing key, so a reply without DelayTm and PreRcdTm
                    // reads as pre-recording turned off.
                    int delayTime = dataObject.optInt("DelayTm");
                    int preTime = dataObject.optInt("PreRcdTm");
                    rule.setDelay_time(delayTime);
                    rule.setPre_time(preTime);
                    if (delayTime == 0 && preTime == 0) {
                        //当DelayTm，PreRcdTm都是0时，代表关闭预录、延迟录像
                        rule.setPre_enable(0);
                    } else {
                        rule.setPre_enable(1);
                    }
                    getSettingAlarmParamCallBack.onSuccess(rule);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setSettingAlarmParam(int channelNo, AlarmRule alarmRule, TDSDKListener.TDSetSettingAlarmParamCallBack setSettingAlarmParamCallBack) {
        if (setSettingAlarmParamCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The caller's AlarmRule is changed in place. Its channel list becomes just channelNo,
        // even when the call fails below.
        alarmRule.setChannal(new int[]{channelNo});
        String iotId = getChannelIotIdByNum(channelNo);
        final PanelDevice pannel = getOrCreateChannelPanelDevice(iotId);
        if (pannel == null) {
            setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> param = new HashMap<>();
        // Only the two times are sent; pre_enable does not travel with the request.
        param.put("PreRcdTm", alarmRule.getPre_time());
        param.put("DelayTm", alarmRule.getDelay_time());
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_SetRecordTemplate");
        invokeServiceParam.setArgs(param);
        String json = GsonUtils.toJson(invokeServiceParam);
        pannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object data) {
                if (!isSuccess) {
                    setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data.toString());
                    JSONObject jsonObject = object.optJSONObject("data");
                    // Only Result 0 is success. optInt also turns a missing Result into 0, so such
                    // a reply counts as success.
                    int result = jsonObject.optInt("Result");
                    if (result == 0) {
                        setSettingAlarmParamCallBack.onSuccess(result);
                    } else {
                        setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed reports TD_HTTPS_DATA_ERROR here, while a
                    // failed call reports TD_DEFAULT_ERROR.
                    setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack callBack) {
        // A null status or listener returns without any callback.
        if (callBack == null || alertPlanChannelsStatus == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> param = new HashMap<>();
        final int count = alertPlanChannelsStatus.getCount();
        // chn_list must hold at least count entries. count also fixes how many answers are read
        // back from the reply.
        String[] paramArray = new String[count];
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Channel", alertPlanChannelsStatus.getChn_list()[i]);
                paramArray[i] = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        param.put("ParamArray", paramArray);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("alert_GetDefensive");
        invokeServiceParam.setArgs(param);
        String json = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                // The result is posted to the main thread handler again. The listener therefore
                // runs on a later main-loop turn, not inside this callback.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(data.toString());
                            JSONObject jsonObject = object.optJSONObject("data");
                            // From here on this local shadows the outer data parameter; the line
                            // above still reads the raw response.
                            JSONArray data = jsonObject.optJSONArray("ParamArray");
                            JSONArray array = new JSONArray();
                            // Entries are read by position up to the requested count, so the
                            // result array follows the order of chn_list. getInt throws when an
                            // item has no Enable, and that fails the whole request with
                            // TD_DEFAULT_ERROR.
                            for (int i = 0; i < count; i++) {
                                JSONObject itemJsonObject = new JSONObject(data.optString(i));
                                int enable = itemJsonObject.getInt("Enable");
                                array.put(enable);
                            }
                            callBack.onSuccess(array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                });
            }
        });
    }


    @Override
    public void setChannelsAlertPlanEnable(ChannelProtectEnable channelProtectEnable, TDSDKListener.TDSetChannelsAlertPlanEnableCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> param = new HashMap<>();
        // chn must hold at least getCount() entries.
        String[] paramArray = new String[channelProtectEnable.getCount()];
        for (int i = 0; i < channelProtectEnable.getCount(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Channel", channelProtectEnable.getChn()[i]);
                // Every listed channel gets the same Enable value.
                jsonObject.put("Enable", channelProtectEnable.getEnable());
                paramArray[i] = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        param.put("ParamArray", paramArray);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("alert_SetDefensive");
        invokeServiceParam.setArgs(param);
        String json = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(data.toString());
                            JSONObject dataObject = object.optJSONObject("data");
                            // As with the alarm template, a missing Result reads as 0 and counts
                            // as success.
                            int result = dataObject.optInt("Result");
                            if (result == 0) {
                                callBack.onSuccess(result);
                            } else {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void startAliUploadFacePic(DeploymentInfo info, TDSDKListener.TDStartAliUploadFacePicCallBack startAliUploadFacePicCallBack) {
        if (startAliUploadFacePicCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            // Offline is reported as TD_DEFAULT_ERROR here, not TD_SDK_DEVICE_NOT_ONLINE.
            startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> param = new HashMap<>();
        // LibKey and FaceId go out as strings, and FaceId is always "0".
        param.put("LibKey", "" + info.getFaceLibId());
        param.put("FaceId", "0");
        param.put("PicFileName", info.getFileName());
        param.put("Name", info.getTargetName());
        param.put("Nation", info.getTargetNation());
        param.put("Sex", info.getSex());
        param.put("Type", info.getCardType());
        param.put("Num", info.getCardNum());
        param.put("Place", info.getTargetNativeId());
        // Start and end of the birthday range are the same date.
        param.put("BirthdayStart", info.getTargetBirthDate());
        param.put("BirthdayEnd", info.getTargetBirthDate());
        param.put("Country", info.getCountryId());
        param.put("Adress", info.getAddress());
        param.put("Company", info.getCompany());
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("face_AddPicture");
        invokeServiceParam.setArgs(param);
        String json = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(data.toString());
                            JSONObject jsonObject = object.optJSONObject("data");
                            int result = jsonObject.optInt("Result");

                            // Here any non-negative Result counts as success and is handed on
                            // unchanged, while the other setters accept only 0.
                            if (result >= 0) {
                                startAliUploadFacePicCallBack.onSuccess(result);
                            } else {
                                startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                });
            }
        });
    }
}
