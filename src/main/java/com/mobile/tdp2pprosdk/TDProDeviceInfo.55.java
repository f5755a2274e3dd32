package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info whose CGI queries below go through P2PProHttpClient. Each one fails fast when the
 * device is offline or lacks CGI support, and otherwise answers the callback from the asynchronous
 * reply.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Turns a channel capability reply into the four fence-detection link flags, stores each as 1
     * or 0 and reports them. A null or empty reply, or a null callback, returns with only a log
     * line and no callback. Every later missing layer goes through
     * getFenceDetectionLinkTypeFailed.
     */
    private void getFenceDetectionLinkTypeParse(String json, TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                // Log lines in this parser carry the getPetDetectionLinkTypeParse tag, so search
                // the logs by that name for fence failures.
                BCLLog.e("getPetDetectionLinkTypeParse,data == null");
                getFenceDetectionLinkTypeFailed(callBack);
                return;
            }

            // The payload is nested twice: the outer "content" object holds the "content" array
            // that is converted to the bean.
            JSONArray jsonArray = data.optJSONArray("content");

            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getPetDetectionLinkTypeParse,jsonArray == null || jsonArray.length() == 0");
                getFenceDetectionLinkTypeFailed(callBack);
                return;
            }
            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("getPetDetectionLinkTypeParse,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                getFenceDetectionLinkTypeFailed(callBack);
                return;
            }

            ChanBasicCapListBean.CapTypeLayout capTypeList = chanBasicCapListBean.getCapTypeList();
            if (capTypeList == null) {
                BCLLog.e("getPetDetectionLinkTypeParse,capTypeList == null");
                getFenceDetectionLinkTypeFailed(callBack);
                return;
            }
            ArrayList<ChanBasicCapListBean.SubCap> alCap = capTypeList.getSubCaps();
            if (alCap == null || alCap.size() <= 0) {
                BCLLog.e("getPetDetectionLinkTypeParse,capTypeList == null");
                getFenceDetectionLinkTypeFailed(callBack);
                return;
            }
            // Only the first SubCap is read. Support types listed in later entries are ignored.
            ArrayList<String> arrayList = alCap.get(0).getSupportType();
            if (arrayList == null) {
                BCLLog.e("getPetDetectionLinkTypeParse,capTypeList == null");
                getFenceDetectionLinkTypeFailed(callBack);
                return;
            }
            // Matching is exact and case-sensitive, so guardSound is true only when the device
            // lists "guardsound" in lower case.
            boolean snapshot = arrayList.contains("snapshot");
            boolean record = arrayList.contains("record");
            boolean follow = arrayList.contains("follow");
            boolean guardSound = arrayList.contains("guardsound");
            // The stored flags and the callback values come from the same booleans, so the cached
            // fields match what the caller was told.
            setFenceDetectionLinkTypeSnapshot(snapshot ? 1 : 0);
            setFenceDetectionLinkTypeRecord(record ? 1 : 0);
            setFenceDetectionLinkTypeFollow(follow ? 1 : 0);
            setFenceDetectionLinkTypeGuardSound(guardSound ? 1 : 0);
            callBack.onSuccess(snapshot, record, follow, guardSound);

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getPetDetectionLinkTypeParse,error :" + e.getMessage());
            getFenceDetectionLinkTypeFailed(callBack);
        }
    }

    /**
     * 查询围栏检测报警的联动业务能力
     * @param iChannel 通道号
     */
    @Override
    public void getFenceDetectionLinkTypeActionEnable(int iChannel, TDSDKListener.TDGetFenceDetectionLinkTypeActionEnableCallBack response) {
        // Queries the fence-detection trigger setup of one channel. A null callback ends the call
        // silently. Every failure, including an offline device, reports TD_HTTPS_REQUEST_ERROR.
        if (response == null) {
            BCLLog.e("callBack == null");
            return;
        }
        int isOnline = getIsOnline();
        if (isOnline != 1) {
            response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (!isSupportCGI()) {
            response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The model digit is appended before formatting, so only the channel fills %d. Channel 2
        // on a NetVideoServer gives "/CGI/Event/triggers/FenceDetection/channels/2/Model/0"; on
        // any other device type it ends in "/Model/1".
        String strUrlValue = "/CGI/Event/triggers/FenceDetection/channels/%d/Model/";
        strUrlValue += getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? 0 : 1;
        String url = String.format(strUrlValue, iChannel);
        String jsonString = getCGIGetRequestParams(url);

        // An empty request string means nothing is sent and the error is reported at once.
        if (TextUtils.isEmpty(jsonString)) {
            response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        } else {

            P2PProHttpClient.getInstance().invokeService(jsonString, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String s) {
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONArray jsonArray = data.optJSONArray("content");

                        if (jsonArray == null || jsonArray.length() == 0) {
                            response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // The reply uses the same two-level "content" unwrapping as the capability
                        // parser. A null bean after conversion counts as a failure.
                        CGIEventTriggerBean result = CGIUtil.xmlToObject(jsonArray, CGIEventTriggerBean.class);
                        if (result == null) {
                            response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        } else {
                            response.onSuccess(result);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }

                @Override
                public void onError(P2PProError p2pProError) {
                    if (response != null) {
                        response.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    /**
     * 设置围栏检测报警的联动业务能力
     */
    @Override
    public void setFenceDetectionLinkTypeActionEnable(int iChannel, CGIEventTriggerBean stBean, TDSDKListener.TDSetFenceDetectionLinkTypeActionEnableCallBack callBack) {
        // A null bean or a null callback returns with no callback at all, so a caller passing null
        // gets no answer.
        if (stBean == null) {
            return;
        }
        if (callBack == null) {
            return;
        }
        // Every failure path of this setter, including request and parse failures, reports
        // TD_SDK_DEVICE_NOT_ONLINE. The error code alone does not tell an offline device from a
        // rejected write.
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String strUrlValue = "/CGI/Event/triggers/FenceDetection/channels/%d/Model/";
        strUrlValue += getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? 0 : 1;
        String url = StringUtils.format(strUrlValue, iChannel);

        String jsonString = getCGIPutRequestParams(url, stBean);

        if (TextUtils.isEmpty(jsonString)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        } else {
            P2PProHttpClient.getInstance().invokeService(jsonString, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String s) {
                    if (callBack == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                            return;
                        }
                        JSONArray jsonArray = data.optJSONArray("content");

                        if (jsonArray == null || jsonArray.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                            return;
                        }
                        CGIResponseStatusBean result = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                        if (result == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                        } else if (result.getStatusString().equals("OK")) {
                            // The caller's own bean is handed back. The device is not read again
                            // to confirm the stored values.
                            callBack.onSuccess(stBean);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                    }

                }

                @Override
                public void onError(P2PProError p2pProError) {
                    if (callBack == null) {
                        BCLLog.e("setImageStyleListener == null");
                        return;
                    }
                    callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                }
            });

        }
    }

    /**
     * Reads the fence-detection alarm schedule for one channel under /CGI/Event/schedules, using
     * the same Model/0 or Model/1 suffix rule as the trigger paths. An offline device reports
     * TD_SDK_DEVICE_NOT_ONLINE; a device without CGI and failed replies report
     * TD_HTTPS_REQUEST_ERROR.
     */
    @Override
    public void getFenceDetectionScheduleAlarmPlan(int iChannel, final TDSDKListener.TDFenceDetectionScheduleAlarmCallBack response) {
        if (response == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            response.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            response.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        String strUrlValue = "/CGI/Event/schedules/FenceDetection/channels/%d/Model/";
        strUrlValue += getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? 0 : 1;
        String url = String.format(strUrlValue, iChannel);
        String jsonString = getCGIGetRequestParams(url);

        if (TextUtils.isEmpty(jsonString)) {
            response.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        } else {

            P2PProHttpClient.getInstance().invokeService(jsonString, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String s) {
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            response.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }

                        JSONArray jsonArray = data.optJSONArray("content");

                        if (jsonArray == null || jsonArray.length() == 0) {
                            response.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        CGIScheduleRequestBean result = CGIUtil.xmlToObject(jsonArray, CGIScheduleRequestBean.class);
                        if (result == null) {
                            response.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        } else {
                            response.onSuccess(result);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        response.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }

                }

                @Override
                public void onError(P2PProError p2pProError) {
                    if (response != null) {
                        response.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }
                }
            });

        }
    }

    /**
     * Writes the schedule with a PUT to the same path the getter reads. A null callback ends the
     * call silently.
     */
    @Override
    public void setFenceDetectionScheduleAlarmPlan(int iChannel, final CGIScheduleRequestBean result, final TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (getIsOnline() != 1) {
            callback.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        if (!isSupportCGI()) {
            callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        String strUrlValue = "/CGI/Event/schedules/FenceDetection/channels/%d/Model/";
        strUrlValue += getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? 0 : 1;
        String url = StringUtils.format(strUrlValue, iChannel);
        String jsonString = getCGIPutRequestParams(url, result);

        if (TextUtils.isEmpty(jsonString)) {
            callback.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        } else {
            P2PProHttpClient.getInstance().invokeService(jsonString, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String s) {
                    if (callback == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                            return;
                        }
                        JSONArray jsonArray = data.optJSONArray("content");

                        if (jsonArray == null || jsonArray.length() == 0) {
                            callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                            return;
                        }
                        CGIResponseStatusBean statusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                        if (statusBean == null) {
                            callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        } else if (statusBean.getStatusString().equals("OK")) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                    }
                }

                @Override
                public void onError(P2PProError p2pProError) {
                    if (callback == null) {
                        BCLLog.e("setImageStyleListener == null");
                        return;
                    }
                    callback.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                }
            });
        }
    }

    /**
     * 查询当前通道是否支持人脸识别报警
     */
    @Override
    public void getFaceRecognitionAlarmEnable(final TDSDKListener.TDFaceRecognitionAlarmEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        int isOnline = getIsOnline();
        if (isOnline != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // A cached value other than -1 answers without any request; -1 means the ability is not
        // yet known.
        int supportFaceRecognitionEnable = getSupportFaceRecognitionEnable();
        if (supportFaceRecognitionEnable != -1) {
            callBack.onSuccess(supportFaceRecognitionEnable == 1);
            return;
        }

        // The ability is asked of sys_AbilityAssemble with this fixed type pair. The answer is
        // expected as the first element of content.Param.
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 15);
        map.put("MinorType", 144);
        String params = buildInvokeServiceParam("sys_AbilityAssemble", map);
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if (callBack == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        getFaceRecognitionAbilityFailed(callBack);
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("Param");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        getFaceRecognitionAbilityFailed(callBack);
                        return;
                    }
                    // optInt yields 0 when the first element is not a number. That 0 is reported
                    // as unsupported and cached like a real answer.
                    int ability = jsonArray.optInt(0);
                    // The value is cached before the callback fires, so a call made from inside
                    // the callback already sees it and sends no request.
                    setSupportFaceRecognitionEnable(ability, true);
                    callBack.onSuccess(ability == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFaceRecognitionAbilityFailed(callBack);
                }
            }

            @Override
            public void onError(P2PProError p2pProError) {
                getFaceRecognitionAbilityFailed(callBack);
            }
        });
    }

    /**
     * Fallback used when the device reply is missing, unusable or fails. It reads the locally
     * stored "detectionFaceRecognition" ability for this device id. -1 means nothing is stored,
     * and then an error is reported instead of a result.
     */
    private void getFaceRecognitionAbilityFailed(TDSDKListener.TDFaceRecognitionAlarmEnableCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int ability = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "detectionFaceRecognition");
        if (ability != -1) {
            setSupportFaceRecognitionEnable(ability, false);
            callBack.onSuccess(ability == 1);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 查询当前镜头人脸检测报警开关状态
     */
    @Override
    public void getFaceRecognitionAlarmState(int iChannel, final TDSDKListener.TDFaceRecognitionAlarmStateCallBack callback) {
        // Reads the face recognition alarm settings for one channel. The path uses "Channels" with
        // a capital C, unlike the fence paths. It ends in Model/0 for a NetVideoServer and Model/1
        // otherwise.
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
        String strUrlValue = "/CGI/Event/FaceRecognition/Channels/%d/Model/";
        strUrlValue += getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? 0 : 1;
        String url = String.format(strUrlValue, iChannel);
        String jsonString = getCGIGetRequestParams(url);

        if (TextUtils.isEmpty(jsonString)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        } else {
            P2PProHttpClient.getInstance().invokeService(jsonString, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String s) {
                    // The log tag reads getPetDetectionAlarmState although this is the face
                    // recognition query, so search the logs by that tag.
                    BCLLog.d("getPetDetectionAlarmState onSuccess", s);
                    if (callback == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray jsonArray = data.optJSONArray("content");

                        if (jsonArray == null || jsonArray.length() == 0) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // The reply goes through the same content.content unwrapping as the fence
                        // queries. A null bean after conversion is reported as
                        // TD_HTTPS_REQUEST_ERROR.
                        CGIFaceRecognitionCapBean cgiFaceRecognitionCapBean = CGIUtil.xmlToObject(jsonArray, CGIFaceRecognitionCapBean.class);

                        if (cgiFaceRecognitionCapBean == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        } else {
                            callback.onSuccess(cgiFaceRecognitionCapBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }

                @Override
                public void onError(P2PProError p2pProError) {
                    BCLLog.d("getPetDetectionAlarmState onError");
                    if (callback == null) {
                        BCLLog.e("callback == null");
                        return;
                    }
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            });
        }
    }


}
