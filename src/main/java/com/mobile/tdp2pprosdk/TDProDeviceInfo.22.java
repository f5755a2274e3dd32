package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.ConfigAlarmRecordEnable;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device object for the P2P Pro path. Schedule, channel-name and audio queries go out as
 * invokeService JSON calls. The alarm-record switch goes through BusinessController tasks.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements  Serializable, MessageCallBackController.MessageCallBackControllerListener {
    //设备类型
    private int iDevTypeId;

    /**
     * 设置通道名
     *
     * @param iChn    通道号
     * @param szChnNm 通道名
     * @param modifyChannelNameCallBack 回调方法
     */
    @Override
    public void modifyChannelName(int iChn, String szChnNm, final TDSDKListener.TDModifyChannelNameCallBack modifyChannelNameCallBack) {
        if (modifyChannelNameCallBack == null) {
            BCLLog.e("modifyChannelNameCallBack == null");
            return;
        }

        // Channel rename needs a logon handle, not only online status. The schedule and disk calls
        // check online status alone.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            modifyChannelNameCallBack.
                    onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The op value marks this osd_NameInfo request as a set rather than a get.
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        map.put("chn_name", szChnNm);

        String http = buildInvokeServiceParam("osd_NameInfo", map, iChn);

        P2PProHttpClient.getInstance().invokeService(http, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String str) {
                if (modifyChannelNameCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                // Success reports 0. The reply body is not read.
                modifyChannelNameCallBack.onSuccess(0);
            }

            @Override
            public void onError(P2PProError error) {
                if (modifyChannelNameCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                // A null error object maps to the default error code. The other invokeService
                // callers do the same, except audio, which uses the request-error code.
                modifyChannelNameCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 获取时间录像计划
     *
     * @param channel                    通道号
     * @param getRecordModeInfoCallBack 回调方法
     */
    @Override
    public void getRecordModeInfo(int channel, final TDSDKListener.TDGetRecordModeInfoCallBack getRecordModeInfoCallBack) {
        if (getRecordModeInfoCallBack == null) {
            BCLLog.e("getRecordModeInfoCallBack == null");
            return;
        }
        // Only online status is checked here. The logon handle is not needed for invokeService
        // calls.
        if (getIsOnline() != 1) {
            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        String http = buildInvokeServiceParam("sys_GetRecordTemplate", map, channel);

        P2PProHttpClient.getInstance().invokeService(http, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String str) {
                getRecordModeInfoParse(str, getRecordModeInfoCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getRecordModeInfoCallBack == null) {
                    BCLLog.e("getRecordModeInfoCallBack == null");
                    return;
                }

                getRecordModeInfoCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 解析录像计划数据
     * @param json 返回数据
     * @param getRecordModeInfoCallBack 回调方法
     */
    private void getRecordModeInfoParse(String json, TDSDKListener.TDGetRecordModeInfoCallBack getRecordModeInfoCallBack) {
        // An empty reply returns without calling the callback, so the caller never hears back.
        if (TextUtils.isEmpty(json) || getRecordModeInfoCallBack == null) {
            BCLLog.e("json == null or getChannelsNameCallback == null");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");

            ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
            JSONArray jsonArray = jsonObject1.optJSONArray("RecDay");

            // IPC：读取时把第一天移到最后
            if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
                String str = jsonArray.optString(0);
                jsonArray.remove(0);
                jsonArray.put(str);
            }

            // The reply must hold at most 7 days and at most 4 rules per day, or the array writes
            // throw. Fewer entries leave null slots.
            TaskSchedule[] taskSchedules = new TaskSchedule[7];
            for (int i = 0; i < jsonArray.length(); i++) {
                TaskSchedule taskSchedule = new TaskSchedule();
                String str1 = jsonArray.getString(i);
                JSONArray jsonArray1 = new JSONArray(str1);
                RecRule[] recRules = new RecRule[4];
                for (int j = 0; j < jsonArray1.length(); j++) {
                    RecRule recRule = new RecRule();
                    JSONObject jsonObject2 = (JSONObject) jsonArray1.get(j);
                    int enable = jsonObject2.getInt("Enable");
                    recRule.setEnable(enable);
                    int type = jsonObject2.getInt("Type");
                    // Device Type 3 becomes mode 1 when enabled and mode 0 when disabled. Type 1
                    // becomes mode 3. Any other type passes through unchanged. saveRecordMode maps
                    // modes 1 and 3 back to Types 3 and 1.
                    if (type == 3) {
                        if (enable == 1) {
                            recRule.setMode(1);
                        } else {
                            recRule.setMode(0);
                        }
                    } else if (type == 1) {
                        recRule.setMode(3);
                    } else {
                        recRule.setMode(type);
                    }
                    recRule.setStart_time(jsonObject2.getInt("StartTm"));
                    recRule.setEnd_time(jsonObject2.getInt("EndTm"));
                    recRules[j] = recRule;
                    // Every day's rules share this one array, set again after each rule. A day
                    // with no rules never gets rec_rule set.
                    taskSchedule.setRec_rule(recRules);
                }
                taskSchedules[i] = taskSchedule;
            }
            serverTimeRecordEnable.setTime_record(taskSchedules);

            getRecordModeInfoCallBack.onSuccess(serverTimeRecordEnable);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getRecordModeInfo，error:" + e.getMessage());
            // Any JSON failure while reading the schedule gives the default error. No partial
            // schedule is delivered.
            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 设置通道报警录像使能开关
     *
     * @param iChn  通道号
     * @param iEnable 报警录像使能开关
     * @param setAlarmRecordEnableCallBack 回调函数
     */
    @Override
    public void setAlarmRecordEnable(final int iChn, int iEnable, final TDSDKListener.TDSetAlarmRecordEnableCallBack setAlarmRecordEnableCallBack) {
        if (setAlarmRecordEnableCallBack == null) {
            BCLLog.e("setAlarmRecordEnableCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
        configAlarmRecordEnable.setEnable(iEnable);
        configAlarmRecordEnable.setChannel(iChn);
        // Needs a valid logon handle as well as online status, hence the getLogonFd check above.
        long operation = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChn,
                45, configAlarmRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long nOperationNum, String buf, int error, int isEnd) {
                        // Each notification ends its task first, so the task runs once whatever
                        // the outcome.
                        BusinessController.getInstance().stopTaskEx(nOperationNum);
                        // An empty payload is reported as a data error, not a device error.
                        if (buf == null || "".equals(buf)) {
                            BCLLog.e("MessageNotify buf == null");
                            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(buf);
                            int ret = jsonObject.getInt("ret");

                            if (ret == 0) {//成功
                                setAlarmRecordEnableCallBack.onSuccess(ret);
                            } else {
                                // When ret is nonzero, the error code comes from the controller's
                                // last error, not from the payload.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                setAlarmRecordEnableCallBack.onError(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }));

        // -1 means the configuration task could not be created. The callback gets the default
        // error and the task is never started.
        if (operation == -1) {
            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        long l = BusinessController.getInstance().startTask(operation);
        // A nonzero start result is reported as an error. Success is reported only through
        // MessageNotify.
        if (l != 0) {
            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    /**
     * 保存编辑的录像计划
     *
     * @param channel                    通道号
     * @param serverTimeRecordEnable     录像计划
     * @param saveRecordModeCallBack 回调方法
     */
    @Override
    public void saveRecordMode(int channel, ServerTimeRecordEnable serverTimeRecordEnable, final TDSDKListener.TDSaveRecordModeCallBack saveRecordModeCallBack) {
        if (saveRecordModeCallBack == null) {
            BCLLog.e("saveRecordModeCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // A null schedule is reported with the same not-online code as an offline device.
        if (serverTimeRecordEnable == null) {
            saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Sized for 7 days. A schedule with more days throws, and one with fewer sends null
        // entries.
        String[] strings = new String[7];
        TaskSchedule[] taskSchedules = serverTimeRecordEnable.getTime_record();
        for (int i = 0; i < taskSchedules.length; i++) {
            TaskSchedule taskSchedule = taskSchedules[i];
            RecRule[] recRules = taskSchedule.getRec_rule();
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < recRules.length; j++) {
                RecRule recRul = recRules[j];
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("StartTm", recRul.getStart_time());
                    jsonObject1.put("EndTm", recRul.getEnd_time());
                    jsonObject1.put("Enable", recRul.getEnable());

                    // Inverse of the read mapping. Mode 1 is sent as Type 3 and mode 3 as Type 1.
                    // Mode 0 is sent as Type 0, not as a disabled Type 3.
                    if (recRul.getMode() == 1) {
                        jsonObject1.put("Type", 3);
                    } else if (recRul.getMode() == 3) {
                        jsonObject1.put("Type", 1);
                    } else {
                        jsonObject1.put("Type", recRul.getMode());
                    }

                    jsonArray.put(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            strings[i] = jsonArray.toString();
        }

        // IPC：保存时把最后一天移到最前
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            String lastString = strings[6];
            for (int m = 6; m > 0; m--) {
                strings[m] = strings[m - 1];
            }
            strings[0] = lastString;
        }

        map.put("RecDay", strings);

        String http = buildInvokeServiceParam("sys_SetRecordTemplate", map, channel);

        P2PProHttpClient.getInstance().invokeService(http, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String str) {
                saveRecordModeParse(str, saveRecordModeCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (saveRecordModeCallBack == null) {
                    BCLLog.e("saveRecordModeCallBack == null");
                    return;
                }
                saveRecordModeCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 保存录像计划数据解析
     * @param json 返回数据
     * @param saveRecordModeCallBack 回调方法
     */
    private void saveRecordModeParse(String json, TDSDKListener.TDSaveRecordModeCallBack saveRecordModeCallBack) {
        // An empty reply returns without calling the callback.
        if (TextUtils.isEmpty(json) || saveRecordModeCallBack == null) {
            BCLLog.e("json == null or saveRecordModeCallBack == null");
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
            // A reply without content is reported as the default error. A malformed body is
            // reported as a data error.
            if (jsonObject1 == null) {
                BCLLog.e("saveRecordMode,jsonObject1 == null");
                saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // A content object without Result counts as success, because optInt defaults to 0.
            int result = jsonObject1.optInt("Result");
            if (result == 0) {
                saveRecordModeCallBack.onSuccess(result);
            } else {
                BCLLog.e("saveRecordMode,Result != 0");
                saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("saveRecordMode,error " + e.getMessage());
            saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        }
    }

    /**
     * 获取设备端所有通道的语音对象列表
     *
     * @param iChn    设备通道号
     * @param getAudioChannelDetailsCallBack 回调方法
     */
    @Override
    public void getAudioChannelDetails(int iChn, final TDSDKListener.TDGetAudioChannelDetailsCallBack getAudioChannelDetailsCallBack) {
        if (getAudioChannelDetailsCallBack == null) {
            BCLLog.e("getAudioChannelDetailsCallBack == null");
            return;
        }

        Map<String, Object> map = new HashMap<>();

        // No channel number is passed: one reply covers every channel, and iChn is not sent.
        String http = buildInvokeServiceParam("alert_GetAudioAttribute", map);
        P2PProHttpClient.getInstance().invokeService(http, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String str) {
                getAudioChannelDetailsParse(str, getAudioChannelDetailsCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getAudioChannelDetailsCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                // For the audio query, a null error maps to the HTTPS request-error code, not the
                // default.
                getAudioChannelDetailsCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 音频输出通道相关属性解析
     *
     * @param str 返回数据
     * @param getAudioChannelDetailsCallBack 回调方法
     */
    private void getAudioChannelDetailsParse(String str, TDSDKListener.TDGetAudioChannelDetailsCallBack getAudioChannelDetailsCallBack) {

        // An empty reply returns without calling the callback.
        if (TextUtils.isEmpty(str) || getAudioChannelDetailsCallBack == null) {
            BCLLog.e("json == null or getAudioChannelDetailsCallBack == null");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
            JSONObject data = jsonObject.optJSONObject("content");
            // A reply without content is reported as a request error.
            if (data == null) {
                BCLLog.e("getAudioChannelDetails,data == null");
                getAudioChannelDetailsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // The lowercase "result" key is read here. A missing key counts as 0. The three arrays
            // below must then exist, or getJSONArray throws and the data-error code is reported.
            int ret = data.optInt("result");
            if (ret == 0) {
                JSONArray voiceUploadJsonArray = data.getJSONArray("voice_upload");
                JSONArray audioFormatJsonArray = data.getJSONArray("audio_format");
                JSONArray packageFormatJsonArray = data.getJSONArray("package_format");

                List<TDChannelAuth> tdChannelAuthList = getChannelAuthList();
                // Falling back to an empty list means the size checks take the position branch. No
                // channels get values, and an empty list is returned.
                if (tdChannelAuthList == null) {
                    BCLLog.e("SDK getChannelAuthList() == null");
                    tdChannelAuthList = new ArrayList<>();
                }

                // With fewer channels than entries, each channel takes the entry at its 1-based
                // iNum, and an iNum out of range gets 0. Otherwise entries are assigned by list
                // position. Then any channels past the array's length keep their old value. The
                // same rule repeats for audio_format and package_format.
                if (tdChannelAuthList.size() < voiceUploadJsonArray.length()) {
                    for (int n = 0; n < tdChannelAuthList.size(); n++) {
                        TDChannelAuth tdChannelAuth = tdChannelAuthList.get(n);
                        if (tdChannelAuth == null) {
                            BCLLog.e("voiceUpload:tdChannelAuth == null");
                            continue;
                        }

                        if (tdChannelAuth.getiNum() >= 1 && tdChannelAuth.getiNum() <= voiceUploadJsonArray.length()) {
                            // The Integer cast requires the device to send plain JSON integers.
                            // Any other value type throws ClassCastException, which the
                            // JSONException handler does not catch.
                            tdChannelAuth.setVoiceUploadEnable((Integer) (voiceUploadJsonArray.opt(tdChannelAuth.getiNum() - 1)));
                        } else {
                            tdChannelAuth.setVoiceUploadEnable(0);
                        }
                    }
                } else {
                    for (int n = 0; n < voiceUploadJsonArray.length(); n++) {
                        // This path does not skip null list entries the way the iNum path does.
                        tdChannelAuthList.get(n).setVoiceUploadEnable((Integer) (voiceUploadJsonArray.opt(n)));
                    }
                }

                if (tdChannelAuthList.size() < audioFormatJsonArray.length()) {
                    for (int n = 0; n < tdChannelAuthList.size(); n++) {
                        TDChannelAuth tdChannelAuth = tdChannelAuthList.get(n);
                        if (tdChannelAuth == null) {
                            BCLLog.e("audioFormat:tdChannelAuth == null");
                            continue;
                        }
                        if (tdChannelAuth.getiNum() >= 1 && tdChannelAuth.getiNum() <= audioFormatJsonArray.length()) {
                            tdChannelAuth.setVoiceType((Integer) (audioFormatJsonArray.opt(tdChannelAuth.getiNum() - 1)));
                        } else {
                            tdChannelAuth.setVoiceType(0);
                        }
                    }
                } else {
                    for (int n = 0; n < audioFormatJsonArray.length(); n++) {
                        tdChannelAuthList.get(n).setVoiceType((Integer) (audioFormatJsonArray.opt(n)));
                    }
                }

                if (tdChannelAuthList.size() < packageFormatJsonArray.length()) {
                    for (int n = 0; n < tdChannelAuthList.size(); n++) {
                        TDChannelAuth tdChannelAuth = tdChannelAuthList.get(n);
                        if (tdChannelAuth == null) {
                            BCLLog.e("packageFormat:tdChannelAuth == null");
                            continue;
                        }
                        if (tdChannelAuth.getiNum() >= 1 && tdChannelAuth.getiNum() <= packageFormatJsonArray.length()) {
                            tdChannelAuth.setBoxPackage((Integer) (packageFormatJsonArray.opt(tdChannelAuth.getiNum() - 1)));
                        } else {
                            tdChannelAuth.setBoxPackage(0);
                        }
                    }
                } else {
                    for (int n = 0; n < packageFormatJsonArray.length(); n++) {
                        tdChannelAuthList.get(n).setBoxPackage((Integer) (packageFormatJsonArray.opt(n)));
                    }
                }

                getAudioChannelDetailsCallBack.onSuccess(tdChannelAuthList);
            } else {
                BCLLog.e("getAudioChannelDetails,ret != 0");
                getAudioChannelDetailsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAudioChannelDetails,error :" + e.getMessage());
            getAudioChannelDetailsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        }
    }

    /**
     * 获取布防计划模板
     *
     * @param iChn    设备通道号
     * @param getAlertPlanChannelCallBack 回调方法
     */
    @Override
    public void getAlertPlanChannel(int iChn, final TDSDKListener.TDGetAlertPlanChannelCallBack getAlertPlanChannelCallBack) {
        if (getAlertPlanChannelCallBack == null) {
            BCLLog.e("getAlertPlanChannelCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            getAlertPlanChannelCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Query values for sys_DeviceAbility, sent as they stand.
        map.put("Type", 2);
        map.put("Param1", 22);
        map.put("Param2", 0);

        String http = buildInvokeServiceParam("sys_DeviceAbility", map);
        P2PProHttpClient.getInstance().invokeService(http, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String str) {
                getAlertPlanChannelParse(str, getAlertPlanChannelCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getAlertPlanChannelCallBack == null) {
                    BCLLog.e("getAlertPlanChannelCallBack == null");
                    return;
                }
                getAlertPlanChannelCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 解析布防计划数据，Param 中每个整数按位展开为各通道的使能值
     *
     * @param str 返回数据
     * @param getAlertPlanChannelCallBack 回调方法
     */
    private void getAlertPlanChannelParse(String str, TDSDKListener.TDGetAlertPlanChannelCallBack getAlertPlanChannelCallBack) {
        // An empty reply returns without calling the callback.
        if (TextUtils.isEmpty(str) || getAlertPlanChannelCallBack == null) {
            BCLLog.e("json == null or getAlertPlanChannelCallBack == null");
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
            JSONObject object = jsonObject.optJSONObject("content");
            JSONArray param = object.optJSONArray("Param");
            JSONArray jsonArray2 = new JSONArray();
            // Each Param integer expands to 32 enable bits, least significant first. Example:
            // Param [5] gives 1,0,1,0,... so the channel with iNum 3 reads bit 2 and gets 1. Two
            // integers cover 64 channels.
            for (int i = 0; i < param.length(); i++) {
                int intNum = param.getInt(i);
                for (int j = 0; j < 32; j++) {
                    int va = (intNum>>j)&0x01;
                    jsonArray2.put(va);
                }
            }

            // With no channel list the call still succeeds, with an empty list.
            if (getChannelAuthList() == null) {
                getAlertPlanChannelCallBack.onSuccess(new ArrayList<TDChannelAuth>());
                return;
            }

            // With more channels than bits, values are assigned by list position. Otherwise each
            // channel looks up its own 1-based iNum. An iNum outside 1..bit count gets 0.
            if (getChannelAuthList().size() > jsonArray2.length()) {
                for (int m = 0; m < jsonArray2.length(); m++) {
                    getChannelAuthList().get(m).setAlertPlanEnable((Integer) (jsonArray2.get(m)));
                }
            } else {
                for (int k = 0; k < getChannelAuthList().size(); k++) {
                    if (getChannelAuthList().get(k).getiNum() >= 1 && getChannelAuthList().get(k).getiNum() <= jsonArray2.length()) {
                        getChannelAuthList().get(k).setAlertPlanEnable((Integer) (jsonArray2.get(getChannelAuthList().get(k).getiNum() - 1)));
                    } else {
                        getChannelAuthList().get(k).setAlertPlanEnable(0);
                    }
                }
            }

            getAlertPlanChannelCallBack.onSuccess(getChannelAuthList());
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAlertPlanChannelParse，error ：" + e.getMessage());
            getAlertPlanChannelCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取设备 SD 卡各种信息。
     * @param localOnly     设备离线时是否直接返回默认的磁盘信息
     * @param getSDDiskCallBack  回调方法
     */
    @Override
    public void getSDDiskInfo(final boolean localOnly, final TDSDKListener.TDGetSDDiskCallBack getSDDiskCallBack) {
        if (getSDDiskCallBack == null) {
            BCLLog.e("getSDDiskCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            // With localOnly, an offline device still succeeds with a default DiskInfo whose
            // format state is 100. It is posted to the UI thread, so the callback fires after this
            // method returns.
            if (localOnly) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DiskInfo diskInfo = new DiskInfo();
                        diskInfo.setFormatstate(100);
                        getSDDiskCallBack.onSuccess(diskInfo);
                    }
                });
                return;
            }

            // Without localOnly, an offline device is reported at once, on the caller's thread.
            getSDDiskCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();

        String http = buildInvokeServiceParam("sys_GetDiskInfo", map);
        P2PProHttpClient.getInstance().invokeService(http, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String str) {
                getSDDiskInfoParse(str, getSDDiskCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getSDDiskCallBack == null) {
                    BCLLog.e("getSDDiskCallBack == null");
                    return;
                }
                getSDDiskCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

}
