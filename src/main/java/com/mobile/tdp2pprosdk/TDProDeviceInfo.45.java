package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device reached through the P2P Pro service. Each operation builds a JSON request, sends it with
 * P2PProHttpClient.invokeService, and reports the outcome only through the listener or callback
 * passed in.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private String deviceSN;




    /** 获取延时诊断 */
    @Override
    public void getDiagnosticsDelayWithChannelNo(int channelNo, String webIp, int packageCount, TDDataSDKLisenter.listener getCheckResultListener) {
        if (TextUtils.isEmpty(webIp)) {
            BCLLog.e("TextUtils.isEmpty(webIp)");
            return;
        }
        // -1 and 0 both select channel 1. Every other value is passed through unchanged.
        if (channelNo == -1 || channelNo == 0) {
            channelNo = 1;
        }
        if (getCheckResultListener == null) {
            BCLLog.e("getCheckResultListener == null");
            return;
        }
        // An offline device fails at once with TD_SDK_DEVICE_NOT_ONLINE, and nothing is sent.
        if (getIsOnline() != 1) { // 设备不在线
            getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // iplist
        ArrayList<Map<String, Object>> ipList = new ArrayList<>();
        // The probe list always holds three targets in this order: the given webIp, then two
        // public hosts. Each uses a fixed count of 3.
        Map<String, Object> map = new HashMap<>();
        map.put("ip", webIp);
        map.put("count", 3);
        ipList.add(map);

        map = new HashMap<>();
        map.put("ip", "www.aliyun.com");
        map.put("count", 3);
        ipList.add(map);

        map = new HashMap<>();
        map.put("ip", "www.baidu.com");
        map.put("count", 3);
        ipList.add(map);

        params.put("ipList",ipList);

        String requestJson = buildInvokeServiceParam("diagnostics_delay", params, channelNo, 1);
        P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json) || getCheckResultListener == null){
                    BCLLog.e("json == null or listener == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 when "ret" is absent, so a reply without "ret" is treated as
                    // success. Any other value fails with TD_HTTPS_REQUEST_ERROR.
                    if (jsonObject.optInt("ret") == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) {
                            BCLLog.e("getDiagnosticsMtuWithChannelNo,data == null");
                            getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // optString yields "" when "ipList" is missing, so success can carry an
                        // empty string. An array value comes back as its JSON text.
                        String ipList = content.optString("ipList");
                        getCheckResultListener.onSuccess(ipList.toString());
                    } else {
                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getDiagnosticsMtuWithChannelNo,error:" + e.getMessage());
                    getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getCheckResultListener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                // A null error is reported as TD_DEFAULT_ERROR. Otherwise the device's own code is
                // passed on.
                getCheckResultListener.onFailed(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() :error.getCode());
            }
        });
    }

    /** 是否任意角度能力 */
    @Override
    public void getPwmArbitrarilyEnableWithChannelNo(int channelNo, final TDSDKListener.TDGetPwmArbitrarilyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Checked before the cache, so without device auth this fails even when a value is cached.
        if (getDeviceAuth() == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // -1 means not cached. A cached value answers at once, with no request and no online
        // check.
        int ability = getPwmArbitrarilyAbilityValue(); // 缓存
        if (ability != -1) {
            callBack.onSuccess(ability);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 1);
        params.put("MinorType", 111);
        String requestJson = buildInvokeServiceParam("sys_AbilityAssemble", params);
        P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        getPwmArbitrarilyEnableWithChannelNoFailed(null,callBack);
                        return;
                    }
                    JSONArray jsonArray = content.optJSONArray("Param");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Only the first element of "Param" is used. optInt gives 0 for a
                        // non-numeric entry. The value is cached so later calls skip the request.
                        int value = jsonArray.optInt(0);
                        setPwmArbitrarilyAbilityValue(value);
                        callBack.onSuccess(value);
                    } else {
                        getPwmArbitrarilyEnableWithChannelNoFailed(null,callBack);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getPwmArbitrarilyEnableWithChannelNoFailed(null,callBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getPwmArbitrarilyEnableWithChannelNoFailed(error,callBack);
            }
        });
    }

    /**
     * Fallback used when the ability request fails. A value stored locally for this deviceSN under
     * "pwmArbitrarily" (-1 means none) is cached and reported as success. Otherwise the error's
     * code is reported, or TD_HTTPS_REQUEST_ERROR when error is null, as it is for every parse
     * failure.
     */
    private void getPwmArbitrarilyEnableWithChannelNoFailed(P2PProError error,TDSDKListener.TDGetPwmArbitrarilyCallBack callBack) {
        int ablity = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"pwmArbitrarily");
        if (ablity != -1) {
            setPwmArbitrarilyAbilityValue(ablity);
            BCLLog.e("getPwmArbitrarilyEnableWithChannelNo, use db value: " +ablity);
            if (callBack != null) {
                callBack.onSuccess(ablity);
            }
        } else {
            if (callBack != null) {
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        }
    }

    /** 获取预制位列表 */
    @Override
    public void getCGIDevicePTZPresets(int channelNo, final TDSDKListener.TDGetDevicePTZPresetListCallback callBack) {
        if (channelNo == -1 || channelNo == 0) {
            channelNo = 1;
        }

        if (callBack == null) { // 参数检查
            return;
        }
        if (getIsOnline() != 1) { // 设备不在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Channel goes into the path, e.g. channel 2 gives "/CGI/PTZCtrl/channels/2/presets".
        String path = String.format("/CGI/PTZCtrl/channels/%d/presets", channelNo);
        String CGIGetRequestParams = getCGIGetRequestParams(path);
        // An empty request string is reported as the device being offline, not as a parameter
        // error.
        if (TextUtils.isEmpty(CGIGetRequestParams)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(CGIGetRequestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The CGI reply sits in content.content as an array that CGIUtil.xmlToObject
                    // converts. A missing or empty array is an error, so "no presets" never
                    // reaches onSuccess.
                    JSONArray data = content.optJSONArray("content");
                    if (data == null || data.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIDevicePTZPresetListBean cgiDevicePTZPresetListBean = CGIUtil.xmlToObject(data, CGIDevicePTZPresetListBean.class);
                    if (cgiDevicePTZPresetListBean == null) {
                        // A conversion that yields null is a data error, not a request error.
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        callBack.onSuccess(cgiDevicePTZPresetListBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    return;
                }

                // Transport errors all collapse to TD_HTTPS_REQUEST_ERROR, and the device's error
                // code is dropped.
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /** 删除预制位 */
    @Override
    public void deletePreset(int channelNo, final int id, final TDSDKListener.TDDeletePTZPresetCallback callBack) {
        if (channelNo == -1 || channelNo == 0) {
            channelNo = 1;
        }

        if (callBack == null) { // 参数检查
            return;
        }
        if (getIsOnline() != 1) { // 设备不在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // E.g. channel 1, id 5 gives "/CGI/PTZCtrl/channels/1/presets/5". The id is sent as given,
        // without range checks.
        String path = String.format("/CGI/PTZCtrl/channels/%d/presets/%d", channelNo, id);
        // Built as a DELETE request on the preset path.
        String CGIPutRequestParams = getCGIDeleteRequestParams(path);
        if (TextUtils.isEmpty(CGIPutRequestParams)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(CGIPutRequestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray data = content.optJSONArray("content");
                    if (data == null || data.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(data, CGIResponseStatusBean.class);
                    if (cgiResponseStatusBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        // Only a status string of exactly "OK" (case-sensitive) counts as deleted.
                        // Any other status is a data error.
                        if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                            callBack.onSuccess();
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {

                if (callBack == null) {
                    return;
                }

                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /** keyid == 124  能力新预录列表*/
    @Override
    public void getNewPreRecordListAbility(final TDSDKListener.TDGetNewPreRecordAbilityCallBack tdGetNewPreRecordAbilityCallBack) {
        if (tdGetNewPreRecordAbilityCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        // -1 means no cached value yet. Any other value is answered without a request.
        if (getNewPreRecordListEnable() != -1) {/* 缓存 */
            int ability = getNewPreRecordListEnable();
            // Unpacks the cached value into three 0/1 flags from bits 0, 1 and 2. Shift binds
            // tighter than &, so "ability >> 1 & 0x01" is (ability >> 1) & 1. For example, 5
            // (binary 101) gives (1, 0, 1). Higher bits are dropped.
            tdGetNewPreRecordAbilityCallBack.onSuccess((ability & 0x01),(ability >> 1 & 0x01),(ability >> 2 & 0x01));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Param2 124 is the keyid named in the method comment.
        params.put("Type", 0);
        params.put("Param1", 20);
        params.put("Param2", 124);

        String requestJson = buildInvokeServiceParam("sys_DeviceAbility", params);

        P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetNewPreRecordAbilityCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack == null");
                    return;
                }

                if (TextUtils.isEmpty(json)) {
                    BCLLog.e("json == null");
                    return;
                }
                BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse;
                Type type = new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {}.getType();
                baseP2PProResponse = GsonUtils.fromJson(json, type);

                // The bits come from the first element of the "Param" array in "content".
                BaseP2PProResponse.DataBean sys_deviceAbility = baseP2PProResponse.getContent();

                int[] param1 = sys_deviceAbility.getParam();
                // A missing or empty Param falls back to the locally stored value, as a failed
                // request does.
                if (param1 == null || param1.length == 0) {
                    BCLLog.e("getPreRecordListAbility,param1 == null || param1.length == 0");
                    // Same local fallback as onError below. Unlike the PWM ability path, a value
                    // found here is not written to the cache.
                    int ablity = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"newPreRecordListEnable");
                    if (ablity != -1) {
                        tdGetNewPreRecordAbilityCallBack.onSuccess((ablity & 0x01),(ablity >> 1 & 0x01),(ablity >> 2 & 0x01));
                    } else {
                        tdGetNewPreRecordAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }

                // Only the first returned value is used. A value from the device is also not
                // cached, so the next call asks again.
                int ablity = param1[0];
                tdGetNewPreRecordAbilityCallBack.onSuccess((ablity & 0x01),(ablity >> 1 & 0x01),(ablity >> 2 & 0x01));
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetNewPreRecordAbilityCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack == null");
                    return;
                }
                int ablity = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"newPreRecordListEnable");
                if (ablity != -1) {
                    tdGetNewPreRecordAbilityCallBack.onSuccess((ablity & 0x01),(ablity >> 1 & 0x01),(ablity >> 2 & 0x01));
                } else {
                    tdGetNewPreRecordAbilityCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() :error.getCode());
                }
            }
        });
    }


    /** 恢复出厂设置 */
    @Override
    public void deviceRestoreFactory(final TDSDKListener.TDRestoreFactoryCallBack restoreFactoryCallBack) {
        if (restoreFactoryCallBack == null) { // 参数检查
            return;
        }

        if (getIsOnline() != 1) { // 设备不在线
            restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Resolves to "/ISAPI/System/factoryReset/type/1" and is sent as a PUT with no body.
        String url = String.format("/ISAPI/System/factoryReset/type/%d", 1);
        String CGIPutRequestParams = getCGIPutRequestParams(url, null);

        if (TextUtils.isEmpty(CGIPutRequestParams)) {
            restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(CGIPutRequestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (restoreFactoryCallBack == null)
                    return;

                // Any successful transport reply is reported as true. The reply body is not
                // inspected.
                restoreFactoryCallBack.onSuccess(true);
            }

            @Override
            public void onError(P2PProError error) {
                if (restoreFactoryCallBack == null)
                    return;

                restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }




    /** 通用CGI方法*/
    @Override
    public void commonCGIRequest(int channel , int type, Map<String , Object> params, final TDSDKListener.TDCommonCGICallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        if (getIsOnline() != 1) { // 设备不在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Devices without CGI support fail before the params are checked.
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // A null map is a parameter error. An empty map is sent as is.
        if (params == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }
        // Channel is normalized only after all checks pass. -1 and 0 become 1.
        if (channel == -1 || channel == 0) {
            channel = 1;
        }
        // Built directly instead of through buildInvokeServiceParam, so the caller's type and
        // channel go into the request unchanged.
        P2PProInvokeServiceParam p2PProInvokeServiceParam = new P2PProInvokeServiceParam();
        p2PProInvokeServiceParam.setDeviceSN(deviceSN);
        p2PProInvokeServiceParam.setMethod("CGI_ComInterface");
        p2PProInvokeServiceParam.setParams(params);
        p2PProInvokeServiceParam.setType(type);
        p2PProInvokeServiceParam.setChannel(channel);
        // The request JSON, params included, is written to the info log.
        String requestJson = GsonUtils.toJson(p2PProInvokeServiceParam);

        BCLLog.i("commonCGIRequest...requestJson = " +requestJson);
        P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    if (callBack == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        BCLLog.i("commonCGIRequest...response error...content == null");
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The whole "content" object is handed back as JSON text. The caller parses
                    // it.
                    callBack.onSuccess(content.toString());
                } catch (Exception e) {
                    BCLLog.e("commonCGIRequest...response error..." + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /** 获取新的云升级版本信息 */
    @Override
    public void getNewChanCloudUpdateInfo(final TDSDKListener.TDGetNewParaCloudVersionInfoCallBack getNewCloudupdateInfoCallBack) {
        if (getNewCloudupdateInfoCallBack == null) {
            BCLLog.e("TDSDKListener.TDGetNewCloudupdateInfoCallBack callBack = null");
            return;
        }

        String url = "/CGI/System/CloudUpload/Versions/Para";

        String CGIGetRequestParams = getCGIGetRequestParams(url);
        P2PProHttpClient.getInstance().invokeService(CGIGetRequestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (getNewCloudupdateInfoCallBack == null) {
                    BCLLog.e("getNewCloudupdateInfoCallBack==null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // Same content.content array layout as the preset replies.
                    JSONArray data = content.optJSONArray("content");
                    if (data == null || data.length() == 0) {
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    VersionParas versionParas = CGIUtil.xmlToObject(data, VersionParas.class);
                    if (versionParas == null) {
                        // Here a null conversion is reported as TD_HTTPS_REQUEST_ERROR, not
                        // TD_HTTPS_DATA_ERROR.
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        getNewCloudupdateInfoCallBack.onSuccess(versionParas);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getNewCloudupdateInfoCallBack == null) {
                    return;
                }

                getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }
}
