package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIActiveBindAccountBean;
import com.mobile.basesdk.bean.CGIModifyPwdActiveBean;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.CGIConstants;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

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
 * Device entry for the P2P pro SDK. Every request is routed through P2PProHttpClient, and each
 * callback is reduced to a success value or a TDMessageCode error value, so callers never see the
 * raw transport error.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private int iDevTypeId;
    /***
     * 设备SN
     * **/
    private String deviceSN;
    private long relogonTime;
    private boolean isRelogon;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Keyed by channel number. The skip-list map keeps keys in ascending order, so getChannelsName
     * returns captions sorted by channel number, and it allows concurrent updates while the map is
     * being iterated.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<Integer, TDChannel>();
    /**
     * Set to true when the whitelampforbody link type is found. A cached or fallback value sets it
     * to true or false, matching 1 or 0.
     */
    private boolean supportWhiteLight;
    @Override
    public void getSmartWhiteLightState(int channelNo, int id, final TDSDKListener.TDGETSmartWhiteLightCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        // The scene segment is always 0. Only the channel and the type id vary.
        String url = StringUtils.format("/ISAPI/Event/triggers/ItemAlert/channels/%d/scenes/0/type/%d", channelNo, id);
        String param = getCGIGetRequestParams(url, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    // Every handler here expects the same envelope: a "content" object that holds
                    // a "content" array. A missing object, a missing array or an empty array is
                    // reported as a request error.
                    JSONObject dataJson = new JSONObject(params);
                    JSONObject contentJson = dataJson.optJSONObject("content");
                    if (contentJson == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = contentJson.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // Only the first array element is used, passed on as the raw XML string. Any
                    // further elements are ignored.
                    String xml = jsonArray.optString(0);
                    callBack.onSuccess(xml);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError errorBean) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                // The P2PProError details are dropped. Every transport failure reaches the caller
                // as TD_HTTPS_REQUEST_ERROR.
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setSmartWhiteLightStateChannelNo(int channelNo, int typeId, String content, final TDSDKListener.TDSetSmartWhiteLightCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        String url = StringUtils.format("/ISAPI/Event/triggers/ItemAlert/channels/%d/scenes/0/type/%d", channelNo, typeId);
        String param = getCGIRequestParamsByXml(url, CGIConstants.RequestType.PUT.getName(), content);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(params);
                    JSONObject contentJson = dataJson.optJSONObject("content");
                    if (contentJson == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = contentJson.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // Parsing failure is reported as a data error, which keeps it apart from the
                    // request error used for envelope problems.
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (bean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // Success here is the status string "OK". Any other status becomes a data
                    // error.
                    if (bean.getStatusString().equals("OK")) {
                        callBack.onSuccess(bean);
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError errorBean) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void modifyWifiPwd(boolean flag, CGIModifyPwdBean bean, final TDSDKListener.TDModifyWfiPwdCallBack callback) {
        if (callback == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        // The CGI support check applies only when flag is true. With flag false, the request is
        // sent whatever the device supports.
        if (flag && !isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        String url = "/ISAPI/Security/users";
        String param = getCGIPutRequestParams(url, bean);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(params);
                    JSONObject contentJson = dataJson.optJSONObject("content");
                    if (contentJson == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = contentJson.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (bean == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    if (bean.getStatusString().equals("OK")) {
                        callback.onSuccess();
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError errorBean) {
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setDevicePasswordToActive(CGIModifyPwdActiveBean bean, final TDSDKListener.TDModifyWfiPwdCallBack callback) {
        if (callback == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        String url = "/ISAPI/Security/users/active";
        String param = getCGIPutRequestParams(url, bean);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(params);
                    JSONObject contentJson = dataJson.optJSONObject("content");
                    if (contentJson == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = contentJson.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (bean == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    if (bean.getStatusString().equals("OK")) {
                        callback.onSuccess();
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError errorBean) {
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setDeviceBindAccountInfo(CGIActiveBindAccountBean cgiActiveBindAccountBean, int type, final TDSDKListener.TDCommonCallBack callback) {
        if (callback == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        // A null bean ends the call without invoking the callback. Callers get neither success nor
        // error.
        if (cgiActiveBindAccountBean == null) {
            BCLLog.e("cgiActiveBindAccountBean == null");
            return;
        }
        String url = String.format("/CGI/Security/ReserveMsg/type/%d", type);
        String param = getCGIPutRequestParams(url, cgiActiveBindAccountBean);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(params);
                    JSONObject contentJson = dataJson.optJSONObject("content");
                    if (contentJson == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = contentJson.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (bean == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // This endpoint reports success through statusCode "1", not through
                    // statusString "OK" as the other handlers do.
                    if (bean.getStatusCode().equals("1")) {
                        callback.onSuccess();
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError errorBean) {
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void getLinkSmartWihteLightEnable(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getActiveStrategyEnable callBack");
            return;
        }
        if (!isSupportSmartWhiteLight()) {
            BCLLog.e("!isSupportSmartWhiteLight()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The locally stored value is -1 when nothing is known yet. A stored 0 or 1 is returned
        // directly, and no capability request is made.
        int enable = getLocalChannelEnable("linkSmartWihteLight", channelNo);
        if (enable != -1) {
            if (enable == 1) {
                supportWhiteLight = true;
            } else {
                supportWhiteLight = false;
            }
            callBack.onSuccess(enable);
            return;
        }
        // Builds a channel capability query for the alarm-link support list. The type strings are
        // sent exactly as written.
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capDiscription = new CapDiscriptionBean.CapType();
        capDiscription.setMainType("015-AlarmParam");
        capDiscription.setSubType("00008-supportMotionAlarmLink");
        capDiscriptionBean.setCapType(capDiscription);
        String url = StringUtils.format("/CGI/System/channels/%d/capabilities", channelNo);
        String param = getCGIPostRequestParams(url, capDiscriptionBean);
        // The channel's id is resolved before the request. It is the key both for storing the
        // result and for the failure fallback.
        final String devId = getChannelIotIdByNum(channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(params);
                    JSONObject contentJson = dataJson.optJSONObject("content");
                    if (contentJson == null) {
                        getLinkSmartWihteLightEnableFailed(devId, callBack);
                        return;
                    }
                    JSONArray jsonArray = contentJson.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        getLinkSmartWihteLightEnableFailed(devId, callBack);
                        return;
                    }
                    ChanBasicCapListBean cgiCapsBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (cgiCapsBean == null || cgiCapsBean.getCapTypeList() == null) {
                        getLinkSmartWihteLightEnableFailed(devId, callBack);
                    } else {
                        List<ChanBasicCapListBean.SubCap> subCapList = cgiCapsBean.getCapTypeList().getSubCaps();
                        if (subCapList != null && subCapList.size() > 0) {
                            // Only the first sub-capability is examined.
                            ChanBasicCapListBean.SubCap mSubCap = subCapList.get(0);
                            ArrayList<String> typeList = mSubCap.getSupportType();
                            if (typeList == null) {
                                getLinkSmartWihteLightEnableFailed(devId, callBack);
                                return;
                            }
                            for (String alarmLinkEntity : typeList) {
                                // A match yields 1, and no match yields 0. Both results are stored
                                // for the channel, so the next call is answered from the local
                                // value.
                                if (!TextUtils.isEmpty(alarmLinkEntity) && TextUtils.equals(alarmLinkEntity, "whitelampforbody")) {
                                    supportWhiteLight = true;
                                    callBack.onSuccess(1);
                                    setLocalChannelEnable(devId, "linkSmartWihteLight", channelNo, 1);
                                    return;
                                }
                            }
                            // supportWhiteLight is not changed on this path.
                            setLocalChannelEnable(devId, "linkSmartWihteLight", channelNo, 0);
                            callBack.onSuccess(0);
                        } else {
                            getLinkSmartWihteLightEnableFailed(devId, callBack);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getLinkSmartWihteLightEnableFailed(devId, callBack);
                }
            }

            @Override
            public void onError(P2PProError errorBean) {
                // A request failure does not reach the caller directly. It goes through the
                // local-ability fallback.
                getLinkSmartWihteLightEnableFailed(devId, callBack);
            }
        });
    }

    /**
     * Fallback for any failed lookup. It reads the stored "linkSmartWihteLight" ability for iotId,
     * answers with it if it is not -1, and reports a request error otherwise. A null callback ends
     * the call silently.
     */
    private void getLinkSmartWihteLightEnableFailed(String iotId, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int ability = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "linkSmartWihteLight");
        if (ability != -1) {
            if (ability == 1) {
                supportWhiteLight = true;
            } else {
                supportWhiteLight = false;
            }
            callBack.onSuccess(ability);
        } else
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
    }

    @Override
    public void reLogonDevice() {
        // The CompositeDisposable is cleared, disposed and then replaced. A disposed composite
        // immediately disposes anything added later, so reusing it would cancel subscriptions made
        // after relogon.
        relogonTime = System.currentTimeMillis();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
            mCompositeDisposable = new CompositeDisposable();
        }
        // isRelogon and relogonTime are set before logoffDevice and logonDevice run.
        isRelogon = true;
        logoffDevice();
        logonDevice();
    }

    @Override
    public void getAllChannelsName(int channelNum, final TDSDKListener.TDGetChannelsNamesCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // With no known channels, the call fails with -1 before any refresh is attempted.
        if (channelInfos == null || channelInfos.isEmpty()) {
            callback.onError(-1);
            return;
        }
        // Channel info is refreshed first. The names are then built from channelInfos on an RxJava
        // io thread, so the callback runs on that thread and not on the caller's.
        getChannelsInfo(new TDSDKListener.TDCommonCallBack() {
            @Override
            public void onError(int i) {
                BCLLog.e("getAllChannelsName:" + i);
                callback.onError(i);
            }

            @Override
            public void onSuccess() {
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        // The emitter is never signalled, and the subscribe has no error consumer.
                        // An exception thrown here goes to RxJava's global error handler, not to
                        // callback.
                        getChannelsName(callback);
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
        }, 0);
    }

    /**
     * Builds one caption per channel from the current channelInfos, with no request. An empty map
     * gives -1, and a null callback ends the call silently.
     */
    @Override
    public void getChannelsName(TDSDKListener.TDGetChannelsNamesCallback callback) {
        if (callback == null) {
            return;
        }
        if (channelInfos == null || channelInfos.size() == 0) {
            callback.onError(-1);
            return;
        }
        List<TDChannelCaption> channelCaptionList = new ArrayList<>();
        for (Map.Entry<Integer, TDChannel> entry : channelInfos.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            TDChannelCaption caption = new TDChannelCaption();
            caption.channelNo = entry.getKey();
            caption.channelCaption = entry.getValue().getStrCaption();
            caption.setStrId(entry.getValue().getStrid());
            channelCaptionList.add(caption);
        }
        callback.onSuccess(channelCaptionList);
    }


    /**
     * 获取天录像开关状态
     */
    @Override
    public void getDayRecordEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            BCLLog.e("getAbilityObjectCallBack == null");
            return;
        }
        // NetVideoServer devices are always treated as able to record. The value 1 is stored in
        // the device auth so later checks find it.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//默认可以开启录像
            getDeviceAuth().setDayRecordEnable(1);
            getAbilityObjectCallBack.onSuccess(1);
            return;
        }
        // -1 marks the value as not yet known. Any other stored value is returned without a
        // request.
        if (getDeviceAuth().isDayRecordEnable() != -1) {
            getAbilityObjectCallBack.onSuccess(getDeviceAuth().isDayRecordEnable());
            return;
        }
        Map<String, Object> mapParams = new HashMap<>();
        // Major and minor type select the ability to query. They are passed to sys_AbilityAssemble
        // as given.
        mapParams.put("MajorType", 20);
        mapParams.put("MinorType", 108);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", mapParams);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String params) {
                // Parsing and caching of the reply are left to getDayRecordEnableParse.
                getDayRecordEnableParse(params, getAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError errorBean) {
                // Fallback keyed by deviceSN. A stored ability is returned if it is not -1, and
                // otherwise the caller gets -1 rather than a TDMessageCode value.
                int ability = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "dayRecord");
                if (ability != -1) {
                    getAbilityObjectCallBack.onSuccess(ability);
                } else {
                    getAbilityObjectCallBack.onError(-1);
                }
            }
        });
    }

}
