package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through P2PProHttpClient and BusinessController. Most calls
 * check a cached value or the connection state first, then answer through the passed callback.
 * Where a request fails, some calls fall back to locally stored abilities.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private String deviceSN;//设备序列号
    private int iDevTypeId;
    /**
     * The map is sorted by channel number and allows concurrent reads and writes. Like any
     * ConcurrentSkipListMap, it accepts no null keys or values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void getNewCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack getCloudUpdateEnableCallBack) {
        // A null callback returns at once, so no request is made without a receiver for the
        // answer.
        if (getCloudUpdateEnableCallBack == null) {
            return;
        }
        // -1 means the value is not known yet. Any other value is returned at once without a
        // request.
        int newCloudUpdateEnable = getNewCloudUpdateEnable();
        if (newCloudUpdateEnable != -1) {
            getCloudUpdateEnableCallBack.onSuccess(20, newCloudUpdateEnable);
            return;
        }
        int channelNum;
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            capType.setMainType("016-SystemParam");
            capType.setSubType("00212-supportCloudUpgradeV2");
            channelNum = 1;
        } else {
            capType.setMainType("064-NVRParam");
            capType.setSubType("00201-supportCloudUpgradeV2");
            // Non-camera devices ask at Integer.MAX_VALUE instead of a real channel, which gives
            // the path /CGI/System/channels/2147483647/capabilities. Cameras ask at channel 1.
            channelNum = Integer.MAX_VALUE;
        }
        capDiscriptionBean.setCapType(capType);
        // The capability query is sent as a CGI post on the chosen channel path, carrying only the
        // main and sub type set above.
        String param = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channelNum), capDiscriptionBean);

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json) || getCloudUpdateEnableCallBack == null) {
                    BCLLog.e("json == null or getCloudUpdateEnableCallBack == null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject data = object.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("getNewCloudUpdateEnable，data == null");
                        isNewCloudUpdateEnableFailed(getCloudUpdateEnableCallBack);
                        return;
                    }

                    // The capability list sits under a second "content" key nested inside the
                    // outer "content" object.
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("getNewCloudUpdateEnable，jsonArray == null || jsonArray.length() == 0");
                        isNewCloudUpdateEnableFailed(getCloudUpdateEnableCallBack);
                        return;
                    }

                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        BCLLog.e("getNewCloudUpdateEnable，chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                        isNewCloudUpdateEnableFailed(getCloudUpdateEnableCallBack);
                        return;
                    }
                    boolean support = chanBasicCapListBean.getCapTypeList().getSupport();

                    int isSupport;
                    if (support) {
                        isSupport = 1;
                    } else {
                        isSupport = 0;
                    }
                    // The callback runs before the value is cached. The cache is only filled after
                    // a successful parse; the failure paths never write it.
                    getCloudUpdateEnableCallBack.onSuccess(20, isSupport);
                    setNewCloudUpdateEnable(isSupport);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getNewCloudUpdateEnable，error ：" + e.getMessage());
                    isNewCloudUpdateEnableFailed(getCloudUpdateEnableCallBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                isNewCloudUpdateEnableFailed(getCloudUpdateEnableCallBack);
            }
        });
    }

    /**
     * Shared fallback for every failure path. A locally stored "newCloudUpdateEnable" ability for
     * deviceSN is reported as success. Only when none is stored (-1) does the caller get a request
     * error.
     */
    private void isNewCloudUpdateEnableFailed(TDSDKListener.TDGetCloudUpdateEnableCallBack getCloudUpdateEnableCallBack) {
        if (getCloudUpdateEnableCallBack == null) {
            return;
        }

        int newCloudUpdateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "newCloudUpdateEnable");
        if (newCloudUpdateEnable != -1) {
            getCloudUpdateEnableCallBack.onSuccess(20, newCloudUpdateEnable);
        } else {
            getCloudUpdateEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    private void getCloudUpdateEnableFailed(String deviceSN, TDSDKListener.TDGetCloudUpdateEnableCallBack getCloudUpdateEnableCallBack) {
        if (getCloudUpdateEnableCallBack == null) {
            return;
        }
        int cloudUpdateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "cloudUpdateEnable");
        if (cloudUpdateEnable != -1) {
            getCloudUpdateEnableCallBack.onSuccess(20, cloudUpdateEnable);
        } else {
            getCloudUpdateEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void get3DPresetCruiseEnable(int channelNum, TDSDKListener.TDGet3DPresetCruiseAuthorityListener get3DPresetCruiseAuthorityListener) {
        // This lookup runs before the listener check. An unknown channel number fails with a data
        // error and no request is sent.
        final TDChannel channel = channelInfos.get(channelNum);
        if (get3DPresetCruiseAuthorityListener == null) {
            return;
        }
        if (channel == null) {
            get3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }

        int threeDEnable = getLocalChannelEnable("3DEnable", channelNum);
        int presetEnable = getLocalChannelEnable("presetEnable", channelNum);
        int cruiseEnable = getLocalChannelEnable("cruiseEnable", channelNum);
        final int[] enable = new int[3];//1开启  0关闭//enable[0]：3D定位    enable[1]：预置点   enable[2]：巡航
        // The store is used only when all three flags are known. One missing value (-1) sends a
        // request for all three.
        if (threeDEnable != -1 && presetEnable != -1 && cruiseEnable != -1) {
            enable[0] = threeDEnable;
            enable[1] = presetEnable;
            enable[2] = cruiseEnable;
            get3DPresetCruiseAuthorityListener.onSuccess(0, enable);
            return;
        }
        List<String> strings = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("Type", 0);
        params.put("Param1", 8);
        params.put("Param2", 0);
        // Each query goes into ParamArray as its own JSON string, not as a nested object.
        String param1_fovnt = GsonUtils.toJson(params);
        strings.add(param1_fovnt);

        Map<String, Object> params2 = new HashMap<>();
        params2.put("Type", 0);
        params2.put("Param1", 16);
        params2.put("Param2", 13);
        String param2_cruise = GsonUtils.toJson(params2);
        strings.add(param2_cruise);

        Map<String, Object> params3 = new HashMap<>();
        params3.put("Type", 0);
        params3.put("Param1", 16);
        params3.put("Param2", 14);
        String param3_preset = GsonUtils.toJson(params3);
        strings.add(param3_preset);

        Map<String, Object> map = new HashMap<>();
        map.put("ParamArray", strings);

        String param = buildInvokeServiceParam("sys_ChannelDeviceAbilityArray", map, channelNum);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject data = object.optJSONObject("content");
                    if (data == null) {
                        get3DPresetCruiseEnableFailed(channel.getStrid(), get3DPresetCruiseAuthorityListener);
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("ParamArray");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        get3DPresetCruiseEnableFailed(channel.getStrid(), get3DPresetCruiseAuthorityListener);
                        return;
                    }

                    // Replies are matched to the request list by position only: entry 0 fills
                    // ss[0], entry 1 fills ss[1] and entry 2 fills ss[2]. Reordering the three
                    // strings added above changes which flag each reply sets.
                    Boolean[] ss = new Boolean[3];
                    if (jsonArray.length() >= 1) {
                        String items1 = jsonArray.optString(0);
                        if (TextUtils.isEmpty(items1)) {
                            ss[0] = false;
                        } else {
                            JSONObject subObject1 = new JSONObject(items1);
                            JSONArray subData1 = subObject1.optJSONArray("Param");
                            if (subData1 == null || subData1.length() == 0) {
                                ss[0] = false;
                            } else {
                                int value = subData1.optInt(0);
                                if (value < 0) {
                                    ss[0] = false;
                                } else {
                                    // Only bit 0x2 of the first value counts. For example, 3 gives
                                    // 3 & 2 = 2 and is enabled, while 1 gives 0 and is disabled.
                                    // Negative values are already treated as disabled before the
                                    // mask.
                                    ss[0] = (value & 0x2) == 0x2;
                                }
                            }
                        }
                    } else {
                        ss[0] = false;
                    }

                    if (jsonArray.length() >= 2) {
                        String items2 = jsonArray.optString(1);
                        if (TextUtils.isEmpty(items2)) {
                            ss[1] = false;
                        } else {
                            JSONObject subObject2 = new JSONObject(items2);
                            JSONArray subData2 = subObject2.optJSONArray("Param");
                            if (subData2 == null || subData2.length() == 0) {
                                ss[1] = false;
                            } else {
                                int value = subData2.optInt(0);
                                if (value < 0) {
                                    ss[1] = false;
                                } else {
                                    // Only a value of exactly 0 or 1 counts as enabled, so 2 or
                                    // any larger value gives false.
                                    ss[1] = value == 0 || value == 1;
                                }
                            }
                        }
                    } else {
                        ss[1] = false;
                    }

                    if (jsonArray.length() >= 3) {
                        String items3 = jsonArray.optString(2);
                        if (TextUtils.isEmpty(items3)) {
                            ss[2] = false;
                        } else {
                            JSONObject subObject3 = new JSONObject(items3);
                            JSONArray subData3 = subObject3.optJSONArray("Param");
                            if (subData3 == null || subData3.length() == 0) {
                                ss[2] = false;
                            } else {
                                int value = subData3.optInt(0);
                                if (value < 0) {
                                    ss[2] = false;
                                } else {
                                    ss[2] = value == 0 || value == 1;
                                }
                            }
                        }
                    } else {
                        ss[2] = false;
                    }

                    // enable starts as zeros, so a slot with no matching reply entry stays 0. That
                    // 0 is still written to the local store below.
                    if (jsonArray.length() >= 1) {
                        enable[0] = ss[0] ? 1 : 0;
                    }
                    if (jsonArray.length() >= 2) {
                        enable[1] = ss[1] ? 1 : 0;
                    }
                    if (jsonArray.length() >= 3) {
                        enable[2] = ss[2] ? 1 : 0;
                    }

                    // Results are stored per channel under the channel's strid. The next call with
                    // all three values known answers from the store without a request.
                    setLocalChannelEnable(channel.getStrid(), "3DEnable", channelNum, enable[0]);
                    setLocalChannelEnable(channel.getStrid(), "presetEnable", channelNum, enable[1]);
                    setLocalChannelEnable(channel.getStrid(), "cruiseEnable", channelNum, enable[2]);

                    get3DPresetCruiseAuthorityListener.onSuccess(0, enable);
                } catch (JSONException e) {
                    e.printStackTrace();
                    get3DPresetCruiseEnableFailed(channel.getStrid(), get3DPresetCruiseAuthorityListener);
                }
            }

            @Override
            public void onError(P2PProError error) {
                get3DPresetCruiseEnableFailed(channel.getStrid(), get3DPresetCruiseAuthorityListener);
            }
        });
    }


    /**
     * The fallback reads the three flags by the passed id and key alone, without a channel number.
     * If any one of them is missing, it reports a data error instead of partial values.
     */
    private void get3DPresetCruiseEnableFailed(String deviceSN, TDSDKListener.TDGet3DPresetCruiseAuthorityListener get3DPresetCruiseAuthorityListener) {
        if (get3DPresetCruiseAuthorityListener == null) {
            return;
        }
        int threeDEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "3DEnable");
        int presetEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "presetEnable");
        int cruiseEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "cruiseEnable");

        final int[] enable = new int[3];//1开启  0关闭//enable[0]：3D定位    enable[1]：预置点   enable[2]：巡航
        if (threeDEnable == -1 || presetEnable == -1 || cruiseEnable == -1) {
            get3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            enable[0] = threeDEnable;
            enable[1] = presetEnable;
            enable[2] = cruiseEnable;
            get3DPresetCruiseAuthorityListener.onSuccess(0, enable);
        }
    }

    /*** 上传人脸图片 */
    @Override
    public int uploadFacePicFile(int dataType, byte[] data) {
        // An empty array returns -1 without calling the SDK. Otherwise the whole array is sent
        // with its full length.
        if (data.length <= 0)
            return -1;
        return BusinessController.getInstance().sdkUploadFacePicSend(dataType, data, data.length);
    }

    /*** 停止上传人脸图片 */
    @Override
    public int stopUploadFacePic(int dataType, TDSDKListener.TDStopUploadFacePicCallBack getStopUploadFacePicCallBack) {
        if (getStopUploadFacePicCallBack == null) {
            return -1;
        }
        // The callback is stored before the stop call is made, so it is already in place when the
        // call runs. A null callback returns -1 and nothing is sent.
        setStopUploadFacePicCallBack(getStopUploadFacePicCallBack);
        return BusinessController.getInstance().sdkStopUploadFacePic(dataType);
    }




    @Override
    public void getAlertPlanState(int channel, final TDSDKListener.TDGetAlertPlanStateCallBack getAlertPlanStateCallBack) {
        if (getAlertPlanStateCallBack == null) {
            return;
        }
        int isOnline = getIsOnline();

        // Both an online state of 1 and a logon handle other than -1 are required. Otherwise the
        // caller gets a not-online error and nothing is sent.
        if (isOnline == 1 && getLogonFd() != -1) {
            MessageCallBackController callBackController = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long dwHandle, String sMsg, int nType, int nSeq) {
                    // The task is stopped on the first reply, before parsing, so it ends whether
                    // or not the reply is usable.
                    BusinessController.getInstance().stopTaskEx(dwHandle);
                    if (sMsg == null || "".equals(sMsg)) {
                        BCLLog.e("MessageNotify buf == null");
                        getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(sMsg);
                        if (!object.has("ret")) {
                            getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        int ret = object.getInt("ret");
                        // Only ret 0 passes the content object on; any other ret becomes a data
                        // error.
                        if (ret == 0) {
                            JSONObject content = object.getJSONObject("content");
                            getAlertPlanStateCallBack.onSuccess(content);
                        } else {
                            getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                }
            });

            // The SDK receives the channel one lower than the caller's, so channel 1 is sent as 0.
            long nHandle = BusinessController.getInstance().sdkGetAlertChannelConfig(getLogonFd(), channel -1, callBackController);
            // A handle of -1 means the task was not created, and a non-zero result from startTask
            // below means it did not start. Both report the default error.
            if (nHandle == -1) {
                getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            long nRet = BusinessController.getInstance().startTask(nHandle);
            if (nRet != 0) {
                getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void setAlertPlanState(int channel, AlertConfig alertConfig, final TDSDKListener.TDSetAlertPlanStateCallBack setAlertPlanStateCallBack) {
        if (setAlertPlanStateCallBack == null) {
            return;
        }

        int isOnline = getIsOnline();

        if (isOnline == 1 && getLogonFd() != -1) {
            MessageCallBackController callBackController = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long dwHandle, String sMsg, int nType, int nSeq) {
                    BusinessController.getInstance().stopTaskEx(dwHandle);
                    if (sMsg == null || "".equals(sMsg)) {
                        BCLLog.e("MessageNotify buf == null");
                        setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(sMsg);
                        if (!object.has("ret")) {
                            setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        int ret = object.getInt("ret");
                        // Unlike the getter, this passes any ret to onSuccess, including a
                        // non-zero one, so the caller must check it.
                        setAlertPlanStateCallBack.onSuccess(ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            });

            long nHandle = BusinessController.getInstance().sdkUploadAlertChannelConfig(getLogonFd(), alertConfig, callBackController);
            if (nHandle == -1) {
                setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            long nRet = BusinessController.getInstance().startTask(nHandle);
            if (nRet != 0) {
                setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getSettingAlarmParam(final int channel, final TDSDKListener.TDGetSettingAlarmParamCallBack getSettingAlarmParamCallBack) {
        if (getSettingAlarmParamCallBack == null) {
            BCLLog.e("getSettingAlarmParamCallBack == null");
            return;
        }
        int isOnline = getIsOnline();
        // Only the online state is checked here; the logon handle is not consulted for this
        // request.
        if (isOnline != 1) {
            getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Channels count from 1. Zero or below is rejected before any request, with the same code
        // as an offline device.
        if (channel <= 0) {
            getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        String param = buildInvokeServiceParam("sys_GetRecordTemplate", map, channel);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                getSettingAlarmParamParse(json, channel, getSettingAlarmParamCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getSettingAlarmParamCallBack == null) {
                    BCLLog.e("getSettingAlarmParamCallBack == null");
                    return;
                }
                // A null error is reported with the default code; otherwise the device's own code
                // is passed on.
                getSettingAlarmParamCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }

        });
    }

    private void getSettingAlarmParamParse(String json, int channel, TDSDKListener.TDGetSettingAlarmParamCallBack getSettingAlarmParamCallBack) {
        if (TextUtils.isEmpty(json) || getSettingAlarmParamCallBack == null) {
            BCLLog.e("json == null or getSettingAlarmParamCallBack == null");
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.optJSONObject("content");
            AlarmRule alarmRule = new AlarmRule();
            // The rule carries only the requested channel, as a one-element array.
            int[] ints = {channel};
            alarmRule.setChannal(ints);

            int delayTm = data.optInt("DelayTm");
            int preRcdTm = data.optInt("PreRcdTm");
            alarmRule.setDelay_time(delayTm);
            alarmRule.setPre_time(preRcdTm);
            // pre_enable is derived, not read from the reply: it is 0 only when both times are 0.
            // For example, DelayTm 0 and PreRcdTm 5 give 1.
            if (delayTm == 0 && preRcdTm == 0) {
                alarmRule.setPre_enable(0);
            } else {
                alarmRule.setPre_enable(1);
            }

            getSettingAlarmParamCallBack.onSuccess(alarmRule);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getSettingAlarmParam,error:" + e.getMessage());
            getSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setSettingAlarmParam(final int channel, AlarmRule alarmRule, final TDSDKListener.TDSetSettingAlarmParamCallBack setSettingAlarmParamCallBack) {
        if (setSettingAlarmParamCallBack == null) {
            BCLLog.e("setSettingAlarmParamCallBack == null");
            return;
        }
        int isOnline = getIsOnline();
        if (isOnline != 1) {
            setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The caller's rule is given the channel before the channel check, so the rule is changed
        // even when the request is rejected.
        int[] ints = {channel};
        alarmRule.setChannal(ints);
        if (channel <= 0) {
            setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Only the two times are sent; pre_enable in the rule is not part of the request.
        map.put("PreRcdTm", alarmRule.getPre_time());
        map.put("DelayTm", alarmRule.getDelay_time());
        String param = buildInvokeServiceParam("sys_SetRecordTemplate", map, channel);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                setSettingAlarmParamParse(json, setSettingAlarmParamCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (setSettingAlarmParamCallBack == null) {
                    BCLLog.e("setSettingAlarmParamCallBack == null");
                    return;
                }

                setSettingAlarmParamCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

}
