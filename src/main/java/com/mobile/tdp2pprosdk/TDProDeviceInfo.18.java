package com.mobile.tdp2pprosdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device object for P2P Pro devices. Face library, alarm-switch and face-alarm ability requests go
 * through P2PProHttpClient service calls. Offline-alarm switches run as BusinessController tasks
 * whose handles are kept on the device. Results are always delivered through callbacks.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private String deviceSN;
    private MessageCallBackController messageCallBack = new MessageCallBackController();

    private void getFaceLibListParse(String json, TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack) {
        // When the body is empty or the callback is null, the method returns without calling back,
        // so that request never gets a result. Otherwise exactly one of onSuccess or onError is
        // called.
        if (TextUtils.isEmpty(json) || null == getFaceLibListCallBack) {
            BCLLog.e("json == null or getFaceLibListCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            // content is checked before ret, so a response without content is an error whatever
            // ret says.
            if (null == data) {
                BCLLog.e("getFaceLibList,data == null");
                getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            if (jsonObject.optInt("ret") != 0) {
                BCLLog.e("getFaceLibList,code != 0");
                getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // An ErrCode of -2 inside content is an error even when ret is 0.
            if (data.has("ErrCode") && data.getInt("ErrCode") == -2) {
                BCLLog.e("getFaceLibList,data.has(\"ErrCode\") && data.getInt(\"ErrCode\") == -2");
                getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            List<FaceLibraryInfo> faceLibraryInfos = new ArrayList<>();
            JSONArray faceLibArray = data.optJSONArray("FaceLib");
            // A missing or empty FaceLib array still succeeds, with an empty list. Entries that
            // are not objects are skipped, and absent fields become 0 or empty strings.
            if (faceLibArray != null && faceLibArray.length() > 0) {
                for (int i = 0; i < faceLibArray.length(); i++) {
                    JSONObject faceLib = faceLibArray.optJSONObject(i);
                    if (null != faceLib) {
                        FaceLibraryInfo faceLibraryInfo = new FaceLibraryInfo();
                        faceLibraryInfo.setLibId(faceLib.optInt("LibKey"));
                        faceLibraryInfo.setLibText(faceLib.optString("Text"));
                        faceLibraryInfo.setLibName(faceLib.optString("Name"));
                        faceLibraryInfos.add(faceLibraryInfo);
                    }
                }
            }
            getFaceLibListCallBack.onSuccess(faceLibraryInfos);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getFaceLibList,error :" + e.getMessage());
            getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void addFaceLib(String libName, String libText, final TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack) {
        if (null == addFaceLibListCallBack) {
            BCLLog.e("addFaceLibListCallBack == null");
            return;
        }

        Map<String, Object> libInfoMap = new HashMap<>();
        libInfoMap.put("Name", libName);
        libInfoMap.put("Text", libText);
        String param = buildInvokeServiceParam("face_AddLibrary", libInfoMap);

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                addFaceLibParse(json, addFaceLibListCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == addFaceLibListCallBack) {
                    BCLLog.e("addFaceLibListCallBack == null");
                    return;
                }
                // A null error object maps to the HTTPS request error code; otherwise the device's
                // own code is passed through. The alarm calls use the default error code in the
                // same case.
                addFaceLibListCallBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });

    }

    private void addFaceLibParse(String json, TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack) {
        if (TextUtils.isEmpty(json) || null == addFaceLibListCallBack) {
            BCLLog.e("json == null or addFaceLibListCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            // Success depends only on content being present. ret is not checked, and the callback
            // always receives 0.
            if (null != data) {
                addFaceLibListCallBack.onSuccess(0);
            } else {
                BCLLog.e("addFaceLib,data == null");
                addFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("addFaceLib,error :" + e.getMessage());
            addFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback callback) {
        if (null == callback) {
            BCLLog.e("getP2PAlarmInCountCallback == null");
            return;
        }
        callback.onSuccess(getiAlarmInCount());
    }

    @Override
    public void getP2PAlarmPushEnable(int type, int channel, final TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {
        if (null == getP2PAlarmPushEnableCallBack) {
            BCLLog.e("getP2PAlarmPushEnableCallBack == null");
            return;
        }
        // The device must report online (1) before any request is sent. Otherwise the not-online
        // code is returned at once.
        if (getIsOnline() != 1) {
            getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Type 5 is read from the alarm switch array, and every other type from the per-channel
        // alarm enable. The setter routes differently and uses the per-channel call only for type
        // 0.
        if (type != 5) {
            getAlarmEnable(channel, getP2PAlarmPushEnableCallBack);
            return;
        }

        JSONArray paramArray = new JSONArray();
        JSONObject param = new JSONObject();

        try {
            param.put("Type", type).put("Channel", channel);
            // Each parameter object is added as a JSON-encoded string, not as a nested object, so
            // after fastjson re-parses the array every ParamArray element is a string. Responses
            // come back in the same shape, which is why the parse methods read element 0 with
            // optString and then parse it again.
            paramArray.put(param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", JSON.parseArray(paramArray.toString()).toArray());
        String invokeServiceParam = buildInvokeServiceParam("alert_GetAlarmSwitchArray", params);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getP2PAlarmPushEnableDefaultParse(json, getP2PAlarmPushEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == getP2PAlarmPushEnableCallBack) {
                    BCLLog.e("getP2PAlarmPushEnableCallBack == null");
                    return;
                }
                getP2PAlarmPushEnableCallBack.onError(null == error ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 获取报警开关
     */
    private void getAlarmEnable(int channel, final TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {
        String param = buildInvokeServiceParam("alarm_GetAlarmEn", new HashMap<>(), channel, 2);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getP2PAlarmPushEnableParse(json, getP2PAlarmPushEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == getP2PAlarmPushEnableCallBack) {
                    BCLLog.e("getP2PAlarmPushEnableCallBack == null");
                    return;
                }
                getP2PAlarmPushEnableCallBack.onError(null == error ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void getP2PAlarmPushEnableParse(String json, TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {
        if (TextUtils.isEmpty(json) || null == getP2PAlarmPushEnableCallBack) {
            BCLLog.e("json == null or getP2PAlarmPushEnableCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject content = jsonObject.optJSONObject("content");
            if (null != content) {
                // Any non-zero alarm_en counts as enabled. A missing field reads as 0, so it is
                // reported as disabled rather than as an error.
                int alarmEnable = content.optInt("alarm_en");
                getP2PAlarmPushEnableCallBack.onSuccess(alarmEnable != 0);
            } else {
                BCLLog.e("getP2PAlarmPushEnable，content == null");
                getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getP2PAlarmPushEnable，error:" + e.getMessage());
            getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取报警开关默认参数
     */
    private void getP2PAlarmPushEnableDefaultParse(String json, TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {
        if (TextUtils.isEmpty(json) || null == getP2PAlarmPushEnableCallBack) {
            BCLLog.e("json == null or getP2PAlarmPushEnableCallBack == null");
            return;
        }

        try {
            boolean isOpened = false;
            JSONObject jsonObject = new JSONObject(json);
            JSONObject content = jsonObject.optJSONObject("content");
            if (null == content) {
                BCLLog.e("getP2PAlarmPushEnableDefaultParse，data == null");
                getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            JSONArray paramArray = content.optJSONArray("ParamArray");
            if (paramArray == null || paramArray.length() <= 0) {
                BCLLog.e("getP2PAlarmPushEnableDefaultParse，paramArray == null || paramArray.length() <= 0");
                getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // Only the first ParamArray entry is read, matching the single parameter object that
            // was sent.
            String enable = paramArray.optString(0);
            if (!TextUtils.isEmpty(enable)) {
                JSONObject enableObj = new JSONObject(enable);
                // Unlike the per-channel read, only an Enable of exactly 1 counts as on. Other
                // values and a missing field report false.
                int alarmPushEnable = enableObj.optInt("Enable");
                isOpened = alarmPushEnable == 1;
                getP2PAlarmPushEnableCallBack.onSuccess(isOpened);
            } else {
                BCLLog.e("getP2PAlarmPushEnableDefaultParse，TextUtils.isEmpty(enable)");
                getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }


        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getP2PAlarmPushEnableDefaultParse，error:" + e.getMessage());
            getP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setP2PAlarmPushEnable(int type, int channel, int enable, final TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {
        if (null == setP2PAlarmPushEnableCallBack) {
            BCLLog.e("setP2PAlarmPushEnableCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Only type 0 goes to the per-channel alarm enable. Every other type, including 5, is
        // written through the alarm switch array.
        if (type == 0) {
            setAlarmEnable(channel, enable, setP2PAlarmPushEnableCallBack);
            return;
        }

        JSONArray paramArray = new JSONArray();
        JSONObject param = new JSONObject();

        try {
            param.put("Type", type).put("Channel", channel).put("Enable", enable);
            paramArray.put(param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", JSON.parseArray(paramArray.toString()).toArray());

        String invokeServiceParam = buildInvokeServiceParam("alert_SetAlarmSwitchArray", params);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The body is not parsed: any non-empty response is taken as success.
                    if (!TextUtils.isEmpty(json)) {
                        setP2PAlarmPushEnableCallBack.onSuccess();
                    } else {
                        BCLLog.e("setP2PAlarmPushEnable,json == null");
                        setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("setP2PAlarmPushEnable,error :" + e.getMessage());
                    setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {

                if (null == setP2PAlarmPushEnableCallBack) {
                    BCLLog.e("setP2PAlarmPushEnableCallBack == null");
                    return;
                }
                setP2PAlarmPushEnableCallBack.onError(null == error ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }


    private void setAlarmEnable(int channel, int enable, final TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {

        if (null == setP2PAlarmPushEnableCallBack) {
            BCLLog.e("setAlarmEnable:setP2PAlarmPushEnableCallBack == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("alarm_en", enable);
        String invokeServiceParam = buildInvokeServiceParam("alarm_SetAlarmEn", params, channel);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {

                try {
                    if (!TextUtils.isEmpty(json)) {
                        setP2PAlarmPushEnableCallBack.onSuccess();
                    } else {
                        BCLLog.e("setP2PAlarmPushEnable,json == null");
                        setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("setP2PAlarmPushEnable, error :" + e.getMessage());
                    setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {

                if (null == setP2PAlarmPushEnableCallBack) {
                    BCLLog.e("setP2PAlarmPushEnableCallBack == null");
                    return;
                }
                setP2PAlarmPushEnableCallBack.onError(null == error ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    @Override
    public void getP2POffLineAlarmEnable(final TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack) {
        // Offline-alarm tasks also need a logon handle. -1 means the device is not logged on.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getP2POffLineAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // -1 means no offline-alarm query task is held. Any earlier task is stopped and its handle
        // cleared before a new one is created, so at most one query task is held per device
        // object.
        if (getGetOfflineAlarmEnableFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetOfflineAlarmEnableFd());
            setGetOfflineAlarmEnableFd(-1);
        }
        long fd = BusinessController.getInstance().getOfflineAlarmEnable(deviceSN, messageCallBack);
        setGetOfflineAlarmEnableFd(fd);
        // -1 means the task could not be created. The stored handle stays -1, so the next call has
        // nothing to stop.
        if (getGetOfflineAlarmEnableFd() == -1) {
            getP2POffLineAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // startTask returns 0 on success. Any other value is reported as the default error, and
        // the created handle stays stored, so the next call stops that task first.
        if (0 != BusinessController.getInstance().startTask(getGetOfflineAlarmEnableFd())) {
            getP2POffLineAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // The callback is stored only after the task was both created and started. On either
        // failure the caller is told at once, and the previously stored callback is left as it
        // was.
        setGetP2POffLineAlarmEnableCallBack(getP2POffLineAlarmEnableCallBack);
    }

    @Override
    public void setP2POffLineAlarmEnable(int enable, final TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack) {
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setP2POffLineAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The set task follows the same single-task rule as the query. The previous set task is
        // stopped first, and its handle is replaced even when creating the new one fails.
        if (getSetOfflineAlarmEnableFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSetOfflineAlarmEnableFd());
            setSetOfflineAlarmEnableFd(-1);
        }
        long fd = BusinessController.getInstance().setOfflineAlarmEnable(enable, deviceSN, messageCallBack);
        setSetOfflineAlarmEnableFd(fd);
        if (getSetOfflineAlarmEnableFd() == -1) {
            setP2POffLineAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (0 != BusinessController.getInstance().startTask(getSetOfflineAlarmEnableFd())) {
            setP2POffLineAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        setSetP2POffLineAlarmEnableCallBack(setP2POffLineAlarmEnableCallBack);

    }

    /**
     * 是否支持人脸报警(获取是否支持开启人脸报警)
     */
    @Override
    public void getP2PFaceAlarmEnableIsShow(int channel, final TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {
        if (null == getP2PFaceAlarmEnableIsShowCallBack) {
            BCLLog.e("getP2PFaceAlarmEnableIsShowCallBack == null");
            return;
        }
        // -1 means no cached ability yet. Any other cached value is answered locally with no
        // request, and only the value 1 counts as supported.
        int faceAlarmEnable = getFaceAlarmEnable();
        if (faceAlarmEnable != -1) {
            getP2PFaceAlarmEnableIsShowCallBack.onSuccess(getFaceAlarmEnable() == 1);
            return;
        }


        int bAlarmSupport = 9;
        // The request uses Integer.MAX_VALUE as its channel, not the channel argument. The answer
        // is therefore one value for the whole device, and it is cached in a single field whatever
        // channel is asked for.
        int channelNo = Integer.MAX_VALUE;

        List param = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("Channel", channelNo);
        map.put("Type", 0);
        map.put("Param1", bAlarmSupport);
        map.put("Param2", 25);
        param.add(GsonUtils.toJson(map));

        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", param);
        String invokeServiceParam = buildInvokeServiceParam("sys_DeviceAbilityArray", params);

        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getP2PFaceAlarmEnableIsShowParse(json, getP2PFaceAlarmEnableIsShowCallBack);
            }

            @Override
            public void onError(P2PProError error) {

                if (null == getP2PFaceAlarmEnableIsShowCallBack) {
                    BCLLog.e("getP2PFaceAlarmEnableIsShowCallBack == null");
                    return;
                }

                // When the request fails, the stored device ability under "faceAlarmEnable" is
                // used instead. Only when that is also -1 does the caller get an error. This
                // fallback never updates the cached field.
                int faceAlarmEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "faceAlarmEnable");
                if (faceAlarmEnable != -1) {
                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(faceAlarmEnable == 1);
                } else {
                    getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    private void getP2PFaceAlarmEnableIsShowParse(String json, final TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {
        if (TextUtils.isEmpty(json) || null == getP2PFaceAlarmEnableIsShowCallBack) {
            BCLLog.e("json == null or getP2PFaceAlarmEnableIsShowCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            // Every malformed-response branch below falls back to the stored device ability, the
            // same way the request-failure path does.
            if (null == data) {
                BCLLog.e("getP2PFaceAlarmEnableIsShow，data == null");
                int faceAlarmEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "faceAlarmEnable");
                if (faceAlarmEnable != -1) {
                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(faceAlarmEnable == 1);
                } else {
                    getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray paramArray = data.optJSONArray("ParamArray");
            if (paramArray == null || paramArray.length() <= 0) {
                BCLLog.e("getP2PFaceAlarmEnableIsShow，paramArray == null || paramArray.length() <= 0");
                int faceAlarmEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "faceAlarmEnable");
                if (faceAlarmEnable != -1) {
                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(faceAlarmEnable == 1);
                } else {
                    getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            String paramStr = paramArray.optString(0);
            if (TextUtils.isEmpty(paramStr)) {
                BCLLog.e("getP2PFaceAlarmEnableIsShow，TextUtils.isEmpty(paramStr)");
                int faceAlarmEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "faceAlarmEnable");
                if (faceAlarmEnable != -1) {
                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(faceAlarmEnable == 1);
                } else {
                    getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONObject paramJson = new JSONObject(paramStr);
            JSONArray paramList = paramJson.optJSONArray("Param");
            if (paramList == null || paramList.length() <= 0) {
                BCLLog.e("getP2PFaceAlarmEnableIsShow，paramList == null || paramList.length() <= 0");
                int faceAlarmEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "faceAlarmEnable");
                if (faceAlarmEnable != -1) {
                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(faceAlarmEnable == 1);
                } else {
                    getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }

            int alarmType = paramList.optInt(0);
            // Only a response that parses all the way down to the first element of Param updates
            // the cache. The raw value is stored, so later calls answer true only when it is
            // exactly 1. A missing element reads as 0 and is cached as unsupported.
            setFaceAlarmEnable(alarmType);
            getP2PFaceAlarmEnableIsShowCallBack.onSuccess(alarmType == 1 ? true : false);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getP2PFaceAlarmEnableIsShow，error ：" + e.getMessage());
            int faceAlarmEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "faceAlarmEnable");
            if (faceAlarmEnable != -1) {
                getP2PFaceAlarmEnableIsShowCallBack.onSuccess(faceAlarmEnable == 1);
            } else {
                getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

}
