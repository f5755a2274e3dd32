package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGINTPBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDeviceTypeCallBack;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.SynchronizeTimeAndZone;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.CompositeDisposable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    private int iDevTypeId;
    private boolean isMultiDevice;
    private int logonFd = -1;

    private int GUI_PTZ_LOCAL_CODE_AUTO_START = 1;
    private int GUI_PTZ_LOCAL_CODE_AUTO_STOP = 0;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private IMobileDownstreamListener iMobileDownstreamListener;

    PanelDevice devicePannel;
    /**
     * Sorted by channel number. ConcurrentSkipListMap rejects null keys and values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * Keyed by channel iotId. destroy releases every PanelDevice held here.
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();

    @Override
    public void destroy() {
        isMultiDevice = false;
        if (iMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(iMobileDownstreamListener);
        }
        // Any exception while releasing panel devices is caught here, so the remaining steps still
        // run: clearing channelInfos, resetting the logon state and disposing subscriptions.
        try {
            if (!channelThings.isEmpty()) {
                // ConcurrentSkipListMap iterators are weakly consistent, so entries added or
                // removed during this loop do not throw ConcurrentModificationException.
                Iterator iterator = channelThings.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    PanelDevice devicePannel = getChannelPanelDevice(key);
                    if (devicePannel != null) {
                        devicePannel.uninit();
                    }
                }
                // The map is cleared only after every PanelDevice found by key has been
                // uninitialised.
                channelThings.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelInfos.clear();

        // The online status is set to 2 and the failure reason to -1 only when a logon handle was
        // held. A never-logged-on device keeps its status.
        if (getLogonFd() != -1) {
            logonFd = -1;
            setIsOnline(2);
            setLogonFd(logonFd);
            setLogonFailedReason(-1);
        }

        if (mCompositeDisposable != null) {
            // After dispose(), a CompositeDisposable disposes anything later added to it at once,
            // so this instance cannot start new subscriptions after destroy.
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Marks the device offline even if no logon handle was ever set. Unlike destroy, it leaves the
     * channel maps and listener in place.
     */
    private void logoffWithOutLogin() {
        if (getLogonFd() != -1) {
            setLogonFd(-1);
        }

        setIsOnline(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
    }

    /**
     * 获取设备类型id
     * @param tdGetDeviceTypeCallBack
     */
    @Override
    public void getDeviceType(TDGetDeviceTypeCallBack tdGetDeviceTypeCallBack) {
        // Answers synchronously from the cached iDevTypeId without contacting the device. A null
        // callback is ignored.
        if (tdGetDeviceTypeCallBack != null) {
            tdGetDeviceTypeCallBack.onSuccess(iDevTypeId);
        }
    }

    @Override
    public void setP2PCruise(int channelNum, int iCruise, boolean iOperate, TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {
        // true maps to Cmd 1 (start) and false to Cmd 0 (stop). iCruise is sent as the cruise path
        // number.
        int iOp = iOperate ? GUI_PTZ_LOCAL_CODE_AUTO_START : GUI_PTZ_LOCAL_CODE_AUTO_STOP;
        Map<String, Object> args = new HashMap<>();
        args.put("Cmd", iOp);
        args.put("Path", iCruise);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String iotId = getChannelIotIdByNum(channelNum);
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_PathPlay");
        invokeServiceParam.setArgs(args);
        String params = GsonUtils.toJson(invokeServiceParam);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        if (panelDevice != null) {
            panelDevice.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (b && o != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // getJSONObject throws JSONException when "data" is missing, which
                                // reaches the catch and reports -1.
                                JSONObject resultobject = jsonObject.getJSONObject("data");
                                if (resultobject != null) {
                                    int result2 = resultobject.optInt("Result");
                                    // Only a device Result of 0 counts as success. Any other value
                                    // is handed to onError unchanged.
                                    if (result2 == 0) {
                                        setCruiseCallBack.onSuccess(result2);
                                    } else {
                                        setCruiseCallBack.onError(result2);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setCruiseCallBack.onError(-1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getAliAlarmPicNameWithChannelNo(int channelNum, long beginTime, long endTime, int recordType, TDSDKListener.TDDownloadCallBack tdDownloadCallBack) {
        // The device counts as online only when the status is 1 and a logon handle other than -1
        // is held.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            tdDownloadCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Channel 0 is sent as channel 1 and every other number is passed through, e.g. 0 -> 1, 3
        // -> 3.
        int num = channelNum == 0 ? 1 : channelNum;

        Map<String, Object> args = new HashMap<>();
        args.put("BeginTime", beginTime);
        args.put("EndTime", endTime);
        args.put("RecordType", recordType);

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String iotId = getChannelIotIdByNum(num);
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("alarm_GetPicName");
        invokeServiceParam.setArgs(args);
        String params = GsonUtils.toJson(invokeServiceParam);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        if (panelDevice != null) {
            panelDevice.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (b) {
                        if (o != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(o.toString());
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        String picname = data.optString("PicName");
                                        // On success the error code is 0, the second field is
                                        // empty and the picture name is the third argument. It may
                                        // be empty if the device omits PicName.
                                        tdDownloadCallBack.onSuccess(0, "", picname);
                                    }
                                } else {
                                    // A non-200 platform code is passed to onError as is. Local
                                    // failures (bad JSON, null body, failed call) report -1.
                                    tdDownloadCallBack.onError(code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tdDownloadCallBack.onError(-1);
                            }
                        } else {
                            tdDownloadCallBack.onError(-1);
                        }
                    } else {
                        tdDownloadCallBack.onError(-1);
                    }
                }
            });
        }
    }

    // 下载图片
    @Override
    public void downLoadPic(boolean isPlayBack, String strFileName, String strPicName, int channelNum, int preBufferSize, Client_DVR_TIME client_dvr_time, TDSDKListener.TDDownloadCallBack callBack) {
        // Returns at once through onSuccess with code 57 and empty strings. Nothing is downloaded
        // and no argument is used.
        callBack.onSuccess(57, "", "");

    }


    /**
     * 设备自检或重启
     *
     * @param tdDeviceTestOrRestart TDConstants.DeviceTestOrRestart
     * @param selfTestOrRestartCallBack       TDSDKListener.TDSelfTestOrRestartCallBack
     */
    @Override
    public void selfTestOrRestart(TDConstants.DeviceTestOrRestart tdDeviceTestOrRestart, TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack) {

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();

        // Any value other than SELF_TEST or RESTART, including null, sends deal 0.
        int deal = 0;
        if (tdDeviceTestOrRestart == TDConstants.DeviceTestOrRestart.SELF_TEST) {
            deal = tdDeviceTestOrRestart.SELF_TEST.getValue();
        } else if (tdDeviceTestOrRestart == tdDeviceTestOrRestart.RESTART) {
            deal = tdDeviceTestOrRestart.RESTART.getValue();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("deal", deal);

        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_SystemCtrl");
        invokeServiceParam.setArgs(map);

        String params = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    // Only an AError payload is logged. The caller always gets TD_DEFAULT_ERROR on
                    // failure, whatever the cause.
                    if (o instanceof AError) {
                        AError aError = (AError) o;
                        BCLLog.e("WifiConnectDeviceController", aError.getMsg() + "submsg:" + aError.getSubMsg() + "doman:" + aError.getDomain());
                    }
                    selfTestOrRestartCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                selfTestOrRestartCallBack.onSuccess(0);
            }
        });
    }

    /**
     * 同步设备时间和时区
     *
     * @param synchronizeTimeAndZone
     * @param strTimeZone
     * @param strTime
     * @param timeAndZoneCallBack
     */
    @Override
    public void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone synchronizeTimeAndZone, String strTimeZone, String strTime, TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack) {

        if (getIsOnline() != 1 || this.getLogonFd() == -1) {
            timeAndZoneCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Null and empty strings are both rejected as a parameter error before anything is built.
        if (null == strTimeZone || "".equals(strTimeZone)) {
            BCLLog.e("timeZone == null");
            timeAndZoneCallBack.onError(TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }

        if (null == strTime || "".equals(strTime)) {
            BCLLog.e("strTime == null");
            timeAndZoneCallBack.onError(TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }


        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        ConfigDevTimeAli configDevTime = new ConfigDevTimeAli();
        Client_DVR_TIME clientDvrTime = new Client_DVR_TIME(strTime);

        if (synchronizeTimeAndZone == SynchronizeTimeAndZone.ZONE) {
            // The wire type is the enum value minus one, so the device's numbering starts one
            // lower than SynchronizeTimeAndZone's. A ZONE request sends year -1 and a TIME request
            // sends timezone -1.
            configDevTime.setType(SynchronizeTimeAndZone.ZONE.getValue() - 1);
            configDevTime.setYear(-1);
            // For ZONE, strTimeZone must be a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException out of this method before any request is sent.
            configDevTime.setTimezone(Integer.parseInt(strTimeZone));
        } else if (synchronizeTimeAndZone == SynchronizeTimeAndZone.TIME) {
            configDevTime.setType(SynchronizeTimeAndZone.TIME.getValue() - 1);
            configDevTime.setYear(clientDvrTime.year);
            configDevTime.setTimezone(-1);
        }

        // Month through second are copied from strTime in both modes. That is why strTime is
        // required even for a zone-only change.
        configDevTime.setMon(clientDvrTime.month);
        configDevTime.setDay(clientDvrTime.day);
        configDevTime.setHour(clientDvrTime.hour);
        configDevTime.setMin(clientDvrTime.minute);
        configDevTime.setSec(clientDvrTime.second);
        // The SET operation code tells sys_SystemTime to write these values rather than read them.
        configDevTime.setOp(TDConstants.GetOrSet.SET.getValue());


        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_SystemTime");
        invokeServiceParam.setArgs(configDevTime);


        String params = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    timeAndZoneCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                timeAndZoneCallBack.onSuccess(0);
            }
        });

        // The callback is stored only after invokeService has been called, so it is registered
        // whether or not the reply has already arrived.
        setTimeAndZoneCallBack(timeAndZoneCallBack);
    }

    /**
     * 设置设备NTP信息
     *
     * @param strNTP           strNTP
     * @param nPort            nPort
     * @param nTimeSyncCircle nTimeSyncCircle
     * @param callBack
     */
    @Override
    public void setDeviceNTP(String strNTP, int nPort, int nTimeSyncCircle, TDSDKListener.TDSetNTPCallBack callBack) {
        // The null check comes first so that every later error path can report through callBack.
        if (callBack == null) {
            BCLLog.e("setDeviceNTP callBack == null");
            return;
        }

        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        CGINTPBean cgintpBean = new CGINTPBean();
        cgintpBean.setNtpService(strNTP);
        cgintpBean.setPortNO(nPort);
        cgintpBean.setInterval(nTimeSyncCircle);

        String url = String.format("/CGI/System/Network/NTP");
        // The NTP settings go out as a CGI PUT to the device's main iotId. A null result means no
        // request could be built, and the caller gets TD_DEFAULT_ERROR.
        String params = getCGIPutRequestParams(devicePannel.getIotId(), url, cgintpBean);
        if (params == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("setDeviceNTP callBack==null");
                    return;
                }
                if (!b) {
                    callBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    // The reply is cast to String, so a payload of another type throws
                    // ClassCastException instead of a JSON error.
                    JSONObject jsonobject = new JSONObject((String) o);
                    JSONObject data = jsonobject.optJSONObject("data");
                    // The data object is checked before the code. Both failures map to
                    // TD_HTTPS_REQUEST_ERROR, so the order does not change what the caller sees.
                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    int code = jsonobject.optInt("code");
                    if (code != 200) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

    /**
     * 获取设备NTP信息
     *
     * @param callBack
     */
    @Override
    public void getDeviceNTP(TDSDKListener.TDGetNTPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setDeviceNTP callBack == null");
            return;
        }

        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        String url = String.format("/CGI/System/Network/NTP");
        String params = getCGIGetRequestParams(devicePannel.getIotId(), url);
        // TextUtils.isEmpty covers both null and "", so an empty request is never sent.
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("getDeviceNTP callBack==null");
                    return;
                }
                if (!b) {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (o == null) {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonobject = new JSONObject(o.toString());
                    int code = jsonobject.optInt("code");
                    if (code != 200) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject data = jsonobject.optJSONObject("data");
                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The CGI reply body arrives as a JSON array of XML fragments under
                    // data.content. An absent or empty array counts as a failed request.
                    JSONArray content = data.optJSONArray("content");
                    if (content == null || content.length() == 0) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The whole content array is converted into a CGINTPBean. A null conversion
                    // result is reported as a request error.
                    CGINTPBean object = CGIUtil.xmlToObject(content, CGINTPBean.class);
                    if (object == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

    /**
     * 获取系统时间 cgi请求
     *
     * @param callBack
     */
    @Override
    public void getSystemTime(TDSDKListener.TDGetSystemTimeCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getSystemTime callBack == null");
            return;
        }

        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The time is read through the ISAPI path, but it travels through the same CGI GET wrapper
        // as the NTP request.
        String url = String.format("/ISAPI/System/time");
        String params = getCGIGetRequestParams(devicePannel.getIotId(), url);
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("getSystemTime callBack==null");
                    return;
                }
                if (!b) {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (o == null) {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonobject = new JSONObject(o.toString());
                    int code = jsonobject.optInt("code");
                    if (code != 200) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject data = jsonobject.optJSONObject("data");
                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray content = data.optJSONArray("content");
                    if (content == null || content.length() == 0) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // Only the first content element is returned, as the raw XML string. Later
                    // elements are ignored.
                    String xmlStr = content.optString(0);
                    if (TextUtils.isEmpty(xmlStr)) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(xmlStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

    /**
     * 设置系统时间 cgi请求
     *
     * @param xmlTime
     * @param callBack
     */
    @Override
    public void setSystemTime(String xmlTime, TDSDKListener.TDSetSystemTimeCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setSystemTime callBack == null");
            return;
        }

        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        CGITimeRequestBean object = null;
        try {
            // A parse failure is only logged and leaves object null, and that null is still handed
            // to getCGIPutRequestParams.
            object = CGIUtil.xmlToObject(xmlTime, CGITimeRequestBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = String.format("/ISAPI/System/time");
        String params = getCGIPutRequestParams(devicePannel.getIotId(), url, object);
        if (params == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("setSystemTime callBack==null");
                    return;
                }
                if (!b) {
                    callBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                if (o == null) {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonobject = new JSONObject(o.toString());
                    int code = jsonobject.optInt("code");
                    // Success depends on the platform code alone. The device's XML reply body is
                    // not inspected.
                    if (code != 200) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

}
