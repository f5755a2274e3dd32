package com.mobile.tddatasdk.business;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.VOResult;
import com.mobile.tddatasdk.util.JsonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Implements the account and device calls against the p2ppro REST paths under webServerUrl. Each
 * call posts a JSON body with a header built from that same body by getRequestHeader, and reports
 * through the given listener.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {

    /**
     * A "ret" value equal to this marks a successful p2ppro response. Only getSpeechUrlP2PPro
     * compares against it; the other methods compare with 0 directly.
     */
    private int P2PPRO_RET_CODE_SUCCESS = 0;
    /**
     * Written into the app token record when logout resets it, in place of the phoneUUID parameter
     * passed to logOutTdUser.
     */
    protected String phoneUUID;

    /**
     * Binds a device by serial and device name using the default password and no authType.
     */
    @Override
    protected void addHostByIdForP2PPro(final Host host, final TDDataSDKLisenter.ListenerEx listenerEx) {
        JSONObject data = new JSONObject();
        data.put("sn", host.getStrId());
        data.put("dn", host.getDeviceName());
        data.put("caption", host.getStrCaption());
        data.put("username", "admin");
        data.put("password", "qqqq1111");

        String param = data.toString().trim();
        String url = webServerUrl + "/p2ppro/rest/dev/bindHostBySNAndDN";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                if (e != null && !TextUtils.isEmpty(e.getLocalizedMessage())) {
                    BCLLog.e("addHostByIdForP2PPro_onFailure_IOException==" + e.getLocalizedMessage());
                }
                listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // An empty result, or one that does not parse to an object, ends here without
                // calling the listener.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        // On success the host is overwritten with the server's view and stored
                        // locally before the listener hears of it. A non-zero ret still goes to
                        // onSuccess with the raw result, so callers must read ret themselves.
                        if (ret == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            host.setStrId(content.getString("id"));
                            host.setStrCaption(content.getString("caption"));
                            host.setStrQrcode(content.getString("qrCode"));
                            host.setiDevTypeId(content.getIntValue("devTypeId"));
                            host.setStrOwnerId(content.getString("ownerId"));
                            host.setStrProductId(content.getString("productId"));
                            host.setiChannelCount(content.getIntValue("channelNum"));
                            host.setiAlarmInCount(content.getIntValue("alarmInNum"));
                            addLocalP2pDevice(host);
                            listenerEx.onSuccess(result);
                        } else {
                            listenerEx.onSuccess(result);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                listenerEx.onFailed(errorCode);
            }
        });
    }

    /**
     * Same bind call as the overload above. An empty pwd falls back to the default password
     * without authType, and any other pwd is sent with authType "2".
     */
    @Override
    protected void addHostByIdForP2PPro(Host host, String pwd, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }

        if (host == null) {
            listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        JSONObject data = new JSONObject();
        data.put("sn", host.getStrId());
        data.put("dn", host.getDeviceName());
        data.put("caption", host.getStrCaption());
        data.put("username", "admin");
        if (TextUtils.isEmpty(pwd)) {
            data.put("password", "qqqq1111");
        } else {
            data.put("password", pwd);
            data.put("authType", "2");
        }

        String param = data.toString().trim();
        String url = webServerUrl + "/p2ppro/rest/dev/bindHostBySNAndDN";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                if (e != null && !TextUtils.isEmpty(e.getLocalizedMessage())) {
                    BCLLog.e("addHostByIdForP2PPro_onFailure_IOException==" + e.getLocalizedMessage());
                }
                listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }

                if (host == null) {
                    listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        // The same contract as the first overload: ret 0 updates and saves the
                        // host, and any other ret is still delivered as onSuccess.
                        if (ret == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            host.setStrId(content.getString("id"));
                            host.setStrCaption(content.getString("caption"));
                            host.setStrQrcode(content.getString("qrCode"));
                            host.setiDevTypeId(content.getIntValue("devTypeId"));
                            host.setStrOwnerId(content.getString("ownerId"));
                            host.setStrProductId(content.getString("productId"));
                            host.setiChannelCount(content.getIntValue("channelNum"));
                            host.setiAlarmInCount(content.getIntValue("alarmInNum"));
                            addLocalP2pDevice(host);
                            listenerEx.onSuccess(result);
                        } else {
                            listenerEx.onSuccess(result);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                listenerEx.onFailed(errorCode);
            }
        });
    }

    /**
     * Local state is cleared only after the server-side logout reports success. On failure the
     * login flag, token and bindings stay as they were.
     */
    @Override
    protected void logOutTdUser(String phoneUUID, String userId, TDLogoutCallback callback) {
        logOutProTdUser(phoneUUID, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // Order matters: the login flag and app token are reset before the user is unbound
                // and the Ali logout runs. That way the later steps see a logged-out state even if
                // they fail.
                BCLLog.e("logOutTdUser:flag +" + TDDataBusinessController.getInstance().logoutEx());
                TDLocalDataManager.setLogin(false);
                String phoneDeviceCaption = getDeviceCaption();
                String phoneDeviceVersion = getSystemModel();
                int phoneDevicetype = 0;
                // The token is reset to empty while the phone caption, type 0 and model are kept,
                // so the device identity stays in the record.
                TDLocalDataManager.setAppToken("", TDProDataSDKManager.this.phoneUUID, phoneDeviceCaption, phoneDevicetype + "", phoneDeviceVersion);
                TDEasySDK.getInstance().unBindUser(userId);
                logOutAliUser(callback);
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {
                if (callback != null) {
                    callback.onLogoutFailed(errorCode, message);
                }
                BCLLog.printActionLog("[logOutUser]-onLogoutFailed  i = -1  s");
            }
        });
    }

    /**
     * With a null callback nothing happens at all, not even local cleanup, because the cleanup
     * lives in the caller's success callback.
     */
    private void logOutProTdUser(String phoneUUID, final TDLogoutCallback callback) {
        if (callback == null) {
            return;
        }
        // Offline, no stored token, or an expired token all count as a successful logout without a
        // request. The server could not accept the call anyway, and the local state must still be
        // cleared.
        boolean isOnline = TDDataSDKOtherManager.getInstance().isNetWorkOnLine(webServerUrl);
        if (!isOnline) {//无网络：登出成功（清除缓存）
            callback.onLogoutSuccess();
            return;
        }
        if (TextUtils.isEmpty(TDLocalDataManager.getAppToken())) {
            callback.onLogoutSuccess();
            return;
        }
        boolean tokenExpried = OkHttpTool.getInstance().isTokenExpried();//token过期：登出成功（清除缓存）
        if (tokenExpried) {
            callback.onLogoutSuccess();
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("phoneUUID", phoneUUID);
        data.put("softType", softType);
        String param = GsonUtils.toJson(data).trim();
        String url = webServerUrl + "/p2ppro/rest/user/logOut";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    return;
                }
                callback.onLogoutFailed(-1, e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    return;
                }
                // An empty body, or one that does not parse, is reported as code -1 with an empty
                // message.
                if (!TextUtils.isEmpty(result)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        // 103: the session is already gone on the server, treated as logged out
                        if (ret == 0 || ret == 103) {
                            callback.onLogoutSuccess();
                        } else {
                            String message = jsonObject.getString("message");
                            callback.onLogoutFailed(ret, message);
                        }
                    } else {
                        callback.onLogoutFailed(-1, "");
                    }
                } else {
                    callback.onLogoutFailed(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                // Anything thrown while building the message still ends in onLogoutFailed, so the
                // caller is never left waiting.
                try {
                    String error = "";
                    if (response != null && response.body() != null) {
                        error = response.body().toString();
                    }
                    callback.onLogoutFailed(errorCode, error);
                } catch (Exception e) {
                    BCLLog.e("logOutProTdUser onError exception:" + e.getMessage());
                    callback.onLogoutFailed(errorCode, e.getMessage() != null ? e.getMessage() : "unknown error");
                }
            }
        });
    }

    /**
     * The server result arrives later through the listener. The returned 0 is fixed and carries no
     * status.
     */
    @Override
    public long modifyUserName(String userId, String caption, final TDDataSDKLisenter.listener lisenter) {

        Map<String, Object> data = new HashMap<>();
        data.put("loginId", userId);
        data.put("caption", caption);
        String param = GsonUtils.toJson(data).trim();
        String url = webServerUrl + "/p2ppro/rest/user/modifyUserCaption";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (lisenter != null) {
                    lisenter.onSuccess(result);
                }
            }

            // The HTTP error code is replaced by the default error here, and the same happens in
            // the other simple pass-through calls below.
            @Override
            public void onError(Response response, int errorCode) {
                if (lisenter != null) {
                    lisenter.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

        });
        return 0;
    }

    /**
     * Both passwords go through toMD5Code before they are sent.
     */
    @Override
    public void modifyUserPwd(String userId, String userName, String oldPwdMd5, String newPwdMd5, String loginName, int type, String appVersion, TDDataSDKLisenter.listener listener) {

        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("loginId", userName);
        data.put("password", toMD5Code(oldPwdMd5));
        data.put("newPassword", toMD5Code(newPwdMd5));
        data.put("pwd", loginName);
        data.put("softType", type);
        data.put("appVersion", appVersion);

        String param = GsonUtils.toJson(data).trim();
        String url = webServerUrl + "/p2ppro/rest/user/changePassword";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Requests an upload URL for a speech file. An empty hostId or fileName fails at once, without
     * a request.
     */
    @Override
    public void getSpeechUrlP2PPro(String hostId, String fileName, int fileType, final TDDataSDKLisenter.listener listener) {

        if (listener == null) {
            BCLLog.e("getSpeechUrlP2PPro:listener == null");
            return;
        }

        if (StringUtils.isEmpty(hostId) || StringUtils.isEmpty(fileName)) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        JSONObject data = new JSONObject();
        data.put("hostId", hostId);
        data.put("fileName", fileName);
        data.put("fileType", fileType);

        String param = data.toString().trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/getUploadFileUrl";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {

                if (listener == null) {
                    return;
                }

                // Result shape: ret plus a content map. A null parse result, or ret 0 with null
                // content, falls through to the default error below.
                VOResult<HashMap<String, Object>> formatObject = JsonUtil.formatObject(result, new TypeToken<VOResult<HashMap<String, Object>>>() {
                });
                if (formatObject != null) {
                    int ret = formatObject.getRet();
                    if (ret == P2PPRO_RET_CODE_SUCCESS) {
                        HashMap content = formatObject.getContent();
                        if (content != null) {
                            // Success is delivered on a new thread while failures are called
                            // directly, so listener code must not assume which thread it runs on.
                            new Thread() {
                                @Override
                                public void run() {
                                    // The content map is serialized back to JSON. For example,
                                    // {url=...} becomes {"url":"..."}.
                                    listener.onSuccess(GsonUtils.toJson(content));
                                }
                            }.start();
                            return;
                        }
                    } else {
                        listener.onFailed(ret);
                        return;
                    }
                }
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        });
    }

    /**
     * Fails without a request if webServerUrl is not set or the map serializes to an empty string.
     */
    @Override
    public void registerVisitor(Map<String, Object> map, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        String param = GsonUtils.toJson(map).trim();
        if (TextUtils.isEmpty(param)) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/user/registerVisitor";
        // Unlike the other calls in this class, the header is built with false.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, false), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

        });
    }

    /**
     * The server gets id under the key strId together with phoneUUID.
     */
    @Override
    public void deleteDeviceLogin(String id, String userId, String phoneUUID, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("strId", id);
        map.put("phoneUUID", phoneUUID);
        String param = GsonUtils.toJson(map).trim();

        String url = webServerUrl + "/p2ppro/rest/user/deleteLoginDevice";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getLoginDeviceList(String userId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        // The body is the empty JSON object "{}".
        String param = GsonUtils.toJson(new HashMap<>()).trim();

        String url = webServerUrl + "/p2ppro/rest/user/getLoginDevices";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {

                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

}
