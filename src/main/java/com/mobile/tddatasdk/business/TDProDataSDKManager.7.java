package com.mobile.tddatasdk.business;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.CheckNeedUpdateExpDateHostInfoBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pro-server variant of the data manager. Requests go to paths under webServerUrl, mostly
 * /p2ppro/rest, and are sent as JSON through OkHttpTool's pro calls.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {

    /**
     * Fetches alarm query types. A missing callback only logs and returns. An empty webServerUrl
     * reports TD_HTTPS_SERVER_ERROR and sends nothing.
     */
    @Override
    public void getAlarmQueryTypes(TDSDKListener.TDGetDeviceAlarmTypeListCallback callback) {
        if (callback == null) {
            BCLLog.e("getAlarmQueryTypes callback == null");
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("URL isEmpty");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/alarm/getAlarmQueryTypes";

        Map<String, Object> paramsMap = new HashMap<>();

        // The empty map serializes to "{}". It is still posted, and still passed to
        // getRequestHeader with the token.
        String params = GsonUtils.toJson(paramsMap).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("getDeviceAlarmTypeList success:" + result);

                if (callback == null) {
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                // optInt yields 0 when "ret" is missing or not numeric, so a JSON body without
                // "ret" counts as success. A body that is not a JSON object throws JSONException
                // out of onSuccess instead of reaching callback.onError.
                int ret = new JSONObject(result).optInt("ret");
                if (ret != 0) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                // The callback gets the whole response text rather than a content field, unlike
                // getVisionList.
                callback.onSuccess(result);
            }

            // A non-success HTTP response maps to TD_HTTPS_DATA_ERROR. A transport failure in
            // onFailure maps to TD_HTTPS_SERVER_ERROR, so callers can tell the two apart.
            @Override
            public void onError(Response response, int code) {
                BCLLog.e("response error：" + code);
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    BCLLog.e("getDeviceAlarmTypeList onFailure:");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * Every transport hook in this class sends a JSON POST through doProPostJson, whatever its
     * name says. The map is serialized with Gson and trimmed, and that one string is used both to
     * build the header and as the body.
     */
    @Override
    protected void getOrPostJson(String url, Map<String, String> params, boolean needToken, StringCallback callback) {
        String paramsData = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(paramsData, needToken), paramsData, callback);
    }

    /**
     * No form encoding is used despite the name; the map goes out as JSON, as in getOrPostJson.
     */
    @Override
    protected void postFormOrPostJson(String url, Map<String, String> params, boolean needToken, StringCallback callback) {
        String paramsData = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(paramsData, needToken), paramsData, callback);
    }

    /**
     * The string is sent as given, with no trimming or reserialization.
     */
    @Override
    protected void postJson(String url, String params, boolean needToken, StringCallback callback) {
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, needToken), params, callback);
    }

    /**
     * Same JSON POST, but the headers come from getH5Header, which also receives the caller's
     * extra header map.
     */
    @Override
    protected void h5GetOrPostJson(String url, Map<String, String> headerParams, Map<String, String> params, boolean needToken, StringCallback callback) {
        String paramsData = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getH5Header(paramsData, headerParams, needToken), paramsData, callback);
    }

    @Override
    protected void h5PostJson(String url, Map<String, String> headerParams, String params, boolean needToken, StringCallback callback) {
        OkHttpTool.getInstance().doProPostJson(url, getH5Header(params, headerParams, needToken), params, callback);
    }

    /**
     * Passes every argument unchanged to OkHttpTool.proUploadFile.
     */
    @Override
    protected void uploadFile(File file, String url, MediaType mediaType, Map<String, String> headers, StringCallback callback) {
        OkHttpTool.getInstance().proUploadFile(file, url, mediaType, headers, callback);
    }

    /**
     * Deletes a device binding. All three ids must be non-empty and webServerUrl must be set.
     * Otherwise the listener gets -1 and no request is made.
     */
    @Override
    public void unbindProDev(String uHostId, String uUserId, String sLoginSession, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("unbindProDev listener is null");
            return;
        }

        if (TextUtils.isEmpty(uHostId) || TextUtils.isEmpty(sLoginSession) || StringUtils.isEmpty(uUserId)) {
            BCLLog.e("unbindProDev empty param");
            listener.onFailed(-1);
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("webServerUrl is empty");
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/device/deleteDev";
        Map<String, String> params = new HashMap<>();
        params.put("hostId", uHostId);
        params.put("userId", uUserId);
        // The session value is sent under the key "loginId".
        params.put("loginId", sLoginSession);

        postFormOrPostJson(url, params, true, new StringCallback() {

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // The raw response is forwarded without checking "ret", so the listener must
                // inspect it.
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int code) {
                // The HTTP code is passed through as-is. The WeChat and expiration calls report
                // TD_DEFAULT_ERROR instead.
                listener.onFailed(code);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * Renames a device. Every argument must be non-empty, including the new name, or the listener
     * gets -1 before any request.
     */
    @Override
    public void updateHostNameByDeviceIdPro(String uHostId, String deviceName, String uUserId, String sLoginSession, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("updateHostNameByDeviceIdPro listener is null");
            return;
        }

        if (TextUtils.isEmpty(uHostId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(sLoginSession) || StringUtils.isEmpty(uUserId)) {
            BCLLog.e("updateHostNameByDeviceIdPro empty param");
            listener.onFailed(-1);
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("updateHostNameByDeviceIdPro empty webServerUrl");
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/device/modifyHostNameEx";
        Map<String, String> params = new HashMap<>();
        params.put("hostId", uHostId);
        params.put("userId", uUserId);
        params.put("loginId", sLoginSession);
        // The new name goes under "hostCaption".
        params.put("hostCaption", deviceName);
        postFormOrPostJson(url, params, true, new StringCallback() {

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * Checks several hosts in one request. A null or empty list fails with TD_DEFAULT_ERROR before
     * anything is sent.
     */
    @Override
    public void checkIfNeedChangeExpirationDate(List<CheckNeedUpdateExpDateHostInfoBean> checkNeedUpdateExpDateHostInfoBeanList, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (checkNeedUpdateExpDateHostInfoBeanList == null ||
                checkNeedUpdateExpDateHostInfoBeanList.size() == 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("checkIfNeedChangeExpirationDate:checkNeedUpdateExpDateHostInfoBeanList == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("checkIfNeedChangeExpirationDate:TextUtils.isEmpty(webServerUrl)");
            return;
        }
        // Body shape: {"version":"1.0.0","params":[...]}, where the list is serialized by Gson.
        HashMap checkIfNeedChangeExpirationDatemHashMap = new HashMap();
        checkIfNeedChangeExpirationDatemHashMap.put("version", "1.0.0");
        checkIfNeedChangeExpirationDatemHashMap.put("params", checkNeedUpdateExpDateHostInfoBeanList);
        String params = GsonUtils.toJson(checkIfNeedChangeExpirationDatemHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("checkIfNeedChangeExpirationDate:TextUtils.isEmpty(params)");
            return;
        }
        // This call uses the /cse service path, not /p2ppro.
        String url = webServerUrl + "/cse/rest/order/batchCheckIfNeedChangeExpirationDate";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("checkIfNeedChangeExpirationDate:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("checkIfNeedChangeExpirationDate:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Exchanges a WeChat authorization code for a login. An empty code fails with
     * TD_DEFAULT_ERROR.
     */
    @Override
    public void weChatLogin(String wechatCode, int softType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (TextUtils.isEmpty(wechatCode)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("weChatLogin:wechatCode == null");
            return;
        }
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("code", wechatCode);
        // softType is boxed to Integer, so Gson writes it as a JSON number, not a string.
        requestHashMap.put("softType", softType);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("weChatLogin:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/weChatLogin";
        // needToken is false here, so the header is built without a session token. The other
        // WeChat calls pass true.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, false), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    // The HTTP code is only logged; the listener always receives TD_DEFAULT_ERROR.
                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("weChatLogin:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("weChatLogin:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Binds the current account to WeChat. Both the code and the password must be non-empty, or
     * TD_DEFAULT_ERROR is reported before any request.
     */
    @Override
    public void bindWithWechatCode(String wechatCode, int softType, String encryptedPWD, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (TextUtils.isEmpty(wechatCode)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("bindWithWechatCode:wechatCode == null");
            return;
        }
        if (TextUtils.isEmpty(encryptedPWD)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("bindWithWechatCode:encryptedPWD == null");
            return;
        }
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("code", wechatCode);
        requestHashMap.put("softType", softType);
        // The password is sent exactly as passed; this method does not transform it.
        requestHashMap.put("pwd", encryptedPWD);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("bindWithWechatCode:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/bindWeChat";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("bindWithWechatCode:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("bindWithWechatCode:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Removes the WeChat binding for the given softType. softType is the only field in the body.
     */
    @Override
    public void unbindWechat(int softType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("softType", softType);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("unbindWechat:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/unbindWeChat";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("unbindWechat:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("unbindWechat:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Reads the WeChat binding state for softType. The raw response goes to the listener unparsed.
     */
    @Override
    public void getWeChatBindInfo(int softType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("softType", softType);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("getWeChatBindInfo:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/getWeChatBindInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("getWeChatBindInfo:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("getWeChatBindInfo:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Requests one page of the vision host list. pageNo and pageSize are sent as given, with no
     * range check. A null callback logs and returns before any request.
     */
    @Override
    public void getVisionList(int pageNo, int pageSize, final TDSDKListener.TDVisionListCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getVisionList callback == null");
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        String params = GsonUtils.toJson(paramsMap).trim();

        String url = webServerUrl + "/p2ppro/rest/public/getVisionHostList";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onSuccess(Response response, String result) throws JSONException {

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                // Unlike getAlarmQueryTypes, parse errors are caught here and reported as
                // TD_DEFAULT_ERROR, so a malformed body never escapes onSuccess.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    // optString returns "" for a missing key, so an absent content field is
                    // reported as an error. If content holds an object or array, its JSON text is
                    // passed on as a string.
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    callBack.onSuccess(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            // HTTP errors and transport failures both collapse to TD_DEFAULT_ERROR, so the caller
            // cannot tell them apart.
            @Override
            public void onError(Response response, int code) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }
}
