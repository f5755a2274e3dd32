package com.mobile.tdddnssdk;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.FormatDiskConfig;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device operations run as BusinessController tasks. Every method checks that the device is online
 * and logged on, builds a task around a MessageCallBackController, starts it, and turns the JSON
 * reply in MessageNotify into a call on the caller's callback. Failures before the task starts are
 * reported with onError directly on the calling thread.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo
        implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    
    /**
     * 设置录像模式
     * @param chanel        通道号
     * @param mode          录像模式
     * @param saveRecordModeCallBack
     */
    @Override
    public void saveRecordMode(final int chanel, ServerTimeRecordEnable mode, final TDSDKListener.TDSaveRecordModeCallBack saveRecordModeCallBack) {
        // A null callback ends the call with only a log line. No request is sent and nothing is
        // reported.
        if (saveRecordModeCallBack == null) {
            BCLLog.e("saveRecordModeCallBack == null");
            return;
        }
        // Both conditions must hold: the device reports online as 1 and holds a logon handle other
        // than -1. The SDK calls below take that handle as their first argument.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                    chanel, 34, mode, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            // The task is stopped first so it is released on every path below,
                            // including empty replies and parse failures.
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            // A null or empty reply counts as a data error, never as success.
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                saveRecordModeCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                // getInt throws when "ret" is missing, and the catch below reports
                                // that as a data error.
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    saveRecordModeCallBack.onSuccess(ret);
                                } else {
                                    // On a non-zero ret, the reported code is the controller's
                                    // last error, not the ret value itself.
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    saveRecordModeCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                saveRecordModeCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            // A task id of -1 means no task was created. Returning here keeps startTask from being
            // called with it.
            if (taskId == -1) {
                saveRecordModeCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // Any non-zero start result counts as failure.
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                saveRecordModeCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            saveRecordModeCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }
    /**
     *
     *获取语音列表
     *
     */

    @Override
    public void getSpeechList(final int channelNumber, final TDSDKListener.TDGetSpeechListCallBack getSpeechListCallBack) {
        if (getSpeechListCallBack == null) {
            BCLLog.e("getSpeechListCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The caller's channel number is one-based here and is sent minus one, so channel 1
            // goes out as 0. saveRecordMode and the alarm parameter methods pass their channel
            // unchanged.
            long taskId = BusinessController.getInstance().sdkGetAudioRecordingListEx(getLogonFd(),
                    channelNumber - 1, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                getSpeechListCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                // A reply without "ret" gives the default error. A reply with a
                                // non-zero ret gives the controller's last error code.
                                if (jsonObject.has("ret")){
                                    if (jsonObject.optInt("ret") == 0){
                                        Speech speech;
                                        List<Speech> list;
                                        JSONObject object = jsonObject.getJSONObject("content");
                                        JSONArray array = object.getJSONArray("audio_name");
                                        speech = new Speech();
                                        speech.setChannelNum(object.optInt("channel"));
                                        list = new ArrayList<>();
                                        // One Speech is built per entry in "audio_name", carrying
                                        // only the name. An empty array gives an empty list to
                                        // onSuccess, and the second onSuccess argument is always
                                        // null.
                                        for (int i = 0 ; i < array.length(); i++ ){
                                            Speech s = new Speech();
                                            s.setName((String) array.opt(i));
                                            list.add(s);
                                        }
                                        getSpeechListCallBack.onSuccess(list, null);
                                    }else {
                                        int errId = BusinessController.getInstance().getLastErrorCode();
                                        getSpeechListCallBack.onError(errId);
                                    }
                                }else {
                                    getSpeechListCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getSpeechListCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        }
                    }));
            if (taskId == -1) {
                getSpeechListCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                getSpeechListCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getSpeechListCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     *
     * 播放语音
     *
     * */
    @Override
    public void playSpeech(int channel, String speechName, final TDSDKListener.TDPlaySpeechCallBack playSpeechCallBack) {
        if (playSpeechCallBack == null) {
            BCLLog.e("playSpeechCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The channel gets the same one-based to zero-based shift as in getSpeechList, so
            // channel 3 is sent as 2.
            long taskId = BusinessController.getInstance().sdkPlayAudioRecordingEx(getLogonFd(),channel - 1,
                    speechName, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                    BusinessController.getInstance().stopTaskEx(lTaskID);
                    if (Buf == null || "".equals(Buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        playSpeechCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(Buf);
                        // Unlike getSpeechList, a reply missing "ret" reports the controller's
                        // last error code rather than the default error.
                        if (jsonObject.has("ret")) {
                            int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    playSpeechCallBack.onSuccess(ret);
                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    playSpeechCallBack.onError(errId);
                                }
                        }else {
                            int errId = BusinessController.getInstance().getLastErrorCode();
                            playSpeechCallBack.onError(errId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        playSpeechCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));
            if (taskId == -1) {
                playSpeechCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                playSpeechCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            playSpeechCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }

    }


    /**
     * 获取录像预录参数
     * @param chanel
     * @param getSettingAlarmParamCallBack
     */
    @Override
    public void getSettingAlarmParam(final int chanel, final TDSDKListener.TDGetSettingAlarmParamCallBack getSettingAlarmParamCallBack) {
    // A null callback returns without writing a log line, unlike the speech methods.
    if (getSettingAlarmParamCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1 ) {
            // The empty AlarmRule serves only as the request template for the get.
            AlarmRule mode = new AlarmRule() ;
            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                    chanel, 31, mode, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {

                                    JSONObject content = null;
                                    content = jsonObject.getJSONObject("content");
                                    // The channel in the result is the one requested, not one read
                                    // from the reply. All three values are read with getInt, so a
                                    // reply missing any of them fails as a data error.
                                    AlarmRule status = new AlarmRule() ;
                                    status.setChannal(new int[]{chanel});
                                    status.setPre_enable(content.getInt("preEnable"));
                                    status.setDelay_time(content.getInt("delayTime"));
                                    status.setPre_time(content.getInt("preTime"));
                                    getSettingAlarmParamCallBack.onSuccess(status);

                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    getSettingAlarmParamCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (taskId == -1) {
                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getSettingAlarmParamCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置录像预录参数
     * @param chanel
     * @param setSettingAlarmParamCallBack
     */
    @Override
    public void setSettingAlarmParam(int chanel, AlarmRule mode, final TDSDKListener.TDSetSettingAlarmParamCallBack setSettingAlarmParamCallBack) {
        if (setSettingAlarmParamCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // mode must not be null. It is changed in place, so after this call the caller's
            // object holds exactly the requested channel in its channel list.
            mode.setChannal(new int[]{chanel});
            long taskId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                    chanel, 32, mode, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    setSettingAlarmParamCallBack.onSuccess(ret);
                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    setSettingAlarmParamCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (taskId == -1) {
                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setSettingAlarmParamCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }






    /**
     * 获取Disk信息
     * @param tFCardInformationCallBack
     */
    @Override
    public void getTFCardInformation(final TDSDKListener.TDGetTFCardInformationCallBack tFCardInformationCallBack) {
        if (tFCardInformationCallBack == null){
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1 ){
            // The request is sent on channel 0 with an empty DiskConfig as the template.
            DiskConfig info = new DiskConfig();
            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                    0, 58, info, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                    BusinessController.getInstance().stopTaskEx(lTaskID);
                    if (Buf == null || "".equals(Buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(Buf);
                        // A missing "ret" or any non-zero ret is reported as a data error, not as
                        // the controller's last error code.
                        if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {

                            JSONObject content = jsonObject.getJSONObject("content");
                            if (content == null){
                                tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            DiskInfo diskInfo;
                            ArrayList<DiskInfo> list = new ArrayList<>();
                            DiskConfig p = new DiskConfig();
                            p.setDiskcnt(content.getInt("diskcnt"));
                            // A disk count of zero or less returns an empty list through
                            // onSuccess. When the count is positive, the number of entries
                            // returned follows the length of "disk_info", not "diskcnt".
                            if (content.getInt("diskcnt") > 0) {
                                JSONArray disk_info = content.optJSONArray("disk_info");
                                list.clear();
                                for (int i = 0; i < disk_info.length(); i++) {
                                    diskInfo = new DiskInfo();
                                    // Every field is read with getInt or getString. One missing
                                    // key in any entry fails the whole reply as a data error, and
                                    // no partial list is returned.
                                    diskInfo.setDisk_id(disk_info.getJSONObject(i).getInt("disk_id"));
                                    diskInfo.setDiskfree(disk_info.getJSONObject(i).getInt("disk_free"));
                                    diskInfo.setDiskname(disk_info.getJSONObject(i).getString("diskname"));
                                    diskInfo.setDiskused(disk_info.getJSONObject(i).getInt("disk_used"));
                                    diskInfo.setDisksize(disk_info.getJSONObject(i).getInt("disk_size"));
                                    diskInfo.setSubareacnt(disk_info.getJSONObject(i).getInt("subareacnt"));
                                    diskInfo.setUseforbackup(disk_info.getJSONObject(i).getInt("useforbackup"));
                                    diskInfo.setFormatstate(disk_info.getJSONObject(i).getInt("formatstate"));
                                    diskInfo.setSleepstate(disk_info.getJSONObject(i).getInt("sleepstate"));
                                    list.add(diskInfo);
                                }
                                tFCardInformationCallBack.onSuccess(list);
                            } else {
                                tFCardInformationCallBack.onSuccess(list);
                            }
                        } else {
                            tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        e.printStackTrace();
                    }
                }
            }));
            if (taskId == -1) {
                tFCardInformationCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                tFCardInformationCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        }else {
            tFCardInformationCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 格式化磁盘
     * @param formatDiskConfig
     * @param formatDiskCallBack
     */
    @Override
    public void formatDisk(FormatDiskConfig formatDiskConfig, final TDSDKListener.TDFormatDiskCallBack formatDiskCallBack) {
        if (formatDiskCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                    0, 57, formatDiskConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                formatDiskCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                // Any reply that has "ret" goes to onSuccess, including non-zero
                                // values, so the caller has to check the value it receives. Only a
                                // missing "ret" reports the controller's last error.
                                if (jsonObject.has("ret")) {
                                    int ret = jsonObject.getInt("ret");

                                        formatDiskCallBack.onSuccess(ret);

                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    formatDiskCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                formatDiskCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                e.printStackTrace();
                            }
                        }
                    }));
            if (taskId == -1) {
                formatDiskCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                formatDiskCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            // This runs only after a task id was obtained, whether or not startTask succeeded.
            setFormatDiskCallBack(formatDiskCallBack);
        } else {
            formatDiskCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }



    @Override
    public void getRecordDaysWithChannelNo(int channelNo, int chanType, int year, int month,TDSDKListener.TDGetRecordDaysCallBack tdGetRecordDaysCallBack) {
        // This shorter overload passes RecordType.RecordAll as the record type.
        getRecordDaysWithChannelNo(channelNo, chanType, year, month, TDEnumeration.RecordType.RecordAll.getValue(), tdGetRecordDaysCallBack);
    }

    /**
     * 获取录像天数
     * @param channelNo
     * @param chanType
     * @param year
     * @param month
     * @param tdGetRecordDaysCallBack
     */
    @Override
    public void getRecordDaysWithChannelNo(final int channelNo, final int chanType, int year, int month, int recordType, final TDSDKListener.TDGetRecordDaysCallBack tdGetRecordDaysCallBack) {
        // The callback must not be null, because every path below calls it without a check.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
            recordDaysConfig.chan_type = chanType;
            recordDaysConfig.channel = channelNo;
            recordDaysConfig.file_type = 1;
            recordDaysConfig.record_type = 0;
            // count must match the length of recordDaysInfos. The request asks for exactly one
            // year and month.
            recordDaysConfig.count = 1;
            recordDaysConfig.recordDaysInfos = new RecordDaysInfo[1];
            recordDaysConfig.recordDaysInfos[0] = new RecordDaysInfo();
            recordDaysConfig.recordDaysInfos[0].year = year;
            recordDaysConfig.recordDaysInfos[0].month = month;

            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                    channelNo, 75, recordDaysConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            // Every failure here, including a non-zero ret, is reported with the
                            // default error code rather than a data error or the last error code.
                            try {
                                JSONObject result = new JSONObject(Buf);
                                if (result.getInt("ret") == 0) {
                                    JSONObject jsonObject = result.getJSONObject("content");
                                    // Response fields are read with optInt, so a missing field
                                    // becomes 0 instead of failing the reply.
                                    RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
                                    recordDaysConfig.setCount(jsonObject.optInt("count"));
                                    recordDaysConfig.setChan_type(jsonObject.optInt("chan_type"));
                                    recordDaysConfig.setChannel(jsonObject.optInt("channel"));
                                    recordDaysConfig.setFile_type(jsonObject.optInt("file_type"));
                                    recordDaysConfig.setRecord_type(jsonObject.optInt("record_type"));
                                    JSONArray record_days_info = jsonObject.optJSONArray("record_days_info");
                                    List<RecordDaysInfo> list = new ArrayList<>();
                                    // One RecordDaysInfo is built per entry of "record_days_info".
                                    // The entry's "day_list" is copied value by value into hours,
                                    // so a list such as [1, 5, 20] becomes an int array of length
                                    // 3. A missing value inside day_list becomes 0.
                                    for (int i = 0 ; i < record_days_info.length(); i ++){
                                        RecordDaysInfo info = new RecordDaysInfo();
                                        info.setMonth(record_days_info.optJSONObject(i).optInt("month"));
                                        info.setYear(record_days_info.optJSONObject(i).optInt("year"));
                                        JSONArray day_list = record_days_info.optJSONObject(i).optJSONArray("day_list");
                                        int[] hours = new int[day_list.length()];
                                        for (int j = 0; j < day_list.length(); j++){
                                            hours[j] = day_list.optInt(j);
                                        }
                                        info.setDayList(hours);
                                        list.add(info);
                                    }
                                    tdGetRecordDaysCallBack.onSuccess(list);
                                } else {
                                    tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                e.printStackTrace();
                            }
                        }
                    }));
            if (taskId == -1) {
                tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }
}
