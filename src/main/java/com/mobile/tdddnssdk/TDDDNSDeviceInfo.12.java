package com.mobile.tdddnssdk;
import android.text.TextUtils;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIServerInfo;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 关于DDNS设备操作的逻辑处理
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * DDNS设备登录信息
     */
    private TDAPLoginParamBean apLoginParam;

    /**
     * 设置设备叠加信息（IPC）
     */
    @Override
    public void setOsdOverlayChannelStart(int channelNo, CGIVideoOverlayBean videoOverlayBean, TDSDKListener.TDGetAPOverlaysCallBack callBack) {
        // Without a callback there is nobody to report to, so no request is sent at all.
        if (callBack == null) {
            return;
        }
        // Without login parameters there is no address or credential to use, so the method fails
        // at once, before any network call.
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, String> requestHeaders = new HashMap<>();
        // The overlay type is appended as a fixed "1" after the formatted channel path. For
        // example, channelNo 2 gives "/CGI/System/Video/inputs/channels/2/overlays/type/1".
        String apiPath = StringUtils.format("/CGI/System/Video/inputs/channels/%d/overlays/type/", channelNo) + "1";
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        // Login type 1 sends the stored session in an "HttpSession" header instead of an
        // Authorization header. Every other type builds Authorization from credentials, and the
        // same branch is repeated in each request method below.
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // getAuthorization receives the finished URL and the verb "PUT", the same method
            // doPutXml uses below, so a change to the path or the verb must be made in both
            // places.
            String authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            // When no authorization value can be built, the request is still sent, just without
            // the header, and the device's reply decides the outcome.
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        String xml = CGIUtil.objectToXml(videoOverlayBean, CGIVideoOverlayBean.class);
        OkHttpTool.getInstance().doPutXml(url, requestHeaders, xml, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                // The IOException itself is dropped, and the caller sees only the default error
                // code.
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (responseStatus == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String statusString = responseStatus.getStatusString();
                    // Only a status string exactly equal to "OK" counts as success.
                    // TextUtils.equals tolerates null, so a reply with no status string ends up as
                    // an error.
                    if (TextUtils.equals(statusString, "OK")) {
                        // The caller gets back the same overlay bean it passed in, not a copy read
                        // back from the device.
                        callBack.onSuccess(videoOverlayBean);
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    // A parse exception is reported as TD_HTTPS_DATA_ERROR. An empty reply, a null
                    // parse result or a non-OK status all use TD_DEFAULT_ERROR, so callers can
                    // tell the two apart.
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    // The transport's own error code is passed through unchanged instead of being
                    // mapped to a TDMessageCode.
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * AP设备时间
     */
    @Override
    public void getAPDeviceTime(TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        HashMap<String, String> paramMap = new HashMap<>();
        String apiPath = StringUtils.format("/ISAPI/System/time");
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // The authorization is built for "GET", matching the doGetJson request below.
            String authorization = getAuthorization(url, "GET", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        // The query map is always empty here, so no parameters are added to the URL.
        OkHttpTool.getInstance().doGetJson(url, requestHeaders, paramMap, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                if (callBack == null) {
                    return;
                }
                // Only null counts as no reply in this method. An empty string still goes to the
                // XML parser, and its outcome is decided by the null check or the catch below.
                if (result == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    CGITimeRequestBean TimeRequestBean = CGIUtil.xmlToObject(result, CGITimeRequestBean.class);
                    if (TimeRequestBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // The parsed time bean is handed over whole, and the caller interprets its
                    // fields.
                    callBack.onSuccess(TimeRequestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the PUT methods in this class, a parse exception here reports
                    // TD_HTTPS_REQUEST_ERROR rather than TD_HTTPS_DATA_ERROR.
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 获取ISAPI设备系统时间
     */
    @Override
    public void getSystemTime(TDSDKListener.TDGetSystemTimeCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, String> requestHeaders = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // This is the same path that getAPDeviceTime queries. This method returns the raw reply,
        // while that one parses it into CGITimeRequestBean.
        String apiPath = "/ISAPI/System/time";
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            String authorization = getAuthorization(url, "GET", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        OkHttpTool.getInstance().doGetXml(url, requestHeaders, params, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException maps to the default error code, and the exception is not logged.
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                if (callBack == null) {
                    return;
                }
                if (result == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                // The raw response text is returned unparsed, and even an empty string counts as
                // success. The caller has to read the XML itself.
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 设置ISAPI设备系统时间
     */
    @Override
    public void setSystemTime(String XmlPara, TDSDKListener.TDSetSystemTimeCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        String apiPath = "/ISAPI/System/time";
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // The authorization is built for "PUT", matching the doPutXml request below.
            String authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        // XmlPara is sent as the request body exactly as given. Building valid time XML is the
        // caller's job, and nothing here checks or wraps it.
        OkHttpTool.getInstance().doPutXml(url, requestHeaders, XmlPara, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (responseStatus == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String statusString = responseStatus.getStatusString();
                    if (TextUtils.equals(statusString, "OK")) {
                        // Success carries no data. The new time is not read back from the device.
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    // A failure while parsing the status reply is logged and reported as a data
                    // error. It is not taken as proof that the time was left unchanged.
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 是否支持设置设备服务器地址
     */
    @Override
    public void getSupportSetServerAdd(int channelNo, TDSDKListener.TDGetSupportSetServerAddCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        String apiPath = String.format("/CGI/System/channels/%d/capabilities", channelNo);
        String url = "http://" + apLoginParam.getStrAddress() +  apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // The capability query is sent as a POST with an XML body, so the authorization must
            // be built for "POST".
            String authorization = getAuthorization(url, "POST", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // The device answers about the single capability named by this main type and sub type.
        // Both strings are sent verbatim and must stay exactly as written.
        capType.setMainType("032-Platform");
        capType.setSubType("00113-P2PSupportSetServerAddr");
        capDiscriptionBean.setCapType(capType);
        // The capability request body is serialised from the bean; the caller supplies only the
        // channel number.
        String parmsReqXml = CGIUtil.objectToXml(capDiscriptionBean, CapDiscriptionBean.class);
        OkHttpTool.getInstance().doPostXml(url, requestHeaders, parmsReqXml, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(result, ChanBasicCapListBean.class);
                    // A reply that parses but carries no capability list counts as a data error,
                    // not as "not supported".
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // The support flag from the device is forwarded as-is. False is a normal
                    // result here, not an error.
                    boolean support = chanBasicCapListBean.getCapTypeList().getSupport();
                    callBack.onSuccess(support);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 设置设备服务器地址
     */
    @Override
    public void setServerInfo(String serverAddr, TDSDKListener.TDSetServerAddCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        String apiPath = "/CGI/System/ServerInfo";
        String url = "http://" + apLoginParam.getStrAddress() +  apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            String authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        CGIServerInfo serverInfo = new CGIServerInfo();
        // Only the server address field is filled, so all other fields in the request XML keep the
        // bean's defaults.
        serverInfo.setP2pServerAddr(serverAddr);
        // The serialised bean is the whole PUT body, and serverAddr is placed into it without any
        // check.
        String parmsReqXml = CGIUtil.objectToXml(serverInfo, CGIServerInfo.class);
        OkHttpTool.getInstance().doPutXml(url, requestHeaders, parmsReqXml, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (responseStatus == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String statusString = responseStatus.getStatusString();
                    // The new address counts as applied only when the device answers "OK". Any
                    // other status reaches the caller as the default error.
                    if (TextUtils.equals(statusString, "OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }

        });
    }

    // -------------------------------------------------------- 其它（不需要）----------------------------------------------------------

    /**
     * 获取设备状态值
     */
    @Override
    public void getAbilityArray(TDSDKListener.TDGetAbilityArrayCallBack callBack) {

    }

    /**
     * 获取是否支持视频焦点功能
     */
    @Override
    public void getFocusingEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 获取IPC声光报警能力集
     */
    @Override
    public void getAlertSoundAbility(int iChannelNo, int iReginID, TDSDKListener.TDGetAlertSoundAbilityListener listener) {

    }

    /**
     * 获取IPC支持的自定义报警
     */
    @Override
    public void getCustomAlertToneEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 通过通道号以及类型获取自定义报警信息
     */
    @Override
    public void getCustomAlertRealName(int channelNo, int ID, int iReginID, TDSDKListener.TDCustomAlertRealNameListener listener) {

    }

    /**
     * 获取通道设备版本号
     */
    @Override
    public void getChannelVersion(int iChannelNo, TDSDKListener.TDGetDeviceKernelVersionCallBack callBack) {

    }

    /**
     * 获取IPC灯光比例调节
     */
    @Override
    public void getCGICapabilitiesWithBrightnessChannelNo(int iChannelNo, TDSDKListener.FilllightCapabilitiesCallback listener) {

    }


    /**
     * 获取鱼眼模式
     */
    @Override
    public void getFishEyeModeEnable(int iChannelNo, TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 通过通道号获取通道IotId
     */
    @Override
    public String getChannelIotIdByNum(int iChannelNo) {
        // This always returns null, so callers must handle a missing IotId for this device type.
        return null;
    }

    /**
     * 获取设备通道信息
     */
    @Override
    public Map<Integer, TDChannel> getChannelInfos() {
        // This always returns null rather than an empty map, so callers must check for null before
        // iterating.
        return null;
    }

    /**
     * 获取光比例调节状态
     */
    @Override
    public void getCGICapabilitiesWithFilllightChannelNo(int iChannelNo, TDSDKListener.FilllightCapabilitiesCallback listener) {

    }

    /**
     * 获取设备全彩模式
     */
    @Override
    public void getColorModelEnableWithChannelNo(int iChannelNo, TDSDKListener.TDGetRedFullSupportAbilityWithChannelNoCallBack callBack) {

    }

    /**
     * 获取设备运维开关状态
     */
    @Override
    public void getDeviceMaintainAbility(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 获取设备运维状态
     */
    @Override
    public void getDeviceMaintainCallBack(TDSDKListener.TDGetDeviceMaintainCallBack callBack) {

    }

    /**
     * 获取声音采样率
     */
    @Override
    public void getAudioSampleRateWithChannelNo(int iChannelNo, TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack callBack) {

    }

    /**
     * 通过通道号获取播放报警时间
     */
    @Override
    public void getAlertPlanChannel(int iChannelNo, TDSDKListener.TDGetAlertPlanChannelCallBack callBack) {

    }

    /**
     * 获取报警计划状态
     */
    @Override
    public void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack callBack) {

    }

    /**
     * 获取所有警报的状态
     */
    @Override
    public void getAlertPlanState(int iReginID, TDSDKListener.TDGetAlertPlanStateCallBack callBack) {

    }

    /**
     * 通用方法来获取能力集
     */
    @Override
    public void getAbilityObject(AliAbilityInfoBean abilityInfoBean, TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 获取声音报警信息
     */
    @Override
    public void getAlertAlarmDetail(TDSDKListener.TDGetAlertAlarmDetailCallBack callBack) {

    }

    /**
     * 获取通道报警信息
     */
    @Override
    public void getAliAlarmPicNameWithChannelNo(int iChannelNo, long time, long endTime, int nType, TDSDKListener.TDDownloadCallBack downloadCallBack) {

    }

    /**
     * 获取云升级开关状态
     */
    @Override
    public void getCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack callBack) {

    }

    /**
     * 获取所有PTZ能力集
     */
    @Override
    public void getAllPTZAbility(int iChannelNo, TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {

    }

    /**
     * 获取音频通道详细信息
     */
    @Override
    public void getAudioChannelDetails(int iChannelNo, TDSDKListener.TDGetAudioChannelDetailsCallBack callBack) {

    }

    /**
     * 删除音频录音
     */
    @Override
    public void deleteAudioRecording(String strAudioID, TDSDKListener.TDDeleteAudioRecordingCallBack callBack) {

    }

    @Override
    public void downLoadPic(boolean bDownLoadPicToPhone, String fileID, String sourceName, int sourceLength, int nType, Client_DVR_TIME dvr_time, TDSDKListener.TDDownloadCallBack callBack) {

    }

    /**
     * 获取设备的云更新状态
     */
    @Override
    public void getDevCloudupdateGetStat(int iChannelNo, int nLicVerUpdateSource, TDSDKListener.TDGetDevCloudupdateGetStatCallBack callBack) {

    }

    /**
     * 获取设备的云更新版本信息
     */
    @Override
    public void getDevCloudupdateGetVersionInfo(int iChannelNo, int[] nType, int nLicVerUpdateSource, TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack callBack) {

    }

    /**
     * 获取手动检测更新新版本的数据
     */
    @Override
    public void getCloudManualUpgradeVersionInfo(int iChannelNo, TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback callback) {

    }

    /**
     * 云升级检测
     */
    @Override
    public void getCloudUpdateDetect(int iChannelNo, TDSDKListener.TDGetCloudUpdateDetectCallback callback) {

    }

    /**
     * 根据人脸配置ui获取能力集添加设置
     */
    @Override
    public void getAbilityAssembleForFaceAlarmConfig(TDSDKListener.TDGetFacetAbilityAssembleCallBack callBack) {

    }

    @Override
    public void addFaceLib(String recName, String recIntrod, TDSDKListener.TDAddFaceLibListCallBack callback) {

    }

    @Override
    public void getDeviceSpeechAbility(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    @Override
    public void getDeviceNoticeList(String languageName, int pushNumber, TDSDKListener.TDGetDeviceNoticeCallback callback) {

    }

    @Override
    public void addAudioRecord(RecordingAudioEx recordingAudioEx, TDSDKListener.TDAddAudioRecordCallBack callback) {

    }

    /**
     * 获取人脸库信息
     */
    @Override
    public void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack callback) {

    }

    @Override
    public void getCgiEnableState(TDSDKListener.TDCgiEnableStateCallBack callBack) {

    }

    /**
     * 获取设备wifi信号强度能力集
     */
    @Override
    public void getDeviceWifiRssiAbility(int channelNo, TDSDKListener.TDGetWifiRssiAbilityCallback callback) {

    }

    /**
     * 获取当前设备信息
     */
    @Override
    public void getCurrentDeviceProperties(TDSDKListener.TDCurrentDevicePropertiesBack callBack) {

    }

    @Override
    public void getDeviceNTP(TDSDKListener.TDGetNTPCallBack callback) {

    }

    /**
     * 获取设备wifi信号强度
     */
    @Override
    public void getDeviceWifiRssiInfoCallBack(int channelNo, TDSDKListener.TDGetWifiRssiInfoCallback callback) {

    }

    /**
     * AP获取设备时间能力集
     */
    @Override
    public void getDevTimeEnable(ConfigDevTime mConfigDevTime, TDSDKListener.TDGetDevTimeEnable getDevTimeEnable) {

    }

    @Override
    public void getDownLoadProgress(int channelNo, int iFileIndex, TDSDKListener.TDGetDownLoadProgressCallBack callBack) {

    }

}
