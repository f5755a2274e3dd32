package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through the P2P Pro client. Capability answers are cached per
 * channel so repeated lookups avoid network requests.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Keyed by channel number. The skip-list map keeps channels in ascending order and allows
     * access from the network callback threads.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<Integer, TDChannel>();

    private JSONArray enableIntelAbilityArray;

    /**
     * 解析新警戒使能参数
     *
     * @param json 结果
     */
    private void getHostNewVigilanceEnableParse(String json, TDSDKListener.TDGetHostNewVigilanceEnableCallBack getHostNewVigilanceEnableCallBack) {
        if (TextUtils.isEmpty(json) || getHostNewVigilanceEnableCallBack == null) {
            BCLLog.e("json == null or getHostNewVigilanceEnableCallBack == null");
            return;
        }
        try {
            JSONObject contentObject = new JSONObject(json);
            JSONObject dataObject = contentObject.optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("getHostNewVigilanceEnable,data== null");
                getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            JSONArray paramArray = dataObject.optJSONArray("ParamArray");
            if (paramArray == null || paramArray.length() <= 0) {
                BCLLog.e("getHostNewVigilanceEnable,paramArray == null || paramArray.length() <= 0");
                getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // The first ParamArray element is itself a JSON string and is parsed a second time to
            // reach "Param".
            String paramStr = paramArray.optString(0);
            if (TextUtils.isEmpty(paramStr)) {
                BCLLog.e("getHostNewVigilanceEnable,TextUtils.isEmpty(paramStr)");
                getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            JSONObject paramObject = new JSONObject(paramStr);
            JSONArray paramList = paramObject.optJSONArray("Param");
            if (paramList == null || paramList.length() <= 0) {
                BCLLog.e("getHostNewVigilanceEnable,paramList == null || paramList.length() <= 0");
                getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // optInt returns 0 when the first Param entry is not a number, so a non-numeric value
            // is reported as success with 0.
            int paramValue = paramList.optInt(0);
            getHostNewVigilanceEnableCallBack.onSuccess(18, paramValue);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getHostNewVigilanceEnable,error :" + e.getMessage());
            getHostNewVigilanceEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getMotionDetectionUrlFailed(String iotId, TDSDKListener.TDGetMotionDetectionUrlCallBack callBack) {
        // This is the fallback used when the capability query fails. It reads the device-level
        // cached ability, 0 for the plain model and 1 for Model/1. -1 means nothing is cached,
        // which gives the plain URL.
        int localEnableValue = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartMove");
        if (localEnableValue != -1) {
            if (localEnableValue == 0) {
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            } else if (localEnableValue == 1) {
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/1");
            }
            return;
        }
        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
    }

    @Override
    public void getMotionDetectionUrl(int channelNo, TDSDKListener.TDGetMotionDetectionUrlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Device types other than NetVideoServer always use the plain motion detection URL.
        if (getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
            callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            return;
        }
        // Without CGI support the capability cannot be queried, so the plain URL is used.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            return;
        }
        // -1 means no per-channel value has been cached yet. Any cached value skips the network
        // request.
        int localAbility = getLocalChannelEnable("smartMove", channelNo);
        if (localAbility != -1) {
            if (localAbility == 0) {
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            } else if (localAbility == 1) {
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/1");
            }
            return;
        }
        // Non-NetVideoServer devices have already returned above, so newChannelNo is always
        // Integer.MAX_VALUE here. The capability query therefore goes to that channel number,
        // while the cache writes below still use the caller's channelNo.
        int newChannelNo = channelNo;
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            newChannelNo = Integer.MAX_VALUE;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("025-NVRVcaParam");
        capType.setSubType("00100-NvrVcalist");
        capDiscriptionBean.setCapType(capType);
        String url = StringUtils.format("/CGI/System/channels/%d/capabilities", newChannelNo);
        final String cgiParams = getCGIPostRequestParams(url, capDiscriptionBean);
        // The iotId is resolved once, before the request, so every cache write in the callbacks
        // goes to the same channel entry.
        String iotId = getChannelIotIdByNum(channelNo);
        P2PProHttpClient.getInstance().invokeService(cgiParams, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String data) {
                if (callBack == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.optJSONObject("content");
                    if (dataObject == null) {
                        getMotionDetectionUrlFailed(iotId, callBack);
                        return;
                    }
                    JSONArray contentArray = dataObject.optJSONArray("content");
                    if (contentArray == null || contentArray.length() == 0) {
                        getMotionDetectionUrlFailed(iotId, callBack);
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(contentArray, ChanBasicCapListBean.class);
                    // A reply that parses but carries no capability list caches 0, so later calls
                    // take the plain URL without asking the device again. Only transport or JSON
                    // failures fall back to the device-level cache without caching anything.
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        setLocalChannelEnable(iotId, "smartMove", channelNo, 0);
                        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                        return;
                    }
                    List<ChanBasicCapListBean.SubCap> subCapList = chanBasicCapListBean.getCapTypeList().getSubCaps();
                    if (subCapList == null || subCapList.size() <= 0) {
                        setLocalChannelEnable(iotId, "smartMove", channelNo, 0);
                        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                        return;
                    }
                    // Only the first SubCap is checked. SmartMove support listed in any later
                    // entry is not seen.
                    ArrayList<String> supportType = subCapList.get(0).getSupportType();
                    if (supportType == null) {
                        setLocalChannelEnable(iotId, "smartMove", channelNo, 0);
                        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                        return;
                    }
                    boolean isSmartEnable = false;
                    for (String item : supportType) {
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        if (TextUtils.equals(item, "SmartMove")) {
                            isSmartEnable = true;
                            break;
                        }
                    }
                    // The per-channel cache stores 1 for Model/1 and 0 for the plain URL, matching
                    // the values read back above.
                    if (isSmartEnable) {
                        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/1");
                        setLocalChannelEnable(iotId, "smartMove", channelNo, 1);
                    } else {
                        setLocalChannelEnable(iotId, "smartMove", channelNo, 0);
                        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getMotionDetectionUrlFailed(iotId, callBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getMotionDetectionUrlFailed(iotId, callBack);
            }
        });
    }


    @Override
    public void getMotionDetection(int channelNo, final TDSDKListener.TDGetMotionDetectionCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getMotionDetectionCallBack==null");
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        getMotionDetectionUrl(channelNo, new TDSDKListener.TDGetMotionDetectionUrlCallBack() {
            @Override
            public void onSuccess(String url) {
                // The URL template gets its %d filled with the caller's channel number, even when
                // the capability query itself used a different channel number.
                final String motionDetectionURL = StringUtils.format(url, channelNo);
                final String cgiParams = getCGIGetRequestParams(motionDetectionURL);
                // An empty request string is reported as device not online.
                if (TextUtils.isEmpty(cgiParams)) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                    return;
                }
                P2PProHttpClient.getInstance().invokeService(cgiParams, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String data) {
                        getMotionDetectionParse(data, callBack);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (callBack == null) {
                            BCLLog.e("callBack == null");
                            return;
                        }
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }
                });
            }
        });
    }

    /**
     * 获取移动侦测参数解析
     *
     * @param json     结果
     * @param callBack 回调对象
     */
    private void getMotionDetectionParse(String json, TDSDKListener.TDGetMotionDetectionCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject contentObject = new JSONObject(json);
            JSONObject dataObject = contentObject.optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("getMotionDetection,datalBack == null");
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            JSONArray jsonArray = dataObject.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getMotionDetection,jsonArray == null || jsonArray.length() == 0");
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            // Same content.content shape as the set reply. A missing or empty array is a request
            // error, while a failed conversion is a data error.
            CGIMotionDetectionBean detectionBean = CGIUtil.xmlToObject(jsonArray, CGIMotionDetectionBean.class);
            if (detectionBean == null) {
                BCLLog.e("getMotionDetection,detectionBean == null");
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                return;
            }
            callBack.onSuccess(detectionBean);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getMotionDetection,error \uff1a" + e.getMessage());
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    @Override
    public void setMotionDetection(final int channelNo, final CGIMotionDetectionBean motionDetection, final TDSDKListener.TDSetMotionDetectionCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        // The URL is resolved the same way as for reading, so the PUT goes to the same detection
        // model the GET read from.
        getMotionDetectionUrl(channelNo, new TDSDKListener.TDGetMotionDetectionUrlCallBack() {
            @Override
            public void onSuccess(String url) {
                final String motionDetectionURL = StringUtils.format(url, channelNo);
                final String cgiParams = getCGIPutRequestParams(motionDetectionURL, motionDetection);
                if (TextUtils.isEmpty(cgiParams)) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                    return;
                }
                P2PProHttpClient.getInstance().invokeService(cgiParams, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String data) {
                        setMotionDetectionParse(data, callBack);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (callBack == null) {
                            BCLLog.e("callBack == null");
                            return;
                        }
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }
                });
            }
        });
    }


    /**
     * 设置移动侦测参数解析
     *
     * @param json     结果数组
     * @param callBack 回调对象
     */
    private void setMotionDetectionParse(String json, TDSDKListener.TDSetMotionDetectionCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject contentObject = new JSONObject(json);
            JSONObject dataObject = contentObject.optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("setMotionDetection,data == null");
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            JSONArray array = dataObject.optJSONArray("content");
            if (array == null || array.length() == 0) {
                BCLLog.e("setMotionDetection,jsonArray == null || jsonArray.length() == 0");
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            // The reply is expected as content.content, a non-empty array that CGIUtil.xmlToObject
            // turns into the status bean.
            CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(array, CGIResponseStatusBean.class);
            if (cgiResponseStatusBean == null) {
                BCLLog.e("setMotionDetection,cgiResponseStatusBean == null");
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
            } else {
                // Only the exact, case-sensitive status string "OK" counts as success. Any other
                // status is reported as TD_HTTPS_DATA_ERROR.
                if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                    callBack.onSuccess();
                } else {
                    BCLLog.e("setMotionDetection,!cgiResponseStatusBean.getStatusString().equals(\"OK\")");
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setMotionDetection,error :" + e.getMessage());
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    @Override
    public void getIntelAlarmChannelAuth() {
        // Queries the device only when at least one channel still has EnableIntelAlarm == -1. When
        // all values are known, or the list is null or empty, nothing is sent.
        List<TDChannelAuth> channelAuthList = getChannelAuthList();
        if (channelAuthList == null || channelAuthList.size() <= 0) {
            return;
        }
        boolean flag = false;
        for (TDChannelAuth channelAuth : channelAuthList) {
            if (channelAuth.getEnableIntelAlarm() == -1) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            return;
        }
        // The collected ability array is reset before each query, so results from an earlier pass
        // are not mixed in.
        enableIntelAbilityArray = new JSONArray();
        getIsEnableIntelAlarm(channelInfos);
    }

    @Override
    public void getRecordDaysWithChannelNo(int channelNo, int recordTimeType, final int year, final int month, int recordType, final TDSDKListener.TDGetRecordDaysCallBack tdGetRecordDaysCallBack) {
        if (tdGetRecordDaysCallBack == null) {
            BCLLog.e("tdGetRecordDaysCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> keyMap = new HashMap<String, Object>();
        keyMap.put("ChannelType", recordTimeType);
        keyMap.put("Year", year);
        keyMap.put("Mon", month);
        // FileType is always sent as 1. Year and month are echoed into the result as the caller
        // passed them.
        keyMap.put("FileType", 1);
        keyMap.put("RecordType", recordType);
        String cgiParams = buildInvokeServiceParam("playback_GetFileMap", keyMap, channelNo);
        P2PProHttpClient.getInstance().invokeService(cgiParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                getRecordDaysWithChannelNoParse(data, year, month, tdGetRecordDaysCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetRecordDaysCallBack == null) {
                    BCLLog.e("tdGetRecordDaysCallBack == null");
                    return;
                }
                // A null error object is reported as TD_DEFAULT_ERROR.
                int code = error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode();
                tdGetRecordDaysCallBack.onError(code);
            }
        });
    }

    /**
     * 有录像的日期数据解析
     *
     * @param json
     * @param year
     * @param month
     * @param getRecordDaysCallBack
     */
    private void getRecordDaysWithChannelNoParse(String json, int year, int month, TDSDKListener.TDGetRecordDaysCallBack getRecordDaysCallBack) {
        if (TextUtils.isEmpty(json) || getRecordDaysCallBack == null) {
            BCLLog.e("json == null or tdGetRecordDaysCallBack == null");
            return;
        }
        try {
            JSONObject contentObject = new JSONObject(json);
            // getJSONObject throws when "content" is missing, so a reply without it ends in the
            // catch and is reported as TD_DEFAULT_ERROR rather than as an empty month.
            JSONObject dataObject = contentObject.getJSONObject("content");
            List<RecordDaysInfo> recordDaysInfoList = new ArrayList<RecordDaysInfo>();
            RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
            recordDaysInfo.setMonth(month);
            recordDaysInfo.setYear(year);
            JSONArray array = dataObject.optJSONArray("FileMap");
            // The array has one slot per FileMap entry, but entry 0 is skipped and entry i lands
            // in slot i-1, so the last slot always stays 0. For example, FileMap [x, 1, 0, 1]
            // gives a day list of [1, 0, 1, 0].
            int[] recordDayArray = new int[array.length()];
            for (int i = 1; i < array.length(); i++) {
                recordDayArray[i - 1] = array.optInt(i);
            }
            recordDaysInfo.setDayList(recordDayArray);
            recordDaysInfoList.add(recordDaysInfo);
            getRecordDaysCallBack.onSuccess(recordDaysInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getRecordDaysWithChannelNo,error :" + e.getMessage());
            getRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }


    @Override
    public void getIsSupportSmartWhiteLightWithChannelNo(int channelNo, int minorType, final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            BCLLog.e("getAbilityObjectCallBack == null");
            return;
        }
        // A cached per-channel value, anything but -1, answers immediately without a request.
        int localEnableValue = getLocalChannelEnable("smartWhiteLightEnable", channelNo);
        if (localEnableValue != -1) {
            getAbilityObjectCallBack.onSuccess(localEnableValue);
            return;
        }
        Map<String, Object> keyMap = new HashMap<String, Object>();
        keyMap.put("MajorType", 24);
        keyMap.put("MinorType", minorType);
        // MajorType is fixed at 24, and the caller's minorType selects the ability inside it.
        final String cgiParams = buildInvokeServiceParam("sys_AbilityAssemble", keyMap, channelNo);
        final String iotId = getChannelIotIdByNum(channelNo);
        P2PProHttpClient.getInstance().invokeService(cgiParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                if (getAbilityObjectCallBack == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject contentObject = jsonObject.optJSONObject("content");
                    if (contentObject == null) {
                        // When the reply has no content, this falls back to the device-level cache
                        // keyed by iotId, not the per-channel cache. -1 there means nothing is
                        // stored, so the request error is reported.
                        int localIsSupportSmartWhiteLightWithChannelNo = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartWhiteLightEnable");
                        if (localIsSupportSmartWhiteLightWithChannelNo != -1) {
                            getAbilityObjectCallBack.onSuccess(localIsSupportSmartWhiteLightWithChannelNo);
                        } else {
                            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray array = contentObject.optJSONArray("Param");
                    if (array != null && array.length() > 0) {
                        int value = array.optInt(0);
                        // bit 13 of the ability value marks smart white light support
                        int isSupportSmartWhiteLightWithChannelNo = (value >> 13) & 1;
                        getAbilityObjectCallBack.onSuccess(isSupportSmartWhiteLightWithChannelNo);
                        // The extracted bit is cached per channel, so the next call for this
                        // channel is answered from the cache above.
                        setLocalChannelEnable(iotId, "smartWhiteLightEnable", channelNo, isSupportSmartWhiteLightWithChannelNo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int localIsSupportSmartWhiteLightWithChannelNo = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartWhiteLightEnable");
                    if (localIsSupportSmartWhiteLightWithChannelNo != -1) {
                        getAbilityObjectCallBack.onSuccess(localIsSupportSmartWhiteLightWithChannelNo);
                    } else {
                        getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError error) {
                int localIsSupportSmartWhiteLightWithChannelNo = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartWhiteLightEnable");
                if (localIsSupportSmartWhiteLightWithChannelNo != -1) {
                    getAbilityObjectCallBack.onSuccess(localIsSupportSmartWhiteLightWithChannelNo);
                } else {
                    getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }
}
