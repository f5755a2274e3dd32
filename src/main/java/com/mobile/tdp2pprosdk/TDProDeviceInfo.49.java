package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIAlarmExcludeConfigBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.AlarmExcludeType;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capability queries for a P2P Pro device. Each query first uses the in-memory value when it is
 * not -1, then asks the device through P2PProHttpClient, and on failure falls back to a locally
 * stored value.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable,
        MessageCallBackController.MessageCallBackControllerListener {
    /**
     * Compared with the NetVideoServer type value to short-circuit the pet link type query.
     */
    private int iDevTypeId;
    /**
     * Used as the key for several local store lookups, while other lookups use getDeviceId().
     */
    private String deviceSN;

    /**
     * 获取哭声侦测告警开关状态
     *
     * @param callback 获取哭声侦测告警开关状态回调
     */
    @Override
    public void getCryDetectionAlarmEnable(TDSDKListener.TDCryDetectionAlarmEnableCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // Any online state other than 1 is treated as offline, and no request is sent.
        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Devices without CGI support get the request error rather than a "not supported" answer.
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // -1 means unknown. Any other value was read earlier and is answered without contacting
        // the device; only 1 means enabled.
        int supportDetectionCryEnable = getSupportDetectionCryEnable();
        if (supportDetectionCryEnable != -1) {
            callback.onSuccess(supportDetectionCryEnable == 1);
            return;
        }

        Map<String, Object> contents = new HashMap<>();
        contents.put("MajorType", 15);
        contents.put("MinorType", 138);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contents);

        // An empty request string is reported as the request error without calling the device.
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    // The answer is expected at content.Param[0]. A missing content object or an
                    // empty Param array both go to the local store fallback, the same as a network
                    // error.
                    JSONObject content = new JSONObject(json).optJSONObject("content");
                    if (content == null) {
                        getDetectionCryAbilityFailed(callback);
                        return;
                    }
                    JSONArray param = content.optJSONArray("Param");
                    if (param != null && param.length() > 0) {
                        // The raw integer is cached as is. Only the value 1 reads as enabled; any
                        // other value, including 0 for a non-numeric entry, reads as disabled.
                        int enable = param.optInt(0);
                        // 同步更新状态
                        setSupportDetectionCryEnable(enable, true);
                        callback.onSuccess(enable == 1);
                        return;
                    }

                    getDetectionCryAbilityFailed(callback);

                } catch (JSONException e) {
                    e.printStackTrace();
                    getDetectionCryAbilityFailed(callback);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getDetectionCryAbilityFailed(callback);
            }
        });
    }

    /**
     * Last resort after a failed or unusable reply. The stored value is keyed by getDeviceId() and
     * "detectionCry", and -1 means nothing is stored.
     */
    private void getDetectionCryAbilityFailed(TDSDKListener.TDCryDetectionAlarmEnableCallBack callback) {
        if (callback == null)
            return;

        // 获取彻底失败，尝试使用本地缓存数据
        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "detectionCry");
        if (localDevieAbility != -1) {
            BCLLog.e("getCryDetectionAlarmEnable, use db value: " + localDevieAbility);
            // 更新状态
            setSupportDetectionCryEnable(localDevieAbility, false);
            callback.onSuccess(localDevieAbility == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    /**
     * 获取宠物侦测告警开关状态
     *
     * @param callback 获取宠物侦测告警开关状态回调
     */
    @Override
    public void getPetDetectionAlarmEnable(TDSDKListener.TDPetDetectionAlarmEnableCallBack callback) {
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

        int supportDetectionPetEnable = getSupportDetectionPetEnable();
        if (supportDetectionPetEnable != -1) {
            callback.onSuccess(supportDetectionPetEnable == 1);
            return;
        }

        Map<String, Object> contents = new HashMap<>();
        contents.put("MajorType", 15);
        contents.put("MinorType", 140);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contents);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    JSONObject content = new JSONObject(json).optJSONObject("content");
                    if (content == null) {
                        getDetectionPetAbilityFailed(callback);
                        return;
                    }
                    JSONArray param = content.optJSONArray("Param");
                    if (param != null && param.length() > 0) {
                        int enable = param.optInt(0);
                        // 同步更新状态
                        setSupportDetectionPetEnable(enable, true);
                        callback.onSuccess(enable == 1);
                        return;
                    }
                    getDetectionPetAbilityFailed(callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDetectionPetAbilityFailed(callback);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getDetectionPetAbilityFailed(callback);
            }
        });
    }

    /**
     * Same fallback as the cry query, keyed by getDeviceId() and "detectionPet".
     */
    private void getDetectionPetAbilityFailed(TDSDKListener.TDPetDetectionAlarmEnableCallBack callback) {
        if (callback == null)
            return;

        // 获取彻底失败，尝试使用本地缓存数据
        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "detectionPet");
        if (localDevieAbility != -1) {
            BCLLog.e("getPetDetectionAlarmEnable, use db value: " + localDevieAbility);
            // 更新状态
            setSupportDetectionPetEnable(localDevieAbility, false);
            callback.onSuccess(localDevieAbility == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 是否支持哭声侦测和智能动检同时开启
     * bit0: 为1时bit1有效
     * bit1: 1表示可以同时开启
     *
     * @param callback 获取是否支持哭声侦测和智能动检同时开启回调
     */
    @Override
    public void getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack callback) {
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

        // This in-memory value is shared with getAlarmExcludeEnable, which fills it from the same
        // 23/107 reply.
        int crySmartOpenTogetherEnable = getCrySmartOpenTogetherEnable();
        if (crySmartOpenTogetherEnable != -1) {
            callback.onSuccess(crySmartOpenTogetherEnable == 1);
            return;
        }

        Map<String, Object> contents = new HashMap<>();
        contents.put("MajorType", 23);
        contents.put("MinorType", 107);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contents);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                try {
                    JSONObject content = new JSONObject(json).optJSONObject("content");
                    if (content == null) {
                        getCryAndSmartOpenTogetherFailed(callback);
                        return;
                    }
                    JSONArray param = content.optJSONArray("Param");
                    if (param != null && param.length() > 0) {
                        int tmp = param.optInt(0);
                        // 取bit1
                        int enable = tmp >> 1 & 1;
                        // 0位是否为1，为1代表支持进行enable位的解析，否则默认不支持
                        int support = tmp & 1;
                        // Bit0 decides whether bit1 may be trusted. When bit0 is 0 the caller gets
                        // false and the in-memory value stays -1, so the next call asks the device
                        // again.
                        if (support == 1) {
                            setCrySmartOpenTogetherEnable(enable, true);
                            callback.onSuccess(enable == 1);
                            return;
                        }
                        // 默认返回不支持
                        callback.onSuccess(false);
                        return;
                    }
                    getCryAndSmartOpenTogetherFailed(callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getCryAndSmartOpenTogetherFailed(callback);
                }

            }

            @Override
            public void onError(P2PProError error) {
                getCryAndSmartOpenTogetherFailed(callback);
            }
        });

    }

    /**
     * Fallback keyed by deviceSN, not getDeviceId(), under "crySmartOpenTogether".
     */
    private void getCryAndSmartOpenTogetherFailed(TDSDKListener.TDCrySmartOpenTogetherCallBack callback) {
        if (callback == null)
            return;

        // 获取彻底失败，尝试使用本地缓存数据
        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "crySmartOpenTogether");
        if (localDevieAbility != -1) {
            // 更新状态
            setCrySmartOpenTogetherEnable(localDevieAbility, false);
            callback.onSuccess(localDevieAbility == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 获取告警排除状态能力
     *
     * @param callback 获取告警排除状态能力回调
     */
    @Override
    public void getAlarmExcludeEnable(TDSDKListener.TDAlarmExcludeEnableCallBack callback) {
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

        List<CGIAlarmExcludeConfigBean> list = new ArrayList<>();
        int cryAndSmartOpenTogetherEnable = getCrySmartOpenTogetherEnable();
        int petAndSmartExcludeEnable = getPetAndSmartExcludeEnable();
        int petAndCryExcludeEnable = getPetAndCryExcludeEnable();
        // The cached shortcut needs all three pair values known. If any one is still -1, the whole
        // set is requested again, and the reply refreshes every pair whose bit0 is set.
        if (cryAndSmartOpenTogetherEnable != -1 && petAndSmartExcludeEnable != -1 && petAndCryExcludeEnable != -1) {
            list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.CRY_DETECTION_AND_SMART_ALARM, cryAndSmartOpenTogetherEnable == 1));
            list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.PET_DETECTION_AND_SMART_ALARM, petAndSmartExcludeEnable == 1));
            list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.PET_DETECTION_AND_CRY_DETECTION, petAndCryExcludeEnable == 1));
            callback.onSuccess(list);
            return;
        }
        // This request is the same 23/107 query as the cry-and-smart query. Param[0], [1] and [2]
        // carry the cry/smart, pet/smart and pet/cry pairs in the bit0/bit1 layout.
        Map<String, Object> contents = new HashMap<>();
        contents.put("MajorType", 23);
        contents.put("MinorType", 107);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contents);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    JSONObject content = new JSONObject(json).optJSONObject("content");
                    if (content == null) {
                        getAlarmExcludeEnableFailed(callback);
                        return;
                    }
                    JSONArray param = content.optJSONArray("Param");
                    if (param != null && param.length() > 0) {
                        // Each pair defaults to false. It only becomes true when bit0 is 1 and
                        // bit1 is 1, for example 3. A value of 1 reports false but caches 0.
                        boolean cryAndSmartOpenTogetherEnable = false;
                        int tmp = param.optInt(0);
                        // 取bit1
                        int enable = tmp >> 1 & 1;
                        // 0位是否为1，为1代表支持进行enable位的解析，否则默认不支持
                        int support = tmp & 1;
                        if (support == 1) {
                            setCrySmartOpenTogetherEnable(enable, true);
                            cryAndSmartOpenTogetherEnable = enable == 1;
                        }

                        boolean petAndSmartExcludeEnable = false;
                        // optInt returns 0 for a missing index, so a Param array shorter than
                        // three entries reports the missing pairs as false and leaves them
                        // uncached.
                        tmp = param.optInt(1);
                        // 0位是否为1，为1代表支持进行enable位的解析，否则默认不支持
                        enable = tmp >> 1 & 1;
                        support = tmp & 1;
                        if (support == 1) {
                            setPetAndSmartExcludeEnable(enable, true);
                            petAndSmartExcludeEnable = enable == 1;
                        }


                        boolean petAndCryExcludeEnable = false;
                        tmp = param.optInt(2);
                        // 取bit1
                        enable = tmp >> 1 & 1;
                        // 0位是否为1，为1代表支持进行enable位的解析，否则默认不支持
                        support = tmp & 1;
                        if (support == 1) {
                            setPetAndCryExcludeEnable(enable, true);
                            petAndCryExcludeEnable = enable == 1;
                        }
                        list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.CRY_DETECTION_AND_SMART_ALARM, cryAndSmartOpenTogetherEnable));
                        list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.PET_DETECTION_AND_SMART_ALARM, petAndSmartExcludeEnable));
                        list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.PET_DETECTION_AND_CRY_DETECTION, petAndCryExcludeEnable));
                        callback.onSuccess(list);
                        return;
                    }

                    getAlarmExcludeEnableFailed(callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getAlarmExcludeEnableFailed(callback);
                }

            }

            @Override
            public void onError(P2PProError error) {
                getAlarmExcludeEnableFailed(callback);
            }
        });

    }


    private void getAlarmExcludeEnableFailed(TDSDKListener.TDAlarmExcludeEnableCallBack callback) {
        if (callback == null)
            return;
        List<CGIAlarmExcludeConfigBean> list = new ArrayList<>();
        int cryAndSmartOpenTogetherEnable = getCrySmartOpenTogetherEnable();
        int petAndSmartExcludeEnable = getPetAndSmartExcludeEnable();
        int petAndCryExcludeEnable = getPetAndCryExcludeEnable();
        // This fallback reads the in-memory values again, not the local store. It succeeds only
        // when all three pairs are known at this point; otherwise the caller gets the request
        // error.
        if (cryAndSmartOpenTogetherEnable != -1 && petAndSmartExcludeEnable != -1 && petAndCryExcludeEnable != -1) {
            // 更新状态
            setCrySmartOpenTogetherEnable(cryAndSmartOpenTogetherEnable, false);
            setPetAndSmartExcludeEnable(petAndSmartExcludeEnable, false);
            setPetAndCryExcludeEnable(petAndCryExcludeEnable, false);
            list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.CRY_DETECTION_AND_SMART_ALARM, cryAndSmartOpenTogetherEnable == 1));
            list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.PET_DETECTION_AND_SMART_ALARM, petAndSmartExcludeEnable == 1));
            list.add(new CGIAlarmExcludeConfigBean(AlarmExcludeType.PET_DETECTION_AND_CRY_DETECTION, petAndCryExcludeEnable == 1));
            callback.onSuccess(list);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 获取宠物侦测联动方式 (是否支持联动拍照、联动录像、联动跟踪)
     * @param channel 通道号
     * @param callback 获取宠物侦测联动方式回调
     */
    @Override
    public void getPetDetectionLinkType(int channel, TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // The device type check comes before the cache and needs no online or CGI check. An NVS
        // device always answers false for all three link types.
        if (this.iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            // NVS视为全不支持
            callback.onSuccess(false, false, false);
            return;
        }

        // -1 means "not yet known". All three link types must be known before the cached answer is
        // used without a request.
        if (getPetDetectionLinkTypeSnapshot() != -1 && getPetDetectionLinkTypeRecord() != -1 && getPetDetectionLinkTypeFollow() != -1) {
            callback.onSuccess(getPetDetectionLinkTypeSnapshot() == 1,
                    getPetDetectionLinkTypeRecord() == 1,
                    getPetDetectionLinkTypeFollow() == 1);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("015-AlarmParam");
        capType.setSubType("00141-petDetectionLinkType");
        capDiscriptionBean.setCapType(capType);
        // The channel number goes into the CGI path. Main and sub type strings select the pet
        // detection link type capability.
        String param = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channel), capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getPetDetectionLinkTypeParse(json, callback);
            }
            @Override
            public void onError(P2PProError error) {
                getPetDetectionLinkTypeFailed(callback);
            }
        });
    }
    /**
     * Stored values are keyed by deviceSN. Unlike the other fallbacks, they are not copied back
     * into memory.
     */
    private void getPetDetectionLinkTypeFailed(TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack callback) {
        if (callback == null)
            return;
        // 获取彻底失败，尝试使用本地缓存数据
        int petDetectionLinkTypeSnapshot = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "petDetectionLinkTypeSnapshot");
        int petDetectionLinkTypeRecord = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "petDetectionLinkTypeRecord");
        int petDetectionLinkTypeFollow = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "petDetectionLinkTypeFollow");
        // All three stored link types must be present. A partial set is reported as the request
        // error, never as a mix of stored and default values.
        if (petDetectionLinkTypeSnapshot != -1 && petDetectionLinkTypeRecord != -1 && petDetectionLinkTypeFollow != -1) {
            callback.onSuccess(petDetectionLinkTypeSnapshot == 1,
                    petDetectionLinkTypeRecord == 1,
                    petDetectionLinkTypeFollow == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
    private void getPetDetectionLinkTypeParse(String json, TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack callBack) {
        // An empty reply or a null callback ends here without any callback being invoked.
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data != null) {
                // The capability list sits in a nested "content" array inside the outer "content"
                // object. It is converted through CGIUtil.xmlToObject rather than read field by
                // field.
                JSONArray jsonArray = data.optJSONArray("content");
                if (jsonArray == null || jsonArray.length() == 0) {
                    BCLLog.e("getPetDetectionLinkTypeParse,jsonArray == null || jsonArray.length() == 0");
                    getPetDetectionLinkTypeFailed(callBack);
                    return;
                }
                ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                if (chanBasicCapListBean != null && chanBasicCapListBean.getCapTypeList() != null) {
                    ChanBasicCapListBean.CapTypeLayout capTypeList = chanBasicCapListBean.getCapTypeList();
                    if (capTypeList != null ) {
                        ArrayList<ChanBasicCapListBean.SubCap> subCaps = capTypeList.getSubCaps();
                        if (subCaps == null || subCaps.size() <= 0) {
                            // No sub-capability entries: if the channel still claims support, the
                            // reply is treated as incomplete and the stored values are tried. If
                            // it does not claim support, all three link types are reported
                            // unsupported.
                            if (capTypeList.getSupport()) {
                                getPetDetectionLinkTypeFailed(callBack);
                            } else {
                                callBack.onSuccess(false, false, false);
                            }
                            return;
                        }
                        // Only the first sub-capability is inspected. Its supportType strings are
                        // matched exactly against "snapshot", "record" and "follow".
                        ArrayList<String> supportTypes = subCaps.get(0).getSupportType();
                        // A null supportType list falls through to the failure path below, the
                        // same as a missing capTypeList.
                        if (supportTypes != null) {
                            boolean isSnapshot = supportTypes.contains("snapshot");
                            boolean isRecord = supportTypes.contains("record");
                            boolean isFollow = supportTypes.contains("follow");
                            // Values read from the device are cached as 1 or 0, so the next call
                            // is answered from memory.
                            setPetDetectionLinkTypeSnapshot(isSnapshot?1:0);
                            setPetDetectionLinkTypeRecord(isRecord?1:0);
                            setPetDetectionLinkTypeFollow(isFollow?1:0);
                            callBack.onSuccess(isSnapshot, isRecord, isFollow);
                            return;
                        }
                    }

                    BCLLog.e("getPetDetectionLinkTypeParse,capTypeList == null");
                    getPetDetectionLinkTypeFailed(callBack);
                } else {
                    BCLLog.e("getPetDetectionLinkTypeParse,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                    getPetDetectionLinkTypeFailed(callBack);
                }
            } else {
                BCLLog.e("getPetDetectionLinkTypeParse,data == null");
                getPetDetectionLinkTypeFailed(callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getPetDetectionLinkTypeParse,error :" + e.getMessage());
            getPetDetectionLinkTypeFailed(callBack);
        }
    }

}
