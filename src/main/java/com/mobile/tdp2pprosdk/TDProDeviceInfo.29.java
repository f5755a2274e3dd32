package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.ConfigAlarmLink;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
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
 * @ClassName TDProDeviceInfo
 * @Description 设备信息
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable,MessageCallBackController.MessageCallBackControllerListener {

    @Override
    public void getSmartAudios(TDSDKListener.TDGetSmartAudiosCallBack getSmartAudiosCallBack) {
        // With no callback there is nowhere to report, so the call does nothing.
        if (getSmartAudiosCallBack == null) {
            return;
        }

        // Both checks are needed: the online flag must be exactly 1 and the logon handle must not
        // be -1, because the request is sent over that handle.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        long msgSequence = BusinessController.getInstance().sdkGetAudioRecordingList(getLogonFd(), new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(final long userData, final String buff, final int len, final int seq) {
                // Stops the task as soon as its reply arrives and before any parsing, so it runs
                // whatever the outcome. The other device-message handlers below do the same.
                BusinessController.getInstance().stopTaskEx(userData);
                if (null != buff && !"".equals(buff)) {
                    // The list starts with a placeholder entry (recording type 0, empty name)
                    // ahead of the device's records. N records therefore yield N+1 items, and an
                    // empty records array still yields one.
                    List<RecordingAudioEx> mRecordingAudioExs = new ArrayList<>();
                    RecordingAudioEx mRecordingAudioEx = new RecordingAudioEx();
                    mRecordingAudioEx.setRecordingType(0);
                    mRecordingAudioEx.setAudioName("");
                    mRecordingAudioExs.add(mRecordingAudioEx);
                    try {
                        JSONObject json = new JSONObject(buff);
                        JSONObject jsonObject = json.getJSONObject("content");
                        if (null == jsonObject) {
                            getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("records");
                            if (null == jsonArray) {
                                getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            } else {

                                for (int i = 0; i < jsonArray.length(); i ++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
                                    recordingAudioEx.setAudioName(object.getString("audio_name"));
                                    recordingAudioEx.setRecordingType(object.getInt("recording_type"));
                                    // audio_id is optional and an absent id becomes 0. A missing
                                    // audio_name or recording_type throws and fails the whole
                                    // list.
                                    recordingAudioEx.setAudioId(object.optInt("audio_id"));
                                    mRecordingAudioExs.add(recordingAudioEx);
                                }
                                getSmartAudiosCallBack.onSuccess(mRecordingAudioExs);
                            }
                        }

                    } catch (JSONException e) {
                        // Any JSON error ends here and reports TD_HTTPS_DATA_ERROR, including a
                        // missing content or records key or a record that is not an object. No
                        // partial list is delivered.
                        e.printStackTrace();
                        getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } else {
                    BCLLog.e("MessageNotify buf == null");
                    getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        // -1 means no request was created, so there is no task to start.
        if (msgSequence == -1) {
            getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        //启动任务
        long ret = BusinessController.getInstance().startTask(msgSequence);
        // A non-zero result means the task did not start. The error goes to the same callback that
        // would otherwise get the reply.
        if (ret != 0) {
            getSmartAudiosCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    @Override
    public void playSmartAudio(String audioName, TDSDKListener.TDPlaySmartAudioCallBack playSmartAudioCallBack) {
        if (playSmartAudioCallBack == null) {
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            playSmartAudioCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        long msgSequence = BusinessController.getInstance().sdkPlayAudioRecording(getLogonFd(), audioName, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(final long userData, final String buff, final int len, final int seq) {
                BusinessController.getInstance().stopTaskEx(userData);
                if (null != buff && !"".equals(buff)) {
                    try {
                        JSONObject json = new JSONObject(buff);
                        // Only a ret of 0 counts as success. A missing ret key throws and is
                        // reported as TD_HTTPS_DATA_ERROR, like any other bad reply.
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            playSmartAudioCallBack.onSuccess(ret);
                        }else {
                            playSmartAudioCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        playSmartAudioCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } else {
                    BCLLog.e("MessageNotify buf == null");
                    playSmartAudioCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (msgSequence == -1) {
            playSmartAudioCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        //启动任务
        long ret = BusinessController.getInstance().startTask(msgSequence);
        if (ret != 0) {
            playSmartAudioCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    @Override
    public void setSmartAlarmLink(ConfigAlarmLink configAlarmLink, final TDSDKListener.TDSetSmartAlarmLinkCallBack setSmartAlarmLinkCallBack) {
        if (null == setSmartAlarmLinkCallBack || configAlarmLink == null) {
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setSmartAlarmLinkCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        long msgSequence = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 1, 20, configAlarmLink, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(final long userData, final String buff, final int len, final int seq) {
                BusinessController.getInstance().stopTaskEx(userData);
                if (null != buff && !"".equals(buff)) {
                    try {
                        JSONObject json = new JSONObject(buff);
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            setSmartAlarmLinkCallBack.onSuccess(ret);
                        }else {
                            // Unlike the other handlers, a non-zero ret here reports the
                            // controller's last error code rather than a fixed code.
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            setSmartAlarmLinkCallBack.onError(errorCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setSmartAlarmLinkCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } else {
                    BCLLog.e("MessageNotify buf == null");
                    setSmartAlarmLinkCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (msgSequence == -1) {
            setSmartAlarmLinkCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        //启动任务
        long ret = BusinessController.getInstance().startTask(msgSequence);

        if (ret != 0) {
            setSmartAlarmLinkCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    @Override
    public void deleteAudioRecording(String audioName, TDSDKListener.TDDeleteAudioRecordingCallBack deleteAudioRecordingCallBack) {
        // A null or empty name is ignored silently, the same as a missing callback. No error is
        // reported.
        if (deleteAudioRecordingCallBack == null || audioName == null || "".equals(audioName)) {
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            deleteAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        long msgSequence = BusinessController.getInstance().sdkDeleteAudioRecording(getLogonFd(), audioName, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(final long userData, final String buff, final int len, final int seq) {
                BusinessController.getInstance().stopTaskEx(userData);
                if (null != buff && !"".equals(buff)) {
                    try {
                        JSONObject json = new JSONObject(buff);
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            deleteAudioRecordingCallBack.onSuccess(ret);
                        }else {
                            deleteAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        deleteAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } else {
                    BCLLog.e("MessageNotify buf == null");
                    deleteAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (msgSequence == -1) {
            deleteAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        //启动任务
        long ret = BusinessController.getInstance().startTask(msgSequence);
        if (ret != 0) {
            deleteAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    @Override
    public void modifyAudioRecording(RecordingAudioEx recordingAudioEx, TDSDKListener.TDModifyAudioRecordingCallBack modifyAudioRecordingCallBack) {
        if (modifyAudioRecordingCallBack == null || recordingAudioEx == null) {
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            modifyAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Same call as in addAudioRecord except the second argument, which is 4 here and 0 there.
        long msgSequence = BusinessController.getInstance().sdkManageAudioRecording(getLogonFd(), 4, recordingAudioEx, 0, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(final long userData, final String buff, final int len, final int seq) {
                BusinessController.getInstance().stopTaskEx(userData);
                if (null != buff && !"".equals(buff)) {
                    try {
                        JSONObject json = new JSONObject(buff);
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            modifyAudioRecordingCallBack.onSuccess(ret);
                        }else {
                            // A non-zero ret reports TD_DEFAULT_ERROR here, while play and delete
                            // report TD_HTTPS_DATA_ERROR for the same case.
                            modifyAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        modifyAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } else {
                    BCLLog.e("MessageNotify buf == null");
                    modifyAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (msgSequence == -1) {
            modifyAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        //启动任务
        long ret = BusinessController.getInstance().startTask(msgSequence);

        if (ret != 0) {
            modifyAudioRecordingCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    @Override
    public long startAudioAMRPlay(String audioPath, TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack) {
        // Bad input and an offline device both return -1 without calling the callback, so callers
        // must check the returned handle.
        if (null == startAudioAMRPlayCallBack || null == audioPath || "".equals(audioPath)) {
            return -1;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            return -1;
        }
        // The callback is stored, not called here, and it is stored before playback starts.
        setStartAudioAMRPlayCallBack(startAudioAMRPlayCallBack);
        long handle =  BusinessController.getInstance().sdkStartAudioAMRPlay(1, audioPath);
        return handle;
    }

    /**
     * There is no online check; the handle goes straight to the controller.
     */
    @Override
    public int stopAudioAMRPlay(long handle) {
        int ret = BusinessController.getInstance().sdkStopAudioAMRPlay(handle);
        return ret;
    }

    @Override
    public void addAudioRecord(RecordingAudioEx recordingAudioEx, TDSDKListener.TDAddAudioRecordCallBack addAudioRecordCallBack) {
        if (addAudioRecordCallBack == null || recordingAudioEx == null) {
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            addAudioRecordCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        long msgSequence = BusinessController.getInstance().sdkManageAudioRecording(getLogonFd(), 0, recordingAudioEx, 0, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(final long userData, final String buff, final int len, final int seq) {
                BusinessController.getInstance().stopTaskEx(userData);
                if (null != buff && !"".equals(buff)) {
                    try {
                        JSONObject json = new JSONObject(buff);
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            addAudioRecordCallBack.onSuccess(ret);
                        }else {
                            addAudioRecordCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        addAudioRecordCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } else {
                    BCLLog.e("MessageNotify buf == null");
                    addAudioRecordCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (msgSequence == -1) {
            addAudioRecordCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        //启动任务
        long ret = BusinessController.getInstance().startTask(msgSequence);

        if (ret != 0) {
            addAudioRecordCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    /**
     * There is no online or path check; the controller's result is returned unchanged.
     */
    @Override
    public int startRecordAMR(String filePath) {
        return BusinessController.getInstance().sdkStartRecordAMR(1, filePath);
    }

    @Override
    public int stopRecordAMR(int handle) {
        return BusinessController.getInstance().sdkStopRecordAMR(handle);
    }

    @Override
    public void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack getChanelAlertPlanStatusCallBack) {
        if (getChanelAlertPlanStatusCallBack == null || alertPlanChannelsStatus == null) {
            BCLLog.e("formatDiskCallBack == null || alertPlanChannelsStatus == null");
            return;
        }
        // Only the online flag is checked, not the logon handle, because this request goes through
        // P2PProHttpClient rather than the logon handle.
        if (getIsOnline() != 1) {
            getChanelAlertPlanStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // count must not exceed the length of getChn_list(). Each channel becomes its own JSON
        // string; for example, channels [1, 3] give ParamArray ["{\"Channel\":1}",
        // "{\"Channel\":3}"].
        int count = alertPlanChannelsStatus.getCount();
        Map<String, Object> params = new HashMap<>();
        // temp carries the requested count into the reply handler, which reads exactly that many
        // entries back.
        final int temp = count;
        String[] ParamArray = new String[count];
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Channel", alertPlanChannelsStatus.getChn_list()[i]);
                ParamArray[i] = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("ParamArray", ParamArray);
        String params_str = buildInvokeServiceParam("alert_GetDefensive", params);
        P2PProHttpClient.getInstance().invokeService(params_str, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getChanelAlertPlanStatusParse(response, temp, getChanelAlertPlanStatusCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null == getChanelAlertPlanStatusCallBack) {
                    BCLLog.e("getChanelAlertPlanStatusCallBack == null");
                    return;
                }
                // A null error object falls back to TD_HTTPS_DATA_ERROR. Otherwise the code from
                // P2PProError is passed on unchanged.
                int errorCode = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                if (null != p2PProError) {
                    errorCode = p2PProError.getCode();
                }
                getChanelAlertPlanStatusCallBack.onError(errorCode);
            }
        });

    }


    private void getChanelAlertPlanStatusParse(String result, int count, TDSDKListener.TDGetChanelAlertPlanStatusCallBack getChanelAlertPlanStatusCallBack) {

        // An empty response returns without calling back, so the caller gets neither success nor
        // error.
        if (TextUtils.isEmpty(result) || getChanelAlertPlanStatusCallBack == null) {
            BCLLog.e("json == null or getChanelAlertPlanStatusCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject content = jsonObject.optJSONObject("content");
            JSONArray ParamArray = content.optJSONArray("ParamArray");
            JSONArray jsonArray = new JSONArray();
            // Reads exactly count entries in request order, and each entry is itself a JSON
            // string. For example, a request for [1, 3] answered with Enable 1, then 0, gives
            // onSuccess([1, 0]). A reply with fewer entries makes the parse throw, which reports
            // TD_DEFAULT_ERROR.
            for (int i = 0; i < count; i++) {
                JSONObject object = new JSONObject(ParamArray.optString(i));
                int enable = object.getInt("Enable");
                jsonArray.put(enable);
            }
            getChanelAlertPlanStatusCallBack.onSuccess(jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getChanelAlertPlanStatus,error:" + e.getMessage());
            // Parse failures here report TD_DEFAULT_ERROR, not the TD_HTTPS_DATA_ERROR used by the
            // device-message handlers.
            getChanelAlertPlanStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setChannelsAlertPlanEnable(final ChannelProtectEnable channelProtectEnable, final TDSDKListener.TDSetChannelsAlertPlanEnableCallBack setChannelsAlertPlanEnableCallBack) {
        if (setChannelsAlertPlanEnableCallBack == null) {
            BCLLog.e("setChannelsAlertPlanEnableCallBack == null");
            return;
        }
        // As in getChanelAlertPlanStatus, only the online flag is checked because the request does
        // not use the logon handle.
        if (getIsOnline() != 1) {
            setChannelsAlertPlanEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Every listed channel gets the same Enable value. For example, channels [2, 5] with
        // enable 1 send {"Channel":2,"Enable":1} and {"Channel":5,"Enable":1}.
        String[] ParamArray = new String[channelProtectEnable.getCount()];
        for (int i = 0; i < channelProtectEnable.getCount(); i ++) {
            JSONObject object = new JSONObject();
            try {
                object.put("Channel", channelProtectEnable.getChn()[i]);
                object.put("Enable", channelProtectEnable.getEnable());
                ParamArray[i] = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("ParamArray", ParamArray);
        String params_str = buildInvokeServiceParam("alert_SetDefensive", params);
        P2PProHttpClient.getInstance().invokeService(params_str, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                setChannelsAlertPlanEnableParse(response, setChannelsAlertPlanEnableCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null == setChannelsAlertPlanEnableCallBack) {
                    BCLLog.e("setChannelsAlertPlanEnableCallBack == null");
                    return;
                }
                int errorCode = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                if (null != p2PProError) {
                    errorCode = p2PProError.getCode();
                }
                setChannelsAlertPlanEnableCallBack.onError(errorCode);
            }
        });
    }

    private void setChannelsAlertPlanEnableParse(String result, TDSDKListener.TDSetChannelsAlertPlanEnableCallBack setChannelsAlertPlanEnableCallBack) {
        if (TextUtils.isEmpty(result) || setChannelsAlertPlanEnableCallBack == null) {
            BCLLog.e("json == null or setChannelsAlertPlanEnableCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject content = jsonObject.optJSONObject("content");
            // optInt gives 0 when Result is absent, so a content object without Result counts as
            // success. Any other value is reported as TD_HTTPS_DATA_ERROR.
            int result_i = content.optInt("Result");
            if (result_i == 0) {
                setChannelsAlertPlanEnableCallBack.onSuccess(result_i);
            }else {
                BCLLog.e("setChannelsAlertPlanEnable,result != 0");
                setChannelsAlertPlanEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setChannelsAlertPlanEnable,error : "+e.getMessage());
            // A reply that is not valid JSON reports TD_DEFAULT_ERROR, while a parsed non-zero
            // Result reports TD_HTTPS_DATA_ERROR.
            setChannelsAlertPlanEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
}
