package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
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
import org.json.JSONObject;

/**
 * Device info for the P2P Pro transport. Each CGI method checks the callback, the online state and
 * CGI support, in that order, before any request is built. It then sends the request through the
 * P2PProHttpClient singleton and answers only through the given callback.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    @Override
    public void setMotionDynamicSmartAlarm(int channelNo, final CGISmartAlarmAreaBean cgiSmartAlarmAreaBean, final TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callBack) {
        // With no callback there is nowhere to report to, so nothing is sent and the call ends
        // after logging.
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }

        // Only an online value of exactly 1 counts as online; any other value fails before a URL
        // is built.
        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // The path ends in "0" for NetVideoServer devices and "1" for all others. For example,
        // channel 2 on any other type gives ".../channels/2/Model/1".
        String suffix = "";
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            suffix = "0";
        } else {
            suffix = "1";
        }
        // The suffix is joined into the format string before formatting. It holds only a digit, so
        // %d stays the one placeholder and channelNo fills it.
        String url = getCGIPutRequestParams(StringUtils.format("/CGI/SmartAlarmArea/channels/%d/Model/" + suffix, channelNo), cgiSmartAlarmAreaBean);
        // An empty URL is reported with the not-online code.
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String data) {
                if (null == callBack) {
                    return;
                }

                try {
                    // The reply is a JSON object whose "content" object holds a "content" array,
                    // and that array is what CGIUtil.xmlToObject parses. A missing object, a
                    // missing array or an empty array each end in onFail without parsing.
                    JSONObject responseObj = new JSONObject(data);
                    JSONObject contentObj = responseObj.optJSONObject("content");
                    if (null == contentObj) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    JSONArray result = contentObj.optJSONArray("content");
                    if (null == result || result.length() == 0) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    CGIResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (null == responseStatusBean) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }

                    // A null status string throws here, and the catch below turns that into
                    // onFail. Any status other than "OK" also fails.
                    if (responseStatusBean.getStatusString().equals("OK")) {
                        callBack.onSuccess(cgiSmartAlarmAreaBean);
                    } else {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                    }
                } catch (Exception e) {
                    // Malformed JSON and parse errors land here. So does an exception thrown by
                    // callBack.onSuccess itself, in which case onFail follows the onSuccess call.
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                // The P2PProError is not inspected; every transport error is reported with the
                // HTTPS request error code.
                if (null != callBack) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }

    @Override
    public void getMotionDynamicEventTriggerAlarm(int channelNo, final TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        String suffix = "";
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            suffix = "0";
        } else {
            suffix = "1";
        }

        String url = getCGIGetRequestParams(String.format("/ISAPI/Event/triggers/VMD/channels/%d/Model/" + suffix, channelNo));
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                if (null == callBack) {
                    return;
                }

                try {
                    JSONObject responseObj = new JSONObject(data);
                    JSONObject contentObj = responseObj.optJSONObject("content");
                    if (null == contentObj) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    JSONArray result = contentObj.optJSONArray("content");
                    if (null == result || result.length() == 0) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }

                    // A null result from parsing counts as failure, so onSuccess is only called
                    // with a non-null bean.
                    CGIEventTriggerBean result2 = CGIUtil.xmlToObject(result, CGIEventTriggerBean.class);
                    if (null == result2) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    callBack.onSuccess(result2);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null != callBack) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }

    @Override
    public void setMotionDynamicEventTriggerAlarm(int channelNo, final CGIEventTriggerBean cgiEventTriggerBean, final TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callBack) {
        if (null == callBack) {
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        String suffix = "";
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            suffix = "0";
        } else {
            suffix = "1";
        }
        String url = getCGIPutRequestParams(StringUtils.format("/ISAPI/Event/triggers/VMD/channels/%d/Model/" + suffix, channelNo), cgiEventTriggerBean);
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                if (null == callBack) {
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(data);
                    JSONObject contentObj = responseObj.optJSONObject("content");
                    if (null == contentObj) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    JSONArray result = contentObj.optJSONArray("content");
                    if (null == result || result.length() == 0) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    CGIResponseStatusBean result2 = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (null == result2) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }

                    // A null status string throws and is reported as failure by the catch below.
                    if (result2.getStatusString().equals("OK")) {
                        callBack.onSuccess(cgiEventTriggerBean);
                    } else {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                // Reached only on transport errors; the error object is not inspected.
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener == null");
                    return;
                }
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            }
        });
    }

    @Override
    public void getMotionDynamicScheduleSoundAlarm(int channelNo, final TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        String suffix = "";
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            suffix = "0";
        } else {
            suffix = "1";
        }
        // The suffix is added to the format string before formatting, so channelNo fills the only
        // %d.
        String url = getCGIGetRequestParams(String.format("/ISAPI/Event/schedules/motionDetections/%d/Model/" + suffix, channelNo));
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                if (null == callBack) {
                    return;
                }

                try {
                    JSONObject responseObj = new JSONObject(data);
                    JSONObject contentObj = responseObj.optJSONObject("content");
                    if (null == contentObj) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    JSONArray result = contentObj.optJSONArray("content");
                    if (null == result || result.length() == 0) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }

                    // A null parse result is reported as failure, so onSuccess only receives a
                    // non-null schedule.
                    CGIScheduleRequestBean result2 = CGIUtil.xmlToObject(result, CGIScheduleRequestBean.class);
                    if (null == result2) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    callBack.onSuccess(result2);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null != callBack) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }

    @Override
    public void setMotionDynamicScheduleSoundAlarm(int channelNo, final CGIScheduleRequestBean cgiScheduleRequestBean, final TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        String suffix = "";
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            suffix = "0";
        } else {
            suffix = "1";
        }
        String url = getCGIPutRequestParams(StringUtils.format("/ISAPI/Event/schedules/motionDetections/%d/Model/" + suffix, channelNo), cgiScheduleRequestBean);
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                if (null == callBack) {
                    return;
                }

                try {
                    JSONObject responseObj = new JSONObject(data);
                    JSONObject contentObj = responseObj.optJSONObject("content");
                    if (null == contentObj) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    JSONArray result = contentObj.optJSONArray("content");
                    if (null == result || result.length() == 0) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    CGIResponseStatusBean result2 = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (null == result2) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }

                    // A null status string throws and is turned into onFail by the catch below.
                    if (result2.getStatusString().equals("OK")) {
                        callBack.onSuccess(cgiScheduleRequestBean);
                    } else {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener == null");
                    return;
                }
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            }
        });
    }

    @Override
    public void getLinkCaptureAbility(int channelNo, final TDSDKListener.TDGetChannelSnapModeCallBack callback) {
        if (null == callback) {
            BCLLog.e("callback == null");
            return;
        }

        // A cached value (-1 = unknown) answers without querying the device
        int ability = this.getLocalChannelEnable("dynamicInspectionSnapEnable", channelNo);
        if (ability != -1) {
            // Only a cached 1 means supported; any other value except -1 is reported as false.
            callback.onSuccess(ability == 1);
            return;
        }

        // Reached only when nothing is cached for this channel.
        if (this.getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // The request body names the capability being queried through a fixed main type and sub
        // type.
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();

        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("064-NVRParam");
        capType.setSubType("00040-SupportSnapMode");

        capDiscriptionBean.setCapType(capType);

        // The channel segment of the path is Integer.MAX_VALUE, not channelNo. channelNo is used
        // only to resolve devId and is passed on to the handlers.
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE), capDiscriptionBean);
        // devId is resolved on the calling thread before the request is sent, and the asynchronous
        // handlers use that value.
        final String devId = getChannelIotIdByNum(channelNo);
        if (TextUtils.isEmpty(url)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                // Parsing the reply and any follow-up are left to getSnapModeAbilitySuccess, which
                // gets the device id, the channel and the raw data.
                getSnapModeAbilitySuccess(devId, channelNo, data, callback);
            }

            @Override
            public void onError(P2PProError error) {
                // The P2PProError is not passed on; the failure handler gets only the device id
                // and the callback.
                getSnapModeAbilityFailed(devId, callback);
            }
        });
    }
}
