package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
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
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for the P2P Pro path. Most queries are sent as invokeService calls through
 * P2PProHttpClient, while manual record goes through BusinessController. Each callback is answered
 * once, from the response or error handler.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Compared against the NetVideoServer type to skip the ability array request.
     */
    private int iDevTypeId;
    /**
     * Keeps channels ordered by number and allows concurrent access without outside locking.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void setManualRecord(int chNO, SetManualRecord setManualRecord, final TDSDKListener.TDSetManualRecordCallBack setManualRecordCallBack) {
        // With no callback, nothing is sent to the device.
        if (setManualRecordCallBack == null) {
            BCLLog.e("setManualRecordCallBack == null");
            return;
        }
        // All three conditions report DEVICE_NOT_ONLINE, including a negative channel number. The
        // device must be online and logged on, with a valid logon handle.
        if (chNO < 0 || this.getIsOnline() != 1 || this.getLogonFd() == -1) {
            BCLLog.e("channelNo < 0 || getIsOnline() != AppMacro.DEVICE_IS_ONLINE || getLogonFd() == -1");
            setManualRecordCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Result codes: 0 is success, -2 means not supported, -3 means no agreement, and any other
        // value is a default error.
        int nResultBack = BusinessController.getInstance().sdkSetConfig(this.getLogonFd(), chNO, 78, setManualRecord);
        if (nResultBack == 0) {
            setManualRecordCallBack.onSuccess(nResultBack);
        } else if (nResultBack == -2) {
            setManualRecordCallBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        } else if (nResultBack == -3) {
            setManualRecordCallBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
        } else {
            setManualRecordCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void notifyDeviceLogonStatus(int state) {
        // Logon status changes are only rebroadcast here.
        sendBroadCast(state);
    }

    @Override
    public void getDeviceVersionInfo(TDSDKListener.TDGetDeviceVersionInfoCallBack tdGetDeviceVersionInfoCallBack) {
        if (tdGetDeviceVersionInfoCallBack == null) {
            return;
        }

        // Only the online flag is checked. The version comes from the stored kernel version, and
        // no request is made to the device.
        if (this.getIsOnline() != 1) {
            tdGetDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        DeviceVersion deviceVersion = new DeviceVersion();
        deviceVersion.setVersion(this.getStrKernelVersion());
        tdGetDeviceVersionInfoCallBack.onSuccess(deviceVersion);
    }

    @Override
    public boolean isAdminAuth() {
        // Relies on the device auth object already being set. getAbilityArrayParse creates it when
        // it is missing.
        return getDeviceAuth().isAdminAuth();
    }

    @Override
    public boolean isAdminAuthChange() {
        return getDeviceAuth().isAdminAuthChange();
    }

    @Override
    public void setAdminAuthChange(boolean adminAuthChange) {
        getDeviceAuth().setAdminAuthChange(adminAuthChange);
    }

    @Override
    public void getAbilityAssembleForFaceAlarmConfig(final TDSDKListener.TDGetFacetAbilityAssembleCallBack tdGetFacetAbilityAssembleCallBack) {
        if (tdGetFacetAbilityAssembleCallBack == null) {
            BCLLog.e("tdGetFacetAbilityAssembleCallBack == null");
            return;
        }
        // -1 means no cached value. Any other value answers from memory without a request.
        int faceAlarmAbilityValue = getFaceAlarmAbilityValue();
        if (faceAlarmAbilityValue != -1) {
            tdGetFacetAbilityAssembleCallBack.onSuccess(0, buildFaceConfigEnable(faceAlarmAbilityValue));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 64);
        params.put("MinorType", 12);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", params);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String backMsg) {
                getAbilityAssembleForFaceAlarmConfigParse(backMsg, tdGetFacetAbilityAssembleCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                getAbilityAssembleForFaceAlarmConfigFailed(p2PProError, tdGetFacetAbilityAssembleCallBack);
            }
        });
    }

    private void getAbilityAssembleForFaceAlarmConfigFailed(P2PProError p2PProError, TDSDKListener.TDGetFacetAbilityAssembleCallBack getChannelsNameCallback) {
        if (getChannelsNameCallback == null) {
            BCLLog.e("getChannelsNameCallback == null");
            return;
        }

        // On failure, falls back to the ability value stored for this device id under
        // "faceAlarmAbilityValue". -1 means nothing is stored, and the error is passed on.
        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(this.getDeviceId(), "faceAlarmAbilityValue");
        if (localDevieAbility != -1) {
            BCLLog.e("getAbilityAssembleForFaceAlarmConfig, use db value: " + localDevieAbility);
            getChannelsNameCallback.onSuccess(0, buildFaceConfigEnable(localDevieAbility));
        } else {
            // A null error, as passed from the parse failures, reports TD_HTTPS_REQUEST_ERROR.
            getChannelsNameCallback.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
        }
    }

    private void getAbilityAssembleForFaceAlarmConfigParse(String backMsg, TDSDKListener.TDGetFacetAbilityAssembleCallBack getChannelsNameCallback) {
        // With an empty response the callback is never called, not even through the fallback.
        if (TextUtils.isEmpty(backMsg) || getChannelsNameCallback == null) {
            BCLLog.e("json == null or tdGetFacetAbilityAssembleCallBack == null");
            return;
        }
        try {
            JSONObject object = new JSONObject(backMsg);
            JSONObject data = object.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getAbilityAssembleForFaceAlarmConfig,data == null");
                // A missing content, an empty Param, and bad JSON all end in the same local
                // fallback as a request error.
                getAbilityAssembleForFaceAlarmConfigFailed(null, getChannelsNameCallback);
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                // optInt returns 0 for a non-numeric first entry. 0 is even, so it decodes as no
                // new ability.
                int faceAlarmAbilityValue = param.optInt(0);
                // Caching the parsed value here lets the next call take the early return above,
                // with no request.
                setFaceAlarmAbilityValue(faceAlarmAbilityValue);
                getChannelsNameCallback.onSuccess(0, buildFaceConfigEnable(faceAlarmAbilityValue));
            } else {
                BCLLog.e("getAbilityAssembleForFaceAlarmConfig,param.length() <= 0");
                getAbilityAssembleForFaceAlarmConfigFailed(null, getChannelsNameCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAbilityAssembleForFaceAlarmConfig,error:" + e.getMessage());
            getAbilityAssembleForFaceAlarmConfigFailed(null, getChannelsNameCallback);
        }
    }

    /**
     * Decodes the ability bits. Bit 0 set means the new ability set is supported, and only then
     * are bits 0 to 6 read. Example: 69 (binary 1000101) gives values [1,0,1,0,0,0,1]. Bit 2 is
     * among bits 1 to 4, so face alarm config is supported, and bit 6 turns on the face setting
     * display. An even value such as 68 only sets supportNewAbility to false and leaves the other
     * fields as FaceConfigEnable creates them.
     */
    private FaceConfigEnable buildFaceConfigEnable(int faceAlarmAbilityValue) {
        FaceConfigEnable faceConfigEnable = new FaceConfigEnable();
        //最低位为 1 代表支持新能力集
        if ((faceAlarmAbilityValue & 1) == 1) {
            faceConfigEnable.setSupportNewAbility(true);
            int[] values = new int[7];
            for (int i = 0; i < values.length; i++) {
                // values[i] holds bit i, so values[0] is always 1 on this branch and values[6]
                // repeats the bit tested below.
                values[i] = (faceAlarmAbilityValue >> i) & 1;
            }

            //第1到4位 任一为1 代表支持人脸告警配置
            faceConfigEnable.setFaceAlarmConfigAbilityArr(values);
            if (values[1] == 1 || values[2] == 1 || values[3] == 1 || values[4] == 1) {
                faceConfigEnable.setSupportFaceAlarmConfig(true);
            } else {
                faceConfigEnable.setSupportFaceAlarmConfig(false);
            }

            //第6位 代表是否显示人脸配置
            if (((faceAlarmAbilityValue >> 6) & 1) == 1) {
                faceConfigEnable.setSupportShowFaceSetting(true);
            } else {
                faceConfigEnable.setSupportShowFaceSetting(false);
            }
        } else {
            faceConfigEnable.setSupportNewAbility(false);
        }
        return faceConfigEnable;
    }

    @Override
    public void getAbilityArray(final TDSDKListener.TDGetAbilityArrayCallBack tdGetAbilityArrayCallBack) {
        if (tdGetAbilityArrayCallBack == null) {
            BCLLog.e("tdGetAbilityArrayCallBack == null");
            return;
        }

        // NVS 设备不请求能力集
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            // For this device type the callback gets neither onSuccess nor onError.
            BCLLog.e("iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()");
            return;
        }

        final List<Map<String, Object>> requestList = new ArrayList<>();
        Map<String, Object> bodyMap0 = new HashMap<>();
        bodyMap0.put("Type", 0);
        bodyMap0.put("Channel", Integer.MAX_VALUE);
        bodyMap0.put("Param1", 9);
        bodyMap0.put("Param2", 38);
        requestList.add(bodyMap0);
        Map<String, Object> bodyMap1 = new HashMap<>();
        bodyMap1.put("Type", 0);
        bodyMap1.put("Channel", Integer.MAX_VALUE);
        bodyMap1.put("Param1", 64);
        bodyMap1.put("Param2", 2);
        requestList.add(bodyMap1);

        final List<String> listReturn = new ArrayList<>();
        Map<String, Object> body = new HashMap<>();
        body.put("ParamArray", requestList);
        String param = buildInvokeServiceParam("sys_DeviceAbilityArray", body);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String backMsg) {
                getAbilityArrayParse(backMsg, listReturn, tdGetAbilityArrayCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetAbilityArrayCallBack == null) {
                    BCLLog.e("tdGetAbilityArrayCallBack == null");
                    return;
                }

                tdGetAbilityArrayCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    private void getAbilityArrayParse(String backMsg, List<String> listReturn, TDSDKListener.TDGetAbilityArrayCallBack tdGetAbilityArrayCallBack) {
        if (TextUtils.isEmpty(backMsg) || tdGetAbilityArrayCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityArrayCallBack == null");
            return;
        }

        try {
            JSONObject object = new JSONObject(backMsg);
            JSONObject data = object.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getAbilityArray，data == null");
                tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            JSONArray paramArray = data.optJSONArray("ParamArray");
            if (paramArray == null) {
                BCLLog.e("getAbilityArray，paramArray == null");
                tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            for (int i = 0; i < paramArray.length(); i++) {
                // Each item is parsed again as a JSON object from its string form. An item that is
                // not an object throws and fails the whole call.
                String strIntelAlarmEnable = paramArray.optString(i);
                if (strIntelAlarmEnable == null) {
                    continue;
                }
                JSONObject object1 = new JSONObject(strIntelAlarmEnable);
                JSONArray intelAlarmEnableArray = object1.optJSONArray("Param");
                if (intelAlarmEnableArray != null) {
                    // The auth object is created on first use, so the flags below always have a
                    // target.
                    if (this.getDeviceAuth() == null) {
                        this.setDeviceAuth(new TDDeviceAuth());
                    }
                    // Every ParamArray item that has a Param array overwrites both flags, so the
                    // last such item wins. Only the string "1" enables a flag.
                    if ("1".equals(intelAlarmEnableArray.get(0))) {
                        this.getDeviceAuth().setIntelAlarmEnable(true);
                    } else {
                        this.getDeviceAuth().setIntelAlarmEnable(false);
                    }
                    // A Param array with fewer than two entries throws JSONException here. The
                    // catch then reports an error and skips the default flags below.
                    if ("1".equals(intelAlarmEnableArray.get(1))) {
                        this.getDeviceAuth().setCloudUpdateEnable(true);
                    } else {
                        this.getDeviceAuth().setCloudUpdateEnable(false);
                    }
                }
            }
            // 通道告警配置和单口报警功能默认都支持
            this.getDeviceAuth().setChannelAlarmTypeEnable(true);
            this.getDeviceAuth().setOneHoleEnable(true);
            tdGetAbilityArrayCallBack.onSuccess(listReturn);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAbilityArray，error ：" + e.getMessage());
            tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getAbilityObject(AliAbilityInfoBean aliAbilityInfoBean, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("Channel", Integer.MAX_VALUE);
        body.put("MajorType",aliAbilityInfoBean.getMajorType());
        body.put("MinorType", aliAbilityInfoBean.getMinorType());
        String param = buildInvokeServiceParam("sys_AbilityAssemble", body);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String backMsg) {
                getAbilityObjectParse(backMsg, callBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    private void getAbilityObjectParse(String backMsg, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (TextUtils.isEmpty(backMsg) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject object = new JSONObject(backMsg);
            JSONObject data = object.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getAbilityObject，data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray intelAlarmEnableArray = data.optJSONArray("Param");
            if (intelAlarmEnableArray == null) {
                BCLLog.e("getAbilityObject，intelAlarmEnableArray == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // Success carries 1 only when the first Param entry is the string "1", and 0
            // otherwise. An empty Param array throws and reports an error.
            if ("1".equals(intelAlarmEnableArray.get(0))) {
                callBack.onSuccess(1);
            } else {
                callBack.onSuccess(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAbilityObject，error ：" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public String getChannelIotIdByNum(int channelNo) {
        // Returns null when no channel is stored under this number.
        TDChannel tdChannel = this.channelInfos.get(channelNo);
        if (tdChannel != null) {
            return tdChannel.getStrid();
        }
        return null;
    }

    @Override
    public void getOrSetFillLightModelWithChannelNo(int channelNo, int videoMode, int type, final TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack tdGetOrSetFillLightModelWithChannelNoCallBack) {
        if (tdGetOrSetFillLightModelWithChannelNoCallBack == null) {
            BCLLog.e("getOrSetFillLightModelWithChannelNo == null");
            return;
        }
        // On this path channels are numbered from 1, and 0 is taken as the first channel.
        if (channelNo == 0) {
            channelNo = 1;
        }
        Map<String, Object> body = new HashMap<>();
        String iotApi;
        // type 为 2 时设置, 否则获取
        if (type == 2) {
            iotApi = "video_SetModeChange";
        } else {
            iotApi = "video_GetModeChange";
        }

        // Only a set sends the value. For a get, videoMode is ignored.
        if (type == 2) {
            body.put("video_mode", videoMode);
        }
        String param = buildInvokeServiceParam(iotApi, body, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String backMsg) {
                getOrSetFillLightModelWithChannelNoParse(backMsg, tdGetOrSetFillLightModelWithChannelNoCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetOrSetFillLightModelWithChannelNoCallBack == null) {
                    BCLLog.e("getOrSetFillLightModelWithChannelNo == null");
                    return;
                }
                tdGetOrSetFillLightModelWithChannelNoCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    private void getOrSetFillLightModelWithChannelNoParse(String backMsg, TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack tdGetOrSetFillLightModelWithChannelNoCallBack) {
        if (tdGetOrSetFillLightModelWithChannelNoCallBack == null) {
            BCLLog.e("tdGetOrSetFillLightModelWithChannelNoCallBack == null");
            return;
        }
        if (TextUtils.isEmpty(backMsg)) {
            BCLLog.e("json == null");
            tdGetOrSetFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        try {
            JSONObject object = new JSONObject(backMsg);
            JSONObject data = object.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getOrSetFillLightModelWithChannelNo,data == null");
                tdGetOrSetFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // optInt returns 0 when result is missing, so a reply without result counts as
            // success.
            if (data.optInt("result") == 0) {
                // For a set reply without video_mode, success reports 0.
                tdGetOrSetFillLightModelWithChannelNoCallBack.onSuccess(0, data.optInt("video_mode"));
            } else {
                BCLLog.e("getOrSetFillLightModelWithChannelNo,result != 0");
                tdGetOrSetFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOrSetFillLightModelWithChannelNo,error：" + e.getMessage());
            tdGetOrSetFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getOrSetWhiteLightWithChannelNo(int channelNo, int videoMode, int type, final TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack tdGetOrSetWhiteLightWithChannelNoCallBack) {
        if (tdGetOrSetWhiteLightWithChannelNoCallBack == null) {
            BCLLog.e("tdGetOrSetWhiteLightWithChannelNoCallBack == null");
            return;
        }
        // Channel 0 maps to channel 1, as in the fill light call.
        if (channelNo == 0) {
            channelNo = 1;
        }
        Map<String, Object> body = new HashMap<>();
        String iotApi;
        // type 为 2 时设置, 否则获取
        if (type == 2) {
            iotApi = "video_SetWhiteLight";
        } else {
            iotApi = "video_GetWhiteLight";
        }

        // Only a set sends the light value. For a get, videoMode is ignored.
        if (type == 2) {
            body.put("video_lightvalue", videoMode);
        }
        String param = buildInvokeServiceParam(iotApi, body, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String backMsg) {
                getOrSetWhiteLightWithChannelNoParse(backMsg, tdGetOrSetWhiteLightWithChannelNoCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetOrSetWhiteLightWithChannelNoCallBack == null) {
                    BCLLog.e("tdGetOrSetWhiteLightWithChannelNoCallBack == null");
                    return;
                }
                tdGetOrSetWhiteLightWithChannelNoCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    private void getOrSetWhiteLightWithChannelNoParse(String backMsg, TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack tdGetOrSetWhiteLightWithChannelNoCallBack) {
        if (tdGetOrSetWhiteLightWithChannelNoCallBack == null) {
            BCLLog.e("tdGetOrSetWhiteLightWithChannelNoCallBack == null");
            return;
        }
        if (TextUtils.isEmpty(backMsg)) {
            BCLLog.e("json == null");
            tdGetOrSetWhiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        try {
            JSONObject object = new JSONObject(backMsg);
            // Unlike the fill light parse, this one first requires the top-level ret to be 0
            // before it reads content.
            if (object.optInt("ret") == 0) {
                JSONObject data = object.optJSONObject("content");
                if (data == null) {
                    tdGetOrSetWhiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }

                if (data.optInt("result") == 0) {
                    tdGetOrSetWhiteLightWithChannelNoCallBack.onSuccess(0, data.optInt("video_lightvalue"));
                } else {
                    BCLLog.e("getOrSetWhiteLightWithChannelNoParse,result != 0");
                    tdGetOrSetWhiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            } else {
                BCLLog.e("getOrSetWhiteLightWithChannelNoParse,code != 0");
                tdGetOrSetWhiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOrSetWhiteLightWithChannelNoParse,error:" + e.getMessage());
            tdGetOrSetWhiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
}
