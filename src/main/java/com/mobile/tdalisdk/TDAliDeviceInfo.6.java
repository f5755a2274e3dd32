package com.mobile.tdalisdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info backed by Aliyun IoT panel service calls and API client requests. Every public
 * operation reports its result through the supplied callback.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {


    private String iotId;

    /**
     * Channel number mapped to channel info, kept sorted by key. The concurrent map allows reads
     * while the list is being filled from another thread.
     */
    public Map<Integer,TDChannel> channelInfos = new ConcurrentSkipListMap<Integer, TDChannel>();//监控map



    @Override
    public void savUusersManage(UserManagementParam param, TDConstants.UserManageCMD accRequestCMD, List<UserManagementParam> deleteList, String oldUserName, TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack) {
        // The online check runs before command validation, so an offline device reports
        // TD_SDK_DEVICE_NOT_ONLINE even when the command is null.
        if (getIsOnline() != 1) {
            setUserManegeCallBack.onError(accRequestCMD, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (accRequestCMD == null) {
            setUserManegeCallBack.onError(null, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }

        UserManagementParam[] userManagementParams;
        if (accRequestCMD == TDConstants.UserManageCMD.USER_ADD) {
            if (param == null) {
                setUserManegeCallBack.onError(accRequestCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            userManagementParams = new UserManagementParam[1];
            userManagementParams[0] = param;
        } else if (accRequestCMD == TDConstants.UserManageCMD.USER_DELETE) {
            // A delete needs at least one entry, and a null or empty list is rejected as a
            // parameter error.
            if (deleteList == null || deleteList.size() == 0) {
                BCLLog.e("deleteList == null || deleteList.size() == 0");
                setUserManegeCallBack.onError(accRequestCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            // Delete entries are rebuilt so that they carry only username, password and auth,
            // keeping the list order.
            userManagementParams = new UserManagementParam[deleteList.size()];
            for (int i = 0; i < deleteList.size(); i++) {
                UserManagementParam param1 = new UserManagementParam();
                String userName = deleteList.get(i).getUsername();
                String passWord = deleteList.get(i).getPassword();
                int auth = deleteList.get(i).getAuth();
                param1.setUsername(userName);
                param1.setPassword(passWord);
                param1.setAuth(auth);
                userManagementParams[i] = param1;
            }
        } else if (accRequestCMD == TDConstants.UserManageCMD.USER_MODIFY) {
            if (param == null) {
                setUserManegeCallBack.onError(accRequestCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            userManagementParams = new UserManagementParam[1];
            userManagementParams[0] = param;
        } else {
            setUserManegeCallBack.onError(accRequestCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }

        // The command is stored only after validation has passed, so a rejected request leaves the
        // previous value in place.
        setUserManageCMD(accRequestCMD);

        new ConfigUserManagement(accRequestCMD.getValue(), userManagementParams);
    }

    @Override
    public void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack) {
        // face_GetLibrary is invoked with an empty argument map.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> hashMap = new HashMap<>();
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("face_GetLibrary");
        invokeServiceParam.setArgs(hashMap);
        String params = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object reSponse) {

                if (!isSuccess) {
                    getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }

                try {
                    JSONObject jSONObjects = new JSONObject((String) reSponse);
                    JSONObject data = jSONObjects.optJSONObject("data");
                    if (data == null) {
                        getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The code is read from the top-level object, not from data. Both a present
                    // data object and code 200 are required.
                    int integer = jSONObjects.optInt("code");

                    if (integer != 200) {
                        getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // ErrCode -2 inside data is treated as a failure even when the outer code is
                    // 200.
                    if (data.has("ErrCode") && data.getInt("ErrCode") == -2) {
                        getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    List<FaceLibraryInfo> faceLibs = new ArrayList<>();
                    JSONArray jsonArray = data.optJSONArray("FaceLib");

                    // A missing or empty FaceLib array is not an error and yields onSuccess with
                    // an empty list. Entries that are not objects are skipped.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                FaceLibraryInfo faceLibraryInfo = new FaceLibraryInfo();
                                // A missing LibKey reads as 0, and missing Text or Name read as
                                // empty strings.
                                faceLibraryInfo.setLibId(jsonObject.optInt("LibKey"));
                                faceLibraryInfo.setLibText(jsonObject.optString("Text"));
                                faceLibraryInfo.setLibName(jsonObject.optString("Name"));
                                faceLibs.add(faceLibraryInfo);
                            }
                        }
                    }
                    getFaceLibListCallBack.onSuccess(faceLibs);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

        });
    }

    @Override
    public void addFaceLib(String name, String text, TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> faceMap = new HashMap<>();
        faceMap.put("Name", name);
        faceMap.put("Text", text);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("face_AddLibrary");
        invokeServiceParam.setArgs(faceMap);
        String params = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object reSponse) {

                if (!isSuccess) {
                    addFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                JSONObject jSONObjects;
                try {
                    jSONObjects = new JSONObject((String) reSponse);
                    JSONObject data = jSONObjects.optJSONObject("data");
                    // Success needs a data object and code 200. The reply body is not read
                    // further, and onSuccess always receives 0.
                    if (data != null) {
                        int integer = jSONObjects.optInt("code");
                        if (integer == 200) {
                            addFaceLibListCallBack.onSuccess(0);
                        } else {
                            addFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } else {
                        addFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    addFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback getAlarmInCountCallback) {
        getAlarmInCountCallback.onSuccess(getiAlarmInCount());
    }

    @Override
    public void getP2POffLineAlarmEnable(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack) {
       TDAliAPIClient.getSubInstance().getDeviceNoticeConfigList(getDeviceId(), new TDIotCallback() {
           @Override
           public void onMainThreadFailure(IoTRequest ioTRequest, Exception e) {
               e.printStackTrace();
               getP2POffLineAlarmEnableCallBack.onError(-1);
           }

           @Override
           public void onMainThreadResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
               // Success requires code 200 and a data payload that parses as an array of objects.
               // An element that is not an object throws and is reported as -1.
               if (ioTResponse.getCode() == 200) {
                   Object data = ioTResponse.getData();
                   if (data != null) {
                       String s = data.toString();
                       try {
                           JSONArray jsonArray = new JSONArray(s);

                           for (int i = 0; i < jsonArray.length(); i++) {
                               JSONObject obj = jsonArray.getJSONObject(i);
                               String eventName = obj.optString("eventName");
                               //设备离线
                               if (TextUtils.equals(eventName, "设备离线") ||
                                       eventName.equals("Device offline") ||
                                       TextUtils.equals(eventName, "Dispositivo sin conexión") ||
                                       TextUtils.equals(eventName, "appareil hors ligne") ||
                                       TextUtils.equals(eventName, "Не в сети") ||
                                       TextUtils.equals(eventName, "Gerät offline") ||
                                       TextUtils.equals(eventName, "기기 오프라인") ||
                                       TextUtils.equals(eventName, "dispositivo offline") ||
                                       TextUtils.equals(eventName, "urządzenie w trybie offline") ||
                                       TextUtils.equals(eventName, "apparaat offline") ||
                                       TextUtils.equals(eventName, "設備離線") ||
                                       TextUtils.equals(eventName, "cihaz çevrimdışı") ||
                                       TextUtils.equals(eventName, "thiết bị ngoại tuyến") ||
                                       TextUtils.equals(eventName, "อุปกรณ์ออฟไลน์") ||
                                       TextUtils.equals(eventName, "الجهاز حاليا") ||
                                       TextUtils.equals(eventName, "Peranti diluar talian") ||
                                       TextUtils.equals(eventName, "Eszköz offline") ||
                                       TextUtils.equals(eventName, "Zařízení offline") ||
                                       TextUtils.equals(eventName, "Zariadenie offline") ||
                                       TextUtils.equals(eventName, "Dispositivo offline") ||
                                       TextUtils.equals(eventName, "デバイスがオフライン")) {
                                   // The eventId is stored before noticeEnabled is read, so
                                   // setP2POffLineAlarmEnable can use it even when a missing
                                   // noticeEnabled throws below and this call reports onError(-1).
                                   setGetOfflineAlarmEnableFd(obj.getLong("eventId"));
                                   getP2POffLineAlarmEnableCallBack.onSuccess(obj.getBoolean("noticeEnabled"));
                                   return;
                               }
                           }
                           getP2POffLineAlarmEnableCallBack.onError(-1);
                       } catch (JSONException e) {
                           getP2POffLineAlarmEnableCallBack.onError(-1);
                           e.printStackTrace();
                       }
                   }
               } else {
                   getP2POffLineAlarmEnableCallBack.onError(-1);
               }
           }
       });

    }

    @Override
    public void setP2POffLineAlarmEnable(int iEnable, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack) {
        // Uses the eventId that getP2POffLineAlarmEnable stored. That id is set only once a
        // matching offline event has been found, so the getter has to succeed before this call.
        TDAliAPIClient.getSubInstance().setDeviceNoticeConfig(iEnable, getGetOfflineAlarmEnableFd(), getDeviceId(), new TDIotCallback() {
                    @Override
                    public void onMainThreadFailure(IoTRequest ioTRequest, Exception e) {
                        e.printStackTrace();
                        setP2POffLineAlarmEnableCallBack.onError(-1);
                    }

                    @Override
                    public void onMainThreadResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        // Data is checked before the code, so a 200 with no data still reports -1.
                        // A non-200 reply forwards the server code itself as the error.
                        Object data = ioTResponse.getData();
                        if(data == null) {
                            setP2POffLineAlarmEnableCallBack.onError(-1);
                            return;
                        }
                        if (ioTResponse.getCode() == 200) {
                            setP2POffLineAlarmEnableCallBack.onSuccess();
                        } else {
                            setP2POffLineAlarmEnableCallBack.onError(ioTResponse.getCode());
                        }
                    }
                });
    }

    @Override
    public void getP2PAlarmPushEnable(int alarmType, int channel, TDSDKListener.TDGetP2PAlarmPushEnableCallBack getAlarmPushEnableCallBack) {

        if (getIsOnline() != 1) {
            getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Channel 0 is answered from the cached value with no network call. Any non-zero cache
        // counts as enabled.
        if (channel == 0) {
            getAlarmPushEnableCallBack.onSuccess(getGetAlarmPushEnableFd() == 0 ? false : true);
            return;
        }

        // Type 5 goes through the device's own panel using the array service, with the channel
        // number inside the parameters. Every other type goes to that channel's own panel device.
        if (alarmType == 5) {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            JSONArray jsonArray = new JSONArray();
            try {
                // Each ParamArray element is a JSON object encoded as a string, not a nested
                // object. For example, Type 5 and Channel 2 give ["{\"Type\":5,\"Channel\":2}"].
                jsonArray.put(new JSONObject().put("Type", alarmType).put("Channel", channel).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, Object> stringObjectMap = new HashMap<>();
            // parseArray followed by toArray gives an Object[] that holds the one String, so Gson
            // writes ParamArray as an array of strings in the request.
            stringObjectMap.put("ParamArray", JSON.parseArray(jsonArray.toString()).toArray());
            invokeServiceParam.setIotId(devicePannel.getIotId());
            invokeServiceParam.setIdentifier("alert_GetAlarmSwitchArray");
            invokeServiceParam.setArgs(stringObjectMap);
            String params = GsonUtils.toJson(invokeServiceParam);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object reSponse) {
                    JSONObject jSONObjects;
                    // A null response reports an error before isSuccess is looked at.
                    if (reSponse != null) {
                        if (!isSuccess) {
                            getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        try {
                            jSONObjects = new JSONObject((String) reSponse);
                            JSONObject data = jSONObjects.optJSONObject("data");
                            if (data != null) {
                                JSONArray dataArray = data.optJSONArray("ParamArray");
                                if (dataArray != null && dataArray.length() > 0) {
                                    // The reply follows the same shape as the request, so element
                                    // 0 is a string that has to be parsed as JSON a second time.
                                    String data1 = dataArray.optString(0);
                                    if (!TextUtils.isEmpty(data1)) {
                                        JSONObject parmObj = new JSONObject(data1);
                                        int enable = parmObj.optInt("Enable");
                                        if (enable == 1) {
                                            getAlarmPushEnableCallBack.onSuccess(true);
                                        } else {
                                            getAlarmPushEnableCallBack.onSuccess(false);
                                        }
                                    } else {
                                        getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    }
                                } else {
                                    getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } else {
                                getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
            return;
        }

        // Channel numbers key into channelInfos. The channel's strid is the iotId of its own panel
        // device.
        TDChannel channelInfo = channelInfos.get(channel);
        if(channelInfo == null) {
            return;
        }


        PanelDevice panelDevice = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if(panelDevice == null) {
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        invokeServiceParam.setIotId(channelInfo.getStrid());
        invokeServiceParam.setIdentifier("alert_GetAlarmSwitch");
        stringObjectMap.put("Type",alarmType);
        invokeServiceParam.setArgs(stringObjectMap);
        String params = GsonUtils.toJson(invokeServiceParam);
        panelDevice.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object reSponse) {
                JSONObject jSONObjects;
                if (reSponse != null) {
                    if (!isSuccess) {
                        getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    try {
                        // Any failure in parsing, including a missing data field, is caught by the
                        // general catch and reported as TD_DEFAULT_ERROR.
                        BaseAliResponse baseAliResponse = GsonUtils.fromJson(reSponse.toString(), new TypeToken<BaseAliResponse>() {
                        }.getType());

                        boolean success = baseAliResponse.isSuccess();

                        if (success) {

                            Object data1 = baseAliResponse.getData();
                            jSONObjects = new JSONObject(data1.toString());
                            // A missing Enable field reads as 0 and is reported as disabled.
                            int enable = jSONObjects.optInt("Enable");
                            getAlarmPushEnableCallBack.onSuccess(enable == 0 ? false : true);
                        } else {
                            getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    getAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

   /**
    * The device's own panel. It serves channel 0 and alarm type 5. Other channels use panel
    * devices that getOrCreateChannelPanelDevice returns for their strid.
    */
   PanelDevice devicePannel ;
    @Override
    public void setP2PAlarmPushEnable(int alarmType, int channel, int enable, TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {
        if (getIsOnline() != 1) {
            setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (channel == 0) {
            if (alarmType == 0) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                // On channel 0 only alarm type 0 is written, as the AlarmPushSwitch property of
                // the device identified by iotId.
                stringObjectMap.put("AlarmPushSwitch", enable);
                Map<String, Object> maps = new HashMap<>();
                maps.put("iotId", iotId);
                maps.put("items", stringObjectMap);
                devicePannel.setProperties(JSON.toJSONString(maps), new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean isSuccess, Object reSponse) {
                        if(isSuccess) {
                            setP2PAlarmPushEnableCallBack.onSuccess();
                            // The cache is only written after a successful property write, and
                            // only after onSuccess returns. Code running inside onSuccess still
                            // reads the previous value.
                            setGetAlarmPushEnableFd(enable);
                        } else {
                            setP2PAlarmPushEnableCallBack.onError(-1);
                        }
                    }
                });
            }
            return;
        }

        if (alarmType == 5) {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            JSONArray jsonArray = new JSONArray();
            try {
                // Same string-encoded element as the getter, with Enable added. For example:
                // ["{\"Type\":5,\"Channel\":2,\"Enable\":1}"].
                jsonArray.put(new JSONObject().put("Type", alarmType).put("Channel", channel).put("Enable", enable).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("ParamArray", JSON.parseArray(jsonArray.toString()).toArray());
            invokeServiceParam.setIotId(devicePannel.getIotId());
            invokeServiceParam.setIdentifier("alert_SetAlarmSwitchArray");
            invokeServiceParam.setArgs(stringObjectMap);
            String params = GsonUtils.toJson(invokeServiceParam);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object reSponse) {
                    try {
                        if (reSponse != null) {
                            if (!isSuccess) {
                                setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }

                            // Only isSuccess of the parsed reply decides the result. A null
                            // response or a parse failure reports TD_DEFAULT_ERROR.
                            BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(reSponse.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());

                            boolean success = baseAliResponse.isSuccess();

                            if (success) {
                                setP2PAlarmPushEnableCallBack.onSuccess();
                            } else {
                                setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
            return;
        }

        // Channels other than 0 for types other than 5 are resolved through channelInfos to that
        // channel's panel device.
        TDChannel channelInfo = channelInfos.get(channel);
        if(channelInfo == null) {
            return;
        }

        PanelDevice panelDevice = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if(panelDevice == null) {
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("Type", alarmType);
        stringObjectMap.put("Enable", enable);
        // The target is the channel's strid rather than the device iotId, which matches the panel
        // device chosen above.
        invokeServiceParam.setIotId(channelInfo.getStrid());
        invokeServiceParam.setIdentifier("alert_SetAlarmSwitch");
        invokeServiceParam.setArgs(stringObjectMap);

        String params = GsonUtils.toJson(invokeServiceParam);
        panelDevice.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object reSponse) {
                try {
                    if (reSponse != null) {
                        if (!isSuccess) {
                            setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }

                        Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType();
                        BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(reSponse.toString(), type);

                        boolean success = baseAliResponse.isSuccess();

                        if (success) {
                            setP2PAlarmPushEnableCallBack.onSuccess();
                        } else {
                            setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

}
