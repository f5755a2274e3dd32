package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;

/**
 * Base for the SDK's data requests. Most endpoints are built as webServerUrl + webServerPath + an
 * endpoint path that starts with "/". Each call reports its result once, through the given
 * listener's onSuccess or onFailed.
 */
public abstract class TDDataSDKBaseManager {

    //serverUrl
    protected String webServerUrl;
    /**
     * Appended directly after webServerUrl and followed by endpoint paths that begin with "/". A
     * trailing "/" here would produce a double slash.
     */
    protected String webServerPath;
    /**
     * queryDeviceCloudUpgradeType fails at once with -1 while this is empty.
     */
    private String cloudUpgradeServerUrl;

    /**
     * 获取设备升级信息
     */
    public void getDeviceForceUpdateInfo(TDDataSDKLisenter.listener listener) {
        // A null listener ends the call before any request, since there would be nowhere to report
        // the result.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // This endpoint takes no parameters, so an empty map is sent.
        Map<String, String> params = new HashMap<>();
        String uri = webServerUrl + webServerPath + "/system/getDevUpdateInfo";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A body that is not a JSON object makes this constructor throw JSONException out
                // of onSuccess, so neither listener method is called from here.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                // optInt returns 0 when "ret" is missing or not a number, so a JSON body without
                // "ret" is treated as success and reaches onSuccess.
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // The whole raw response body is delivered, not just its content field.
                    listener.onSuccess(result);
                } else {
                    // Any non-zero ret is reported as -1, so the caller cannot tell server error
                    // codes apart.
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // The transport error code is passed through unchanged, while connection failures
                // above report -1.
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 查询云升级类型
     */
    public void queryDeviceCloudUpgradeType(String deviceSn, String deviceCurrentSoftVersion, String upgradeSoftVersion, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("queryDeviceCloudUpgradeType listener == null");
            return;
        }
        // The server URL, serial number and target version are required; a missing one fails with
        // -1 before any request. The current version is optional and is sent as "" when null.
        if(TextUtils.isEmpty(cloudUpgradeServerUrl) || TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(upgradeSoftVersion)){
            BCLLog.e("queryDeviceCloudUpgradeType param invalid, serverUrl:" + cloudUpgradeServerUrl + ", sn:" + deviceSn + ", upgradeVersion:" + upgradeSoftVersion);
            listener.onFailed(-1);
            return;
        }
        String barcode = "";
        // The barcode is the first six characters of the serial number, so "ABCDEF123" becomes
        // "ABCDEF". A shorter serial number is sent whole.
        if (deviceSn.length() >= 6) {
            barcode = deviceSn.substring(0, 6);
        } else {
            barcode = deviceSn;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("barcode", barcode);
            params.put("sn", deviceSn);
            params.put("kernelVersion", deviceCurrentSoftVersion == null ? "" : deviceCurrentSoftVersion);
            params.put("upgradeVersion", upgradeSoftVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(-1);
            return;
        }
        String url = cloudUpgradeServerUrl + "/api/v2/upgradeType";
        // This request posts a JSON body to cloudUpgradeServerUrl through OkHttpTool directly, so
        // it does not use webServerUrl or webServerPath.
        OkHttpTool.getInstance().doProPostJson(url, params.toString(), new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("queryDeviceCloudUpgradeType onFailure:" + e.getMessage());
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String responseContent) {
                // content stays null unless ret is 0 and "content" is a JSON object. Every other
                // outcome, including a parse error, ends in onFailed(-1).
                String content = null;
                try {
                    org.json.JSONObject retJson = new org.json.JSONObject(responseContent);
                    if (retJson.optInt("ret") == 0) {
                        org.json.JSONObject contentJson = retJson.optJSONObject("content");
                        if (contentJson != null) {
                            content = contentJson.toString();
                        }
                    }else{
                        BCLLog.e("queryDeviceCloudUpgradeType ret != 0:" + responseContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("queryDeviceCloudUpgradeType parse error:" + e.getMessage());
                }
                if(content != null){
                    // Only the "content" object is delivered, re-serialized as a string, not the
                    // whole response body.
                    listener.onSuccess(content);
                }else{
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int responseCode) {
                BCLLog.e("queryDeviceCloudUpgradeType onError:" + responseCode);
                // The HTTP response code is only logged; the listener always receives -1 here.
                listener.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取系统信息
     *
     * @param infoId
     */
    public void getSystemInfoById(String infoId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        String uri = webServerUrl + webServerPath + "/system/getInfoById";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取灰度配置
     */
    public void getGrayConfigInfo(int softType, String userId, String areaCode, int configVersion, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The parameter map holds only strings, so int arguments are converted with
        // String.valueOf.
        params.put("softType", String.valueOf(softType));
        params.put("userId", userId);
        params.put("areaCode", areaCode);
        params.put("configVersion", String.valueOf(configVersion));
        // The log labels configVersion as ladderReleaseVer, so search logs under that name.
        BCLLog.d("getGrayConfigInfo softType:" + softType + " userId:" + userId + " areaCode:" + areaCode + " ladderReleaseVer:" + configVersion);
        String uri = webServerUrl + webServerPath + "/system/getGrayConfig";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }


    public void getPrivacyUrl(String softType, String urlType, String language, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("softType", softType);
        params.put("urlType", urlType);
        params.put("language", language);

        String uri = "http://api.example:7000/wsp2p/rest/system/getPrivacyUrl";

        OkHttpTool.getInstance().getOkHttpClient();

        // This uri is fixed and does not use webServerUrl or webServerPath, so changing the
        // configured server does not affect it. The parameters go to doGet as given.
        OkHttpTool.getInstance().doGet(uri, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // An empty body is rejected before parsing, because new JSONObject("") would throw
                // JSONException.
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // Only the string value of "content" is delivered. optString returns "" when
                    // it is missing, and then onSuccess is not called.
                    String umsType = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(umsType)) {
                        listener.onSuccess(umsType);
                    }
                } else {
                    // The server's own ret code is passed on here. In getDeviceForceUpdateInfo,
                    // getSystemInfoById and getGrayConfigInfo it is replaced by -1.
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void deviceTransfer(Map<String,String> params, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/device/deviceTransfer";
        // The caller's map is sent as it stands, with no keys added or checked here.
        postFormOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void deviceTransferBatch(String jsonBody, TDDataSDKLisenter.listener listener) {
        // An empty body returns here, before the listener check, and the listener is not called.
        if (TextUtils.isEmpty(jsonBody)) {
            BCLLog.e("jsonBody == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/device/deviceTransferBatch";
        // jsonBody is posted as the raw request body, with no parsing or validation.
        postJson(uri, jsonBody, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    public void getImageCode(String userAccount, String deviceId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("deviceId", deviceId);
        // webVer always comes from AppMacro.APP_WEB_VERSION and is not supplied by the caller.
        params.put("webVer", AppMacro.APP_WEB_VERSION);
        String uri = webServerUrl + webServerPath + "/device/restGetImageCode";
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getImageCaptchaCode(String userAccount, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("webVer", AppMacro.APP_WEB_VERSION);
        String uri = webServerUrl + webServerPath + "/user/getImageCode";
        // Unlike getImageCode, which uses the device path and passes true, this one uses the user
        // path and passes false as the third argument.
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void unbindDevice(Map<String, String> params, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        String uri = webServerUrl + webServerPath + "/device/unbindDevice";
        postFormOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                // Any non-empty body is passed to onSuccess without checking "ret", so the caller
                // must read the server result code itself. getSmartCameraInfo, getSoundInfoList,
                // getAdvertisement, checkCanLogin, resetPasswordForPhone and the PushTime calls
                // behave the same way.
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getSmartCameraInfo(String phoneId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        String uri = webServerUrl + webServerPath + "/device/getSmartCameraHost";
        Map<String, String> params = new HashMap<>();
        params.put("phoneId", phoneId);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getSoundInfoList(String language,String audioFormat,String sampleRate,String channelNum,String status, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        String uri = webServerUrl + webServerPath + "/soundFileManage/getSoundInfoListByFilter";
        Map<String, String> params = new HashMap<>();
        params.put("language",language);
        params.put("audioFormat",audioFormat);
        params.put("sampleRate",sampleRate);
        params.put("channelNum",channelNum);
        params.put("status",status);
        // All five filters are put into the map even when null, and the helper decides how null
        // values are sent.
        postFormOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getAdvertisement(TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        String uri = webServerUrl + webServerPath + "/advertisement/getAdvertisement";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void checkCanLogin(String userId, String deviceUUID, String pushId, int softType, int pushIdType, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/user/checkCanLogin";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceUUID", deviceUUID);
        params.put("softType", String.valueOf(softType));

        // pushId and pushIdType are sent only when pushId is non-empty. pushIdType 2 is sent as
        // "0" and 3 as "1". Any other value leaves pushIdType out while pushId is still sent.
        if (pushId != null && !TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
            if (pushIdType == 2) {
                params.put("pushIdType", String.valueOf(0));
            } else if(pushIdType == 3) {
                params.put("pushIdType", String.valueOf(1));
            }
        }
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void resetPasswordForPhone(String userInfo, String seriaNumber, String addInfoId, String softType, String language,String deviceSN, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // Unlike the other endpoints, this path sits directly under webServerPath with no group
        // segment.
        String uri = webServerUrl + webServerPath + "/resetPasswordForphone";
        Map<String, String> params = new HashMap<>();
        params.put("userInfo", userInfo);
        params.put("seriaNumber", seriaNumber);
        // The key is sent in lower case as "addinfoid", and only when addInfoId is non-empty.
        if (!TextUtils.isEmpty(addInfoId)) {
            params.put("addinfoid",addInfoId);
        }
        params.put("softType", softType);
        params.put("language", language);
        // phoneType is always "0", and phoneAPPVersion is the running app's version name from
        // AppUtils.
        params.put("phoneType", "0");
        params.put("phoneAPPVersion", AppUtils.getAppVersionName());
        // deviceSN is left out entirely when empty rather than sent as "".
        if(!TextUtils.isEmpty(deviceSN)){
            params.put("deviceSN", deviceSN);
        }
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getPushTimeEnable(String userId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/getPushTimeEnable";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void setPushTimeEnable(String userId, String enable, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/setUserPushTimeEnable";
        // enable is forwarded as the caller's string, with no value check here.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("enable", enable);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getPushTimeList(String userId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/getPushTimeListByUserId";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void addPushTime(String userId, String day, String startTime, String endTime,String timeZone, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/addPushTime";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("day", day);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("timeZone", timeZone);
        // Day, times and time zone are forwarded exactly as given, with no format or range check
        // here.
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

}
