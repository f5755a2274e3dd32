package com.mobile.tdddnssdk;
import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.CGIWIFIAPLoginUser;
import com.mobile.basesdk.bean.CGIWIFIAPOldUserLogon;
import com.mobile.basesdk.bean.CGIWIFIAPSessionCheck;
import com.mobile.basesdk.bean.CGIWIFIAPUserLogon;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.common.po.DevPuInfo;
import com.mobile.common.po.DeviceAbility;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk设备操作类
 * 实现messagecallback接口，用于接受设备端返回信息
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private TDAPLoginParamBean apLoginParam;
    private long _setWifiIPCConfigOnceFd = -1;
    private long getOnceWifiCfgFd;
    private long getDevQrcodeFd;

    /**
     * 设置一次性wifi参数,并切换至WiFi模式
     * @param onceCfgWifi
     * @param setWifiIPCConfigOnceCallBack
     */
    @Override
    public void setWifiIPCConfigAndChangeModeOnce(OnceCfgWifi onceCfgWifi, TDSDKListener.TDWifiIPConfigCallBack setWifiIPCConfigOnceCallBack) {
        if (setWifiIPCConfigOnceCallBack == null) {
            return;
        }
        if (getLogonFd() == -1) {
            setWifiIPCConfigOnceCallBack.setWifiConfigError();
            return;
        }
        stopTaskById(_setWifiIPCConfigOnceFd);
        _setWifiIPCConfigOnceFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, AppMacro.SET_ONCE_CFG_WIFI_PARAM, onceCfgWifi, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long l, String s, int i, int i1) {

                stopTaskById(_setWifiIPCConfigOnceFd);
                _setWifiIPCConfigOnceFd = -1;
                if (TextUtils.isEmpty(s)) {
                    BCLLog.e("ConfigureDevice", "buf == nil");
                    setWifiIPCConfigOnceCallBack.setWifiConfigError();
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(s);
                    if (responseJson.getInt("ret") == 0) {
                        setWifiIPCConfigOnceCallBack.setWifiConfigSuccess(0);
                        BCLLog.e("tag","MessageNotify: setWifiIPCConfigAndChangeModeOnce Success");
                    } else {
                        setWifiIPCConfigOnceCallBack.setWifiConfigError();
                        BCLLog.e("tag","MessageNotify: setWifiIPCConfigAndChangeModeOnce error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setWifiIPCConfigOnceCallBack.setWifiConfigError();
                }
            }
        }));

        if (_setWifiIPCConfigOnceFd == -1) {
            setWifiIPCConfigOnceCallBack.setWifiConfigError();
        } else {
            if (BusinessController.getInstance().startTask(_setWifiIPCConfigOnceFd) != 0) {
                setWifiIPCConfigOnceCallBack.setWifiConfigError();
            }
        }

    }

    /**
     * 获取设备一次性wifi能力级
     * @param getAbilityObjectCallBack
     */
    @Override
    public void getWifiOnceCfgAbility(TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            return;
        }
        if (getLogonFd() == -1) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (getWifiOnceCfgEnable() != -1) {
            getAbilityObjectCallBack.onSuccess(getWifiOnceCfgEnable());
            return;
        }
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        deviceAbility.setCount(1);
        //设置回调参数
        deviceAbility.setValue_list(new int[]{-1});
        //设置查询的内容项
        int[] id_list = {116};
        deviceAbility.setCount(1);
        deviceAbility.setId_list(id_list);
        stopTaskById(getOnceWifiCfgFd);
        BCLLog.e("tag--start_get ability");
        getOnceWifiCfgFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 116, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(fd);
                BCLLog.e("tag--get ability--end:"+s);
                getOnceWifiCfgFd = -1;
                try {
                    if (TextUtils.isEmpty(s)) {
                        int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                        getAbilityObjectCallBack.onError(lastErrorCode);
                    } else {
                        //获取能力集失败失败
                        JSONObject object = new JSONObject(s);
                        if (object.optInt("ret") != 0) {
                            getAbilityObjectCallBack.onError(-1);
                        } else {
                            JSONObject contentObject = object.optJSONObject("content");
                            if (contentObject == null) {
                                getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            int nValue = contentObject.optInt("ability");
                            setWifiOnceCfgEnable(nValue);
                            getAbilityObjectCallBack.onSuccess(nValue);
                        }
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        if (getOnceWifiCfgFd == -1) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            if (BusinessController.getInstance().startTask(getOnceWifiCfgFd) != 0) {
                getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        }

    }

    /**
     * 获取设备添加二维码
     * @param getDevQrcodeCallback
     */
    @Override
    public void getDevQrcode(TDSDKListener.TDGetDevQrcodeCallback getDevQrcodeCallback) {
        if (getDevQrcodeCallback == null) {
            return;
        }
        if (getLogonFd() == -1) {
            getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        stopTaskById(getDevQrcodeFd);

        DevPuInfo devPuInfo = new DevPuInfo();
        getDevQrcodeFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 117,
                devPuInfo, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String s, int i, int i1) {
                        BusinessController.getInstance().stopTaskEx(fd);
                        getDevQrcodeFd = -1;
                        try {
                            if (TextUtils.isEmpty(s)) {
                                int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                getDevQrcodeCallback.onError(lastErrorCode);
                            } else {
                                //获取添加设备二维码失败
                                JSONObject object = new JSONObject(s);
                                if (object.optInt("ret") != 0) {
                                    getDevQrcodeCallback.onError(-1);
                                } else {
                                    JSONObject contentObject = object.optJSONObject("content");
                                    if (contentObject == null) {
                                        getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    String devQrcode = contentObject.optString("devQrcode");
                                    getDevQrcodeCallback.onSuccess(devQrcode);
                                }
                            }
                        } catch (JSONException e) {
                            BCLLog.e("e " + e.getMessage());
                            getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }));
        if (getDevQrcodeFd == -1) {
            getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            if (BusinessController.getInstance().startTask(getDevQrcodeFd) != 0) {
                getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        }

    }

    /* *
     * WIFI模式下的设备升级
     * @param filePath 升级文件路径
     * @param devUpdateCallback 升级文件回调
     */
    private TDSDKListener.TDDevUpdateCallBack tdDevUpdateCallBack;

    @Override
    public void wifiDeviceUpgrade(final String filePath, TDSDKListener.TDDevUpdateCallBack devUpdateCallback) {
        if (devUpdateCallback == null) {
            return;
        }
        if (getLogonFd() == -1) {
            devUpdateCallback.onError(-1);
            return;
        }
        this.tdDevUpdateCallBack = devUpdateCallback;
        BusinessController.getInstance().devUpgrade(getLogonFd(), filePath);
    }

    /**
     * 获取设备ap模式配置文件
     *
     * @param strAddress
     * @param deviceConfigCallback
     */
    @Override
    public void getAPConfig(String strAddress, TDSDKListener.TDGetConfig deviceConfigCallback) {
        HashMap<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        String strUrl = "http://" + strAddress + "/" + "language_config.txt";
        OkHttpTool.getInstance().doGetJson(strUrl, headerMap, sendParamsMaps, new com.mobile.network.otherInterface.StringCallback() {
            @Override
            public void onError(Response response, int userId) {
                if (deviceConfigCallback != null) {
                    deviceConfigCallback.onError(userId);
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (deviceConfigCallback != null) {
                        deviceConfigCallback.onSuccess(result);
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    deviceConfigCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call request, IOException e) {
                if (deviceConfigCallback != null) {
                    deviceConfigCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取设备Session
     *
     * @param strAddress
     * @param sessionCheckCallBack
     */
    @Override
    public void getAPSessionCheck(String strAddress, TDSDKListener.TDGetSessionCheckCallBack sessionCheckCallBack) {
        HashMap<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        String strUrl = "http://" + strAddress + "/" + "CGI" + "/" + "Security" + "/" + "SessionCheck";
        OkHttpTool.getInstance().doGetJson(strUrl, headerMap, sendParamsMaps, new com.mobile.network.otherInterface.StringCallback() {
            @Override
            public void onError(Response response, int userId) {
                if (sessionCheckCallBack != null) {
                    sessionCheckCallBack.onError(userId);
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (sessionCheckCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIWIFIAPSessionCheck cgiwifiapSessionCheck = CGIUtil.xmlToObject(result, CGIWIFIAPSessionCheck.class);
                    if (cgiwifiapSessionCheck == null) {
                        sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TextUtils.isEmpty(cgiwifiapSessionCheck.getSession())) {
                        sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //成功回调
                    sessionCheckCallBack.onSuccess(cgiwifiapSessionCheck);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call request, IOException e) {
                if (sessionCheckCallBack != null) {
                    sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 开始获取设备登录
     * @param strUserK
     * @param strPasswordK
     * @param strAddress
     * @param strSession
     * @param getAPLoginCallBack
     */
    @Override
    public void startAPDeviceLogon(String strUserK, String strPasswordK, String strAddress, String strSession, TDSDKListener.TDGetAPLoginCallBack getAPLoginCallBack) {
        CGIWIFIAPLoginUser cgiwifiapLoginUser = new CGIWIFIAPLoginUser();
        cgiwifiapLoginUser.setUsername(strUserK);
        cgiwifiapLoginUser.setPasswd(strPasswordK);
        cgiwifiapLoginUser.setSessionTmp(strSession);
        String strBodyInfo = CGIUtil.objectToXml(cgiwifiapLoginUser, CGIWIFIAPLoginUser.class);

        String strUrl = "http://" + strAddress + "/" + "CGI" + "/" + "Security" + "/" + "Logon";
        OkHttpTool.getInstance().doPostXml(strUrl, strBodyInfo, new StringCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                if (getAPLoginCallBack == null) {
                    return;
                }
                getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (getAPLoginCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIWIFIAPUserLogon cgiwifiapUserLogon = CGIUtil.xmlToObject(result, CGIWIFIAPUserLogon.class);
                    if (cgiwifiapUserLogon == null) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (!TextUtils.equals(cgiwifiapUserLogon.getStatusString(), "OK")) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TextUtils.isEmpty(cgiwifiapUserLogon.getSession())) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //成功回调
                    getAPLoginCallBack.onSuccess(cgiwifiapUserLogon);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int userId) {
                if (getAPLoginCallBack != null) {
                    getAPLoginCallBack.onError(userId);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 开始获取设备旧版本登录,需要先进行challenge验证
     * @param strUserK
     * @param strPasswordK
     * @param strAddress
     * @param strAuthorization
     * @param getAPOldLoginCallBack
     */
    @Override
    public void startOldAPDeviceLogon(final String strUserK, final String strPasswordK, final String strAddress, final String strAuthorization, final TDSDKListener.TDGetAPOldLoginCallBack getAPOldLoginCallBack) {
        Map<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        if (!TextUtils.isEmpty(strAuthorization)) {
            headerMap.put("Authorization", strAuthorization);
        }

        final String strUrl = "http://" + strAddress + "/" + "ISAPI" + "/" + "Security" + "/" + "userCheck?" + "username=" + strUserK + "&passwd=" + strPasswordK;
        OkHttpTool.getInstance().doGetXml(strUrl, headerMap, sendParamsMaps, new StringCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                if (getAPOldLoginCallBack == null) {
                    return;
                }
                getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (getAPOldLoginCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIWIFIAPOldUserLogon cgiwifiapOldUserLogon = CGIUtil.xmlToObject(result, CGIWIFIAPOldUserLogon.class);
                    if (cgiwifiapOldUserLogon == null) {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (cgiwifiapOldUserLogon.getStatusString().equals("OK")) {
                        //成功回调
                        getAPOldLoginCallBack.onSuccess();
                    } else {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int userId) {
                if (response != null && response.headers() != null && userId == 401) {
                    String wwwAuthenticate = response.headers().get("WWW-Authenticate");
                    String authorization = getAuthorization(strUrl, "GET", strUserK, strPasswordK, wwwAuthenticate);
                    if (apLoginParam != null) {
                        apLoginParam.setAuthorization(wwwAuthenticate);
                    }
                    if (TextUtils.isEmpty(authorization)) {
                        if (getAPOldLoginCallBack != null) {
                            getAPOldLoginCallBack.onError(userId);
                        }
                    } else {
                        startOldAPDeviceLogon(strUserK, strPasswordK, strAddress, authorization, getAPOldLoginCallBack);
                    }
                } else {
                    if (getAPOldLoginCallBack != null) {
                        getAPOldLoginCallBack.onError(userId);
                    }
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    private String getAuthorization(String uri, String method, String user, String pwd, String WWWAuthenticate) {
        if (TextUtils.isEmpty(WWWAuthenticate)) {
            return "";
        }
        String[] temparray = WWWAuthenticate.split(",");
        String qop = "";
        String nonce = "";
        String realm = "";
        if (temparray.length == 0) {
            return "";
        }
        for (int iLoop = 0; iLoop < temparray.length; iLoop++) {
            if (TextUtils.isEmpty(temparray[iLoop])) {
                continue;
            }
            if (temparray[iLoop].contains("realm=")) {
                String valuetemararry[] = temparray[iLoop].split("=\"");
                String value = valuetemararry[valuetemararry.length - 1];
                realm = value.substring(0, value.length() - 1);
            }
            if (temparray[iLoop].contains("nonce=")) {
                String valuetemararry[] = temparray[iLoop].split("=\"");
                String value = valuetemararry[valuetemararry.length - 1];
                nonce = value.substring(0, value.length() - 1);
            }
            if (temparray[iLoop].contains("qop=")) {
                String valuetemararry[] = temparray[iLoop].split("=\"");
                String value = valuetemararry[valuetemararry.length - 1];
                qop = value.substring(0, value.length() - 1);

            }
        }
        String cnonce = md5(String.valueOf(System.currentTimeMillis()));
        String ha1 = md5(user + ":" + realm + ":" + pwd);
        String ha2 = md5(method + ":" + uri);
        String responseTemp = ha1 + ":" + nonce + ":" + "00000001" + ":" + cnonce + ":" + qop + ":" + ha2;
        String response = md5(responseTemp);
        String Authorizationvalue = "Digest username=\"" + user + "\","
                + "realm=\"" + realm + "\","
                + "nonce=\"" + nonce + "\","
                + "uri=\"" + uri + "\","
                + "cnonce=\"" + cnonce + "\","
                + "nc=00000001,"
                + "response=\"" + response + "\","
                + "qop=\"" + qop + "\","
                + "algorithm=\"MD5\"";
        return Authorizationvalue;
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] bytes = md5.digest(string.getBytes());
        BigInteger bi = new BigInteger(1, bytes);
        String str16 = bi.toString(16);
        // 左侧补零至32位
        while (str16.length() < 32) {
            str16 = "0" + str16;
        }
        return str16;
    }


    /**
     * 设置AP登录对象参数
     * @param apLoginParam
     */
    @Override
    public void setApLoginParameter(TDAPLoginParamBean apLoginParam) {
        this.apLoginParam = apLoginParam;
    }

    /**
     * 获取图像叠加信息-通道/叠加信息
     *
     * @param i
     * @param getAPOverlaysCallBack
     */
    @Override
    public void getOsdOverlayChannelStart(int i, TDSDKListener.TDGetAPOverlaysCallBack getAPOverlaysCallBack) {
        if (getAPOverlaysCallBack == null) {
            return;
        }
        if (apLoginParam == null) {
            getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        String strUrl = null;
        strUrl = "http://" + apLoginParam.getStrAddress() + StringUtils.format("/" + "CGI" + "/" + "System" + "/" + "Video" + "/" + "inputs" + "/" + "channels" + "/" + "%d" + "/" + "overlays" + "/" + "type" + "/", i) + "1";

        if (apLoginParam.getLoginApType() == 1) {
            headerMap.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            String authorization = getAuthorization(strUrl, "GET", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                headerMap.put("Authorization", authorization);
            }
        }

        OkHttpTool.getInstance().doGetXml(strUrl, headerMap, sendParamsMaps, new StringCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                if (getAPOverlaysCallBack == null) {
                    return;
                }
                getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (getAPOverlaysCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIVideoOverlayBean cgiVideoOverlayBean = CGIUtil.xmlToObject(result, CGIVideoOverlayBean.class);
                    if (cgiVideoOverlayBean == null) {
                        getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //成功回调
                    getAPOverlaysCallBack.onSuccess(cgiVideoOverlayBean);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int userId) {
                if (getAPOverlaysCallBack != null) {
                    getAPOverlaysCallBack.onError(userId);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

}
