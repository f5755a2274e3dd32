package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGINTPBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.tdp2pprosdk.bean.ConfigDevTimePROPro;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk-start  功能：pro get/set 关于系统配置
 * sdk-end
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Handed to the native config tasks started here (sdkGetConfigEx, sdkSetconfigEx). Their
     * results arrive through it asynchronously, not as return values.
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();

    /**
     * sdk-start
     * 重启设备、进行设备自检
     * @param index  {@link TDConstants.DeviceTestOrRestart}
     * sdk-end
     */
    @Override
    public void selfTestOrRestart(TDConstants.DeviceTestOrRestart index, TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack) {
        if(selfTestOrRestartCallBack == null) {
            BCLLog.e("selfTestOrRestartCallBack == null");
            return;
        }
        // The device counts as reachable only when the online flag is 1 and a logon handle exists
        // (not -1); otherwise nothing is sent. The other methods use the same check, except
        // getFaceLibList.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            selfTestOrRestartCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // An index other than SELF_TEST or RESTART, including null, leaves deal at 0, and the
        // request is still sent with that value.
        int deal = 0;
        if(index == TDConstants.DeviceTestOrRestart.SELF_TEST) {
            deal = TDConstants.DeviceTestOrRestart.SELF_TEST.getValue();
        } else if(index == TDConstants.DeviceTestOrRestart.RESTART) {
            deal = TDConstants.DeviceTestOrRestart.RESTART.getValue();
        }
        Map m = new HashMap();
        m.put("deal", deal);
        String httpsMessage = buildInvokeServiceParam("sys_SystemCtrl", m);
        P2PProHttpClient.getInstance().invokeService(httpsMessage, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String message) {
                // The reply body is not read; any successful reply reports 0.
                selfTestOrRestartCallBack.onSuccess(0);
            }

            @Override
            public void onError(P2PProError error) {
                if(selfTestOrRestartCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                BCLLog.e("selfTestOrRestart", (error.getCode()) + ", message:" + error.getMessage());
                selfTestOrRestartCallBack.onError(error == null ?
                        TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }


    /**
     * sdk-start
     * 同步设备时间、同步设备时区
     *
     * TDProInvokeServiceCallback {@link TDProInvokeServiceCallback}
     * sdk-end
     * @param timeOrZone 由于接口一致性：1. 同步设备时区时，该值为 TDConstants.SynchronizeTimeAndZone.ZONE
     *                   2. 同步设备时间时，该值为TDConstants.SynchronizeTimeAndZone.TIME
     * @param timeZone 1. 同步设备时区时，该值为时区id
     *                 2. 不可为空 null 或者 ""
     * @param strTime 1、时区信息需要跟设备时间信息同时下发
     *           2. 同步设备时间时，需要携带该信息
     * @param timeAndZoneCallBack
     */
    @Override
    public void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone timeOrZone, String timeZone, String strTime, TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack) {
        if(timeAndZoneCallBack == null) {
            BCLLog.e("timeAndZoneCallBack == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            timeAndZoneCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Both strings are required in either mode. The time fields below are always taken from
        // strTime, and timeZone is checked even when only the time is set.
        if(timeZone == null || "".equals(timeZone)) {
            BCLLog.e("timeZone == null");
            timeAndZoneCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        if(strTime == null || "".equals(strTime)) {
            BCLLog.e("strTime == null");
            timeAndZoneCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        ConfigDevTimePROPro devTimePro = new ConfigDevTimePROPro();
        Client_DVR_TIME clientDVRTime = new Client_DVR_TIME(strTime);
        // If timeOrZone matches neither value, type, year and timezone keep the new bean's initial
        // values and the request is still sent.
        if(timeOrZone == TDConstants.SynchronizeTimeAndZone.ZONE) {
            // The device's type field is one below the enum value; for example, an enum value of 1
            // is sent as 0. Zone mode sends the year as -1 and the timezone as the parsed id; time
            // mode sends the year and a timezone of -1. A timeZone that is not a decimal integer
            // makes Integer.parseInt throw NumberFormatException to the caller before anything is
            // sent.
            devTimePro.setType(TDConstants.SynchronizeTimeAndZone.ZONE.getValue() - 1);
            devTimePro.setYear(-1);
            devTimePro.setTimezone(Integer.parseInt(timeZone));
        } else if(timeOrZone == TDConstants.SynchronizeTimeAndZone.TIME)  {
            devTimePro.setType(TDConstants.SynchronizeTimeAndZone.TIME.getValue() - 1);
            devTimePro.setYear(clientDVRTime.year);
            devTimePro.setTimezone(-1);
        }
        // Month through second come from strTime in both modes.
        devTimePro.setMon(clientDVRTime.month);
        devTimePro.setDay(clientDVRTime.day);
        devTimePro.setHour(clientDVRTime.hour);
        devTimePro.setMin(clientDVRTime.minute);
        devTimePro.setSec(clientDVRTime.second);
        devTimePro.setOp(TDConstants.GetOrSet.SET.getValue());
        String httpsMessage = buildInvokeServiceParam("sys_SystemTime", devTimePro);
        P2PProHttpClient.getInstance().invokeService(httpsMessage, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String message) {
                if(timeAndZoneCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                timeAndZoneCallBack.onSuccess(0);
            }

            @Override
            public void onError(P2PProError error) {
                if(timeAndZoneCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                // A null error falls back to TD_DEFAULT_ERROR; otherwise the device's own code is
                // passed on.
                timeAndZoneCallBack.onError(
                        error == null ?
                                TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }


    /**
     * 获取设备的系统时间
     */
    @Override
    public void getSystemTime(TDSDKListener.TDGetSystemTimeCallBack callBack) {
        if(callBack == null) {
            BCLLog.e("TDSDKListener.TDGetSystemTimeCallBack callBack");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Reads the time through the ISAPI path. A null request string means the request could not
        // be built, and nothing is sent.
        String cgiGetRequestStr = getCGIGetRequestParams("/ISAPI/System/time");
        if(cgiGetRequestStr == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(cgiGetRequestStr, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String message) {
                if(callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    // The reply is expected as an object whose "content" object holds a "content"
                    // array. The first element, read as a string, is the device time handed to the
                    // caller unparsed. A missing level, an empty array or an empty string all
                    // report TD_HTTPS_REQUEST_ERROR.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                    if (jsonObject2 == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonObject2.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    String timeStr = jsonArray.optString(0);
                    if (TextUtils.isEmpty(timeStr)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        callBack.onSuccess(timeStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                // Transport errors always map to TD_HTTPS_REQUEST_ERROR; the code inside
                // P2PProError is not passed on.
                if(callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }


    /**
     * 设置设备系统时间
     */
    @Override
    public void setSystemTime(String setXml, TDSDKListener.TDSetSystemTimeCallBack callBack) {
        if(callBack == null) {
            BCLLog.e("TDSDKListener.TDSetSystemTimeCallBack callBack");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        CGITimeRequestBean cgiTimeBody = null;
        try {
            // The caller's XML is parsed into CGITimeRequestBean and serialised again for the PUT,
            // so only what that bean maps reaches the device. A parse exception or a null result
            // ends the call with TD_DEFAULT_ERROR before anything is sent.
            cgiTimeBody = CGIUtil.xmlToObject(setXml, CGITimeRequestBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if(cgiTimeBody == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String cgiPutRequestStr = getCGIPutRequestParams("/ISAPI/System/time", cgiTimeBody);

        if(cgiPutRequestStr == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(cgiPutRequestStr, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String message) {
                if(callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    // Same reply layout as getSystemTime. Here the array is turned into a status
                    // bean, and only a status string equal to "OK" (case-sensitive) counts as
                    // success.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                    if (jsonObject2 == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonObject2.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean mediaBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if(mediaBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else if(mediaBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if(callBack != null) {
                    // As in getSystemTime, every transport error is reported as
                    // TD_HTTPS_REQUEST_ERROR.
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * =======================================NTP服务器配置 开始=======================================
     */

    /**
     * 设置NTP配置
     *
     * @param ntpServerAddress      ntp服务器
     * @param ntpSyncPort           同步端口
     * @param ntpSyncIntervalSecond 同步间隔(秒)
     */
    @Override
    public void setDeviceNTP(String ntpServerAddress, int ntpSyncPort, int ntpSyncIntervalSecond, TDSDKListener.TDSetNTPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getSummerTimeInfo callBack");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Values go to the device as given; no range check on port or interval is made here. The
        // interval is in seconds.
        CGINTPBean cgintpBean = new CGINTPBean();
        cgintpBean.setNtpService(ntpServerAddress);
        cgintpBean.setPortNO(ntpSyncPort);
        cgintpBean.setInterval(ntpSyncIntervalSecond);

        // NTP settings live under the CGI path, not the ISAPI path used for the time.
        String cgiPutRequestStr = getCGIPutRequestParams("/CGI/System/Network/NTP", cgintpBean);

        if (cgiPutRequestStr == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(cgiPutRequestStr, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String message) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                    if (jsonObject2 == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonObject2.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // Success requires a status string of exactly "OK"; a missing bean or any
                    // other status reports TD_HTTPS_DATA_ERROR.
                    CGIResponseStatusBean mediaBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (mediaBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else if (mediaBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取NTP的配置
     *
     * @param callBack
     */
    @Override
    public void getDeviceNTP(final TDSDKListener.TDGetNTPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.TDGetNTPCallBack callBack");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String cgiGetRequestStr = getCGIGetRequestParams("/CGI/System/Network/NTP");
        P2PProHttpClient.getInstance().invokeService(cgiGetRequestStr, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String httpsMessage) {
                if (callBack == null) {
                    BCLLog.e("TDGetNTPCallBack callBack==null");
                    return;
                }
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(httpsMessage);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("TDGetNTPCallBack callBack,data == null");
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("TDGetNTPCallBack,jsonArray == null || jsonArray.length() == 0");
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The reply array is mapped straight into CGINTPBean, the same bean type that
                    // setDeviceNTP sends.
                    CGINTPBean cgintpBean = CGIUtil.xmlToObject(jsonArray, CGINTPBean.class);
                    if (cgintpBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        callBack.onSuccess(cgintpBean);
                    }
                } catch (Exception e) {
                    BCLLog.e("cgi Network/NTP error:" + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // Unlike the time methods, the device's own error code is passed on; only a null
                // error falls back to TD_HTTPS_REQUEST_ERROR.
                callBack.onError(error == null ?
                        TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });

    }
    /**
     * =======================================NTP服务器配置 结束=======================================
     */


    /**
     * =======================================用户配置开始=======================================
     */
    @Override
    public void getUsersManage(TDSDKListener.TDGetUserManegeCallBack getUserManegeCallBack) {
        if(getUserManegeCallBack == null) {
            BCLLog.e("getUserManegeCallBack == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            getUserManegeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Only one user-query task is kept per device object. A task still held from an earlier
        // call is stopped and its handle reset to -1 before a new one is created. A handle left
        // set by a failed startTask below is released here on the next call.
        if(getGetUserMangeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetUserMangeFd());
            setGetUserMangeFd(-1);
        }

        // The query sends command 3 with a one-element array whose only slot stays null. The
        // result does not come back from this method but through messageCallBack, which is handed
        // to the task.
        UserManagementParam[] users = new UserManagementParam[1];
        ConfigUserManagement mana = new ConfigUserManagement(3, users);
        setGetUserMangeFd(BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0,
                36, mana, messageCallBack));

        // -1 means no task was created. A startTask result other than 0 is a failure; in that case
        // the handle stays set until the next call stops it.
        if(getGetUserMangeFd() == -1) {
            getUserManegeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if(BusinessController.getInstance().startTask(getGetUserMangeFd()) != 0) {
            getUserManegeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // The callback is stored only after the task has started. Every earlier exit reports
        // through the argument and leaves the previously stored callback unchanged.
        setGetUserManegeCallBack(getUserManegeCallBack);
    }

    @Override
    public void savUusersManage(UserManagementParam userManagementParam,
                                TDConstants.UserManageCMD userCMD, List<UserManagementParam> deleteList, String editPwd, TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack) {
        if(setUserManegeCallBack == null) {
            BCLLog.e("setUserManegeCallBack == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setUserManegeCallBack.onError(userCMD, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if(userCMD == null) {
            setUserManegeCallBack.onError(null, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        ConfigUserManagement mana = null;
        if(userCMD == TDConstants.UserManageCMD.USER_ADD) {
            if(userManagementParam == null) {
                setUserManegeCallBack.onError(userCMD,TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            UserManagementParam[] users = new UserManagementParam[1];
            users[0] = userManagementParam;
            mana = new ConfigUserManagement(userCMD.getValue(), users);
            // The command is recorded before the task is created so that the failure paths after
            // sdkSetconfigEx can report it through getUserManageCMD().
            setUserManageCMD(userCMD);
        } else if(userCMD == TDConstants.UserManageCMD.USER_DELETE) {
            if(deleteList == null || deleteList.size() == 0) {
                BCLLog.e("deleteList == null || deleteList.size() == 0");
                setUserManegeCallBack.onError(userCMD,TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            // Each entry is copied into a new UserManagementParam carrying only username, password
            // and auth, so no other field of the caller's objects is sent. A null or empty list is
            // rejected above, so the array has at least one slot.
            UserManagementParam[] deleteInfo = new UserManagementParam[deleteList.size()];
            for(int i = 0; i < deleteList.size(); ++i) {
                UserManagementParam delete = new UserManagementParam();
                String userName = deleteList.get(i).getUsername();
                String pwd = deleteList.get(i).getPassword();
                int auth = deleteList.get(i).getAuth();
                delete.setUsername(userName);
                delete.setPassword(pwd);
                delete.setAuth(auth);
                deleteInfo[i] = delete;
            }
            mana = new ConfigUserManagement(userCMD.getValue(), deleteInfo);
            setUserManageCMD(userCMD);
        } else if(userCMD == TDConstants.UserManageCMD.USER_MODIFY) {
            if(userManagementParam == null) {
                setUserManegeCallBack.onError(userCMD,TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            UserManagementParam[] editInfo = new UserManagementParam[1];
            editInfo[0] = userManagementParam;
            mana = new ConfigUserManagement(userCMD.getValue(), editInfo);
            setUserManageCMD(userCMD);
            //修改
        } else {
            setUserManegeCallBack.onError(userCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        // Same rule as the user query: an earlier save task still held is stopped first, so at
        // most one save task is held at a time.
        if(getSetUserMangeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSetUserMangeFd());
            setSetUserMangeFd(-1);
        }

        setSetUserMangeFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0,
                35, mana, messageCallBack));

        if(getSetUserMangeFd() == -1) {
            setUserManegeCallBack.onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if(BusinessController.getInstance().startTask(getSetUserMangeFd()) != 0) {
            setUserManegeCallBack.onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // Stored only once the save task has started, as in getUsersManage; earlier exits report
        // directly through the argument.
        setSetUserManegeCallBack(setUserManegeCallBack);
    }
    /** =======================================用户配置结束======================================= */


    /**
     * 获取人脸库列表 (获取所有人脸库)
     */
    @Override
    public void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack) {
        if (getFaceLibListCallBack == null) {
            BCLLog.e("getFaceLibListCallBack == null");
            return;
        }
        // No online check is made before this request. The library list is requested with an empty
        // parameter map, and the reply is handled by getFaceLibListParse.
        String str = buildInvokeServiceParam("face_GetLibrary", new HashMap());
        P2PProHttpClient.getInstance().invokeService(str, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String message) {
                getFaceLibListParse(message, getFaceLibListCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getFaceLibListCallBack == null) {
                    BCLLog.e("getFaceLibListCallBack == null");
                    return;
                }
                // The device's code is forwarded; a null error becomes TD_HTTPS_REQUEST_ERROR.
                getFaceLibListCallBack.onError(error == null ?
                        TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }


}
