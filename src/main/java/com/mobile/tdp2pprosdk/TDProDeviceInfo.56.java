package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.CGIDeviceComputingPowerInfoBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoListBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoListNoVerBean;
import com.mobile.basesdk.bean.CGIStreamingChannelAllData;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for the P2P Pro link. Each CGI method checks its callback and the device state,
 * builds a request string, sends it through the P2PProHttpClient singleton, and reports the
 * outcome only through the supplied callback.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    @Override
    public void getSPlusV2Ability(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        final String devId = getChannelIotIdByNum(channelNo);
        // -1 means nothing is cached for this channel. Any other value is returned at once, with
        // no request to the device.
        int abilityInt = getLocalChannelEnable("sPlusV2Enable", channelNo);
        if (abilityInt != -1) {
            callBack.onSuccess(abilityInt);
            return;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("012-VideoParam");
        capType.setSubType("00183-sPlusV2");
        capDiscriptionBean.setCapType(capType);
        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channelNo), capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // An empty body ends here without calling the callback, and the
                // getSPlusV2AbilityFailed fallback is not used.
                if (TextUtils.isEmpty(json) || callBack == null) {
                    BCLLog.e("json == null or callBack == null");
                    return;
                }
                try {
                    JSONObject response = new JSONObject(json);
                    // The answer is nested twice. The outer object's "content" holds an object,
                    // and that object's "content" is the array that CGIUtil turns into a bean. A
                    // missing level at either step counts as a failure.
                    JSONObject data = response.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("getSPlusV2Ability,data == null");
                        getSPlusV2AbilityFailed(devId, callBack);
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("getSPlusV2Ability,jsonArray == null || jsonArray.length() == 0");
                        getSPlusV2AbilityFailed(devId, callBack);
                        return;
                    }

                    ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (bean == null) {
                        getSPlusV2AbilityFailed(devId, callBack);
                        return;
                    }
                    ChanBasicCapListBean.CapTypeLayout capTypeLayout = bean.getCapTypeList();
                    if (capTypeLayout == null) {
                        getSPlusV2AbilityFailed(devId, callBack);
                        return;
                    }
                    // The callback runs before the result is cached under sPlusV2Enable. From then
                    // on, the same channel is answered by the cache check above and no request is
                    // sent.
                    callBack.onSuccess(capTypeLayout.getSupport() ? 1 : 0);
                    setLocalChannelEnable(devId, "sPlusV2Enable", channelNo, capTypeLayout.getSupport() ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getSPlusV2Ability,error :" + e.getMessage());
                    getSPlusV2AbilityFailed(devId, callBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getSPlusV2AbilityFailed(devId, callBack);
            }
        });
    }

    /**
     * Fallback for a failed sPlusV2 query. It reads the ability stored under the device id through
     * TDDeviceManage, not the per-channel value from getLocalChannelEnable. A stored value other
     * than -1 is reported as success, even though the request failed. With an empty device id or a
     * null callback, no callback fires at all.
     */
    private void getSPlusV2AbilityFailed(String deviceId, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (callBack == null) {
            return;
        }
        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "sPlusV2Enable");
        if (ret != -1) {
            callBack.onSuccess(ret);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getCGIDeviceUsedComputingPower(int chlNo, final TDSDKListener.TDGetDeviceUsedComputingPowerCallBack callBack) {
        // Channel -1 and 0 both map to channel 1. Every other value, including other negatives, is
        // sent unchanged.
        if (chlNo == -1 || chlNo == 0) {
            chlNo = 1;
        }
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // An empty param is reported as "device not online", the same code as the explicit online
        // check above.
        final String param = getCGIGetRequestParams(String.format("/CGI/System/Common/ItemPara/Channel/%d/Type/9", chlNo));
        if (TextUtils.isEmpty(param)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (callBack == null) {
                    BCLLog.e("getCGIDeviceUsedComputingPower：callBack==null");
                    return;
                }
                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject data = response.optJSONObject("content");
                    if (data == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIDeviceComputingPowerInfoBean bean = CGIUtil.xmlToObject(jsonArray, CGIDeviceComputingPowerInfoBean.class);
                    if (bean == null) {
                        // Only a body that does not convert to a bean gives TD_HTTPS_DATA_ERROR. A
                        // missing "content" level, a JSON failure, or a transport error gives
                        // TD_HTTPS_REQUEST_ERROR.
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        callBack.onSuccess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError err) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void getCGIDeviceComputingPowerInfo(int chlNo, final TDSDKListener.TDGetDeviceComputingPowerInfoCallBack callBack) {
        // Same channel mapping as getCGIDeviceUsedComputingPower: -1 and 0 become 1. This request
        // differs only in the Type segment of the path, and both parse into
        // CGIDeviceComputingPowerInfoBean.
        if (chlNo == -1 || chlNo == 0) {
            chlNo = 1;
        }
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final String param = getCGIGetRequestParams(String.format("/CGI/System/Common/ItemPara/Channel/%d/Type/8", chlNo));
        if (TextUtils.isEmpty(param)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (callBack == null) {
                    BCLLog.e("getCGIDeviceUsedComputingPower：callBack==null");
                    return;
                }
                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject data = response.optJSONObject("content");
                    if (data == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIDeviceComputingPowerInfoBean bean = CGIUtil.xmlToObject(jsonArray, CGIDeviceComputingPowerInfoBean.class);
                    if (bean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        callBack.onSuccess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError err) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setFaceRecognitionAlarmState(final CGIFaceRecognitionCapBean recognitionCapBean, int channelNum, final TDSDKListener.TDFaceRecognitionAlarmStateCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // The model segment is added to the format string before formatting. It is "0" only for
        // NetVideoServer devices and "1" for all others. For example, channel 2 on a
        // NetVideoServer gives "/CGI/Event/FaceRecognition/Channels/2/Model/0".
        String param = getCGIPutRequestParams(String.format("/CGI/Event/FaceRecognition/Channels/%d/Model/".concat(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? "0" : "1"), channelNum), recognitionCapBean);

        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // An empty or null body is a data error here, unlike the getters, which let the
                // JSON parser reject it.
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(buf);
                    // optInt returns 0 when "ret" is absent or not a number, so a JSON object
                    // without "ret" counts as success.
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        // The success callback gets back the bean that was sent, not data read
                        // from the device.
                        callback.onSuccess(recognitionCapBean);
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                BCLLog.d("setPetDetectionAlarmState onSuccess", buf);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // Every transport failure in this setter maps to TD_HTTPS_DATA_ERROR, not
                // TD_HTTPS_REQUEST_ERROR.
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        });
    }


    /**
     * Reads the S+ parameters of all channels in one request from a fixed path, with no channel
     * number.
     */
    @Override
    public void getNvrSupportSplusv2Channel(final TDSDKListener.TDSPlusStateInfoListCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Devices without CGI support are rejected before any request is built, with
        // TD_HTTPS_REQUEST_ERROR.
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        String param = getCGIGetRequestParams("/CGI/System/Streaming/Splus/Para");
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                BCLLog.d("getNvrSupportSplusv2Channel onSuccess", result);
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject data = response.optJSONObject("content");
                    if (data == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGISPlusStateInfoListBean bean = CGIUtil.xmlToObject(jsonArray, CGISPlusStateInfoListBean.class);
                    if (bean == null) {
                        // A body that does not convert to a bean is reported as
                        // TD_HTTPS_REQUEST_ERROR here, not TD_HTTPS_DATA_ERROR.
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        callback.onSuccess(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                BCLLog.d("getNvrSupportSplusv2Channel onError");
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setNvrSupportSplusv2Channel(CGISPlusStateInfoListNoVerBean sPlusStateInfoListBean, final TDSDKListener.TDCommonCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // A null bean ends the call with no callback. This check runs after the online and CGI
        // checks, so those can still report an error first.
        if (sPlusStateInfoListBean == null) {
            return;
        }
        String param = getCGIPutRequestParams(String.format("/CGI/System/Streaming/Splus/Para"), sPlusStateInfoListBean);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(buf);
                    // As in the other setters, a missing "ret" reads as 0 and is reported as
                    // success.
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                BCLLog.d("setNvrSupportSplusv2Channel onSuccess", buf);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        });
    }

    @Override
    public void getVideoSPlusStatus(int streamingChannelID, int type, final TDSDKListener.TDGetVideoSPlusStatusCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // The trailing 1 is passed through to getCGIGetRequestParams unchanged. The path carries
        // both the streaming channel id and the type.
        String param = getCGIGetRequestParams(StringUtils.format("/CGI/Streaming/channels/%d/type/%d", streamingChannelID, type), 1);
        if (TextUtils.isEmpty(param)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (callBack == null) {
                    return;
                }

                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject data = response.optJSONObject("content");
                    if (data == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIStreamingChannelAllData cgiSPlusStateInfoBean = CGIUtil.xmlToObject(jsonArray, CGIStreamingChannelAllData.class);
                    if (cgiSPlusStateInfoBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        // The first argument is always 0 on success; failures go only through
                        // onError.
                        callBack.onSuccess(0, cgiSPlusStateInfoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError err) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setVideoSPlusStatus(final CGIStreamingChannelAllData streamingChannelAllData, int id, int type,
                                    final TDSDKListener.TDSetVideoSPlusStatusCallBack callBack) {
        // A null channel bean returns before the callback is checked, so the caller gets no
        // callback at all.
        if (streamingChannelAllData == null) {
            return;
        }

        if (callBack == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // The PUT uses the same path as getVideoSPlusStatus. It is built without the extra
        // argument that the GET passes.
        String param = getCGIPutRequestParams(String.format("/CGI/Streaming/channels/%d/type/%d", id, type), streamingChannelAllData);
        if (TextUtils.isEmpty(param)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callBack == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(buf);
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        // On success the caller gets back the same object that was sent.
                        callBack.onSuccess(streamingChannelAllData);
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                BCLLog.d("setVideoSPlusStatus onSuccess", buf);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // Transport failures in this setter report TD_HTTPS_DATA_ERROR.
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        });
    }

}
