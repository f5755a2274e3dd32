package com.mobile.tdddnssdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.opensdk.bean.AlertStatus;
import com.mobile.opensdk.bean.VideoAlertTypeList;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device implementation whose operations share one pattern: check the caller's callback, require
 * the device online with a logon handle, build an SDK task, start it, and report back through the
 * callback. A null callback only logs and returns. An offline device reports
 * TD_SDK_DEVICE_NOT_ONLINE.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener{

    /**
     * @param setVideoParamCallBack (结果回调)
     * @注释：设置视频参数
     */
    @Override
    public void setVideoParam(int channel, VideoParam videoParam, final TDSDKListener.TDSetVideoParamCallBack setVideoParamCallBack) {
        // There is nowhere to report the result, so the request is not sent at all.
        if (setVideoParamCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        // Both conditions are needed: the online flag must be 1 and the logon handle must not be
        // -1. Otherwise no task is created.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long videoParamSettingFd = BusinessController.getInstance().sdkSetconfigEx(
                    getLogonFd(),
                    channel ,
                    29
                    , videoParam
                    , new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            // The task is stopped before the reply is parsed, so it ends on every
                            // path below, including the error and exception paths.
                            BusinessController.getInstance().stopTaskEx(taskId);
                            try {
                                // An empty reply is treated like a missing one and reported as
                                // TD_DEFAULT_ERROR.
                                if (buf == null || "".equals(buf)) {
                                    BCLLog.e("MessageNotify buf == null");
                                    setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(buf);
                                // getInt throws when "ret" is absent, so a reply without it ends
                                // in the catch rather than counting as success.
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    setVideoParamCallBack.onSuccess(ret);
                                } else {
                                    // On a nonzero ret, the error reported is the SDK's last error
                                    // code, not ret itself.
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    setVideoParamCallBack.onError(lastErrorCode);
                                    BCLLog.e("videoParamSetting ret !=0");
                                }
                            } catch (JSONException e) {
                                BCLLog.d("JSONException e error ");
                                e.printStackTrace();
                                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }));
            // -1 means the task could not be created, so no reply will follow and the error is
            // reported here.
            if (videoParamSettingFd == -1) {
                BCLLog.e("videoParamSettingFd == -1");
                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // startTask returns 0 on success. Any other value is reported as TD_DEFAULT_ERROR.
            if (BusinessController.getInstance().startTask(videoParamSettingFd) != 0) {
                BCLLog.e("!startTask");
                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     *  @param getVideoParamCallBack (结果回调)
     *  @注释：获取视频参数
     */
    @Override
    public void getVideoParam(int channel, final TDSDKListener.TDGetVideoParamCallBack getVideoParamCallBack) {
        if (getVideoParamCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long videoParamSettingFd = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(),
                    channel ,
                    48
                    , new VideoParam()
                    , new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            try {
                                // Here an empty or missing reply is reported as
                                // TD_HTTPS_DATA_ERROR, unlike the setter, which uses
                                // TD_DEFAULT_ERROR.
                                if (buf == null || "".equals(buf)) {
                                    BCLLog.e("MessageNotify buf == null");
                                    getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    VideoParam videoParam = new VideoParam();
                                    // getJSONObject throws when "content" is absent, and so does
                                    // getInt for any of the four fields. Either case lands in the
                                    // catch as TD_HTTPS_DATA_ERROR.
                                    JSONObject videoParamJson = jsonObject.getJSONObject("content");
                                    if (videoParamJson == null) {
                                        getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    videoParam.setiVideoBrightness(videoParamJson.getInt("brightness"));
                                    videoParam.setiVideoChroma(videoParamJson.getInt("chroma"));
                                    videoParam.setiVideoConrtas(videoParamJson.getInt("contrast"));
                                    videoParam.setiVideoSaturability(videoParamJson.getInt("saturability"));
                                    getVideoParamCallBack.onSuccess(videoParam);
                                } else {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getVideoParamCallBack.onError(lastErrorCode);
                                }
                            } catch (JSONException e) {
                                BCLLog.d("JSONException e error ");
                                e.printStackTrace();
                                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            BusinessController.getInstance().stopTaskEx(taskId);
                        }
                    }));
            if (videoParamSettingFd == -1) {
                BCLLog.e("videoParamSettingFd == -1");
                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(videoParamSettingFd) != 0) {
                BCLLog.e("!startTask");
                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getAlertAndPresetAbility(int channel, final TDSDKListener.TDGetAlertAndPresetAbilityCallBack getAlertAndPresetAbilityCallBack) {
        if (getAlertAndPresetAbilityCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            DeviceAbility deviceAbility = new DeviceAbility();
            deviceAbility.setChnNum(channel);
            // The order of ids does not matter to the reply parsing below, which matches each
            // value by its id. Count must equal the number of ids, here 2.
            int[] idList = new int[]{12, 16};
            deviceAbility.setCount(2);
            deviceAbility.setId_list(idList);
            deviceAbility.setValue_list(new int[]{0});
            long requestNetId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), channel,
                    68, deviceAbility,
                    new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            try {
                                // TextUtils.isEmpty covers both null and "". That case reports the
                                // SDK's last error code.
                                if (TextUtils.isEmpty(buf)) {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getAlertAndPresetAbilityCallBack.onError(lastErrorCode);
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(buf);
                                // optInt returns 0 when "ret" is absent, so a reply without it
                                // takes the success path.
                                int ret = jsonObject.optInt("ret");
                                if (ret != 0) {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getAlertAndPresetAbilityCallBack.onError(lastErrorCode);
                                    return;
                                }
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                if (contentJson == null) {
                                    getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                JSONArray valueArray = contentJson.getJSONArray("value_list");
                                JSONArray idArray = contentJson.getJSONArray("id_list");
                                // Both lists must hold at least one entry. Otherwise nothing could
                                // be matched.
                                if (valueArray.length() < 1 || idArray.length() < 1) {
                                    getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                // -1 is what the caller receives for an id the device did not
                                // report. Example: a reply with only id 12 yields (value, -1).
                                int actionCaps = -1;
                                int presetCaps = -1;
                                // id 12 carries the alert ability, id 16 the preset ability
                                for (int i = 0; i < valueArray.length(); i++) {
                                    // Values and ids are paired by index. If id_list is shorter
                                    // than value_list, getInt throws and the result is
                                    // TD_HTTPS_DATA_ERROR.
                                    int id = idArray.getInt(i);
                                    if (id == 12) {
                                        actionCaps = valueArray.optInt(i);
                                    } else if (id == 16) {
                                        presetCaps = valueArray.optInt(i);
                                    }
                                }
                                getAlertAndPresetAbilityCallBack.onSuccess(actionCaps, presetCaps);
                            } catch (JSONException e) {
                                BCLLog.e("e " + e.getMessage());
                                getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                            BusinessController.getInstance().stopTaskEx(taskId);
                        }
                    }));
            if (requestNetId == -1) {
                BCLLog.e("loginFd == -1");
                getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // Despite its name, taskId holds startTask's status. 0 means the task started.
            long taskId = BusinessController.getInstance().startTask(requestNetId);
            if (taskId != 0) {
                getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * @param getOldAlertChannelsCallBack
     * @注释:获取老方式布防通道
     */
    @Override
    public void getOldAlertChannels(int channelNo, final TDSDKListener.TDGetOldAlertChannelsCallBack getOldAlertChannelsCallBack) {
        if (getOldAlertChannelsCallBack == null) {
            BCLLog.e("getOldAlertChannelsCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            AlertStatus alertStatus = new AlertStatus();
            // The query always uses channel 0, so the reply carries states for all channels. The
            // requested one is picked out below.
            alertStatus.setChannelNum(0);
            long alertStatusFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0,  51, alertStatus
                    , new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                // optInt returns 0 when "ret" is absent, so such a reply is parsed
                                // as a success.
                                int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    JSONObject contentJson = jsonObject.getJSONObject("content");
                                    JSONArray stateArray = contentJson.getJSONArray("state");
                                    if (stateArray == null || stateArray.length() <= 0) {
                                        getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    // channelNo is 1-based. Example: channelNo 3 reads state[2].
                                    int openStatus = (Integer) stateArray.get(channelNo - 1);
                                    getOldAlertChannelsCallBack.onSuccess(openStatus);
                                } else {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getOldAlertChannelsCallBack.onError(lastErrorCode);
                                }
                            } catch (JSONException e) {
                                BCLLog.e("e " + e.getMessage());
                                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (alertStatusFd == -1) {
                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(alertStatusFd);
            if (taskId != 0) {
                // In this method, creation and start failures are reported as TD_HTTPS_DATA_ERROR,
                // not TD_DEFAULT_ERROR.
                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }

        } else {
            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getAlertPlanList(int channo, final int alertType, final TDSDKListener.TDGetAlertPlanListCallBack getAlertPlanListCallBack) {
        AlertConfig alertConfig = new AlertConfig();
        // Converts to the 0-based channel the request expects. Example: channo 1 becomes 0, which
        // is used both in AlertConfig and as the call's channel.
        int chanNo = channo - 1;
        alertConfig.setChanNo(chanNo);
        alertConfig.setSelectType(alertType);
        long alertConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                chanNo,
                52,
                alertConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                        BusinessController.getInstance().stopTaskEx(taskId);
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            int ret = jsonObject.optInt("ret");
                            if (ret == 0) {
                                JSONObject jsonContent = jsonObject.getJSONObject("content");
                                if (jsonContent == null) {
                                    getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                //老版本获取到的enable，新版本的能力集获取到的alertType
                                if (alertType == TDConstants.AlertType.PLAN_TYPE_OLD.getValue()) {
                                    // getInt throws when "enable" is missing, and that surfaces as
                                    // TD_HTTPS_DATA_ERROR.
                                    int enable = jsonContent.getInt("enable");
                                    //老版本获取到enable
                                    getAlertPlanListCallBack.onSuccess(enable, jsonContent);
                                }else {
                                    //新版本alertType
                                    getAlertPlanListCallBack.onSuccess(alertType, jsonContent);
                                }

                            } else {
                                int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                getAlertPlanListCallBack.onError(lastErrorCode);
                            }
                        } catch (JSONException e) {
                            BCLLog.e("e " + e.getMessage());
                            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }));
        if (alertConfigFd == -1) {
            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        long taskId = BusinessController.getInstance().startTask(alertConfigFd);
        if (taskId != 0) {
            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void changeLogonHostInfo(String username, String password, final TDSDKListener.TDChangeLogonHostInfoCallBack changeLogonHostInfoCallBack) {
        if (changeLogonHostInfoCallBack == null) {
            BCLLog.e("changeLogonHostInfoCallBack == null");
            return;
        }
        // Only empty strings are rejected here. null values pass this check.
        if ("".equals(username) || "".equals(password)) {
            changeLogonHostInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        // Credentials must be stored before logonDevice so the new logon uses them.
        setUsername(username);
        setPassword(password);
        // Logging off first drops the session opened with the old credentials.
        logoffDevice();
        logonDevice();
        // Success is reported as soon as the logoff and logon calls return. It does not reflect
        // the outcome of the new logon.
        changeLogonHostInfoCallBack.onSuccess(0);
    }

    @Override
    public void setVideoAlertPause(int channelNo, int state, final TDSDKListener.TDSetVideoAlertPauseCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setVideoAlertPauseCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            CommonSwitch commonSwitch = new CommonSwitch();
            commonSwitch.setChnNum(channelNo);
            commonSwitch.setCmd(3);
            // Count must match the length of the status array, which holds the single state.
            commonSwitch.setCount(1);
            commonSwitch.setStatus(new int[]{state});
            long alertPauseFd = BusinessController.getInstance().sdkSetconfigEx(
                    getLogonFd(),
                    channelNo,69
                    , commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            if (buf == null || "".equals(buf)) {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret");
                                // A nonzero ret is reported as TD_HTTPS_DATA_ERROR rather than the
                                // SDK's last error code.
                                if (ret != 0) {
                                    //ret错误
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                callBack.onSuccess(ret);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (alertPauseFd == -1) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(alertPauseFd);
            if (taskId != 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getVideoAlertType(int channel, final TDSDKListener.TDGetVideoAlertTypeCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getVideoAlertTypeCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            VideoAlertTypeList videoAlertTypeList = new VideoAlertTypeList();
            videoAlertTypeList.setChannel(channel);
            long alertConfigFd = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(),
                    channel, 72
                    , videoAlertTypeList, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            if (buf == null || "".equals(buf)) {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret");
                                if (ret != 0) {
                                    //ret错误
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    callBack.onError(lastErrorCode);
                                    return;
                                }
                                // optJSONObject returns null instead of throwing, so a missing
                                // "content" is handled by the check below.
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                if (contentJson == null) {
                                    BCLLog.e("contentJson == null");
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                JSONArray alertList = contentJson.optJSONArray("select_type_list");
                                // An empty type list is an error even though select_type_count is
                                // read afterwards.
                                if (alertList == null || alertList.length() <= 0) {
                                    BCLLog.e("alertList == null");
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                int selectTypeCount = contentJson.optInt("select_type_count");
                                int selectType = 0;
                                // A type is taken only when the device reports exactly one.
                                // Example: count 2 with list [a, b] yields 0.
                                if (selectTypeCount == 1 && alertList.length() > 0) {
                                    selectType = alertList.getInt(0);
                                }
                                callBack.onSuccess(selectType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (alertConfigFd == -1) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(alertConfigFd);
            if (taskId != 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getVideoAlertLinePoint(int channel, int alertType, final TDSDKListener.TDGetVideoAlertLinePointCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getVideoAlertLinePointCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
            videoAlertLineConfig.setAlertType(alertType);
            videoAlertLineConfig.setChannel(channel);
            long videoAlertLinePointFd = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(),
                    channel, 73
                    , videoAlertLineConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            if (buf == null || "".equals(buf)) {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret");
                                // In this method every failure, including a nonzero ret, is
                                // reported as TD_DEFAULT_ERROR.
                                if (ret != 0) {
                                    //ret错误
                                    BCLLog.e("ret != 0");
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                if (contentJson == null) {
                                    BCLLog.e("contentJson == null");
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                // This local name hides the alertType parameter. Only the point
                                // list is passed to the callback.
                                int alertType = contentJson.optInt("alert_type");
                                JSONArray pointsJsonArray = contentJson.optJSONArray("point_info");
                                // An empty point list is reported as an error, not as an empty
                                // success.
                                if (pointsJsonArray == null || pointsJsonArray.length() <= 0) {
                                    BCLLog.e("pointsJsonArray == null || pointsJsonArray.length() <= 0");
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                callBack.onSuccess(pointsJsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }));
            if (videoAlertLinePointFd == -1) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(videoAlertLinePointFd);
            // startTask returns 0 on success. Any other value means no reply will follow, so the
            // error is reported here.
            if (taskId != 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

}
