package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Smart alarm, alert sound, intellect link, download notice and area multi-line settings,
 * and their request and response handling.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private String deviceSN;
    private boolean supportWhiteLight;
    private boolean supportWarningLight;
    /**
     * Set from bit 6 of the alert sound ability whenever getAlertSoundAbility gets a value, so
     * that call has to run before setSmartAlarmEnable for alert_follow to be sent.
     */
    private boolean supportFollow;

    @Override
    public void setSmartAlarmEnable(final int channelNum, final int type, final SmartAlarmEnable smartAlarmEnable, final TDSDKListener.TDSetSmartAlarmEnableCallBack tdSetSmartAlarmEnableCallBack) {
        if (tdSetSmartAlarmEnableCallBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        int isOnline = getIsOnline();
        if (isOnline != 1) {
            tdSetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final Map<String, Object> inParams = new HashMap<>();
        inParams.put("alert_sensitive", smartAlarmEnable.getAlert_sensitive());
        inParams.put("alert_record", smartAlarmEnable.getAlert_record());
        inParams.put("alert_capture", smartAlarmEnable.getAlert_capture());
        // alert_follow is sent only when the last ability result had bit 6 set, the type is 1 and
        // the channel has intelligent alarm enabled.
        if (supportFollow && type == 1 && getChannelAuth(channelNum) != null && getChannelAuth(channelNum).isEnableIntelAlarm()) { //智能联动告警
            inParams.put("alert_follow", smartAlarmEnable.getAlert_follow());
        }
        //智能告警处理
        if ((type == 1 && getChannelAuth(channelNum) != null && getChannelAuth(channelNum).isEnableIntelAlarm() && getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) || isSupportIntellectLink(channelNum, type)) {
            com.alibaba.fastjson.JSONObject inAlertSound = new com.alibaba.fastjson.JSONObject();
            inAlertSound.put("sound_enable", smartAlarmEnable.getSound_enable());
            inAlertSound.put("sound_number", smartAlarmEnable.getSound_number());
            inParams.put("alert_sound", inAlertSound);
        }
        // Always seven slots, one per index of time_records. A slot stays null when its schedule
        // or rule list is null, and is still sent.
        String[] daytimeStrArray = new String[7];
        TaskSchedule[] time_records = smartAlarmEnable.getTime_record();
        if (time_records != null && time_records.length > 0) {
            for (int i = 0; i < time_records.length; i++) {
                TaskSchedule taskSchedule = time_records[i];
                if (taskSchedule != null) {
                    RecRule[] rec_rules = taskSchedule.getRec_rule();
                    if (rec_rules != null) {
                        JSONArray dayRulesArray = new JSONArray();
                        for (int j = 0; j < rec_rules.length; j++) {
                            RecRule recRule = rec_rules[j];
                            JSONObject rule = new JSONObject();
                            try {
                                rule.put("StartTm", recRule.getStart_time());
                                rule.put("EndTm", recRule.getEnd_time());
                                rule.put("Enable", recRule.getEnable());
                                dayRulesArray.put(rule);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Each day is sent as a JSON array string, not a nested array. A day with
                        // one rule from 0 to 100, enabled, becomes the string
                        // [{"StartTm":0,"EndTm":100,"Enable":1}]. getSmartAlarmEnableParse reads
                        // the same form back.
                        String daytimeJsonArray = dayRulesArray.toString();
                        daytimeStrArray[i] = daytimeJsonArray;
                    }
                }

            }
        }
        inParams.put("alert_daytime", daytimeStrArray);

        //录像告警处理
        String recordMethod = "";
        if (type == 1) {
            // IP cameras with intelligent alarm, and video servers that pass
            // isSupportIntellectLink, use the intellect method. Every other type 1 device uses
            // plain motion detect, which gets no area or light fields.
            if ((getChannelAuth(channelNum) != null && getChannelAuth(channelNum).isEnableIntelAlarm() && getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) || isSupportIntellectLink(channelNum, type)) {
                recordMethod = "alert_SetIntellectDetect";
                com.alibaba.fastjson.JSONObject inArea = new com.alibaba.fastjson.JSONObject();
                int area_left = 0;
                int area_top = 0;
                int area_width = 0;
                int area_height = 0;
                // With multi-line support the area is sent as four zeros, whatever the bean holds.
                if (!smartAlarmEnable.isSupportMultiLineEnable()) {
                    area_left = smartAlarmEnable.getArea_left();
                    area_top = smartAlarmEnable.getArea_top();
                    area_width = smartAlarmEnable.getArea_width();
                    area_height = smartAlarmEnable.getArea_height();
                }
                inArea.put("area_left", area_left);
                inArea.put("area_top", area_top);
                inArea.put("area_width", area_width);
                inArea.put("area_height", area_height);
                inParams.put("alert_area", inArea);//告警区域
                // The light fields are added only when the matching support flag is set. Setting
                // the bean value alone sends nothing.
                if (supportWhiteLight) {
                    inParams.put("alert_white_light", smartAlarmEnable.getAlert_white_light());//白光
                }
                if (supportWarningLight) {
                    inParams.put("alert_color_led", smartAlarmEnable.getAlert_color_led());//警示灯
                }
            } else {
                recordMethod = "alert_SetMotionDetect";
            }

        } else if (type == 3) {
            recordMethod = "alert_SetVideoCover";
        }
        String invokeParam = buildInvokeServiceParam(recordMethod, inParams, channelNum);
        P2PProHttpClient.getInstance().invokeService(invokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setSmartAlarmEnableParse(json, tdSetSmartAlarmEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdSetSmartAlarmEnableCallBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null error is reported as TD_DEFAULT_ERROR here. The other calls in this class
                // report TD_HTTPS_REQUEST_ERROR.
                tdSetSmartAlarmEnableCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Reports success only when content.result is 0. optInt turns a missing result into 0, so a
     * content object with no result counts as success.
     */
    private void setSmartAlarmEnableParse(String json, final TDSDKListener.TDSetSmartAlarmEnableCallBack tdSetSmartAlarmEnableCallBack) {
        if (TextUtils.isEmpty(json) || tdSetSmartAlarmEnableCallBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                tdSetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            int result = data.optInt("result");
            if (result == 0) {
                tdSetSmartAlarmEnableCallBack.onSuccess(result);
            } else {
                BCLLog.e("setSmartAlarmEnable,result != 0");
                tdSetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setSmartAlarmEnable,Error ：" + e.getMessage());
            tdSetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public boolean isSupportIntellectLink(int channelNo, int type) {
        TDChannelAuth tdChannelAuth = getChannelAuth(channelNo);
        if (tdChannelAuth == null) {
            return false;
        }
        return getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && isIntellectLink() && type == 1 && tdChannelAuth.isEnableIntelAlarm();
    }

    @Override
    public void getAlertSoundAbility(final int channelNum, final int type, final TDSDKListener.TDGetAlertSoundAbilityListener tdGetAlertSoundAbilityListener) {
        if (tdGetAlertSoundAbilityListener == null) {
            BCLLog.e("tdGetAlertSoundAbilityListener == null");
            return;
        }
        Map<String, Object> inParams = new HashMap<>();
        // Type 1 asks for MinorType 8 and type 3 for MinorType 7. Any other type sends no
        // MinorType.
        inParams.put("MajorType", 15);
        if (type == 1) {
            inParams.put("MinorType", 8);
        } else if (type == 3) {
            inParams.put("MinorType", 7);
        }
        boolean isNewSmartAlarm = false;//	0表示未启用新智能告警接口；1表示启用新智能告警
        int serviceChannel = 0;
        // New-interface devices are asked per channel and cached by channel. Others are asked on
        // channel 0 and keyed by deviceSN.
        if (isSupportIntellectLink(channelNum, type) || getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {//IPC,NVR支持智能联动的需要启用新智能告警接口
            isNewSmartAlarm = true;
            serviceChannel = channelNum;
        }
        // Bit 6 of the ability value marks support for the follow alert
        int alertAbility = -1;
        // Only the new interface reads the per-channel cache. Other devices always go to the
        // network.
        if (isNewSmartAlarm) {//支持智能联动，如 IPC,NVR, 需要区分通道
            alertAbility = getLocalChannelEnable("alertSoundAbility" + type, channelNum);
        }
        if (alertAbility != -1) {
            // Bit 6 carries follow support. For example, 64 (binary 1000000) sets supportFollow
            // and 63 clears it.
            if (((alertAbility >> 6) & 1) == 1) {
                supportFollow = true;
            } else {
                supportFollow = false;
            }
            tdGetAlertSoundAbilityListener.onSuccess(alertAbility);
            return;
        }
        final String finalDevId = isNewSmartAlarm ? getChannelIotIdByNum(channelNum) : deviceSN;
        final boolean finalIsNewSmartAlarm = isNewSmartAlarm;
        String invokeParam = buildInvokeServiceParam("sys_AbilityAssemble", inParams, serviceChannel);
        P2PProHttpClient.getInstance().invokeService(invokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Channel, type and device id are captured before the request, so the cache entry
                // matches the request that was sent.
                getAlertSoundAbilityParse(finalDevId, finalIsNewSmartAlarm, channelNum, type, json, tdGetAlertSoundAbilityListener);
            }

            @Override
            public void onError(P2PProError error) {
                getAlertSoundAbilityFailed(finalDevId, type, tdGetAlertSoundAbilityListener);
            }
        });
    }

    /**
     * Any failure here (no content, empty Param, exception) goes through
     * getAlertSoundAbilityFailed and never writes the cache.
     */
    private void getAlertSoundAbilityParse(String finalDevId, boolean finalIsNewSmartAlarm, final int channelNum, final int type, String json, final TDSDKListener.TDGetAlertSoundAbilityListener tdGetAlertSoundAbilityListener) {
        if (TextUtils.isEmpty(json) || tdGetAlertSoundAbilityListener == null) {
            BCLLog.e("json == null or tdGetAlertSoundAbilityListener == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getAlertSoundAbility,data == null");
                getAlertSoundAbilityFailed(finalDevId, type, tdGetAlertSoundAbilityListener);
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            // A missing Param array throws here, and the catch falls back the same way as an empty
            // one.
            if (param.length() > 0) {
                int alertAbility = param.optInt(0);
                if (((alertAbility >> 6) & 1) == 1) {
                    supportFollow = true;
                } else {
                    supportFollow = false;
                }
                // Only new-interface results are cached per channel, which matches the only path
                // that reads that cache.
                if (finalIsNewSmartAlarm) {
                    setLocalChannelEnable(finalDevId, "alertSoundAbility" + type, channelNum, alertAbility);
                }
                tdGetAlertSoundAbilityListener.onSuccess(alertAbility);
            } else {
                BCLLog.e("getAlertSoundAbility,param.length() <= 0");
                getAlertSoundAbilityFailed(finalDevId, type, tdGetAlertSoundAbilityListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getAlertSoundAbility,error" + e.getMessage());
            getAlertSoundAbilityFailed(finalDevId, type, tdGetAlertSoundAbilityListener);
        }
    }

    /**
     * The error code from the request is not used. The listener gets the stored device-level
     * ability for this type, or TD_HTTPS_REQUEST_ERROR when none is stored (-1).
     */
    private void getAlertSoundAbilityFailed(String finalDevId, int type, TDSDKListener.TDGetAlertSoundAbilityListener tdGetAlertSoundAbilityListener) {
        if (tdGetAlertSoundAbilityListener == null) {
            return;
        }
        // Looked up by device id and type, not by channel, so every channel shares one fallback
        // value.
        int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(finalDevId, "alertSoundAbility" + type);
        if (localAbility != -1) {
            if (((localAbility >> 6) & 1) == 1) {
                supportFollow = true;
            } else {
                supportFollow = false;
            }
            tdGetAlertSoundAbilityListener.onSuccess(localAbility);
        } else {
            tdGetAlertSoundAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void noticeDevDownloadFile(int channelNum, int downType, String downUrl, final TDSDKListener.TDNoticeDevDownloadFileListener tdNoticeDevDownloadFileListener) {
        if (tdNoticeDevDownloadFileListener == null) {
            BCLLog.e("tdNoticeDevDownloadFileListener == null");
            return;
        }
        Map<String, Object> inParams = new HashMap<>();
        inParams.put("url", downUrl);
        inParams.put("downType", downType);
        // Unlike the other requests here, this one passes an extra argument of 2 to
        // buildInvokeServiceParam.
        String invokeParam = buildInvokeServiceParam("rrpc_DownEvent", inParams, channelNum, 2);
        P2PProHttpClient.getInstance().invokeService(invokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                noticeDevDownloadFileParse(json, tdNoticeDevDownloadFileListener);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdNoticeDevDownloadFileListener == null) {
                    BCLLog.e("tdNoticeDevDownloadFileListener == null");
                    return;
                }
                tdNoticeDevDownloadFileListener.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }


    /**
     * Missing content, and a content that Gson cannot map to NoticeDevDownloadFileBean, are both
     * reported as TD_HTTPS_REQUEST_ERROR.
     */
    private void noticeDevDownloadFileParse(String json, TDSDKListener.TDNoticeDevDownloadFileListener tdNoticeDevDownloadFileListener) {
        if (TextUtils.isEmpty(json) || tdNoticeDevDownloadFileListener == null) {
            BCLLog.e("json == null or tdNoticeDevDownloadFileListener == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonData = jsonObject.optJSONObject("content");
            if (jsonData == null) {
                BCLLog.e("noticeDevDownloadFile，data == null");
                tdNoticeDevDownloadFileListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            try {
                NoticeDevDownloadFileBean noticeDevDownloadFileBean = GsonUtils.fromJson(jsonData.toString(), NoticeDevDownloadFileBean.class);
                tdNoticeDevDownloadFileListener.onSuccess(noticeDevDownloadFileBean);
            } catch (Exception e) {
                BCLLog.e("noticeDevDownloadFile，error:" + e.getMessage());
                tdNoticeDevDownloadFileListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("noticeDevDownloadFile，error:" + e.getMessage());
            tdNoticeDevDownloadFileListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getGuiVcaSmartAreaMultiLineEnable(final int channelNo, final TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener tdGuiVcaSmartAreaMultiLineVisibleListener) {
        if (tdGuiVcaSmartAreaMultiLineVisibleListener == null) {
            BCLLog.e("tdGuiVcaSmartAreaMultiLineVisibleListener == null");
            return;
        }
        // -1 means nothing is cached for this channel.
        int enable = getLocalChannelEnable("areaMultilineEnable", channelNo);
        if (enable != -1) {
            tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(enable);
            return;
        }
        Map<String, Object> inParams = new HashMap<>();
        inParams.put("MajorType", 9);
        inParams.put("MinorType", 152);
        final String devId = getChannelIotIdByNum(channelNo);
        String invokeParam = buildInvokeServiceParam("sys_AbilityAssemble", inParams, channelNo);
        P2PProHttpClient.getInstance().invokeService(invokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getGuiVcaSmartAreaMultiLineEnableParse(devId, channelNo, json, tdGuiVcaSmartAreaMultiLineVisibleListener);
            }

            @Override
            public void onError(P2PProError error) {
                // The listener was checked non-null on entry, so it is not checked again here.
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "areaMultilineEnable");
                if (localDevieAbility != -1) {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(localDevieAbility);
                } else {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }


    /**
     * Only a non-empty Param array updates the per-channel cache. Missing content, missing Param,
     * empty Param and parse errors all take the same fallback, stored value or
     * TD_HTTPS_REQUEST_ERROR.
     */
    private void getGuiVcaSmartAreaMultiLineEnableParse(final String devId, int channelNo, String json, TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener tdGuiVcaSmartAreaMultiLineVisibleListener) {
        if (TextUtils.isEmpty(json) || tdGuiVcaSmartAreaMultiLineVisibleListener == null) {
            BCLLog.e("json == null or listener == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getGuiVcaSmartAreaMultiLineEnable, data == null");
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "areaMultilineEnable");
                if (localDevieAbility != -1) {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(localDevieAbility);
                } else {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param == null) {
                BCLLog.e("getGuiVcaSmartAreaMultiLineEnable, param==null");
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "areaMultilineEnable");
                if (localDevieAbility != -1) {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(localDevieAbility);
                } else {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            if (param.length() > 0) {
                int guiSmartAreaEnableParam = param.optInt(0);
                setLocalChannelEnable(devId, "areaMultilineEnable", channelNo, guiSmartAreaEnableParam);
                tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(guiSmartAreaEnableParam);
            } else {
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "areaMultilineEnable");
                if (localDevieAbility != -1) {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(localDevieAbility);
                } else {
                    tdGuiVcaSmartAreaMultiLineVisibleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getGuiVcaSmartAreaMultiLineEnable, error:" + e.getMessage());
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "areaMultilineEnable");
            if (localDevieAbility != -1) {
                tdGuiVcaSmartAreaMultiLineVisibleListener.onSuccess(localDevieAbility);
            } else {
                tdGuiVcaSmartAreaMultiLineVisibleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getSmartAlarmEnable(final int channelNum, final int type, final TDSDKListener.TDGetSmartAlarmEnableCallBack tdGetSmartAlarmEnableCallBack) {
        if (tdGetSmartAlarmEnableCallBack == null) {
            BCLLog.e("tdGetSmartAlarmEnableCallBack == null");
            return;
        }
        // Channel numbers below 1 are rejected before any request.
        if (channelNum <= 0) {
            tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        String recordMethod = "";
        if (type == 1) {
            // Uses the same test as setSmartAlarmEnable, so the get and set calls for a channel
            // use matching Intellect or Motion methods.
            if ((getChannelAuth(channelNum) != null && getChannelAuth(channelNum).isEnableIntelAlarm() && getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) || isSupportIntellectLink(channelNum, type)) {
                recordMethod = "alert_GetIntellectDetect";
            } else {
                recordMethod = "alert_GetMotionDetect";
            }
        } else if (type == 3) {
            recordMethod = "alert_GetVideoCover";
        }
        String invokeParam = buildInvokeServiceParam(recordMethod, hashMap, channelNum);
        P2PProHttpClient.getInstance().invokeService(invokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getSmartAlarmEnableParse(json, type, channelNum, tdGetSmartAlarmEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetSmartAlarmEnableCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                tdGetSmartAlarmEnableCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void getSmartAlarmEnableParse(String json, int type, int channelNum, TDSDKListener.TDGetSmartAlarmEnableCallBack tdGetSmartAlarmEnableCallBack) {
        if (TextUtils.isEmpty(json) || tdGetSmartAlarmEnableCallBack == null) {
            BCLLog.e("json == null or tdGetSmartAlarmEnableCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getSmartAlarmEnable, data == null");
                tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // optInt turns a missing result into 0, so a content object with no result is parsed
            // as success.
            int result = data.optInt("result");
            if (result == 0) {
                SmartAlarmEnable smartAlarmEnable = new SmartAlarmEnable();
                smartAlarmEnable.setAlert_sensitive(data.optInt("alert_sensitive"));
                smartAlarmEnable.setAlert_capture(data.optInt("alert_capture"));
                smartAlarmEnable.setAlert_record(data.optInt("alert_record"));
                smartAlarmEnable.setAlert_follow(data.optInt("alert_follow"));
                // White light is read for every type. Sound, area and color LED are read only for
                // type 1 with intelligent alarm enabled.
                smartAlarmEnable.setAlert_white_light(data.optInt("alert_white_light"));

                if (type == 1 && getChannelAuth(channelNum).isEnableIntelAlarm()) {
                    JSONObject alertSound = data.optJSONObject("alert_sound");
                    if (alertSound != null) {
                        smartAlarmEnable.setSound_enable(alertSound.optInt("sound_enable"));
                        smartAlarmEnable.setSound_number(alertSound.optInt("sound_number"));
                    }
                    JSONObject alertArea = data.optJSONObject("alert_area");
                    if (alertArea != null) {
                        smartAlarmEnable.setArea_left(alertArea.optInt("area_left"));
                        smartAlarmEnable.setArea_top(alertArea.optInt("area_top"));
                        smartAlarmEnable.setArea_width(alertArea.optInt("area_width"));
                        smartAlarmEnable.setArea_height(alertArea.optInt("area_height"));
                    }
                    smartAlarmEnable.setAlert_color_led(data.optInt("alert_color_led"));
                }
                //时间表
                JSONArray alertDaytime = data.optJSONArray("alert_daytime");
                if (alertDaytime != null && alertDaytime.length() > 0) {
                    // At most seven days and four rules per day fit. More throws inside the try
                    // and is reported as TD_HTTPS_REQUEST_ERROR. Slots with no data stay null.
                    TaskSchedule[] taskSchedules = new TaskSchedule[7];
                    for (int i = 0; i < alertDaytime.length(); i++) {
                        TaskSchedule taskSchedule = new TaskSchedule();
                        // Each day is a JSON array held in a string, the same form
                        // setSmartAlarmEnable sends.
                        String item = alertDaytime.getString(i);
                        JSONArray rule = new JSONArray(item);
                        RecRule[] recRules = new RecRule[4];
                        for (int j = 0; j < rule.length(); j++) {
                            RecRule recRule = new RecRule();
                            JSONObject jsonObject1 = (JSONObject) rule.get(j);
                            // getInt throws when a key is missing, so one incomplete rule fails
                            // the whole call instead of being skipped.
                            recRule.setEnable(jsonObject1.getInt("Enable"));
                            recRule.setStart_time(jsonObject1.getInt("StartTm"));
                            recRule.setEnd_time(jsonObject1.getInt("EndTm"));
                            recRules[j] = recRule;
                            // Called inside the loop, so a day with an empty rule list keeps
                            // rec_rule unset instead of getting an empty array.
                            taskSchedule.setRec_rule(recRules);
                        }
                        taskSchedules[i] = taskSchedule;
                    }
                    smartAlarmEnable.setTime_record(taskSchedules);
                }
                tdGetSmartAlarmEnableCallBack.onSuccess(smartAlarmEnable);
            } else {
                BCLLog.e("getSmartAlarmEnable, result ！= 0");
                tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getSmartAlarmEnable, error:" + e.getMessage());
            tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
}
