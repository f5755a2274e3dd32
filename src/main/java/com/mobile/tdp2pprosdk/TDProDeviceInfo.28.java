package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.AlarmTimeSegment;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FormatDiskConfig;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LinkInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.DiskConfig;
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
 * Each device operation here follows one pattern. It checks the callback and the online state,
 * then creates a get or set config task through BusinessController with a handler that stops the
 * task when the reply arrives. It starts the task and turns the JSON reply into onSuccess or
 * onError.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    // 解析设置警号参数的结果
    private void setSettingAlarmParamParse(String json, TDSDKListener.TDSetSettingAlarmParamCallBack setSettingAlarmParamCallBack) {
        // Without json or a callback nothing is reported to anyone; only a log line is written.
        if (TextUtils.isEmpty(json) || setSettingAlarmParamCallBack == null) {
            BCLLog.e("json == null or setSettingAlarmParamCallBack == null");
            return;
        }

        int mResult;
        try {
            JSONObject object = new JSONObject(json);
            JSONObject tempObject = object.optJSONObject("content");
            // optInt gives 0 when Result is absent, so a content object without Result counts as
            // success. Any other value maps to TD_DEFAULT_ERROR rather than to the device's own
            // code.
            mResult = tempObject.optInt("Result");
            if (mResult == 0) {
                setSettingAlarmParamCallBack.onSuccess(mResult);
            } else {
                BCLLog.e("setSettingAlarmParam,Result != 0");
                setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setSettingAlarmParam,error :" + e.getMessage());
            setSettingAlarmParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        }
    }

    // 获取外接传感器报警配置信息
    @Override
    public void getAlertAlarmDetail(final TDSDKListener.TDGetAlertAlarmDetailCallBack getAlertAlarmDetailCallBack) {
        // A null callback ends the call with only a log entry, since there is nowhere to report
        // the outcome. No request is sent.
        if (getAlertAlarmDetailCallBack == null) {
            BCLLog.e("getAlertAlarmDetailCallBack == null");
            return;
        }

        // Requests go out only when the device reports online (1) and holds a logon handle other
        // than -1. Otherwise the caller gets TD_SDK_DEVICE_NOT_ONLINE and no task is created.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        ExtDevAlarmConfig extDevAlarmConfig = new ExtDevAlarmConfig();
        extDevAlarmConfig.setAlarm_type(1);
        // The request object carries only alarm_type 1. The reply is parsed into a fresh
        // ExtDevAlarmConfig, not into this one.
        long getSetConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 1, 26, extDevAlarmConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                // The task is stopped before any parsing, so the handle is released on every exit
                // below, including empty buffers and JSON errors.
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(buf);
                    // getInt throws when "ret" is missing or not numeric, so such replies end in
                    // the catch block as TD_HTTPS_DATA_ERROR. The same holds for every getInt,
                    // getString and getJSONArray below.
                    int ret = obj.getInt("ret");
                    if (ret != 0) {
                        getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = obj.getJSONObject("content");
                    if (jsonObject == null) {
                        getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    ExtDevAlarmConfig config = new ExtDevAlarmConfig();
                    AlarmTimeSegment time_seg = new AlarmTimeSegment();

                    config.setAlarm_enable(jsonObject.getInt("alarm_enable"));
                    config.setAlarm_type(jsonObject.getInt("alarm_type"));
                    config.setDisarm_enable(jsonObject.getInt("disarm_enable"));
                    config.setTemp_up(jsonObject.getInt("temp_up"));
                    JSONArray jsonArray = jsonObject.getJSONArray("LinkInfo");
                    if (jsonArray == null) {
                        getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    List<LinkInfo> linkList = new ArrayList<>();
                    // Each link entry needs type, id, enable and name. A missing key aborts the
                    // whole reply through the JSONException branch rather than dropping only that
                    // entry.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        LinkInfo linkInfo = new LinkInfo();
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object != null) {
                            linkInfo.setType(object.getInt("type"));
                            linkInfo.setId(object.getInt("id"));
                            linkInfo.setEnable(object.getInt("enable"));
                            linkInfo.setName(object.getString("name"));
                            linkList.add(linkInfo);
                        }
                    }
                    config.setInfo(linkList);
                    JSONObject time_seg_json = jsonObject.getJSONObject("time_seg");
                    if (time_seg_json == null) {
                        getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    time_seg.setStart_hour(time_seg_json.getInt("start_hour"));
                    time_seg.setStart_minute(time_seg_json.getInt("start_minute"));
                    time_seg.setStart_second(time_seg_json.getInt("start_second"));
                    time_seg.setStop_hour(time_seg_json.getInt("stop_hour"));
                    time_seg.setStop_minute(time_seg_json.getInt("stop_minute"));
                    time_seg.setStop_second(time_seg_json.getInt("stop_second"));
                    JSONArray day_list_array = time_seg_json.getJSONArray("day_list");
                    if (day_list_array == null) {
                        getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // day_list keeps the reply's order and length, and an empty array gives an
                    // empty int array.
                    int[] day_list = new int[day_list_array.length()];
                    for (int i = 0; i < day_list_array.length(); ++i) {
                        day_list[i] = day_list_array.getInt(i);
                    }
                    time_seg.setDay_list(day_list);
                    config.setTime_seg(time_seg);
                    getAlertAlarmDetailCallBack.onSuccess(config);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        // -1 means the config task was not created. The caller gets TD_DEFAULT_ERROR and startTask
        // is never called.
        if (getSetConfigFd == -1) {
            getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else {
            // A nonzero start result is also reported as TD_DEFAULT_ERROR. Zero leaves the outcome
            // to the MessageNotify handler.
            long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
            if (iRet != 0) {
                getAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        }
    }

    // 获取指示灯状态
    @Override
    public void getLightStatus(final TDSDKListener.TDGetLightStatusCallBack getLightStatusCallBack) {
        if (getLightStatusCallBack == null) {
            BCLLog.e("getLightStatusCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        LightStatus lightStatus = new LightStatus();
        // The empty LightStatus only shapes the request, and the reply fills a new instance.
        long getSetConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 61, lightStatus, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    getLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        LightStatus mLightStatus = new LightStatus();
                        JSONObject conJsonObject = jsonObject.getJSONObject("content");
                        // ledcnt sizes the value array and is reported as both the count and the
                        // value size. Example: ledcnt 3 with ledvalue [1,0,1] yields {1,0,1},
                        // count 3 and size 3.
                        int num = conJsonObject.getInt("ledcnt");
                        mLightStatus.setLedcnt(num);

                        int[] valueArray = new int[num];
                        JSONArray jsonArray = conJsonObject.getJSONArray("ledvalue");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            valueArray[i] = (Integer) jsonArray.get(i);
                        }
                        // The array keeps the order of ledvalue in the reply.
                        mLightStatus.setLedvalue(valueArray);//指示灯状态
                        mLightStatus.setLedvaluesize(num);
                        getLightStatusCallBack.onSuccess(mLightStatus);
                    } else {
                        getLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (getSetConfigFd == -1) {
            getLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
        if (iRet != 0) {
            getLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    // 设置指示灯状态
    @Override
    public void setLightStatus(LightStatus lightStatus, final TDSDKListener.TDSetLightStatusCallBack setLightStatusCallBack) {
        if (setLightStatusCallBack == null) {
            BCLLog.e("setLightStatusCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // lightStatus is handed to the SDK as given; only the callback is checked here.
        long getSetConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 60, lightStatus, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    setLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                JSONObject object;
                try {
                    object = new JSONObject(buf);
                    int ret = object.getInt("ret");
                    if (ret == 0) {
                        setLightStatusCallBack.onSuccess(ret);
                    } else {
                        // On a nonzero ret the caller gets the SDK's last error code, not the ret
                        // value from the reply.
                        ret = BusinessController.getInstance().getLastErrorCode();
                        setLightStatusCallBack.onError(ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (getSetConfigFd == -1) {
            setLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
        if (iRet != 0) {
            setLightStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    // 获取红外灯状态
    @Override
    public void getInfraredLamStatus(final TDSDKListener.TDGetInfraredLamStatusCallBack getInfraredLamStatusCallBack) {
        if (getInfraredLamStatusCallBack == null) {
            BCLLog.e("getInfraredLamStatusCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // These are fixed request values. The status reported back is the reply's content.enable,
        // not this enable.
        ConfigCommonPara mPara = new ConfigCommonPara();
        mPara.setEnable(1);
        mPara.setPara_type(0x7);
        long getSetConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 18, mPara, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    getInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                try {
                    JSONObject json = new JSONObject(buf);
                    // A reply without "ret" is rejected before it is read. With ret 0, the
                    // content's enable value is passed to onSuccess.
                    if (!json.has("ret")) {
                        getInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                        JSONObject conJsonObject = json.getJSONObject("content");
                        int enable = conJsonObject.getInt("enable");
                        getInfraredLamStatusCallBack.onSuccess(enable);
                    } else {
                        // As with the other setters, a nonzero ret is replaced by the SDK's last
                        // error code.
                        ret = BusinessController.getInstance().getLastErrorCode();
                        getInfraredLamStatusCallBack.onError(ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (getSetConfigFd == -1) {
            getInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
        if (iRet != 0) {
            getInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    // 设置红外灯状态
    @Override
    public void setInfraredLamStatus(ConfigCommonPara configCommonPara, final TDSDKListener.TDSetInfraredLamStatusCallBack setInfraredLamStatusCallBack) {
        if (setInfraredLamStatusCallBack == null) {
            BCLLog.e("setInfraredLamStatusCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        long getSetConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 17, configCommonPara, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    setInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(buf);
                    if (!json.has("ret")) {
                        setInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                        // On this path ret is always 0, so onSuccess always receives 0.
                        setInfraredLamStatusCallBack.onSuccess(ret);
                    } else {
                        ret = BusinessController.getInstance().getLastErrorCode();
                        setInfraredLamStatusCallBack.onError(ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        if (getSetConfigFd == -1) {
            setInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
        if (iRet != 0) {
            setInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    // 获取TF卡信息
    @Override
    public void getTFCardInformation(final TDSDKListener.TDGetTFCardInformationCallBack getTFCardInformationCallBack) {
        if (getTFCardInformationCallBack == null) {
            BCLLog.e("getTFCardInformationCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        DiskConfig diskConfig = new DiskConfig();
        long getSetConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 58, diskConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                try {
                    JSONObject object = new JSONObject(buf);
                    // Success requires "ret" to be present and equal to 0; anything else is
                    // TD_HTTPS_DATA_ERROR.
                    if (object.has("ret") && object.getInt("ret") == 0) {
                        JSONObject contObj = object.getJSONObject("content");
                        if (contObj == null) {
                            getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        ArrayList<DiskInfo> diskInfoConfigList = new ArrayList<>();
                        DiskConfig mEntity = new DiskConfig();
                        // The count is read from the reply, but only the disk list is handed to
                        // the callback.
                        mEntity.setDiskcnt(contObj.getInt("diskcnt"));

                        // A diskcnt of zero or below is not an error, and onSuccess receives an
                        // empty list. When diskcnt is positive, the loop length comes from
                        // disk_info, not from diskcnt.
                        if (contObj.getInt("diskcnt") > 0) {
                            JSONArray disc_info = contObj.optJSONArray("disk_info");
                            diskInfoConfigList.clear();
                            for (int i = 0; i < disc_info.length(); i++) {
                                DiskInfo diskInfo = new DiskInfo();
                                // Every disk entry needs all nine keys. One missing key fails the
                                // whole reply with TD_HTTPS_DATA_ERROR instead of skipping that
                                // disk.
                                diskInfo.setDisk_id(disc_info.getJSONObject(i).getInt("disk_id"));
                                diskInfo.setDiskfree(disc_info.getJSONObject(i).getInt("disk_free"));
                                diskInfo.setDiskname(disc_info.getJSONObject(i).getString("diskname"));
                                diskInfo.setDiskused(disc_info.getJSONObject(i).getInt("disk_used"));
                                diskInfo.setDisksize(disc_info.getJSONObject(i).getInt("disk_size"));
                                diskInfo.setSubareacnt(disc_info.getJSONObject(i).getInt("subareacnt"));//子区的个数
                                diskInfo.setUseforbackup(disc_info.getJSONObject(i).getInt("useforbackup"));//设置主备状态
                                diskInfo.setFormatstate(disc_info.getJSONObject(i).getInt("formatstate"));//格式化的状态
                                diskInfo.setSleepstate(disc_info.getJSONObject(i).getInt("sleepstate"));
                                diskInfoConfigList.add(diskInfo);
                            }
                            getTFCardInformationCallBack.onSuccess(diskInfoConfigList);
                        } else {
                            getTFCardInformationCallBack.onSuccess(diskInfoConfigList);
                        }
                    } else {
                        getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    e.printStackTrace();
                }
            }
        }));

        if (getSetConfigFd == -1) {
            getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
        if (iRet != 0) {
            getTFCardInformationCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    // 磁盘格式化
    @Override
    public void formatDisk(FormatDiskConfig formatDiskConfig, final TDSDKListener.TDFormatDiskCallBack formatDiskCallBack) {
        if (formatDiskCallBack == null) {
            BCLLog.e("formatDiskCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            formatDiskCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // formatDiskConfig is passed through as given, and only the callback is checked here.
        long getSetConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 57, formatDiskConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lPlayHandle, String buf, int len, int flag) {
                BusinessController.getInstance().stopTaskEx(lPlayHandle);
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    formatDiskCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                JSONObject object;
                try {
                    object = new JSONObject(buf);
                    if (object.has("ret")) {
                        int mResult = object.getInt("ret");
                        // Any reply that carries "ret" goes to onSuccess with that value, so a
                        // nonzero ret still arrives as success and the caller has to inspect it.
                        // Only a reply without "ret" gets the SDK's last error code.
                        formatDiskCallBack.onSuccess(mResult);
                    } else {
                        int ret = BusinessController.getInstance().getLastErrorCode();
                        formatDiskCallBack.onError(ret);
                    }
                } catch (JSONException e) {
                    formatDiskCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    e.printStackTrace();
                }
            }
        }));

        if (getSetConfigFd == -1) {
            formatDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long iRet = BusinessController.getInstance().startTask(getSetConfigFd);
        if (iRet != 0) {
            formatDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        // The callback is stored on the device only when the task was created. It is stored even
        // if startTask returned nonzero and onError has already fired.
        setFormatDiskCallBack(formatDiskCallBack);
    }
}
