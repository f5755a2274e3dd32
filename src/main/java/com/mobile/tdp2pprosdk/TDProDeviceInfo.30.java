package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.AlertEnableBean;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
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
 * This device uses two transports. Native tasks return results through MessageNotify, matched by
 * task handle. Invoke-service requests go through P2PProHttpClient and return results through
 * per-call callbacks.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    /**
     * Keyed by channel number. The concurrent sorted map allows reads and writes from callback
     * threads and keeps channels in ascending order. Null keys are not allowed.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void getProgressNum(TDSDKListener.TDGetProgressNumCallBack getProgressNumCallBack) {
        if (getProgressNumCallBack == null) return;
        // The native SDK path needs both the online flag set to 1 and a valid logon handle. Either
        // one missing reports not-online.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        } else {
            long progressfd = BusinessController.getInstance().sdkGetUploadfacePicProgress(getLogonFd(), 0, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String buf, int len, int parameter) {
                    // The progress task is stopped as soon as its reply arrives, so each query
                    // delivers at most one notification to this listener.
                    BusinessController.getInstance().stopTaskEx(fd);
                    if (buf == null || "".equals(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(buf);
                            if (jsonObject.has("ret")) {
                                if (jsonObject.optInt("ret") == 0) {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("content");
                                    if (jsonObject2.has("iResult") && jsonObject2.has("iProgress")) {
                                        int iResult = jsonObject2.optInt("iResult");
                                        // Both 0 and 1 for iResult count as success, and iProgress
                                        // is reported for either. Any other value, or a missing
                                        // ret, content or field, is reported as the default error.
                                        if (iResult == 0 || iResult == 1) {
                                            int iStatus = jsonObject2.optInt("iProgress");
                                            getProgressNumCallBack.onSuccess(iStatus);
                                        } else {
                                            getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                        }
                                    } else {
                                        getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    }
                                } else {
                                    getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } else {
                                getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }
            }));
            // A handle of -1 means the native task was never created. A nonzero return from
            // startTask means it was created but did not start.
            if (progressfd == -1) {
                getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            } else {
                long ret = BusinessController.getInstance().startTask(progressfd);
                if (ret != 0) {
                    getProgressNumCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        }
    }

    @Override
    public int startUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack) {
        if (startUploadFacePicCallBack == null) return -1;
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        } else {
            // The callback is stored before the upload starts, so results reported later through
            // the device find it in place. The upload's own return code is passed straight back. A
            // null callback returns -1 without starting anything.
            setStartUploadFacePicCallBack(startUploadFacePicCallBack);
            return BusinessController.getInstance().sdkStartUploadFacePic(getLogonFd(), deploymentInfo, null);
        }
    }

    @Override
    public void startAliUploadFacePic(DeploymentInfo params, TDSDKListener.TDStartAliUploadFacePicCallBack startAliUploadFacePicCallBack) {
        if (startAliUploadFacePicCallBack == null) {
            BCLLog.e("startAliUploadFacePicCallBack == null");
            return;
        }
        // This request goes over the HTTP invoke-service path, so only the online flag is checked,
        // not the logon handle. An offline device reports the default error here, not the
        // not-online code.
        if (getIsOnline() != 1) {
            startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else {
            Map<String, Object> content = new HashMap<>();
            // LibKey and FaceId are sent as strings. A new picture is added with FaceId "0".
            content.put("LibKey", "" + params.getFaceLibId());
            content.put("FaceId", "" + 0);
            content.put("PicFileName", params.getFileName());
            content.put("Name", params.getTargetName());
            content.put("Nation", params.getTargetNation());
            content.put("Sex", params.getSex());
            content.put("Type", params.getCardType());
            content.put("Num", params.getCardNum());
            content.put("Place", params.getTargetNativeId());
            // A single birth date is sent as both ends of the range, which limits it to that one
            // day.
            content.put("BirthdayStart", params.getTargetBirthDate());
            content.put("BirthdayEnd", params.getTargetBirthDate());
            content.put("Country", params.getCountryId());
            content.put("Adress", params.getAddress());
            content.put("Company", params.getCompany());
            String jsonParam = buildInvokeServiceParam("face_AddPicture", content);
            P2PProHttpClient.getInstance().invokeService(jsonParam, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    startAliUploadFacePicParse(json, startAliUploadFacePicCallBack);
                }

                @Override
                public void onError(P2PProError error) {
                    if (startAliUploadFacePicCallBack == null) {
                        BCLLog.e("startAliUploadFacePicCallBack == null");
                        return;
                    }
                    startAliUploadFacePicCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue() : error.getCode());
                }
            });
        }
    }

    private void startAliUploadFacePicParse(String json, TDSDKListener.TDStartAliUploadFacePicCallBack startAliUploadFacePicCallBack) {
        // An empty reply or a null callback is only logged, so no callback fires in that case.
        if (!TextUtils.isEmpty(json) && null != startAliUploadFacePicCallBack) {
            try {
                JSONObject dataJsonObj = new JSONObject(json);
                JSONObject contentJsonObj = dataJsonObj.optJSONObject("content");
                if (null == contentJsonObj) {
                    BCLLog.e("startAliUploadFacePic, data == null");
                    startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                int Result = contentJsonObj.optInt("Result");
                // A missing Result reads as 0 through optInt and counts as success. Any value of 0
                // or more is passed to onSuccess unchanged.
                if (Result >= 0) {
                    startAliUploadFacePicCallBack.onSuccess(Result);
                } else {
                    BCLLog.e("startAliUploadFacePic, result < 0");
                    startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("startAliUploadFacePic,error :" + e.getMessage());
                startAliUploadFacePicCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            BCLLog.e("json == null or startAliUploadFacePicCallBack == null");
        }
    }

    @Override
    public void getRecordDaysWithChannelNo(int TDQueryRecord, int channelNo, int startYear, int startMonth, TDSDKListener.TDGetRecordDaysCallBack getRecordDaysCallBack) {
        // This overload defaults the record type to RecordAll.
        getRecordDaysWithChannelNo(TDQueryRecord, channelNo, startYear, startMonth, TDEnumeration.RecordType.RecordAll.getValue(), getRecordDaysCallBack);
    }

    /**
     * Replies from native tasks are routed by comparing fd with the task handles stored on this
     * device. Each branch stops the task and clears its stored handle to -1 before parsing, so a
     * later notification with the same fd no longer matches that branch.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int parameter) {
        if (fd == getGetAudioSampleRatefd()) {
            BusinessController.getInstance().stopTaskEx(fd);
            setGetAudioSampleRatefd(-1L);
            if (buf == null || "".equals(buf)) {
                BCLLog.e("buf == null ");
            } else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONObject("content").getJSONArray("audiolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //第一个设备音频参数
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            int ch = object.getInt("ch_no");
                            // Only the first list entry, and only when it is channel 0, sets the
                            // device-wide audio parameters. It also writes them into position 0 of
                            // the channel auth list, but only when the list holds a single entry.
                            // That write goes by list position, not by getiNum.
                            if (ch == 0 && i == 0) {
                                setBit_per_sample(object.getInt("bits_per_sample"));
                                setChannelAudioSample(object.getInt("achannels"));
                                setSamples_per_sec(object.getInt("samples_per_sec"));
                                if (jsonArray.length() == 1) {
                                    ((TDChannelAuth) getChannelAuthList().get(ch)).setBit_per_sample(object.getInt("bits_per_sample"));
                                    ((TDChannelAuth) getChannelAuthList().get(ch)).setChannelAudioSample(object.getInt("achannels"));
                                    ((TDChannelAuth) getChannelAuthList().get(ch)).setSamples_per_sec(object.getInt("samples_per_sec"));
                                }
                            } else {
                                //需要更新通道音频参数
                                TDChannelAuth view = null;
                                // Every other entry is matched to a channel by getiNum. Entries
                                // for channels not in the list are skipped.
                                for (TDChannelAuth channelAuth : getChannelAuthList()) {
                                    if (channelAuth != null && channelAuth.getiNum() == ch) {
                                        view = channelAuth;
                                        break;
                                    }
                                }
                                if (view != null) {
                                    view.setBit_per_sample(object.getInt("bits_per_sample"));
                                    view.setChannelAudioSample(object.getInt("achannels"));
                                    view.setSamples_per_sec(object.getInt("samples_per_sec"));
                                }
                            }
                        }
                    } else {
                        // A failed reply or malformed JSON resets both counters, which ends the
                        // sample-rate polling.
                        setGetAudioSampleRateCurCounts(0);
                        setGetAudioSampleRateCounts(0);
                        return;
                    }
                } catch (JSONException e) {
                    BCLLog.e("JSONException e error ");
                    e.printStackTrace();
                    setGetAudioSampleRateCurCounts(0);
                    setGetAudioSampleRateCounts(0);
                    return;
                }

                // Polling continues by calling getAudioSampleRate again until the current count
                // reaches the total. After that, both counters are reset to 0.
                if (getGetAudioSampleRateCurCounts() == getGetAudioSampleRateCounts()) {
                    //所有通道参数获取完成
                    setGetAudioSampleRateCurCounts(0);
                    setGetAudioSampleRateCounts(0);
                } else {
                    getAudioSampleRate();
                }
            }
        } else if (fd == getGetUserMangeFd()) {
            BusinessController.getInstance().stopTaskEx(fd);
            setGetUserMangeFd(-1L);
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    getGetUserManegeCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                } else {
                    JSONObject jsonObject1 = new JSONObject(buf);
                    // A failed user query reports the native last error code instead of a fixed
                    // SDK code.
                    if (jsonObject1.getInt("ret") != 0) {
                        int iResult = BusinessController.getInstance().getLastErrorCode();
                        getGetUserManegeCallBack().onError(iResult);
                    } else {
                        List<UserManagementParam> mList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject1.getJSONObject("content").getJSONArray("UserInfo");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserManagementParam userManegeParams = new UserManagementParam();
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            userManegeParams.setUsername(object.getString("name"));
                            userManegeParams.setPassword(object.getString("password"));
                            userManegeParams.setAuth(object.getInt("auth"));
                            userManegeParams.setSelect(false);
                            mList.add(userManegeParams);
                        }
                        getGetUserManegeCallBack().onSuccess(mList);
                    }
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                getGetUserManegeCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        } else if (fd == getSetUserMangeFd()) {
            BusinessController.getInstance().stopTaskEx(fd);
            setSetUserMangeFd(-1L);
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    getSetUserManegeCallBack().onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                } else {
                    JSONObject jsonObject1 = new JSONObject(buf);
                    if (jsonObject1.getInt("ret") != 0) {
                        // A failed add reports the fixed default code. Other commands report the
                        // native last error code. Both paths pass the command back, so the caller
                        // knows which operation failed.
                        if (getUserManageCMD() == TDConstants.UserManageCMD.USER_ADD) {
                            getSetUserManegeCallBack().onError(TDConstants.UserManageCMD.USER_ADD, TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            int iResult = BusinessController.getInstance().getLastErrorCode();
                            getSetUserManegeCallBack().onError(getUserManageCMD(), iResult);
                        }
                    } else {
                        getSetUserManegeCallBack().onSuccess(getUserManageCMD());
                    }
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                getSetUserManegeCallBack().onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        }
        // This starts a second if chain. The offline-alarm handles are tested even when one of the
        // branches above has already handled the notification.
        if (fd == getGetOfflineAlarmEnableFd()) {
            BusinessController.getInstance().stopTaskEx(fd);
            setGetOfflineAlarmEnableFd(-1L);
            try {
                if (buf == null || "".equals(buf)) {
                    getGetP2POffLineAlarmEnableCallBack().onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                } else {
                    JSONObject jsonObject1 = new JSONObject(buf);
                    if (jsonObject1.getInt("ret") != 0) {
                        getGetP2POffLineAlarmEnableCallBack().onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    } else {
                        JSONObject jsonObject = jsonObject1.getJSONObject("content");
                        // Only the value 1 counts as enabled. Any other value is reported as
                        // false.
                        boolean enable = jsonObject.getInt("offlineAlarmEnable") == 1 ? true : false;
                        getGetP2POffLineAlarmEnableCallBack().onSuccess(enable);
                    }
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                getGetP2POffLineAlarmEnableCallBack().onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else if (fd == getSetOfflineAlarmEnableFd()) {
            BusinessController.getInstance().stopTaskEx(fd);
            setSetOfflineAlarmEnableFd(-1L);
            try {
                if (buf == null || "".equals(buf)) {
                    getSetP2POffLineAlarmEnableCallBack().onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                } else {
                    JSONObject jsonObject1 = new JSONObject(buf);
                    if (jsonObject1.getInt("ret") != 0) {
                        getSetP2POffLineAlarmEnableCallBack().onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    } else {
                        getSetP2POffLineAlarmEnableCallBack().onSuccess();
                    }
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                getSetP2POffLineAlarmEnableCallBack().onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        }
    }

    @Override
    public void getDevAbilityEnable(int channelNo, TDSDKListener.TDGetDevAbilityEnableCallBack getDevAbilityEnableCallBack) {
        if (getDevAbilityEnableCallBack == null) return;
        if (getIsOnline() != 1) {
            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        } else {
            List<String> params = new ArrayList<>();
            // Both ability types go in one sys_DeviceAbilityArray request. Each is one serialized
            // JSON string in ParamArray, and only Param2 differs between them.
            int[] types = {13, 14};
            for (int type : types) {
                Map<String, Object> abilityMap = new HashMap<>();
                abilityMap.put("Channel", channelNo);
                abilityMap.put("Type", 0);
                abilityMap.put("Param1", 16);
                abilityMap.put("Param2", type == 14 ? 12 : 11);
                params.add(GsonUtils.toJson(abilityMap));
            }
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("ParamArray", params);
            String JsonParam = buildInvokeServiceParam("sys_DeviceAbilityArray", paramMap, channelNo);
            P2PProHttpClient.getInstance().invokeService(JsonParam, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject contentArray = jsonObject.optJSONObject("content");
                        if (contentArray == null) {
                            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONArray jsonArray = contentArray.optJSONArray("ParamArray");
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONArray enableStatus = new JSONArray();
                        JSONArray supportAbility = new JSONArray();
                        // Response entries are matched to requests by position: entry i is taken
                        // as the answer for types[i]. The request order in ParamArray and this
                        // loop must stay the same. If any entry is missing or has an empty Param,
                        // the whole call fails and no partial result is given.
                        for (int i = 0; i < types.length; i++) {
                            String params = jsonArray.optString(i);
                            if (TextUtils.isEmpty(params)) {
                                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            JSONObject ParamJsonObj = new JSONObject(params);
                            JSONArray ParamJsonArr = ParamJsonObj.optJSONArray("Param");
                            if (ParamJsonArr == null || ParamJsonArr.length() <= 0) {
                                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            // Only the first element of Param is read as the enable flag.
                            // enableStatus and supportAbility are built as parallel arrays, so
                            // index i in one matches index i in the other.
                            int enable = ParamJsonArr.optInt(0);
                            int ability = types[i];
                            enableStatus.put(enable);
                            supportAbility.put(ability);
                        }
                        getDevAbilityEnableCallBack.onSuccess(enableStatus, supportAbility);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    // The finish hook runs after onSuccess and after a JSONException. The early
                    // returns above skip it, so the caller sees onError with no finish in those
                    // cases.
                    getDevAbilityEnableCallBack.getDevAbilityEnableFinish();
                }

                @Override
                public void onError(P2PProError error) {
                    // A null error is dropped, and the caller gets no callback.
                    if (error == null) return;
                    BCLLog.e("getDevAbilityEnable:" + error.getMessage());
                    if (getDevAbilityEnableCallBack != null) {
                        getDevAbilityEnableCallBack.onError(error.getCode());
                    }
                }
            });
        }
    }

    @Override
    public void getFlashState(int channelNo, TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {
        if (getIsOnline() != 1) {
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        } else {
            TDChannel channelInfo = channelInfos.get(channelNo);
            // An unknown channel returns silently, and the callback is never invoked.
            if (channelInfo == null)
                return;
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("op", TDConstants.GetOrSet.GET.getValue());
            paramsMap.put("chn", channelNo);
            paramsMap.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_WHITELIGHT.getValue());
            paramsMap.put("stats", 1);
            String JsonParam = buildInvokeServiceParam("alert_WhiteLight", paramsMap, channelNo);
            P2PProHttpClient.getInstance().invokeService(JsonParam, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    if (getFlashOrLasterCallBack == null) {
                        BCLLog.e("getFlashOrLasterCallBack == null");
                        return;
                    }
                    try {
                        BaseP2PProResponse<AlertEnableBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {
                        }.getType());
                        if (baseP2PProResponse.isSuccess()) {
                            int status = baseP2PProResponse.getContent().getStats();
                            getFlashOrLasterCallBack.onSuccess(status);
                            // The finish hook runs only on success. It is not called on the error
                            // paths.
                            getFlashOrLasterCallBack.getFlashOrLasterFinish();
                        } else {
                            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    if (error == null) return;
                    BCLLog.e("getFlashState:" + error.getMessage());
                    if (getFlashOrLasterCallBack != null) {
                        getFlashOrLasterCallBack.onError(error.getCode());
                    }
                }
            });
        }
    }

}
