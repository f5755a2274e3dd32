package com.mobile.tdddnssdk;

import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.ConfigAlarmRecordEnable;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every operation in this class follows the same sequence. A null callback is only logged and the
 * method returns without calling anything. If the device is offline or the logon handle is -1, the
 * callback gets TD_SDK_DEVICE_NOT_ONLINE. Otherwise a task is created with a one-shot listener,
 * checked against -1, and started.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 设置老版本告警布防状态
     *
     * @param alertConfig                 告警配置信息
     * @param setOldAlertPlanStateCallBack 设置老版本告警布防状态回调
     */
    @Override
    public void setOldAlertPlanState(AlertConfig alertConfig, TDSDKListener.TDSetOldAlertPlanStateCallBack setOldAlertPlanStateCallBack) {
        if (setOldAlertPlanStateCallBack == null) {
            BCLLog.e("setOldAlertPlanStateCallBack == null");
            return;
        }
        // Both conditions must hold before a request is built. The online flag must equal 1 and
        // the logon handle must not be -1. Every request below uses that handle.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskeId = BusinessController.getInstance().sdkUploadAlertChannelConfig(getLogonFd(), alertConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    // The task is stopped before the reply is parsed. This means it is stopped on
                    // every path, including a parse failure and a callback that throws.
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            if (jsonObject.has("ret")) {
                                int ret = jsonObject.getInt("ret");

                                if (ret == 0) {
                                    setOldAlertPlanStateCallBack.onSuccess(ret);
                                } else {
                                    // On a nonzero ret, the caller gets the controller's last
                                    // error code, not ret itself. ret is only ever compared
                                    // against 0.
                                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                                    setOldAlertPlanStateCallBack.onError(errorCode);
                                }

                            } else {
                                // A reply without "ret" is reported as a data error here. The same
                                // case in saveAlertPointList reports TD_DEFAULT_ERROR instead.
                                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));

            // A task id of -1 means no task was created, so the listener will never run. This
            // onError is the only callback the caller receives.
            if (taskeId == -1L) {
                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            // Any nonzero result from startTask is reported as TD_DEFAULT_ERROR. A result of 0
            // leaves the outcome to the listener.
            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置老版本告警布放防区列表
     *
     * @param chnNum                      通道号
     * @param lineConfig                  防区布防线路配置
     * @param saveAlertPointListCallBack 保存告警防区列表回调
     */
    @Override
    public void saveAlertPointList(int chnNum, VideoAlertLineConfig lineConfig, TDSDKListener.TDSaveAlertPointListCallBack saveAlertPointListCallBack) {
        if (saveAlertPointListCallBack == null) {
            BCLLog.e("setOldAlertPlanStateCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 74, lineConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    // The task is stopped first, as in the other listeners, so that the parse
                    // outcome cannot leave it running.
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // Here a reply without "ret", an unparsable reply and an empty reply
                            // all map to TD_DEFAULT_ERROR. None of them maps to a data error.
                            if (jsonObject.has("ret")) {
                                int ret = jsonObject.getInt("ret");

                                if (ret == 0) {
                                    saveAlertPointListCallBack.onSuccess(ret);
                                } else {
                                    // The reported error comes from the controller, not from the
                                    // ret value in the reply.
                                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                                    saveAlertPointListCallBack.onError(errorCode);
                                }
                            } else {
                                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));

            // No task means no listener call, so the failure must be reported here.
            if (taskeId == -1L) {
                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }

    }

    /**
     * 设置告警使能
     *
     * @param chnNum                         通道号
     * @param enable                         true 开启，false 关闭
     * @param setAlterEnableStateCallBack 设置告警使能回调
     */
    @Override
    public void setAlterEnableState(int chnNum, boolean enable, TDSDKListener.TDSetAlterEnableStateCallBack setAlterEnableStateCallBack) {
        if (setAlterEnableStateCallBack == null) {
            BCLLog.e("setAlterEnableStateCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The same switch object with cmd 4 and count 1 is built in getAlterEnableState, so
            // the set and get requests describe the same switch.
            CommonSwitch commonSwitch = new CommonSwitch();
            commonSwitch.setChnNum(chnNum);
            commonSwitch.setCmd(4);
            // The count of 1 matches the single-element status array below.
            commonSwitch.setCount(1);
            int[] status = new int[1];
            // true is sent as status 1 and false as status 0.
            if (enable) {
                status[0] = 1;
            } else {
                status[0] = 0;
            }

            commonSwitch.setStatus(status);

            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 69, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            if (jsonObject.has("ret")) {
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    setAlterEnableStateCallBack.onSuccess(ret);
                                } else {
                                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                                    // A nonzero ret is reported with the controller's last error
                                    // code.
                                    setAlterEnableStateCallBack.onError(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));
            // A task id of -1 means the listener will never fire, so the caller is told here.
            if (taskeId == -1L) {
                setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取告警使能状态
     *
     * @param chnNum                         通道号
     * @param getAlterEnableStateCallBack 获取告警使能状态回调
     */
    @Override
    public void getAlterEnableState(int chnNum, TDSDKListener.TDGetAlterEnableStateCallBack getAlterEnableStateCallBack) {
        if (getAlterEnableStateCallBack == null) {
            BCLLog.e("getAlterEnableStateCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            CommonSwitch commonSwitch = new CommonSwitch();
            commonSwitch.setChnNum(chnNum);
            commonSwitch.setCmd(4);
            // No status array is attached, because this request only reads the switch state.
            commonSwitch.setCount(1);
            // The state comes back in content.state, and only its first element is used.
            long taskeId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 70, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);

                            // optInt returns 0 when "ret" is missing or not numeric. So a reply
                            // with no "ret" takes the success branch here, unlike the methods that
                            // read "ret" with getInt.
                            if (jsonObject.optInt("ret") == 0) {
                                JSONArray jsonArray = jsonObject.optJSONObject("content").optJSONArray("state");
                                // A missing or empty "state" array counts as malformed data.
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    BCLLog.e("jsonArray == null || jsonArray.length() <= 0");
                                    getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }

                                // Only the first element is reported, even when the array holds
                                // more. For example, a state of [1, 0] gives 1.
                                int alterEnableState = (Integer) jsonArray.get(0);
                                getAlterEnableStateCallBack.onSuccess(alterEnableState);

                            } else {
                                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        // An empty or null reply is reported as TD_DEFAULT_ERROR, not as a data
                        // error.
                        getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));
            if (taskeId == -1L) {
                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 修改通道名称
     *
     * @param chnNum                        通道号
     * @param channelName                   通道名称(必选)
     * @param modifyChannelNameCallBack 修改通道名称回调
     */
    @Override
    public void modifyChannelName(int chnNum, String channelName, TDSDKListener.TDModifyChannelNameCallBack modifyChannelNameCallBack) {
        if (modifyChannelNameCallBack == null) {
            BCLLog.e("modifyChannelNameCallBack == null");
            return;
        }

        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The caption bytes are the only field this method fills on the OSD object.
            ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
            try {
                // DDNS connections send the name as GB2312 bytes, and every other connection type
                // sends UTF-8. For example, a two-character Chinese name is 4 bytes in GB2312 but
                // 6 bytes in UTF-8.
                if (getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                    configOsdInfo.caption_byte = channelName.getBytes("gb2312");
                } else {
                    configOsdInfo.caption_byte = channelName.getBytes(StandardCharsets.UTF_8);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }

            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 8, configOsdInfo, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // getInt throws when "ret" is missing, so that case lands in the catch
                            // block and reports TD_HTTPS_DATA_ERROR.
                            int ret = jsonObject.getInt("ret");

                            if (ret == 0) {
                                modifyChannelNameCallBack.onSuccess(ret);
                            } else {
                                // A nonzero ret is reported with the controller's last error code.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                modifyChannelNameCallBack.onError(errorCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // No task was created, so this onError is the only callback for this request.
            if (taskeId == -1L) {
                modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取录像模式信息
     *
     * @param chnNum                        通道号
     * @param getRecordModeInfoCallBack 获取录像模式信息回调
     */
    @Override
    public void getRecordModeInfo(int chnNum, TDSDKListener.TDGetRecordModeInfoCallBack getRecordModeInfoCallBack) {
        if (getRecordModeInfoCallBack == null) {
            BCLLog.e("getRecordModeInfoCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The request object carries type 1. The reply is parsed into a new object, not into
            // this one.
            ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
            serverTimeRecordEnable.setType(1);
            long taskeId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 33, serverTimeRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);

                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);

                            // getInt throws when "ret" is missing, so that case is reported as a
                            // data error through the catch block.
                            if (jsonObject.getInt("ret") == 0) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("content");

                                if (jsonObject1 == null || "".equals(jsonObject1)) {
                                    getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }

                                ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
                                // storage_time, time_record and every rule field are read with
                                // getInt or getJSONArray. Any missing key throws, so the whole
                                // reply is reported as TD_HTTPS_DATA_ERROR and no partial schedule
                                // is returned.
                                int storage_time = jsonObject1.getInt("storage_time");
                                serverTimeRecordEnable.setStorage_time(storage_time);
                                JSONArray jsonArray = jsonObject1.getJSONArray("time_record");

                                // The schedule has 7 day slots, and each day has 4 rule slots. Any
                                // slot the reply does not fill stays null. For example, a reply
                                // with 3 days leaves taskSchedules[3] through taskSchedules[6]
                                // null.
                                TaskSchedule[] taskSchedules = new TaskSchedule[7];
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // Each time_record entry must be a JSON object holding a
                                    // "rec_rule" array.
                                    JSONObject timeObject = (JSONObject) jsonArray.get(j);
                                    JSONArray recRule = timeObject.getJSONArray("rec_rule");
                                    TaskSchedule taskSchedule = new TaskSchedule();
                                    RecRule[] recRules = new RecRule[4];
                                    // The index of each rule in rec_rule becomes its slot in
                                    // recRules, so the reply order is kept.
                                    for (int i = 0; i < recRule.length(); i++) {
                                        RecRule rule = new RecRule();
                                        JSONObject recRuleObject = (JSONObject) recRule.get(i);
                                        int enable = recRuleObject.getInt("enable");
                                        rule.setEnable(enable);

                                        int mode = recRuleObject.getInt("mode");
                                        rule.setMode(mode);

                                        int startTime = recRuleObject.getInt("start_time");
                                        rule.setStart_time(startTime);

                                        int endTime = recRuleObject.getInt("end_time");
                                        rule.setEnd_time(endTime);

                                        recRules[i] = rule;
                                        // The same recRules array is set again on each pass. If a
                                        // day's rec_rule array is empty, setRec_rule is never
                                        // called and that day's schedule has no rule array at all.
                                        taskSchedule.setRec_rule(recRules);
                                    }

                                    taskSchedules[j] = taskSchedule;
                                    // The same rule applies here. With an empty time_record array,
                                    // setTime_record is never called, and the result carries only
                                    // storage_time.
                                    serverTimeRecordEnable.setTime_record(taskSchedules);
                                }
                                // The result holds storage_time, plus one TaskSchedule per day
                                // that the reply contained.
                                getRecordModeInfoCallBack.onSuccess(serverTimeRecordEnable);

                            } else {
                                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // A task id of -1 means the listener will not run, so the failure is reported here.
            if (taskeId == -1L) {
                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取报警录像使能
     *
     * @param chnNum                             通道号
     * @param getAlarmRecordEnableCallBack 告警录像使能
     */
    @Override
    public void getAlarmRecordEnable(int chnNum, TDSDKListener.TDGetAlarmRecordEnableCallBack getAlarmRecordEnableCallBack) {
        if (getAlarmRecordEnableCallBack == null) {
            BCLLog.e("getAlarmRecordEnableCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The request object is sent empty. The channel is passed only as the chnNum argument.
            ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
            long taskeId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 46, configAlarmRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeId, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeId);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // getInt throws when "ret" is missing, and both "content" and "enable"
                            // must be present on success.
                            if (jsonObject.getInt("ret") == 0) {
                                JSONObject objectE = jsonObject.getJSONObject("content");
                                // The raw int from content.enable is passed through unchanged.
                                int enable = objectE.getInt("enable");
                                getAlarmRecordEnableCallBack.onSuccess(enable);
                            } else {
                                // A nonzero ret is reported with the controller's last error code.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                getAlarmRecordEnableCallBack.onError(errorCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // No task was created, so the caller is told here.
            if (taskeId == -1L) {
                getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置警录像使能
     *
     * @param chnNum                             通道号
     * @param enable                             使能状态
     * @param setAlarmRecordEnableCallBack 设置是否开启报警录像回调
     */
    @Override
    public void setAlarmRecordEnable(int chnNum, int enable, TDSDKListener.TDSetAlarmRecordEnableCallBack setAlarmRecordEnableCallBack) {
        if (setAlarmRecordEnableCallBack == null) {
            BCLLog.e("setAlarmRecordEnableCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
            // enable is passed through unchanged, with no range check.
            configAlarmRecordEnable.setEnable(enable);
            // The channel is written both into the config object and as the chnNum argument of the
            // call.
            configAlarmRecordEnable.setChannel(chnNum);
            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 45, configAlarmRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeId, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeId);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // getInt throws when "ret" is missing, so that case ends in the catch
                            // block with TD_HTTPS_DATA_ERROR.
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                setAlarmRecordEnableCallBack.onSuccess(ret);
                            } else {
                                // A nonzero ret is reported with the controller's last error code,
                                // not with ret.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                setAlarmRecordEnableCallBack.onError(errorCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // A task id of -1 means no listener call will follow, so this is the only callback.
            if (taskeId == -1L) {
                setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }
}
