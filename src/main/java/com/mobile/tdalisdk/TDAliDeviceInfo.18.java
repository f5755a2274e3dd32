package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through panel devices. Each operation checks online state,
 * builds a service call from an identifier and args, and reports the parsed reply to the caller's
 * callback.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Keyed by channel number. The skip-list map keeps keys sorted, so channel auth entries come
     * out in ascending order, and it can be read while another thread changes it.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap();
    PanelDevice devicePannel;
    private String iotId;
    /**
     * -1 means not logged on; getChannelAuth does nothing in that state.
     */
    private int logonFd = -1;


    @Override
    public void getChannelAuth() {
        // Without a logon, the channel auth list is left as it was.
        if (logonFd == -1) return;

        List<TDChannelAuth> channelAuthList = new ArrayList<>();
        try {
            for (Integer iNum : channelInfos.keySet()) {
                TDChannelAuth channelAuth = new TDChannelAuth();
                channelAuth.setParentId(iotId);

                TDChannel channel = channelInfos.get(iNum);
                // If the channel is gone by the time it is read, the entry keeps its number but
                // has no channel id.
                if (channel != null) {
                    channelAuth.setChannelId(channel.getStrid());
                }
                channelAuth.setiNum(iNum);

                channelAuthList.add(channelAuth);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // The fields are colon-separated flags where "1" grants. Index 0 sets RmtVCAuth, 1
        // RmtTalkAuth, 4 PlaybackOneHoleAuth, 5 the secret type and 6 the audio sample rate query.
        String strAblity = getDeviceAuth().getStrAblity();

        // With no ability string, the channels are published with only parent id, channel id and
        // number set.
        if (TextUtils.isEmpty(strAblity)) {
            setChannelAuthList(channelAuthList);
            return;
        }
        // String.split drops trailing empty fields, so "1::" gives one element and a value made
        // only of colons gives none. Every later index is length-checked, and a missing field
        // counts as not granted.
        String[] auth = strAblity.split(":");

        if (auth.length == 0) {
            // 错误 不处理
            setChannelAuthList(channelAuthList);
            return;
        }

        for (TDChannelAuth auth1 : channelAuthList) {
            if ("1".equals(auth[0])) {
                auth1.setRmtVCAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            } else {
                auth1.setRmtVCAuth(TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue());
            }

            if (auth.length > 1 && "1".equals(auth[1])) {
                auth1.setRmtTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            } else {
                auth1.setRmtTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue());
            }


            // Real-time play, hard play and PTZ control are granted to every channel whatever the
            // ability string says.
            auth1.setRmtRealplayAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            auth1.setRmtHardplayAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            auth1.setRmtPtzcontrolAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());

            if (getDeviceAuth().isTalkFrontGetEnable()) {
                auth1.setRmtFrontTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            } else {
                auth1.setRmtFrontTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue());
            }


            if (auth.length > 4 && "1".equals(auth[4])) {
                auth1.setPlaybackOneHoleAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            } else {
                auth1.setPlaybackOneHoleAuth(TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue());
            }
        }
        BCLLog.d("setChannelAuthList", "Reassign channel array");
        setChannelAuthList(channelAuthList);

        // The secret type is 1 only when the sixth field exists and equals "1"; otherwise it is
        // reset to 0.
        if (auth.length > 5) {
            if ("1".equals(auth[5])) {
                getDeviceAuth().setSecretType(1);
            } else {
                getDeviceAuth().setSecretType(0);
            }
        } else {
            getDeviceAuth().setSecretType(0);
        }


        // 按每组 32 个通道获取音频采样率
        if (auth.length > 6 && "1".equals(auth[6])) {
            // Channels are asked for audio sample rate in groups of 32. For 70 channels, count is
            // 3 and last is 6, giving calls (0,32), (1,32), (2,6). For exactly 64, last is 0 and
            // both groups are full. With no channels, count is 0 and nothing is sent. The first
            // argument is the group index.
            int count = channelAuthList.size() / 32;
            int last = channelAuthList.size() % 32;
            if (last > 0) count++;
            int j = 0;
            for (int i = 0; i < count; i++) {
                int c = 32;
                if (i == count - 1 && last > 0) {
                    c = last;
                }

                getAudioSampleRate(j, c);
                j++;
            }
        }

    }

    @Override
    public void getDevAbilityEnable(int channel, final TDSDKListener.TDGetDevAbilityEnableCallBack getDevAbilityEnableCallBack) {
        // A missing callback makes the call a no-op, since there is nobody to report to.
        if (getDevAbilityEnableCallBack == null) return;
        if (getIsOnline() != 1) {
            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The channel number is resolved to its iot id before the panel device lookup, and a null
        // device is reported as offline.
        PanelDevice avPanelDevice = getOrCreateChannelPanelDevice(getChannelIotIdByNum(channel));
        if (avPanelDevice == null) {
            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        List<String> jsonList = new ArrayList<>();
        // Two ability types are asked for in one call: 13 maps to Param2 11 and 14 to Param2 12.
        // This order fixes the order in which results are read back below.
        final int[] arr = {13, 14};
        for (int i : arr) {
            Map<String, Object> par = new HashMap<>();
            par.put("Channel", channel);
            par.put("Type", 0);
            par.put("Param1", 16);

            // Both listed types overwrite this starting value.
            int param2 = 11;
            switch (i) {
                case 13:
                    param2 = 11;
                    break;
                case 14:
                    param2 = 12;
                    break;
            }
            par.put("Param2", param2);
            String json = GsonUtils.toJson(par);
            jsonList.add(json);
        }

        Map<String, Object> tempData = new HashMap<>();
        tempData.put("ParamArray", jsonList);

        InvokeServiceParam invokeParam = new InvokeServiceParam();
        // The service is addressed with the device-level iot id while being sent through the
        // channel's panel device.
        invokeParam.setIotId(devicePannel.getIotId());
        invokeParam.setIdentifier("sys_DeviceAbilityArray");
        invokeParam.setArgs(tempData);

        avPanelDevice.invokeService(GsonUtils.toJson(invokeParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object userContext) {
                if (!isSuccess) {
                    getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject((String) userContext);
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject == null) {
                        getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = jsonObject.optJSONArray("ParamArray");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    JSONArray ch = new JSONArray();
                    JSONArray type = new JSONArray();

                    for (int i = 0; i < arr.length; i++) {
                        String s = jsonArray.optString(i);
                        if (TextUtils.isEmpty(s)) {
                            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject jsonObject1 = new JSONObject(s);

                        JSONArray param = jsonObject1.optJSONArray("Param");
                        if (param == null || param.length() <= 0) {
                            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }

                        int value = param.optInt(0);
                        // Each reply entry is matched to its request by position, so type holds 13
                        // or 14 at the same index as its value in ch.
                        int channel = arr[i];
                        ch.put(value);
                        type.put(channel);
                    }
                    getDevAbilityEnableCallBack.onSuccess(ch, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
                // The finish callback runs after onSuccess or after a JSON parse failure, but the
                // early returns above skip it, so it does not follow every error.
                getDevAbilityEnableCallBack.getDevAbilityEnableFinish();
            }
        });
    }

    @Override
    public void getFlashState(final int chn, final TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {
        if (getIsOnline() != 1) {
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(chn);
        // An unknown channel or a missing panel device returns without calling the callback,
        // unlike the offline case.
        if (tdChannel == null) return;

        PanelDevice channelAvPanelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (channelAvPanelDevice == null) return;

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> tempData = new HashMap<>();
        tempData.put("op", TDConstants.GetOrSet.GET.getValue());
        tempData.put("chn", chn);
        tempData.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_WHITELIGHT.getValue());
        // A stats value is sent even though this is a GET request.
        tempData.put("stats", 1);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("alert_WhiteLight");
        param.setArgs(tempData);

        channelAvPanelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object userContext) {
                if (isSuccess && userContext != null) {
                    try {
                        BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(userContext.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());

                        if (response.isSuccess()) {
                            getFlashOrLasterCallBack.onSuccess(response.getData().getStats());
                            // The finish callback follows only a successful read; error paths
                            // report through onError alone.
                            getFlashOrLasterCallBack.getFlashOrLasterFinish();
                        } else {
                            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                } else {
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void getLasterState(final int chn, final TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {
        if (getIsOnline() != 1) {
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(chn);
        if (tdChannel == null) return;

        PanelDevice channelAvPanelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (channelAvPanelDevice == null) return;

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> tempData = new HashMap<>();
        tempData.put("op", TDConstants.GetOrSet.GET.getValue());
        tempData.put("chn", chn);
        tempData.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_LASTER.getValue());
        tempData.put("stats", 1);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("alert_AlarmLaserCtrl");
        param.setArgs(tempData);

        channelAvPanelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object userContext) {
                if (isSuccess && userContext != null) {
                    try {
                        BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(userContext.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());

                        if (response.isSuccess()) {
                            getFlashOrLasterCallBack.onSuccess(response.getData().getStats());
                            // The finish callback follows only a successful read; error paths
                            // report through onError alone.
                            getFlashOrLasterCallBack.getFlashOrLasterFinish();
                        } else {
                            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                } else {
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setFlashOrLasterState(final int chn, boolean isOn, final int type, final TDSDKListener.TDSetFlashOrLasterCallBack setFlashOrLasterCallBack) {
        if (getIsOnline() != 1) {
            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(chn);
        if (tdChannel == null) return;

        PanelDevice channelAvPanelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (channelAvPanelDevice == null) return;

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> tempData = new HashMap<>();
        tempData.put("op", TDConstants.GetOrSet.SET.getValue());
        tempData.put("chn", chn);
        tempData.put("stats", isOn ? 1 : 0);
        param.setIotId(tdChannel.getStrid());

        // Type 2 selects the laser service and type 1 the white light; any other type leaves
        // identifier and cmd unset.
        if (type == 2) {
            param.setIdentifier("alert_AlarmLaserCtrl");
            tempData.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_LASTER.getValue());
        }
        if (type == 1) {
            param.setIdentifier("alert_WhiteLight");
            tempData.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_WHITELIGHT.getValue());
        }
        param.setArgs(tempData);

        channelAvPanelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object userContext) {
                if (isSuccess && userContext != null) {
                    try {

                        BaseAliResponse response = GsonUtils.fromJson(userContext.toString(), BaseAliResponse.class);
                        if (response.isSuccess()) {
                            JSONObject jsonObject = new JSONObject(response.getData().toString());
                            // The reply data must carry integer result and stats fields. getInt
                            // throws if either is missing, which reaches the error callback, and
                            // only result is passed on.
                            int result = jsonObject.getInt("result");
                            // This is read only so that a reply without stats is treated as an
                            // error.
                            jsonObject.getInt("stats");
                            setFlashOrLasterCallBack.onSuccess(result);
                        } else {
                            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                } else {
                    setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getP2PDeviceUpdateVersionInfo(DeviceVersion deviceVersion, TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack callBack) {
        // This device type always answers with a no-auth error and stays silent when no callback
        // is given.
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
        }
    }

    @Override
    public void getHostEnableAbility(TDSDKListener.TDGetP2PHostEnableAbilityCallBack callback) {
        // Nothing is queried; the callback is only told the work is done.
        callback.onFinish();
    }


    @Override
    public void notifyDeviceLogonStatus(int fd) {
        sendBroadCast(fd);
    }


    @Override
    public void getDeviceVersionInfo(TDSDKListener.TDGetDeviceVersionInfoCallBack getP2PKernelVersionCallBack) {
        if (getP2PKernelVersionCallBack == null) return;

        if (getIsOnline() != 1) {
            getP2PKernelVersionCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        DeviceVersion version = new DeviceVersion();
        // The version comes from the stored kernel version string; no request is made.
        version.setVersion(getStrKernelVersion());
        getP2PKernelVersionCallBack.onSuccess(version);
    }


    @Override
    public void getAbilityAssembleForFaceAlarmConfig(final TDSDKListener.TDGetFacetAbilityAssembleCallBack tdGetFacetAbilityAssembleCallBack) {
        if (tdGetFacetAbilityAssembleCallBack == null) {
            BCLLog.e("tdGetFacetAbilityAssembleCallBack == null");
            return;
        }

        int faceAlarmAbility = getFaceAlarmAbilityValue();
        // A cached value of -1 means the ability is unknown, so the device is queried; any other
        // value is used without a request.
        if (faceAlarmAbility != -1) {
            tdGetFacetAbilityAssembleCallBack.onSuccess(0, buildFaceConfigEnable(faceAlarmAbility));
        } else {
            //拿该设备的 能力集，告诉设备需要 人脸报警配置能力。
            InvokeServiceParam param = new InvokeServiceParam();
            Map<String, Object> tempData = new HashMap<>();
            tempData.put("MajorType", 0x40);
            tempData.put("MinorType", 0x0C);
            param.setIotId(devicePannel.getIotId());
            param.setIdentifier("sys_AbilityAssemble");
            param.setArgs(tempData);
            String invokeStr = GsonUtils.toJson(param);

            //请求设备，获取相关能力集
            devicePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object userContext) {
                    if (!isSuccess) {
                        getAbilityAssembleForFaceAlarmConfigFailed(tdGetFacetAbilityAssembleCallBack);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject((String) userContext);
                        jsonObject = jsonObject.optJSONObject("data");
                        if (jsonObject == null) {
                            getAbilityAssembleForFaceAlarmConfigFailed(tdGetFacetAbilityAssembleCallBack);
                            return;
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("Param");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int assembleAbility = jsonArray.optInt(0);
                            // Caching the value here lets later calls skip the device request.
                            setFaceAlarmAbilityValue(assembleAbility);
                            tdGetFacetAbilityAssembleCallBack.onSuccess(0, buildFaceConfigEnable(assembleAbility));
                            return;
                        }
                        getAbilityAssembleForFaceAlarmConfigFailed(tdGetFacetAbilityAssembleCallBack);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        getAbilityAssembleForFaceAlarmConfigFailed(tdGetFacetAbilityAssembleCallBack);
                    }
                }
            });
        }
    }

    private void getAbilityAssembleForFaceAlarmConfigFailed(TDSDKListener.TDGetFacetAbilityAssembleCallBack tdGetFacetAbilityAssembleCallBack) {
        if (tdGetFacetAbilityAssembleCallBack == null) {
            BCLLog.e("getChannelsNameCallback == null");
            return;
        }

        // 失败后，尝试去取DB中的值。
        int abilityValueFromDB = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "faceAlarmAbilityValue");
        if (abilityValueFromDB != -1) {
            BCLLog.e("getAbilityAssembleForFaceAlarmConfig, use db value: " + abilityValueFromDB);
            tdGetFacetAbilityAssembleCallBack.onSuccess(0, buildFaceConfigEnable(abilityValueFromDB));
        } else {
            tdGetFacetAbilityAssembleCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    private FaceConfigEnable buildFaceConfigEnable(int abilityValue) {
        FaceConfigEnable faceConfigEnable = new FaceConfigEnable();
        //支持新的 人脸 能力 集
        if (((abilityValue >> 0) & 1) == 1) {
            faceConfigEnable.setSupportNewAbility(true);

            // 前7位有效，循环每一位
            int[] featureAbilityArr = new int[7];
            for (int i = 0; i < 7; i++) {
                int abi = (abilityValue >> i) & 1;
                featureAbilityArr[i] = abi;
            }
            faceConfigEnable.setFaceAlarmConfigAbilityArr(featureAbilityArr);

            // 判断是否启用 人脸 报警配置。 mBit[1],mBit[2],mBit[3],mBit[4] 中，有1个为1则启用。
            if (featureAbilityArr[1] == 1 || featureAbilityArr[2] == 1 || featureAbilityArr[3] == 1 || featureAbilityArr[4] == 1) {
                faceConfigEnable.setSupportFaceAlarmConfig(true);
            } else {
                faceConfigEnable.setSupportFaceAlarmConfig(false);
            }

            // 判断是否显示 人脸 设置
            // 判断 第6位
            if (((abilityValue >> 6) & 1) == 1) {
                faceConfigEnable.setSupportShowFaceSetting(true);
            } else {
                faceConfigEnable.setSupportShowFaceSetting(false);
            }

        } else {
            faceConfigEnable.setSupportNewAbility(false);
        }
        return faceConfigEnable;
    }

}
